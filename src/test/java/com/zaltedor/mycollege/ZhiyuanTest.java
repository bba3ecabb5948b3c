/*
 * Exercises the 志愿 tab and the activities and dialogs it opens. It covers choosing the category,
 * announcements, yearly score data, the score-and-rank college search with its filter and its
 * limit for unregistered users, saved college lists edited by drag and swipe, and the once-a-day
 * AI match. tab() logs in, writes users.student_type on the server before opening the tab, and
 * waits for contentForm to show. Dialogs are picked up with ShadowDialog and next(), activities
 * with nextStarted or the shadow application. Drag and swipe are driven by calling the list's
 * ItemTouchHelper callback directly, found through reflection.
 */
package com.zaltedor.mycollege;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zaltedor.mycollege.MainForm.MainActivity;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.FindCollegeByPlanIdActivity;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi.FindCollegeByConditionActivity;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi.TouDangLineActivity;
import com.zaltedor.mycollege.ZhiyuanFragment.Zhiyuan_get_search_list_Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 志愿 tab (ZyuanFragment) and the screens it opens, against the stand-in server. */
public class ZhiyuanTest extends AppTest {

    /** MainActivity on the 志愿 tab for a user whose category is set, once its content is built. */
    private MainActivity tab(String userId, String type) throws Exception {
        loginAs(userId);
        // The category is written before openTab, so the tab loads this value rather than the one
        // the seed holds.
        server.update("UPDATE users SET student_type = ? WHERE user_id = ?", type, userId);
        MainActivity main = openTab(R.id.tab_zhiyuan);
        // contentForm becomes visible only once the tab has its category and has built its
        // content.
        waitFor(() -> main.findViewById(R.id.contentForm).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Scrolls to the end of an LRecyclerView, so that it asks for its next page. */
    private static void scrollToEnd(RecyclerView list) {
        // The last adapter position includes the footer, so this reaches the real end of the list;
        // idle lets the scroll and the page request run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(100);
    }

    /** The latest dialog once it is another than the one given. */
    private static Dialog next(Dialog before) {
        // The comparison is by identity. If the click opens no new dialog, this wait never
        // succeeds.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Types score and rank into the 输入分数位次 dialog and submits it. */
    private static void enterScore(MainActivity main, String score, String position) {
        // The newest dialog is noted before the click, so next() can tell the score dialog apart
        // from any earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(main.findViewById(R.id.contentForm), R.id.input);
        Dialog input = next(before);
        ((EditText) input.findViewById(R.id.et_score)).setText(score);
        ((EditText) input.findViewById(R.id.et_position)).setText(position);
        // The submit is searched from its own root view, that is, the dialog's window.
        click(input.findViewById(R.id.tv_submit).getRootView(), R.id.tv_submit);
    }

    /** The condition search that the 输入分数位次 dialog starts, once its first page is shown. */
    private FindCollegeByConditionActivity search(MainActivity main, String score, String position) {
        enterScore(main, score, position);
        // The dialog's submit starts FindCollegeByConditionActivity. content_form shows once its
        // first page has loaded.
        FindCollegeByConditionActivity fc = (FindCollegeByConditionActivity) nextStarted();
        waitFor(() -> fc.findViewById(R.id.content_form).getVisibility() == View.VISIBLE);
        return fc;
    }

    private static String header(FindCollegeByConditionActivity fc) {
        RecyclerView list = fc.findViewById(R.id.lrv_collegeList);
        // Row 0 is the list's header; its title carries the line with the adjusted score and the
        // number of colleges.
        return text(row(list, 0), R.id.tv_title);
    }

    /** The drag-and-swipe callback the code attached to a list. */
    private static ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        // An ItemTouchHelper attached to a RecyclerView adds itself as an item decoration, so it
        // is found among them. Its mCallback field is private and is read by reflection.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                return (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no ItemTouchHelper");
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        return list.getChildViewHolder(row(list, position));
    }

    /** The plan id of the college that a tap on the row opens. */
    private static String opened(View row) {
        row.performClick();
        // getNextStartedActivity takes the next started Intent off Robolectric's queue, so each
        // call sees the activity started by this tap.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("planId");
    }

    /** The 我的志愿单 dialog of the VIP user, with the two seeded cases. */
    private RecyclerView caseList() throws Exception {
        // u1000000002 with category 0 is the user whose two cases are seeded.
        MainActivity main = tab("u1000000002", "0");
        click(main.findViewById(R.id.contentForm), R.id.list);
        RecyclerView cases = ShadowDialog.getLatestDialog().findViewById(R.id.lv_caseList);
        waitFor(() -> rows(cases) == 2);
        return cases;
    }

    @Test
    public void categoryIsChosenWhenUnsetThenRead() throws Exception {
        loginAs("u1000000001");
        MainActivity main = openTab(R.id.tab_zhiyuan);
        // With no category set, the title reports it unset, and a chooser dialog is shown.
        waitFor(() -> "陕西省未设置类别考生".equals(text(main, R.id.tv_title)));
        // The 我的 tab asks too (four kinds); the 志愿 chooser is the one with two.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView().getCount() == 2) {
                // Item 0 of the two-item chooser is 文史类, stored as student_type 0.
                shadowOf((AlertDialog) dialog).clickOnItem(0);
            }
        }
        waitFor(() -> main.findViewById(R.id.contentForm).getVisibility() == View.VISIBLE);
        assertEquals("陕西省文史类考生", text(main, R.id.tv_title));
        assertEquals("0", server.row("SELECT student_type FROM users WHERE user_id = 'u1000000001'").getString("student_type"));

        // 我的's 艺术类理科 (3) reads as 理工类 here.
        assertEquals("陕西省理工类考生", text(tab("u1000000001", "3"), R.id.tv_title));
    }

