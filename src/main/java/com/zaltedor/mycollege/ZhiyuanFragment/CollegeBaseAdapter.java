/*
 * RecyclerView adapter that shows a list of CollegeInfoInCase in item_listdialog rows with a row
 * number, plan id, name, property, score and ranking. It can report item clicks through its own
 * OnItemClickListener, passing the row's current adapter position.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedor.mycollege.R;

import java.util.List;

public class CollegeBaseAdapter extends RecyclerView.Adapter<CollegeBaseAdapter.ViewHolder> {

    /**
     * Kept by reference and read live by getItemCount and onBindViewHolder, so a caller that
     * changes the list must notify this adapter.
     */
    private final List<CollegeInfoInCase> mCollegeList;
    private OnItemClickListener onItemClickListener = null;

    /**
     * Set this before rows are bound: onBindViewHolder attaches a click handler only while the
     * listener is non-null, so rows bound earlier get none.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CollegeBaseAdapter(List<CollegeInfoInCase> mColleges) {
        mCollegeList = mColleges;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View collegeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listdialog,parent,false);
        ViewHolder holder = new ViewHolder(collegeView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CollegeInfoInCase collegeInfo = mCollegeList.get(position);
        TextView tv_noId = holder.noid;
        // Rows are numbered from position, so the first row shows "1", whatever the item's
        // serialId is.
        tv_noId.setText(Integer.toString(position+1));
        TextView tv_collegeId = holder.id;
        tv_collegeId.setText(collegeInfo.getCollegePlanId());
        TextView tv_collegeName = holder.collegeName;
        tv_collegeName.setText(collegeInfo.getCollegeName());
        TextView tv_collegeProperty = holder.property;
        tv_collegeProperty.setText(collegeInfo.getCollegeProperty());
        TextView tv_score = holder.score;
        tv_score.setText(collegeInfo.getScore());
        TextView tv_position = holder.position;
        tv_position.setText(collegeInfo.getRanking());
        //设置监听点击事件
        if(onItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time instead of the bound one, so moves after
                    // binding are reflected; during pending adapter updates it can be
                    // RecyclerView.NO_POSITION.
                    onItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCollegeList.size();
    }

    /**
     * Looks up the six TextViews once per inflated row, so binding only sets text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView noid;
        TextView  id;
        TextView  collegeName;
        TextView  property;
        TextView score;
        TextView position;

        public ViewHolder(View itemView) {
            super(itemView);
            this.noid = itemView.findViewById(R.id.tv_no);
            this.id = itemView.findViewById(R.id.tv_planId);
            this.collegeName = itemView.findViewById(R.id.tv_collegeName);
            this.property = itemView.findViewById(R.id.tv_Property);
            this.score = itemView.findViewById(R.id.tv_score);
            this.position = itemView.findViewById(R.id.tv_position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
