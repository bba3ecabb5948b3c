/*
 * Feeds a list of ScoreLine_zhiyuan entries to an AdapterView, inflating the scoreline_header
 * layout for each row and showing its batch, score and type. Rows are recycled through a
 * ViewHolder stored in the convertView tag, so the findViewById lookups run once per inflated
 * view. The list passed in is kept by reference and not copied, so later changes to it are visible
 * here.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import java.util.List;

public class ScoreLineAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ScoreLine_zhiyuan> tempList;
    public ScoreLineAdapter(Context context,List<ScoreLine_zhiyuan> list){
        this.tempList = list;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no row positions are requested from it.
        return tempList!=null?tempList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return tempList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreLine_zhiyuan item = (ScoreLine_zhiyuan) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.scoreline_header, null);
            holder.batch = convertView.findViewById(R.id.tv_batch);
            holder.score = convertView.findViewById(R.id.tv_score);
            holder.type=convertView.findViewById(R.id.tv_type);
            // The tag is what lets a recycled convertView skip the lookups, through the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.batch.setText(item.getBatch());
        holder.score.setText(item.getScore());
        holder.type.setText(item.getType());
        return convertView;
    }
    public static class ViewHolder {
        public TextView batch;
        public TextView score;
        public TextView type;
    }
}
