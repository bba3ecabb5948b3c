/*
 * Shows the signed-in user's own questions as a paged list in which each row can be opened or
 * deleted. Each page request and each delete runs a blocking OkHttp POST on a new thread, signed
 * through SignUtils. The reply string or an error what-code is then handed to MyHandler on the
 * main thread. MyHandler passes page replies to parse_get_question_list, which appends rows and
 * tracks mCurrentCounter against the server's recordTotal, and delete replies to
 * parse_delete_question, which drops the matching row. currentPage is raised before each page
 * request and lowered again on network, signature or JSON failures, so the same page is asked for
 * next time.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion;

import MyTools.FileUtils;
import MyTools.MyToast;
import MyTools.SignUtils;
import MyTools.UserUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MineFrag.Myquestion.answerList.AnswerListActivity;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import lrvUtils.AppToast;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
本Activity用来展示我提出的问题
*/
public class MyQuestionActivity extends AppCompatActivity {

    /**
     * These what-codes are the cases of MyHandler.handleMessage that parse a reply; 0 and the
     * negative codes there are error toasts.
     */
    private static final int get_question_list = 1;
    private static final int delete_question = 2;

    private LRecyclerView mRecyclerView = null;
    private MyQuestionDataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /** The footer's retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener netWorkErrorListener;
    /**
     * Page size handed to refreshComplete when a page ends; it is not sent to the server, which
     * picks its own page length.
     */
    private static int REQUEST_COUNT = 20;
    /**
     * Rows received so far. It is static, so it is shared by every instance of this activity and
     * outlives it; load-more compares it with recordTotal.
     */
    private static int mCurrentCounter = 0;
    /**
     * Total row count reported by the server, overwritten by each successful page. Until a reply
     * arrives, its starting value keeps the check in onLoadMore true, since 0 < 75.
     */
    private static int recordTotal = 75;
    private MyHandler myHandler;
    private Context context;
    /**
     * Last page asked for. requestQuestionListData raises it before sending, so the first request
     * after a reset is page 1.
     */
    private int currentPage = 0;
    /**
     * The empty-state view inside header_empty; it is shown when the server reports no questions
     * or the last row is deleted.
     */
    private View emptyView;
    private View header_empty;

