/*
 * Binds each answer model to a row of item_answer_list. The replier's avatar is Base64-decoded
 * into a bitmap, and the name, content and time are shown as text. The like icon and count follow
 * zanFocus and zanAmount. A tap on the good_form area is not acted on here: it is passed, with the
 * row position, to whatever ItemViewOnClickedInterface was last registered through
 * itemViewOnclick.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.answerList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class AnswerAdapter extends ListBaseAdapter<ItemModel_answer> {

    public AnswerAdapter(Context context){
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_answer_list;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        ItemModel_answer model_answer=mDataList.get(position);
        ImageView civ_answerIcon = holder.getView(R.id.civ_AnswerIcon);
        // The avatar arrives as Base64 text; if the decoded bytes are not an image,
        // decodeByteArray returns null and the view is left with no bitmap.
        byte[] img_byte = Base64.decode(model_answer.getReplierImg().getBytes(), Base64.DEFAULT);
        Bitmap bitmap_user=BitmapFactory.decodeByteArray(img_byte,0,img_byte.length);
        civ_answerIcon.setImageBitmap(bitmap_user);
        TextView name= holder.getView(R.id.tv_AnswerName);
        name.setText(model_answer.getReplierName());
        TextView content= holder.getView(R.id.tv_Content);
        content.setText(model_answer.getContent());
        TextView time= holder.getView(R.id.tv_AnswerTime);
        time.setText(model_answer.getAnswerTime());


        ImageView iv_good= holder.getView(R.id.iv_good);
        // A red icon means the current user has liked this answer; gray means not.
        if(model_answer.getZanFocus())
            iv_good.setImageResource(R.drawable.ic_better_red_2);
        else
            iv_good.setImageResource(R.drawable.ic_better_gray_1);

        TextView tv_good_num=holder.getView(R.id.tv_good_num);
        // zanAmount is an int, so it is turned into a String first; passing the int straight to
        // setText would make Android read it as a string resource id.
        tv_good_num.setText(Integer.toString(model_answer.getZanAmount()));

        // The listener is set again on every bind, so a recycled row view reports the position it
        // was last bound to.
        holder.getView(R.id.good_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myInterface != null) {
                    //接口实例化后的回调方法
                    myInterface.onclick(v, position);
                }
            }
        });

    }

    // item里面的控件的点击事件接口
    public interface ItemViewOnClickedInterface {
        public void onclick(View v, int position);
    }

    // 声明自定义的接口
    private ItemViewOnClickedInterface myInterface;

    // 定义方法并传入自定义接口的引用
    public void itemViewOnclick(ItemViewOnClickedInterface myInterface) {
        // Only one listener is kept: a later call replaces the earlier one, and while none is set,
        // taps on the like area do nothing.
        this.myInterface = myInterface;
    }

}
