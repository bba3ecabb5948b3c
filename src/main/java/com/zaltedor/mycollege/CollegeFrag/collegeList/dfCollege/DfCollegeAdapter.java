/*
 * Binds one college row per list position: the base adapter inflates item_college_list_df, and
 * each row shows the model's name and type on a background that alternates by position.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeList.dfCollege;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class DfCollegeAdapter extends ListBaseAdapter<ItemModel_df_College> {
    public DfCollegeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_college_list_df;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ItemModel_df_College model = mDataList.get(position);

        TextView tv_collegeName = holder.getView(R.id.tv_collegeName),
            tv_iType = holder.getView(R.id.tv_iType);
        View view_from = holder.getView(R.id.item_form);

        tv_collegeName.setText(model.getCollegeName());
        tv_iType.setText(model.getiType());

        // Even positions (0, 2, 4) get light green and odd ones white; every bind sets a colour,
        // so a reused row never keeps the last one.
        if (position % 2 == 0) {
            view_from.setBackgroundColor(Color.parseColor("#DCEDC8"));
        } else {
            view_from.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
}
