/*
 * Binds each ItemModel to a row of item_myquestion_list, filling in its content, time, answer
 * count and focus count. A tap on the row's delete control is passed, with the row's position, to
 * the ButtonInterface that the activity sets through buttonSetOnclick.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

/**
 * 数据适配器
 */

public class MyQuestionDataAdapter extends ListBaseAdapter<ItemModel> {

    public MyQuestionDataAdapter(Context context){
        super(context);
    }

    /**
     * Stays null until buttonSetOnclick is called, and delete taps before that do nothing.
     */
    private MyQuestionDataAdapter.ButtonInterface buttonInterface;
    @Override
    public int getLayoutId() {
        return R.layout.item_myquestion_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // The position is captured when the row is bound; the activity uses it on click to look up
        // the question id in the data list.
        final ItemModel item = mDataList.get(position);
        ((TextView)holder.getView(R.id.tv_questionContent)).setText(item.getQuestionContent());
        ((TextView)holder.getView(R.id.tv_questionTime)).setText(item.getQuestionTime());
        ((TextView)holder.getView(R.id.tv_replyNum)).setText(item.getAnswerNum().toString());
        ((TextView)holder.getView(R.id.tv_focusNum)).setText(item.getFocusNum().toString());
        holder.getView(R.id.delete_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buttonInterface!=null) {
                    buttonInterface.onclick(v, position);
                }
            }
        });
    }

    /**
     * Callback for the delete control; the activity implements it to start the server delete.
     */
    public interface ButtonInterface{
        public void onclick(View view, int position);
    }
    public void buttonSetOnclick(ButtonInterface buttonInterface){
        this.buttonInterface=buttonInterface;
    }


}
