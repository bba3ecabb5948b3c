/*
 * Shows a paged list of college names for the college type passed in the intent, and loads each
 * page from a server endpoint chosen by that type. onCreate sets up the list, its header and its
 * listeners, then firstLoadData resets the paging state and getCollegeNameList starts the first
 * request. getListFromUrl posts a signed page number on a worker thread and sends the reply to
 * MyHandler, which runs parse_get_college_list on the main thread. That method either adds the
 * page's items through refresh_list or moves the page back. currentPage, mCurrentCounter and
 * recordTotal hold the paging state shared by these steps.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeList;

import MyTools.MyToast;
import MyTools.SignUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.CollegeFrag.collegeTypeList.FindCollegeActivity;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollegeListActivity extends AppCompatActivity{
    private MyHandler myHandler;
    /**
     * Message code for a 2xx reply whose msg.obj is the JSON body; every failure uses one of the
     * negative codes handled in MyHandler.
     */
    private static final int get_college_list=1001;
    /**
     * Total record count from the server's last successful page. It is static, so every instance
     * of this activity shares it, and it keeps its value until the next reply sets it.
     */
    private static int recordTotal = 0;
    private static int pageSize = 20; //每页记录数 PageSize
    /**
     * Last page number requested. It goes up before each request, so the first request sends page
     * 1, and it goes down again when that request fails.
     */
    private int currentPage = 0;//当前页
    /**
     * Number of items added so far, also static. The load-more listener compares it with
     * recordTotal to decide whether to ask for another page.
     */
    private static int mCurrentCounter=0;//已加载的记录数
    private LRecyclerView mRecyclerView = null;
    private CollegeListDataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /** The footer's retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener netWorkErrorListener;
    private View head_college_list_title;
    /**
     * Endpoint chosen by initData from the college type; getListFromUrl posts to it.
     */
    private String url=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_list);
        //去标题栏
        getSupportActionBar().hide();
        myHandler=new MyHandler();


        //返回上一页
        ImageView iv_goback=findViewById(R.id.iv_goback);
        iv_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvcontent = findViewById(R.id.textview_content1);
        //根据传入类型设置标题
        initData();
        mRecyclerView = findViewById(R.id.college_list);
        //加载数据的Adapter
        mDataAdapter = new CollegeListDataAdapter(this);
        //设置适配器
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //列表分隔条
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        mRecyclerView.addItemDecoration(divider);
        //列表样式
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置下拉刷新样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置加载更多样式
        mRecyclerView.setLoadingMoreProgressStyle(22);
        //设置头区域前景色
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white );
        //设置脚区域前景色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        //设置脚区域字体提示
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

        //设置标题
        head_college_list_title = LayoutInflater.from(CollegeListActivity.this).inflate(R.layout.header_college_list_title, findViewById(android.R.id.content), false);
        mLRecyclerViewAdapter.addHeaderView(head_college_list_title);
        //设置省份列表标题
        show_college_title();
        //设置加载更多开启
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(false);
        // Requests page 1 at once; the load-more listener set below asks for the pages after it.
        firstLoadData();
        //这里实现加载更多监听
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with recordTotal 45, a load after 20 items asks for page 2 and a load
                // after 40 asks for page 3; at 45 the check fails and the footer shows that there
                // is no more.
                if(mCurrentCounter < recordTotal) {//当当前的记录数小于记录总数时
                    getCollegeNameList();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mRecyclerView.refresh();
        //点击事件
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final View view, int position) {
                // Positions at or beyond the loaded data are ignored, so such a click opens
                // nothing.
                if(mDataAdapter.getDataList().size()>position){
                    ItemModel_college itemModel_college = mDataAdapter.getDataList().get(position);
                    view.setBackgroundResource(R.drawable.item_click);
                    final String collegeName = itemModel_college.getCollegeName();
                    // Opens FindCollegeActivity and passes the tapped college's name under the key
                    // collegeName.
                    Intent intent=new Intent(getApplicationContext(),FindCollegeActivity.class);
                    intent.putExtra("collegeName",collegeName);
                    startActivity(intent);
                }
            }
        });
        //设置网络错误时的监听器，这里有一个条目的刷新
        mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // Goes through getCollegeNameList, which advances currentPage before requesting; a
                // failed request has moved it back, so the failed page is asked for again.
                getCollegeNameList();
            }
        });

    }

    private void show_college_title() {
        // An empty college_comment hides the header's title view; any other value is shown as the
        // title.
        String college_comment = getIntent().getStringExtra("college_comment");
        TextView viewById = head_college_list_title.findViewById(R.id.tv_title);
        if(college_comment.isEmpty()){
            viewById.setVisibility(View.GONE);
        }else {
            viewById.setText(college_comment);
        }
    }

    //第一次加载数据
    private void firstLoadData(){
        // Empties the adapter and sets both counters to zero, so the next request is page 1 and
        // the count starts again from the new data.
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        Log.e("datasize:",Integer.toString(mDataAdapter.getDataList().size()));
        mCurrentCounter = 0;
        currentPage=0;
        getCollegeNameList();
    }

    //根据院校类型设置标题和请求地址
    public void initData(){
        Intent intent = getIntent();
        final String college_type = intent.getStringExtra("college_type");
        intent.getStringExtra("college_comment");
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText(college_type);
        // Each known type adds its own script name to the base address from MyData.getUrlStr(); a
        // type that matches no case leaves url as it was.
        switch (college_type){
            case "985工程大学":
                url=MyData.getUrlStr()+"school985.php";
                break;
            case "一流学科高校":
                url=MyData.getUrlStr()+"schooldfx.php";
                break;
            case "C9联盟大学":
                url=MyData.getUrlStr()+"schoolc9.php";
                break;
            case "军队武警院校":
                url=MyData.getUrlStr()+"schooljun.php";
                break;

            case "一流大学高校":
                url=MyData.getUrlStr()+"schooldf.php";
                break;
            case "211工程大学":
                url=MyData.getUrlStr()+"school211.php";
                break;

        }
    }

    //刷新数据
    private void refresh_list(ArrayList<ItemModel_college> list){
        // Adds a parsed page to the adapter and adds its size to mCurrentCounter, which the
        // load-more check reads. It then ends the loading state of the footer.
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
        mRecyclerView.refreshComplete(pageSize);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void getCollegeNameList(){
        // Moving to the next page before the request means each call asks for a new page; the
        // failure branches move it back, so a retry asks for the same page.
        currentPage++;
        getListFromUrl(url,currentPage);
    }

    private void getListFromUrl(final String targetUrl, final int pageNo){
        //开始一个线程请求网络数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = targetUrl;
                Log.e("网络地址：",url);
                HashMap<String,String> params=new HashMap<>();
                String value_pageNo= Integer.toString(pageNo);
                params.put("page",value_pageNo);//输入页码
                // Adds a signature to the page parameter using the key from MyData; each entry of
                // the returned map becomes one form field below.
                HashMap<String ,String> params_sign = SignUtils.return_map_by_sign(params, MyData.getSecretKey());
                //设置请求方法和内容
                OkHttpClient mOkHttpClient = new OkHttpClient();
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (String key:params_sign.keySet())
                {
                    String value =params_sign.get(key);
                    formBuilder.add(key, value);
                }

                FormBody formBody = formBuilder
                        .build();
                Request.Builder request_builder=new Request.Builder() ;
                request_builder.url(url);
                request_builder.post(formBody);
                Request mRequest=request_builder.build();

                Call mCall = mOkHttpClient.newCall(mRequest);
                try {
                    // Blocks this worker thread. A 2xx reply reaches the handler as get_college_list,
                    // other codes as -1000 and IOExceptions as -1001.
                    Response execute = mCall.execute();
                    if (execute.isSuccessful()) {
                        //1.获取返回
                        String jsonStr = execute.body().string();
                        Log.e("返回的Jsonstrxxxx：",jsonStr);
                        //2.与服务器通讯成功，传出信息
                        Message msg = myHandler.obtainMessage();
                        msg.what = get_college_list;
                        msg.obj=jsonStr;
                        myHandler.sendMessage(msg);
                    }else{
                        Log.e("网络响应返回失败：","211");
                        myHandler.sendEmptyMessage(-1000);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-1001);
                }
            }
        }).start();
    }

    /**
     * The handler is created in onCreate, so its messages are handled on the main thread. As an
     * inner class it holds a reference to the activity. A failed page request ends the loading,
     * moves the page back and shows the footer's retry, so that the next load or a tap asks for
     * the same page.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what){
                case -1001://建立网络响应出现错误
                    MyToast.showCenterShort(getApplicationContext(),"建立网络响应出现错误！");
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case -1000:
                    MyToast.showCenterShort(getApplicationContext(),"网络响应失败！");
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                // These two codes only show a message; they leave currentPage and the loading
                // state as they are.
                case -2001://客户端签名校验失败
                    MyToast.showCenterShort(getApplicationContext(),"客户端签名验证失败！");
                    break;
                case -2002://服务器端签名校验失败
                    MyToast.showCenterShort(getApplicationContext(),"服务器端签名验证失败！");
                    break;
                case -2003://建立Json对象失败
                    MyToast.showCenterShort(getApplicationContext(),"建立Json对象失败！");
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case get_college_list://获取院校列表
                    parse_get_college_list(msg);
                    break;

                default:
            }
        }
    }
    //解析 院校列表 返回
    private void parse_get_college_list(Message msg) {
        // Branches on the reply's flag field. A JSON error anywhere in here becomes a -2003
        // message, which moves the page back just like a network failure.
        String jsonstr=msg.obj.toString();
        Log.e("返回的Jsonstr：",jsonstr);
        JSONObject jo_return;
        try {
            jo_return=new JSONObject(jsonstr);
            String flag=jo_return.getString("flag");
            switch(flag){
                // Closes this screen and opens LoginNoPasswordActivity in a new task, clearing the
                // existing back stack.
                case "-198":
                    finish();
                    Intent intent=new Intent();
                    //新建任务并清空原有任务栈，跳转到登录页
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(CollegeListActivity.this,LoginNoPasswordActivity.class);
                    startActivity(intent);

                    break;
                case "1": //获取成功
                    // Updated on every successful page, so load-more always compares against the
                    // server's latest total.
                    recordTotal = jo_return.getInt("recordTotal");
                    Log.e("总记录数:",Integer.toString(recordTotal));

                    ArrayList<ItemModel_college> itemModelList = new ArrayList<>();
                    JSONArray jsonarray = jo_return.getJSONArray("data");
                    String name = null;

                    // Each element must have a name field. If one lacks it, JSONException is
                    // thrown before refresh_list, so none of the page's items are added and the
                    // page number is moved back.
                    for (int i=0;i<jsonarray.length();i++){
                        JSONObject jo_data=jsonarray.getJSONObject(i);
                        ItemModel_college itemModel = new ItemModel_college();
                        name= jo_data.getString("name");
                        itemModel.setCollegeName(name);
                        itemModelList.add(itemModel);
                    }
                    //刷新表格
                    refresh_list(itemModelList);
                    break;
                case "0"://无记录
                    // Setting the total to zero means the next load-more check finds
                    // mCurrentCounter, which is never negative, not below it, so the footer shows
                    // no more.
                    recordTotal = 0;
                    mRecyclerView.refreshComplete(pageSize);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-1": //无记录
                    recordTotal = 0;
                    mRecyclerView.refreshComplete(pageSize);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;

                // Handled like a network failure: the page moves back and the footer's retry asks
                // for it again.
                case "-100":
                    MyToast.showCenterShort(getApplicationContext(),"服务器端签名验证失败！");
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                default:

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Goes through the message queue, so the -2003 branch runs after this method returns.
            myHandler.sendEmptyMessage(-2003); //建立Json对象失败
        }
    }


}
