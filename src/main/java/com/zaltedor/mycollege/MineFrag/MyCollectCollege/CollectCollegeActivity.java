package com.zaltedor.mycollege.MineFrag.MyCollectCollege;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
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
 * 我收藏的院校：get_collect_college_list.php 返回的院校名称列表，没有收藏时显示空状态
 */
public class CollectCollegeActivity extends AppCompatActivity {
    private static final String API_GET_COLLECT_COLLEGE_LIST = "get_collect_college_list.php";
    private static final int WHAT_GET_COLLECT_COLLEGE_LIST = 1;
    private CollectCollegeAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private View emptyView;

    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_GET_COLLECT_COLLEGE_LIST:
                    parseGetCollectCollegeList(msg.obj.toString());
                    break;
                case 2001:
                case 2002:
                    MyToast.showCenterShort(getApplicationContext(), "网络响应失败！");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_college);
        getSupportActionBar().hide();
        findViewById(R.id.iv_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LRecyclerView mRecyclerView = findViewById(R.id.lrv_collectCollege);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataAdapter = new CollectCollegeAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        View header_empty = LayoutInflater.from(this).inflate(R.layout.header_empty, (ViewGroup) findViewById(android.R.id.content), false);
        mLRecyclerViewAdapter.addHeaderView(header_empty);
        emptyView = header_empty.findViewById(R.id.emptyForm);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", UserUtils.read_user_id_from_local(getApplicationContext()));
        MyNetUtils.requestDataByPost(API_GET_COLLECT_COLLEGE_LIST, map, WHAT_GET_COLLECT_COLLEGE_LIST, myHandler);
    }

    private void parseGetCollectCollegeList(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            switch (jsonObject.getString("flag")) {
                case "1":
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    ArrayList<ItemModel_collectCollege> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ItemModel_collectCollege item = new ItemModel_collectCollege();
                        item.setCollegeName(jsonArray.getJSONObject(i).getString("collegeName"));
                        list.add(item);
                    }
                    mDataAdapter.setDataList(list);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
                case "0":
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case "-198":
                    Intent intent = new Intent(getApplicationContext(), LoginNoPasswordActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    break;
                default:
                    MyToast.showCenterShort(getApplicationContext(), "服务器错误，请等会再试！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyToast.showCenterShort(getApplicationContext(), "建立Json对象失败！");
        }
    }
}
