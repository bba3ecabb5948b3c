/*
 * Robolectric tests for the 院校 tab and the college screens it opens, run against a StubServer
 * whose database also supplies the expected values through server.row. Each test logs in, opens
 * the tab or a screen, and waits for rows the app loads over the network. Failure cases stop the
 * server or change its endpoints, then start a fresh one. The new server is assigned back to the
 * inherited server field, so the helpers and later queries use it. Opening a college always runs
 * FindCollegeActivity, which finishes, and then FindCollegeByPlanIdActivity; detail() checks that
 * order.
 */
package com.zaltedor.mycollege;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltedor.mycollege.CollegeFrag.CollegeListByTypeActivity;
import com.zaltedor.mycollege.CollegeFrag.CollegeShanxiListActivity;
import com.zaltedor.mycollege.CollegeFrag.collegeList.CollegeListActivity;
import com.zaltedor.mycollege.CollegeFrag.collegeList.dfCollege.dfCollegeActivity;
import com.zaltedor.mycollege.CollegeFrag.collegeTypeList.FindCollegeActivity;
import com.zaltedor.mycollege.MainForm.MainActivity;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.FindCollegeByPlanIdActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits the server field and the view helpers used here (loginAs, openTab, row, inner, rows,
 * text, click, waitFor, nextStarted, retryFooter, toast).
 */
public class CollegeTest extends AppTest {

    @Test
    public void collegeTabShowsItsGroupsAndFeaturedColleges() throws Exception {
        loginAs("u1000000001");
        MainActivity main = openTab(R.id.tab_college);
        RecyclerView outer = main.findViewById(R.id.rv_college_shanxi);
        // tese and pro are the two group lists; each shows six groups, and a row's position picks
        // which list screen it opens.
        RecyclerView tese = main.findViewById(R.id.rv_college_tese);
        RecyclerView pro = main.findViewById(R.id.rv_college_pro);
        assertEquals(6, rows(tese));
        assertEquals(6, rows(pro));
        assertEquals("本科一批", text(row(outer, 4), R.id.tv_name));
        assertEquals("高职（专科）", text(row(outer, 6), R.id.tv_name));
        assertEquals("一流大学高校", text(row(tese, 0), R.id.tv_groupName));
        assertEquals("医科类大学", text(row(pro, 5), R.id.tv_groupName));

        // Row 0 of the outer list is tapped on its tv_2 view rather than on the row, so the
        // college is opened from that view's own listener.
        click(row(outer, 0), R.id.tv_2);
        Activity detail = detail();
        assertEquals("中国社会科学院大学", text(detail, R.id.tv_collegeName));
        assertEquals("陕西招生代码：1050", text(detail, R.id.tv_schoolCode));
    }

    @Test
    public void unknownCollegeNameGetsAToast() throws Exception {
        loginAs("u1000000001");
        // Starts the lookup screen directly with a name the server has no college for, so it
        // finishes itself and shows a toast instead of starting a detail screen.
        Activity find = start(FindCollegeActivity.class, new android.content.Intent()
                .putExtra("collegeName", "无名大学"));
        // isFinishing is the only sign that the lookup is over, since no activity follows it here.
        waitFor(find::isFinishing);
        assertEquals("没有找到该高校的信息！", toast());
    }

    @Test
    public void searchByNamePagesAndWarnsWhenNothingIsFound() throws Exception {
        loginAs("u1000000001");
        MainActivity main = openTab(R.id.tab_college);
        // The expected total uses the same LIKE pattern the search uses, so the title check
        // follows whatever the seeded table holds.
        int total = server.row("SELECT COUNT(*) AS n FROM college WHERE name LIKE '%大学%'").getInt("n");

        View popup = search(main, "大学");
        RecyclerView list = popup.findViewById(R.id.lv_search);
        // The first page holds 15 results; inner counts only the data rows, while rows counts
        // every adapter position.
        waitFor(() -> rows(list) >= 15);
        assertEquals("共发现" + total + "条记录", text(popup, R.id.tv_title));
        assertEquals(15, inner(list));
        // With the server stopped, scrolling to the end makes the page-2 request fail and leaves a
        // retry footer at the end.
        server.stop();
        list.scrollToPosition(rows(list) - 1);
        View retry = retryFooter(list);
        // The fresh server must be up before the retry tap, or the retry would fail as well; page
        // 2 then brings the count from 15 to 30.
        server = StubServer.start();
        retry.performClick(); // page 2 again
        waitFor(() -> inner(list) == 30);

        // Tapping a result closes the popup before the lookup and detail screens start.
        row(list, 2).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("清华大学", text(detail(), R.id.tv_collegeName));

        // The search reuses the tab's box, and the view returned is the newest popup's content.
        // The latest PopupWindow belongs to this second search, not the first.
        View none = search(main, "无此院校");
        waitFor(() -> none.findViewById(R.id.tv_warning).getVisibility() == View.VISIBLE);
        // When nothing matches, the warning replaces the list instead of an empty list being
        // shown.
        assertEquals(View.GONE, none.findViewById(R.id.lv_search).getVisibility());
    }

