/*
 * Binds college items to the same item layout as CollegeListDataAdapter, but puts a 1-based row
 * number in front of each name and gives the rows alternating backgrounds.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeList;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class CollegeListDataAdapter_pro extends ListBaseAdapter<ItemModel_college> {

    public CollegeListDataAdapter_pro(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_college_list;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        ItemModel_college itemModel_college = mDataList.get(position);
        //显示序号和学校名称
        ((TextView)holder.getView(R.id.tv_collegeName)).setText(position+1+"    "+itemModel_college.getCollegeName());
        //根据位置判定颜色
        View item_form = holder.getView(R.id.item_form);
        // Odd positions are white and even ones tinted, the same pattern as the plain adapter.
        if (position%2!=0) {
            item_form.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else {
            item_form.setBackgroundColor(Color.parseColor("#DCEDC8"));
        }
    }
}
