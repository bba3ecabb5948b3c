/*
 * Drives the 高考团 page of the home tab with Robolectric against a StubServer, and checks both what
 * the lists show and what the server's tables hold afterwards. Every test starts from openTuan,
 * which logs in as u1000000001, selects the third toolbar tab and waits for the first page.
 * openPost and openReplies build on it: each clicks a row and then takes the newest dialog from
 * ShadowDialog, so the click must always come before the lookup. The waits on list sizes let the
 * network loads land before any assertion reads the screen or the database.
 */
package com.zaltedor.mycollege;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.zaltedor.mycollege.MainForm.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import MyTools.FileUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 高考团 page of the 首页 tab: posts, their comments and the replies to a comment. */
public class TuanTest extends AppTest {

    /** The 高考团 feed as u1000000001 sees it, its first page loaded. */
    private LRecyclerView openTuan() throws Exception {
        loginAs("u1000000001");
        MainActivity main = openTab(R.id.tab_home);
        ((TabLayout) main.findViewById(R.id.toolbar_tab)).getTabAt(2).select();
        // getTabAt(2) is the third tab. The lambda checks that the list exists before counting its
        // rows, because the feed is filled only once the server has answered with its first page
        // of ten.
        waitFor(() -> main.findViewById(R.id.lrv_tuan) != null && inner(main.findViewById(R.id.lrv_tuan)) == 10);
        return main.findViewById(R.id.lrv_tuan);
    }

    /**
     * Reads column n of the first result row, so every query passed here must alias its value AS
     * n, as COUNT(*) AS n and good_num AS n do below.
     */
    private int num(String sql, Object... args) throws Exception {
        return server.row(sql, args).getInt("n");
    }

    /** Opens the post at a feed row and waits for its comments. */
    private Dialog openPost(LRecyclerView feed, int row, int comments) {
        row(feed, row).performClick();
        // Read straight after the click, so it is the dialog that this click opened. comments is
        // the seeded count: 3 for the first post and 1 for the second, as the tests pass them.
        Dialog post = ShadowDialog.getLatestDialog();
        LRecyclerView list = post.findViewById(R.id.lrv_comment);
        waitFor(() -> inner(list) == comments);
        return post;
    }

    /** Opens the replies of the first comment of the first post. */
    private Dialog openReplies() throws Exception {
        // Row 1 of the feed is the newest post. In the comment list, row 0 holds the post itself,
        // so row 1 is its first comment.
        Dialog post = openPost(openTuan(), 1, 3);
        row(post.findViewById(R.id.lrv_comment), 1).performClick();
        Dialog replies = ShadowDialog.getLatestDialog();
        // The first comment of the first post is seeded with two replies.
        waitFor(() -> inner(replies.findViewById(R.id.lrv_comment_reply)) == 2);
        return replies;
    }

    /** Taps the like control at a list position; the count shown and the count stored become count. */
    private void like(LRecyclerView list, int position, int count, String stored) throws Exception {
        // The same tap both likes and unlikes. Calling this twice on the post, expecting 2 and
        // then 1, brings it back to its seeded count. The shown count is awaited first, so the
        // stored value is read only after the update has come back.
        click(row(list, position), R.id.goodForm);
        waitFor(() -> text(row(list, position), R.id.tv_goodNum).equals(Integer.toString(count)));
        assertEquals(count, num(stored));
    }

    /**
     * The submit button is looked up from the window's decor view, so any button id in the dialog
     * works, whether bt_submit or tv_submit.
     */
    private static void type(Dialog dialog, String text, int submit) {
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        click(dialog.getWindow().getDecorView(), submit);
    }

    @Test
    public void postsPageByTenNewestFirst() throws Exception {
        LRecyclerView feed = openTuan();
        View first = row(feed, 1);
        // Content, author, comment count 3 and like count 1 of the newest post, joined by spaces.
        assertEquals("有没有一起报西安交大的？ 会员考生 3 1", text(first, R.id.tv_content) + " "
                + text(first, R.id.tv_userName) + " " + text(first, R.id.tv_commentNum) + " " + text(first, R.id.tv_goodNum));
        // Reaching the last row asks for page 2, which brings the feed from 10 to 12. The second
        // scroll and idle then show that no further page adds rows, so 12 is the whole feed.
        feed.scrollToPosition(rows(feed) - 1);
        waitFor(() -> inner(feed) == 12);
        feed.scrollToPosition(rows(feed) - 1);
        idle(100);
        assertEquals(12, inner(feed));
    }

    @Test
    public void aFeedPageThatFailsIsAskedForAgain() throws Exception {
        LRecyclerView feed = openTuan();
        // With the server stopped, the page-2 request fails and shows the connection-error toast
        // awaited below.
        server.stop();
        feed.scrollToPosition(rows(feed) - 1);
        waitFor(() -> "建立网络响应出现错误！".equals(toast()));
        server = StubServer.start();
        // The failed page 2 ended the load-more, so the next scroll asks for it again.
        feed.scrollToPosition(rows(feed) - 1);
        waitFor(() -> inner(feed) == 12);
    }

