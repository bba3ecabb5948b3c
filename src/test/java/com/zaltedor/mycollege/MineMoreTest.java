/*
 * Tests the 我的 tab's screens against a StubServer: the user's questions, followed questions,
 * replies, collected colleges, the about screen with its update download, and sharing. open logs
 * in, sets the student type both on the server and in MyData, opens the tab, and taps a row. It
 * keeps the MainActivity in main so that openAgain can open another row later in the same test.
 * pageFails makes a next page fail and restarts the server; the test then asks again through the
 * retry footer or by scrolling. deleteTwoQuickly uses replied to tap a second delete while the
 * first reply is still waiting.
 */
package com.zaltedor.mycollege;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltedor.mycollege.MainForm.MainActivity;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.FindCollegeByPlanIdActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The 我的 tab's question screens, collected colleges, about with the update, and sharing, against the stand-in server. */
public class MineMoreTest extends AppTest {
    /**
     * The signed-in user's id, also bound into the SQL checks.
     */
    private static final String COMMON = "u1000000001";

    private MainActivity main;

    /** 陕西考生 signed in, student type chosen, on the 我的 tab; then the screen that row opens. */
    private Activity open(int rowId) throws Exception {
        loginAs(COMMON);
        // student_type is set on the server and locally, so both the server's answers and the
        // screens see the same type.
        server.update("UPDATE users SET student_type = '1' WHERE user_id = ?", COMMON);
        MyData.setStudentType("理工类");
        main = openTab(R.id.tab_mine);
        return openAgain(rowId);
    }

    private Activity openAgain(int rowId) {
        // Taps the row on the tab kept in main, so it also works after a later loginAs.
        click(main.getWindow().getDecorView(), rowId);
        return nextStarted();
    }

