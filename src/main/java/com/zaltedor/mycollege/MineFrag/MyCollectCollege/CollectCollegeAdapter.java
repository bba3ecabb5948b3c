/*
 * Binds each saved-college item from the base adapter's mDataList to one row of the
 * item_college_collect layout, writing only its college name into that row's tv_collegeName text.
 */
package com.zaltedor.mycollege.MineFrag.MyCollectCollege;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class CollectCollegeAdapter extends ListBaseAdapter<ItemModel_collectCollege> {


    public CollectCollegeAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        // The position indexes mDataList directly, so it must stay within the list's current size.
        ItemModel_collectCollege item = mDataList.get(position);

        String collegeName = item.getCollegeName();
        TextView tv_collegeName = holder.getView(R.id.tv_collegeName);
        tv_collegeName.setText(collegeName);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_college_collect;
    }

}
