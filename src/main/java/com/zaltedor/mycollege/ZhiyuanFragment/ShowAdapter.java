/*
 * Shows a list of CaseListDetail entries in a RecyclerView, one item_showlist row each.
 * onCreateViewHolder inflates a row, and its ViewHolder looks up the seven text views once.
 * onBindViewHolder copies the entry's fields into those views, and getItemCount reports the list
 * size. The list is kept by reference, so the caller's later changes appear once the adapter is
 * notified. An optional click listener receives the clicked row view and its current position.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltedor.mycollege.R;

import java.util.List;

public class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ViewHolder> {
    /**
     * Stays null until setOnItemClickListener is called; rows bound while it is null get no click
     * handler.
     */
    private SetOnItemClickListener mSetOnClickListener;
    public interface SetOnItemClickListener{
        public void onItemClick(View view, int position);
    }
    //由提供数据的Activity将数据源传入此Adapter
    private final List<CaseListDetail> mList;
    public ShowAdapter(List<CaseListDetail> mList) {
        this.mList = mList;
    }
    //添加点击事件
    public void setOnItemClickListener(SetOnItemClickListener setOnItemClickListener){
        // Only rows bound after this call get the click handler, because the handler is attached
        // in onBindViewHolder.
        mSetOnClickListener = setOnItemClickListener;
    }
    //创建ViewHolder在这里加载vIew
    @Override
    public ShowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showlist
                , parent, false);
        return new ShowAdapter.ViewHolder(view);
    }
    //将数据源与ViewHolder绑定
    @Override
    public void onBindViewHolder(final ShowAdapter.ViewHolder holder, int position) {
        CaseListDetail caseListDetail = mList.get(position);
        //给Item几个元素进行赋值
        holder.noid.setText( caseListDetail.getSerial() );
        holder.id.setText( caseListDetail.getCollegeId() );
        holder.collegeName.setText( caseListDetail.getCollegeName() );
        holder.property.setText( caseListDetail.getCollegeProperty() );
        holder.score.setText( caseListDetail.getScore() );
        holder.ranking.setText( caseListDetail.getRanking() );
        holder.referenceYear.setText( caseListDetail.getReferenceYear() );
        //给item添加点击事件
        if (mSetOnClickListener!= null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows later moves; it is RecyclerView.NO_POSITION if the row
                    // has left the adapter.
                    mSetOnClickListener.onItemClick(holder.itemView,holder.getAdapterPosition());
                }
            });
        }
    }
    //返回Item个数
    @Override
    public int getItemCount() {
        return mList.size();
    }
    //创建RecyclerView的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView noid;
        TextView id;
        TextView collegeName;
        TextView property;
        TextView score;
        TextView ranking;
        TextView referenceYear;
        /**
         * The views are found once per holder here, so binding a recycled row only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            //提供Item可见控件的实例id
            noid = itemView.findViewById(R.id.tv_no);
            id = itemView.findViewById(R.id.tv_planId);
            collegeName = itemView.findViewById(R.id.tv_collegeName);
            property = itemView.findViewById(R.id.property);
            score = itemView.findViewById(R.id.score);
            ranking = itemView.findViewById(R.id.ranking);
            referenceYear= itemView.findViewById(R.id.referenceYear);
        }
    }
}
