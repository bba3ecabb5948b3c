/*
 * Binds itemModel_ZhuanYe rows into item_zhuanye_list for ZhuanYeActivity, writing each row's ID
 * and name into two text views.
 */
package com.zaltedor.mycollege.ZhuanyeFrag.zhuanye;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class ZhuanyeAdapter extends ListBaseAdapter<itemModel_ZhuanYe> {
    public ZhuanyeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zhuanye_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        itemModel_ZhuanYe itemModel_zhuanYe = mDataList.get(position);
        //专业编码
        TextView tv_zhuanyeId = holder.getView(R.id.tv_planId);
        // The ID goes into the view with id tv_planId. Both values come straight from the model,
        // which the activity fills from the ID and name fields of the server JSON.
        tv_zhuanyeId.setText(itemModel_zhuanYe.getId());

        //专业名称
        TextView tv_zhuanyeName = holder.getView(R.id.tv_zhuanyeName);
        tv_zhuanyeName.setText(itemModel_zhuanYe.getZhuanyeName());
    }
}
