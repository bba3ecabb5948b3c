// Stand-in server: the 高考团 endpoints of the 首页 tab (posts, their comments and the replies to a
// comment; writing, deleting and liking each). Counts live on the rows and move with every insert,
// delete and like; isGood/isGoodState/isCanDelete are worked out for the asking uid.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import static stubserver.StubServer.flag;

class TuanApis {
    /** What a post, comment and reply row shows of its author. */
    private static final String AUTHOR = " u.user_name AS userName, u.user_img AS userImg,"
            + " CASE WHEN x.uid = ? THEN 1 ELSE 0 END AS isCanDelete";

    /** 1 when the asking uid likes row x of that table, else 0. */
    private static String liked(String table) {
        return " (SELECT COUNT(*) FROM tuan_like g WHERE g.kind = '" + table + "' AND g.target_id = x.id AND g.uid = ?)";
    }

    static void register(StubServer s) {
        s.api("get_tuan.php", r -> page(s, r, "SELECT x.id, x.content, x.i_time AS iTime, x.comment_num AS commentNum,"
                + " x.good_num AS goodNum," + liked("tuan") + " AS isGood,"
                + AUTHOR + " FROM tuan x JOIN users u ON u.user_id = x.uid", "", "SELECT COUNT(*) AS n FROM tuan",
                new String[]{"id", "content", "iTime", "commentNum", "goodNum", "isGood", "userName", "userImg", "isCanDelete"}));
        s.api("insert_tuan.php", r -> {
            if (s.row("SELECT user_id FROM users WHERE user_id = ?", r.get("uid")) == null) {
                return flag("-198");
            }
            s.update("INSERT INTO tuan (id, uid, content, i_time) VALUES (?, ?, ?, ?)",
                    r.get("id"), r.get("uid"), r.get("content"), r.get("iTime"));
            return flag("1");
        });
        s.api("get_tuan_state.php", r -> {
            JSONObject t = s.row("SELECT comment_num, good_num FROM tuan WHERE id = ?", r.get("tuan_id"));
            return t == null ? flag("-1")
                    : flag("1").put("commentNum", t.getInt("comment_num")).put("goodNum", t.getInt("good_num"));
        });
        s.api("delete_tuan.php", r -> {
            for (JSONObject c : s.rows("SELECT id FROM tuan_comment WHERE tuan_id = ?", r.get("tuan_id"))) {
                deleteComment(s, c.getString("id"));
            }
            s.update("DELETE FROM tuan_like WHERE kind = 'tuan' AND target_id = ?", r.get("tuan_id"));
            return flag(s.update("DELETE FROM tuan WHERE id = ?", r.get("tuan_id")) == 1 ? "1" : "-1");
        });
        s.api("update_tuan_good.php", r -> like(s, r, "tuan", r.get("contentId"), r.get("isGood")));
        s.api("get_tuan_comment.php", r -> page(s, r, "SELECT x.id, x.comment, x.i_time AS iTime, x.good_num AS goodNum,"
                + " x.reply_num AS replyNum,"
                + liked("tuan_comment") + " AS isGoodState,"
                + AUTHOR + " FROM tuan_comment x JOIN users u ON u.user_id = x.uid WHERE x.tuan_id = ?", r.get("tuanId"),
                "SELECT COUNT(*) AS n FROM tuan_comment WHERE tuan_id = ?",
                new String[]{"id", "comment", "iTime", "isGoodState", "goodNum", "replyNum", "isCanDelete", "userName", "userImg"}));
        s.api("insert_tuan_comment.php", r -> add(s, "tuan", "comment_num", r.get("tuanId"),
                "INSERT INTO tuan_comment (id, tuan_id, uid, comment, i_time) VALUES (?, ?, ?, ?, ?)",
                r.get("id"), r.get("tuanId"), r.get("uid"), r.get("comment"), r.get("iTime")));
        s.api("delete_tuan_comment.php", r -> {
            if (s.row("SELECT id FROM tuan_comment WHERE id = ? AND tuan_id = ?", r.get("comment_id"), r.get("tuan_id")) == null) {
                return flag("-1");
            }
            deleteComment(s, r.get("comment_id"));
            s.update("UPDATE tuan SET comment_num = comment_num - 1 WHERE id = ?", r.get("tuan_id"));
            return flag("1");
        });
        s.api("update_tuan_comment_good.php", r -> like(s, r, "tuan_comment", r.get("commentID"), r.get("isGoodState")));
        s.api("get_tuan_comment_reply.php", r -> page(s, r, "SELECT x.id, x.content, x.i_time AS iTime, x.good_num AS goodNum,"
                + liked("tuan_reply") + " AS isGoodState,"
                + AUTHOR + " FROM tuan_reply x JOIN users u ON u.user_id = x.uid WHERE x.comment_id = ?", r.get("comment_id"),
                "SELECT COUNT(*) AS n FROM tuan_reply WHERE comment_id = ?",
                new String[]{"id", "content", "iTime", "goodNum", "userImg", "userName", "isGoodState", "isCanDelete"}));
        s.api("insert_tuan_comment_reply.php", r -> add(s, "tuan_comment", "reply_num", r.get("commentID"),
                "INSERT INTO tuan_reply (id, comment_id, uid, content, i_time) VALUES (?, ?, ?, ?, ?)",
                r.get("id"), r.get("commentID"), r.get("uid"), r.get("content"), r.get("iTime")));
        s.api("delete_tuan_comment_reply.php", r -> {
            if (s.update("DELETE FROM tuan_reply WHERE id = ? AND comment_id = ?", r.get("reply_id"), r.get("comment_id")) == 0) {
                return flag("-1");
            }
            s.update("DELETE FROM tuan_like WHERE kind = 'tuan_reply' AND target_id = ?", r.get("reply_id"));
            s.update("UPDATE tuan_comment SET reply_num = reply_num - 1 WHERE id = ?", r.get("comment_id"));
            return flag("1");
        });
        s.api("update_tuan_comment_reply_good.php", r -> like(s, r, "tuan_reply", r.get("reply_id"), r.get("isGoodState")));
    }

