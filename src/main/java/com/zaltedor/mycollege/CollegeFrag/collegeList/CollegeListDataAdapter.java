/*
 * Binds each college item to item_college_list, showing only its name and giving the rows
 * alternating backgrounds. The base adapter supplies mDataList and inflates the layout id that
 * getLayoutId returns.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeList;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class CollegeListDataAdapter extends ListBaseAdapter<ItemModel_college> {

    public CollegeListDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_college_list;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        ItemModel_college itemModel_college = mDataList.get(position);
        //显示学校名称
        ((TextView)holder.getView(R.id.tv_collegeName)).setText(itemModel_college.getCollegeName());
        //根据位置判定颜色
        View item_form = holder.getView(R.id.item_form);
        // Odd positions are white and even ones tinted, so rows 0, 1 and 2 come out tinted, white
        // and tinted.
        if (position%2!=0) {
            item_form.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else {
            item_form.setBackgroundColor(Color.parseColor("#DCEDC8"));
        }
    }
}
