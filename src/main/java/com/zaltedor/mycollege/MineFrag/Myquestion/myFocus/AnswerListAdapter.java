/*
 * Binds each ItemModel_answerList in the inherited mDataList to one row of the
 * item_myfocus_answer_list layout, filling the answer's content, time and like count into three
 * text views.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.myFocus;

import android.content.Context;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class AnswerListAdapter extends ListBaseAdapter<ItemModel_answerList>{
    public AnswerListAdapter(Context context)
    {
        super(context);
    }
    @Override
    public int getLayoutId()
    {
        return R.layout.item_myfocus_answer_list;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position)
    {
        // position indexes the inherited mDataList directly, so the adapter's list and its item
        // count must stay in step.
        ItemModel_answerList itemModel = mDataList.get(position);

        TextView tv_content= holder.getView(R.id.tv_answerContent);
        tv_content.setText(itemModel.getContent());

        TextView tv_answerTime= holder.getView(R.id.tv_answerTime);
        tv_answerTime.setText(itemModel.getAnswerTime());

        TextView tv_goodNum= holder.getView((R.id.tv_goodNum));
        // goodNum is read as a field rather than through a getter, and its toString form is what
        // the row shows.
        tv_goodNum.setText(itemModel.goodNum.toString());

    }
}
