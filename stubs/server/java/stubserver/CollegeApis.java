// Stand-in server: the 院校 endpoints (college search, the group lists, the category ranking, the
// Shaanxi batch lists, a college's detail and past cast lines, collecting a college).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import static stubserver.StubServer.flag;

/**
 * Maps each college endpoint to a query on the college and cast_line tables and answers with flag
 * codes. The category lists share page, which counts matches first and answers "0" on none. The
 * plain lists share list, which also renames the lower-cased column labels to the camel-case keys
 * the app reads. The Shaanxi list takes an index into BATCHES and answers "-1" outside it.
 * Collecting needs an existing college name and merges on user and name, so a repeat only
 * refreshes the time.
 */
class CollegeApis {
    /** The batch codes the Shaanxi list sends as college_type. */
    private static final String[] BATCHES = {"本科一批", "本科二批", "本科三批", "高职（专科）"};

    static void register(StubServer s) {
        s.api("school_search.php", r -> page(s, r, "name LIKE ?", "%" + r.get("collegeName") + "%"));
        s.api("schooldf.php", r -> page(s, r, "is_df"));
        s.api("school985.php", r -> page(s, r, "is985"));
        s.api("school211.php", r -> page(s, r, "is211"));
        s.api("schoolc9.php", r -> page(s, r, "is_c9"));
        s.api("schooldfx.php", r -> page(s, r, "is_dfx"));
        s.api("schooljun.php", r -> page(s, r, "is_jun"));
        s.api("get_college_list_by_pro.php", r -> list(s.rows(
                "SELECT name AS sc_name FROM college WHERE pro_type = ? ORDER BY pro_rank", r.get("college_type"))));
        s.api("get_college_list_shanxi.php", r -> {
            int batch = r.num("college_type", -1);
            if (batch < 0 || batch >= BATCHES.length) {
                return flag("-1");
            }
            return list(s.rows("SELECT c.name AS sc_name, l.plan_id AS sc_id, CAST(l.min_score AS VARCHAR) AS score"
                    + " FROM cast_line l JOIN college c ON c.plan_id = l.plan_id WHERE l.batch = ? AND l.wl_type = ?"
                    + " AND l.cast_year = (SELECT MAX(cast_year) FROM cast_line) ORDER BY l.min_score DESC",
                    BATCHES[batch], r.get("student_type"))).put("college_type", r.get("student_type"));
        });
        s.api("find_college_by_name.php", r -> {
            JSONObject c = s.row("SELECT plan_id FROM college WHERE name = ?", r.get("collegeName"));
            return c == null ? flag("-1") : flag("1").put("planId", c.getString("plan_id"));
        });
        s.api("find_college_by_planid.php", r -> {
            JSONObject c = s.row("SELECT plan_id, name AS scName, address AS scAdd, introduction, zs_phone AS zsPhone,"
                    + " province, city, school_ip AS schoolIp, school_manager AS schoolManager, school_type AS schoolType,"
                    + " school_class AS schoolClass, school_property AS schoolProperty, school_level AS schoolLevel,"
                    + " is211, is985, is_c9 AS isC9, is_df AS isDf, df_type AS dfType, is_dfx AS isDfx"
                    + " FROM college WHERE plan_id = ?", r.get("planId"));
            if (c == null) {
                return flag("-1");
            }
            // The app reads these keys in camel case; the row's labels come lower-cased.
            JSONObject data = new JSONObject();
            for (String key : new String[]{"plan_id", "scName", "scAdd", "introduction", "zsPhone", "province", "city",
                    "schoolIp", "schoolManager", "schoolType", "schoolClass", "schoolProperty", "schoolLevel",
                    "is211", "is985", "isC9", "isDf", "dfType", "isDfx"}) {
                data.put(key, c.get(key.toLowerCase()));
            }
            return flag("1").put("data", data);
        });
        s.api("find_score_by_planid.php", r -> list(s.rows("SELECT CAST(cast_year AS VARCHAR) AS \"year\","
                + " CAST(min_score AS VARCHAR) AS minScore, CAST(min_position AS VARCHAR) AS minPosition, batch"
                + " FROM cast_line WHERE plan_id = ? AND wl_type = ? ORDER BY cast_year DESC", r.get("planId"), r.get("type")),
                "year", "minScore", "minPosition", "batch"));
        s.api("collect_college.php", r -> {
            if (s.row("SELECT name FROM college WHERE name = ?", r.get("collegeName")) == null) {
                return flag("-1");
            }
            s.update("MERGE INTO collect_college (user_id, college_name, u_time) KEY (user_id, college_name) VALUES (?, ?, ?)",
                    r.get("userId"), r.get("collegeName"), r.get("uTime"));
            return flag("1");
        });
    }

    /** One page of the colleges matching where: page (1-based) and page_size or pageSize, 20 by default. */
    private static JSONObject page(StubServer s, StubServer.Req r, String where, Object... args) throws Exception {
        int size = r.num("page_size", r.num("pageSize", 20));
        int total = s.row("SELECT COUNT(*) AS n FROM college WHERE " + where, args).getInt("n");
        if (total == 0) {
            return flag("0");
        }
        return flag("1").put("recordTotal", total).put("data", new JSONArray(
                s.pageRows(r, size, "SELECT name, df_type AS type FROM college WHERE " + where + " ORDER BY id", args)));
    }

    /** "1" with the rows as data (their keys renamed to the given camel-case ones), or "0" when there are none. */
    private static JSONObject list(List<JSONObject> rows, String... keys) throws Exception {
        if (rows.isEmpty()) {
            return flag("0");
        }
        JSONArray data = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject item = keys.length == 0 ? row : new JSONObject();
            for (String key : keys) {
                item.put(key, row.get(key.toLowerCase()));
            }
            data.put(item);
        }
        return flag("1").put("data", data);
    }
}
