/*
 * Robolectric tests drive the Mine tab of MainActivity, its dialogs and the screens it starts
 * against a StubServer database, checking both what the UI shows and the rows the server ends up
 * holding. Each test signs in as one of the two seeded users, mostly through openMine, then taps
 * views, answers started activities with shadowOf(...).receiveResult, and polls with waitFor
 * because network work finishes off the main thread. New dialogs are detected by
 * ShadowDialog.getLatestDialog changing, so tapForDialog snapshots it before clicking. A test may
 * stop the server field to force failures and always starts a fresh one before it ends.
 */
package com.zaltedor.mycollege;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.MainForm.MainActivity;
import com.zaltedor.mycollege.MineFrag.PreferentialApplyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab, from MainActivity against the stand-in server. */
public class MineTest extends AppTest {
    /**
     * User ids seeded on the server; the tests below expect COMMON to hold register_type "0" and
     * use VIP for the VIP-only features.
     */
    private static final String COMMON = "u1000000001";
    private static final String VIP = "u1000000002";

    /**
     * Reassigned by every test, through openMine or directly through openTab.
     */
    private MainActivity main;

    /** Signs in, with the student type already chosen, and shows the 我的 tab. */
    private void openMine(String userId) throws Exception {
        loginAs(userId);
        // The type is set both in the server row and in MyData, so the chooser dialog that
        // studentTypeIsChosenWhenNoneIsKnown expects never opens here; "0" is the server code
        // paired with the local value set next, just as that test pairs "1" with the other kind.
        server.update("UPDATE users SET student_type = '0' WHERE user_id = ?", userId);
        MyData.setStudentType("文史类");
        main = openTab(R.id.tab_mine);
    }

    /** Taps a row of the 我的 page, then waits for a dialog other than the one shown before. */
    private Dialog tapForDialog(View root, int id) {
        // The comparison is by identity, so reopening a dialog of the same kind still counts
        // because it is a new instance; the isShowing check skips one that is created but not yet
        // shown.
        Dialog before = ShadowDialog.getLatestDialog();
        click(root, id);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** The started activity's intent for result; the activity is then built. */
    private static Intent startedForResult(Activity from) {
        // Peeking leaves the intent queued, so a later nextStarted() can still build the activity
        // while the test keeps the intent to deliver its result back.
        return shadowOf(from).peekNextStartedActivityForResult().intent;
    }

    /** A picture file as the album hands it over. */
    private static Uri albumPicture() throws Exception {
        // Copies the launcher icon's bytes into the cache directory so the app receives a real,
        // decodable image through a file Uri; every call overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.ic_launcher_round);
             FileOutputStream out = new FileOutputStream(file)) {
            out.write(in.readAllBytes());
        }
        return Uri.fromFile(file);
    }

