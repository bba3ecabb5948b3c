/*
 * Binds a list of SchoolGroup entries into item_college_group rows. ListBaseAdapter supplies
 * mDataList and the holder, and calls onBindItemHolder for each row it shows. Each row shows the
 * group's school type as text, plus an icon chosen only by the row's position. The icons therefore
 * follow list order, not the data: if the list is reordered, the text moves but the icons stay in
 * their slots.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeTypeList;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltedor.mycollege.CollegeFrag.SchoolGroup;
import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class ProGroupAdaprer extends ListBaseAdapter<SchoolGroup> {
    public ProGroupAdaprer(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        SchoolGroup schoolGroup = mDataList.get(position);
        TextView groupName = holder.getView(R.id.tv_groupName);
        groupName.setText(schoolGroup.getSchoolType());
        ImageView mengImage = holder.getView(R.id.iv_men);
        // Icons are fixed to slots 0 to 5. A row at position 6 or beyond matches no case, and its
        // image view is not touched here.
        switch (position) {
            case 0:
                mengImage.setImageResource(R.drawable.ic_zonghe_3_1);
                break;
            case 1:
                mengImage.setImageResource(R.drawable.ic_ligong_3);
                break;
            case 2:
                mengImage.setImageResource(R.drawable.ic_caijin_3);
                break;
            case 3:
                mengImage.setImageResource(R.drawable.ic_law_4);
                break;
            case 4:
                mengImage.setImageResource(R.drawable.ic_jiaoyu_3);
                break;
            case 5:
                mengImage.setImageResource(R.drawable.ic_yixue_3);
                break;
            default:break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_college_group;
    }


}
