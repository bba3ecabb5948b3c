/*
 * Binds ItemModel_TouDang_Line items into the item_toudang_line layout. It copies the plan id,
 * school name, minimum score, minimum rank and score gap into text views, with no listeners or
 * styling.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class FirstAdapter extends ListBaseAdapter<ItemModel_TouDang_Line>{
    public FirstAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_toudang_line;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        // Every field is set on every bind, so no text from a recycled row survives.
        ItemModel_TouDang_Line item=mDataList.get(position);
        ((TextView)holder.getView(R.id.tv_planId)).setText(item.getId());
        ((TextView)holder.getView(R.id.tv_scName)).setText(item.getScName());
        ((TextView)holder.getView(R.id.tv_minScore)).setText(item.getMinScore());
        ((TextView)holder.getView(R.id.tv_minPosition)).setText(item.getMinPosition());
        ((TextView)holder.getView(R.id.tv_scoreGap)).setText(item.getScoreGap());
    }
}
