/*
 * Binds each ItemModel_caseContent in ListBaseAdapter's mDataList to an item_casecontent_list row,
 * showing its title and publisher.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class CaseContentAdapter extends ListBaseAdapter<ItemModel_caseContent> {

    public CaseContentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_casecontent_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // The position indexes mDataList directly, so the list must hold at least position + 1
        // items when binding.
        final ItemModel_caseContent item = mDataList.get(position);
        TextView caseTitle = holder.getView(R.id.tv_title);
        caseTitle.setText(item.getTitle());
        TextView pperson = holder.getView(R.id.tv_pName);
        pperson.setText(item.getPublisher());
    }
}
