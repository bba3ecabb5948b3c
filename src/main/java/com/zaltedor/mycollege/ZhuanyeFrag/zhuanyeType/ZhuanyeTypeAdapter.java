/*
 * Shows each ItemModel_ZhuanyeType from mDataList in the item_zhuanye_type row: getLayoutId names
 * the row layout, and onBindItemHolder puts the entry's typeId and name into that row's two
 * TextViews.
 */
package com.zaltedor.mycollege.ZhuanyeFrag.zhuanyeType;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class ZhuanyeTypeAdapter extends ListBaseAdapter<ItemModel_ZhuanyeType> {
    public ZhuanyeTypeAdapter(Context context)
    { super(context); }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // position indexes mDataList directly, so it must fall inside the current list.
        ItemModel_ZhuanyeType item_zhuanyeType=mDataList.get(position);

        TextView tv_typeId=holder.getView(R.id.tv_typeId);
        TextView tv_zhuanyeTypeName=holder.getView(R.id.tv_zhuanyeTypeName);

        tv_typeId.setText(item_zhuanyeType.getTypeId());
        tv_zhuanyeTypeName.setText(item_zhuanyeType.getZhuanyeTypeName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zhuanye_type;
    }
}
