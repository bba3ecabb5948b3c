/*
 * Renders each ItemModel_PrepareCastComment as an item_prepare_cast_list row. The row holds a
 * running number, the school code and name, the plan and actual counts, the minimum score and the
 * minimum position, plus a notice that appears for some codes.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabNews;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class PrepareCastCommentAdapter extends ListBaseAdapter<ItemModel_PrepareCastComment> {

    public PrepareCastCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ItemModel_PrepareCastComment itemModel_prepareCastComment = mDataList.get(position);
        TextView planId = holder.getView(R.id.tv_planId);
        // The row number is the list position plus one, so the first row reads 1 whatever the data
        // holds.
        planId.setText(Integer.toString(position+1));
        TextView scID = holder.getView(R.id.tv_scID);
        scID.setText(itemModel_prepareCastComment.getSc_id());
        TextView planNotice = holder.getView(R.id.tv_notice);
        // Takes the first character of the code. For a code such as 9123 that is 9, which shows
        // the notice. An empty code makes substring throw, so every sc_id must have at least one
        // character.
        String plan_id_first = itemModel_prepareCastComment.getSc_id().substring(0,1);
        Log.e("plan_id first char :",plan_id_first);
        if (plan_id_first.equals("9")){

            planNotice.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the notice's space, so rows line up whether or not
            // the notice shows.
            planNotice.setVisibility(View.INVISIBLE);
        }
        TextView planName = holder.getView(R.id.tv_scName);
        planName.setText(itemModel_prepareCastComment.getSc_name());
        TextView planNum = holder.getView(R.id.tv_planNum);
        // Each count is converted with Integer.toString because setText given an int would treat
        // it as a string resource id.
        planNum.setText(Integer.toString(itemModel_prepareCastComment.getPlan_num()));
        TextView realnum = holder.getView(R.id.tv_realNum);
        realnum.setText(Integer.toString(itemModel_prepareCastComment.getReal_num()));
        TextView minScore = holder.getView(R.id.tv_minScore);
        minScore.setText(Integer.toString(itemModel_prepareCastComment.getMin_score()));
        TextView minPosition = holder.getView(R.id.tv_minPosition);
        minPosition.setText(Integer.toString(itemModel_prepareCastComment.getMin_position()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_prepare_cast_list;
    }

}
