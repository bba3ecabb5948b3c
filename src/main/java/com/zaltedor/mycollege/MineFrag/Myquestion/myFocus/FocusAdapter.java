/*
 * Binds each ItemModel_myFocus in mDataList to one row of the item_myfocus_question_list layout,
 * showing the question's content, time, reply count and focus count. Each row's delete_form view
 * forwards its clicks, with the row position, to a single listener that is registered through
 * buttonSetOnclick.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.myFocus;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class FocusAdapter extends ListBaseAdapter<ItemModel_myFocus>
{
    /**
     * Callback for taps on a row's delete_form view. It receives the tapped view and the position
     * that row was bound with.
     */
    public interface OnButtonClickListen{
        void onclick(View view,int position);
    }
    /**
     * Holds the one registered listener. Registering again replaces it, and it stays null until
     * buttonSetOnclick is called.
     */
    private OnButtonClickListen onButtonClickListen;
    public FocusAdapter(Context context)
    {
        super(context);
    }
    @Override
    public int getLayoutId()
    {
        return R.layout.item_myfocus_question_list;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position)
    {
        ItemModel_myFocus itemModel = mDataList.get(position);
        TextView tv_content= holder.getView(R.id.tv_questionContent);
        tv_content.setText(itemModel.getContent());

        TextView tv_questionTime= holder.getView(R.id.tv_questionTime);
        tv_questionTime.setText(itemModel.getQuestionTime());

        TextView tv_replyNum= holder.getView(R.id.tv_replyNum);
        tv_replyNum.setText(itemModel.getReplyNum().toString());

        TextView tv_focusNum= holder.getView(R.id.tv_focusNum);
        tv_focusNum.setText(itemModel.getFocusNum().toString());
        // A fresh listener is attached on every bind, so a recycled holder always reports the
        // position of its current item.
        holder.getView(R.id.delete_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any listener is registered, taps are dropped.
                if(onButtonClickListen != null){
                    onButtonClickListen.onclick(v,position);
                }
            }
        });
    }
    public void buttonSetOnclick(OnButtonClickListen onButtonClickListen){
        this.onButtonClickListen = onButtonClickListen;
    }

}