    @Test
    public void writeAPost() throws Exception {
        LRecyclerView feed = openTuan();
        click(feed.getRootView(), R.id.fb_input);
        Dialog input = ShadowDialog.getLatestDialog();
        // Whitespace-only input is refused with a toast, and the dialog stays open for the second
        // attempt.
        type(input, "  ", R.id.bt_submit);
        assertEquals("输入不能为空！", toast());
        type(input, "我也来说两句", R.id.bt_submit);
        // A successful post closes the input dialog.
        waitFor(() -> !input.isShowing());
        // The new post takes the top row with 0 likes, under the logged-in user's name, 陕西考生.
        assertEquals("我也来说两句 陕西考生 0", text(row(feed, 1), R.id.tv_content) + " "
                + text(row(feed, 1), R.id.tv_userName) + " " + text(row(feed, 1), R.id.tv_goodNum));
        // The content column is matched against FileUtils.stringToUtf8 of the text, not against
        // the text itself.
        assertEquals(1, num("SELECT COUNT(*) AS n FROM tuan WHERE uid = 'u1000000001' AND content = ?",
                FileUtils.stringToUtf8("我也来说两句")));
    }

    @Test
    public void openAPostLikeUnlikeAndCommentOnIt() throws Exception {
        LRecyclerView feed = openTuan();
        Dialog post = openPost(feed, 1, 3);
        LRecyclerView comments = post.findViewById(R.id.lrv_comment);
        View header = row(comments, 0);
        assertEquals("有没有一起报西安交大的？", text(header, R.id.tv_content));
        assertEquals("我报了，一起加油 会员考生 2", text(row(comments, 1), R.id.tv_comment) + " "
                + text(row(comments, 1), R.id.tv_userName) + " " + text(row(comments, 1), R.id.tv_replyNum));
        // Delete visibility differs from comment to comment: row 1 hides it and row 2 shows it.
        // likeAndDeleteAComment deletes row 2.
        assertEquals(View.GONE, row(comments, 1).findViewById(R.id.deleteForm).getVisibility());
        assertEquals(View.VISIBLE, row(comments, 2).findViewById(R.id.deleteForm).getVisibility());

        // Row 0 is the post header, so these taps like the post tp00000001: 1 becomes 2 on the
        // first tap, and the second tap undoes it back to 1.
        like(comments, 0, 2, "SELECT good_num AS n FROM tuan WHERE id = 'tp00000001'");
        like(comments, 0, 1, "SELECT good_num AS n FROM tuan WHERE id = 'tp00000001'");

        type(post, "同去同去", R.id.bt_submit);
        // The new comment raises the count from 3 to 4 and is inserted at row 1, directly under
        // the header.
        waitFor(() -> inner(comments) == 4);
        assertEquals("同去同去", text(row(comments, 1), R.id.tv_comment));
        // The comment count changes in three places: the post header, the feed row under the
        // dialog, and the tuan row.
        assertEquals("4", text(header, R.id.tv_commentNum));
        assertEquals("4", text(row(feed, 1), R.id.tv_commentNum));
        assertEquals(4, num("SELECT comment_num AS n FROM tuan WHERE id = 'tp00000001'"));
    }

    @Test
    public void deleteAPostWithItsComments() throws Exception {
        LRecyclerView feed = openTuan();
        Dialog post = openPost(feed, 2, 1);
        // Row 0 is the post's header, so its delete control removes the whole post, not a single
        // comment.
        click(row(post.findViewById(R.id.lrv_comment), 0), R.id.deleteForm);
        waitFor(() -> !post.isShowing());
        // The post that was second is gone; the feed closes up, and the former third post moves
        // into row 2.
        assertEquals("有没有一起报西安交大的？", text(row(feed, 1), R.id.tv_content));
        assertEquals("高考团第3帖", text(row(feed, 2), R.id.tv_content));
        assertNull(server.row("SELECT id FROM tuan WHERE id = 'tp00000002'"));
        // Deleting the post also removes the replies to its comment tc00000004.
        assertEquals(0, num("SELECT COUNT(*) AS n FROM tuan_reply WHERE comment_id = 'tc00000004'"));
    }

