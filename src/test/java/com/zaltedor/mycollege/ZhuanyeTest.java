/*
 * Robolectric tests for the 专业 tab, signed in before each test, that open screens, wait for lists
 * loaded from a StubServer and assert on the texts of rows on screen. The failure tests break the
 * server or one endpoint, check the toast or footer, start a fresh StubServer and ask again,
 * expecting the same page back rather than a skipped one. The private helpers at the end see and
 * touch only the rows currently attached to a RecyclerView, so tests scroll a row into view before
 * reading or tapping it. Each helper idles briefly first so that pending loads and layouts can
 * settle.
 */
package com.zaltedor.mycollege;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import com.zaltedor.mycollege.ZhuanyeFrag.zhuanye.ZhuanYeActivity;
import com.zaltedor.mycollege.ZhuanyeFrag.zhuanyeType.Zhuanye_typeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 专业 tab: 学科门类 grid, 专业类 and 专业 lists, discipline reports and the college search. */
public class ZhuanyeTest extends AppTest {
    /**
     * Runs before every test, so each test starts signed in as the same user.
     */
    @Before
    public void signIn() throws Exception {
        loginAs("u1000000001");
    }

    @Test
    public void menleiGridShowsThe13CategoriesInCodeOrder() {
        RecyclerView grid = openTab(R.id.tab_zhuanye).findViewById(R.id.lrv_menlei);
        // The cells arrive asynchronously, so the test waits for all 13 before reading them. Index
        // 7 holding 08 shows the cells are in code order with no gaps.
        waitFor(() -> texts(grid, R.id.tv_typeId).size() == 13);
        List<String> cells = texts(grid, R.id.tv_typeId);
        assertEquals("01哲学", cells.get(0));
        assertEquals("08工学", cells.get(7));
        assertEquals("13艺术学", cells.get(12));
    }

    @Test
    public void aMenleiOpensItsZhuanyeTypes() {
        Activity types = openTypes("08工学");
        assertEquals("学科门类：工学", ((TextView) types.findViewById(R.id.tv_bar_title)).getText().toString());
        // The whole list is compared, so all four rows must fit on screen, since texts only reads
        // attached rows.
        assertEquals(Arrays.asList("机械类", "电子信息类", "计算机类", "土木类"),
                texts(types.findViewById(R.id.lrv_zhuanyeType), R.id.tv_zhuanyeTypeName));
    }

    @Test
    public void aFailedZhuanyeTypeListLoadsOnTheNextPull() throws Exception {
        RecyclerView grid = openTab(R.id.tab_zhuanye).findViewById(R.id.lrv_menlei);
        waitFor(() -> texts(grid, R.id.tv_typeId).contains("08工学"));
        // With the endpoint removed before the tap, the first load of the 专业类 list fails, and the
        // failure shows as the toast awaited below.
        server.remove("zhuanye_type.php");
        tap(grid, R.id.tv_typeId, "08工学");
        LRecyclerView list = nextStarted().findViewById(R.id.lrv_zhuanyeType);
        waitFor(() -> "网络响应失败！".equals(toast()));
        // A fresh StubServer replaces the field, and a manual refresh must then bring in all four
        // rows, so a failed first load must not leave the list stuck.
        server = StubServer.start();
        list.refresh();
        waitFor(() -> texts(list, R.id.tv_zhuanyeTypeName).size() == 4);
    }

    @Test
    public void aZhuanyeTypeOpensItsMajorsPageByPage() {
        RecyclerView types = openTypes("08工学").findViewById(R.id.lrv_zhuanyeType);
        tap(types, R.id.tv_zhuanyeTypeName, "计算机类");
        Activity majors = nextStarted();
        assertTrue(majors instanceof ZhuanYeActivity);
        assertEquals("学科门类：工学 --> 专业类别：计算机类",
                ((TextView) majors.findViewById(R.id.tv_bar_title)).getText().toString());
        RecyclerView list = majors.findViewById(R.id.lrv_zhuanye);
        // rows counts adapter items, so the footer adds one: a full first page gives 20 + 1 = 21.
        waitFor(() -> rows(list) == 20 + 1); // first page of 20, and the load-more footer
        assertEquals("080901", texts(list, R.id.tv_planId).get(0));
        loadMore(list);
        // The second page adds only one major, so this category holds 21 majors in total.
        waitFor(() -> rows(list) == 21 + 1);
        // The 21st row is below the visible rows, and texts can only read it once it is scrolled
        // into view.
        list.scrollToPosition(rows(list) - 1);
        waitFor(() -> texts(list, R.id.tv_zhuanyeName).contains("软件测试"));
    }

