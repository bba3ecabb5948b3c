/*
 * Binds itemModel_xuekeType rows into item_xueke_type, showing each row's type ID joined to its
 * type name and an icon picked by the row's position. The icon depends only on where the row sits,
 * not on its data. The data list must therefore be in the same order as the thirteen cases below,
 * or names and icons will not match.
 */
package com.zaltedor.mycollege.ZhuanyeFrag.xueke;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class XuekeTypeDataAdapter extends ListBaseAdapter<itemModel_xuekeType> {

    public XuekeTypeDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_xueke_type;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        itemModel_xuekeType item_xueke = mDataList.get(position);
        //门类代码
        TextView tv_typeId = holder.getView(R.id.tv_typeId);
        // The ID and the name are joined with nothing between them, so the name starts right after
        // the last character of the ID.
        tv_typeId.setText(item_xueke.getTypeId() + item_xueke.getMenTypeName());
        //示例图片
        ImageView iv_men = holder.getView(R.id.iv_men);
        // Positions 0 to 12 each set one drawable. Any higher position matches no case and leaves
        // the image the view already had, which may come from a recycled row.
        switch (position) {
            case 0:
                iv_men.setImageResource(R.drawable.ic_zhexue);
                break;
            case 1:
                iv_men.setImageResource(R.drawable.ic_jingji);
                break;
            case 2:
                iv_men.setImageResource(R.drawable.ic_faxue);
                break;
            case 3:
                iv_men.setImageResource(R.drawable.ic_jiaoyu);
                break;
            case 4:
                iv_men.setImageResource(R.drawable.ic_wenxue);
                break;
            case 5:
                iv_men.setImageResource(R.drawable.ic_lishi);
                break;
            case 6:
                iv_men.setImageResource(R.drawable.ic_lixue);
                break;
            case 7:
                iv_men.setImageResource(R.drawable.ic_gongxue);
                break;
            case 8:
                iv_men.setImageResource(R.drawable.ic_nongxue);
                break;
            case 9:
                iv_men.setImageResource(R.drawable.ic_yixue);
                break;
            case 10:
                iv_men.setImageResource(R.drawable.ic_junshi);
                break;
            case 11:
                iv_men.setImageResource(R.drawable.ic_guanli);
                break;
            case 12:
                iv_men.setImageResource(R.drawable.ic_yishu);
                break;
        }
    }
}
