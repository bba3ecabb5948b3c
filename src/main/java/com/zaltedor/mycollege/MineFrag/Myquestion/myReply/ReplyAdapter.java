/*
 * Shows the questions the user has answered, using the shared item_myquestion_list row layout.
 * Each row is filled from mDataList at bind time: content, question time, reply count and focus
 * count.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.myReply;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

/**
 * 我回答过的问题列表：内容、时间、回答数和关注数（没有删除按钮）
 */
public class ReplyAdapter extends ListBaseAdapter<ItemModel> {

    public ReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_myquestion_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ItemModel item = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_questionContent)).setText(item.getContent());
        ((TextView) holder.getView(R.id.tv_questionTime)).setText(item.getQuestionTime());
        ((TextView) holder.getView(R.id.tv_replyNum)).setText(item.getReplyNum().toString());
        ((TextView) holder.getView(R.id.tv_focusNum)).setText(item.getFocusNum().toString());
        // The shared layout carries a delete control, which this list does not use. It is hidden
        // on every bind, so every row, recycled or new, always has it gone.
        holder.getView(R.id.delete_form).setVisibility(View.GONE);
    }
}
