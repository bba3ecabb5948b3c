// Stand-in for LRecyclerViewAdapter (com.github.jdsjlzx): wraps an adapter with LRecyclerView's
// refresh header, the header views added to it and LRecyclerView's load-more footer.
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = -1_000_000_001;
    private static final int TYPE_FOOTER = -1_000_000_002;
    private static final int TYPE_HEADER_BASE = -2_000_000_000;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private int mNextHeaderType = TYPE_HEADER_BASE;
    private View mRefreshHeader;
    private View mFooter;
    private OnItemClickListener mOnItemClickListener;

    @SuppressWarnings("unchecked")
    public LRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> innerAdapter) {
        mInnerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getInnerStart(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getInnerStart(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getInnerStart(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getInnerStart(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition + getInnerStart(), toPosition + getInnerStart());
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        mHeaderTypes.add(mNextHeaderType++);
        notifyDataSetChanged();
    }

    /** Takes the header views out of the list. */
    public void removeHeaderView() {
        if (mHeaderViews.isEmpty()) {
            return;
        }
        mHeaderViews.clear();
        mHeaderTypes.clear();
        notifyDataSetChanged();
    }

    /**
     * LRecyclerViewAdapter also takes a long-click listener and footer views through
     * addFooterView; this stub has neither.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** True for a row of the wrapped adapter, false for the refresh header, a header view or the footer. */
    public boolean isInnerItem(int position) {
        return position >= getInnerStart() && position < getInnerStart() + getInnerItemCount();
    }

    /** Set by LRecyclerView: its refresh header while refreshing, its footer while load-more is on (else null). */
    void setLoadingViews(View refreshHeader, View footer) {
        if (refreshHeader != mRefreshHeader || footer != mFooter) {
            mRefreshHeader = refreshHeader;
            mFooter = footer;
            notifyDataSetChanged();
        }
    }

    int getInnerStart() {
        return (mRefreshHeader != null ? 1 : 0) + mHeaderViews.size();
    }

    int getInnerItemCount() {
        return mInnerAdapter.getItemCount();
    }

    /** In a grid the refresh header, the header views and the footer take a whole line. */
    void fullSpanForSpecialRows(RecyclerView.LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
            if (rows instanceof FullSpanLookup) {
                rows = ((FullSpanLookup) rows).mRows;
            }
            grid.setSpanSizeLookup(new FullSpanLookup(this, grid, rows));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        fullSpanForSpecialRows(recyclerView.getLayoutManager());
    }

    @Override
    public int getItemCount() {
        return getInnerStart() + getInnerItemCount() + (mFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mRefreshHeader != null && position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        int header = position - (mRefreshHeader != null ? 1 : 0);
        if (header < mHeaderViews.size()) {
            return mHeaderTypes.get(header);
        }
        if (isInnerItem(position)) {
            return mInnerAdapter.getItemViewType(position - getInnerStart());
        }
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER
                || (viewType >= TYPE_HEADER_BASE && viewType < mNextHeaderType)) {
            return new SpecialHolder(new FrameLayout(parent.getContext()));
        }
        final RecyclerView.ViewHolder holder = mInnerAdapter.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAbsoluteAdapterPosition();
                if (mOnItemClickListener != null && isInnerItem(position)) {
                    mOnItemClickListener.onItemClick(v, position - getInnerStart());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        if (holder instanceof SpecialHolder) {
            View view;
            if (mRefreshHeader != null && position == 0) {
                view = mRefreshHeader;
            } else if (position >= getInnerStart()) {
                view = mFooter;
            } else {
                view = mHeaderViews.get(position - (mRefreshHeader != null ? 1 : 0));
            }
            ((SpecialHolder) holder).show(view);
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getInnerStart(), payloads);
    }

    /** Holds one of the views kept by the wrapper; the view moves into whichever holder binds it. */
    private static final class SpecialHolder extends RecyclerView.ViewHolder {
        private final FrameLayout mBox;

        SpecialHolder(FrameLayout box) {
            super(box);
            mBox = box;
            box.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void show(View view) {
            if (view == null || view.getParent() == mBox) {
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mBox.removeAllViews();
            mBox.addView(view);
        }
    }

    private static final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final LRecyclerViewAdapter mAdapter;
        private final GridLayoutManager mGrid;
        private final GridLayoutManager.SpanSizeLookup mRows;

        FullSpanLookup(LRecyclerViewAdapter adapter, GridLayoutManager grid,
                       GridLayoutManager.SpanSizeLookup rows) {
            mAdapter = adapter;
            mGrid = grid;
            mRows = rows;
        }

        @Override
        public int getSpanSize(int position) {
            return mAdapter.isInnerItem(position)
                    ? mRows.getSpanSize(position - mAdapter.getInnerStart())
                    : mGrid.getSpanCount();
        }
    }
}
