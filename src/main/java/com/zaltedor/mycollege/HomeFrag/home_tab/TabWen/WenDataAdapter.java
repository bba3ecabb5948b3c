/*
 * Binds one question into an item_wen_list row. It fills the question text, decodes the asker's
 * base64 avatar and sets the name, time, answer count and focus count. It reads no focus state and
 * attaches no click handlers.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabWen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class WenDataAdapter extends ListBaseAdapter<ItemModel_question_tabwen> {
    public WenDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wen_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ItemModel_question_tabwen model = mDataList.get(position);
        //1 提出问题内容：
        TextView questionContent = holder.getView(R.id.tv_questionContent);
        questionContent.setText(model.getContent());
        //2 提出问题用户头像：
        ImageView civ_userIcon = holder.getView(R.id.civ_userIcon);
        String content1 = model.getQuestionerImg();
        // A null questionerImg throws at getBytes, and invalid base64 throws
        // IllegalArgumentException. Non-image bytes decode to null and leave the icon empty.
        byte[] bitmapByte = Base64.decode(content1.getBytes(), Base64.DEFAULT);
        Bitmap userIcon = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        civ_userIcon.setImageBitmap(userIcon);
        //3 提出问题用户名：
        TextView tv_UserName = holder.getView(R.id.tv_UserName);
        tv_UserName.setText(model.getQuestionerName());
        //4 提出问题时间：
        TextView tv_aTime = holder.getView(R.id.tv_aTime);
        tv_aTime.setText(model.getiTime());
        //5 回答数：
        TextView tv_AnswerNum = holder.getView(R.id.tv_AnswerNum);
        // Integer.toString gives the decimal text, so 12 shows as "12". A null count throws
        // NullPointerException, and the same holds for the focus count below.
        tv_AnswerNum.setText(model.getAnswerNum().toString());
        //6 关注数：
        TextView tv_focusNum = holder.getView(R.id.tv_focusNum);
        tv_focusNum.setText(model.getFocusNum().toString());
    }
}
