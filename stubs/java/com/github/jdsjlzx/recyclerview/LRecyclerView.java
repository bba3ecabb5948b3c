// Stand-in for LRecyclerView (com.github.jdsjlzx): a RecyclerView with a refresh header and a
// load-more footer, shown through an LRecyclerViewAdapter.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    /** Scroll callbacks: onScrollUp while the list moves towards its end (dy > 0), onScrollDown back. */
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private static final int FOOTER_NORMAL = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_NETWORK_ERROR = 3;

    private LRecyclerViewAdapter mWrapAdapter;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    // The row count when the last page was asked for, and whether the list was scrolled since: a
    // page that brought no rows is not asked for again until the list moves.
    private int mCountAtLoad = -1;
    private boolean mScrolledSinceLoad;
    private boolean mNoMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnNetWorkErrorListener mNetWorkErrorListener;
    private LScrollListener mLScrollListener;

    private final FrameLayout mRefreshHeader;
    private final ProgressBar mRefreshProgress;
    private final FrameLayout mFooter;
    private final TextView mFooterText;
    private int mFooterState = FOOTER_NORMAL;
    private String mLoadingHint = "加载中";
    private String mNoMoreHint = "没有更多的数据";
    private String mNoNetWorkHint = "网络不给力啊，点击再试一次吧";

    private final int mPullDistance;
    private float mDownY;
    private boolean mDownAtTop;

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mPullDistance = (int) (80 * density);
        int pad = (int) (10 * density);

        mRefreshProgress = new ProgressBar(context);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                (int) (32 * density), (int) (32 * density), Gravity.CENTER);
        progressParams.setMargins(0, pad, 0, pad);
        mRefreshHeader = new FrameLayout(context);
        mRefreshHeader.addView(mRefreshProgress, progressParams);
        mRefreshHeader.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setPadding(pad, pad, pad, pad);
        mFooterText.setVisibility(INVISIBLE);
        mFooter = new FrameLayout(context);
        mFooter.addView(mFooterText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooter.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFooterState == FOOTER_NETWORK_ERROR && mNetWorkErrorListener != null) {
                    mLoadingData = true;
                    setFooterState(FOOTER_LOADING);
                    mNetWorkErrorListener.reload();
                }
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (mWrapAdapter != null && mWrapAdapter != adapter) {
            mWrapAdapter.setLoadingViews(null, null);
        }
        mWrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        showLoadingViews();
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (mWrapAdapter != null) {
            mWrapAdapter.fullSpanForSpecialRows(layout);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadingData = false;
        }
        showLoadingViews();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Reports a failed load: the footer shows the network hint, and a tap on it calls reload(). */
    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        mNetWorkErrorListener = listener;
        mLoadingData = false;
        setFooterState(FOOTER_NETWORK_ERROR);
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    /** Starts a refresh as a pull would: only with pull-to-refresh on and a listener set. */
    public void refresh() {
        if (!mPullRefreshEnabled || mRefreshListener == null || mRefreshing) {
            return;
        }
        mRefreshing = true;
        mLoadingData = false;
        mNoMore = false;
        mCountAtLoad = -1;
        setFooterState(FOOTER_NORMAL);
        showLoadingViews();
        mRefreshListener.onRefresh();
    }

    /** Ends the refresh or load-more under way and shows the rows added meanwhile. */
    public void refreshComplete(int pageSize) {
        mRefreshing = false;
        mLoadingData = false;
        setFooterState(mNoMore ? FOOTER_NO_MORE : FOOTER_NORMAL);
        showLoadingViews();
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        setFooterState(noMore ? FOOTER_NO_MORE : FOOTER_NORMAL);
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        mNoNetWorkHint = noNetWork;
        setFooterState(mFooterState);
    }

    /** Colour resources for the footer: its indicator (none is drawn), hint text and background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mFooterText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mFooter.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /** Colour resources for the refresh header: its spinner, hint (none is shown) and background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mRefreshProgress.setIndeterminateTintList(
                ColorStateList.valueOf(ContextCompat.getColor(getContext(), indicatorColor)));
        mRefreshHeader.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /** The spinner animation styles are not imitated; a plain spinner is shown. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    /** No pull animation is drawn, so the arrow image is not used. */
    public void setArrowImageView(int resId) {
    }

    /** The refresh header is a row of the list while a refresh runs; the footer while load-more is on. */
    private void showLoadingViews() {
        if (mWrapAdapter != null) {
            mWrapAdapter.setLoadingViews(mRefreshing ? mRefreshHeader : null, mLoadMoreEnabled ? mFooter : null);
        }
    }

    private void setFooterState(int state) {
        mFooterState = state;
        String hint = state == FOOTER_LOADING ? mLoadingHint
                : state == FOOTER_NO_MORE ? mNoMoreHint
                : state == FOOTER_NETWORK_ERROR ? mNoNetWorkHint : null;
        mFooterText.setText(hint);
        mFooterText.setVisibility(hint == null ? INVISIBLE : VISIBLE);
    }

    @Override
    public void scrollToPosition(int position) {
        mScrolledSinceLoad = true;
        super.scrollToPosition(position);
    }

    /** A jump by scrollToPosition lays the list out again without always scrolling it. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mScrolledSinceLoad) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy != 0) {
            mScrolledSinceLoad = true;
        }
        if (mLScrollListener != null) {
            if (dy > 0) {
                mLScrollListener.onScrollUp();
            } else if (dy < 0) {
                mLScrollListener.onScrollDown();
            }
            mLScrollListener.onScrolled(dx, dy);
        }
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mLScrollListener != null) {
            mLScrollListener.onScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        } else {
            mScrolledSinceLoad = true;
        }
    }

    /**
     * Asks for the next page once the last row is on screen. The listener runs in a posted
     * message, as this is reached from inside a layout pass.
     */
    private void checkLoadMore() {
        if (!mLoadMoreEnabled || mLoadMoreListener == null || mLoadingData || mNoMore || mRefreshing
                || mWrapAdapter == null || mWrapAdapter.getInnerItemCount() == 0
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        int lastRow = mWrapAdapter.getInnerStart() + mWrapAdapter.getInnerItemCount() - 1;
        if (lastVisible == NO_POSITION || lastVisible < lastRow
                || !mScrolledSinceLoad && mWrapAdapter.getInnerItemCount() == mCountAtLoad) {
            return;
        }
        mLoadingData = true;
        mCountAtLoad = mWrapAdapter.getInnerItemCount();
        mScrolledSinceLoad = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingData && mLoadMoreListener != null) {
                    setFooterState(FOOTER_LOADING);
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /** A downward drag of 80dp that starts and ends at the top of the list refreshes it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Unlike LRecyclerView, no header follows the finger during the drag; the spinner row
        // appears only once refresh() starts.
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDownAtTop = atTop();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && mDownAtTop && atTop() && ev.getY() - mDownY > mPullDistance) {
            refresh();
        }
        return handled;
    }

    /**
     * The first row laid out with its top at the list's top padding, or no row at all. A first row
     * 0 px high (an empty page header) makes canScrollVertically(-1) true even there.
     */
    private boolean atTop() {
        View first = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(0);
        return getChildCount() == 0
                || first != null && getLayoutManager().getDecoratedTop(first) >= getPaddingTop();
    }
}
