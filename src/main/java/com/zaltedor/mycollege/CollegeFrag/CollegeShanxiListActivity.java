/*
 * Shows the list of colleges for one admission batch. The batch label and header text come from
 * the starting Intent, and init_item maps the label to a numeric college_type. getData posts that
 * code with the student type to the server, and the JSON reply comes back as a message on
 * MyHandler, which routes it to parseGetCollegeList. A success reply becomes item models appended
 * to the adapter, while error flags show a toast or, for -198, restart at the login screen.
 * Tapping a row opens the plan view for that college.
 */
package com.zaltedor.mycollege.CollegeFrag;

import MyTools.MyNetUtils;
import MyTools.MyToast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.CollegeFrag.collegeList.CollegeListDataAdapter_shanxi;
import com.zaltedor.mycollege.CollegeFrag.collegeList.ItemModel_college_shanxi;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.FindCollegeByPlanIdActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollegeShanxiListActivity extends AppCompatActivity {

    private LRecyclerView mRecyclerView = null;//RecyclerView
    /**
     * Holds the actual item list; row clicks, reload and refresh_list read, clear or append to it
     * directly.
     */
    private CollegeListDataAdapter_shanxi mDataAdapter = null;
    /**
     * Wraps mDataAdapter to add the title header row; every data change is announced through this
     * wrapper's notifyDataSetChanged.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Numeric batch code sent to the server, derived from cType in init_item; it stays null if the
     * label matches none of the four cases.
     */
    private String college_type;
    /**
     * Batch label from the Intent, shown as the page title and reused as the prefix when
     * refresh_list rewrites the title.
     */
    private String cType;
    /**
     * Header text from the Intent, shown in the list's header row.
     */
    private String comment;

    /**
     * Spinner shown from onCreate until a list reply or a network error message arrives.
     */
    private ProgressBar myPb;


    private View head_title;

    private MyHandler myHandler;

    private static final String API_GET_COLLEGE_LIST = "get_college_list_shanxi.php";//获取院校列表
    /**
     * Message what for the list reply; MyHandler sends messages with this code to
     * parseGetCollegeList.
     */
    private static final int WHAT_GET_COLLEGE_LIST = 1001;//获取院校列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_shanxi_list);
        getSupportActionBar().hide();
        myHandler = new MyHandler();
        // init_item must run first: getData needs college_type and showCollegeList needs comment
        // for the header.
        init_item();
        myPb = findViewById(R.id.pb1);
        myPb.setVisibility(View.VISIBLE);
        // The request goes out before the list is built; the reply is handled by myHandler on the
        // main thread after onCreate returns, by which time mDataAdapter exists.
        getData();
        showCollegeList();
    }

    /**
     * Sends college_type and the student type from MyData as POST parameters; the reply arrives as
     * a WHAT_GET_COLLEGE_LIST message.
     */
    private void getData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("college_type", college_type);
        params.put("student_type", MyData.getStudentType());
        MyNetUtils.requestDataByPost(API_GET_COLLEGE_LIST, params, WHAT_GET_COLLEGE_LIST, myHandler);
    }

    private void showCollegeList() {
        mRecyclerView = findViewById(R.id.college_list);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);

        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //设置适配器
        mDataAdapter = new CollegeListDataAdapter_shanxi(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);


        //这里的ArrowImageView其实是一个ImageView，如有特殊需求可自行修改
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer,android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white); //底部刷新时显示在底部的布局
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

        //添加头部
        head_title = LayoutInflater.from(this).inflate(R.layout.header_college_list_title, findViewById(android.R.id.content), false);
        mLRecyclerViewAdapter.addHeaderView(head_title);
        TextView tv_title = head_title.findViewById(R.id.tv_title);
        tv_title.setText(comment);



        //禁用掉加载更多和下拉刷新功能
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);


        //激活的了事件才会进行调用：
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {//item点击事件

                // Ignores positions beyond the data list, so a click with no matching item does
                // nothing.
                if (mDataAdapter.getDataList().size() > position) {
                    ItemModel_college_shanxi minfo = mDataAdapter.getDataList().get(position);
                    String collegeName = minfo.getCollegeName();
                    String planId = minfo.getId();


                    Intent intent = new Intent(getApplicationContext(), FindCollegeByPlanIdActivity.class);
                    intent.putExtra("collegeName", collegeName);
                    intent.putExtra("planId", planId);
                    startActivity(intent);
                }

            }
        });

        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {//网络不给力，重新加载
            @Override
            public void reload() {
                // Clears old rows first because refresh_list appends; without this a retry would
                // show every college twice.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                getData();
            }
        });

        //加载网络数据
        mRecyclerView.refresh();
    }


    private void init_item() {
        Intent intent = getIntent();
        cType = intent.getStringExtra("college_type");
        comment = intent.getStringExtra("college_comment");
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(cType);

        // Maps the label to the server code, e.g. "本科二批" gives "1" and "高职（专科）" gives "3".
        switch (cType) {
            case "本科一批":
                college_type = "0";
                break;
            case "本科二批":
                college_type = "1";
                break;
            case "本科三批":
                college_type = "2";
                break;
            case "高职（专科）":
                college_type = "3";
                break;
        }

        ImageView iv_goBack = findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {//返回键
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void parseGetCollegeList(Message msg){
        // Hidden first, so the spinner goes away whatever flag or parse error follows.
        myPb.setVisibility(View.GONE);
        ArrayList<ItemModel_college_shanxi> tempList = new ArrayList<>();
        String jsonStr = msg.obj.toString();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            String flag = jsonObj.getString("flag");


            // An unlisted flag does nothing beyond hiding the spinner.
            switch (flag) {
                case "0":
                    // No colleges: ends the list's refresh state with a count of 0.
                    mRecyclerView.refreshComplete(0);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;


                case "1":
                    // Server-supplied category shown in brackets after the batch label in the
                    // title.
                    String wenliType = jsonObj.getString("college_type");
                    tempList = new ArrayList<>();
                    JSONArray data = jsonObj.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject mess = data.getJSONObject(i);
                        ItemModel_college_shanxi minfo = new ItemModel_college_shanxi();

                        // Each entry needs sc_name, sc_id and score; a missing key throws
                        // JSONException, and the whole batch is dropped because tempList is only
                        // handed on after the loop.
                        minfo.setCollegeName(mess.getString("sc_name"));
                        minfo.setId(mess.getString("sc_id"));
                        minfo.setScore(mess.getString("score"));

                        tempList.add(minfo);

                    }
                    refresh_list(wenliType, tempList);

                    break;


                case "-1":
                    MyToast.showCenterShort(getApplicationContext(), "服务器错误，请等会再试！");
                    break;


                case "-100":
                    MyToast.showCenterShort(getApplicationContext(), "服务器验证签名失败！");
                    break;


                case "-99":
                    MyToast.showCenterShort(getApplicationContext(), "服务器执行异常失败！");
                    break;

                case "-200":
                    MyToast.showCenterShort(getApplicationContext(), "服务器端时间戳验证失败！");
                    break;
                // Ends this screen and opens the login screen; NEW_TASK with CLEAR_TASK removes
                // the task's existing activities so Back cannot return here.
                case "-198":
                    finish();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(this, LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //生成一个message:
            //向消息队列中发送消息
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Rewrites the title, e.g. cType "本科一批" with wenliType "A" gives "本科一批(A)", then appends the
     * items rather than replacing them.
     */
    private void refresh_list(String wenliType,ArrayList<ItemModel_college_shanxi> tempList) {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(cType + "(" + wenliType + ")");
        mDataAdapter.addAll(tempList);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches by msg.what. WHAT_GET_COLLEGE_LIST carries the response JSON; the other codes
     * are errors that show a toast. MyNetUtils posts 2002 for a failure status and 2001 for a
     * failed connection, which also hide the spinner.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                //自定义错误信息1
                case MyCode.IS_RESPONSE_NO_SUCCESSFUL:
                    myPb.setVisibility(View.GONE);
                    MyToast.showCenterShort(getApplicationContext(), "网络响应失败！");
                    break;

                //自定义错误信息2
                case MyCode.IS_RESPONSE_FAULT:
                    myPb.setVisibility(View.GONE);
                    MyToast.showCenterShort(getApplicationContext(), "建立网络响应出现错误！");
                    break;

                //自定义错误信息3
                case -2003:
                    MyToast.showCenterShort(getApplicationContext(), "建立Json对象失败！");
                    break;

                //自定义错误信息7
                case -2001:
                    MyToast.showCenterShort(getApplicationContext(), "客户端签名验证失败！");
                    break;

                case WHAT_GET_COLLEGE_LIST:
                    parseGetCollegeList(msg);
                    break;
            }

        }
    }
}
