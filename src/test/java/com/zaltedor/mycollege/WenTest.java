/*
 * Drives the 问与答 page of the home tab with Robolectric. It covers paging by twenty,
 * pull-to-refresh made of synthetic touch events, retrying a failed page, and asking, answering,
 * replying, following and liking. Each step is checked against both the list and the rows the
 * StubServer stores. openWen logs in, switches the ViewPager to page 1 and waits for twenty
 * questions; openQuestion opens one of them and waits for its answers. onScreen adds one to every
 * index, because adapter position 0 is the list's header, so question 0 sits at adapter position
 * 1.
 */
package com.zaltedor.mycollege;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zaltedor.mycollege.MainForm.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import MyTools.FileUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 首页 tab's 问与答 page: questions, answers, replies, following and likes, against the stand-in server. */
public class WenTest extends AppTest {

    /** The 问与答 page (pager page 1) as 陕西考生 sees it, with its first page of questions. */
    private LRecyclerView openWen() throws Exception {
        loginAs("u1000000001");
        MainActivity main = openTab(R.id.tab_home);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        LRecyclerView wen = main.findViewById(R.id.lrv_wen);
        waitFor(() -> inner(wen) == 20);
        return wen;
    }

    /** Opens question row i (newest first: 0 is q023 with 22 answers, 1 is q022 with two) and waits for its answers. */
    private Dialog openQuestion(LRecyclerView wen, int i) {
        // onScreen needs the row to be attached. findViewHolderForAdapterPosition returns null for
        // a row off screen, and reading itemView would then throw.
        onScreen(wen, i).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LRecyclerView answers = dialog.findViewById(R.id.lrv_answer);
        // q023 has 22 answers, but only its first page of 20 arrives; q022 has 2.
        waitFor(() -> inner(answers) == (i == 0 ? 20 : 2));
        return dialog;
    }

