/*
 * Renders College_property options in the item_property_condition layout. It uses the same
 * selected and unselected chip styles as ConditionAdapter, taking its context from the mContext
 * inherited from ListBaseAdapter.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class PropertyAdapter extends ListBaseAdapter<College_property> {
    public PropertyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_property_condition;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        College_property college_proper=mDataList.get(position);
        TextView itemView=holder.getView(R.id.tv_propertyName);
        itemView.setText(college_proper.getProperty_name());
        // A null is_selected throws on unboxing. Otherwise one branch always runs, so a recycled
        // view never keeps the other state's colours.
        if(college_proper.getIs_selected()==true){
            itemView.setBackground(mContext.getResources().getDrawable(R.drawable.ui_text_bg_pink_1));
            itemView.setTextColor(mContext.getResources().getColor(R.color.myWhite));
        }else if(college_proper.getIs_selected()==false){
            itemView.setBackground(mContext.getResources().getDrawable(R.drawable.ui_text_bg_1));
            itemView.setTextColor(mContext.getResources().getColor(R.color.myBlack));
        }
    }

}
