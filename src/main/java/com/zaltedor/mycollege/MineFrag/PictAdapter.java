/*
 * Binds FilePict items into item_pict cells. An item whose id is "item0" shows the plus drawable
 * with its delete icon hidden. Every other item loads its URI string through Glide and shows a
 * delete icon. Taps on the delete icon go to one listener, set through setOnSubItemClickListener,
 * which receives the view and the bound position.
 */
package com.zaltedor.mycollege.MineFrag;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltedor.mycollege.R;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class PictAdapter extends ListBaseAdapter<FilePict> {
    /**
     * Kept for Glide, which needs a context to start each image request.
     */
    private final Context mContext;
    private OnSubItemClickListener onSubItemClickListener;

    public PictAdapter(Context context) {
        super(context);
        mContext=context;
    }


    @Override
    public int getLayoutId(){
        return R.layout.item_pict;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final  FilePict pict=mDataList.get(position);
        final String id=pict.getId();
        ImageView iv_pict=holder.getView(R.id.iv_pict);
        ImageView iv_delete=holder.getView(R.id.iv_delete);
        // Comparing from the literal side means a null id falls to the picture branch instead of
        // throwing.
        if("item0".equals(id)){
            iv_delete.setVisibility(View.INVISIBLE);
            // A recycled picture cell may still wait for its photo, which would then cover the icon.
            Glide.with(mContext).clear(iv_pict);
            iv_pict.setImageResource(R.drawable.ic_plus_black);
            iv_pict.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else {
            iv_delete.setVisibility(View.VISIBLE);
            // ImageView.setAlpha(int) takes 0 to 255, so 180 leaves the delete icon partly
            // transparent.
            iv_delete.setAlpha(180);
            iv_pict.setScaleType(ImageView.ScaleType.CENTER);
            Log.e("适配器中的图片路径:",pict.getUriStr());
            // Glide.with rejects a null context, so without one the cell keeps whatever image it
            // already had.
            if(mContext!=null) {
                Glide.with(mContext).load(Uri.parse(pict.getUriStr())).into(iv_pict);
            }
        }
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The listener is optional; until one is set, taps on the delete icon do nothing.
              if(onSubItemClickListener!=null){
                  onSubItemClickListener.onSubItemClick(v,position);
              }
            }
        });
    }

    public interface OnSubItemClickListener{
        void onSubItemClick(View view,int position);
    }
    public void setOnSubItemClickListener(OnSubItemClickListener onSubItemClickListener){
        this.onSubItemClickListener=onSubItemClickListener;
    }
}
