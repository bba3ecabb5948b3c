/*
 * Shows a paged list of colleges fetched from the server, 20 rows at a time, with pull-to-refresh
 * turned off and only load-more on. firstLoadData clears the list and asks for page 1; each later
 * load-more asks for the next page while fewer rows are shown than the server's total. getList
 * runs the signed form POST on a worker thread and hands either the reply text or an error code to
 * MyHandler, which runs on the main thread and updates the views. A good reply adds rows and
 * raises the shown count, while a failure moves currentPage back so that the same page is asked
 * for again. Tapping a row opens FindCollegeActivity with that college's name.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeList.dfCollege;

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

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import lrvUtils.AppToast;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dfCollegeActivity extends AppCompatActivity {
    /**
     * Number of the last page asked for; 0 means none yet, so the first request asks for page 1.
     */
    private int currentPage = 0;
    private static int
        pageSize = 20, //设置每页加载的值
        recordTotal = 0, //服务器返回所有内容的总数
        mCurrentCounter = 0; //当前显示的内容的数量
    /**
     * Message id for a reply body, kept apart from the error codes 0, -1, -2, -1000 and -2003 that
     * the handler also receives.
     */
    private static final int get_college_list = 1001;
    private View head_title; //声明头部标题View

    private LRecyclerView mRecyclerView = null;
    private DfCollegeAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private MyHandler myHandler = null; //声明监听器
    /** The footer's retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener netWorkErrorListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_df_college);

        //去掉titles
        getSupportActionBar().hide();

        // Built in onCreate, so it is bound to the main thread's looper and its handleMessage may
        // touch the views.
        myHandler = new dfCollegeActivity.MyHandler();

        ImageView goBack = findViewById(R.id.iv_goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.college_list); //获取控件对象
        mDataAdapter = new DfCollegeAdapter(this); //实例化一个数据类型
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter); //将普通的适配器封装成头部和底部多余的适配器
        mRecyclerView.setAdapter(mLRecyclerViewAdapter); //设置适配器

        //控件属性设置
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        // The content view is passed only so that the header gets layout params; with false it is
        // not attached there, and the adapter adds it as its header.
        head_title = LayoutInflater.from(this).inflate(R.layout.header_college_list_title,this.findViewById(android.R.id.content),false);
        mLRecyclerViewAdapter.addHeaderView(head_title);

        // Needs head_title to have been inflated just above, since it looks up the title inside
        // it.
        show_comment(); //显示头部自定义的 Title
        mRecyclerView.setPullRefreshEnabled(false); //禁止用户下拉刷新，只保留上拉加载的功能
        firstLoadData(); //第一次加载数据
        mRecyclerView.setLoadMoreEnabled(true); //允许进行上拉加载的操作

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            //上拉加载数据
                if (mCurrentCounter < recordTotal) {
                    requestData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        mRecyclerView.refresh();


        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Skips any position that is not inside the data list, so get(position) below is
                // only reached for a real row.
                if (mDataAdapter.getDataList().size() > position){
                    String collegeName = mDataAdapter.getDataList().get(position).getCollegeName();
                    Intent intent = new Intent(getApplicationContext(), FindCollegeActivity.class);
                    intent.putExtra("collegeName", collegeName);
                    startActivity(intent); //利用意图跳转
                }
            }
        });


        // A retry goes through requestData, which advances currentPage first; a failed request
        // has moved it back, so the failed page is asked for again.
        mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                requestData();
            }
        });
    }

    //显示头部标题
    private void show_comment(){
        Intent intent = getIntent();
        String college_comment = intent.getStringExtra("college_comment");
        TextView tv_title = head_title.findViewById(R.id.tv_title);
        // An empty comment hides the title view instead of showing a blank line in the header.
        if (college_comment.isEmpty()){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setText(college_comment);
        }
    }

    //第一次加载数据
    private void firstLoadData(){
        // Clears the rows before resetting the count and page, so that the count stays equal to
        // the number of rows shown.
        mDataAdapter.clear();        //清空所有数据量重新加载
        mLRecyclerViewAdapter.notifyDataSetChanged();//刷新界面
        Log.e("开始请求数据前的数组长度：", Integer.toString(mDataAdapter.getDataList().size()));

        mCurrentCounter = 0; //初始化全局变量
        currentPage = 0;
        requestData(); //请求数据
    }

    /**
     * Advances the page before the request, so the worker thread receives the new number; a
     * failure undoes this step by decrementing currentPage.
     */
    private void requestData() {
        currentPage ++;
        getList(currentPage, pageSize); //获取列表数据
    }

    //获取列表数据
    private void getList(final int page, int size){
        //开启一个子线程进行访问
        new Thread(new Runnable() {
            @Override
            public void run() {
                //实例化相关的网络访问对象
                String url = MyData.getUrlStr() + "schooldf.php"; //获取网络连接前的地址

                String secretKey = MyData.getSecretKey(); //获取密钥
                Log.e("school df api:", url);

                HashMap<String, String> map = new HashMap<>();
                map.put("page", Integer.toString(page));
                map.put("page_size", Integer.toString(size));

                // The form sent is the map returned here, built from page, page_size and the
                // secret key, not the plain map above.
                HashMap<String, String> map_check = SignUtils.return_map_by_sign(map, secretKey);

                //建立请求
                OkHttpClient mOkHttpClient = new OkHttpClient();
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS) //设置连接超时时间
                    .readTimeout(20L, TimeUnit.SECONDS) //设置读取超时时间
                    .build();

                //创建一个FormBody.Builder
                FormBody.Builder builder = new FormBody.Builder();
                //遍历map中所有参数到builder,再将数据添加到builder当中
                for (String key : map_check.keySet()) {
                    builder.add(key, map_check.get(key));
                }

                FormBody formBody = builder.build();
                //创建一个请求对象
                Request.Builder mBuilder = new Request.Builder();
                mBuilder.url(url); //设置请求的地址
                mBuilder.post(formBody); //设置接收参数
                //获取返回信息
                Call call = okHttpClient.newCall(mBuilder.build());

                //处理返回数据并显示
                try {
                    //获取响应
                    Response response = call.execute();
                    // A non-success status sends -1000, which the handler treats as a failed
                    // response.
                    if (response.isSuccessful()) {//判断请求是否成功
                        // The body is read as text here, on the worker thread; only the string
                        // crosses to the main thread inside the message.
                        String msg = response.body().string(); //获得服务器返回的数据
                        Log.e("df College return json:", msg);
                        //实例化返回数据操作
                        Message message = myHandler.obtainMessage();
                        message.what = get_college_list; //设置消息的标识
                        message.obj = msg; //设置消息的内容
                        myHandler.sendMessage(message); //发送消息
                    }else {
                        myHandler.sendEmptyMessage(-1000);
                    }
                } catch (Exception e) {
                    Log.e("网络访问错误：", "网络错误");
                    // Timeouts post -1, connection failures post -2 and any other exception 0.
                    if (e instanceof SocketTimeoutException) {//判断超时异常
                        myHandler.sendEmptyMessage(-1);
                    } else if (e instanceof ConnectException) {//判断连接异常
                        myHandler.sendEmptyMessage(-2);
                    } else {
                        myHandler.sendEmptyMessage(0);
                    }
                    e.printStackTrace(); //无论如何也要要显示一下错误！
                }
            }
        }).start();
    }

    //刷新列表
    private void refresh_data_list(ArrayList<ItemModel_df_College> dataList_add){
        // Rows are appended after the ones already shown, and the count grows by the same size, so
        // the load-more check compares it with recordTotal.
        mDataAdapter.addAll(dataList_add); //添加数组
        mCurrentCounter += dataList_add.size(); //更新全局变量——当前列表的长度
        Log.e("刷新后数量：", Integer.toString(mCurrentCounter));

        // Ends the load-more state of the list; the adapter is then told that its data has changed
        // so the new rows are drawn.
        mRecyclerView.refreshComplete(pageSize);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    //解析JSON
    private void parse_get_college_list(Message mmesg){
        //将Json的内容取出来
        String json = mmesg.obj.toString();
        try {
            //最外层的目录
            JSONObject jsonObject = new JSONObject(json);
            //获取返回的标识符，并判断是否查询成功
            String flag = jsonObject.getString("flag");
            switch (flag){
                case "1":
                    //添加全局变量，记录总记录条数，计算是否再上拉加载
                    recordTotal  = jsonObject.getInt("recordTotal");
                    //获取分页信息
                    ArrayList<ItemModel_df_College> dataList_add = new ArrayList<ItemModel_df_College>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each entry must have name and type; a missing key throws, and then none of
                    // this page's rows are added, because the list is only refreshed after the
                    // loop.
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject info = jsonArray.getJSONObject(i);
                        //初始化相应的Data数据Model
                        ItemModel_df_College data_model = new ItemModel_df_College();
                        //对数据进行处理
                        data_model.setCollegeName(info.getString("name"));
                        data_model.setiType(info.getString("type"));

                        //对数据进行添加
                        dataList_add.add(data_model);

                        Log.e("当前数组的长度:", Integer.toString(dataList_add.size()));
                    }
                    refresh_data_list(dataList_add);//刷新列表
                    break;
                // Flag 0 sets the total to 0 without moving the page back, so the next load-more
                // finds the count not below the total and only marks the end.
                case "0":
                    //数据为空
                    AppToast.makeToastCenter(getApplicationContext(), "数据为空！");
                    recordTotal = 0; //将全局变量“总记录数”设置为0
                    mRecyclerView.refreshComplete(0);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                // A server error moves the page back and shows the footer's retry, so the same
                // page can be asked for again.
                case "-1":
                    //服务器错误
                    MyToast.showCenterShort(getApplicationContext(), "服务器错误，请等会再试！");
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                // A rejected signature is handled like a server error: the page moves back and the
                // retry is shown again.
                case "-100":
                    //服务器验证签名失败
                    MyToast.showCenterShort(getApplicationContext(), "服务器验证签名失败！");
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                // Ends this screen and opens the login screen; NEW_TASK with CLEAR_TASK clears the
                // current task, so the login screen becomes its only activity.
                case "-198":
                    finish(); //结束当前活动
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(dfCollegeActivity.this, LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON, or lacks a needed key, is turned into code -2003,
            // which the handler treats as a failed response.
            myHandler.sendEmptyMessage(-2003);
        }
    }

    //消息处理类
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Codes 0, -1 and -2 come from the exception branch of getList, -1000 from a
            // non-success status and -2003 from a bad reply. Each failure ends the loading, moves
            // the page back and shows the footer's retry, so that the next load or a tap asks for
            // the same page.
            switch (msg.what) {
                // Runs on the main thread, so parse_get_college_list may change the list and show
                // toasts.
                case get_college_list: //获取列表的结果
                    parse_get_college_list(msg);
                    break;
                case 0:
                case -1000:
                case -2003:
                    AppToast.makeToastCenter(getApplicationContext(), "网络响应失败！");
                    // Undoes the increment made by requestData for the page that failed.
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case -1:
                    AppToast.makeToastCenter(getApplicationContext(), "网络连接超时！");
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case -2:
                    AppToast.makeToastCenter(getApplicationContext(), "网络连接失败！");
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
            }
        }
    }
}