    @Test
    public void groupListsPageAndOpenTheDetail() throws Exception {
        loginAs("u1000000001");
        MainActivity main = openTab(R.id.tab_college);
        RecyclerView tese = main.findViewById(R.id.rv_college_tese);
        // sql[i] and screens[i] match the i-th row of the tese list. Each column is used on its
        // own as the WHERE condition, and only position 0 opens dfCollegeActivity.
        String[] sql = {"is_df", "is_dfx", "is985", "is211", "is_c9", "is_jun"};
        Class<?>[] screens = {dfCollegeActivity.class, CollegeListActivity.class, CollegeListActivity.class,
                CollegeListActivity.class, CollegeListActivity.class, CollegeListActivity.class};
        for (int i = 0; i < 6; i++) {
            row(tese, i).performClick();
            Activity screen = nextStarted();
            assertEquals(screens[i], screen.getClass());
            RecyclerView list = screen.findViewById(R.id.college_list);
            int total = server.row("SELECT COUNT(*) AS n FROM college WHERE " + sql[i]).getInt("n");
            // Pages hold 20. For example, a total of 27 gives 20 rows first and 27 after the
            // scroll, while a total of 9 stops at 9 with no second page.
            waitFor(() -> inner(list) == Math.min(total, 20));
            if (total > 20) {
                list.scrollToPosition(rows(list) - 1);
                waitFor(() -> inner(list) == Math.min(total, 40));
            }
            // The list is expected in id order: the college with the lowest id shows at position
            // 1.
            String first = server.row("SELECT name FROM college WHERE " + sql[i] + " ORDER BY id").getString("name");
            assertEquals(first, text(row(list, 1), R.id.tv_collegeName));
            row(list, 1).performClick();
            assertEquals(first, text(detail(), R.id.tv_collegeName));
        }
    }

    @Test
    public void aFailedDfPageIsAskedForAgain() throws Exception {
        loginAs("u1000000001");
        // Position 0 is the dfCollegeActivity list, which loads from schooldf.php.
        RecyclerView list = groupList(0);
        waitFor(() -> inner(list) == 20);
        // Removing the endpoint makes the page-2 request fail with a response-failure toast rather
        // than a connection error.
        server.remove("schooldf.php");
        list.scrollToPosition(rows(list) - 1);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("网络响应失败！", toast());
        // A reply that carries only the flag, with neither recordTotal nor data, also counts as a
        // failure, so a second toast is shown.
        server.api("schooldf.php", r -> StubServer.flag("1")); // neither recordTotal nor data
        list.scrollToPosition(rows(list) - 1);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The fresh server serves the normal schooldf.php again, and the footer's retry adds the 7
        // remaining rows to the 20.
        server = StubServer.start();
        retryFooter(list).performClick();
        waitFor(() -> inner(list) == 27); // page 2 again, from the footer's retry
    }

    @Test
    public void aFailedCollegeListPageIsAskedForAgain() throws Exception {
        loginAs("u1000000001");
        // Position 3 opens the is211 list in CollegeListActivity.
        RecyclerView list = groupList(3);
        waitFor(() -> inner(list) == 20);
        server.stop();
        list.scrollToPosition(rows(list) - 1);
        // With the server stopped, this screen reports a connection error; that toast differs from
        // the df screen's response failure.
        waitFor(() -> "建立网络响应出现错误！".equals(toast()));
        server = StubServer.start();
        retryFooter(list).performClick();
        // 40 is two full pages of 20.
        waitFor(() -> inner(list) == 40); // page 2 again, from the footer's retry
    }

    @Test
    public void rankingByCategoryListsTheCollegesInRankOrder() throws Exception {
        loginAs("u1000000001");
        MainActivity main = openTab(R.id.tab_college);
        // Row 1 of the pro list opens the ranking screen for its category, titled with that
        // category.
        row(main.findViewById(R.id.rv_college_pro), 1).performClick();
        Activity screen = nextStarted();
        assertEquals(CollegeListByTypeActivity.class, screen.getClass());
        assertEquals("理工类大学", text(screen, R.id.tv_title));
        RecyclerView list = screen.findViewById(R.id.college_list);
        waitFor(() -> inner(list) == 4);
        // Each name is prefixed by its rank and four spaces, and ranks run from 1 at position 1.
        assertEquals("1    北京航空航天大学", text(row(list, 1), R.id.tv_collegeName));
        assertEquals("4    西安电子科技大学", text(row(list, 4), R.id.tv_collegeName));
        row(list, 2).performClick();
        assertEquals("哈尔滨工业大学", text(detail(), R.id.tv_collegeName));
    }

