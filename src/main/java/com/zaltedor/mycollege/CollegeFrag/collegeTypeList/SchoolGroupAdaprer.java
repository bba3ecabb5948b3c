/*
 * Fills item_college_group rows from SchoolGroup entries in the base class's mDataList. It works
 * the same way as ProGroupAdaprer and uses the same view ids, but draws from a different icon set.
 * The text comes from the entry's school type, while the icon depends only on the row position.
 * Reordering the data therefore changes which text is shown beside which icon.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeTypeList;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltedor.mycollege.CollegeFrag.SchoolGroup;
import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class SchoolGroupAdaprer extends ListBaseAdapter<SchoolGroup> {
    public SchoolGroupAdaprer(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        SchoolGroup schoolGroup = mDataList.get(position);
        TextView groupName = holder.getView(R.id.tv_groupName);
        groupName.setText(schoolGroup.getSchoolType());
        ImageView mengImage = holder.getView(R.id.iv_men);
        // Only positions 0 to 5 get an icon. A later row keeps whatever image its view already
        // holds.
        switch (position) {
            case 0:
                mengImage.setImageResource(R.drawable.ic_df_1);
                break;
            case 1:
                mengImage.setImageResource(R.drawable.ic_dfx_1);
                break;
            case 2:
                mengImage.setImageResource(R.drawable.ic_985_5);
                break;
            case 3:
                mengImage.setImageResource(R.drawable.ic_211_1);
                break;
            case 4:
                mengImage.setImageResource(R.drawable.ic_c9_1);
                break;
            case 5:
                mengImage.setImageResource(R.drawable.ic_jun_1);
                break;
            default:break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_college_group;
    }


}
