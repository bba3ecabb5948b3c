/*
 * Binds ItemModel_report rows into item_report_list, showing a running number, the xueke ID, the
 * xueke name and the report class for each row.
 */
package com.zaltedor.mycollege.ZhuanyeFrag;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class ReportAdapter extends ListBaseAdapter<ItemModel_report> {
    public ReportAdapter(Context context) {
        super(context);
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_report_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder,final int position) {
        ItemModel_report itemModel_report = mDataList.get(position);
        TextView tv_no = holder.getView(R.id.tv_no);
        // The running number is position + 1, so the first row reads 1. It comes only from the
        // row's place in the list and never from the item's data.
        tv_no.setText((Integer.toString(position+1)));//显示序号
        //学科ID
        TextView tv_id = holder.getView(R.id.tv_xID);
        tv_id.setText(itemModel_report.getXueke_id());
        //学科名称
        TextView tv_name = holder.getView(R.id.tv_xName);
        tv_name.setText(itemModel_report.getXueke_name());
        //学科类型
        TextView tv_class = holder.getView(R.id.tv_class);
        tv_class.setText(itemModel_report.getReport_class());
    }
}
