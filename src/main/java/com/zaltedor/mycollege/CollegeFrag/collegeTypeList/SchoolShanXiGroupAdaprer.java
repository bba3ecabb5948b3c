/*
 * Binds SchoolGroup entries into item_college_group_shanxi rows. This is a separate layout whose
 * text and icon views use the ids tv_name and iv_icon instead of the ids used by the other group
 * adapters. Each row's text is the entry's school type, and its icon is picked by position.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeTypeList;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltedor.mycollege.CollegeFrag.SchoolGroup;
import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class SchoolShanXiGroupAdaprer extends ListBaseAdapter<SchoolGroup> {
    public SchoolShanXiGroupAdaprer(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        SchoolGroup schoolGroup = mDataList.get(position);
        TextView groupName = holder.getView(R.id.tv_name);
        groupName.setText(schoolGroup.getSchoolType());
        ImageView mengImage = holder.getView(R.id.iv_icon);
        // Three icons cover positions 0, 1 and 2. Any further row leaves the image view unchanged.
        switch (position) {
            case 0:
                mengImage.setImageResource(R.drawable.ic_xuhao_1_1);
                break;
            case 1:
                mengImage.setImageResource(R.drawable.ic_xuhao_2);
                break;
            case 2:
                mengImage.setImageResource(R.drawable.ic_gaozhi2);
                break;
            default:break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_college_group_shanxi;
    }


}
