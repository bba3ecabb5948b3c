/*
 * Binds ItemModel_report_college rows into item_report_college_list, filling each row with a
 * running number, the sc_id and sc_name values, and the report class text.
 */
package com.zaltedor.mycollege.ZhuanyeFrag;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class CollegeReportListDataAdapter extends ListBaseAdapter<ItemModel_report_college> {
    public CollegeReportListDataAdapter(Context context) {
        super(context);
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_report_college_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder,final int position) {
        ItemModel_report_college itemModel_report_college = mDataList.get(position);
        TextView tv_no = holder.getView(R.id.tv_no);
        // The number comes from the list position, not from the item: position 0 shows 1 and
        // position 9 shows 10. Rows therefore renumber themselves whenever the list is cleared,
        // added to or reordered.
        tv_no.setText((Integer.toString(position+1)));//显示序号
        //学校ID
        TextView tv_id = holder.getView(R.id.tv_scID);
        tv_id.setText(itemModel_report_college.getSc_id());
        //学校名称
        TextView tv_name = holder.getView(R.id.tv_scName);
        tv_name.setText(itemModel_report_college.getSc_name());
        //学校类型
        TextView tv_class = holder.getView(R.id.tv_class);
        tv_class.setText(itemModel_report_college.getReport_class());
    }
}
