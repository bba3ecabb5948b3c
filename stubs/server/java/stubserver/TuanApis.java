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

    static void register(StubServer s) {
        s.api("get_tuan.php", r -> page(s, r, "SELECT x.id, x.content, x.i_time AS iTime, x.comment_num AS commentNum,"
                + " x.good_num AS goodNum, (SELECT COUNT(*) FROM tuan_good g WHERE g.tuan_id = x.id AND g.uid = ?) AS isGood,"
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
            s.update("DELETE FROM tuan_good WHERE tuan_id = ?", r.get("tuan_id"));
            return flag(s.update("DELETE FROM tuan WHERE id = ?", r.get("tuan_id")) == 1 ? "1" : "-1");
        });
        s.api("update_tuan_good.php", r -> like(s, r, "tuan_good", "tuan_id", "tuan", r.get("contentId"), r.get("isGood")));
        s.api("get_tuan_comment.php", r -> page(s, r, "SELECT x.id, x.comment, x.i_time AS iTime, x.good_num AS goodNum,"
                + " x.reply_num AS replyNum,"
                + " (SELECT COUNT(*) FROM tuan_comment_good g WHERE g.comment_id = x.id AND g.uid = ?) AS isGoodState,"
                + AUTHOR + " FROM tuan_comment x JOIN users u ON u.user_id = x.uid WHERE x.tuan_id = ?", r.get("tuanId"),
                "SELECT COUNT(*) AS n FROM tuan_comment WHERE tuan_id = ?",
                new String[]{"id", "comment", "iTime", "isGoodState", "goodNum", "replyNum", "isCanDelete", "userName", "userImg"}));
        s.api("insert_tuan_comment.php", r -> {
            if (s.row("SELECT id FROM tuan WHERE id = ?", r.get("tuanId")) == null) {
                return flag("-1");
            }
            s.update("INSERT INTO tuan_comment (id, tuan_id, uid, comment, i_time) VALUES (?, ?, ?, ?, ?)",
                    r.get("id"), r.get("tuanId"), r.get("uid"), r.get("comment"), r.get("iTime"));
            s.update("UPDATE tuan SET comment_num = comment_num + 1 WHERE id = ?", r.get("tuanId"));
            return flag("1");
        });
        s.api("delete_tuan_comment.php", r -> {
            if (s.row("SELECT id FROM tuan_comment WHERE id = ? AND tuan_id = ?", r.get("comment_id"), r.get("tuan_id")) == null) {
                return flag("-1");
            }
            deleteComment(s, r.get("comment_id"));
            s.update("UPDATE tuan SET comment_num = comment_num - 1 WHERE id = ?", r.get("tuan_id"));
            return flag("1");
        });
        s.api("update_tuan_comment_good.php", r -> like(s, r, "tuan_comment_good", "comment_id", "tuan_comment",
                r.get("commentID"), r.get("isGoodState")));
        s.api("get_tuan_comment_reply.php", r -> page(s, r, "SELECT x.id, x.content, x.i_time AS iTime, x.good_num AS goodNum,"
                + " (SELECT COUNT(*) FROM tuan_reply_good g WHERE g.reply_id = x.id AND g.uid = ?) AS isGoodState,"
                + AUTHOR + " FROM tuan_reply x JOIN users u ON u.user_id = x.uid WHERE x.comment_id = ?", r.get("comment_id"),
                "SELECT COUNT(*) AS n FROM tuan_reply WHERE comment_id = ?",
                new String[]{"id", "content", "iTime", "goodNum", "userImg", "userName", "isGoodState", "isCanDelete"}));
        s.api("insert_tuan_comment_reply.php", r -> {
            if (s.row("SELECT id FROM tuan_comment WHERE id = ?", r.get("commentID")) == null) {
                return flag("-1");
            }
            s.update("INSERT INTO tuan_reply (id, comment_id, uid, content, i_time) VALUES (?, ?, ?, ?, ?)",
                    r.get("id"), r.get("commentID"), r.get("uid"), r.get("content"), r.get("iTime"));
            s.update("UPDATE tuan_comment SET reply_num = reply_num + 1 WHERE id = ?", r.get("commentID"));
            return flag("1");
        });
        s.api("delete_tuan_comment_reply.php", r -> {
            s.update("DELETE FROM tuan_reply_good WHERE reply_id IN (SELECT id FROM tuan_reply WHERE id = ? AND comment_id = ?)",
                    r.get("reply_id"), r.get("comment_id"));
            if (s.update("DELETE FROM tuan_reply WHERE id = ? AND comment_id = ?", r.get("reply_id"), r.get("comment_id")) == 0) {
                return flag("-1");
            }
            s.update("UPDATE tuan_comment SET reply_num = reply_num - 1 WHERE id = ?", r.get("comment_id"));
            return flag("1");
        });
        s.api("update_tuan_comment_reply_good.php", r -> like(s, r, "tuan_reply_good", "reply_id", "tuan_reply",
                r.get("reply_id"), r.get("isGoodState")));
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
        int page = Math.max(1, r.num("page", 1));
        Object[] args = parent.isEmpty() ? new Object[]{uid, uid, pageSize, (page - 1) * pageSize}
                : new Object[]{uid, uid, parent, pageSize, (page - 1) * pageSize};
        List<JSONObject> rows = s.rows(select + " ORDER BY x.i_time DESC, x.id DESC LIMIT ? OFFSET ?", args);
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

    /** A like or unlike by uid, from the state before the tap ("1" liked); the count follows the like rows. */
    private static JSONObject like(StubServer s, StubServer.Req r, String likes, String key, String table, String id,
                                   String wasLiked) throws Exception {
        String uid = r.get("uid");
        int changed;
        if ("1".equals(wasLiked)) {
            changed = -s.update("DELETE FROM " + likes + " WHERE " + key + " = ? AND uid = ?", id, uid);
        } else if (s.row("SELECT " + key + " FROM " + likes + " WHERE " + key + " = ? AND uid = ?", id, uid) == null
                && s.row("SELECT id FROM " + table + " WHERE id = ?", id) != null) {
            changed = s.update("INSERT INTO " + likes + " (" + key + ", uid, i_time) VALUES (?, ?, ?)", id, uid, r.get("iTime"));
        } else {
            changed = 0;
        }
        if (changed == 0) {
            return flag("-1");
        }
        s.update("UPDATE " + table + " SET good_num = good_num + ? WHERE id = ?", changed, id);
        return flag("1");
    }

    /** A comment with its replies and all their likes. */
    private static void deleteComment(StubServer s, String commentId) throws Exception {
        s.update("DELETE FROM tuan_reply_good WHERE reply_id IN (SELECT id FROM tuan_reply WHERE comment_id = ?)", commentId);
        s.update("DELETE FROM tuan_reply WHERE comment_id = ?", commentId);
        s.update("DELETE FROM tuan_comment_good WHERE comment_id = ?", commentId);
        s.update("DELETE FROM tuan_comment WHERE id = ?", commentId);
    }
}
