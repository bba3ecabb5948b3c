/*
 * Tests the 首页 tab's news LRecyclerView, which loads ten articles per page, newest first, below a
 * header. They cover load-more and refresh, the retry footer after a failed page, the article
 * dialog, and the score-line table the header opens. openNews is the shared setup: it logs in and
 * waits for the first page.
 */
package com.zaltedor.mycollege;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;


import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zaltedor.mycollege.MainForm.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 首页 tab: its pager, the news list and article, and the score lines in the news header. */
public class HomeTest extends AppTest {

    private LRecyclerView openNews() throws Exception {
        loginAs("u1000000001");
        MainActivity main = openTab(R.id.tab_home);
        LRecyclerView news = main.findViewById(R.id.lrv_news);
        // Ten is one page.
        waitFor(() -> inner(news) == 10);
        return news;
    }

    @Test
    public void newsPagesByTenWithLoadMoreAndRefresh() throws Exception {
        LRecyclerView news = openNews();
        // The first scroll to the end adds the last 3 articles, 13 in all.
        news.scrollToPosition(rows(news) - 1);
        waitFor(() -> inner(news) == 13);
        // A second scroll finds no more pages; idle(100) gives any stray request time to land
        // before the count is checked again.
        news.scrollToPosition(rows(news) - 1);
        idle(100);
        assertEquals(13, inner(news));
        // Refresh drops the loaded pages and shows page 1 alone.
        news.refresh();
        waitFor(() -> inner(news) == 10);
        // Newest first: the first row after the header is the latest article, marked new.
        View first = news.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("征集志愿填报时间公布", text(first, R.id.tv_newsTitle));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_isNew).getVisibility());
    }

    @Test
    public void aFailedNewsPageIsAskedForAgainFromTheFooter() throws Exception {
        LRecyclerView news = openNews();
        server.stop();
        // With the server stopped, the refresh's page 1 fails. The footer still offers a retry,
        // since there is no row to scroll to.
        news.refresh(); // page 1 fails: no row to scroll to
        View retry = retryFooter(news);
        server = StubServer.start();
        retry.performClick();
        // The retry asks for page 1, not page 2, so the list returns to ten rows.
        waitFor(() -> inner(news) == 10); // page 1 again
    }

    @Test
    public void newsRowOpensTheArticle() throws Exception {
        LRecyclerView news = openNews();
        // Position 2 is the second article after the header; the article opens in a dialog, not an
        // activity.
        news.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> text(dialog.getWindow().getDecorView(), R.id.tv_content).contains("第12条新闻的正文"));
        // myPb is hidden once the article body has arrived.
        assertEquals(View.GONE, dialog.findViewById(R.id.myPb).getVisibility());
        dialog.findViewById(R.id.close).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void headerShowsLatestScoreLineYearAndOpensItsTable() throws Exception {
        LRecyclerView news = openNews();
        // The header's score-line title is filled by its own request, separate from the news
        // pages.
        waitFor(() -> text(news, R.id.tv_scoreLine).equals("2024陕西省普通高校招生分数线"));
        news.findViewById(R.id.scoreLine).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView lines = dialog.findViewById(R.id.list_scoreLine);
        waitFor(() -> lines.getAdapter() != null);
        assertEquals("2024年陕西省普通高校招生分数线", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        // The table holds one row per batch; each row shows the batch, then the 文史 line, then the
        // 理工 line.
        assertEquals(3, lines.getAdapter().getCount());
        View row = lines.getAdapter().getView(0, null, lines);
        assertEquals("本科一批 493 448", text(row, R.id.tv_batch) + " " + text(row, R.id.tv_scoreWenShi)
                + " " + text(row, R.id.tv_scoreLiGong));
    }
}
