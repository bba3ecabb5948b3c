/*
 * Binds ItemModel_news entries from the base class's mDataList into item_news_list rows. It fills
 * the title, publisher and time text, and shows a marker image when the item is flagged as new.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabNews;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

public class NewsDataAdapter extends ListBaseAdapter<ItemModel_news> {
    public NewsDataAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ItemModel_news news = mDataList.get(position);
        TextView title = holder.getView(R.id.tv_newsTitle);
        title.setText(news.getTitle());
        TextView publisher = holder.getView(R.id.tv_pName);
        publisher.setText(news.getPublisher());
        TextView publishTime = holder.getView(R.id.tv_pTime);
        publishTime.setText(news.getiTime());
        int isNew_flag = news.getIsNew();
        ImageView isNew = holder.getView(R.id.iv_isNew);
        // Only flags 0 and 1 are handled. Any other value leaves the marker's visibility as it was
        // on the recycled row.
        switch (isNew_flag){
            case 0:
                isNew.setVisibility(View.GONE);
                break;
            case 1:
                isNew.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news_list;
    }


}
