/*
 * Shows each ItemModel_condition as a text chip in the item_condition layout, with the college
 * type as its text. A selected item gets a pink background with white text, and an unselected one
 * a plain background with black text.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class ConditionAdapter extends ListBaseAdapter<ItemModel_condition> {
    /**
     * This field hides any inherited mContext of the same name; the code here reads only this one,
     * set in the constructor.
     */
    protected Context mContext;

    public ConditionAdapter(Context context) {
        super(context);
        this.mContext=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_condition;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ItemModel_condition itemModel_condition=mDataList.get(position);
        TextView itemView=holder.getView(R.id.tv_typeName);
        itemView.setText(itemModel_condition.getCollege_type());
        // Comparing a Boolean with == unboxes it, so a null is_selected throws. Any non-null value
        // takes one of the two branches, which resets a recycled view's style.
        if(itemModel_condition.getIs_selected()==true){
            itemView.setBackground(mContext.getResources().getDrawable(R.drawable.ui_text_bg_pink_1));
            itemView.setTextColor(mContext.getResources().getColor(R.color.myWhite));
        }else if(itemModel_condition.getIs_selected()==false){
            itemView.setBackground(mContext.getResources().getDrawable(R.drawable.ui_text_bg_1));
            itemView.setTextColor(mContext.getResources().getColor(R.color.myBlack));
        }
    }
}
