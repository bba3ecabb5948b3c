/*
 * onCreate sets up the list, then sends one request with the local user id. The reply comes back
 * through the inherited myHandler to onReply, which fills the adapter or shows the empty view. The
 * list sits inside an LRecyclerViewAdapter wrapper that also carries a header holding the
 * empty-state view. Showing or hiding emptyView is how the no-data case appears.
 */
package com.zaltedor.mycollege.MineFrag.MyCollectCollege;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.CollegeFrag.collegeTypeList.FindCollegeActivity;
import com.zaltedor.mycollege.MineFrag.MineBaseActivity;
import com.zaltedor.mycollege.R;

import java.util.ArrayList;
import java.util.HashMap;

import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.UserUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我收藏的院校：get_collect_college_list.php 返回的院校名称列表，没有收藏时显示空状态；点一行打开该院校
 */
public class CollectCollegeActivity extends MineBaseActivity {
    private static final String API_GET_COLLECT_COLLEGE_LIST = "get_collect_college_list.php";
    private static final int WHAT_GET_COLLECT_COLLEGE_LIST = 1;
    private CollectCollegeAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_collect_college);
        LRecyclerView mRecyclerView = findViewById(R.id.lrv_collectCollege);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataAdapter = new CollectCollegeAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Inflated against the content view for its layout params but not attached, since
        // addHeaderView places it.
        View header_empty = LayoutInflater.from(this).inflate(R.layout.header_empty, findViewById(android.R.id.content), false);
        mLRecyclerViewAdapter.addHeaderView(header_empty);
        emptyView = header_empty.findViewById(R.id.emptyForm);
        // Refresh and load-more are off, so the one request in onCreate is the only load.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), FindCollegeActivity.class);
                intent.putExtra("collegeName", mDataAdapter.getDataList().get(position).getCollegeName());
                startActivity(intent);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", UserUtils.read_user_id_from_local(getApplicationContext()));
        MyNetUtils.requestDataByPost(API_GET_COLLECT_COLLEGE_LIST, map, WHAT_GET_COLLECT_COLLEGE_LIST, myHandler);
    }

    @Override
    protected void onReply(int what, JSONObject reply) throws JSONException {
        // what isn't checked because this screen sends only one request.
        switch (reply.getString("flag")) {
            case "1":
                JSONArray jsonArray = reply.getJSONArray("data");
                ArrayList<ItemModel_collectCollege> list = new ArrayList<>();
                // Each entry must be an object with collegeName, or getString throws and myHandler
                // shows the JSON failure toast.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ItemModel_collectCollege item = new ItemModel_collectCollege();
                    item.setCollegeName(jsonArray.getJSONObject(i).getString("collegeName"));
                    list.add(item);
                }
                mDataAdapter.setDataList(list);
                // Notified on the wrapper, which is the adapter the RecyclerView holds.
                mLRecyclerViewAdapter.notifyDataSetChanged();
                // Flag "1" with an empty array still shows the empty view, the same as flag "0".
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case "0":
                // Here and for an empty list are the only places emptyView is shown; it is hidden
                // only when a non-empty list arrives.
                emptyView.setVisibility(View.VISIBLE);
                break;
            default:
                MyToast.showCenterShort(getApplicationContext(), "服务器错误，请等会再试！");
                break;
        }
    }
}
