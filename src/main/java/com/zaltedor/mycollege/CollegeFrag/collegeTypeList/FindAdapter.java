/*
 * Feeds a ListView with one row per ScoreLine_findCollege, binding year, score, position and batch
 * to the four TextViews of item_find_college. It keeps the caller's list itself, so changes to
 * that list appear after notifyDataSetChanged.
 */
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
        // The row position is the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows skip inflation, but all four views are looked up and rebound on every call,
        // so no old values remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_find_college, null);
        }
        ScoreLine_findCollege item = tempList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_year)).setText(item.getYear());
        ((TextView) convertView.findViewById(R.id.tv_score)).setText(item.getScore());
        ((TextView) convertView.findViewById(R.id.tv_position)).setText(item.getPosition());
        ((TextView) convertView.findViewById(R.id.tv_batch)).setText(item.getBatch());
        return convertView;
    }
}
