/*
 * Binds ItemModel_Search entries from the base class's mDataList into item_collegesearch_list
 * rows. Each row shows only the entry's college name, in tv_collegeName.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeTypeList;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class SearchDataAdaprer extends ListBaseAdapter<ItemModel_Search> {
    public SearchDataAdaprer(Context context) {
        super(context);
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Nothing else from the model is bound, so its other fields have no effect on the row.
        ItemModel_Search itemModel_search = mDataList.get(position);
        TextView schoolName = holder.getView(R.id.tv_collegeName);
        schoolName.setText(itemModel_search.getCollegeName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collegesearch_list;
    }
}