    @Test
    public void announcementsPageAndOpen() throws Exception {
        MainActivity main = tab("u1000000001", "0");
        LRecyclerView list = main.findViewById(R.id.lrv_content);
        // The first page holds 20 announcements.
        waitFor(() -> inner(list) == 20);
        // A page that did not come is asked for again by a tap on the footer's retry.
        server.stop();
        scrollToEnd(list);
        waitFor(() -> "建立网络连接失败！".equals(toast()));
        View retry = retryFooter(list);
        server = StubServer.start();
        retry.performClick();
        // The retried page brings the remaining five, 25 in all.
        waitFor(() -> inner(list) == 25);

        // Row 1 is the newest announcement, issue 25.
        row(list, 1).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("招生宣传第25期：院校招生简章", text(notice.findViewById(R.id.ib_close).getRootView(), R.id.tv_title));
        // The title is shown at once, while the body arrives later and is awaited.
        waitFor(() -> text(notice.findViewById(R.id.ib_close).getRootView(), R.id.tv_content).contains("本期介绍院校的招生计划"));
    }

    @Test
    public void yearlyScoreLinesAndAdmissionTablesOpenACollege() throws Exception {
        MainActivity main = tab("u1000000001", "0");
        LRecyclerView list = main.findViewById(R.id.lrv_content);
        View header = row(list, 0);
        // The year is taken from the first four characters of the header's secondTitle, so the
        // test works whatever year is seeded.
        String year = text(header, R.id.secondTitle).substring(0, 4);
        Dialog before = ShadowDialog.getLatestDialog();
        click(header, R.id.second);
        View data = next(before).findViewById(R.id.ib_close).getRootView();
        assertEquals("陕西省" + year + "文史类招生信息", text(data, R.id.tv_title));

        click(data, R.id.scoreForm);
        Dialog lines = ShadowDialog.getLatestDialog();
        ListView scoreLines = lines.findViewById(R.id.list_scoreLine);
        // Four batch lines; the first is 本科一批 at 506.
        waitFor(() -> scoreLines.getAdapter() != null && scoreLines.getAdapter().getCount() == 4);
        assertEquals("本科一批", ((TextView) scoreLines.getAdapter().getView(0, null, scoreLines).findViewById(R.id.tv_batch)).getText());
        assertEquals("506", ((TextView) scoreLines.getAdapter().getView(0, null, scoreLines).findViewById(R.id.tv_score)).getText());
        // All rows laid out, not just the first: the dialog gives the list a real height.
        waitFor(() -> scoreLines.getChildCount() == 4);

        click(data, R.id.first);
        LRecyclerView table = ShadowDialog.getLatestDialog().findViewById(R.id.lrv_information);
        // The admission table pages by 20; scrolling to the end brings a second page, making 40.
        waitFor(() -> inner(table) == 20);
        scrollToEnd(table);
        waitFor(() -> inner(table) == 40);
        View first = row(table, 0);
        assertEquals("5001", text(first, R.id.tv_planId));
        // The first row is plan 5001 with a score gap of 127.
        assertEquals("127", text(first, R.id.tv_scoreGap));
        first.performClick();
        Activity college = nextStarted();
        assertEquals(FindCollegeByPlanIdActivity.class, college.getClass());
        // blank hides once the college's data has loaded.
        waitFor(() -> college.findViewById(R.id.blank).getVisibility() == View.GONE);
        assertEquals("渭水师范大学1号", text(college, R.id.tv_collegeName));
        assertEquals("陕西招生代码：5001", text(college, R.id.tv_schoolCode));
        ListView past = college.findViewById(R.id.list_wenShi);
        // list_wenShi fills with three rows for this college.
        waitFor(() -> past.getAdapter() != null && past.getAdapter().getCount() == 3);
    }

