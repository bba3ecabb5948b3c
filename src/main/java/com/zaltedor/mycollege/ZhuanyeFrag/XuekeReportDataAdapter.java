/*
 * Binds ItemModel_xueke_report rows into item_xueke_report_list and shows only each item's name.
 */
package com.zaltedor.mycollege.ZhuanyeFrag;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class XuekeReportDataAdapter extends ListBaseAdapter<ItemModel_xueke_report> {
    public XuekeReportDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_xueke_report_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // The row position indexes straight into mDataList, the list held by ListBaseAdapter.
        ItemModel_xueke_report item_xueke = mDataList.get(position);
        //学科名
        TextView tv_Name = holder.getView(R.id.tv_xuekeName);
        tv_Name.setText(item_xueke.getXuekeName());
    }
}
