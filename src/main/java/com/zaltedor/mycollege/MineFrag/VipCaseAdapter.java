/*
 * Binds VipCase items into item_vip_case_list rows showing a running number, the case name, the
 * push time and a badge for unread entries.
 */
package com.zaltedor.mycollege.MineFrag;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class VipCaseAdapter extends ListBaseAdapter<VipCase> {

    public VipCaseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_case_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        VipCase bean = mDataList.get(position);
        TextView serial = holder.getView(R.id.tv_serial);
        // The number is 1-based from the adapter position, so position 0 shows "1".
        serial.setText(Integer.toString(position + 1));
        TextView pushTime = holder.getView(R.id.tv_pushTime);
        TextView caseName = holder.getView(R.id.tv_caseName);
        caseName.setText(bean.getCaseName());
        pushTime.setText(bean.getPushTime());
        ImageView badge = holder.getView(R.id.badge);
        // Both branches set visibility, so a recycled row that showed a badge loses it when its
        // new entry is read.
        if (bean.isRead()) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
        }
    }

}
