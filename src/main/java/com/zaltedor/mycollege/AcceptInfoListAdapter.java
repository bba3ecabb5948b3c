/*
 * Binds each CollegeAcceptInfo in mDataList to one row of the item_accept_info_list layout. For
 * each row, onBindItemHolder finds the text views by id, copies the six string fields into them
 * unchanged and adds a row number that starts at 1.
 */
package com.zaltedor.mycollege;

import android.content.Context;
import android.widget.TextView;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class AcceptInfoListAdapter extends ListBaseAdapter<CollegeAcceptInfo> {

    public AcceptInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {

        return R.layout.item_accept_info_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CollegeAcceptInfo collegeAcceptInfo = mDataList.get(position);

        TextView tv_MyNo = holder.getView(R.id.myNo);
        // Position 0 shows "1". The number goes through Integer.toString because TextView.setText
        // with an int looks up a string resource id instead of showing the number.
        tv_MyNo.setText(Integer.toString(position + 1));
        TextView tv_college_name = holder.getView(R.id.tv_scName);
        tv_college_name.setText(collegeAcceptInfo.getCollegeName());
        TextView tv_plan_id = holder.getView(R.id.tv_planId);
        // The plan-id column shows whatever the activity stored with setPlanId, which comes from
        // the reply's "collegeId" key.
        tv_plan_id.setText(collegeAcceptInfo.getPlanId());
        TextView tv_plan_amount = holder.getView(R.id.planNum);
        tv_plan_amount.setText(collegeAcceptInfo.getPlanAmount());
        TextView tv_accept_amount = holder.getView(R.id.realNum);
        tv_accept_amount.setText(collegeAcceptInfo.getAcceptAmount());
        TextView tv_min_score = holder.getView(R.id.tv_minScore);
        tv_min_score.setText(collegeAcceptInfo.getMinScore());
        TextView tv_min_position = holder.getView(R.id.tv_minPosition);
        tv_min_position.setText(collegeAcceptInfo.getMinPosition());
    }
}