    @Test
    public void scoreAndRankOpenTheMatchedColleges() throws Exception {
        MainActivity main = tab("u1000000002", "0");
        enterScore(main, "", "6000");
        // An empty score is refused with a toast, and the search is not started.
        assertEquals("输入内容不能为空！", toast());

        FindCollegeByConditionActivity fc = search(main, "500", "6000");
        // The entered score travels as the user_score extra, and also shows in tv_input.
        assertEquals("500", fc.getIntent().getStringExtra("user_score"));
        assertEquals("分数：500，位次：6000", text(fc, R.id.tv_input));
        // At rank 6000 the reference year's score is 520; 59 colleges are reached by the rank, of which
        // only 54 by that score alone.
        assertEquals("折算分数：520；共有59所学校符合条件。", header(fc));
        assertEquals(59, inner(fc.findViewById(R.id.lrv_collegeList)));
    }

    @Test
    public void filterDialogNarrowsTheColleges() throws Exception {
        FindCollegeByConditionActivity fc = search(tab("u1000000002", "0"), "500", "6000");
        click(fc.findViewById(R.id.content_form).getRootView(), R.id.bt_condition);
        Dialog conditions = ShadowDialog.getLatestDialog();
        // Batch row 1, the sw_shan switch and property row 1 are changed; tv_ok then reruns the
        // search with these choices.
        row(conditions.findViewById(R.id.lv_batch), 1).performClick();
        conditions.findViewById(R.id.sw_shan).performClick();
        row(conditions.findViewById(R.id.lv_property_list), 1).performClick();
        click(conditions.findViewById(R.id.tv_ok).getRootView(), R.id.tv_ok);
        // The filter leaves 2 of the 59 colleges. The adjusted score 520 does not change, since
        // the rank does not.
        waitFor(() -> header(fc).equals("折算分数：520；共有2所学校符合条件。"));
        View first = row(fc.findViewById(R.id.lrv_collegeList), 1);
        assertEquals("5036", text(first, R.id.tv_planId));
        assertEquals("本科一批", text(first, R.id.tv_batch));
    }

