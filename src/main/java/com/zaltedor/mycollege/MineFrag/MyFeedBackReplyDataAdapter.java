/*
 * Binds each ItemModel_feedBck_Reply to an item_feedback_reply row, putting the content and time
 * into their text views; rows have no click handling here.
 */
package com.zaltedor.mycollege.MineFrag;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

/**
 * 反馈回复列表：内容和时间
 */
public class MyFeedBackReplyDataAdapter extends ListBaseAdapter<ItemModel_feedBck_Reply> {

    public MyFeedBackReplyDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feedback_reply;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // mDataList belongs to the base adapter, and position indexes it directly.
        ItemModel_feedBck_Reply item = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_content)).setText(item.getContent());
        ((TextView) holder.getView(R.id.tv_time)).setText(item.getiTime());
    }
}