    @Test
    public void shaanxiBatchListFollowsTheStudentType() throws Exception {
        loginAs("u1000000001");
        // The student type is set before the tab opens, so the batch list title and its scores
        // follow 文史类.
        MyData.setStudentType("文史类");
        MainActivity main = openTab(R.id.tab_college);
        row(main.findViewById(R.id.rv_college_shanxi), 5).performClick();
        Activity screen = nextStarted();
        assertEquals(CollegeShanxiListActivity.class, screen.getClass());
        RecyclerView list = screen.findViewById(R.id.college_list);
        waitFor(() -> inner(list) == 33);
        assertEquals("本科二批(文史类)", text(screen, R.id.tv_title));
        // pb1 is hidden once the list has loaded.
        assertEquals(View.GONE, screen.findViewById(R.id.pb1).getVisibility());
        assertEquals("中国社会科学院大学", text(row(list, 1), R.id.tv_collegeName));
        assertEquals("投档分：586", text(row(list, 1), R.id.tv_score));
        row(list, 2).performClick();
        // Batch rows start FindCollegeByPlanIdActivity directly, with no lookup screen first, so
        // detail() is not used here.
        Activity detail = nextStarted();
        assertEquals(FindCollegeByPlanIdActivity.class, detail.getClass());
        assertEquals("西南政法大学", text(detail, R.id.tv_collegeName));
    }

    @Test
    public void collegeDetailShowsInfoScoreLinesFontAndCollects() throws Exception {
        loginAs("u1000000001");
        MainActivity main = openTab(R.id.tab_college);
        row(main.findViewById(R.id.rv_college_tese), 4).performClick();
        RecyclerView c9 = nextStarted().findViewById(R.id.college_list);
        // The C9 group has nine colleges, so position 9 is its last one.
        waitFor(() -> inner(c9) == 9);
        row(c9, 9).performClick();
        Activity detail = detail();
        assertEquals("陕西招生代码：1009", text(detail, R.id.tv_schoolCode));
        assertTrue(text(detail, R.id.tv_introduction).contains("教育部直属"));
        assertEquals("一流大学建设高校  A类", text(detail, R.id.tv_df));
        assertEquals(View.GONE, detail.findViewById(R.id.school_dfx).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_isC9).getVisibility());
        assertEquals("所在省（城市）：陕西  西安", text(detail, R.id.tv_city));
        ListView wenshi = detail.findViewById(R.id.list_wenShi);
        ListView ligong = detail.findViewById(R.id.list_liGong);
        // Both score-line lists get their adapters only after their requests answer; a null
        // adapter means they have not loaded yet.
        waitFor(() -> wenshi.getAdapter() != null && ligong.getAdapter() != null);
        assertEquals(3, ligong.getAdapter().getCount());
        View line = wenshi.getAdapter().getView(0, null, wenshi);
        // The first 文史 line is expected to be the newest year in cast_line, so the check follows
        // the seeded data.
        String year = server.row("SELECT MAX(cast_year) AS y FROM cast_line").getString("y");
        assertEquals(year + " 627 650 本科一批", text(line, R.id.tv_year) + " " + text(line, R.id.tv_score)
                + " " + text(line, R.id.tv_position) + " " + text(line, R.id.tv_batch));

        TextView intro = detail.findViewById(R.id.tv_introduction);
        float size = intro.getTextSize();
        menu(detail, R.id.fontSizeBig);
        // One step up adds 2 pixels to the introduction's text size. The two steps down that
        // follow are checked only for their net result, which is the starting size.
        assertEquals(size + 2, intro.getTextSize(), 0.01);
        menu(detail, R.id.fontSizeSmall);
        menu(detail, R.id.fontSizeSmall);
        assertEquals(size, intro.getTextSize(), 0.01);
        menu(detail, R.id.collect);
        waitFor(() -> "加入收藏成功！".equals(toast()));
        // Collecting writes a collect_college row for this user and college name, and the success
        // toast is shown.
        assertNotNull(server.row("SELECT * FROM collect_college WHERE user_id = ? AND college_name = ?",
                "u1000000001", "西安交通大学"));
    }

    /** Types the name into the tab's box and taps the search icon at its right end; the popup's content. */
    private static View search(MainActivity main, String name) {
        EditText box = main.findViewById(R.id.search_edit);
        box.setText(name);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP two pixels from the box's right edge lands where the search icon sits; a
        // touch that ends there starts the search.
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, box.getWidth() - 2, 5, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** The college list that the 院校 tab's group at the position opens. */
    private static RecyclerView groupList(int position) {
        // Opens the tab again on each call, then taps the group row at that position and returns
        // the list of the screen it starts.
        row(openTab(R.id.tab_college).findViewById(R.id.rv_college_tese), position).performClick();
        return nextStarted().findViewById(R.id.college_list);
    }

    /** FindCollegeActivity, started last, looks the college up and opens its detail screen. */
    private static Activity detail() {
        Activity find = nextStarted();
        assertEquals(FindCollegeActivity.class, find.getClass());
        waitFor(find::isFinishing);
        Activity detail = nextStarted();
        assertEquals(FindCollegeByPlanIdActivity.class, detail.getClass());
        // The blank view covers the detail screen until its data is shown, so its being gone means
        // loading is done.
        waitFor(() -> detail.findViewById(R.id.blank).getVisibility() == View.GONE);
        return detail;
    }

    private static void menu(Activity detail, int item) {
        // The iv_more button opens the popup menu; the chosen item is then passed straight to its
        // click listener, so the menu itself is never shown.
        click(detail.getWindow().getDecorView(), R.id.iv_more);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }
}
