/*
 * Binds each ItemModel_information in ListBaseAdapter's mDataList to an item_information row. It
 * shows the college id and name, minimum score and position, score gap, and the plan and real
 * numbers, each as text.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class InformationAdapter extends ListBaseAdapter<ItemModel_information> {

    public InformationAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_information;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        final ItemModel_information item = mDataList.get(position);

        //适配字段
        TextView collegeId = holder.getView(R.id.tv_planId);
        // The tv_planId view receives the item's college id.
        collegeId.setText(item.getCollegeId());
        TextView collegeName = holder.getView(R.id.tv_scName);
        collegeName.setText(item.getCollegeName());
        TextView minScore = holder.getView(R.id.tv_score);
        minScore.setText(item.getMinScore());
        TextView minPosition = holder.getView(R.id.tv_position);
        minPosition.setText(item.getMinPosition());
        TextView scoreGap = holder.getView(R.id.tv_scoreGap);
        scoreGap.setText(item.getScoreGap());
        TextView planNum = holder.getView(R.id.tv_planNum);
        // Plan and real numbers go to TextViews exactly as the getters return them.
        planNum.setText(item.getPlanNum());
        TextView realNum = holder.getView(R.id.tv_realNum);
        realNum.setText(item.getRealNum());

    }

}
