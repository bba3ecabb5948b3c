/*
 * Shows a paged list of rows for the type name passed in the launching Intent, with
 * pull-to-refresh and load-more. Both gestures go through requestData, which moves currentPage
 * forward and starts a worker thread that posts a signed form with page and typeName to
 * zhuanye.php. The worker passes the raw response, or a failure code, to MyHandler on the main
 * thread. There, parse_get_zhuanye_list_data reads flag, recordTotal and the data array, and
 * refreshData appends the rows. currentPage, mCurrentCounter and recordTotal are shared by all
 * these steps, and onCreate ends by starting a refresh so that page 1 loads at once.
 */
package com.zaltedor.mycollege.ZhuanyeFrag.zhuanye;

import MyTools.MyToast;
import MyTools.SignUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lrvUtils.AppToast;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanYeActivity extends AppCompatActivity {

    //门类ID
    private String typeId;
    //门类名称
    private String typeName;
    //学科名称
    private String xuekeName;

    /**
     * The what code for a successful response. MyHandler also handles -1000 and -1001, which are
     * sent on failure; they end the loading and move the page back, so that the next load-more or
     * refresh asks for the failed page again.
     */
    private static final int get_zhuanye_list_data = 1001;

    //一页显示多少
    private static int pageSize = 20;
    /**
     * Total row count reported by the server. It is static, so every instance of this activity
     * shares it, and it keeps its last value until a flag "1" or "-1" response overwrites it.
     */
    private static int recordTotal;
    /**
     * The last page number requested. A value of 0 means nothing has been requested yet, so the
     * next requestData asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Rows appended to the adapter so far, compared with recordTotal to decide whether another
     * page exists. It is static like recordTotal, and onRefresh resets it.
     */
    private static int mCurrentCounter = 0;

    /**
     * Created in onCreate on the main thread, so messages sent from the worker thread are handled
     * on the main thread, where views may be touched.
     */
    private MyHandler myHandler = null;

    private LRecyclerView mRecyclerView = null;
    private ZhuanyeAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanye);
        getSupportActionBar().hide();

        //获取上个窗口传递过来的信息
        Intent intent = getIntent();
        // typeName is sent to the server as the filter for every page; typeName and xuekeName are
        // also shown in the title bar.
        typeId = intent.getStringExtra("typeId");
        typeName = intent.getStringExtra("typeName");
        xuekeName = intent.getStringExtra("xuekeName");
        //创建handler对象
        myHandler = new MyHandler();

        TextView tv_title = findViewById(R.id.tv_bar_title);
        tv_title.setText("学科门类："+ xuekeName + " --> 专业类别："+ typeName);

        //返回上个页面
        ImageView iv_goBack = findViewById(R.id.iv_goback);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.lrv_zhuanye);
        //设置适配器
        mDataAdapter = new ZhuanyeAdapter(getApplicationContext());
        // ZhuanyeAdapter holds the rows and LRecyclerViewAdapter wraps it for the recycler view.
        // This is why the change notifications below are sent to the wrapper.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //设置布局格式
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        //设置线格式
        DividerDecoration divider = new DividerDecoration.Builder(getApplicationContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        //设置下拉样式
        mRecyclerView.setRefreshProgressStyle(23);
        //设置下拉状态图片
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        //设置加载更多的样式（可选）
        mRecyclerView.setLoadingMoreProgressStyle(22);
        //设置颜色
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

        mRecyclerView.setLoadMoreEnabled(true);

        //设置点击监听函数
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新开始
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                currentPage = 0;
                requestData(typeName);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                if (mCurrentCounter < recordTotal){
                    //加载更多数据
                    requestData(typeName);
                }else {
                    // Switches the footer to its no-more state without sending a request, so
                    // currentPage stays where it is.
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        //刷新开始
        mRecyclerView.refresh();
    }

    //访问网络，请求下一页数据
    private void requestData(String typeName) {
        // The page number moves forward when the request is sent; a failed request moves it back.
        currentPage ++;
        // The page number is passed in as a value, so the worker thread uses the number from the
        // moment of sending even if currentPage changes before the thread runs.
        get_zhuanye_list_data(currentPage,typeName);
    }
    //通过HTTP请求数据
    private void get_zhuanye_list_data(final Integer page, final String typeName) {
        // A new thread is started for each request, because call.execute below blocks until the
        // server answers and must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //发送网络请求，获取数据

                //专业列表接口地址
                String StrUrl = MyData.getUrlStr() + "zhuanye.php";
                // Only these two fields are passed to SignUtils.return_map_by_sign, and every
                // entry of the map it returns becomes a form field.
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("page", Integer.toString(page));
                map1.put("typeName",typeName);
                //签名
                HashMap<String, String> map2 = SignUtils.return_map_by_sign(map1, MyData.getSecretKey());

                //使用OkHttpClient实现网络访问
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();

                //添加要传输的参数
                Iterator iterator = map2.keySet().iterator();
                String key;
                String value;
                // HashMap iteration order is unspecified, so the form fields are added in whatever
                // order the signed map yields its keys.
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    value = map2.get(key);
                    builder.add(key, value);
                }
                //创建本次请求的FormBody对象
                FormBody formBody = builder.build();
                //请求构建器
                Request.Builder requestBuilder = new Request.Builder();
                //请求的地址
                requestBuilder.url(StrUrl);
                //请求方法（post请求）
                requestBuilder.post(formBody);
                Call call = okHttpClient.newCall(requestBuilder.build());
                try {
                    // call.execute is synchronous on this worker thread. A non-2xx status sends
                    // -1000, and an IOException from the connection or the body read sends -1001.
                    // Both make MyHandler end the loading and step the page back.
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        //string只能调用一次，第二次调用时是空的，所以定义一个字符串接收一下string
                        String responseStr = response.body().string();
                        // The whole response body is written to the error log for every successful
                        // page.
                        Log.e("专业JsonString:",responseStr);
                        //访问成功后,创建message对象给主线程发送消息
                        Message message = myHandler.obtainMessage();
                        // The response string travels in obj and is parsed on the main thread by
                        // parse_get_zhuanye_list_data.
                        message.what = get_zhuanye_list_data;
                        message.obj = responseStr;
                        //向handler发送消息
                        myHandler.sendMessage(message);
                    } else {
                        myHandler.sendEmptyMessage(-1000);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    //发送ID为-1001，表示访问网络失败
                    myHandler.sendEmptyMessage(-1001);
                }
            }
        }).start();
    }

    //解析数据
    private void parse_get_zhuanye_list_data(Message msg) {
        // msg.obj holds the response string put there by the worker thread.
        String data = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A body that is not JSON or that has no flag key throws JSONException and goes to the
            // catch block below.
            switch (jsonObject.getString("flag")) {
                case "1":
                    // recordTotal is overwritten on every successful page, so the load-more check
                    // always uses the latest total from the server.
                    recordTotal = jsonObject.getInt("recordTotal");

                    //解析数据
                    JSONArray jsonArray;
                    itemModel_ZhuanYe itemModel;
                    ArrayList<itemModel_ZhuanYe> dataList = new ArrayList<>();

                    jsonObject = new JSONObject(data);

                    //获取data中的集合数组
                    jsonArray = jsonObject.getJSONArray("data");
                    //遍历每个元素
                    for (int i = 0; i < jsonArray.length(); i++) {
                        //每个data元素是json格式
                        JSONObject item_object = jsonArray.getJSONObject(i);
                        // Each element must have both "ID" and "name". A missing key throws
                        // JSONException, which drops the whole page, because dataList is discarded
                        // before refreshData runs.
                        itemModel = new itemModel_ZhuanYe();
                        itemModel.setId(item_object.getString("ID"));
                        itemModel.setZhuanyeName(item_object.getString("name"));
                        dataList.add(itemModel);
                    }
                    // Appends this page to the rows already shown, not replacing them.
                    refreshData(dataList);
                    break;
                //未查询到数据
                case "-1":
                    // Setting recordTotal to 0 makes the next load-more attempt call setNoMore
                    // instead of sending a request.
                    recordTotal = 0;
                    //刷新数据失败后调用
                    mRecyclerView.refreshComplete(0);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                //用户身份信息失效
                case "-198":
                    //关闭本窗口
                    finish();
                    Intent intent = new Intent();
                    // CLEAR_TASK together with NEW_TASK removes the activities of the current
                    // task, so the login screen becomes the only screen and Back cannot return
                    // here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    //跳转到用户无密码界面
                    intent.setClass(ZhuanYeActivity.this, LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            // The list stays as it was, and the same page is asked for again next time.
            e.printStackTrace();
            currentPage--;
            mRecyclerView.refreshComplete(pageSize);
        }

    }

    //把解析的信息刷新到Listview中
    private void refreshData(final ArrayList<itemModel_ZhuanYe> dataList) {
        // Rows are appended to the adapter's list, and the counter grows by the size of this page.
        // With a 20-row page, a counter at 20 becomes 40.
        mDataAdapter.addAll(dataList);
        mCurrentCounter += dataList.size();
        //通知刷新完成
        mRecyclerView.refreshComplete(pageSize);
        // The wrapper adapter is notified, because it is the one attached to the recycler view.
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * A non-static inner class, so it can call the activity's parsing method and touch its fields
     * directly on the main thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case get_zhuanye_list_data:
                    //解析数据
                    parse_get_zhuanye_list_data(msg);
                    break;
                case -1000:
                    AppToast.makeToastCenter(getApplicationContext(),"网络响应失败！");
                    // Moving the page back means the next refresh or load-more asks for the same
                    // page again, as the constant's comment describes.
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    break;
                case -1001:
                    MyToast.showCenterShort(getApplicationContext(),"建立网络响应失败！");
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    break;
            }
        }
    }
}