    private static View onScreen(LRecyclerView list, int i) {
        // The +1 skips the header at position 0.
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private static LRecyclerView answers(Dialog dialog) {
        return dialog.findViewById(R.id.lrv_answer);
    }

    @Test
    public void questionsPageByTwentyNewestFirst() throws Exception {
        LRecyclerView wen = openWen();
        View first = onScreen(wen, 0);
        assertEquals("第23个问题：服从调剂会被调到冷门专业吗？", text(first, R.id.tv_questionContent));
        // Author, 22 answers and 1 follower of the newest question.
        assertEquals("陕西考生 22 1", text(first, R.id.tv_UserName) + " " + text(first, R.id.tv_AnswerNum)
                + " " + text(first, R.id.tv_focusNum));
        assertEquals("会员考生", text(onScreen(wen, 1), R.id.tv_UserName));
        // Page 2 adds the last three questions, 20 + 3 = 23. The repeated scroll and idle show
        // that nothing further loads.
        wen.scrollToPosition(rows(wen) - 1);
        waitFor(() -> inner(wen) == 23);
        wen.scrollToPosition(rows(wen) - 1);
        idle(100);
        assertEquals(23, inner(wen));
    }

    @Test
    public void pullingDownFromTheTopShowsANewQuestion() throws Exception {
        LRecyclerView wen = openWen();
        // The question is written straight into the server's table, so the list can only show it
        // after a reload.
        server.update("INSERT INTO question (id, user_id, content, issue_time) VALUES ('q024', 'u1000000002', ?, ?)",
                "第24个问题：志愿可以改几次？", "2024-06-30 09:00:00");
        // The page's header is the first row, 0 px high while its form is gone.
        long now = SystemClock.uptimeMillis();
        // A 100 dp pull, converted to pixels with the screen density.
        float pull = 100 * wen.getResources().getDisplayMetrics().density;
        // All three events share downTime now. The finger goes down at y = 2, moves down by pull
        // over 50 ms and is released at 100 ms.
        wen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2, 0));
        wen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 2 + pull, 0));
        wen.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 2 + pull, 0));
        // A refresh empties the list at once, then fills it with page 1.
        waitFor(() -> inner(wen) == 20);
        // q024 is the newest question, so after the refresh it comes first.
        assertEquals("第24个问题：志愿可以改几次？", text(innerRow(wen, 0), R.id.tv_questionContent));
    }

    @Test
    public void aQuestionPageThatFailsIsAskedForAgain() throws Exception {
        LRecyclerView wen = openWen();
        server.stop();
        wen.scrollToPosition(rows(wen) - 1);
        // The failed page 2 ends the load-more and is shown as an error.
        waitFor(() -> "建立网络响应出现错误！".equals(toast()));
        View retry = retryFooter(wen); // the toast may be 高考团's, which loads beside it
        server = StubServer.start();
        retry.performClick();
        waitFor(() -> inner(wen) == 23); // page 2 again, from the footer's retry
    }

    @Test
    public void askingRefusesAnEmptyQuestionThenPostsItOnTop() throws Exception {
        LRecyclerView wen = openWen();
        // fab_wen lies outside the list, so it is looked up from the root view.
        wen.getRootView().findViewById(R.id.fab_wen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitted while the field is still empty.
        click(dialog.getWindow().getDecorView(), R.id.tv_Submit);
        // Checked among the toasts shown: the 高考团 page beside this one may toast after it.
        assertTrue(ShadowToast.showedToast("内容不能为空或超过255！"));
        // The refused question leaves the dialog open.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_Content)).setText(" 位次 100% 还是分数+排名？ ");
        click(dialog.getWindow().getDecorView(), R.id.tv_Submit);
        // The new question is placed on top, making 21 rows.
        waitFor(() -> inner(wen) == 21);
        assertFalse(dialog.isShowing());
        // Leading and trailing spaces are trimmed before the question is shown. The %, + and inner
        // space stay as typed.
        assertEquals("位次 100% 还是分数+排名？", text(onScreen(wen, 0), R.id.tv_questionContent));
        // Ordering by issue_time DESC takes this user's latest question; its content is stored as
        // FileUtils.stringToUtf8 gives it.
        JSONObject q = server.row("SELECT * FROM question WHERE user_id = ? ORDER BY issue_time DESC", "u1000000001");
        assertEquals(FileUtils.stringToUtf8("位次 100% 还是分数+排名？"), q.getString("content"));
    }

    @Test
    public void questionOpensWithItsAnswersPaged() throws Exception {
        Dialog dialog = openQuestion(openWen(), 0);
        View decor = dialog.getWindow().getDecorView();
        assertEquals("第23个问题：服从调剂会被调到冷门专业吗？", text(decor, R.id.title));
        // The button reads 关注 because u1000000001 does not follow q023 yet.
        assertEquals("关注", text(decor, R.id.tv_focus));
        LRecyclerView answers = answers(dialog);
        View first = onScreen(answers, 0);
        // Newest first: the 22nd answer, with 1 like.
        assertEquals("陕西考生 第22条回答：先看近三年的投档线。 1", text(first, R.id.tv_AnswerName) + " "
                + text(first, R.id.tv_Content) + " " + text(first, R.id.tv_good_num));
        // Page 2 brings the remaining two answers, 20 + 2 = 22.
        answers.scrollToPosition(rows(answers) - 1);
        waitFor(() -> inner(answers) == 22);
    }

    @Test
    public void followAndUnfollowTheQuestion() throws Exception {
        Dialog dialog = openQuestion(openWen(), 0);
        View decor = dialog.getWindow().getDecorView();
        click(decor, R.id.tv_focus);
        waitFor(() -> text(decor, R.id.tv_focus).equals("已关注"));
        // focus_amount goes from 1 to 2, and a question_focus row is added for this user.
        assertEquals(2, server.row("SELECT focus_amount FROM question WHERE id = 'q023'").getInt("focus_amount"));
        assertTrue(server.row("SELECT * FROM question_focus WHERE question_id = 'q023' AND user_id = 'u1000000001'") != null);
        click(decor, R.id.tv_focus);
        waitFor(() -> text(decor, R.id.tv_focus).equals("关注"));
        // A second tap removes the row and returns the count to 1.
        assertNull(server.row("SELECT * FROM question_focus WHERE question_id = 'q023' AND user_id = 'u1000000001'"));
        assertEquals(1, server.row("SELECT focus_amount FROM question WHERE id = 'q023'").getInt("focus_amount"));
    }

    @Test
    public void answeringPutsTheAnswerOnTopAndCountsIt() throws Exception {
        LRecyclerView wen = openWen();
        // Question 1 is q022, which has two answers.
        Dialog dialog = openQuestion(wen, 1);
        ((EditText) dialog.findViewById(R.id.et_answer)).setText(" 看位次更稳 ");
        click(dialog.getWindow().getDecorView(), R.id.tv_Submit);
        LRecyclerView answers = answers(dialog);
        waitFor(() -> inner(answers) == 3);
        // The answer is trimmed, placed on top, and the input is cleared.
        assertEquals("看位次更稳", text(onScreen(answers, 0), R.id.tv_Content));
        assertEquals("", text(dialog.getWindow().getDecorView(), R.id.et_answer));
        // The question's row under the dialog updates too: 2 answers become 3.
        assertEquals("3", text(onScreen(wen, 1), R.id.tv_AnswerNum));
        // Ordering by itime DESC picks this user's latest answer to q022.
        JSONObject a = server.row("SELECT * FROM answer WHERE question_id = 'q022' AND replier_id = 'u1000000001'"
                + " ORDER BY itime DESC");
        assertEquals(FileUtils.stringToUtf8("看位次更稳"), a.getString("content"));
        assertEquals(3, server.row("SELECT answer_amount FROM question WHERE id = 'q022'").getInt("answer_amount"));
    }

    @Test
    public void replyToAFreshAnswerGoesUnderIt() throws Exception {
        Dialog dialog = openQuestion(openWen(), 1);
        ((EditText) dialog.findViewById(R.id.et_answer)).setText("看位次更稳");
        click(dialog.getWindow().getDecorView(), R.id.tv_Submit);
        LRecyclerView answers = answers(dialog);
        waitFor(() -> inner(answers) == 3);
        // The answer just made carries its question, so replying to it sends one.
        click(onScreen(answers, 0), R.id.tv_AnswerButton);
        Dialog input = ShadowDialog.getLatestDialog();
        // The reply dialog addresses the author of the answer.
        assertEquals("@陕西考生", text(input.getWindow().getDecorView(), R.id.tv_title));
        ((EditText) input.findViewById(R.id.et_content)).setText(" 也看分数 ");
        click(input.getWindow().getDecorView(), R.id.tv_Submit);
        waitFor(() -> inner(answers) == 4);
        assertFalse(input.isShowing());
        // The reply is shown at position 1, below the answer it replies to, with @author： in
        // front.
        assertEquals("@陕西考生：也看分数", text(onScreen(answers, 1), R.id.tv_Content));
        JSONObject reply = server.row("SELECT * FROM answer WHERE content = ?", FileUtils.stringToUtf8("@陕西考生：也看分数"));
        // The reply is stored as one more answer to q022, so answer_amount becomes 4: the 2
        // seeded, the new answer, and the reply.
        assertEquals("q022 u1000000001", reply.getString("question_id") + " " + reply.getString("replier_id"));
        assertEquals(4, server.row("SELECT answer_amount FROM question WHERE id = 'q022'").getInt("answer_amount"));
    }

    @Test
    public void likeAndUnlikeAnAnswerAsTheLikingUser() throws Exception {
        Dialog dialog = openQuestion(openWen(), 0);
        LRecyclerView answers = answers(dialog);
        // a023-21 is 会员考生's answer, liked by both users.
        assertEquals("会员考生 2", text(onScreen(answers, 1), R.id.tv_AnswerName) + " " + text(onScreen(answers, 1), R.id.tv_good_num));
        // u1000000001 already likes this answer, so the first tap removes only that like, taking 2
        // to 1, and leaves the other user's row in place.
        click(onScreen(answers, 1), R.id.iv_good);
        waitFor(() -> text(onScreen(answers, 1), R.id.tv_good_num).equals("1"));
        assertNull(server.row("SELECT * FROM answer_zan WHERE answer_id = 'a023-21' AND user_id = 'u1000000001'"));
        assertTrue(server.row("SELECT * FROM answer_zan WHERE answer_id = 'a023-21' AND user_id = 'u1000000002'") != null);
        // The second tap adds the like back, returning the count to 2.
        click(onScreen(answers, 1), R.id.iv_good);
        waitFor(() -> text(onScreen(answers, 1), R.id.tv_good_num).equals("2"));
        assertTrue(server.row("SELECT * FROM answer_zan WHERE answer_id = 'a023-21' AND user_id = 'u1000000001'") != null);
    }

    @Test
    public void closingTheQuestionReloadsTheList() throws Exception {
        LRecyclerView wen = openWen();
        // All 23 questions are loaded first. The list is then scrolled back up so that row 0 is
        // attached for onScreen.
        wen.scrollToPosition(rows(wen) - 1);
        waitFor(() -> inner(wen) == 23);
        wen.scrollToPosition(rows(wen) - 1);
        idle(100);
        wen.scrollToPosition(0);
        idle(100);
        Dialog dialog = openQuestion(wen, 0);
        View decor = dialog.getWindow().getDecorView();
        click(decor, R.id.tv_focus);
        waitFor(() -> text(decor, R.id.tv_focus).equals("已关注"));
        // While the dialog is open, the row still shows the old count of 1.
        assertEquals("1", text(onScreen(wen, 0), R.id.tv_focusNum));
        click(decor, R.id.iv_goBack);
        assertFalse(dialog.isShowing());
        // Closing the dialog reloads page 1: the list falls back to 20 rows and row 0 now reads 2.
        waitFor(() -> inner(wen) == 20 && text(onScreen(wen, 0), R.id.tv_focusNum).equals("2"));
        // After the reload, paging works again up to 23.
        wen.scrollToPosition(rows(wen) - 1);
        waitFor(() -> inner(wen) == 23);
    }
}
