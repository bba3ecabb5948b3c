/*
 * BaseAdapter over a list of ScoreLine that inflates scoreline_header1 for each row and writes the
 * batch and the two scores into it. A row view is inflated once, and its three TextViews are
 * cached in a ViewHolder stored as the view's tag, so recycled views skip the lookups.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabNews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltedor.mycollege.R;

import java.util.List;

public class ScoreLineYearAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference. A null list gives a count of 0, so getItem is never called on it.
     */
    private List<ScoreLine> tempList;

    public ScoreLineYearAdapter(Context context, List<ScoreLine> tempList) {
        this.tempList = tempList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tempList != null ? tempList.size() : 0;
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

        ScoreLine scoreLine = (ScoreLine) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout parameters from the row's root element
            // are not applied.
            convertView = inflater.inflate(R.layout.scoreline_header1, null);
            viewHolder.batch = convertView.findViewById(R.id.tv_batch);
            viewHolder.scoreWenShi = convertView.findViewById(R.id.tv_scoreWenShi);
            viewHolder.scoreLiGong = convertView.findViewById(R.id.tv_scoreLiGong);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

            }
            // The text is set on both new and recycled views, so a reused row never keeps text
            // from its previous item.
            viewHolder.batch.setText(scoreLine.getBatch());
            viewHolder.scoreWenShi.setText(scoreLine.getScoreWenShi());
            viewHolder.scoreLiGong.setText(scoreLine.getScoreLiGong());
        return convertView;
    }
    public static class ViewHolder {
        public TextView batch;
        public TextView scoreWenShi;
        public TextView scoreLiGong;
    }
}