    /**
     * Builds the list and its header, starts the first page load, then wires refresh, load-more,
     * click, retry, delete and back handlers.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        getSupportActionBar().hide();
        myHandler = new MyHandler();

        mRecyclerView = findViewById(R.id.lrv_myQuestion);

        //使用的适配器，项目中应当使用自己写的适配器，这样才能把数据灌倒列表中
        mDataAdapter = new MyQuestionDataAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //添加分割线样式
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();

        mRecyclerView.addItemDecoration(divider);//把分割线和布局相结合

        //设置列表的样式:线性列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //设置下拉刷新进度条的样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        //设置底部加载style
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

        // Inflated against the content view only for layout params (attach is false);
        // LRecyclerViewAdapter then hosts it as a header row, so the empty state scrolls with the
        // list.
        header_empty = LayoutInflater.from(this).inflate(R.layout.header_empty ,findViewById(android.R.id.content) ,false);
        mLRecyclerViewAdapter.addHeaderView(header_empty);

        emptyView = header_empty.findViewById(R.id.emptyForm);

        // Resets the counters and sends the page 1 request right away, before the listeners below
        // are set.
        firstLoadData();
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(false);

        // Restarts from page 1: clears the rows and zeroes both counters so the load-more check
        // begins from scratch.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //清空之前所有数据
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                Log.e("datasize:",Integer.toString(mDataAdapter.getDataList().size()));
                mCurrentCounter = 0;
                currentPage = 0;
                requestQuestionListData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the rows received reach the total, for example 75 of 75, the footer
                // switches to its no-more state instead of sending another request.
                if (mCurrentCounter < recordTotal) {
                    //执行加载数据的操作
                    requestQuestionListData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mRecyclerView.refresh();

        //Item的点击事件的接口，长按的是setOnItemLongClickListener
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions that index past the data list are ignored, so a click there opens
                // nothing.
                if (mDataAdapter.getDataList().size() > position) {
                    String questionID = mDataAdapter.getDataList().get(position).getId();
                    Intent intent = new Intent(getApplicationContext(), AnswerListActivity.class);
                    intent.putExtra("questionID", questionID);
                    startActivity(intent);
                }

            }
        });

        //设置网络出错的时候的监听器，可以用作重新加载
        mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                requestQuestionListData();
            }
        });

        //删除按钮的实现
        mDataAdapter.buttonSetOnclick(new MyQuestionDataAdapter.ButtonInterface() {
            @Override
            public void onclick(View view, int position) {
                // The question id travels to the server reply and back, so that the reply removes
                // this question's row wherever it stands by then.
                String questionID = mDataAdapter.getDataList().get(position).getId();
                delete_question(questionID);
            }
        });

        goBack();   //返回按钮
    }

    /**
     * Makes the back arrow close this activity.
     */
    private void goBack(){
        ImageView goBack = findViewById(R.id.iv_goback);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyQuestionActivity.this.finish();
            }
        });
    }

    /**
     * Performs the same reset as onRefresh, but is called directly at creation.
     */
    private void firstLoadData() {
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        mCurrentCounter = 0;
        currentPage = 0;
        requestQuestionListData();
    }

    /**
     * Created in onCreate on the main thread, so handleMessage runs there. This lets the worker
     * threads' replies update views and show toasts.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2003:
                    //toast:创建Json对象失败！
                    MyToast.showCenterShort(getApplicationContext(), "创建Json对象失败！");
                    break;
                case -2002:
                    //toast:服务器端签名失败！
                    MyToast.showCenterShort(getApplicationContext(), "服务器端签名失败！");
                    break;
                case -2001:
                    //toast:签名失败！
                    MyToast.showCenterShort(getApplicationContext(), "签名失败！");
                    break;
                // -1001 and -1000 come only from a failed page request: the page is asked for
                // again by the next load-more or a tap on the footer's retry.
                case -1001:
                    //toast:建立网络响应出现错误！
                    MyToast.showCenterShort(getApplicationContext(), "建立网络响应出现错误！");
                    currentPage--;
                    // Ends the footer's loading state so that a later load-more or retry can run.
                    mRecyclerView.refreshComplete(REQUEST_COUNT);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case -1000:
                    //toast:网络响应失败！
                    MyToast.showCenterShort(getApplicationContext(), "网络响应失败！");
                    currentPage--;
                    mRecyclerView.refreshComplete(REQUEST_COUNT);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case 0:
                    AppToast.makeToastCenter(getApplicationContext(), "删除失败！");
                    break;
                case get_question_list:
                    parse_get_question_list(msg);
                    break;
                case delete_question:
                    parse_delete_question(msg);
                    break;
            }
        }
    }

    /**
     * Example: with currentPage at 2 this asks for page 3. A failure lowers currentPage back to 2,
     * so the next request asks for page 3 again.
     */
    private void requestQuestionListData() {
        currentPage++;
        getQuestionList(currentPage);
    }

    /**
     * The page number is captured as a final value, so later changes to currentPage do not alter
     * this request.
     */
    private void getQuestionList(final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "get_list_of_user_question.php";  //访问的服务器的位置
                Log.e("get_user_question api", url);
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("page", Integer.toString(page)); //post的内容    参数,参数值
                String userId = UserUtils.read_user_id_from_local(getApplicationContext());
                data.put("userId", userId);
                // Every entry of the signed map is posted, so the form carries whatever fields the
                // signing adds besides page and userId.
                HashMap<String, String> map = SignUtils.return_map_by_sign(data, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();//  创建OkHttpClinet对象
                FormBody.Builder builder = new FormBody.Builder();//创建表单请求体

                for (String key : map.keySet()) {
                    builder.add(key, map.get(key)); //添加post请求内容,用来进行加密的内容
                }
                FormBody body = builder.build();
                Request.Builder  requsetbuider = new Request.Builder();
                requsetbuider.url(url);  //设置POST请求
                requsetbuider.post(body);//请求添加post参数
                Request request = requsetbuider.build();
                Call call = client.newCall(request);  //创建一个Call对象，并调用它的execute()来发送同步请求
                try {
                    // execute blocks only this worker thread; the reply then reaches the UI only
                    // through myHandler.
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String jsonstrRet = response.body().string();//返回的jsonstring数据
                        Log.e("返回的JsonString：", jsonstrRet);
                        Message message = myHandler.obtainMessage();
                        message.what = get_question_list;
                        message.obj = jsonstrRet;
                        myHandler.sendMessage(message);
                    } else {
                        //toast:网络响应失败！
                        myHandler.sendEmptyMessage(-1000);
                    }
                } catch (Exception e) {
                    //toast:建立网络响应出现错误！
                    myHandler.sendEmptyMessage(-1001);
                }
            }
        }).start();
    }

    /**
     * Appends a parsed page and adds its size to the count; for example, 20 rows already shown
     * plus a 20-row page gives 40, which onLoadMore then compares with recordTotal.
     */
    private void refresh_question_list(ArrayList<ItemModel> resultList) {
        mDataAdapter.addAll(resultList);
        mCurrentCounter += resultList.size();
        Log.e("刷新后数量：", Integer.toString(mCurrentCounter));
        mRecyclerView.refreshComplete(REQUEST_COUNT);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Turns a page reply into rows. Only flag "1" advances the counts, and failures lower
     * currentPage so the page is asked for again.
     */
    private void parse_get_question_list(Message msg) {
        String flag;
        ArrayList<ItemModel> resultList;
        String jsonstrRet = msg.obj.toString();
        try {
            //1.将jsonstr转换为JSONObject对象
            JSONObject jsonRet = new JSONObject(jsonstrRet);
            flag = jsonRet.getString("flag");
            switch (flag) {
                case "1":
                    //code:1, msg: 刷新成功
                    //1.取出当前计数
                    recordTotal = jsonRet.getInt("recordTotal");
                    Log.e("总记录数:",Integer.toString(recordTotal));
                    //2.解析data节点
                    //2.1获取data节点中的数据数组
                    resultList = new ArrayList<>();
                    JSONArray jsonArray = jsonRet.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        //2.2获取当前JSONArray中存放的Item对象
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        //2.3将Item对象封装到Item对象
                       ItemModel item=new ItemModel();
                       item.setId(jsonObject.getString("wen_id"));
                       item.setQuestionContent(FileUtils.utf8ToString(jsonObject.getString("content")));
                       item.setQuestionTime(jsonObject.getString("time"));
                       // A missing or non-numeric count throws JSONException, which discards the
                       // whole page in the catch below.
                       item.setFocusNum(jsonObject.getInt("focus_amount"));
                       item.setAnswerNum(jsonObject.getInt("answer_amount"));
                        //2.4将Item添加到列表中
                        resultList.add(item);
                    }
                    //取消空视图
                    if(emptyView.isShown()){
                        emptyView.setVisibility(View.GONE);
                    }
                    refresh_question_list(resultList);
                    break;
                // No questions: shows the empty state and ends loading with 0. currentPage is not
                // lowered here and the counts are left as they are.
                case "0":  // code:0, msg: 根据该条件没有相关信息
                case "-1":
                    //没有提出过问题,展示空白状态
                    emptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.refreshComplete(0);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-100":
                    //code:-100, msg: 服务端签名验证失败，请正确使用接口
                    AppToast.makeToastCenter(getApplicationContext(), "服务端签名验证失败！");
                    currentPage--;
                    mRecyclerView.refreshComplete(REQUEST_COUNT);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                // The server asks for login again: this activity closes and the login screen opens
                // in a fresh task.
                case "-198":
                    //code:-198, 跳转到登录界面
                    show_login();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("我的错误提示:","json error!");
            currentPage--;
            mRecyclerView.refreshComplete(REQUEST_COUNT);
            mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
        }
    }

    /**
     * Signs only questionId with the secret key. questionId is also merged into the reply below.
     */
    public void delete_question(final String questionId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "delete_question.php";  //访问URL
                String key = MyData.getSecretKey();
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("questionId", questionId);
                HashMap<String, String> map = SignUtils.return_map_by_sign(data, key);
                OkHttpClient client = new OkHttpClient();//  创建OkHttpClinet对象
                FormBody.Builder builder = new FormBody.Builder();//创建表单请求体
                for (String tempKey : map.keySet()) {
                    builder.add(tempKey, map.get(tempKey)); //添加post请求内容,用来加密
                }
                FormBody body = builder.build();
                Request.Builder requsetbuider = new Request.Builder();
                requsetbuider.url(url);  //设置POST请求
                requsetbuider.post(body);//请求添加post参数
                Request request = requsetbuider.build();
                Call call = client.newCall(request);  //创建一个Call对象，并调用它的execute()来发送同步请求
                try {
                    // Only IOException is caught here; a failed response or an IOException both
                    // post what-code 0, which shows the delete-failed toast.
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String jsonstrRet = response.body().string();//返回的jsonstring数据
                        try {
                            //1.将jsonstr转换为JSONObject对象
                            JSONObject jsonRet = new JSONObject(jsonstrRet);
                            // A Message carries one string here, so the question id is added into
                            // the server's JSON to reach parse_delete_question along with the
                            // flag.
                            jsonRet.put("questionId", questionId);//追加questionId
                            String jsonWithId = jsonRet.toString();
                            Log.e("添加了questionId的JsonString:", jsonRet.toString());
                            Message message = myHandler.obtainMessage();
                            message.what = delete_question;
                            message.obj = jsonWithId;
                            myHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("错误提示：", "添加position失败");
                        }

                    } else {
                        myHandler.sendEmptyMessage(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Reads flag and questionId from the merged reply. Flag "1" removes the row, "-1" shows a
     * failure toast and "-198" goes to login; any other flag does nothing.
     */
    private void parse_delete_question(Message msg) {
        String flag;
        String jsonstrRet = msg.obj.toString();

        try {
            //1.将jsonstr转换为JSONObject对象
            JSONObject jsonRet = new JSONObject(jsonstrRet);
            flag = jsonRet.getString("flag");
            // getString throws JSONException if "questionId" is absent. That case goes to the
            // catch, which posts the -2003 toast.
            String questionId = jsonRet.getString("questionId");
            switch (flag) {
                case "1":
                    // Removes the question's row where it stands now, straight from the adapter's
                    // backing list: an earlier delete may have moved it since the click.
                    for (int position = 0; position < mDataAdapter.getDataList().size(); position++) {
                        if (mDataAdapter.getDataList().get(position).getId().equals(questionId)) {
                            mDataAdapter.getDataList().remove(position);
                            mDataAdapter.notifyItemChanged(position);
                        }
                    }
                    // Redraws the whole list, header included, after the rows have been taken out.
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    AppToast.makeToastCenter(getApplicationContext(), "删除成功！");
                    // When the last row is gone, the empty state returns without asking the server
                    // again.
                    if(mDataAdapter.getDataList().size() == 0 ){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                case "-1":
                    //其他情况"-1"
                    AppToast.makeToastCenter(getApplicationContext(), "删除失败！");
                    break;
                case "-198":
                    //code:-198, 跳转到登录界面
                    show_login();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //toast:创建Json对象失败！
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Closes this screen and clears the task, so Back from the login screen does not return to
     * this list.
     */
    private void show_login() {
        finish();
        Intent it = new Intent();
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        it.setClass(MyQuestionActivity.this, LoginNoPasswordActivity.class);
        startActivity(it);
    }
}
