// Stand-in server: the endpoints of the 首页 tab (news list and article, the Shaanxi score lines
// shown in the news header).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.StubServer.flag;

/**
 * Serves news a page at a time, newest first, and one article's content; the score-line endpoints
 * take the latest year_no, and the list answers "1" with no data when there is none.
 */
class HomeApis {
    static void register(StubServer s) {
        s.api("get_news_list.php", r -> {
            int pageSize = Math.max(1, r.num("pageSize", 10));
            JSONArray data = new JSONArray();
            for (JSONObject n : s.pageRows(r, pageSize, "SELECT id, title, publisher, itime, flag, is_new FROM news"
                    + " ORDER BY itime DESC, id DESC")) {
                data.put(n);
            }
            if (data.length() == 0) {
                return flag("0");
            }
            return flag("1").put("recordTotal", s.row("SELECT COUNT(*) AS n FROM news").getInt("n"))
                    .put("data", data);
        });
        s.api("get_news_content.php", r -> {
            JSONObject n = s.row("SELECT content FROM news WHERE id = ?", r.get("id"));
            return n == null ? flag("0") : flag("1").put("content", n.getString("content"));
        });
        s.api("get_scoreline_year.php", r -> {
            String year = latestYear(s);
            return year == null ? flag("0") : flag("1").put("year", year);
        });
        s.api("find_scoreline_year.php", r -> {
            String year = latestYear(s);
            JSONArray data = new JSONArray();
            for (JSONObject l : s.rows("SELECT batch, score_wenshi, score_ligong FROM home_score_lines"
                    + " WHERE year_no = ? ORDER BY batch_order", year)) {
                data.put(new JSONObject().put("batch", l.getString("batch"))
                        .put("scoreWenShi", l.getString("score_wenshi")).put("scoreLiGong", l.getString("score_ligong")));
            }
            return flag("1").put("year", year).put("data", data);
        });
    }

    private static String latestYear(StubServer s) throws Exception {
        JSONObject y = s.row("SELECT MAX(year_no) AS y FROM home_score_lines");
        return y == null || y.isNull("y") ? null : y.getString("y");
    }
}
