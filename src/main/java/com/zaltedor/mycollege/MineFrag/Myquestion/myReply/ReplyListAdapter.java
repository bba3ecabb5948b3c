/*
 * Lists the user's answers to one question in item_myreply_answer_list rows. A tap on a row's
 * delete control is passed, with that row's position, to the one registered callback. The callback
 * decides what deleting means; the adapter itself removes nothing.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.myReply;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

/**
 * 我对一个问题的回答列表：内容、时间、点赞数和删除按钮
 */
public class ReplyListAdapter extends ListBaseAdapter<ItemModelMyReplyList> {

    public interface ItemButtonOnClicked {
        void onclick(View v, int position);
    }

    /**
     * Null until buttonSetOnclick is called; taps made before then do nothing.
     */
    private ItemButtonOnClicked itemButtonOnClicked;

    public ReplyListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_myreply_answer_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ItemModelMyReplyList item = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_answerContent)).setText(item.getContent());
        ((TextView) holder.getView(R.id.tv_answerTime)).setText(item.getAnswerTime());
        ((TextView) holder.getView(R.id.tv_goodNum)).setText(item.getGoodNum().toString());
        // The position is captured at bind time. ListBaseAdapter.remove rebinds the rows after a
        // removed one, so their listeners are replaced with ones that carry the shifted positions.
        holder.getView(R.id.delete_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemButtonOnClicked != null) {
                    itemButtonOnClicked.onclick(v, position);
                }
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null turns the delete taps off again.
     */
    public void buttonSetOnclick(ItemButtonOnClicked itemButtonOnClicked) {
        this.itemButtonOnClicked = itemButtonOnClicked;
    }
}
