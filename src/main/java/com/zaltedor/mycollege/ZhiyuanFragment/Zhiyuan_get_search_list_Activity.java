/*
 * Shows the college search results for the score, rank, subject type, year and batch passed in the
 * starting Intent. onCreate reads the extras, and show_search_list starts a background POST and
 * then attaches an empty SearchDataAdapter to the LRecyclerView. The worker thread posts either
 * the response body or an error code to MyHandler. MyHandler runs on the main thread, hides the
 * progress circle and lets parse_get_search_list fill the adapter or show a toast according to the
 * JSON flag. The adapter exists before any response is handled, because MyHandler's messages wait
 * until onCreate returns.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

import MyTools.MyToast;
import MyTools.SignUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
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

public class Zhiyuan_get_search_list_Activity extends AppCompatActivity {

    private int user_score=0,user_position=0;//分数，位次
    private String user_type="";//文理科类
    private String key_year;//年份关键字
    private int key_type=0;//填报志愿的批次

    /**
     * Message code for a received response body; the failure paths here send the negative codes
     * -1000, -1001 and -2003 instead.
     */
    private static final int get_search_list=1001;//获取搜索列表成功

    /**
     * Created in onCreate on the main thread, so the no-argument Handler constructor binds it to
     * the main looper and every handleMessage call runs where views may be touched.
     */
    private MyHandler myHandler;//消息通道管理

    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;//是填报志愿搜索结果页面
    private SearchDataAdapter searchDataAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiyuan_get_search_list);
        getSupportActionBar().hide();//隐藏标题栏

        myHandler=new MyHandler();
        Intent intent=getIntent();//获取参数
        // Missing int extras fall back to 0, so an absent score is posted as "0"; missing string
        // extras come back null.
        user_score=intent.getIntExtra("user_score",0);
        user_position=intent.getIntExtra("user_position",0);
        user_type=intent.getStringExtra("user_type");
        key_year=intent.getStringExtra("key_year");
        key_type=intent.getIntExtra("key_type",0);

        Log.e("user_type:",user_type);
        Log.e("key_year:",key_year);
        Log.e("key_type:",Integer.toString(key_type));

        show_search_list();
    }

    private void show_search_list(){
        mRecyclerView = findViewById(R.id.lrv_collegeList);

        // Starts empty; rows appear only after parse_get_search_list replaces the adapter
        // contents.
        final ArrayList<College_search_list> datalist = new ArrayList<>();
        // Called before the adapter is created, which still works because the result arrives
        // through MyHandler and cannot be processed until onCreate has returned on the main
        // thread.
        request_data_from_server();//请求数据，并获得数据

        //设置适配器
        searchDataAdapter = new SearchDataAdapter(this);
        searchDataAdapter.setDataList(datalist);
        // The list view is given the wrapper, not SearchDataAdapter, which is why a data change
        // notifies both.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(searchDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // 设置分隔线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//设置刷新箭头
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer,android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中","没有更多的数据","网络不给力啊，点击再试一次吧");
        // Pull-to-refresh and load-more are both off, so the list changes only when a response is
        // parsed, even though the footer hints and progress styles are configured.
        mRecyclerView.setPullRefreshEnabled(false);//禁用下拉刷新
        mRecyclerView.setLoadMoreEnabled(false);//禁用自动加载更多
    }

    private void request_data_from_server(){
        //通过后台服务请求搜索列表
        new Thread(new Runnable() {
            public void run() {
                //1、获取制定的URL地址
                String get_search_list_by_key_url= MyData.getUrlStr()+"get_search_list_by_key.php";
                Log.e("要访问的 api:",get_search_list_by_key_url);
                //2、建立RequestBody,把所要传送的参数添加进body
                HashMap<String,String> parMap= new HashMap<>();
                parMap.put("key_year",key_year);
                parMap.put("user_type",user_type);
                parMap.put("user_score",Integer.toString(user_score));
                parMap.put("user_position",Integer.toString(user_position));
                parMap.put("key_type",Integer.toString(key_type));
                // parMap is replaced by the map SignUtils returns for the secret key, and the form
                // body below is built from that returned map, so every entry it holds is posted.
                parMap= SignUtils.return_map_by_sign(parMap,MyData.getSecretKey());//返回带签名的map
                OkHttpClient client=new OkHttpClient();//3、建立客户端使用OKHttpClient，读取网页返回的字符串，一般为json
                // 创建一个FormBody.Builder
                FormBody.Builder builder = new FormBody.Builder();
                // HashMap iteration order is unspecified, so the form fields are posted in no
                // fixed order.
                for (String key : parMap.keySet()) {
                    builder.add(key, parMap.get(key));
                }
                FormBody requestBody = builder.build();
                // 创建一个请求对象
                Request.Builder request_builder = new Request.Builder();
                request_builder.url(get_search_list_by_key_url);//指定访问的服务器地址
                request_builder.post(requestBody);//创建post方式请求对象
                final Request request = request_builder.build();
                Call call=client.newCall(request);
                try {
                    //4、同步执行请求，得到response
                    Response response = call.execute();
                    if (response.isSuccessful()) {//得到从网上获取资源，转换成我们想要的类型
                        // string() reads the whole body into memory, and the raw text rather than
                        // parsed JSON is handed to the main thread in message.obj.
                        String responseData = response.body().string();
                        Log.e("返回的json：",responseData);//显示信息
                        //处理得到的json数据
                        Message message = myHandler.obtainMessage();
                        message.what=get_search_list;//得到了回应
                        message.obj=responseData;
                        myHandler.sendMessage(message);
                    }else {
                        // A non-2xx status sends only the code -1000; the body is not read.
                        myHandler.sendEmptyMessage(-1000);//网络响应失败
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Connection failures, timeouts and body read errors all end here with -1001.
                    myHandler.sendEmptyMessage(-1001);//建立网络响应出错
                }
            }
        }).start();
    }

    private void parse_get_search_list(Message msg){//解析获取结果的json，显示列表
        // msg.obj holds the response body string set in request_data_from_server.
        String responseData=msg.obj.toString();
        Log.e("json:",responseData);
        try {
            JSONObject jsonObject= new JSONObject(responseData);
            String flag=jsonObject.getString("flag");//返回码
            Log.e("flag:",flag);
            // The server's flag field selects the outcome; a flag not listed below is ignored
            // without any message.
            switch (flag){
                case "1":
                    //结果成功，解析返回的数组
                    int count=jsonObject.getInt("recordTotal");//数量
                    Log.e("recordTotal:",Integer.toString(count));
                    final ArrayList<College_search_list> datalist = new ArrayList<>();
                    JSONArray search_api_list=jsonObject.getJSONArray("data");
                    // Each element must carry all seven keys; a missing one makes getString throw
                    // JSONException, which leaves the loop before the adapter is cleared, so the
                    // previous rows stay and the -2003 toast follows.
                    for (int i=0;i<search_api_list.length();i++){
                        JSONObject search_api=search_api_list.getJSONObject(i);
                        College_search_list search= new College_search_list();
                        search.setId(search_api.getString("id"));
                        search.setSc_name(search_api.getString("sc_name"));
                        search.setMinScore(search_api.getString("minScore"));
                        search.setMinPosition(search_api.getString("minPosition"));
                        search.setBatch(search_api.getString("batch"));
                        search.setSc_property(search_api.getString("sc_property"));
                        search.setSelected(search_api.getString("selected"));
                        datalist.add(search);//添加进列表
                    }
                    Log.e("datalist size:",Integer.toString(datalist.size()));
                    // Clearing, adding and notifying run only after the whole array has parsed, so
                    // the old results are replaced in one step and the list returns to its top.
                    searchDataAdapter.clear();
                    searchDataAdapter.addAll(datalist);
                    searchDataAdapter.notifyDataSetChanged();
                    mLRecyclerViewAdapter.notifyDataSetChanged();//更新数据
                    mRecyclerView.scrollToPosition(0);//滚动到列表顶部
                    break;
                case "-1":
                    MyToast.showCenterShort(getApplicationContext(),"服务器错误，请等会再试！");
                    break;
                case "-99":
                    MyToast.showCenterShort(getApplicationContext(),"服务器执行异常失败！");
                    break;
                case "-198":
                    // The activity finishes and the login activity starts in a new task with the
                    // existing task cleared, so Back cannot return to this screen.
                    this.finish();
                    Intent intent0= new Intent();
                    intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//关闭保留在栈中的activity
                    intent0.setClass(this, LoginNoPasswordActivity.class);
                    startActivity(intent0);
                    break;
                case "-100":
                    MyToast.showCenterShort(getApplicationContext(),"服务器验证签名失败！");
                    break;
                case "-200":
                    MyToast.showCenterShort(getApplicationContext(),"服务器端时间戳验证失败！");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The JSON error goes back through the handler as -2003, so its toast is shown on a
            // later pass of the main message loop.
            myHandler.sendEmptyMessage(-2003);//发送客户端解析json错误
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                default:break;
                case get_search_list://获取志愿
                    // The progress circle is hidden only when a response body arrived; for the
                    // error codes it stays visible.
                    ProgressBar progressBar = findViewById(R.id.myPb);
                    progressBar.setVisibility(View.GONE);//隐藏圆圈
                    // Parsing runs here on the main thread, so parse_get_search_list may update
                    // the adapters and views directly.
                    parse_get_search_list(msg);//解析获取搜索列表的json，显示结果
                    break;
                case -1000://网络没响应
                    MyToast.showCenterShort(getApplicationContext(),"网络响应失败！");
                    break;
                case -2001:
                    MyToast.showCenterShort(getApplicationContext(),"客户端签名验证失败！");
                    break;
                case -2003:
                    MyToast.showCenterShort(getApplicationContext(),"建立Json对象失败！");
                    break;
                case -1001:
                    MyToast.showCenterShort(getApplicationContext(),"建立网络响应出现错误！");
                    break;
            }
        }
    }
}