    /**
     * One page, newest first, for the asking uid ("-198" when it is no user): "1" with recordTotal and
     * data in the app's keys, or "0" when the page is empty. The query takes uid, uid, then parent.
     */
    private static JSONObject page(StubServer s, StubServer.Req r, String select, String parent, String count,
                                   String[] keys) throws Exception {
        String uid = r.get("uid");
        if (s.row("SELECT user_id FROM users WHERE user_id = ?", uid) == null) {
            return flag("-198");
        }
        int pageSize = Math.max(1, r.num("pageSize", 10));
        Object[] args = parent.isEmpty() ? new Object[]{uid, uid} : new Object[]{uid, uid, parent};
        List<JSONObject> rows = s.pageRows(r, pageSize, select + " ORDER BY x.i_time DESC, x.id DESC", args);
        if (rows.isEmpty()) {
            return flag("0");
        }
        JSONArray data = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject item = new JSONObject();
            for (String key : keys) {
                item.put(key, row.get(key.toLowerCase()));
            }
            data.put(item);
        }
        Object[] countArgs = parent.isEmpty() ? new Object[0] : new Object[]{parent};
        return flag("1").put("recordTotal", s.row(count, countArgs).getInt("n")).put("data", data);
    }

    /** A like or unlike of a row of that table by uid, from the state before the tap ("1" liked); good_num follows. */
    private static JSONObject like(StubServer s, StubServer.Req r, String table, String id, String wasLiked)
            throws Exception {
        String uid = r.get("uid");
        int changed = 0;
        if ("1".equals(wasLiked)) {
            changed = -s.update("DELETE FROM tuan_like WHERE kind = ? AND target_id = ? AND uid = ?", table, id, uid);
        } else if (s.row("SELECT uid FROM tuan_like WHERE kind = ? AND target_id = ? AND uid = ?", table, id, uid) == null
                && s.row("SELECT id FROM " + table + " WHERE id = ?", id) != null) {
            changed = s.update("INSERT INTO tuan_like (kind, target_id, uid, i_time) VALUES (?, ?, ?, ?)",
                    table, id, uid, r.get("iTime"));
        }
        if (changed == 0) {
            return flag("-1");
        }
        s.update("UPDATE " + table + " SET good_num = good_num + ? WHERE id = ?", changed, id);
        return flag("1");
    }

    /** A row under a parent (a comment of a post, a reply to a comment), and the parent's count of them. */
    private static JSONObject add(StubServer s, String parent, String count, String parentId, String insert,
                                  Object... values) throws Exception {
        if (s.row("SELECT id FROM " + parent + " WHERE id = ?", parentId) == null) {
            return flag("-1");
        }
        s.update(insert, values);
        s.update("UPDATE " + parent + " SET " + count + " = " + count + " + 1 WHERE id = ?", parentId);
        return flag("1");
    }

    /** A comment with its replies and all their likes. */
    private static void deleteComment(StubServer s, String commentId) throws Exception {
        s.update("DELETE FROM tuan_like WHERE kind = 'tuan_reply' AND target_id IN"
                + " (SELECT id FROM tuan_reply WHERE comment_id = ?)", commentId);
        s.update("DELETE FROM tuan_reply WHERE comment_id = ?", commentId);
        s.update("DELETE FROM tuan_like WHERE kind = 'tuan_comment' AND target_id = ?", commentId);
        s.update("DELETE FROM tuan_comment WHERE id = ?", commentId);
    }
}
