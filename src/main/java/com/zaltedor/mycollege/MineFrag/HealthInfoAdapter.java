/*
 * Binds each HealthInfo to one cell of item_health_info, reading from the base class's mDataList
 * by position.
 */
package com.zaltedor.mycollege.MineFrag;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

/**
 * 体检结论的选项格：显示序号，选中与未选中用不同底色
 */
public class HealthInfoAdapter extends ListBaseAdapter<HealthInfo> {

    public HealthInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_health_info;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HealthInfo info = mDataList.get(position);
        TextView cell = holder.getView(R.id.tv_cell);
        // The id must be numeric text: "0" shows as 1 and "4" as 5, while a non-number throws
        // NumberFormatException. Integer.toString keeps setText from treating the int as a
        // resource id.
        cell.setText(Integer.toString(Integer.parseInt(info.getId()) + 1));
        cell.setBackgroundResource(info.isStatus() ? R.drawable.bg_cell_on : R.drawable.bg_cell_off);
    }
}
