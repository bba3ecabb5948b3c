/*
 * Binds ItemModel_TouDang_Line rows into the item_find_college_by_condition layout, filling the
 * plan, school, score, rank, gap, batch, type and city fields. Each bind first resets every state
 * a recycled row could carry over (checkbox state, highlight, badge visibility) and then applies
 * the item's own values. User actions flow back two ways: checking the box writes the item's flag
 * and then notifies the OnCheckBoxChangedListener, and tapping tv_pro notifies the
 * OnClickListener. Both report the position captured at bind time, and both listeners are read
 * only when the event fires, so they may be set at any time.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class CollegeListAdapter extends ListBaseAdapter<ItemModel_TouDang_Line>{
    /**
     * Optional; while it is null, checkbox changes still update the model but nothing is notified.
     */
    private OnCheckBoxChangedListener onCheckBoxChangedListener;
    private OnClickListener onClickListener;
    public CollegeListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_find_college_by_condition;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        // Both listeners below capture this item and position, so they act on the row as it was
        // bound until a later bind replaces them.
        final ItemModel_TouDang_Line item=mDataList.get(position);
        ((TextView)holder.getView(R.id.tv_planId)).setText(item.getId());
        ((TextView)holder.getView(R.id.tv_Property)).setText(item.getScProperty());
        ((TextView)holder.getView(R.id.tv_scName)).setText(item.getScName());
        TextView minScore= holder.getView(R.id.tv_minScore);
        minScore.setText(item.getMinScore());
        TextView minPosition=holder.getView(R.id.tv_minPosition);
        minPosition.setText(item.getMinPosition());
        ((TextView)holder.getView(R.id.scoreGap)).setText(item.getScoreGap());
        final CheckBox mycb=holder.getView(R.id.mycb);
        ((CheckBox)holder.getView(R.id.mycb)).setText(Integer.toString(1+position));
        // Without clearing first, a recycled row's old listener would fire on setChecked and write
        // this state into the item the row showed before.
        mycb.setOnCheckedChangeListener(null);//恢复默认(此时不会触发监听事件)
        mycb.setChecked(item.isFlag());//设置数据(此时不会触发监听事件)
        mycb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written straight to the field that the bind reads through isFlag(), so a later
                // rebind of this row shows the user's choice.
                item.isFlag = isChecked;//修改模型数据
                if (onCheckBoxChangedListener != null) {
                    onCheckBoxChangedListener.onChangedClick(position);
                }
            }
        });

        // "0" highlights the minimum rank and "1" the minimum score; any other value changes
        // neither. A null value throws in the string switch. A recycled row may still show the
        // highlight of the item it held before, so both start from the plain style of scoreGap.
        ColorStateList plain = ((TextView)holder.getView(R.id.scoreGap)).getTextColors();
        minPosition.setTextColor(plain);
        minPosition.setTypeface(Typeface.DEFAULT);
        minScore.setTextColor(plain);
        minScore.setTypeface(Typeface.DEFAULT);
        String selected=item.getSelected();
        switch (selected){
            case "0":
                minPosition.setTextColor(mContext.getResources().getColor(R.color.myred));
                minPosition.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//字体加粗
                break;
            case "1":
                minScore.setTextColor(mContext.getResources().getColor(R.color.myred));
                minScore.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//字体加粗
                break;
        }
        TextView tv_batch=holder.getView(R.id.tv_batch);
        String batch=item.getBatch();
        // Only this exact batch value is relabelled; a null batch throws here.
        if (batch.equals("本科三批")){
            tv_batch.setText("本科二批(三本合并)");
        }else{
            tv_batch.setText(batch);
        }
        ((TextView)holder.getView(R.id.tv_college_type)).setText(item.getCollege_type());
        TextView tv_is985=holder.getView(R.id.tv_is985);
        // Both visibility branches are needed because a recycled row may have hidden or shown the
        // badge for an earlier item.
        if(!item.isIs_985()){
            tv_is985.setVisibility(View.GONE);
        }else{
            tv_is985.setVisibility(View.VISIBLE);
        }
        TextView is_211=holder.getView(R.id.tv_is211);
        if(!item.isIs_211()){
            is_211.setVisibility(View.GONE);
        }else{
            is_211.setVisibility(View.VISIBLE);
        }
        ((TextView)holder.getView(R.id.tv_city)).setText(item.getCollege_city());
        // A new listener is attached on every bind so that the reported position matches the
        // current item.
        holder.getView(R.id.tv_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!= null){
                    onClickListener.onClickedClick(position);
                }
            }
        });
    }

    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener listener) {
        this.onCheckBoxChangedListener = listener;
    }
    /**
     * Item中CheckBox的点击监听事件
     *
     */
    public interface OnCheckBoxChangedListener {
        void onChangedClick(int position);
    }
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }
    /**
     * Item中点击事件
     *
     */
    public interface OnClickListener {
        void onClickedClick(int position);

    }
}