    @Test
    public void likeAndDeleteAComment() throws Exception {
        LRecyclerView feed = openTuan();
        Dialog post = openPost(feed, 1, 3);
        LRecyclerView comments = post.findViewById(R.id.lrv_comment);
        // Row 1 is comment tc00000001; its likes go from 0 to 1.
        like(comments, 1, 1, "SELECT good_num AS n FROM tuan_comment WHERE id = 'tc00000001'");

        click(row(comments, 2), R.id.deleteForm);
        // Three comments become two. The one that was in row 3 moves up to row 2.
        waitFor(() -> inner(comments) == 2);
        assertEquals("分数线去年是多少？", text(row(comments, 2), R.id.tv_comment));
        // The comment count falls from 3 to 2, both in the header and in the tuan row.
        assertEquals("2", text(row(comments, 0), R.id.tv_commentNum));
        assertEquals(2, num("SELECT comment_num AS n FROM tuan WHERE id = 'tp00000001'"));
    }

    @Test
    public void openRepliesLikeTheCommentReplyAndReplyToAReply() throws Exception {
        Dialog replies = openReplies();
        LRecyclerView list = replies.findViewById(R.id.lrv_comment_reply);
        View header = row(list, 0);
        // The title carries the number of replies and is updated whenever that number changes.
        assertEquals("显示2条回复", text(replies.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("我报了，一起加油", text(header, R.id.tv_content));
        assertEquals("好的，到时候见 陕西考生", text(row(list, 1), R.id.tv_content) + " " + text(row(list, 1), R.id.tv_userName));

        // Row 0 of the reply list is the comment itself, so the like lands on tuan_comment rather
        // than tuan_reply.
        like(list, 0, 1, "SELECT good_num AS n FROM tuan_comment WHERE id = 'tc00000001'");

        // A reply typed in the dialog's own input is inserted at row 1, and the title goes from 2
        // to 3.
        type(replies, "我也来", R.id.bt_submit);
        waitFor(() -> inner(list) == 3);
        assertEquals("我也来", text(row(list, 1), R.id.tv_content));
        assertEquals("显示3条回复", text(replies.getWindow().getDecorView(), R.id.tv_title));

        // Row 3 is the last seeded reply, pushed down one place by the insert. Its tv_reply opens
        // a separate input dialog whose submit id is tv_submit.
        click(row(list, 3), R.id.tv_reply);
        Dialog input = ShadowDialog.getLatestDialog();
        type(input, "好主意", R.id.tv_submit);
        waitFor(() -> inner(list) == 4);
        assertFalse(input.isShowing());
        // A reply to a reply is appended at the end as the text, then @, the author, / and the
        // quoted reply, and it is stored in that combined form.
        assertEquals("好主意@会员考生/我们建个群吧", text(row(list, 4), R.id.tv_content));
        // reply_num went from 2 to 4: one for the direct reply, one for the reply to a reply.
        assertEquals(4, num("SELECT reply_num AS n FROM tuan_comment WHERE id = 'tc00000001'"));
        assertEquals(1, num("SELECT COUNT(*) AS n FROM tuan_reply WHERE uid = 'u1000000001' AND content = ?",
                FileUtils.stringToUtf8("好主意@会员考生/我们建个群吧")));
    }

    @Test
    public void likeAndDeleteAReply() throws Exception {
        Dialog replies = openReplies();
        LRecyclerView list = replies.findViewById(R.id.lrv_comment_reply);
        // Reply tr00000002 is seeded with one like, which this tap removes, leaving 0.
        like(list, 2, 0, "SELECT good_num AS n FROM tuan_reply WHERE id = 'tr00000002'");
        // Row 2 hides its delete control, while row 1, deleted next, shows it.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_delete).getVisibility());

        click(row(list, 1), R.id.tv_delete);
        waitFor(() -> inner(list) == 1);
        assertEquals("显示1条回复", text(replies.getWindow().getDecorView(), R.id.tv_title));
        // Deleting tr00000001 drops reply_num from 2 to 1, and the title follows.
        assertEquals(1, num("SELECT reply_num AS n FROM tuan_comment WHERE id = 'tc00000001'"));
        assertNull(server.row("SELECT id FROM tuan_reply WHERE id = 'tr00000001'"));
    }

    @Test
    public void aReplyWhoseSignDoesNotVerifyIsRefused() throws Exception {
        LRecyclerView feed = openTuan();
        click(feed.getRootView(), R.id.fb_input);
        Dialog input = ShadowDialog.getLatestDialog();
        // The stand-in server now holds another key: its reply (a -100, which parsed would toast
        // 服务器验证签名失败！) carries a sign the app's key does not verify, so the app drops it.
        Field key = StubServer.class.getDeclaredField("secretKey");
        // secretKey is private, hence setAccessible. Passing null as the target to set works only
        // because the field is static.
        key.setAccessible(true);
        key.set(null, "not-the-app-key");
        type(input, "签名不对", R.id.bt_submit);
        waitFor(() -> "客户端签名验证失败！".equals(toast()));
        // The refused reply leaves the input open and the feed's top post unchanged.
        assertTrue(input.isShowing());
        assertEquals("有没有一起报西安交大的？", text(row(feed, 1), R.id.tv_content));
    }
}