    @Test
    public void conditionListHighlightsPerRowAndGoesOnAfterFailures() throws Exception {
        MainActivity main = tab("u1000000002", "0");
        // Without this api the college type list fails, and the rest of the test shows the search
        // still works.
        server.remove("get_college_type_list.php");
        FindCollegeByConditionActivity fc = search(main, "620", "1000");
        // At score 620 and rank 1000, the adjusted score stays 620, and 139 colleges match.
        assertEquals("折算分数：620；共有139所学校符合条件。", header(fc));
        LRecyclerView list = fc.findViewById(R.id.lrv_collegeList);
        // The top rows are reached by the score alone ("1"), those further down by the rank ("0"):
        // rows reused down there show the highlight of their own item only.
        for (int p = 1; p <= 20; p++) {
            // Visiting rows 1 to 20 moves the list down to the rows reached by rank.
            row(list, p);
        }
        int red = fc.getColor(R.color.myred);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only college rows have tv_minScore, so the header and the footer are skipped.
            if (row.findViewById(R.id.tv_minScore) != null) {
                // Each row reached by rank has its min position in red and its min score not in
                // red.
                assertEquals(red, ((TextView) row.findViewById(R.id.tv_minPosition)).getCurrentTextColor());
                assertFalse(red == ((TextView) row.findViewById(R.id.tv_minScore)).getCurrentTextColor());
            }
        }

        // A failed save of the ticked colleges leaves the pages as they are.
        server.remove("upload_user_case.php");
        click(row(list, 1), R.id.mycb);
        click(fc.findViewById(R.id.content_form).getRootView(), R.id.fb_case);
        // fb_case opens the list of ticked colleges; its tv_save opens the dialog asking for the
        // list's name.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).getRootView(), R.id.tv_save);
        Dialog sure = ShadowDialog.getLatestDialog();
        ((EditText) sure.findViewById(R.id.et_caseName)).setText("方案");
        click(sure.findViewById(R.id.tv_Submit).getRootView(), R.id.tv_Submit);
        waitFor(() -> "网络响应失败！".equals(toast()));

        // The next page fails, then comes when the list is scrolled again.
        ShadowToast.reset();
        server.stop();
        // Reaching row 80 asks for the next page, which fails while the server is stopped; the
        // list keeps its 80 rows.
        row(list, 80);
        waitFor(() -> "网络响应失败！".equals(toast()) && inner(list) == 80);