    @Test
    public void aFailedMajorsPageIsAskedForAgain() throws Exception {
        RecyclerView types = openTypes("08工学").findViewById(R.id.lrv_zhuanyeType);
        tap(types, R.id.tv_zhuanyeTypeName, "计算机类");
        RecyclerView list = nextStarted().findViewById(R.id.lrv_zhuanye);
        waitFor(() -> rows(list) == 20 + 1);
        // With the server stopped, the page-2 request fails at the connection stage, which has its
        // own toast text.
        server.stop();
        loadMore(list);
        waitFor(() -> "建立网络响应失败！".equals(toast()));
        server = StubServer.start();
        loadMore(list);
        // A single retry yielding 21 rows shows that the failed request did not advance the page
        // number.
        waitFor(() -> rows(list) == 21 + 1); // page 2 again, not page 3
    }

    @Test
    public void reportListPagesThroughTheDisciplines() {
        RecyclerView report = openTab(R.id.tab_zhuanye).findViewById(R.id.lrv_report);
        // One header, the first 10 disciplines and the footer: 12 adapter items.
        waitFor(() -> rows(report) == 1 + 10 + 1); // the 门类 header, 10 disciplines, the footer
        report.scrollToPosition(1);
        // texts skips rows without tv_xuekeName, so the header is left out and index 0 is the
        // first discipline.
        assertEquals("哲学", texts(report, R.id.tv_xuekeName).get(0));
        loadMore(report);
        waitFor(() -> rows(report) == 1 + 13 + 1);
        report.scrollToPosition(rows(report) - 1);
        waitFor(() -> texts(report, R.id.tv_xuekeName).contains("管理科学与工程"));
    }

    @Test
    public void aFailedReportPageIsAskedForAgain() throws Exception {
        RecyclerView report = openTab(R.id.tab_zhuanye).findViewById(R.id.lrv_report);
        waitFor(() -> rows(report) == 1 + 10 + 1);
        server.stop();
        loadMore(report);
        // The footer no longer saying 加载中 shows that the failed request has settled.
        waitFor(() -> !loading(report));
        server = StubServer.start();
        AtomicInteger asked = new AtomicInteger();
        // This reply holds only the flag. The counter proves that the second request reached the
        // server, so the wait below does not pass before it is answered.
        server.api("get_xueke_report_list.php", r -> {
            asked.incrementAndGet();
            return StubServer.flag("1"); // neither recordTotal nor data
        });
        loadMore(report);
        waitFor(() -> asked.get() == 1 && !loading(report));
        server = StubServer.start();
        loadMore(report);
        // After two failed attempts, page 2 still arrives, adding the last 3 disciplines for 13 in
        // all.
        waitFor(() -> rows(report) == 1 + 13 + 1); // page 2 again
    }

    @Test
    public void aDisciplineOpensItsCollegesOrTheEmptyState() throws Exception {
        RecyclerView report = openTab(R.id.tab_zhuanye).findViewById(R.id.lrv_report);
        waitFor(() -> rows(report) == 1 + 10 + 1);
        report.scrollToPosition(2);
        // Deleting every report row for 0101 leaves 哲学 with no colleges, so its dialog must show
        // the empty state.
        server.update("DELETE FROM xueke_report WHERE xueke_id = ?", "0101");
        tap(report, R.id.tv_xuekeName, "哲学");
        Dialog empty = ShadowDialog.getLatestDialog();
        assertEquals("哲学", ((TextView) empty.findViewById(R.id.tv_xuekeName)).getText().toString());
        waitFor(() -> empty.findViewById(R.id.emptyForm).getVisibility() == View.VISIBLE);
        // The back icon must close the dialog before the next discipline is tapped.
        click(empty.getWindow().getDecorView(), R.id.iv_goBack);
        assertFalse(empty.isShowing());

        tap(report, R.id.tv_xuekeName, "应用经济学");
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView colleges = dialog.findViewById(R.id.lrv_college);
        waitFor(() -> texts(colleges, R.id.tv_scName).size() == 2);
        // Rows are ordered by result, so A- comes before B+.
        assertEquals(Arrays.asList("西安交通大学", "西北大学"), texts(colleges, R.id.tv_scName)); // by result
        assertEquals(Arrays.asList("A-", "B+"), texts(colleges, R.id.tv_class));
        assertEquals(View.GONE, dialog.findViewById(R.id.emptyForm).getVisibility());
    }

