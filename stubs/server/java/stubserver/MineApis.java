// Stand-in server: the 我的 tab's endpoints (register status, student type, preferential
// applications with their photos, student information, health conclusion, score and ranking, VIP
// cases and their push, feedback, profile) and the VIP order with the payment provider's notice.
package stubserver;

import MyTools.SignUtils;

import com.zaltedor.mycollege.MyData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import static stubserver.StubServer.flag;

/**
 * Runs each endpoint against the user row its request carries: the VIP-only ones go through vip,
 * which answers "-1" for register type "0", while the upload and the payment notice are registered
 * with unsigned. Health answers are stored as "1" or "0" only. Opening a VIP case marks it read
 * but keeps its first read time, and the push callback sends the unread count only when it is
 * above zero. An order needs register type "0" and, for types "3" and "4", an approved
 * application; only a notice signed with PAY_PROVIDER_KEY whose amount matches an open order
 * raises the register type.
 */
class MineApis {
    /** The payment provider's own key, which signs its paid-order notices; the app does not hold it. */
    static final String PAY_PROVIDER_KEY = StubServer.resource("pay_provider_key.txt").trim();
    /** The base information's request fields, in the order of its columns. */
    private static final String[] INFO = {"studentName", "phone", "gender", "vision", "height", "weight", "areaHope",
            "schoolHope", "major", "hobby"};
    private static final String[] HEALTH = {"s1", "s2", "s3", "s4", "s5", "s6", "m1", "m2", "m3", "m4", "m5",
            "rm1", "rm2", "rm3", "rm4", "rm5", "rm6", "rm7", "rm8", "rm9"};

