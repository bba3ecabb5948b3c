/*
 * Binds each answer record to an item_answer_list row: it decodes the replier's Base64 avatar into
 * a Bitmap, fills in the name, content and time, and shows the like icon and count. The reply
 * button and the like icon both forward clicks to one OnSubViewItemClickListener, which the owner
 * registers through setOnSubViewClickListener and which receives the clicked view and the row
 * position.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabWen.Answer;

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

public class AnswerDataAdapter extends ListBaseAdapter<ItemModel_answer_tabwen> {
    /**
     * One callback is shared by every bound row; while it is null, clicks on the reply button and
     * the like icon do nothing.
     */
    private AnswerDataAdapter.OnSubViewItemClickListener onSubViewItemClickListener;

    public AnswerDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_answer_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ItemModel_answer_tabwen item = mDataList.get(position);
        /***** 圆形头像 *****/
        ImageView civ_AnswerIcon = holder.getView(R.id.civ_AnswerIcon);
    /**** 解码，转成Bitmap 设置 ****/
        byte[] bytes = Base64.decode(item.getReplierImg().getBytes(), Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a recognised image, so the avatar is
        // left empty instead of failing.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        civ_AnswerIcon.setImageBitmap(bitmap);
        TextView tv_AnswerName = holder.getView(R.id.tv_AnswerName);
        tv_AnswerName.setText(item.getReplierName());

        TextView tv_Content = holder.getView(R.id.tv_Content);
        tv_Content.setText(item.getContent());

        TextView tv_AnswerTime = holder.getView(R.id.tv_AnswerTime);
        tv_AnswerTime.setText(item.getAnswerTime());

        /*** 点赞START ***/
        ImageView iv_good = holder.getView(R.id.iv_good);
        // Both branches set a drawable, so a recycled row never keeps the previous item's icon.
        if (item.getZanFocus()){
            iv_good.setImageResource(R.drawable.ic_better_red_2);
        }else {
            iv_good.setImageResource(R.drawable.ic_better_gray_1);
        }
        TextView tv_good_num = holder.getView(R.id.tv_good_num);
        // Integer.toString is needed because setText(int) would treat the count as a string
        // resource id; a count of 12 is shown as "12".
        tv_good_num.setText(Integer.toString(item.getZanAmount()));

        /*** 点赞END ***/

        /** 回复功能 START ***/
        TextView tv_AnswerButton = holder.getView(R.id.tv_AnswerButton);
        tv_AnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubViewItemClickListener != null) {
                    onSubViewItemClickListener.onSubItemClick(v, position);
                }
            }
        });
        /** 回复功能 END ***/
        /** 点赞 START ***/
        ImageView iv_good_2 = holder.getView(R.id.iv_good);
        // This is the same view as iv_good; the listener gets it as v, so the receiver can tell a
        // like from a reply by view id.
        iv_good_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubViewItemClickListener != null) {
                    onSubViewItemClickListener.onSubItemClick(v, position);
                }
            }
        });
    }

    /**
     * 自定义Listview条目子控件的监听事件
     */
    public interface OnSubViewItemClickListener {
        void onSubItemClick(View view, int position);
    }

    public void setOnSubViewClickListener(AnswerDataAdapter.OnSubViewItemClickListener onSubViewClickListener) {

        this.onSubViewItemClickListener = onSubViewClickListener;
    }
}