    /** Shows the list's end, so that it loads its next page, and waits for n rows. */
    private static void nextPage(LRecyclerView list, int n) {
        // The last adapter position includes the footer, and showing it starts the load of the
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> inner(list) == n);
    }

    private static String text(View root, int... ids) {
        // Joins the texts of several TextViews with single spaces; for example, content, answer
        // count and follow count give "question 22 1".
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() == 0 ? "" : " ").append(((TextView) root.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** The list of the screen a row of the 我的 page opens, its first page of 20 shown. */
    private LRecyclerView firstPage(int rowId, int listId) throws Exception {
        LRecyclerView list = open(rowId).findViewById(listId);
        waitFor(() -> inner(list) == 20);
        return list;
    }

    /** A question row's content, answer count and follow count. */
    private static String question(LRecyclerView list, int i) {
        return text(innerRow(list, i), R.id.tv_questionContent, R.id.tv_replyNum, R.id.tv_focusNum);
    }

    private int count(String sql, Object... args) throws Exception {
        // sql is everything after FROM, WHERE included, and args fill its ? placeholders.
        return server.row("SELECT COUNT(*) AS n FROM " + sql, args).getInt("n");
    }

    /** Waits, without running the main looper, until a reply waits on it; a tap made now comes before it is handled. */
    private static void replied() throws InterruptedException {
        // Polls for up to 1000 × 10 ms (10 s) and stops as soon as the main looper has a queued
        // message. The looper is not run, so the reply stays unhandled.
        for (int i = 0; i < 1000 && shadowMainLooper().isIdle(); i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Taps delete on data rows 0 and 1, the second before the first's reply is handled, and waits
     * for left rows: the first row then shows what row 2 showed.
     */
    private static void deleteTwoQuickly(LRecyclerView list, int textId, int left) throws Exception {
        View first = innerRow(list, 0);
        View second = innerRow(list, 1);
        // The third row's text is read before any delete, because the rows shift once deletes are
        // handled.
        String third = text(innerRow(list, 2), textId);
        first.findViewById(R.id.delete_form).performClick();
        replied();
        // This tap comes before the first reply is handled. If each delete did not remove its own
        // row, the second could hit a shifted position and remove the wrong one.
        second.findViewById(R.id.delete_form).performClick();
        waitFor(() -> inner(list) == left);
        // For example, starting from 22 rows with left = 20, rows 0 and 1 are gone and the former
        // row 2 is now first.
        assertEquals(third, text(innerRow(list, 0), textId));
    }

    /** Stops the server, shows the list's end so that its next page fails, waits for the notice, starts the server again. */
    private void pageFails(LRecyclerView list, String notice) throws Exception {
        server.stop();
        // Like nextPage, but it does not wait for rows, since this page is meant to fail.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> notice.equals(toast()));
        // The new server must replace the field, so later queries and retries reach it.
        server = StubServer.start();
    }

    @Test
    public void myQuestionsPageAndOneIsDeletedWithItsAnswers() throws Exception {
        LRecyclerView list = firstPage(R.id.myQuestion, R.id.lrv_myQuestion);
        // The newest question comes first, here q023 with 22 answers and 1 follow.
        assertEquals("第23个问题：服从调剂会被调到冷门专业吗？ 22 1", question(list, 0));
        // The second page holds the 2 oldest questions.
        nextPage(list, 22);
        assertEquals("第1个问题：平行志愿怎样排序？", text(innerRow(list, 21), R.id.tv_questionContent));

        // Row 21 is the oldest question, q001. Deleting it also removes its answers and follow
        // rows on the server.
        innerRow(list, 21).findViewById(R.id.delete_form).performClick();
        waitFor(() -> "删除成功！".equals(toast()));
        assertEquals(21, inner(list));
        assertNull(server.row("SELECT id FROM question WHERE id = 'q001'"));
        assertEquals(0, count("answer WHERE question_id = 'q001'") + count("question_focus WHERE question_id = 'q001'"));
    }

    @Test
    public void myQuestionsPageThatFailedComesNextTimeAndTwoQuickDeletesTakeTheirOwnRows() throws Exception {
        LRecyclerView list = firstPage(R.id.myQuestion, R.id.lrv_myQuestion);
        pageFails(list, "建立网络响应出现错误！");
        retryFooter(list).performClick();
        // The retry asks for page 2 again, bringing 20 rows to 22.
        waitFor(() -> inner(list) == 22); // page 2 again, from the footer's retry

        deleteTwoQuickly(list, R.id.tv_questionContent, 20);
    }

    @Test
    public void myQuestionOpensItsAnswersWhereILikeAndUnlike() throws Exception {
        LRecyclerView list = firstPage(R.id.myQuestion, R.id.lrv_myQuestion);
        innerRow(list, 0).performClick();
        Activity page = nextStarted();
        // The tapped row passes its question id to the answers screen.
        assertEquals("q023", page.getIntent().getStringExtra("questionID"));
        LRecyclerView answers = page.findViewById(R.id.lrv_answerList);
        waitFor(() -> inner(answers) == 20);
        // a023-22 is my answer that 会员考生 liked; a023-21 is 会员考生's, liked by both of us.
        assertEquals("陕西考生 1", text(innerRow(answers, 0), R.id.tv_AnswerName, R.id.tv_good_num));
        // Liking an answer not yet liked by this user raises its count from 1 to 2 and adds an
        // answer_zan row.
        innerRow(answers, 0).findViewById(R.id.good_form).performClick();
        waitFor(() -> text(innerRow(answers, 0), R.id.tv_good_num).equals("2"));
        assertNotNull(server.row("SELECT * FROM answer_zan WHERE answer_id = 'a023-22' AND user_id = ?", COMMON));

        // Tapping like on an answer this user already liked takes the like back. The count drops
        // from 2 to 1, the other user's like stays, and zan_amount follows.
        innerRow(answers, 1).findViewById(R.id.good_form).performClick();
        waitFor(() -> text(innerRow(answers, 1), R.id.tv_good_num).equals("1"));
        assertEquals(0, count("answer_zan WHERE answer_id = 'a023-21' AND user_id = ?", COMMON));
        assertEquals(1, count("answer_zan WHERE answer_id = 'a023-21' AND user_id = 'u1000000002'"));
        assertEquals(1, server.row("SELECT zan_amount FROM answer WHERE id = 'a023-21'").getInt("zan_amount"));
        nextPage(answers, 22);
    }

    @Test
    public void answersPageThatFailedComesNextTimeAndALikeAnsweredAfterARefreshCountsOnce() throws Exception {
        LRecyclerView list = firstPage(R.id.myQuestion, R.id.lrv_myQuestion);
        innerRow(list, 0).performClick();
        LRecyclerView answers = nextStarted().findViewById(R.id.lrv_answerList);
        waitFor(() -> inner(answers) == 20);
        // The answers screen reports a failed page as a response failure, not a connection error.
        pageFails(answers, "网络响应失败！");
        retryFooter(answers).performClick();
        waitFor(() -> inner(answers) == 22);

        innerRow(answers, 0).findViewById(R.id.good_form).performClick();
        // The like's reply is queued but not handled before the refresh, yet the refreshed first
        // row shows 2, so the like is counted once.
        replied();
        answers.refresh();
        waitFor(() -> inner(answers) == 20);
        assertEquals("陕西考生 2", text(innerRow(answers, 0), R.id.tv_AnswerName, R.id.tv_good_num));
    }

    @Test
    public void myFocusPagesOneIsRemovedAndAnotherOpensItsAnswers() throws Exception {
        LRecyclerView list = firstPage(R.id.myFocus, R.id.lrv_myFocus);
        assertEquals("第22个问题：平行志愿怎样排序？ 2 1", question(list, 0));
        nextPage(list, 22);

        // Removing a follow deletes the question_focus row and lowers focus_amount, here from 1 to
        // 0.
        innerRow(list, 0).findViewById(R.id.delete_form).performClick();
        waitFor(() -> inner(list) == 21);
        assertEquals(0, count("question_focus WHERE question_id = 'q022' AND user_id = ?", COMMON));
        assertEquals(0, server.row("SELECT focus_amount FROM question WHERE id = 'q022'").getInt("focus_amount"));

        // Row 20 is the first of page 2. A followed question opens its answers in a dialog, not an
        // activity.
        innerRow(list, 20).performClick();
        LRecyclerView answers = ShadowDialog.getLatestDialog().findViewById(R.id.lrv_answerList);
        waitFor(() -> inner(answers) == 20);
        assertEquals("第21条补充：多看招生章程。 0", text(innerRow(answers, 0), R.id.tv_answerContent, R.id.tv_goodNum));
        nextPage(answers, 21);
    }

    @Test
    public void myFocusPageAndAnswersThatFailedComeNextTimeAndTwoQuickRemovalsTakeTheirOwnRows() throws Exception {
        LRecyclerView list = firstPage(R.id.myFocus, R.id.lrv_myFocus);
        pageFails(list, "网络响应失败！");
        // After the failure, scrolling to the end again is enough to load page 2; no footer tap is
        // needed.
        nextPage(list, 22);

        server.stop();
        // The toast history is cleared, so the wait below sees only the dialog's failure toast and
        // not the earlier page's toast.
        ShadowToast.reset();
        innerRow(list, 0).performClick();
        LRecyclerView answers = ShadowDialog.getLatestDialog().findViewById(R.id.lrv_answerList);
        waitFor(() -> "网络响应失败！".equals(toast()));
        server = StubServer.start();
        // After the restart, a refresh of the dialog's list loads its two answers.
        answers.refresh();
        waitFor(() -> inner(answers) == 2);

        deleteTwoQuickly(list, R.id.tv_questionContent, 20);
    }

    @Test
    public void myRepliesOpenMyAnswersToAQuestionWhosePageThatFailedComesOnATapAndDeleteOne() throws Exception {
        LRecyclerView list = open(R.id.myReply).findViewById(R.id.lrv_myReply);
        // The reply list has three questions; position 2 is q001, the one with 21 answers.
        waitFor(() -> inner(list) == 3);
        assertEquals("第1个问题：平行志愿怎样排序？ 21 1", question(list, 2));

        innerRow(list, 2).performClick();
        LRecyclerView mine = ShadowDialog.getLatestDialog().findViewById(R.id.lrv_myReplyList);
        waitFor(() -> inner(mine) == 20);
        pageFails(mine, "网络响应失败！");
        retryFooter(mine).performClick();
        // 21 is the full page of 20 plus the one answer on page 2.
        waitFor(() -> inner(mine) == 21);
        assertEquals("第21条补充：多看招生章程。", text(innerRow(mine, 0), R.id.tv_answerContent));
        innerRow(mine, 0).findViewById(R.id.delete_form).performClick();
        waitFor(() -> "删除成功！".equals(toast()));
        assertEquals(20, inner(mine));
        assertNull(server.row("SELECT id FROM answer WHERE id = 'a001-21'"));
        // Deleting an answer also lowers its question's answer_amount, from 21 to 20.
        assertEquals(20, server.row("SELECT answer_amount FROM question WHERE id = 'q001'").getInt("answer_amount"));
    }

    @Test
    public void myRepliesTwoQuickDeletesTakeTheirOwnRowsAndAFailedListSaysSo() throws Exception {
        LRecyclerView list = open(R.id.myReply).findViewById(R.id.lrv_myReply);
        waitFor(() -> inner(list) == 3);
        innerRow(list, 2).performClick();
        LRecyclerView mine = ShadowDialog.getLatestDialog().findViewById(R.id.lrv_myReplyList);
        waitFor(() -> inner(mine) == 20);
        // Two quick deletes take the list from 20 rows to 18.
        deleteTwoQuickly(mine, R.id.tv_answerContent, 18);

        server.stop();
        // Opening the screen with the server stopped leaves an empty list and a failure toast.
        LRecyclerView again = openAgain(R.id.myReply).findViewById(R.id.lrv_myReply);
        waitFor(() -> "网络响应失败！".equals(toast()));
        server = StubServer.start();
        retryFooter(again).performClick(); // page 1 again, though the empty list cannot be scrolled
        waitFor(() -> inner(again) == 3);
    }

    @Test
    public void collectedCollegesOpenTheirDetailAndNoneShowsTheEmptyState() throws Exception {
        Activity page = open(R.id.focusCollege);
        LRecyclerView list = page.findViewById(R.id.lrv_collectCollege);
        waitFor(() -> inner(list) == 3);
        // emptyForm stays hidden while there are collected colleges.
        assertEquals(View.GONE, page.findViewById(R.id.emptyForm).getVisibility());
        assertEquals("复旦大学", text(innerRow(list, 0), R.id.tv_collegeName));
        innerRow(list, 0).performClick();
        Activity find = nextStarted();
        waitFor(find::isFinishing);
        Activity detail = nextStarted();
        assertEquals(FindCollegeByPlanIdActivity.class, detail.getClass());
        assertEquals("复旦大学", text(detail.getWindow().getDecorView(), R.id.tv_collegeName));

        // The second user has no collected colleges. main still holds the tab, and openAgain
        // reopens the screen, which then shows the empty state.
        loginAs("u1000000002");
        Activity none = openAgain(R.id.focusCollege);
        waitFor(() -> none.findViewById(R.id.emptyForm).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aboutShowsTheVersionAndAgreementAndTheCheckSaysCurrent() throws Exception {
        Activity about = open(R.id.about);
        assertEquals("版本：1.1.20", text(about.getWindow().getDecorView(), R.id.tv_version));
        click(about.getWindow().getDecorView(), R.id.userAgreement);
        TextView agreement = nextStarted().findViewById(R.id.agreement);
        waitFor(() -> agreement.getText().toString().contains("使用协议"));

        // Without the newer version row, the check finds nothing newer and reports that the app is
        // current.
        server.update("DELETE FROM app_version WHERE version = '1.1.21'");
        click(about.getWindow().getDecorView(), R.id.bt_checkVersion);
        waitFor(() -> "已经是最新版本!".equals(toast()));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Activity about = open(R.id.about);
        click(about.getWindow().getDecorView(), R.id.bt_checkVersion);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本： 1.1.21", shadowOf(found).getMessage().toString());
        // Drains the activities already started for a result, so the next one seen is the one the
        // download starts.
        while (shadowOf(about).getNextStartedActivityForResult() != null) {
            // the screens opened so far (the fragment opens About through startActivityForResult)
        }
        found.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Without leave to install unknown apps, the settings screen asks for it first.
        waitFor(() -> shadowOf(about).peekNextStartedActivityForResult() != null);
        Intent settings = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The downloaded APK must match the server's file byte for byte.
        File apk = new File(about.getExternalFilesDir(null), "apk/mycollege.apk");
        assertArrayEquals(getClass().getResourceAsStream("/stubserver/mycollege.apk").readAllBytes(), Files.readAllBytes(apk.toPath()));

        shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs are allowed, returning RESULT_OK from the settings screen makes the app
        // start the installer.
        shadowOf(about).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider content URI for the downloaded file, not a file path.
        assertEquals("content://com.zaltedor.mycollege.fileprovider/apk/mycollege.apk", install.getData().toString());
    }

    /** Native graphics, so that the logo is drawn over the code. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareShowsTheQrCodeSavesItAndTriesWeChat() throws Exception {
        Activity share = open(R.id.toShare);
        ImageView qr = share.findViewById(R.id.iv_qr);
        // Saving writes the code as a BMP in the public Pictures directory and shows its toast.
        click(share.getWindow().getDecorView(), R.id.bt_save);
        assertEquals("二维码已保存到系统图片目录！", toast());
        byte[] saved = Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "mycollege.bmp").toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The saved pixels are decoded as a QR code, which must carry the share URL followed by
        // /html/explan.html.
        assertEquals(MyData.getShareUrl() + "/html/explan.html", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());

        qr.performLongClick();
        // A long press opens a choice dialog. Item 0 tries to share to 微信, which is not installed,
        // so a toast is shown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("没有安装微信APP！", toast());
    }

    @Test
    public void aFailedDownloadIsNotHandedToTheInstaller() throws Exception {
        Activity about = open(R.id.about);
        click(about.getWindow().getDecorView(), R.id.bt_checkVersion);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        while (shadowOf(about).getNextStartedActivityForResult() != null) {
            // the screens opened so far
        }
        // Stopping the server before confirming makes the download fail.
        server.stop();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // After the progress dialog closes, neither the settings screen nor the installer has been
        // started.
        assertNull(shadowOf(about).getNextStartedActivityForResult());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        server = StubServer.start();
    }
}
