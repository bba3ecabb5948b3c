// Stand-in server: the endpoints of the 首页 tab's 问与答 page (questions, their answers and replies,
// following a question, liking an answer). Texts are stored and returned as the app sends them.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.SQLException;

import static stubserver.StubServer.flag;

class WenApis {
    /** Rows per page of both lists, as the app's pages assume. */
    private static final int PAGE = 20;

    static void register(StubServer s) {
        s.api("questionlist.php", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject q : s.pageRows(r, PAGE, "SELECT q.id, q.content, u.user_name, q.issue_time, u.user_img, q.focus_amount,"
                    + " q.answer_amount, EXISTS(SELECT 1 FROM question_focus f WHERE f.question_id = q.id AND f.user_id = ?) AS isfocus"
                    + " FROM question q JOIN users u ON u.user_id = q.user_id ORDER BY q.issue_time DESC, q.id DESC"
                    , r.get("focus_id"))) {
                data.put(new JSONObject().put("wen_id", q.getString("id")).put("content", q.getString("content"))
                        .put("username", q.getString("user_name")).put("time", q.getString("issue_time"))
                        .put("userimg", q.getString("user_img")).put("focus_amount", q.getInt("focus_amount"))
                        .put("answer_amount", q.getInt("answer_amount")).put("isfocus", q.getBoolean("isfocus")));
            }
            return s.page(data, "SELECT COUNT(*) AS n FROM question");
        });
        s.api("insert_user_question.php", r -> {
            s.update("INSERT INTO question (id, user_id, content, issue_time) VALUES (?, ?, ?, ?)",
                    r.get("question_id"), r.get("user_id"), r.get("content"), r.get("issue_time"));
            return flag("1");
        });
        StubServer.Api answerList = r -> {
            JSONArray data = new JSONArray();
            for (JSONObject a : s.pageRows(r, PAGE, "SELECT a.id, a.content, a.replier_id, u.user_name, u.user_img, a.zan_amount, a.itime,"
                    + " EXISTS(SELECT 1 FROM answer_zan z WHERE z.answer_id = a.id AND z.user_id = ?) AS zanfocus"
                    + " FROM answer a JOIN users u ON u.user_id = a.replier_id WHERE a.question_id = ?"
                    + " ORDER BY a.itime DESC, a.id DESC", r.get("userId"), r.get("qid"))) {
                data.put(new JSONObject().put("id", a.getString("id")).put("content", a.getString("content"))
                        .put("replierId", a.getString("replier_id")).put("replierName", a.getString("user_name"))
                        .put("replierImg", a.getString("user_img")).put("zanAmount", a.getInt("zan_amount"))
                        .put("time", a.getString("itime")).put("zanFocus", a.getBoolean("zanfocus")));
            }
            return s.page(data, "SELECT COUNT(*) AS n FROM answer WHERE question_id = ?", r.get("qid"));
        };
        s.api("get_answer_list.php", answerList);
        // the 我的 tab's answers to my question ask and read the same
        s.api("question_answerlist.php", answerList);
        s.api("insert_user_answer.php", r -> {
            try {
                insertAnswer(s, r);
            } catch (SQLException e) {
                return flag("-10");
            }
            return flag(countAnswer(s, r) ? "1" : "-11");
        });
        s.api("insert_reply_for_answer.php", r -> {
            insertAnswer(s, r);
            countAnswer(s, r);
            return flag("1");
        });
        s.api("isfocus.php", r -> {
            boolean focus = toggle(s, "question_focus", "question_id", "focus_time", "question", "focus_amount",
                    r.get("type").equals("1"), r.get("question_id"), r.get("focus_id"), r.get("time"));
            return flag("1").put("isfocus", focus);
        });
        s.api("change_reply_zan_state.php", r -> {
            String answer = r.get("answer_id");
            if (s.row("SELECT id FROM answer WHERE id = ?", answer) == null) {
                return flag("-1");
            }
            boolean zan = toggle(s, "answer_zan", "answer_id", "zan_time", "answer", "zan_amount",
                    r.get("is_zan").equals("false"), answer, r.get("zan_user_id"), r.get("zan_time"));
            return flag("1").put("is_zan", zan)
                    .put("zan_amount", s.row("SELECT zan_amount FROM answer WHERE id = ?", answer).getInt("zan_amount"));
        });
    }

    /**
     * Adds (or takes away) the user's row of a follow or like table and moves the count kept on the
     * followed or liked row with it; true when the user's row is there afterwards.
     */
    private static boolean toggle(StubServer s, String table, String key, String timeColumn, String counted,
                                  String count, boolean add, String id, String user, String time) throws Exception {
        int changed = add
                ? s.update("INSERT IGNORE INTO " + table + " (" + key + ", user_id, " + timeColumn + ") VALUES (?, ?, ?)",
                        id, user, time)
                : -s.update("DELETE FROM " + table + " WHERE " + key + " = ? AND user_id = ?", id, user);
        s.update("UPDATE " + counted + " SET " + count + " = " + count + " + ? WHERE id = ?", changed, id);
        return s.row("SELECT 1 FROM " + table + " WHERE " + key + " = ? AND user_id = ?", id, user) != null;
    }

    private static void insertAnswer(StubServer s, StubServer.Req r) throws Exception {
        s.update("INSERT INTO answer (id, question_id, replier_id, content, itime) VALUES (?, ?, ?, ?, ?)",
                r.get("answer_id"), r.get("question_id"), r.get("replier_id"), r.get("content"), r.get("iTime"));
    }

    /** One answer more on its question: false when no question has that id. */
    private static boolean countAnswer(StubServer s, StubServer.Req r) throws Exception {
        return s.update("UPDATE question SET answer_amount = answer_amount + 1 WHERE id = ?", r.get("question_id")) == 1;
    }
}
