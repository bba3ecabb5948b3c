/*
 * Shows a paged list of college admission records for the year, province, type and batch passed in
 * the launching intent. Each page is requested by POST with a page number, and the reply comes
 * back to MyHandler on the main looper, which parses it and appends the rows to the adapter.
 * currentPage goes up before each request and back down on failed replies, so the footer's retry
 * asks for the same page again. counter totals the rows shown and is compared with the server's
 * recordTotal to decide whether more can be loaded. A reply flag of -198 closes the screen and
 * opens the login screen in a fresh task.
 */
package com.zaltedor.mycollege;

import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.UserUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import lrvUtils.AppToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcceptListActivity extends AppCompatActivity {

    private LRecyclerView mRecyclerView = null;
    private AcceptInfoListAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /** The footer's retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener netWorkErrorListener;
    /**
     * Static, so each run of onCreate replaces it with a handler tied to the newest activity
     * instance.
     */
    private static MyHandler myHandler;
    // 页码
    private int currentPage = 0;
    // 记录总数
    private static int recordTotal = 75;
    // 每页记录数
    private static final int pageSize = 40;
    // 当前条数
    private static int counter;
    // 是否为注册用户
    private Boolean isRegister = false;
    //获取录取信息的查询条件
    private String year0, sheng0, type0, batch0;
    /**
     * Endpoint name passed to MyNetUtils. Its reply reaches myHandler with msg.what equal to
     * WHAT_GET_ACCEPT_INFO_LIST.
     */
    private static final String API_GET_ACCEPT_INFO_LIST = "get_accept_info_list.php";
    // 建立网络连接标识
    private static final int WHAT_GET_ACCEPT_INFO_LIST = 1001;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_list);

        // requireNonNull throws if the theme gives this activity no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // Built on the main looper, so parsing and every view update in handleMessage run on the
        // UI thread.
        myHandler = new MyHandler(getMainLooper(), this);
        // The four query values are read once and sent unchanged with every page request. A
        // missing extra gives null.
        year0 = getIntent().getStringExtra("year");
        sheng0 = getIntent().getStringExtra("sheng");
        type0 = getIntent().getStringExtra("type");
        batch0 = getIntent().getStringExtra("batch");
        ImageView iv_goBack = findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回原Activity
                finish();
            }
        });
        showAcceptList();
    }

    // 显示录取信息列表
    private void showAcceptList() {
        mRecyclerView = findViewById(R.id.lrv_accept_list);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataAdapter = new AcceptInfoListAdapter(this);
        // The data adapter is wrapped for the LRecyclerView. Change notifications in this class go
        // to the wrapper, not to mDataAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        // The first page is requested before the listeners below are set. Its reply is handled by
        // a main-looper message, which cannot run until onCreate has returned, so by then the
        // listeners are in place.
        firstLoadData();
        mRecyclerView.setPullRefreshEnabled(false);//禁止下拉刷新
        mRecyclerView.setLoadMoreEnabled(true);//允许加载更多
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        // Example: recordTotal 75 and pages of 40 rows. After page 1, counter is 40, and 40 < 75
        // asks for page 2. After page 2, counter is 75, which is not below 75, so the footer
        // switches to "no more".
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRegister = true;
                if (isRegister) {
                    if (counter < recordTotal) {
                        requestData();
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                }
                else {
                    showWarningDialog();
                }
            }
        });
        // The listener is also kept in netWorkErrorListener so that each failure path can install
        // it again.
        mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener = new OnNetWorkErrorListener() {  //设置无网络监听
            @Override
            public void reload() {
                // Reload goes through requestData, which advances currentPage before sending. A
                // failed page stepped it back, so the same page is asked for again.
                requestData();
            }
        });
       mRecyclerView.refresh();
    }

    /**
     * Clears the rows and sets counter and currentPage to 0, so requestData asks for page 1.
     */
    private void firstLoadData() {
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        counter = 0;
        currentPage = 0;
        requestData();
    }

    private void showWarningDialog(){
        //有多种弹出窗风格，如带列表的，带单选的，带复选框的。
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //创建警告框，显示警告框，可以用create和show两个方法单独或合并使用
        builder.setMessage("非注册用户，只显示第一页，注册后没有限制！");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * The page number is raised before sending, so the first request carries page 1. Failure paths
     * lower it again to undo this step.
     */
    private void requestData() {
        ++currentPage;
        getDataList(currentPage);
    }

    // 获取录取信息数据列表
    private void getDataList(int currentPage) {
        // 组织客户端数据，发送异步请求
        //用hashmap 以键值对的方式存储
        HashMap<String, String> params = new HashMap<>();
        // Every value in the map is a string, so the page number is sent as its decimal text.
        params.put("page", Integer.toString(currentPage));
        params.put("year", year0);
        params.put("sheng", sheng0);
        params.put("type", type0);
        params.put("batch", batch0);
        params.put("user_id", UserUtils.read_user_id_from_local(getApplicationContext()));
        //请求结果通过myHandler返回
        MyNetUtils.requestDataByPost(API_GET_ACCEPT_INFO_LIST, params, WHAT_GET_ACCEPT_INFO_LIST, myHandler);
    }

    // 解析获取的录取信息列表
    private void parseGetAcceptInfoList(Message msg) {
        // msg.obj holds the response, and its toString is parsed as a JSON object.
        String strResponse = msg.obj.toString();
        JSONObject jsObjsJSONCollegeSearchList;
        JSONArray jsArrayJSONCollegeSearchList;
        try {
            jsObjsJSONCollegeSearchList = new JSONObject(strResponse);
            // The flag is matched as text. A flag not listed in the switch has no effect.
            String flag = jsObjsJSONCollegeSearchList.getString("flag");
            switch (flag) {
                case "1": // 获取录取信息数据成功
                    // Replaced on each successful page, so the load-more check always uses the
                    // latest total from the server.
                    recordTotal = jsObjsJSONCollegeSearchList.getInt("recordTotal");
                    Log.e("总记录数:", Integer.toString(recordTotal));
                    isRegister = jsObjsJSONCollegeSearchList.getBoolean("registerStatus");
                    ArrayList<CollegeAcceptInfo> tempList = new ArrayList<>();
                    jsArrayJSONCollegeSearchList = jsObjsJSONCollegeSearchList.getJSONArray("data");
                    // If any item lacks one of these keys, getString throws. The whole page is
                    // then dropped and handled through the -2003 path below.
                    for (int i = 0; i < jsArrayJSONCollegeSearchList.length(); i++) {
                        JSONObject job = jsArrayJSONCollegeSearchList.getJSONObject(i);
                        CollegeAcceptInfo collegeAcceptInfo = new CollegeAcceptInfo();
                        // The server's "collegeId" fills planId, which the adapter shows in the
                        // plan-id column.
                        collegeAcceptInfo.setPlanId(job.getString("collegeId"));
                        collegeAcceptInfo.setCollegeName(job.getString("collegeName"));
                        collegeAcceptInfo.setMinScore(job.getString("score"));
                        collegeAcceptInfo.setMinPosition(job.getString("position"));
                        collegeAcceptInfo.setPlanAmount(job.getString("planNum"));
                        collegeAcceptInfo.setAcceptAmount(job.getString("realNum"));
                        tempList.add(collegeAcceptInfo);
                    }
                    refreshDataList(tempList);
                    break;
                case "0":// 无数据
                    // With recordTotal at 0, the next load-more test (counter < 0) is false, so
                    // the footer shows "no more". currentPage is left as it is.
                    recordTotal = 0;
                    mRecyclerView.refreshComplete(pageSize);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    AppToast.makeToastCenter(this.getApplicationContext(), "没有该项数据或网络访问失败！");
                    break;
                case "-1": // 服务器有错，请等会再试
                    MyToast.showCenterShort(getApplicationContext(), "服务器错误，请等会再试！");
                    mRecyclerView.refreshComplete(pageSize);
                    // Lowering the page and installing the listener again lets a tap on the
                    // footer's retry send the same page number.
                    currentPage--;
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case "-99": // 服务器执行异常
                    MyToast.showCenterShort(getApplicationContext(), "服务器执行异常失败！");
                    mRecyclerView.refreshComplete(pageSize);
                    currentPage--;
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case "-100": // 服务器验证签名失败
                    MyToast.showCenterShort(getApplicationContext(), "服务器验证签名失败！");
                    mRecyclerView.refreshComplete(pageSize);
                    currentPage--;
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case "-200": // 服务器端时间戳验证失败
                    MyToast.showCenterShort(getApplicationContext(), "服务器端时间戳验证失败！");
                    mRecyclerView.refreshComplete(pageSize);
                    currentPage--;
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case "-198": // 用户已经登录别的手机,重新登录
                    // The current screen is finished, and CLEAR_TASK together with NEW_TASK
                    // removes the activities already in the task, so Back does not return to this
                    // list.
                    finish();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(AcceptListActivity.this, LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The parse failure is posted as -2003 rather than handled here, so it goes through
            // the handler's path: toast, end the load, lower the page and show the retry.
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Appends the page after the rows already shown and adds its size to counter. The load-more
     * check depends on this sum. Both titles are set again on every page with the same values.
     */
    private void refreshDataList(ArrayList<CollegeAcceptInfo> tempList) {
        mDataAdapter.addAll(tempList);
        counter += tempList.size();
        mRecyclerView.refreshComplete(pageSize);
        mLRecyclerViewAdapter.notifyDataSetChanged();
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(year0 + "年" + "陕西省");
        TextView tv_title2 = findViewById(R.id.tv_title2);
        tv_title2.setText(type0 + batch0 + "录取信息表");
    }

    /*
     * 实现Handler处理不同消息的机制
     * */
    private static class MyHandler extends Handler {
        //持有Activity的弱引用，避免内存泄漏。
        private final WeakReference<AcceptListActivity> mActivity;

        /**
         * Takes the looper explicitly. onCreate passes the main looper.
         */
        public MyHandler(Looper looper, AcceptListActivity activity) {
            super(looper);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AcceptListActivity activity = mActivity.get();
            // Once the activity has been collected, any late reply is dropped.
            if (activity == null) {
                return;
            }
            // -2003 is posted by parseGetAcceptInfoList itself; MyNetUtils posts the MyCode codes
            // for a failed request. Each failure ends the load, steps the page back and shows the
            // footer's retry.
            switch (msg.what) {
                case -2001:
                    MyToast.showCenterShort(activity.getApplicationContext(), "签名失败！");
                    break;
                case -2002:
                    MyToast.showCenterShort(activity.getApplicationContext(), "服务器端签名失败！");
                    break;
                case -2003:
                    MyToast.showCenterShort(activity.getApplicationContext(), "建立Json对象失败！");
                    // Same recovery as the server error flags: end the load, lower the page,
                    // restore the retry.
                    activity.mRecyclerView.refreshComplete(pageSize);
                    activity.currentPage--;
                    activity.mRecyclerView.setOnNetWorkErrorListener(activity.netWorkErrorListener);
                    break;
                // 获取录取信息列表
                case WHAT_GET_ACCEPT_INFO_LIST:
                    activity.parseGetAcceptInfoList(msg);
                    break;
                case MyCode.IS_RESPONSE_NO_SUCCESSFUL:
                    MyToast.showCenterShort(activity.getApplicationContext(), "网络响应失败！");
                    activity.mRecyclerView.refreshComplete(pageSize);
                    activity.currentPage--;
                    activity.mRecyclerView.setOnNetWorkErrorListener(activity.netWorkErrorListener);
                    break;
                case MyCode.IS_RESPONSE_FAULT:
                    MyToast.showCenterShort(activity.getApplicationContext(), "建立网络响应出现错误！");
                    activity.mRecyclerView.refreshComplete(pageSize);
                    activity.currentPage--;
                    activity.mRecyclerView.setOnNetWorkErrorListener(activity.netWorkErrorListener);
                    break;
                default:
                    break;
            }
        }
    }
}