    /**
     * Reads a private field by reflection; false when the field is null or its view is not
     * VISIBLE, and reflective failures become unchecked so the method works inside waitFor
     * lambdas.
     */
    private boolean badgeShown(Object owner, String field) {
        try {
            java.lang.reflect.Field badge = owner.getClass().getDeclaredField(field);
            badge.setAccessible(true);
            return badge.get(owner) != null && ((View) badge.get(owner)).getVisibility() == View.VISIBLE;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fetches the user's whole server row as a JSONObject for asserting on persisted columns.
     */
    private JSONObject user(String userId) throws Exception {
        return server.row("SELECT * FROM users WHERE user_id = ?", userId);
    }

    @Test
    public void headerShowsNameAndAvatarChangedThroughTheProfile() throws Exception {
        openMine(COMMON);
        assertEquals("陕西考生", text(main, R.id.tv_uName));

        // The profile screen is started for result, and its intent is held until step 123 hands
        // the result back to main.
        click(main, R.id.l_userInfo);
        Intent profile = startedForResult(main);
        Activity info = nextStarted();
        ((EditText) info.findViewById(R.id.et_userName)).setText("新名字");
        click(info, R.id.civ_icon);
        // Tapping the avatar starts a picker for result; answering with the album picture stands
        // in for the user choosing an image.
        shadowOf(info).receiveResult(startedForResult(info), Activity.RESULT_OK, new Intent().setData(albumPicture()));
        click(info, R.id.submit);
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        // A null data Intent is enough: main only needs RESULT_OK to refresh the header from
        // MyData.
        shadowOf(main).receiveResult(profile, Activity.RESULT_OK, null);
        assertEquals("新名字", text(main, R.id.tv_uName));
        assertFalse(MyData.getUserIcon().isEmpty());
        assertEquals("新名字", user(COMMON).getString("user_name"));
        // The local icon and the server's user_img must match, showing the upload result was
        // stored on both sides.
        assertEquals(MyData.getUserIcon(), user(COMMON).getString("user_img"));
    }

    @Test
    public void studentTypeIsChosenWhenNoneIsKnown() throws Exception {
        // Signs in without openMine so no student type is known and the chooser opens.
        loginAs(COMMON);
        main = openTab(R.id.tab_mine);
        // The 志愿 tab asks too (two kinds); the 我的 chooser is the one with four.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Item 1 is the second entry; the asserts below expect it to map to the local type
            // checked on 141 and to server code "1".
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView().getCount() == 4) {
                shadowOf((AlertDialog) dialog).clickOnItem(1);
            }
        }
        waitFor(() -> "理工类考生".equals(text(main, R.id.studentType)));
        assertEquals("理工类", MyData.getStudentType());
        assertEquals("1", user(COMMON).getString("student_type"));
    }