    @Test
    public void searchACollegeAndSeeItsResultsPerDiscipline() {
        Activity main = openTab(R.id.tab_zhuanye);
        EditText search = main.findViewById(R.id.et_search);
        // A name with no match shows the warning and hides the result list. Tapping the warning
        // then dismisses the popup.
        View popup = searchFor(search, "不存在的院校");
        waitFor(() -> popup.findViewById(R.id.tv_warning).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, popup.findViewById(R.id.lv_search).getVisibility());
        click(popup, R.id.tv_warning);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The spaces around the query must not stop it from matching the three colleges.
        View found = searchFor(search, " 西北 ");
        RecyclerView list = found.findViewById(R.id.lv_search);
        waitFor(() -> rows(list) == 1 + 3 + 1); // the count header, 西北大学, 西北工业大学, 西北政法大学, the footer
        assertEquals("共发现3条记录", ((TextView) found.findViewById(R.id.tv_title)).getText().toString());
        tap(list, R.id.tv_collegeName, "西北工业大学");
        // Picking a college closes the search popup and opens that college's results dialog.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("西北工业大学", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView results = dialog.findViewById(R.id.lv_reportList);
        waitFor(() -> rows(results) == 1 + 5 + 1);
        // The first three results come in ascending discipline id.
        assertEquals(Arrays.asList("0701", "0801", "0802"), texts(results, R.id.tv_xID).subList(0, 3));
        assertEquals(Arrays.asList("数学", "力学", "机械工程"), texts(results, R.id.tv_xName).subList(0, 3));
        assertEquals(Arrays.asList("B", "A-", "A-"), texts(results, R.id.tv_class).subList(0, 3));
    }

    @Test
    public void aFailedSearchOrResultsPageIsAskedForAgainFromTheFooter() throws Exception {
        EditText search = openTab(R.id.tab_zhuanye).findViewById(R.id.et_search);
        // A -1 flag makes the search fail, and the failure is reported by exactly one toast.
        server.api("school_search_from_report.php", r -> StubServer.flag("-1"));
        RecyclerView list = searchFor(search, " 西北 ").findViewById(R.id.lv_search);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        server = StubServer.start();
        // After the server is restarted, the retry footer asks for page 1 again.
        retryFooter(list).performClick();
        waitFor(() -> rows(list) == 1 + 3 + 1); // page 1 again
        server.api("get_report_result.php", r -> StubServer.flag("-1"));
        tap(list, R.id.tv_collegeName, "西北工业大学");
        RecyclerView results = ShadowDialog.getLatestDialog().findViewById(R.id.lv_reportList);
        // The footer is fetched while the results endpoint still fails, and clicked only after the
        // restart.
        View retry = retryFooter(results);
        server = StubServer.start();
        retry.performClick();
        waitFor(() -> rows(results) == 1 + 5 + 1);
    }

    /** From the 专业 tab, taps a 门类 cell and returns the 专业类 list it opens, loaded. */
    private static Activity openTypes(String cell) {
        RecyclerView grid = openTab(R.id.tab_zhuanye).findViewById(R.id.lrv_menlei);
        waitFor(() -> texts(grid, R.id.tv_typeId).contains(cell));
        tap(grid, R.id.tv_typeId, cell);
        Activity types = nextStarted();
        // A 门类 tap must start the 专业类 activity, not some other screen.
        assertTrue(types instanceof Zhuanye_typeActivity);
        // Waiting for at least one type name means the first page has loaded before the caller
        // reads the list.
        waitFor(() -> !texts(types.findViewById(R.id.lrv_zhuanyeType), R.id.tv_zhuanyeTypeName).isEmpty());
        return types;
    }

    /** Types the text and taps the search icon at the right end of the box; returns the popup's view. */
    private static View searchFor(EditText search, String text) {
        search.setText(text);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is dispatched, 2 px from the right edge and 5 px from the top, so the
        // touch lands on the icon area.
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, search.getWidth() - 2, 5, 0));
        idle(50);
        // The application's latest popup is taken to be the one the search just opened, so it must
        // be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Scrolls to the end of the list, which asks for the next page. */
    private static void loadMore(RecyclerView list) {
        // Scrolling to the last adapter position brings the load-more footer on screen, which is
        // what asks for the next page.
        list.scrollToPosition(rows(list) - 1);
        idle(50);
    }

    /** Whether the list's load-more footer, on screen, says that a page is loading. */
    private static boolean loading(RecyclerView list) {
        // The footer is the last adapter item. If it is not laid out, the holder is null, no hints
        // are found and the method reports not loading.
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(rows(list) - 1);
        ArrayList<View> hints = new ArrayList<>();
        if (footer != null) {
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains 加载中, ignoring case.
            footer.itemView.findViewsWithText(hints, "加载中", View.FIND_VIEWS_WITH_TEXT);
        }
        return !hints.isEmpty();
    }

    /** Taps the row whose view with the given id shows the text. */
    private static void tap(RecyclerView list, int id, String text) {
        idle(20);
        // Only attached rows are searched, and the first row whose text matches exactly is
        // clicked. A row scrolled off screen fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            if (tv != null && tv.getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                idle(50);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts of the views with the given id in the rows on screen, in order. */
    private static List<String> texts(RecyclerView list, int id) {
        idle(20);
        List<String> texts = new ArrayList<>();
        // Rows lacking the view, such as headers and footers, are skipped, so the indexes count
        // matching rows only.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            if (tv != null) {
                texts.add(tv.getText().toString());
            }
        }
        return texts;
    }
}
