package com.zaltedor.mycollege.ZhiyuanFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedor.mycollege.R;

import java.util.List;

/**
 * Binds the saved cases into item_caselist rows: name and save time. The list is held by
 * reference; a click reports the row's current position, so it stays right after a drag.
 */
public class CaseListAdapter extends RecyclerView.Adapter<CaseListAdapter.ViewHolder> {

    private final List<ItemModel_caseList> mCaseList;
    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CaseListAdapter(List<ItemModel_caseList> caseList) {
        mCaseList = caseList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_caselist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ItemModel_caseList item = mCaseList.get(position);
        holder.caseName.setText(item.getCaseName());
        holder.iTime.setText(item.getiTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCaseList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView caseName;
        TextView iTime;

        public ViewHolder(View itemView) {
            super(itemView);
            this.caseName = itemView.findViewById(R.id.tv_caseName);
            this.iTime = itemView.findViewById(R.id.tv_iTime);
        }
    }
}
