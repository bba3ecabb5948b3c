/*
 * Shows one CaseListDetail per row with a letter label, college name, plan id, a yes/no obey flag
 * and a nested list of that entry's majors. Each bind copies the majors into a new list. It then
 * gives the row's inner LRecyclerView a fresh LinearLayoutManager and a fresh DataAdapter wrapped
 * in LRecyclerViewAdapter, and turns off pull refresh and load more. The static DataAdapter binds
 * each MajorInCase's serial number, code and name.
 */
package com.zaltedor.mycollege.MineFrag;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhiyuanFragment.CaseListDetail;
import com.zaltedor.mycollege.ZhiyuanFragment.MajorInCase;

import java.util.ArrayList;
import java.util.List;

import lrvUtils.ListBaseAdapter;
import lrvUtils.SuperViewHolder;

class VipDetailAdapter extends ListBaseAdapter<CaseListDetail> {
    /**
     * Used for the divider builder, the nested layout manager and each nested DataAdapter.
     */
    private final Context mContext;

    public VipDetailAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_case_detail;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CaseListDetail det=mDataList.get(position);
        TextView serial=holder.getView(R.id.serial);
        // Maps position to a letter: position 0 is case 1, "A", and position 2 is case 3, "C".
        // Only the first twelve rows, A to L, get a label. From position 12 on no case matches,
        // and the TextView is left as it was.
        switch (position+1) {
            case 1:
                serial.setText("A");
                break;
            case 2:
                serial.setText("B");
                break;
            case 3:
                serial.setText("C");
                break;
            case 4:
                serial.setText("D");
                break;
            case 5:
                serial.setText("E");
                break;
            case 6:
                serial.setText("F");
                break;
            case 7:
                serial.setText("G");
                break;
            case 8:
                serial.setText("H");
                break;
            case 9:
                serial.setText("I");
                break;
            case 10:
                serial.setText("J");
                break;
            case 11:
                serial.setText("K");
                break;
            case 12:
                serial.setText("L");
                break;
        }
        ((TextView) holder.getView(R.id.collegeName)).setText(det.getCollegeName());
        ((TextView) holder.getView(R.id.planId)).setText(det.getCollegeId());
        // The planId view just above is filled from getCollegeId, not from a separate plan field.
        TextView isObey=holder.getView(R.id.isObey);
        if(!det.isObey()){
            isObey.setText("否");
        }else {
            isObey.setText("是");
        }
        // det.getMajor() must not be null, since isEmpty is called on it. Its elements are copied
        // into a new list for the nested adapter.
        List<MajorInCase> majorList=new ArrayList<>();
        if(!det.getMajor().isEmpty()) {
            majorList.addAll(det.getMajor());
        }
        LRecyclerView lRecyclerView=holder.getView(R.id.lrv_major);
        DividerDecoration divider = new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split)
                .build();
        // A recycled row's list keeps the divider it was given before, so only a new list gets one.
        if (lRecyclerView.getItemDecorationCount() == 0) {
            lRecyclerView.addItemDecoration(divider);
        }
        // A new layout manager and adapter are attached on every bind, so the nested list shows
        // this row's majors rather than a recycled row's.
        lRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DataAdapter dataAdapter=new DataAdapter(mContext);
        dataAdapter.setDataList(majorList);
        LRecyclerViewAdapter lRecyclerViewAdapter=new LRecyclerViewAdapter(dataAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        // Pull-to-refresh and load-more are turned off, so the nested list shows just the majors
        // given above.
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);
        lRecyclerView.refresh();
    }

    /**
     * Static, so it holds no reference to the outer adapter; it only reads mDataList and writes
     * three text views per major row.
     */
    private static class DataAdapter extends  ListBaseAdapter<MajorInCase>{

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_major_in_case;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            MajorInCase mic=mDataList.get(position);
            ((TextView) holder.getView(R.id.noid)).setText(mic.getSerialNo());
            ((TextView) holder.getView(R.id.majorCode)).setText(mic.getMajorCode());
            ((TextView) holder.getView(R.id.majorName)).setText(mic.getMajorName());
        }
    }
}
