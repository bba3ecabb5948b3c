/*
 * Binds ItemModel_college_shanxi rows to item_college_list_shanxi. Each row shows a 1-based row
 * number, the college name, its enrollment code and its admission score, and the rows have
 * alternating backgrounds. The adapter keeps its own Context to resolve the color used for tinted
 * rows.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeList;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class CollegeListDataAdapter_shanxi extends ListBaseAdapter<ItemModel_college_shanxi> {
    /**
     * Kept only for looking up the list_bg color resource in onBindItemHolder.
     */
    private final Context mContext;
    public CollegeListDataAdapter_shanxi(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_college_list_shanxi;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        ItemModel_college_shanxi itemModel_college = mDataList.get(position);
        //显示序号
        ((TextView)holder.getView(R.id.tv_no)).setText(Integer.toString(position+1));
        //显示学校名称
        ((TextView)holder.getView(R.id.tv_collegeName)).setText(itemModel_college.collegeName);
        //显示招生代码
        ((TextView)holder.getView(R.id.tv_planId)).setText("招生代码："+itemModel_college.getId());
        //显示投档分
        ((TextView)holder.getView(R.id.tv_score)).setText("投档分："+itemModel_college.getScore());

        //根据位置判定颜色
        View item_form = holder.getView(R.id.item_form);
        // Odd positions are white; even positions take the list_bg color from resources, not a
        // fixed hex value.
        if (position%2!=0) {
            item_form.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else {
            item_form.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg));
        }
    }
}
