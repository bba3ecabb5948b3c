/*
 * Binds one top-level comment into an item_tuan_comment_list row. It decodes the base64 avatar,
 * fills the name, comment and time text, and sets the like icon, like count and reply count. It
 * also toggles the delete form. The reply form, like form and delete form all forward taps to a
 * single OnSubItemClickListener registered by the host, passing the tapped view and the bound
 * position.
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

class TuanCommentDataAdapter extends ListBaseAdapter<ItemModel_tuan_comment> {

    /**
     * This callback is shared by the three tap targets and is null until setOnSubItemClickListener
     * runs. Each click checks for null, so taps before registration are ignored.
     */
    private OnSubItemClickListener onSubItemClickListener;

    public TuanCommentDataAdapter(Context context) {
        super(context);

    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ItemModel_tuan_comment model= mDataList.get(position);

        // 1 用户头像
        CircleImageView civ_userImg = holder.getView(R.id.civ_userImg);
        String content = model.getUserImg();
        // A null avatar string throws at getBytes, and invalid base64 throws
        // IllegalArgumentException. Bytes that are not an image give a null bitmap, which leaves
        // the view empty.
        byte[] bitmapByte = Base64.decode(content.getBytes(), Base64.DEFAULT);
        Bitmap userImg = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        civ_userImg.setImageBitmap(userImg);

        // 2 用户名
        TextView tv_userName = holder.getView(R.id.tv_userName);
        tv_userName.setText(model.getUserName());

        // 3 用户评论内容
        TextView tv_comment = holder.getView(R.id.tv_comment);
        tv_comment.setText(model.getComment());


        // 6 评论时间
        TextView tv_iTime = holder.getView(R.id.tv_iTime);
        tv_iTime.setText(model.getiTime());

        // 7 是否被点赞
        ImageView iv_goodState = holder.getView(R.id.iv_goodState);
        // Any value other than 1 falls back to the gray icon, like 0 does, so a reused row always
        // gets an explicit image.
        switch (model.getIsGoodState()){
            case 0:
                iv_goodState.setImageResource(R.drawable.ic_better_gray_1);
                break;
            case 1:
                iv_goodState.setImageResource(R.drawable.ic_better_red_2);
                break;
            default:
                iv_goodState.setImageResource(R.drawable.ic_better_gray_1);
                break;
        }

        // 8 点赞数
        TextView tv_goodNum = holder.getView(R.id.tv_goodNum);
        // The count is turned into a String so that setText does not read the number as a string
        // resource id.
        tv_goodNum.setText(Integer.toString(model.getGoodNum()));

        // 9 回复数
        TextView tv_replyNum= holder.getView(R.id.tv_replyNum);
        tv_replyNum.setText(Integer.toString(model.getReplyNum()));

        // 10 删除
        View v_delete = holder.getView(R.id.deleteForm);
        // 0 hides the whole delete form and any other value shows it. Setting both branches keeps
        // a recycled row from inheriting the old visibility.
        if(model.getIsCanDelete() == 0){
            v_delete.setVisibility(View.GONE);
        } else {
            v_delete.setVisibility(View.VISIBLE);
        }

        // 11 回复表单
        View v_reply = holder.getView(R.id.replyForm);
        // The receiver must compare the view's id to tell replyForm, goodForm and deleteForm
        // apart, since all three report the same position captured at bind time.
        v_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubItemClickListener != null) {
                    onSubItemClickListener.onSubItemClick(v, position);
                }
            }
        });

        // 12 点赞
        View v_good = holder.getView(R.id.goodForm);
        v_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSubItemClickListener != null) {
                    onSubItemClickListener.onSubItemClick(v, position);
                }
            }
        });

        // 13 删除
        v_delete.setOnClickListener(new View.OnClickListener() {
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
        return R.layout.item_tuan_comment_list;
    }



}
