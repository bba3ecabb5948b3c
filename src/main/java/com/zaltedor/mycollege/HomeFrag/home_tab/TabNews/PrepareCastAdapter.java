/*
 * Binds ItemModel_PrepareCast records into item_prepare_cast rows. Only each record's list name is
 * shown; the batch, year, type and order fields are not displayed.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabNews;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class PrepareCastAdapter extends ListBaseAdapter<ItemModel_PrepareCast> {

    public PrepareCastAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ItemModel_PrepareCast model_prepareCast = mDataList.get(position);
        TextView listName = holder.getView(R.id.tv_listName);
        listName.setText(model_prepareCast.getList_name());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_prepare_cast;
    }
}