    @Test
    public void commonUserSeesConditionsAndApplicationsAndApplies() throws Exception {
        openMine(COMMON);
        Dialog common = tapForDialog(main.getWindow().getDecorView(), R.id.register);
        assertTrue(text(common.getWindow().getDecorView(), R.id.tv_notice).contains("普通用户"));

        common.findViewById(R.id.applyCondition).performClick();
        // getNextStartedActivity consumes the queued intent, so it does not leak into the later
        // nextStarted() call on 163.
        assertEquals("4", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("docuType"));

        Dialog list = tapForDialog(common.getWindow().getDecorView(), R.id.applyList);
        LRecyclerView applies = list.findViewById(R.id.lrv_apply);
        // The two seeded applications, the first approved and the second refused with a reason.
        waitFor(() -> inner(applies) == 2);
        assertEquals("授予优惠生普通注册资格", text(innerRow(applies, 0), R.id.approveResult));
        assertEquals("证明材料不全", text(innerRow(applies, 1), R.id.reason));
        list.dismiss();

        assertEquals(View.VISIBLE, common.findViewById(R.id.bt_apply).getVisibility());
        common.findViewById(R.id.bt_apply).performClick();
        Activity apply = nextStarted();
        String[] form = {"李同学", "女", "西安中学", "张老师", "13800000099"};
        int[] ids = {R.id.tv_name, R.id.gender, R.id.school, R.id.teacherName, R.id.teacherPhone};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) apply.findViewById(ids[i])).setText(form[i]);
        }
        click(apply, R.id.submit);
        // Checked without waiting: the empty-photo check runs before any network call.
        assertEquals("资料照片不能为空！", toast());

        // Granted before the tap so the picker opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LRecyclerView picts = apply.findViewById(R.id.lrv_pict);
        // Row 0 is the tile that opens the picker; dialog item 0 picks from the album, while item
        // 1 in the last test takes a camera photo.
        innerRow(picts, 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(apply).receiveResult(startedForResult(apply), Activity.RESULT_OK, new Intent().setData(albumPicture()));
        // One added picture takes the list's item count to 2.
        assertEquals(2, inner(picts));
        click(apply, R.id.submit);
        waitForToast("申请上传成功！");
        assertTrue(apply.isFinishing());
        // Gives the main looper a little time so the register dialog closes after the apply screen
        // finishes.
        idle(10);
        assertFalse(common.isShowing());
        // 3 = the 2 seeded applications plus the one just submitted.
        assertEquals(3, server.rows("SELECT id FROM preferential_apply WHERE user_id = ?", COMMON).size());
        // Only the new pending (status '0') application carries a photo row, exactly one for the
        // single picture chosen.
        assertEquals(1, server.rows("SELECT file_name FROM preferential_apply_photo p JOIN preferential_apply a "
                + "ON a.id = p.apply_id WHERE a.user_id = ? AND a.status = '0'", COMMON).size());
    }

    @Test
    public void upgradeStaysCommonWhileUnpaidAndBecomesVipWhenPaid() throws Exception {
        openMine(COMMON);
        Dialog common = tapForDialog(main.getWindow().getDecorView(), R.id.register);
        common.findViewById(R.id.bt_to_register).performClick();
        Intent payment = startedForResult(main);
        // Upgrading passes registerType "1" to the payment screen.
        assertEquals("1", payment.getStringExtra("registerType"));
        Activity pay = nextStarted();
        // The price arrives from the server, so the test waits for it before paying.
        waitFor(() -> "￥298.00".equals(text(pay, R.id.tv_price)));

        // With nothing primed, the first payment does not complete: the screen stays open and the
        // server row stays "0".
        click(pay, R.id.bt_pay);
        waitForToast("支付未完成！");
        assertFalse(pay.isFinishing());
        assertEquals("0", user(COMMON).getString("register_type"));

        // Primes PayTask with the trimmed resource contents, so the following tap succeeds and
        // finishes the screen with RESULT_OK.
        PayTask.payNext(StubServer.resource("pay_provider_key.txt").trim());
        click(pay, R.id.bt_pay);
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("1", user(COMMON).getString("register_type"));

        Dialog before = ShadowDialog.getLatestDialog();
        // Delivering the payment result to main opens a fresh dialog, which must show the upgraded
        // type and the unchanged user name.
        shadowOf(main).receiveResult(payment, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("vip用户", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.userType));
        assertEquals("陕西考生", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_userName));
        assertEquals("1", MyData.getUserRegisterType());
    }

    @Test
    public void vipFillsInAndEditsStudentInformation() throws Exception {
        openMine(VIP);
        Dialog hub = tapForDialog(main.getWindow().getDecorView(), R.id.studentInfo);
        View rows = hub.getWindow().getDecorView();

        Dialog base = tapForDialog(rows, R.id.l_baseInfo);
        // An empty form is refused locally with a name-required toast.
        click(base.getWindow().getDecorView(), R.id.submit);
        assertEquals("姓名不能为空！", toast());
        int[] ids = {R.id.tv_name, R.id.phone, R.id.gender, R.id.vision, R.id.studentHeight, R.id.studentWeight,
                R.id.areaHope, R.id.schoolHope, R.id.majorHope, R.id.hobby};
        String[] values = {"会员考生", "13900000002", "男", "5.0", "175", "65", "陕西", "西北大学", "计算机", "篮球"};
        for (int i = 0; i < ids.length; i++) {
            type(base, ids[i], values[i]);
        }
        click(base.getWindow().getDecorView(), R.id.submit);
        waitForToast("考生基础信息添加成功！");
        assertFalse(base.isShowing());
        // Reopening the row now gives an edit form: the submit label changes and the saved values
        // are filled back in.
        Dialog edit = tapForDialog(rows, R.id.l_baseInfo);
        assertEquals("提交修改", text(edit.getWindow().getDecorView(), R.id.submit));
        assertEquals("计算机", ((EditText) edit.findViewById(R.id.majorHope)).getText().toString());
        type(edit, R.id.hobby, "围棋");
        click(edit.getWindow().getDecorView(), R.id.submit);
        waitForToast("更新信息成功！");
        assertEquals("围棋", server.row("SELECT hobby FROM student_info WHERE user_id = ?", VIP).getString("hobby"));

        Dialog health = tapForDialog(rows, R.id.l_health);
        // Tapping index 1 of lrv_school sets s2, so the stored flags become s1 0 and s2 1.
        innerRow(health.findViewById(R.id.lrv_school), 1).performClick();
        click(health.getWindow().getDecorView(), R.id.submit);
        waitForToast("体检结论提交成功！");
        Dialog healthEdit = tapForDialog(rows, R.id.l_health);
        Dialog codes = tapForDialog(healthEdit.getWindow().getDecorView(), R.id.opinion);
        // The explanation text is loaded asynchronously, so the test waits for its leading phrase
        // before checking the codes.
        waitFor(() -> text(codes.getWindow().getDecorView(), R.id.tv_agree).startsWith("体检结论说明"));
        assertTrue(text(codes.getWindow().getDecorView(), R.id.tv_agree).contains("不能录取的专业 rm1–rm9"));
        click(codes.getWindow().getDecorView(), R.id.iv_goBack);
        // Index 8 of lrv_rm is the ninth entry, which sets rm9 to 1 as checked on 257.
        innerRow(healthEdit.findViewById(R.id.lrv_rm), 8).performClick();
        click(healthEdit.getWindow().getDecorView(), R.id.submit);
        waitForToast("更新考生体检信息成功！");
        JSONObject flags = server.row("SELECT s1, s2, rm9 FROM student_health WHERE user_id = ?", VIP);
        assertEquals("0,1,1", flags.getString("s1") + "," + flags.getString("s2") + "," + flags.getString("rm9"));

        Dialog score = tapForDialog(rows, R.id.l_score_ranking);
        type(score, R.id.score, "612");
        click(score.getWindow().getDecorView(), R.id.submit);
        // A score without a ranking is refused before any request.
        assertEquals("全省位次不能为空！", toast());
        type(score, R.id.ranking, "3050");
        click(score.getWindow().getDecorView(), R.id.submit);
        waitForToast("更新数据成功！");
        assertFalse(score.isShowing());
        Dialog scoreEdit = tapForDialog(rows, R.id.l_score_ranking);
        assertEquals("3050", ((EditText) scoreEdit.findViewById(R.id.ranking)).getText().toString());
        type(scoreEdit, R.id.score, "620");
        click(scoreEdit.getWindow().getDecorView(), R.id.submit);
        // The second save is confirmed by the dialog closing rather than by a toast.
        waitFor(() -> !scoreEdit.isShowing());
        assertEquals("620", server.row("SELECT score FROM student_score_ranking WHERE user_id = ?", VIP).getString("score"));
    }

    @Test
    public void commonUserIsRefusedTheVipFeatures() throws Exception {
        openMine(COMMON);
        // For a common user the vip row opens an offer whose button upgrades, not the case list.
        Dialog right = tapForDialog(main.getWindow().getDecorView(), R.id.vip);
        assertEquals("升级为VIP", text(right.getWindow().getDecorView(), R.id.submit));
        right.dismiss();
        right = tapForDialog(main.getWindow().getDecorView(), R.id.studentInfo);
        // Its submit starts the same payment screen as the upgrade path, with registerType "1".
        click(right.getWindow().getDecorView(), R.id.submit);
        assertEquals("1", startedForResult(main).getStringExtra("registerType"));

        // a client that still believes it is VIP is refused by the server
        MyData.setUserRegisterType("1");
        Dialog hub = tapForDialog(main.getWindow().getDecorView(), R.id.studentInfo);
        click(hub.getWindow().getDecorView(), R.id.l_score_ranking);
        waitForToast("服务器错误，请等会再试！");
        // The hub is still the latest dialog, proving the server's refusal opened no score form.
        assertEquals(hub, ShadowDialog.getLatestDialog());
    }

    @Test
    public void vipCasesAreBadgedByThePushAndShowTheirCollegesAndMajors() throws Exception {
        openMine(VIP);
        // The pushed case first sets the MyData flag and then the tab badge, so both are awaited
        // in turn.
        waitFor(MyData::isHaveVipCase);
        waitFor(() -> badgeShown(main, "mineBadge"));

        Dialog cases = tapForDialog(main.getWindow().getDecorView(), R.id.vip);
        LRecyclerView list = cases.findViewById(R.id.lrv_vipCaseList);
        waitFor(() -> inner(list) == 2);
        assertEquals("稳一稳方案", text(innerRow(list, 0), R.id.tv_caseName));
        // Only the unread first case shows its badge.
        assertEquals(View.VISIBLE, innerRow(list, 0).findViewById(R.id.badge).getVisibility());
        assertEquals(View.GONE, innerRow(list, 1).findViewById(R.id.badge).getVisibility());

        innerRow(list, 0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != cases);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("稳一稳方案", text(detail.getWindow().getDecorView(), R.id.tv_title));
        LRecyclerView colleges = detail.findViewById(R.id.lrv_detail);
        waitFor(() -> inner(colleges) == 2);
        View first = innerRow(colleges, 0);
        assertEquals("西安电子科技大学", text(first, R.id.collegeName));
        assertEquals("是", text(first, R.id.isObey));
        assertEquals("否", text(innerRow(colleges, 1), R.id.isObey));
        assertEquals("通信工程", text(innerRow(first.findViewById(R.id.lrv_major), 1), R.id.majorName));
        // a recycled row bound to the other college keeps one divider in its list of majors
        ((LRecyclerViewAdapter) colleges.getAdapter()).onBindViewHolder(colleges.getChildViewHolder(first),
                colleges.getChildAdapterPosition(innerRow(colleges, 1)));
        // Rebinding must not stack another divider on the nested majors list; the count stays at
        // 1.
        assertEquals(1, ((RecyclerView) first.findViewById(R.id.lrv_major)).getItemDecorationCount());

        // Lets the read-mark request finish before checking the flag, the badge and the server's
        // is_read.
        idle(10);
        assertFalse(MyData.isHaveVipCase());
        assertFalse(badgeShown(main, "mineBadge"));
        assertEquals("1", server.row("SELECT is_read FROM vip_case WHERE case_id = 'case0002'").getString("is_read"));
        detail.dismiss();
        // Once the detail closes, the case list shows the first case as read.
        assertEquals(View.GONE, innerRow(list, 0).findViewById(R.id.badge).getVisibility());
    }

    @Test
    public void feedbackListPagesAFailedPageComesOnATapShowsRepliesAndTakesANewOne() throws Exception {
        openMine(VIP);
        Dialog feedback = tapForDialog(main.getWindow().getDecorView(), R.id.feedback);
        LRecyclerView list = feedback.findViewById(R.id.lv_feedBack);
        // The first page holds 20 rows, newest first, so the top row is the 22nd feedback.
        waitFor(() -> inner(list) == 20);
        assertEquals("第22条反馈：希望增加更多院校数据", text(innerRow(list, 0), R.id.tv_content));
        // With the server down, scrolling to the end asks for page 2 and that request fails.
        server.stop();
        list.scrollToPosition(rows(list) - 1);
        waitForToast("访问服务器取得预支付信息失败！"); // page 2 failed
        server = StubServer.start();
        // After a restart, tapping the retry footer loads page 2, taking the list from 20 to 22
        // rows.
        retryFooter(list).performClick();
        waitFor(() -> inner(list) == 22);

        // The oldest row has no replies, so its tap only raises a toast and opens no dialog.
        innerRow(list, 21).findViewById(R.id.bt_reply).performClick();
        assertEquals("没有回复！", toast());
        Dialog before = ShadowDialog.getLatestDialog();
        innerRow(list, 0).findViewById(R.id.bt_reply).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        LRecyclerView replies = ShadowDialog.getLatestDialog().findViewById(R.id.lv_feedBack_reply);
        waitFor(() -> inner(replies) == 2);
        assertEquals("感谢建议，院校数据会陆续补充。", text(innerRow(replies, 0), R.id.tv_content));
        ShadowDialog.getLatestDialog().dismiss();

        click(feedback.getWindow().getDecorView(), R.id.bt_submit);
        // Empty input is refused; the same toast also covers text over 250 characters.
        assertEquals("内容不能为空或超过250字！", toast());
        type(feedback, R.id.et_input, "能否增加 专业 对比？");
        click(feedback.getWindow().getDecorView(), R.id.bt_submit);
        waitForToast("感谢您的宝贵建议，我们将尽快回复！");
        assertEquals("能否增加 专业 对比？", text(innerRow(list, 0), R.id.tv_content));
        // The server row holds the text percent-encoded as UTF-8, with spaces sent as %20 rather
        // than +.
        assertEquals("%E8%83%BD%E5%90%A6%E5%A2%9E%E5%8A%A0%20%E4%B8%93%E4%B8%9A%20%E5%AF%B9%E6%AF%94%EF%BC%9F",
                server.row("SELECT content FROM feedback WHERE user_id = ? ORDER BY i_time DESC", VIP).getString("content"));
    }

    @Test
    public void recycledApplicationRowShowsTheRefusalWithItsReasonAndTime() throws Exception {
        // A third application with no approval result, which the list shows first as pending.
        server.update("INSERT INTO preferential_apply (id, user_id, student_name, gender, school_name, teacher_name, "
                + "teacher_phone, apply_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", "ap00000003", COMMON, "陕西考生", "男",
                "西安市第一中学", "王老师", "13800000011", "2024-05-01 09:00:00");
        openMine(COMMON);
        Dialog common = tapForDialog(main.getWindow().getDecorView(), R.id.register);
        Dialog list = tapForDialog(common.getWindow().getDecorView(), R.id.applyList);
        LRecyclerView applies = list.findViewById(R.id.lrv_apply);
        waitFor(() -> inner(applies) == 3);
        View pending = innerRow(applies, 0);
        assertEquals("审批中。。。", text(pending, R.id.approveResult));

        // the pending row's views are bound to the refused application, as on recycling
        ((LRecyclerViewAdapter) applies.getAdapter()).onBindViewHolder(applies.getChildViewHolder(pending),
                applies.getChildAdapterPosition(innerRow(applies, 2)));
        assertEquals("拒绝", text(pending, R.id.approveResult));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.reason).getVisibility());
        assertEquals("证明材料不全", text(pending, R.id.reason));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.approveTime).getVisibility());
        assertEquals("2024-03-05 10:00:00", text(pending, R.id.approveTime));
    }

    @Test
    public void applicationKeepsTheCameraPhotoThroughRecreationAndTellsAFailedUpload() throws Exception {
        loginAs(COMMON);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<PreferentialApplyActivity> controller =
                Robolectric.buildActivity(PreferentialApplyActivity.class).setup().visible();
        innerRow(controller.get().findViewById(R.id.lrv_pict), 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The camera intent carries the output Uri in EXTRA_OUTPUT; it is kept across the
        // recreation.
        Intent camera = startedForResult(controller.get());
        // the system recreates the screen while the camera app is open; the camera writes its photo
        controller.recreate();
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Files.copy(new File(albumPicture().getPath()).toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity apply = controller.get();
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, inner(apply.findViewById(R.id.lrv_pict)));

        String[] form = {"李同学", "女", "西安中学", "张老师", "13800000099"};
        int[] ids = {R.id.tv_name, R.id.gender, R.id.school, R.id.teacherName, R.id.teacherPhone};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) apply.findViewById(ids[i])).setText(form[i]);
        }
        // With the server down the request cannot connect, giving the first toast.
        server.stop();
        click(apply, R.id.submit);
        waitForToast("建立网络响应出现错误！");
        server = StubServer.start();
        // Removing the upload endpoint yields a response failure instead; either way the screen
        // stays open.
        server.remove("upload_user_apply.php");
        click(apply, R.id.submit);
        waitForToast("网络响应失败！");
        assertFalse(apply.isFinishing());
    }
}