    static void register(StubServer s) {
        s.api("get_register_status.php", r -> {
            List<JSONObject> applies = s.rows("SELECT status, approve_result FROM preferential_apply WHERE user_id = ? "
                    + "ORDER BY apply_time DESC", id(r));
            JSONObject data = new JSONObject().put("register_type", r.user.getString("register_type"))
                    .put("apply", applies.isEmpty() ? "0" : "1");
            if (!applies.isEmpty()) {
                data.put("status", applies.get(0).getString("status")).put("approve_result", applies.get(0).getString("approve_result"));
            }
            return flag("1").put("data", data);
        });
        s.api("set_student_type.php", r -> {
            if (!r.get("student_type").matches("[0-3]")) {
                return flag("-1");
            }
            s.update("UPDATE users SET student_type = ? WHERE user_id = ?", r.get("student_type"), id(r));
            return flag("1").put("student_type", r.get("student_type"));
        });
        s.api("update_user_info.php", r -> {
            s.update("UPDATE users SET user_name = ?, user_img = ? WHERE user_id = ?", r.get("userName"), r.get("userImg"), id(r));
            return flag("1");
        });

        // 爱心助学申请：资料和照片；审批由后台人员做出
        s.api("get_preferential_apply_list.php", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject a : s.rows("SELECT * FROM preferential_apply WHERE user_id = ? ORDER BY apply_time DESC", id(r))) {
                data.put(new JSONObject().put("studentName", a.getString("student_name")).put("applyTime", a.getString("apply_time"))
                        .put("status", a.getString("status")).put("approveResult", a.getString("approve_result"))
                        .put("approveTime", a.getString("approve_time")).put("reason", a.getString("reason")));
            }
            return flag("1").put("data", data);
        });
        s.unsigned("upload_user_apply.php", r -> {
            if (r.user == null || r.files.isEmpty()) {
                return flag(r.user == null ? "-198" : "-1");
            }
            s.update("INSERT INTO preferential_apply (id, user_id, student_name, gender, school_name, teacher_name, "
                            + "teacher_phone, apply_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", r.get("id"), id(r), r.get("studentName"),
                    r.get("gender"), r.get("schoolName"), r.get("teacherName"), r.get("teacherPhone"), r.get("applyTime"));
            for (Object[] file : r.files) {
                s.update("INSERT INTO preferential_apply_photo (apply_id, file_name, content) VALUES (?, ?, ?)", r.get("id"), file[1], file[2]);
            }
            return flag("1");
        });

        // 学考信息（VIP）：基础信息、体检结论、成绩排名
        vip(s, "get_student_info.php", r -> {
            JSONObject row = s.row("SELECT * FROM student_info WHERE user_id = ?", id(r));
            return row == null ? flag("0") : flag("1").put("data", row);
        });
        vip(s, "insert_student_info.php", r -> s.update("INSERT INTO student_info (student_name, phone, gender, vision, height, "
                        + "weight, area_hope, school_hope, major_hope, hobby, edit_time, user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                infoValues(r, id(r))) == 1 ? flag("1") : flag("-1"));
        vip(s, "update_student_info.php", r -> s.update("UPDATE student_info SET student_name = ?, phone = ?, gender = ?, vision = ?, "
                        + "height = ?, weight = ?, area_hope = ?, school_hope = ?, major_hope = ?, hobby = ?, edit_time = ? "
                        + "WHERE user_id = ? AND id = ?", append(infoValues(r, id(r)), r.get("id"))) == 1 ? flag("1") : flag("-1"));
        vip(s, "get_student_health_info.php", r -> {
            JSONObject row = s.row("SELECT * FROM student_health WHERE user_id = ?", id(r));
            return row == null ? flag("0") : flag("1").put("data", row);
        });
        vip(s, "insert_student_health_info.php", r -> s.update("INSERT INTO student_health (" + String.join(", ", HEALTH)
                + ", edit_time, user_id) VALUES (" + "?, ".repeat(HEALTH.length + 1) + "?)", healthValues(r, id(r))) == 1 ? flag("1") : flag("-1"));
        vip(s, "update_student_health_info.php", r -> s.update("UPDATE student_health SET " + String.join(" = ?, ", HEALTH)
                        + " = ?, edit_time = ? WHERE user_id = ? AND id = ?", append(healthValues(r, id(r)), r.get("id"))) == 1
                ? flag("1") : flag("-1"));
        vip(s, "get_student_score_ranking.php", r -> {
            JSONObject row = s.row("SELECT score, ranking FROM student_score_ranking WHERE user_id = ?", id(r));
            return row == null ? flag("0") : flag("1").put("data", row);
        });
        vip(s, "insert_student_score_rankin.php", r -> s.update("INSERT INTO student_score_ranking (score, ranking, edit_time, user_id) "
                + "VALUES (?, ?, ?, ?)", r.get("score"), r.get("ranking"), r.get("editTime"), id(r)) == 1 ? flag("1") : flag("-1"));
        vip(s, "update_student_score_ranking.php", r -> s.update("UPDATE student_score_ranking SET score = ?, ranking = ?, edit_time = ? "
                + "WHERE user_id = ?", r.get("score"), r.get("ranking"), r.get("editTime"), id(r)) == 1 ? flag("1") : flag("-1"));

        // 志愿清单（VIP）：指导老师推送的方案；打开一个方案即标为已读
        vip(s, "get_vip_case_list.php", r -> {
            List<JSONObject> cases = s.rows("SELECT * FROM vip_case WHERE user_id = ? ORDER BY push_time DESC", id(r));
            return cases.isEmpty() ? flag("0") : flag("1").put("data", new JSONArray(cases));
        });
        vip(s, "get_vip_case_list_detail.php", r -> {
            if (s.update("UPDATE vip_case SET is_read = '1', read_time = CASE WHEN is_read = '1' THEN read_time ELSE ? END "
                    + "WHERE case_id = ? AND user_id = ?", now(), r.get("caseId"), id(r)) == 0) {
                return flag("0");
            }
            JSONArray data = new JSONArray();
            for (JSONObject college : s.rows("SELECT * FROM vip_case_college WHERE case_id = ? ORDER BY serial", r.get("caseId"))) {
                college.put("major", new JSONArray(s.rows("SELECT m.serial, m.major_id, m.major_name, m.college_plan_id, "
                                + "c.college_name, m.case_id FROM vip_case_major m JOIN vip_case_college c ON c.case_id = m.case_id "
                                + "AND c.plan_id = m.college_plan_id WHERE m.case_id = ? AND m.college_plan_id = ? ORDER BY m.serial",
                        r.get("caseId"), college.getString("plan_id"))));
                data.put(college);
            }
            return flag("1").put("data", data);
        });
        s.push(userId -> {
            JSONObject unread = s.row("SELECT COUNT(*) AS n FROM vip_case WHERE user_id = ? AND is_read = '0'", userId);
            int n = unread.getInt("n");
            return n == 0 ? null : StubServer.rsaPrivateEncrypt(new JSONObject().put("vip_case", n).toString());
        });

        // 考生反馈：分页，内容保持客户端的编码
        s.api("get_feedback.php", r -> {
            int size = r.num("pageSize", 20);
            JSONArray data = new JSONArray();
            for (JSONObject f : s.pageRows(r, size, "SELECT f.id, f.content, f.i_time, (SELECT COUNT(*) FROM feedback_reply WHERE feedback_id = f.id) "
                    + "AS n FROM feedback f WHERE user_id = ? ORDER BY i_time DESC", r.get("uid"))) {
                data.put(new JSONObject().put("id", f.getString("id")).put("content", f.getString("content"))
                        .put("iTime", f.getString("i_time")).put("replyNum", f.getInt("n")));
            }
            return s.page(data, "SELECT COUNT(*) AS n FROM feedback WHERE user_id = ?", r.get("uid"));
        });
        s.api("get_feedback_reply.php", r -> {
            int size = r.num("pageSize", 20);
            JSONArray data = new JSONArray();
            for (JSONObject f : s.pageRows(r, size, "SELECT content, i_time FROM feedback_reply WHERE feedback_id = ? ORDER BY i_time",
                    r.get("id"))) {
                data.put(new JSONObject().put("content", f.getString("content")).put("iTime", f.getString("i_time")));
            }
            return s.page(data, "SELECT COUNT(*) AS n FROM feedback_reply WHERE feedback_id = ?", r.get("id"));
        });
        s.api("feedback.php", r -> s.update("INSERT INTO feedback (id, user_id, content, i_time) VALUES (?, ?, ?, ?)",
                r.get("id"), r.get("feedbackId"), r.get("content"), r.get("iTime")) == 1 ? flag("1") : flag("-1"));

        // 升级 VIP：订单（半价只给批准了半价的申请人），支付服务商的付款通知才提升注册类别
        s.api("get_pay_order.php", r -> {
            String type = r.get("registerType");
            JSONObject price = s.row("SELECT subject, price FROM vip_price WHERE register_type = ?", type);
            boolean halfPrice = "3".equals(type) || "4".equals(type);
            if (price == null || !"0".equals(r.user.getString("register_type")) || halfPrice && s.row("SELECT id FROM "
                    + "preferential_apply WHERE user_id = ? AND status = '1' AND approve_result = '3'", id(r)) == null) {
                return flag("-1");
            }
            String orderNo = "P" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            s.update("INSERT INTO pay_order (order_no, user_id, register_type, amount, order_time) VALUES (?, ?, ?, ?, ?)",
                    orderNo, id(r), type, price.get("price"), now());
            String amount = price.get("price").toString();
            String orderInfo = "out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject="
                    + URLEncoder.encode(price.getString("subject"), StandardCharsets.UTF_8) + "&notify_url="
                    + URLEncoder.encode(MyData.getUrlStr() + "pay_notify.php", StandardCharsets.UTF_8);
            return flag("1").put("price", amount).put("subject", price.getString("subject")).put("orderInfo", orderInfo);
        });
        s.unsigned("pay_notify.php", r -> {
            HashMap<String, String> notice = new HashMap<>(r.fields);
            notice.remove("notify_sign");
            if (!SignUtils.getSign(notice, PAY_PROVIDER_KEY).equals(r.get("notify_sign"))) {
                return flag("-100");
            }
            JSONObject order = s.row("SELECT * FROM pay_order WHERE order_no = ? AND status = '0'", r.get("out_trade_no"));
            if (order == null || !"TRADE_SUCCESS".equals(r.get("trade_status"))
                    || new BigDecimal(r.get("total_amount")).compareTo(new BigDecimal(order.get("amount").toString())) != 0) {
                return flag("-1");
            }
            s.update("UPDATE pay_order SET status = '1', pay_time = ? WHERE order_no = ?", now(), order.getString("order_no"));
            s.update("UPDATE users SET register_type = ? WHERE user_id = ?", order.getString("register_type"), order.getString("user_id"));
            return flag("1");
        });
    }

    /** A VIP-only endpoint: a common user (register type "0") gets "-1". */
    private static void vip(StubServer s, String name, StubServer.Api api) {
        s.api(name, r -> "0".equals(r.user.getString("register_type")) ? flag("-1") : api.handle(r));
    }

    /** The user the token names. */
    private static String id(StubServer.Req r) throws Exception {
        return r.user.getString("user_id");
    }

    private static Object[] infoValues(StubServer.Req r, String userId) {
        Object[] values = new Object[INFO.length + 2];
        for (int i = 0; i < INFO.length; i++) {
            values[i] = r.get(INFO[i]);
        }
        values[values.length - 2] = r.get("editTime");
        values[values.length - 1] = userId;
        return values;
    }

    private static Object[] healthValues(StubServer.Req r, String userId) {
        Object[] values = new Object[HEALTH.length + 2];
        for (int i = 0; i < HEALTH.length; i++) {
            values[i] = "1".equals(r.get(HEALTH[i])) ? "1" : "0";
        }
        values[HEALTH.length] = r.get("editTime");
        values[HEALTH.length + 1] = userId;
        return values;
    }

    private static Object[] append(Object[] values, Object last) {
        Object[] all = java.util.Arrays.copyOf(values, values.length + 1);
        all[values.length] = last;
        return all;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
