/*
 * Binds one post into an item_tuan_list row by decoding the poster's base64 avatar, filling the
 * name, content, time, comment count and like count, and choosing a like icon. It registers no
 * click listeners.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabTuan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import de.hdodenhof.circleimageview.CircleImageView;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class TuanDataAdapter extends ListBaseAdapter<ItemModel_tuan>{

    public TuanDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tuan_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // mDataList is inherited from ListBaseAdapter, and position must be a valid index into it.
        ItemModel_tuan model = mDataList.get(position);
        //1 头像
        CircleImageView CIVheadImg = holder.getView(R.id.img_user);
        String content = model.getUserImg();
        // A null avatar string throws here, and bad base64 throws IllegalArgumentException. Bytes
        // that are not an image decode to a null bitmap.
        byte[] bitmapByte = Base64.decode(content.getBytes(), Base64.DEFAULT);
        Bitmap headImg = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        CIVheadImg.setImageBitmap(headImg);
        //2 用户名
        ((TextView)holder.getView(R.id.tv_userName)).setText(model.getUserName());
        //3 内容
        ((TextView)holder.getView(R.id.tv_content)).setText(model.getContent());
        //4 发表时间
        ((TextView)holder.getView(R.id.tv_iTime)).setText(model.getiTime());
        //5 留言数
        ((TextView)holder.getView(R.id.tv_commentNum)).setText(Integer.toString(model.getCommentNum()));
        //6 点赞数
        ((TextView)holder.getView(R.id.tv_goodNum)).setText(Integer.toString(model.getGoodNum()));
        //7 是否被点赞
        ImageView iv_good = holder.getView(R.id.iv_good);
        // getIsGood selects the icon: 0 gives ic_good_20 and 1 gives ic_good_3. Other values set
        // nothing, so the view keeps its previous image.
        switch (model.getIsGood()){
            case 0:
                iv_good.setImageResource(R.drawable.ic_good_20);
                break;
            case 1:
                iv_good.setImageResource(R.drawable.ic_good_3);
                break;
        }
    }
}
