package com.zaltedor.mycollege.CollegeFrag.collegeTypeList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import java.util.List;

/**
 * Rows of a college's past admission lines: year, lowest score, lowest rank and batch.
 */
public class FindAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ScoreLine_findCollege> tempList;

    public FindAdapter(Context context, List<ScoreLine_findCollege> list) {
        this.tempList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tempList.size();
    }

    @Override
    public Object getItem(int position) {
        return tempList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreLine_findCollege item = tempList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_find_college, null);
            holder.year = convertView.findViewById(R.id.tv_year);
            holder.score = convertView.findViewById(R.id.tv_score);
            holder.position = convertView.findViewById(R.id.tv_position);
            holder.batch = convertView.findViewById(R.id.tv_batch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.year.setText(item.getYear());
        holder.score.setText(item.getScore());
        holder.position.setText(item.getPosition());
        holder.batch.setText(item.getBatch());
        return convertView;
    }

    private static class ViewHolder {
        TextView year;
        TextView score;
        TextView position;
        TextView batch;
    }
}
