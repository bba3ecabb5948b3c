// Stand-in server: the endpoints of the 志愿 tab: the user's category, announcements,
// control lines and admission tables, the condition search for colleges, saved 志愿表 (cases) and
// the daily score entry with its three-way match. Colleges and their admission lines are the 院校
// tables (college, cast_line) that CollegeApis reads too.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.flag;

class ZhiyuanApis {
    /** Rows per page of the announcement and admission lists, and of the condition search. */
    private static final int PAGE = 20;
    private static final int CONDITION_PAGE = 80;
    /** Rows an unregistered user sees of a condition search. */
    private static final int UNREGISTERED_ROWS = 3;
    private static final String[] BATCHES = {"", "本科一批", "本科二批", "高职（专科）"};
    private static final String[] MATCHES = {"", "冲一冲", "稳一稳", "保一保"};
    /** The reference year of a 文理 type and an asked year: the latest year with admission lines up to it. */
    private static final String REFERENCE_YEAR = "(SELECT MAX(cast_year) FROM cast_line WHERE wl_type = ? AND cast_year <= ?)";

    static void register(StubServer s) {
        s.api("get_user_type.php", r -> {
            JSONObject u = s.row("SELECT student_type FROM users WHERE user_id = ?", r.get("uid"));
            if (u == null) {
                return flag("-198");
            }
            // 我的 stores 0-3 (文史, 理工, 艺术类文科, 艺术类理科); the 志愿 tab knows the 文/理 side alone.
            String type = u.getString("student_type");
            return type.isEmpty() ? flag("-1") : flag("1").put("type", Integer.parseInt(type) % 2 + "");
        });
        s.api("set_user_type.php", r -> {
            if (s.update("UPDATE users SET student_type = ? WHERE user_id = ?", r.get("type"), r.get("uid")) == 0) {
                return flag("-198");
            }
            return flag("1").put("type", s.row("SELECT student_type FROM users WHERE user_id = ?",
                    r.get("uid")).getString("student_type"));
        });

        s.api("get_content.php", r -> {
            int size = r.num("pagesize", PAGE);
            int total = s.row("SELECT COUNT(*) AS n FROM zy_notices").getInt("n");
            List<JSONObject> rows = s.pageRows(r, size, "SELECT id, title, publisher FROM zy_notices ORDER BY id DESC");
            if (rows.isEmpty()) {
                return flag("0");
            }
            return flag("1").put("pageTotal", (total + size - 1) / size).put("data", strings(rows, "id", "title", "publisher"));
        });
        s.api("show_content.php", r -> {
            JSONObject n = s.row("SELECT content FROM zy_notices WHERE id = ?", r.num("id", 0));
            return n == null ? flag("-1") : flag("1").put("caseContent", n.getString("content"));
        });

        // The old tabs call this without signing, the 志愿 tab signs it.
        s.unsigned("find_scoreline.php", r -> {
            List<JSONObject> rows = s.rows("SELECT batch, score, type FROM zy_score_lines WHERE year_no = ? AND type = ?"
                    + " ORDER BY batch_order", r.num("year", 0), r.get("type"));
            return rows.isEmpty() ? flag("-1") : flag("1").put("data", strings(rows, "batch", "score", "type"));
        });
        s.api("get_information.php", r -> {
            String from = " FROM cast_line a JOIN college c ON c.plan_id = a.plan_id"
                    + " JOIN zy_score_lines l ON l.year_no = a.cast_year AND l.type = a.wl_type AND l.batch = a.batch"
                    + " WHERE a.cast_year = ? AND a.wl_type = ? AND a.batch = ?";
            Object[] args = {r.num("year", 0), r.get("type"), r.get("batch")};
            int total = s.row("SELECT COUNT(*) AS n" + from, args).getInt("n");
            List<JSONObject> rows = s.pageRows(r, PAGE, "SELECT a.plan_id AS collegeId, c.name AS collegeName, a.plan_num AS planNum,"
                    + " a.real_num AS realNum, a.min_score AS score, a.min_position AS position,"
                    + " a.min_score - l.score AS scoreGap" + from + " ORDER BY a.min_score DESC", args);
            if (rows.isEmpty()) {
                return flag("0");
            }
            return flag("1").put("pageTotal", (total + PAGE - 1) / PAGE).put("data", strings(rows, "collegeId",
                    "collegeName", "planNum", "realNum", "score", "position", "scoreGap"));
        });

        s.api("get_college_type_list.php", r -> {
            List<JSONObject> rows = s.rows("SELECT DISTINCT school_type AS type_name FROM college WHERE school_type <> '' ORDER BY type_name");
            return rows.isEmpty() ? flag("0") : flag("1").put("data", strings(rows, "type_name"));
        });
        s.unsigned("get_college_list_by_condition.php", r -> conditionSearch(s, r));

        s.api("upload_user_case.php", r -> {
            if (s.row("SELECT caseid FROM zy_cases WHERE caseid = ?", r.get("caseid")) != null) {
                return flag("-1");
            }
            s.update("INSERT INTO zy_cases (caseid, casename, uid, itime) VALUES (?, ?, ?, ?)",
                    r.get("caseid"), r.get("casename"), r.get("uid"), r.get("itime"));
            JSONArray data = r.json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject c = data.getJSONObject(i);
                s.update("INSERT INTO zy_case_items (caseid, noid, college_id, college_name, college_property, score,"
                        + " ranking, reference_year) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", r.get("caseid"),
                        Integer.parseInt(c.getString("noid")), c.getString("collegeId"), c.getString("collegeName"),
                        c.getString("collegeProperty"), c.getString("score"), c.getString("ranking"),
                        c.getString("referenceYear"));
            }
            return flag("1");
        });
        s.api("get_case_list.php", r -> {
            if (s.row("SELECT user_id FROM users WHERE user_id = ?", r.get("uid")) == null) {
                return flag("-198");
            }
            List<JSONObject> rows = s.rows("SELECT caseid, casename, itime FROM zy_cases WHERE uid = ? ORDER BY itime DESC",
                    r.get("uid"));
            return rows.isEmpty() ? flag("0") : flag("1").put("data", strings(rows, "caseid", "casename", "itime"));
        });
        s.api("get_case_list_content.php", r -> {
            List<JSONObject> rows = s.rows("SELECT noid, college_id AS id, college_name AS collegeName,"
                    + " college_id AS collegeId, college_property AS collegeProperty, score, ranking,"
                    + " reference_year AS referenceYear FROM zy_case_items WHERE caseid = ? ORDER BY noid", r.get("caseid"));
            return rows.isEmpty() ? flag("0") : flag("1").put("data", strings(rows, "noid", "id", "collegeName",
                    "collegeId", "collegeProperty", "score", "ranking", "referenceYear"));
        });
        // Keeps the colleges the list still holds, in its new order, and drops the others.
        s.api("update_case_list.php", r -> {
            if (s.row("SELECT caseid FROM zy_cases WHERE caseid = ?", r.get("caseid")) == null) {
                return flag("-1");
            }
            JSONArray data = r.json.getJSONArray("data");
            List<String> kept = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject c = data.getJSONObject(i);
                kept.add(c.getString("id"));
                s.update("UPDATE zy_case_items SET noid = ?, college_name = ? WHERE caseid = ? AND college_id = ?",
                        Integer.parseInt(c.getString("noid")), c.getString("collegeName"), r.get("caseid"), c.getString("id"));
            }
            for (JSONObject item : s.rows("SELECT college_id FROM zy_case_items WHERE caseid = ?", r.get("caseid"))) {
                if (!kept.contains(item.getString("college_id"))) {
                    s.update("DELETE FROM zy_case_items WHERE caseid = ? AND college_id = ?", r.get("caseid"),
                            item.getString("college_id"));
                }
            }
            s.update("UPDATE zy_cases SET itime = ? WHERE caseid = ?", r.get("itime"), r.get("caseid"));
            return flag("1");
        });
        s.api("delete_case_list.php", r -> deleteCase(s, r.get("caseid")) ? flag("1") : flag("0"));
        s.api("delete_empty_case_list.php", r -> deleteCase(s, r.get("caseid")) ? flag("1") : flag("-1"));

        s.api("get_user_score_and_position.php", r -> {
            if (s.row("SELECT user_id FROM users WHERE user_id = ?", r.get("user_id")) == null) {
                return flag("-198");
            }
            JSONObject row = s.row("SELECT score, position, update_date FROM zy_user_scores WHERE user_id = ?",
                    r.get("user_id"));
            return row == null ? flag("0") : flag("1").put("score", row.getInt("score"))
                    .put("position", row.getInt("position")).put("update_date", row.getString("update_date"));
        });
        s.api("update_user_score.php", r -> {
            if (s.row("SELECT user_id FROM users WHERE user_id = ?", r.get("user_id")) == null) {
                return flag("-198");
            }
            s.update("MERGE INTO zy_user_scores (user_id, score, position, update_date) KEY (user_id) VALUES (?, ?, ?, ?)",
                    r.get("user_id"), r.num("score", 0), r.num("position", 0), r.get("update_date"));
            JSONObject row = s.row("SELECT score, position FROM zy_user_scores WHERE user_id = ?", r.get("user_id"));
            return flag("1").put("score", row.getInt("score")).put("position", row.getInt("position"));
        });
        s.api("get_search_result.php", r -> {
            JSONObject reply = flag("1");
            for (int k = 1; k <= 3; k++) {
                reply.put("recordTotal_" + k, Integer.toString(matched(s, r, k).size()));
            }
            return reply;
        });
        s.api("get_search_list_by_key.php", r -> {
            List<JSONObject> rows = matched(s, r, r.num("key_type", 0));
            return flag("1").put("recordTotal", rows.size()).put("data", strings(rows, "id", "sc_name", "minScore",
                    "minPosition", "batch", "sc_property", "selected"));
        });
    }

    /**
     * The colleges of the reference year (the latest year with admission rows up to the one asked)
     * that the user's rank or score reaches, with the filters of the condition dialog. The score is
     * converted to the reference year (折算分数): the min score of the line nearest below the user's rank.
     */
    private static JSONObject conditionSearch(StubServer s, StubServer.Req r) throws Exception {
        JSONObject q = r.json;
        int position = r.num("user_position", 0);
        JSONObject atRank = position <= 0 ? null : s.row("SELECT min_score FROM cast_line WHERE wl_type = ? AND cast_year = "
                + REFERENCE_YEAR + " AND min_position >= ? ORDER BY min_position LIMIT 1",
                r.get("type"), r.get("type"), r.num("year", 0), position);
        int score = atRank == null ? r.num("user_score", 0) : atRank.getInt("min_score");
        List<Object> args = new ArrayList<>();
        StringBuilder where = new StringBuilder(" FROM cast_line a JOIN college c ON c.plan_id = a.plan_id"
                + " JOIN zy_score_lines l ON l.year_no = a.cast_year AND l.type = a.wl_type AND l.batch = a.batch"
                + " WHERE a.wl_type = ? AND a.cast_year = " + REFERENCE_YEAR
                + " AND ((? > 0 AND a.min_position * 5 >= ? * 4) OR (? > 0 AND a.min_score <= ? + 10))");
        args.add(r.get("type"));
        args.add(r.get("type"));
        args.add(r.num("year", 0));
        args.add(position);
        args.add(position);
        args.add(score);
        args.add(score);
        int batch = r.num("batch", 0);
        if (batch == 2) {
            where.append(" AND a.batch IN ('本科二批', '本科三批')");
        } else if (batch > 0 && batch < BATCHES.length) {
            where.append(" AND a.batch = ?");
            args.add(BATCHES[batch]);
        }
        if (r.num("is_sheng", 0) == 1) {
            where.append(" AND c.province = '陕西'");
        }
        inList(where, args, "c.school_type", q.getJSONObject("college_type"), "is_type");
        inList(where, args, "c.school_property", q.getJSONObject("college_property"), "is_property");

        int total = s.row("SELECT COUNT(*) AS n" + where, args.toArray()).getInt("n");
        if (total == 0) {
            return flag("0");
        }
        JSONObject u = s.row("SELECT register_type FROM users WHERE user_id = ?", r.get("user_id"));
        boolean registered = u != null && !u.getString("register_type").equals("0");
        int page = r.num("page", 1);
        int limit = registered ? CONDITION_PAGE : (page == 1 ? UNREGISTERED_ROWS : 0);
        List<Object> rowArgs = new ArrayList<>(List.of(position, position));
        rowArgs.addAll(args);
        rowArgs.add(limit);
        rowArgs.add((page - 1) * CONDITION_PAGE);
        List<JSONObject> rows = limit == 0 ? new ArrayList<>() : s.rows("SELECT a.plan_id AS id, c.name AS scName,"
                + " a.min_score AS minScore, a.min_position AS minPosition, a.min_score - l.score AS scoreGap, a.batch,"
                + " c.school_property AS property, c.school_type AS college_type, c.city AS college_city, c.is985, c.is211,"
                + " CASE WHEN ? > 0 AND a.min_position * 5 >= ? * 4 THEN '0' ELSE '1' END AS selected" + where
                + " ORDER BY a.min_score DESC LIMIT ? OFFSET ?", rowArgs.toArray());
        JSONArray data = strings(rows, "id", "scName", "minScore", "minPosition", "scoreGap", "batch", "property",
                "college_type", "college_city", "selected");
        for (int i = 0; i < rows.size(); i++) {
            data.getJSONObject(i).put("is_985", rows.get(i).getBoolean("is985"))
                    .put("is_211", rows.get(i).getBoolean("is211"));
        }
        return flag("1").put("recordTotal", total).put("is_register", registered)
                .put("score", score > 0 ? Integer.toString(score) : "").put("data", data);
    }

    /** Adds "column IN (...)" for a filter of the form {is_x:"0", data:[{type_name}]}; "1" means any. */
    private static void inList(StringBuilder where, List<Object> args, String column, JSONObject filter, String key)
            throws Exception {
        if (!filter.getString(key).equals("0")) {
            return;
        }
        JSONArray names = filter.getJSONArray("data");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < names.length(); i++) {
            marks.append(i == 0 ? "?" : ", ?");
            args.add(names.getJSONObject(i).getString("type_name"));
        }
        where.append(" AND ").append(column).append(" IN (").append(marks.length() == 0 ? "NULL" : marks).append(")");
    }

    /**
     * The reference year's colleges in one match band of the user's rank: 1 (冲一冲) admitted ranks
     * up to a fifth better than the user's, 2 (稳一稳) up to 30% worse, 3 (保一保) up to twice it.
     */
    private static List<JSONObject> matched(StubServer s, StubServer.Req r, int band) throws Exception {
        int position = r.num("user_position", 0);
        if (band < 1 || band > 3 || position <= 0) {
            return new ArrayList<>();
        }
        int[] bounds = {position * 4 / 5, position, position * 13 / 10, position * 2};
        return s.rows("SELECT a.plan_id AS id, c.name AS sc_name, a.min_score AS minScore, a.min_position AS minPosition,"
                + " a.batch, c.school_property AS sc_property, ? AS selected FROM cast_line a"
                + " JOIN college c ON c.plan_id = a.plan_id WHERE a.wl_type = ?"
                + " AND a.cast_year = " + REFERENCE_YEAR
                + " AND a.min_position >= ? AND a.min_position < ? ORDER BY a.min_position",
                MATCHES[band], r.get("user_type"), r.get("user_type"), r.num("key_year", 0), bounds[band - 1], bounds[band]);
    }

    private static boolean deleteCase(StubServer s, String caseid) throws Exception {
        s.update("DELETE FROM zy_case_items WHERE caseid = ?", caseid);
        return s.update("DELETE FROM zy_cases WHERE caseid = ?", caseid) == 1;
    }

    /** Rows with every value as a string under the key the app reads (the database gives lower-case labels). */
    private static JSONArray strings(List<JSONObject> rows, String... keys) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject item = new JSONObject();
            for (String key : keys) {
                item.put(key, String.valueOf(row.get(key.toLowerCase())));
            }
            array.put(item);
        }
        return array;
    }
}
