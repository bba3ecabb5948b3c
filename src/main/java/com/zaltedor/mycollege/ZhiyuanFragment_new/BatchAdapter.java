/*
 * Binds College_Batch rows into a list item that shows the batch name. Selected rows get the pink
 * background with white text, and other rows get the plain background with black text.
 */
package com.zaltedor.mycollege.ZhiyuanFragment_new;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class BatchAdapter extends ListBaseAdapter<College_Batch> {
    public BatchAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_batch_condition;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        College_Batch college_batch = mDataList.get(position);
        TextView tv_batch = holder.getView(R.id.tv_batch);
        tv_batch.setText(college_batch.getBatch_name());
        // Both branches set both the background and the text color, so a recycled view never keeps
        // the look of the row it showed before. is_selected is unboxed here, so it must be set
        // before the row is bound.
        if (college_batch.getIs_selected()){
            tv_batch.setBackground(mContext.getResources().getDrawable(R.drawable.ui_text_bg_pink_1));
            tv_batch.setTextColor(mContext.getResources().getColor(R.color.myWhite));
        }else {
            tv_batch.setBackground(mContext.getResources().getDrawable(R.drawable.ui_text_bg_1));
            tv_batch.setTextColor(mContext.getResources().getColor(R.color.myBlack));
        }
    }
}
