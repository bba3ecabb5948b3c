/*
 * Binds one College_search_list per row of the item_search_list layout, which getLayoutId hands to
 * the list base class to inflate. Each row gets a numbered checkbox and six text fields filled
 * from the entry at that position in mDataList.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class SearchDataAdapter extends ListBaseAdapter<College_search_list> {

    public SearchDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        College_search_list college_search_list = mDataList.get(position);
        CheckBox mycb = holder.getView(R.id.mycb);
        // Rows are numbered from one, so position 0 shows "1" and position 9 shows "10".
        mycb.setText(Integer.toString(position + 1));//设置checkbox文字

        TextView tv_planId = holder.getView(R.id.tv_planId);//设置院校ID
        String initid=college_search_list.getId();
        tv_planId.setText(initid);

        TextView tv_Property = holder.getView(R.id.tv_Property);//文理科类
        tv_Property.setText(college_search_list.getSc_property());

        TextView tv_scName = holder.getView(R.id.tv_scName);//学校名字
        tv_scName.setText(college_search_list.getSc_name());

        TextView tv_minScore = holder.getView(R.id.tv_minScore);//最低分
        tv_minScore.setText(college_search_list.getMinScore());

        TextView tv_minPosition = holder.getView(R.id.tv_minPosition);//最低位次
        tv_minPosition.setText(college_search_list.getMinPosition());

        TextView tv_batch = holder.getView(R.id.tv_batch);//录取批次
        String batch=college_search_list.getBatch();
        // The third-batch undergraduate label is replaced by the merged second-batch label; any
        // other batch text is shown as received.
        if(batch.equals("本科三批"))
            batch="本科二批(三本合并)";
        tv_batch.setText(batch);
    }
}
