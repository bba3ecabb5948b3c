/*
 * Binds each ItemModel_feedBack to an item_feedback row and forwards clicks on the row's reply
 * button to one listener set through buttonSetOnclick.
 */
package com.zaltedor.mycollege.MineFrag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

/**
 * 考生反馈列表：内容、时间、回复数和查看回复按钮
 */
public class MyFeedBackDataAdapter extends ListBaseAdapter<ItemModel_feedBack> {

    public interface OnButtonClickListen {
        void onclick(View view, int position);
    }

    /**
     * One listener serves every row; a new call to buttonSetOnclick replaces it.
     */
    private OnButtonClickListen onButtonClickListen;

    public MyFeedBackDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feedback;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Integer.toString on the reply count matters, because setText with a plain int would look
        // the number up as a string resource.
        ItemModel_feedBack item = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_content)).setText(item.getFeedBackContent());
        ((TextView) holder.getView(R.id.tv_time)).setText(item.getiTime());
        ((TextView) holder.getView(R.id.tv_replyNum)).setText(Integer.toString(item.getReplayNum()));
        holder.getView(R.id.bt_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until buttonSetOnclick is called; clicks before that do nothing.
                if (onButtonClickListen != null) {
                    // position is the value captured when this row was bound.
                    onButtonClickListen.onclick(v, position);
                }
            }
        });
    }

    public void buttonSetOnclick(OnButtonClickListen onButtonClickListen) {
        this.onButtonClickListen = onButtonClickListen;
    }
}
