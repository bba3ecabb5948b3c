/*
 * Binds each CollegeInfoInCase to an item_listdialog row through ListBaseAdapter, filling only the
 * number, plan id and college name views.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class CollegeNameAdapter extends ListBaseAdapter<CollegeInfoInCase> {

    public CollegeNameAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_listdialog;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        final CollegeInfoInCase item = mDataList.get(position);

        TextView no = holder.getView(R.id.tv_no);
        // The number column shows the item's serialId as given, not the row position, so gaps or
        // duplicates in serialId appear as they are.
        no.setText(item.getSerialId());

        TextView id = holder.getView(R.id.tv_planId);
        id.setText(item.getCollegePlanId());

        TextView name = holder.getView(R.id.tv_collegeName);
        name.setText(item.getCollegeName());

    }

}
