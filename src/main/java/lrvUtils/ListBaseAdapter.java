/*
 * Base for list adapters. It owns the data list, inflates getLayoutId for each new holder, and
 * leaves binding to onBindItemHolder, where subclasses read mDataList directly. Each change method
 * edits mDataList and then sends the matching RecyclerView notification, so the rows follow the
 * data.
 */
package lrvUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类：子类给出布局和绑定方法，数据保存在 mDataList
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    // 每一项的布局
    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    // The live list: changes made through it show after a notify call.
    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Copies the given items, so later changes to the caller's collection don't reach this list.
     */
    public void setDataList(Collection<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        int lastIndex = mDataList.size();
        // addAll returns false for an empty collection, and then nothing is notified. With 3 rows
        // and 2 added, positions 3 and 4 are inserted.
        if (mDataList.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void remove(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        // The rows after the removed one are rebound, so positions captured at bind time move
        // down. With 5 rows, removing position 1 leaves 4 and rebinds positions 1 to 3. Removing
        // the last row needs no rebind.
        if (position != mDataList.size()) {
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
