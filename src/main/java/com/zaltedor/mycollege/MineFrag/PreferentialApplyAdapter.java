/*
 * Fills one item_preferential_apply_list row per PreferentialApplyInfo. The student name and apply
 * time are always shown. After that the row shows either a pending text with the approval time and
 * reason hidden, or the decision read from the approveResult code together with its time. Only a
 * refusal, code "0", shows the reason, so every decided branch sets the reason's visibility itself
 * for recycled rows.
 */
package com.zaltedor.mycollege.MineFrag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class PreferentialApplyAdapter extends ListBaseAdapter<PreferentialApplyInfo> {
    public PreferentialApplyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_preferential_apply_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PreferentialApplyInfo info=mDataList.get(position);
        TextView studentName=holder.getView(R.id.studentName);
        TextView applyTime=holder.getView(R.id.applyTime);
        studentName.setText(info.getStudentName());
        applyTime.setText(info.getApplyTime());
        TextView approveResult=holder.getView(R.id.approveResult);
        TextView reason=holder.getView(R.id.reason);
        TextView approveTime=holder.getView(R.id.approveTime);
        // A false status means the request is still waiting; the adapter treats true as decided,
        // whatever the result.
        if(!info.isStatus()){
            approveResult.setText("审批中。。。");
            approveTime.setVisibility(View.GONE);
            reason.setVisibility(View.GONE);
        }else{
            // A recycled row may come from a pending one, so the time row is shown again here.
            approveTime.setVisibility(View.VISIBLE);
            // 0==已审核拒绝 1==同意一般资格，2==同意VIP全免资格，3==同意VIP半价资格
            switch (info.getApproveResult()){
                case "0":
                    approveResult.setText("拒绝");
                    reason.setVisibility(View.VISIBLE);
                    reason.setText(info.getReason());
                    break;
                case "1":
                    approveResult.setText("授予优惠生普通注册资格");
                    reason.setVisibility(View.GONE);
                    break;
                case "2":
                    approveResult.setText("授予爱心Vip志愿全免资格");
                    reason.setVisibility(View.GONE);
                    break;
                case "3":
                    approveResult.setText("授予爱心Vip志愿半价资格");
                    reason.setVisibility(View.GONE);
                    break;
            }
            // Set after the switch so every decided row, refused or granted, shows its approval
            // time.
            approveTime.setText(info.getApproveTime());
        }


    }
}
