/*
 * Binds one comment reply from the adapter's data list into a row of the
 * item_tuan_comment_reply_list layout. It decodes a base64 avatar, fills the name, content and
 * time text, sets the delete visibility, picks a like icon and shows the like count. Taps on
 * reply, like and delete all go to one OnSubItemClickListener, which the host registers through
 * setOnSubItemClickListener.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabTuan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import de.hdodenhof.circleimageview.CircleImageView;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class CommentReplyDataAdapter extends ListBaseAdapter<ItemModel_comment_reply> {

    /**
     * One callback is shared by all three tap targets. It stays null until it is registered, and
     * each click checks it at tap time, so a listener set after binding still gets later taps.
     */
    private OnSubItemClickListener onSubItemClickListener;

    public CommentReplyDataAdapter(Context context) {
        super(context);

    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ItemModel_comment_reply model= mDataList.get(position);

        // 1 用户头像
        CircleImageView civ_userImg = holder.getView(R.id.civ_userImg);
        String content = model.getUserImg();
        // The avatar arrives as base64 text. A null string makes getBytes throw, and malformed
        // base64 makes Base64.decode throw IllegalArgumentException.
        byte[] bitmapByte = Base64.decode(content.getBytes(), Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not an image, which leaves the circle
        // view without a bitmap.
        Bitmap userImg = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        civ_userImg.setImageBitmap(userImg);

        // 2 用户名
        TextView tv_userName = holder.getView(R.id.tv_userName);
        tv_userName.setText(model.getUserName());

        // 3 回复内容
        TextView tv_content = holder.getView(R.id.tv_content);
        tv_content.setText(model.getContent());

        // 4 发布时间
        TextView tv_iTime = holder.getView(R.id.tv_iTime);
        tv_iTime.setText(model.getiTime());

        // 6 回复删除
        TextView tv_delete= holder.getView(R.id.tv_delete);
        // Only 0 hides the delete button and any other value shows it. Both branches set
        // visibility, so a reused holder never keeps the previous row's state.
        if(model.getIsCanDelete() == 0){
            tv_delete.setVisibility(View.GONE);
        } else {
            tv_delete.setVisibility(View.VISIBLE);
        }

        // 7 是否被点赞
        ImageView iv_good = holder.getView(R.id.iv_good);
        // Only 0 and 1 set an icon; any other value leaves whatever image the view already had.
        switch (model.getIsGoodState()){
            case 0:
                iv_good.setImageResource(R.drawable.ok1);
                break;
            case 1:
                iv_good.setImageResource(R.drawable.ic_better_red_2);
                break;
        }

        // 8 点赞数
        TextView tv_goodNum = holder.getView(R.id.tv_goodNum);
        // The count is converted to a String because TextView.setText(int) would treat it as a
        // string resource id, so a count of 5 would be looked up as resource 5.
        tv_goodNum.setText(Integer.toString(model.getGoodNum()));


        //9 回复
        TextView iv_reply = holder.getView(R.id.tv_reply);
        // position is captured at bind time. The receiver tells reply, like and delete apart only
        // by the view passed in.
        iv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubItemClickListener != null) {
                    onSubItemClickListener.onSubItemClick(v, position);
                }
            }
        });

        // 10 点赞
        View goodForm = holder.getView(R.id.goodForm);
        goodForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubItemClickListener != null) {
                    onSubItemClickListener.onSubItemClick(v, position);
                }
            }
        });

        // 11 删除
        TextView tv_delete_ = holder.getView(R.id.tv_delete);
        tv_delete_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubItemClickListener != null) {
                    onSubItemClickListener.onSubItemClick(v, position);
                }
            }
        });
    }


    public interface OnSubItemClickListener {
        void onSubItemClick(View view, int position);
    }

    public void setOnSubItemClickListener(OnSubItemClickListener onSubItemClickListener) {
        this.onSubItemClickListener = onSubItemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tuan_comment_reply_list;
    }



}
