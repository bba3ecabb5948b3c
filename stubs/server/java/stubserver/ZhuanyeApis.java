// Stand-in server: the 专业 tab's endpoints, 学科门类 → 专业类 → 专业 and the discipline-evaluation
// (学科评估) results by discipline and by college.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;


import static stubserver.StubServer.flag;

/**
 * Each registered endpoint gives page a count query and a list query that take the same request
 * argument. page fetches one page of rows and copies the listed columns, read under lower-cased
 * names, into the reply. It runs the count only when that page is non-empty, so an empty page
 * gives just the endpoint's noData flag.
 */
class ZhuanyeApis {
    private static final String GRADE_ORDER =
            " ORDER BY SUBSTRING(result, 1, 1), CASE SUBSTRING(result, 2) WHEN '+' THEN 0 WHEN '' THEN 1 ELSE 2 END, sc_id";

    static void register(StubServer s) {
        s.api("get_xueke_list.php", r -> page(s, r, "0", new String[]{"id", "name"},
                "SELECT COUNT(*) n FROM xueke_men", "SELECT men_id id, men_name name FROM xueke_men ORDER BY men_id"));
        s.api("zhuanye_type.php", r -> page(s, r, "0", new String[]{"typeID", "typeName"},
                "SELECT COUNT(*) n FROM zhuanye_types WHERE men_id = ?",
                "SELECT type_id typeID, type_name typeName FROM zhuanye_types WHERE men_id = ? ORDER BY type_id",
                r.get("typeID")));
        s.api("zhuanye.php", r -> page(s, r, "-1", new String[]{"ID", "name"},
                "SELECT COUNT(*) n FROM zhuanye z JOIN zhuanye_types t ON z.type_id = t.type_id WHERE t.type_name = ?",
                "SELECT z.zy_id ID, z.zy_name name FROM zhuanye z JOIN zhuanye_types t ON z.type_id = t.type_id"
                        + " WHERE t.type_name = ? ORDER BY z.zy_id", r.get("typeName")));
        s.api("get_xueke_report_list.php", r -> {
            JSONObject reply = page(s, r, "0", new String[]{"id", "name"},
                    "SELECT COUNT(DISTINCT xueke_id) n FROM xueke_report",
                    "SELECT DISTINCT xueke_id id, xueke_name name FROM xueke_report ORDER BY id");
            return reply.has("recordTotal") ? reply : reply.put("recordTotal", 0);
        });
        s.api("get_report_college_list.php", r -> page(s, r, "0", new String[]{"scID", "scName", "result"},
                "SELECT COUNT(*) n FROM xueke_report WHERE xueke_id = ?",
                "SELECT sc_id scID, sc_name scName, result FROM xueke_report WHERE xueke_id = ?" + GRADE_ORDER,
                r.get("xueke_id")));
        s.api("school_search_from_report.php", r -> page(s, r, "0", new String[]{"name"},
                "SELECT COUNT(DISTINCT sc_name) n FROM xueke_report WHERE sc_name LIKE ?",
                "SELECT sc_name name FROM xueke_report WHERE sc_name LIKE ? GROUP BY sc_name ORDER BY MIN(sc_id), sc_name",
                "%" + r.get("collegeName") + "%"));
        s.api("get_report_result.php", r -> page(s, r, "0", new String[]{"xueke_id", "xueke_name", "result"},
                "SELECT COUNT(*) n FROM xueke_report WHERE sc_name = ?",
                "SELECT xueke_id, xueke_name, result FROM xueke_report WHERE sc_name = ? ORDER BY xueke_id",
                r.get("collegeName")));
    }

    /**
     * One 1-based page of pageSize rows (20 when the app sends none), with recordTotal, the number of
     * all matching rows; noData when the page is empty. The reply's keys are the given names.
     */
    private static JSONObject page(StubServer s, StubServer.Req r, String noData, String[] keys,
                                   String countSql, String listSql, Object... args) throws Exception {
        int size = Math.max(1, r.num("pageSize", 20));
        JSONArray data = new JSONArray();
        for (JSONObject row : s.pageRows(r, size, listSql, args)) {
            JSONObject item = new JSONObject();
            for (String key : keys) {
                item.put(key, row.getString(key.toLowerCase()));
            }
            data.put(item);
        }
        if (data.length() == 0) {
            return flag(noData);
        }
        return flag("1").put("recordTotal", s.row(countSql, args).getInt("n")).put("data", data);
    }
}