        server = StubServer.start();
        scrollToEnd(list);
        // With the server back, scrolling again loads the rest, up to 139.
        waitFor(() -> inner(list) == 139);
        // The type list never came, and the filter dialog still asks for all types.
        click(fc.findViewById(R.id.content_form).getRootView(), R.id.bt_condition);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).getRootView(), R.id.tv_ok);
        // Applying the filter unchanged reloads the search, and the list holds 80 rows again.
        waitFor(() -> fc.findViewById(R.id.content_form).getVisibility() == View.VISIBLE && inner(list) == 80);
    }

    @Test
    public void touDangLinePageThatFailedIsAskedForAgain() throws Exception {
        loginAs("u1000000001");
        // The stand-in server has no 投档线 table: this one has 45 rows, in pages of 40.
        StubServer.Api table = r -> {
            JSONArray data = new JSONArray();
            // Page p yields indexes from (p-1)*40 up to min(p*40, 45): page 1 gives 0 to 39, page
            // 2 gives 40 to 44. A missing page parameter counts as 1. Ids run from 5001 + i.
            for (int i = (r.num("page", 1) - 1) * 40; i < Math.min(r.num("page", 1) * 40, 45); i++) {
                data.put(new JSONObject().put("id", "" + (5001 + i)).put("scName", "院校" + i)
                        .put("minScore", "600").put("minPosition", "100").put("scoreGap", "10"));
            }
            // Every page carries recordTotal 45 and isRegister true along with its rows.
            return StubServer.flag("1").put("recordTotal", 45).put("isRegister", true).put("data", data);
        };
        server.api("toudang_line.php", table);
        // The activity takes year, province, category and batch as string extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouDangLineActivity.class).putExtra("year", "2024")
                .putExtra("sheng", "陕西省").putExtra("type", "文史类").putExtra("batch", "本科一批");
        LRecyclerView list = start(TouDangLineActivity.class, intent).findViewById(R.id.lrv_firstBatch);
        waitFor(() -> inner(list) == 40);
        // Page 2 is now answered with flag -1, which the app toasts as 执行错误！.
        server.api("toudang_line.php", r -> StubServer.flag("-1"));
        scrollToEnd(list);
        waitFor(() -> "执行错误！".equals(toast()));
        // Without the api, the retry fails in another way, with the 网络响应失败！ toast.
        server.remove("toudang_line.php");
        retryFooter(list).performClick();
        waitFor(() -> "网络响应失败！".equals(toast()));
        // With the handler back, the retry brings page 2's five rows: 40 + 5 = 45.
        server.api("toudang_line.php", table);
        retryFooter(list).performClick();
        waitFor(() -> inner(list) == 45); // page 2 again, from the footer's retry
    }

    @Test
    public void unregisteredUserSeesThreeColleges() throws Exception {
        FindCollegeByConditionActivity fc = search(tab("u1000000001", "0"), "500", "6000");
        assertEquals("折算分数：520；共有59所学校符合条件，未注册用户，只列出3所学校，请在‘我的’标签中注册，注册后不受限制。", header(fc));
        LRecyclerView list = fc.findViewById(R.id.lrv_collegeList);
        assertEquals(3, inner(list));
        // Next pages are asked for (as soon as the list is laid out or moved), and once one is in, the
        // footer's hint (in the row's frame) goes and no row is added.
        TextView hint = (TextView) ((ViewGroup) ((ViewGroup) row(list, rows(list) - 1)).getChildAt(0)).getChildAt(0);
        // currentPage is private and is read by reflection inside the wait.
        Field page = FindCollegeByConditionActivity.class.getDeclaredField("currentPage");
        page.setAccessible(true);
        waitFor(() -> {
            try {
                return page.getInt(fc) >= 2 && hint.getVisibility() != View.VISIBLE;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Even after further pages have loaded, the unregistered user still sees only 3 rows.
        assertEquals(3, inner(list));
    }

    @Test
    public void tickedCollegesAreSavedAsANamedList() throws Exception {
        FindCollegeByConditionActivity fc = search(tab("u1000000002", "0"), "500", "6000");
        LRecyclerView list = fc.findViewById(R.id.lrv_collegeList);
        // Rows 1 and 3 are ticked, and tv_top counts them: 2.
        click(row(list, 1), R.id.mycb);
        click(row(list, 3), R.id.mycb);
        assertEquals("2", text(fc, R.id.tv_top));
        click(fc.findViewById(R.id.content_form).getRootView(), R.id.fb_case);
        View chosen = ShadowDialog.getLatestDialog().findViewById(R.id.ib_close).getRootView();
        RecyclerView ticked = chosen.findViewById(R.id.lv_list);
        // Moving item 0 over item 1 swaps the two ticked colleges, so 5034 comes first.
        touchCallback(ticked).onMove(ticked, holder(ticked, 0), holder(ticked, 1));
        assertEquals("5034", opened(row(ticked, 0)));
        click(chosen, R.id.tv_save);
        Dialog sure = ShadowDialog.getLatestDialog();
        ((EditText) sure.findViewById(R.id.et_caseName)).setText("我的 方案!");
        click(sure.findViewById(R.id.tv_Submit).getRootView(), R.id.tv_Submit);
        // A successful save finishes the search activity.
        waitFor(fc::isFinishing);
        assertEquals("志愿表保存成功", toast());
        String caseid = server.row("SELECT caseid FROM zy_cases WHERE casename = '我的方案' AND uid = 'u1000000002'").getString("caseid");
        // noid follows the dragged order: 5034 first, then 5032.
        assertEquals("[1 5034 公办, 2 5032 公办]", server.rows("SELECT noid, college_id, college_property FROM zy_case_items"
                + " WHERE caseid = ? ORDER BY noid", caseid).stream()
                .map(r -> r.opt("noid") + " " + r.opt("college_id") + " " + r.opt("college_property")).toList().toString());
    }

    @Test
    public void savedListOpensReordersLosesACollegeAndSaves() throws Exception {
        RecyclerView cases = caseList();
        // Case 0 is 稳妥方案; case 1, 冲刺方案, is opened next and is seedcase0000000000a1 in the table.
        assertEquals("稳妥方案", text(row(cases, 0), R.id.tv_caseName));
        row(cases, 1).performClick();
        Dialog show = ShadowDialog.getLatestDialog();
        RecyclerView colleges = show.findViewById(R.id.lv_showList);
        waitFor(() -> rows(colleges) == 3);
        View first = row(colleges, 0);
        assertEquals("冲刺方案", text(show.findViewById(R.id.ib_close).getRootView(), R.id.tv_title));
        // Plan, property, score, rank and reference year of its first college.
        assertEquals("5001 公办 637 150 2025", text(first, R.id.tv_planId) + " " + text(first, R.id.property) + " "
                + text(first, R.id.score) + " " + text(first, R.id.ranking) + " " + text(first, R.id.referenceYear));

        ItemTouchHelper.Callback callback = touchCallback(colleges);
        // After the move, 5001 sits in row 1.
        callback.onMove(colleges, holder(colleges, 0), holder(colleges, 1));
        assertEquals("5001", opened(row(colleges, 1)));
        // Swiping row 2 removes that college; idle lets the removal finish.
        callback.onSwiped(holder(colleges, 2), ItemTouchHelper.END);
        idle(100);
        assertEquals("5002", opened(row(colleges, 0)));
        // 5002 now leads, and tv_top shows the two colleges left.
        assertEquals("2", text(show.findViewById(R.id.ib_close).getRootView(), R.id.tv_top));
        // Closing with ib_close saves the changes and toasts 变动已保存.
        click(show.findViewById(R.id.ib_close).getRootView(), R.id.ib_close);
        waitFor(() -> "变动已保存".equals(toast()));
        // The remaining items are renumbered 1 and 2 in their new order.
        assertEquals("[1 5002 长安财经学院2号 634, 2 5001 渭水师范大学1号 637]", server.rows("SELECT noid, college_id, college_name, score"
                + " FROM zy_case_items WHERE caseid = 'seedcase0000000000a1' ORDER BY noid").stream()
                .map(r -> r.opt("noid") + " " + r.opt("college_id") + " " + r.opt("college_name") + " " + r.opt("score")).toList().toString());

        // The other case's list is empty when it opens and fills with its two colleges afterwards.
        cases.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView other = ShadowDialog.getLatestDialog().findViewById(R.id.lv_showList);
        assertEquals(0, rows(other));
        waitFor(() -> rows(other) == 2);
    }

    @Test
    public void savedListsAreDeleted() throws Exception {
        RecyclerView cases = caseList();
        // Swiping case 1 to START deletes seedcase0000000000a1 on the server. The wait wraps the
        // query's checked exception.
        touchCallback(cases).onSwiped(holder(cases, 1), ItemTouchHelper.START);
        waitFor(() -> {
            try {
                return server.row("SELECT caseid FROM zy_cases WHERE caseid = 'seedcase0000000000a1'") == null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(1, rows(cases));

        row(cases, 0).performClick();
        Dialog show = ShadowDialog.getLatestDialog();
        RecyclerView colleges = show.findViewById(R.id.lv_showList);
        waitFor(() -> rows(colleges) == 2);
        ItemTouchHelper.Callback callback = touchCallback(colleges);
        // Both colleges of the remaining case are swiped away before closing it.
        callback.onSwiped(holder(colleges, 1), ItemTouchHelper.END);
        callback.onSwiped(holder(colleges, 0), ItemTouchHelper.END);
        click(show.findViewById(R.id.ib_close).getRootView(), R.id.ib_close);
        // A case left with no colleges is removed as a whole: the case list empties, the zy_cases
        // row goes, and no items remain.
        waitFor(() -> rows(cases) == 0);
        assertNull(server.row("SELECT caseid FROM zy_cases WHERE caseid = 'seedcase0000000000a2'"));
        assertEquals(0, server.rows("SELECT * FROM zy_case_items").size());
    }

    @Test
    public void aiMatchOnceADayWithCountsAndResultLists() throws Exception {
        MainActivity main = tab("u1000000001", "0");
        click(main.findViewById(R.id.contentForm), R.id.ai_search);
        View ai = ShadowDialog.getLatestDialog().findViewById(R.id.fb_back).getRootView();
        // No score is stored yet, so the comment reads 0分，0位次, and a match is refused.
        waitFor(() -> text(ai, R.id.tv_comment).equals("0分，0位次"));
        click(ai, R.id.bt_submit);
        assertEquals("分数或位次为零，请输入！", toast());

        click(ai, R.id.tv_input);
        Dialog score = ShadowDialog.getLatestDialog();
        ((EditText) score.findViewById(R.id.et_score)).setText("500");
        ((EditText) score.findViewById(R.id.et_position)).setText("0");
        click(score.findViewById(R.id.tv_submit).getRootView(), R.id.tv_submit);
        // A rank of 0 is refused with its own toast.
        assertEquals("输入内容不能为空或是0！", toast());
        ((EditText) score.findViewById(R.id.et_position)).setText("6000");
        click(score.findViewById(R.id.tv_submit).getRootView(), R.id.tv_submit);
        waitFor(() -> text(ai, R.id.tv_comment).equals("500分，6000位次"));
        // The entered score is stored in zy_user_scores, and it can be entered only once a day.
        assertEquals(6000, server.row("SELECT position FROM zy_user_scores WHERE user_id = 'u1000000001'").getInt("position"));
        click(ai, R.id.tv_input);
        assertEquals("每天只能输入一次！", toast());

        click(ai, R.id.bt_submit);
        View result = ShadowDialog.getLatestDialog().findViewById(R.id.form1).getRootView();
        // Waits on the third count, then reads the first two: 8, 12 and 28 colleges.
        waitFor(() -> text(result, R.id.tv_count3).equals("共有28所学校"));
        assertEquals("共有8所学校", text(result, R.id.tv_count1));
        assertEquals("共有12所学校", text(result, R.id.tv_count2));
        for (int band = 1; band <= 3; band++) {
            // Each band opens Zhiyuan_get_search_list_Activity with user_position 6000; it lists
            // as many colleges as its count and hides its progress bar.
            click(result, band == 1 ? R.id.form1 : band == 2 ? R.id.form2 : R.id.form3);
            Activity list = nextStarted();
            assertTrue(list instanceof Zhiyuan_get_search_list_Activity);
            assertEquals(6000, list.getIntent().getIntExtra("user_position", 0));
            LRecyclerView colleges = list.findViewById(R.id.lrv_collegeList);
            int expected = band == 1 ? 8 : band == 2 ? 12 : 28;
            waitFor(() -> inner(colleges) == expected);
            assertFalse(list.findViewById(R.id.myPb).isShown());
        }

        click(main.findViewById(R.id.contentForm), R.id.ai_search);
        View again = ShadowDialog.getLatestDialog().findViewById(R.id.fb_back).getRootView();
        // Reopening the match keeps the stored score, and the daily limit still applies.
        waitFor(() -> text(again, R.id.tv_comment).equals("500分，6000位次"));
        click(again, R.id.tv_input);
        assertEquals("每天只能输入一次！", toast());
    }
}
