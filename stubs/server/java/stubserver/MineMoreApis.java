// Stand-in server: the 我的 tab's question screens (my questions and likes of their answers, whose
// list WenApis serves; the questions I follow; the questions I answered with my answers), collected
// colleges, the update check and the APK it offers. The rows are the 问与答 page's tables (WenApis);
// texts go back as stored.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.StubServer.flag;

class MineMoreApis {
    private static final int PAGE = 20;
    /** Reply keys and the columns they come from, for a question row and for an answer row. */
    private static final String[] QUESTION = {"id", "q.id", "content", "q.content", "time", "q.issue_time",
            "answerAmount", "q.answer_amount", "focusAmount", "q.focus_amount"};
    private static final String[] ANSWER = {"id", "a.id", "content", "a.content", "time", "a.itime", "goodNum", "a.zan_amount"};

    static void register(StubServer s) {
        s.api("get_list_of_user_question.php", r -> page(s, r, "0", new String[]{"wen_id", "q.id", "content", "q.content",
                        "time", "q.issue_time", "focus_amount", "q.focus_amount", "answer_amount", "q.answer_amount"},
                "FROM question q WHERE q.user_id = ?", "q.issue_time DESC, q.id DESC", r.get("userId")));
        s.api("delete_question.php", r -> {
            String question = r.get("questionId");
            s.update("DELETE FROM answer_zan WHERE answer_id IN (SELECT id FROM answer WHERE question_id = ?)", question);
            s.update("DELETE FROM answer WHERE question_id = ?", question);
            s.update("DELETE FROM question_focus WHERE question_id = ?", question);
            return flag(s.update("DELETE FROM question WHERE id = ?", question) == 1 ? "1" : "-1");
        });
        // 点赞的是 userId（当前用户）；replierId 是回答者
        s.api("zan.php", r -> {
            if (s.row("SELECT id FROM answer WHERE id = ?", r.get("answerId")) == null) {
                return flag("-1");
            }
            return like(s, r, s.update("INSERT IGNORE INTO answer_zan (answer_id, user_id, zan_time) VALUES (?, ?, ?)",
                    r.get("answerId"), r.get("userId"), r.get("iTime")));
        });
        s.api("nozan.php", r -> like(s, r, -s.update("DELETE FROM answer_zan WHERE answer_id = ? AND user_id = ?",
                r.get("answerId"), r.get("userId"))));

        s.api("question_myfocus_list.php", r -> page(s, r, "0", QUESTION,
                "FROM question q JOIN question_focus f ON f.question_id = q.id WHERE f.user_id = ?",
                "f.focus_time DESC, q.id DESC", r.get("userId")));
        s.api("question_myfocus_answerlist.php", r -> page(s, r, "0", ANSWER, "FROM answer a WHERE a.question_id = ?",
                "a.itime DESC, a.id DESC", r.get("questionId")));
        s.api("deletemyfocus.php", r -> takeOff(s, "focus_amount", r.get("questionId"),
                "DELETE FROM question_focus WHERE question_id = ? AND user_id = ?", r.get("questionId"), r.get("focusId")));

        s.api("question_myanswer_list.php", r -> page(s, r, "-1", QUESTION,
                "FROM question q WHERE EXISTS(SELECT 1 FROM answer a WHERE a.question_id = q.id AND a.replier_id = ?)",
                "q.issue_time DESC, q.id DESC", r.get("userId")));
        s.api("answer_myreply_list.php", r -> page(s, r, "0", ANSWER, "FROM answer a WHERE a.question_id = ? AND a.replier_id = ?",
                "a.itime DESC, a.id DESC", r.get("questionId"), r.get("userId")));
        s.api("delete_user_reply.php", r -> {
            s.update("DELETE FROM answer_zan WHERE answer_id = ?", r.get("myReplyId"));
            return takeOff(s, "answer_amount", r.get("questionId"), "DELETE FROM answer WHERE id = ? AND question_id = ?",
                    r.get("myReplyId"), r.get("questionId"));
        });

        s.api("get_collect_college_list.php", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject c : s.rows("SELECT college_name FROM collect_college WHERE user_id = ? ORDER BY u_time DESC",
                    r.user.getString("user_id"))) {
                data.put(new JSONObject().put("collegeName", c.getString("college_name")));
            }
            return data.length() == 0 ? flag("0") : flag("1").put("data", data);
        });

        s.api("check_new_system_version.php", r -> {
            JSONObject newest = null;
            for (JSONObject v : s.rows("SELECT * FROM app_version")) {
                if (newest == null || compare(v.getString("version"), newest.getString("version")) > 0) {
                    newest = v;
                }
            }
            if (newest == null) {
                return flag("-1");
            }
            if (compare(newest.getString("version"), r.get("version")) <= 0) {
                return flag("2");
            }
            return flag("1").put("apkName", newest.getString("apk_name")).put("version", newest.getString("version"))
                    .put("apkUrl", newest.getString("apk_url")).put("iTime", newest.getString("i_time"))
                    .put("vMemo", newest.getString("v_memo")).put("isForce", newest.getBoolean("is_force"));
        });
        s.file("/apk/mycollege.apk", "mycollege.apk");
    }

    /**
     * A page (PAGE rows, r's 1-based page) of the rows of from, in order: each row's fields are named
     * by the pairs of reply key and column in fields; no rows is the flag none.
     */
    private static JSONObject page(StubServer s, StubServer.Req r, String none, String[] fields, String from, String order,
                                   Object... args) throws Exception {
        StringBuilder select = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            select.append(i == 0 ? "" : ", ").append(fields[i + 1]).append(" AS c").append(i);
        }
        JSONArray data = new JSONArray();
        for (JSONObject row : s.pageRows(r, PAGE, "SELECT " + select + " " + from + " ORDER BY " + order, args)) {
            JSONObject item = new JSONObject();
            for (int i = 0; i < fields.length; i += 2) {
                item.put(fields[i], row.get("c" + i));
            }
            data.put(item);
        }
        if (data.length() == 0) {
            return flag(none);
        }
        return flag("1").put("recordTotal", s.row("SELECT COUNT(*) AS n " + from, args).getInt("n")).put("data", data);
    }

    /** An answer's like count moved by the like row added (1) or taken away (-1): "1", or "0" when none changed. */
    private static JSONObject like(StubServer s, StubServer.Req r, int changed) throws Exception {
        s.update("UPDATE answer SET zan_amount = zan_amount + ? WHERE id = ?", changed, r.get("answerId"));
        return flag(changed == 0 ? "0" : "1");
    }

    /** Deletes the row sql names and takes it off the question's count: "1", or "-1" when there was none. */
    private static JSONObject takeOff(StubServer s, String count, String question, String sql, Object... args) throws Exception {
        int deleted = s.update(sql, args);
        s.update("UPDATE question SET " + count + " = " + count + " - ? WHERE id = ?", deleted, question);
        return flag(deleted == 1 ? "1" : "-1");
    }

    /** Compares two dotted version names part by part as numbers. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
