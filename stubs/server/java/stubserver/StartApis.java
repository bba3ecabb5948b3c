// Stand-in server: the endpoints of the app's start (session check, logins, register, password
// reset) and the agreement documents.
package stubserver;

import MyTools.MD5Utils;

import org.json.JSONObject;

import java.util.UUID;

import static stubserver.StubServer.flag;

class StartApis {
    static void register(StubServer s) {
        s.api("get_verify_user_info.php", r -> {
            JSONObject u = s.row("SELECT * FROM users WHERE user_id = ?", r.get("uid"));
            if (u == null) {
                return flag("0");
            }
            s.update("UPDATE users SET log_time = ? WHERE user_id = ?", r.get("log_time"), r.get("uid"));
            return session(flag("1"), u);
        });
        s.api("login_no_password.php", r -> {
            JSONObject u = s.row("SELECT * FROM users WHERE phone = ?", r.get("phone"));
            if (u == null) {
                String id = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                String phone = r.get("phone");
                s.update("INSERT INTO users (user_id, phone, user_name) VALUES (?, ?, ?)",
                        id, phone, "考生" + phone.substring(Math.max(0, phone.length() - 4)));
                u = s.row("SELECT * FROM users WHERE user_id = ?", id);
            }
            return session(flag("1"), newToken(s, u));
        });
        s.api("register.php", r -> {
            if (s.row("SELECT user_id FROM users WHERE phone = ?", r.get("phone")) != null) {
                return flag("0");
            }
            String phone = r.get("phone");
            s.update("INSERT INTO users (user_id, phone, password, user_name) VALUES (?, ?, ?, ?)",
                    "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 16), phone, r.get("password"),
                    "考生" + phone.substring(Math.max(0, phone.length() - 4)));
            return flag("1");
        });
        s.api("login.php", r -> {
            JSONObject u = null;
            for (JSONObject row : s.rows("SELECT * FROM users WHERE password = ?", r.get("password"))) {
                if (MD5Utils.md5(row.getString("phone")).equals(r.get("phoneId"))) {
                    u = row;
                }
            }
            if (u == null || u.getString("password").isEmpty()) {
                return flag("-1");
            }
            if (!r.get("uid").isEmpty() && !r.get("uid").equals(u.getString("user_id"))) {
                return flag("0");
            }
            u = newToken(s, u);
            return session(flag("1"), u).put("userName", u.getString("user_name"))
                    .put("userImg", u.getString("user_img")).put("pid", u.getString("user_id"));
        });
        s.api("update_password.php", r -> s.update("UPDATE users SET password = ? WHERE phone = ?",
                r.get("password"), r.get("myPhone")) == 1 ? flag("1") : flag("-1"));
        s.api("agreement.php", r -> {
            JSONObject doc = s.row("SELECT content FROM documents WHERE docu_type = ?", r.get("docuType"));
            return doc == null ? flag("-1") : flag("1").put("content", doc.getString("content"));
        });
    }

    /** Issues a new session token, so that a device still holding the old one gets -198. */
    private static JSONObject newToken(StubServer s, JSONObject u) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.update("UPDATE users SET token_code = ? WHERE user_id = ?", token, u.getString("user_id"));
        return u.put("token_code", token);
    }

    private static JSONObject session(JSONObject reply, JSONObject u) throws Exception {
        return reply.put("user_id", u.getString("user_id")).put("user_name", u.getString("user_name"))
                .put("user_img", u.getString("user_img")).put("register_type", u.getString("register_type"))
                .put("token_code", u.getString("token_code"));
    }
}
