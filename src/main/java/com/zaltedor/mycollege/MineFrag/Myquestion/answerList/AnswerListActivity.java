/*
 * Shows the answers to one question, whose id comes from the launching Intent, in a paged
 * pull-to-refresh list, and lets the user like or unlike an answer. Each network call runs on a
 * new thread, posts a form built from the map SignUtils returns, and hands the reply text to
 * MyHandler. MyHandler runs the matching parse method on the main thread, and only there are
 * adapter rows and paging fields changed. The refresh, load-more and retry listeners share the
 * paging state. currentPage is raised before each list request and lowered again when it fails,
 * and mCurrentCounter is compared with recordTotal to decide when loading stops.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.answerList;

import MyTools.FileUtils;
import MyTools.MyToast;
import MyTools.SignUtils;
import MyTools.UserUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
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
import java.util.Set;

import lrvUtils.AppToast;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerListActivity extends AppCompatActivity{

    private LRecyclerView mRecyclerView = null;
    private AnswerAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /** The footer's retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener netWorkErrorListener;

    /**
     * Rows shown so far by this screen, not shared with another one. A refresh resets it to 0.
     */
    private  int mCurrentCounter = 0;
    /**
     * Never sent to the server, since the list request carries only the page number; it is only
     * passed to refreshComplete after each load.
     */
    private static int pageSize = 20;
    /**
     * A starting guess for the answer count, replaced by the first reply with flag "1". Flag "0"
     * or "-1" sets it to 0, which makes the next load-more call setNoMore(true).
     */
    private int recordTotal = 75;
    /**
     * The last page asked for. It starts at 0 so that the first request, after the increment in
     * requestAnswerData, asks for page 1.
     */
    private  int currentPage = 0;
    /**
     * Sent as qid with every list request; it stays null if the Intent had no "questionID" extra.
     */
    private String questionID = null;

    //线程消息类型
    private static final int get_list_of_answer_of_user_question = 1001;

    /**
     * Message codes for like and unlike replies; they must differ from each other, from 1001 and
     * from -1000 so that MyHandler can route them.
     */
    private static final int update_to_zan = 1002;
    private static final int update_to_nozan = 1003;

    /**
     * Created in onCreate on the main thread, so the request threads hand their results to it
     * instead of touching views themselves.
     */
    private MyHandler myHandler;   //消息处理器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_list);
        getSupportActionBar().hide();       //隐藏标题栏

        //获取问题ID
        questionID = getIntent().getStringExtra("questionID");

        myHandler = new AnswerListActivity.MyHandler();  //消息处理器

        //recyclerView设置
        mRecyclerView = findViewById(R.id.lrv_answerList);
        mDataAdapter = new AnswerAdapter(this);  //自定义的item数据适配器

        // The custom adapter is wrapped, and the list view is given the wrapper; later data
        // changes notify this wrapper as well as the inner adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        //设置分隔线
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
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white );
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white );
        // Footer texts for loading in progress, for no more data, and for a failed load that the
        // user can tap to retry.
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

        //设置是否可加载更多
        mRecyclerView.setLoadMoreEnabled(true);

        //下拉刷新监听
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-down starts over: the rows and both counters are cleared before page 1 is
                // requested, so the new first page is not appended after the old rows.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                currentPage = 0;

                requestAnswerData(questionID);
            }
        });

        //加载更多监听
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Worked case with pageSize 20 and recordTotal 75: after pages of 20, 20, 20 and
                // 15 rows, mCurrentCounter is 75, which is not below 75, so the footer switches to
                // no more data instead of asking for page 5.
                if (mCurrentCounter < recordTotal) {
                    requestAnswerData(questionID);
                }
                else
                    mRecyclerView.setNoMore(true);
            }
        });

        //网络异常监听
        mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // Asks for the next page number again; because each failure path has already
                // lowered currentPage, this repeats the page that failed.
                requestAnswerData(questionID);
            }
        });


        //对item中按钮的监听
        mDataAdapter.itemViewOnclick(new AnswerAdapter.ItemViewOnClickedInterface() {
            @Override
            public void onclick(View v, int position) {

                // Whether to like or unlike depends on the cached zanFocus. The row itself changes
                // only after the server answers with flag "1", found again by the answer id.
                ItemModel_answer temp=mDataAdapter.getDataList().get(position);
                if(temp.isZanFocus())
                {
                    final String answerID = temp.getId();
                    final String replierID = temp.getReplierId();
                    updateNoZan(answerID, replierID);
                }else
                {
                    final String answerID = temp.getId();
                    final String replierID = temp.getReplierId();
                    // The like time is taken on the device at the moment of the tap and sent as
                    // iTime; unliking sends no time.
                    final String answerTime = FileUtils.getCurrentTime();
                    updateZan(answerID, replierID, answerTime);
                }
            }
        });

        //获取数据
        mRecyclerView.refresh();
        // Wires the back arrow. It looks the view up by id, so it needs setContentView to have run
        // first.
        goBack();
    }

    //返回键
    private void goBack(){
        ImageView img_goback;
        img_goback = findViewById(R.id.iv_goback);
        img_goback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finish();
            }
        });
    }

    /**
     * 初始化加载
     */
    private void firstLoadData() {

        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        mCurrentCounter = 0;
        currentPage = 0;

        requestAnswerData(questionID);
    }


    /**
     * 获取问题回答
     * @param questionID
     */
    private void requestAnswerData(String questionID) {

        // The counter is raised before the request rather than after the reply, so every failure
        // path has to lower it again. For example, currentPage 2 becomes 3 and page 3 is
        // requested; if that fails, the -1000 case or a parse error brings it back to 2.
        currentPage += 1;
        int page = currentPage;
        getAnswerList(page, questionID);

    }

    /**
     * 获取问题回答列表的线程
     * @param page
     * @param questionID
     */
    private void getAnswerList(final int page, final  String questionID){

        // Runs the blocking OkHttp call off the main thread. Nothing in this thread touches views;
        // results go back only as messages to myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url_str = MyData.getUrlStr() + "question_answerlist.php";
                Log.e("question_answerlist api", url_str);

                HashMap<String, String> post_data = new HashMap<>();
                post_data.put("page", Integer.toString(page));
                post_data.put("qid", questionID);
                // The user id is read from local storage each time a request is built.
                post_data.put("userId", UserUtils.read_user_id_from_local(getApplicationContext()));
                // post_data and the secret key go through SignUtils, and the map it returns, not
                // post_data itself, is what gets posted: each of its entries becomes one form
                // field below.
                HashMap<String, String> post_data_withsign = SignUtils.return_map_by_sign(post_data, MyData.getSecretKey());

                OkHttpClient client = new OkHttpClient();
                FormBody.Builder post_body = new FormBody.Builder();
                Set keys=post_data_withsign.keySet();
                for(Iterator it = keys.iterator(); it.hasNext();){
                    String str_key = (String)it.next();
                    String str_value = post_data_withsign.get(str_key);
                    post_body.add(str_key, str_value);
                }

                RequestBody body = post_body.build();
                Request.Builder httpRequestBuilder = new Request.Builder();
                httpRequestBuilder.url(url_str);
                httpRequestBuilder.post(body);
                Request httpRequest = httpRequestBuilder.build();
                Call call = client.newCall(httpRequest);

                try{
                    Response response = call.execute();
                    // A non-2xx reply or a failed connection is sent as -1000, which MyHandler shows
                    // as a network failure toast.
                    if(response.isSuccessful()){
                        // body().string() reads the whole reply as text. The message carries this
                        // raw text, so the JSON is parsed later on the main thread.
                        String res = response.body().string();

                        Log.e("question answer json", res);
                        Message message = myHandler.obtainMessage();
                        message.what = get_list_of_answer_of_user_question;
                        message.obj = res;
                        myHandler.sendMessage(message);

                    }else{
                        myHandler.sendEmptyMessage(-1000);
                    }
                }catch (IOException e){
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-1000);
                }

            }
        }).start();

    }

    /**
     * 解析json  问题回答列表
     * @param message
     */
    private void parse_get_list_of_answer_of_user_question(Message message){

        String json = message.obj.toString();
        try{
            JSONObject jsonObject = new JSONObject(json);
            // A reply without a flag field throws JSONException and is handled by the catch block
            // below like a failed page.
            String flag = jsonObject.getString("flag");
            switch (flag){
                case "1":
                    // recordTotal is taken again from every successful page, so load-more stops at
                    // the server's latest count.
                    recordTotal = jsonObject.getInt("recordTotal");
                    ArrayList<ItemModel_answer> data1=new ArrayList<>();
                    JSONArray postData = jsonObject.getJSONArray("data");
                    // Every field is read with a strict getter, and rows are added only after the
                    // loop. One answer that lacks a field therefore fails the whole page through
                    // the catch block, and none of that page's rows are shown.
                    for(int index = 0; index < postData.length(); index++){
                        JSONObject jsonPostData = postData.getJSONObject(index);
                        ItemModel_answer model1=new ItemModel_answer();

                        model1.setId(jsonPostData.getString("id"));
                        String temp_content=jsonPostData.getString("content");
                        // Content is passed through FileUtils.utf8ToString before display, while
                        // the other strings are stored as received.
                        model1.setContent(FileUtils.utf8ToString(temp_content));
                        model1.setReplierId(jsonPostData.getString("replierId"));
                        model1.setReplierName(jsonPostData.getString("replierName"));
                        model1.setReplierImg(jsonPostData.getString("replierImg"));
                        model1.setZanAmount(jsonPostData.getInt("zanAmount"));
                        model1.setAnswerTime(jsonPostData.getString("time"));
                        // zanFocus decides both the icon colour and whether a later tap sends a
                        // like or an unlike.
                        model1.setZanFocus(jsonPostData.getBoolean("zanFocus"));

                        data1.add(model1);
                    }
                    refresh_DataList(data1);
                    break;

                case "0":
                case "-1":
                    // No answers and a server error both end loading with a total of zero, so the
                    // next load-more sets no-more instead of asking again.
                    recordTotal = 0;
                    mRecyclerView.refreshComplete(pageSize);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-198":
                    show_login();
                case "-100":
                    // The page number is given back, and the retry listener is set again, so a tap
                    // on the footer asks for the same page.
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
            }

        }catch (JSONException e){
            e.printStackTrace();
            Log.e("myerror:", "json error!");
            // A reply that is not valid JSON is handled like a failed page, with the same rollback
            // and retry wiring as flag "-100".
            currentPage--;
            mRecyclerView.refreshComplete(pageSize);
            mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
        }

    }

    /**
     * 刷新数据源
     * @param data
     */
    private void refresh_DataList(ArrayList<ItemModel_answer> data){

        // Rows are only appended here; any clearing happens before page 1 is requested.
        mDataAdapter.addAll(data);
        // Counts the rows actually received, so a short last page, such as 15 rows of 20, leaves
        // mCurrentCounter at the true total.
        mCurrentCounter += data.size();
        Log.e("刷新后数量：", Integer.toString(mCurrentCounter));
        mRecyclerView.refreshComplete(pageSize);
        mLRecyclerViewAdapter.notifyDataSetChanged();

    }

    /**
     * 线程   点赞
     * @param answerID  答案ID
     * @param replierID 回复者ID
     */
    public void updateZan(final String answerID, final String replierID, final String answerTime){

        new Thread(new Runnable() {
            @Override
            public void run() {

                String url_str = MyData.getUrlStr() + "zan.php";
                Log.e("zan api", url_str);

                // Same request shape as getAnswerList, but with the answer id, the replier id and
                // the like time; signing and form building follow the same steps.
                HashMap<String, String> post_data = new HashMap<>();
                post_data.put("answerId", answerID);
                post_data.put("replierId", replierID);
                post_data.put("iTime", answerTime);
                post_data.put("userId", UserUtils.read_user_id_from_local(getApplicationContext()));
                HashMap<String, String> post_data_withsign = SignUtils.return_map_by_sign(post_data, MyData.getSecretKey());

                OkHttpClient client = new OkHttpClient();
                FormBody.Builder post_body = new FormBody.Builder();
                Set keys=post_data_withsign.keySet();
                for(Iterator it = keys.iterator(); it.hasNext();){
                    String str_key = (String)it.next();
                    String str_value = post_data_withsign.get(str_key);
                    post_body.add(str_key, str_value);
                }

                RequestBody body = post_body.build();
                Request.Builder httpRequestBuilder = new Request.Builder();
                httpRequestBuilder.url(url_str);
                httpRequestBuilder.post(body);
                Request httpRequest = httpRequestBuilder.build();
                Call call = client.newCall(httpRequest);

                try{
                    Response response = call.execute();
                    // A failed status or connection sends no message, so the row keeps its old
                    // icon and count.
                    if(response.isSuccessful()){
                        String jsonStr = response.body().string();

                        try {
                            JSONObject jsonObject=new JSONObject(jsonStr);
                            // The tapped answer's id is added to the server's JSON so the
                            // handler knows which row to update. If the reply is not JSON, the raw
                            // text is passed on unchanged.
                            jsonObject.put("answerId",answerID);

                            jsonStr=jsonObject.toString();

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        Log.e("回传的Jsonstr：", jsonStr);

                        Message message = myHandler.obtainMessage();
                        message.what = update_to_zan;
                        message.obj = jsonStr;
                        myHandler.sendMessage(message);

                    }
                }catch (IOException e){
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 线程  取消点赞
     * @param answerID
     * @param replierID
     */
    public void updateNoZan(final String answerID, final String replierID){

        new Thread(new Runnable() {
            @Override
            public void run() {

                String url_str = MyData.getUrlStr() + "nozan.php";
                Log.e("nozan api", url_str);

                HashMap<String, String> post_data = new HashMap<>();
                post_data.put("answerId", answerID);
                post_data.put("replierId", replierID);
                post_data.put("userId", UserUtils.read_user_id_from_local(getApplicationContext()));
                HashMap<String, String> post_data_withsign = SignUtils.return_map_by_sign(post_data, MyData.getSecretKey());

                OkHttpClient client = new OkHttpClient();
                FormBody.Builder post_body = new FormBody.Builder();
                Set keys=post_data_withsign.keySet();
                for(Iterator it = keys.iterator(); it.hasNext();){
                    String str_key = (String)it.next();
                    String str_value = post_data_withsign.get(str_key);
                    post_body.add(str_key, str_value);
                }

                RequestBody body = post_body.build();
                Request.Builder httpRequestBuilder = new Request.Builder();
                httpRequestBuilder.url(url_str);
                httpRequestBuilder.post(body);
                Request httpRequest = httpRequestBuilder.build();
                Call call = client.newCall(httpRequest);

                try{
                    Response response = call.execute();
                    if(response.isSuccessful()){
                        String jsonStr = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // Same as in updateZan: the answer id travels inside the reply so
                            // parse_udpate_to_nozan can find the row.
                            jsonObject.put("answerId", answerID);
                            jsonStr = jsonObject.toString();

                            Log.e("回传的Jsonstr：", jsonStr);

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        Log.e("取消点赞的数据消息：", jsonStr);

                        Message msg=myHandler.obtainMessage();
                        msg.what=update_to_nozan;
                        msg.obj=jsonStr;
                        myHandler.sendMessage(msg);

                    }else{
                        myHandler.sendEmptyMessage(0);
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 用户未登录，显示登陆的跳转活动
     */
    private void show_login(){
        // The activity finishes first. The login screen then starts with NEW_TASK and CLEAR_TASK,
        // which removes every other activity of the task, so pressing back does not return here.
        finish();

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        //设置跳转的类
        intent.setClass(AnswerListActivity.this, LoginNoPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 解析  点赞
     * @param message
     */
    private void parse_update_to_zan(Message message){
        String json = message.obj.toString();
        try{
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            // answerId is the field updateZan added to the server's reply, not something the
            // server sends itself.
            String answerId=jsonObject.getString("answerId");

            switch (flag){
                case "1":
                    // The answer's row where it stands now; none once a refresh has cleared the list.
                    for (int position = 0; position < mDataAdapter.getDataList().size(); position++) {
                        // Every row whose id matches is updated, not just the first, and its count
                        // rises by one, for example from 4 to 5.
                        if (mDataAdapter.getDataList().get(position).getId().equals(answerId)) {
                            mDataAdapter.getDataList().get(position).setZanFocus(true);
                            mDataAdapter.getDataList().get(position).setZanAmount(
                                    mDataAdapter.getDataList().get(position).getZanAmount()+1
                            );
                            // The inner adapter is told about the single row, and the wrapper is
                            // refreshed once after the loop.
                            mDataAdapter.notifyItemChanged(position);
                        }
                    }
                    mLRecyclerViewAdapter.notifyDataSetChanged();

                    break;

                // Flag "0" is ignored for a like, while the unlike parser shows the server error
                // toast for it.
                case "0":
                    break;

                case "-1":
                    MyToast.showCenterShort(this, "服务器错误，请等会再试！");
                    break;

                case "-198":
                    show_login();
                    break;

                case "-100":
                    MyToast.showCenterShort(this, "服务器验证签名失败！");
                    break;
            }

        }catch (JSONException e){
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * 解析  取消点赞
     * @param message
     */
    private void parse_udpate_to_nozan(Message message){
        String json = message.obj.toString();
        try{
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            String answerId=jsonObject.getString("answerId");

            switch (flag){
                case "1":
                    // The answer's row where it stands now; none once a refresh has cleared the list.
                    for (int position = 0; position < mDataAdapter.getDataList().size(); position++) {
                        // The count drops by one, for example from 5 to 4, and the icon turns gray
                        // when the row is bound again.
                        if (mDataAdapter.getDataList().get(position).getId().equals(answerId)) {
                            mDataAdapter.getDataList().get(position).setZanFocus(false);
                            mDataAdapter.getDataList().get(position).setZanAmount(
                                    mDataAdapter.getDataList().get(position).getZanAmount()-1
                            );
                            mDataAdapter.notifyItemChanged(position);
                        }
                    }
                    mLRecyclerViewAdapter.notifyDataSetChanged();

                    break;

                case "0":
                case "-1":
                    MyToast.showCenterShort(this, "服务器错误，请等会再试！");
                    break;

                case "-198":
                    show_login();
                    break;

                case "-100":
                    MyToast.showCenterShort(this, "服务器验证签名失败！");
                    break;
            }

        }catch (JSONException e){
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }


    //消息处理类
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            // Codes 1001 to 1003 carry JSON results, and -1000 is a failed answer-list request. Any
            // other code has no case here and is dropped without action.
            switch (msg.what){
                case get_list_of_answer_of_user_question:  //获取问题回答
                    parse_get_list_of_answer_of_user_question(msg);
                    break;

                case -1000: //网络不正常
                    AppToast.makeToastCenter(getApplicationContext(), "网络响应失败！");
                    // Rolls back the page raised in requestAnswerData and sets the retry listener
                    // again, so a tap on the footer repeats that page.
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;

                case update_to_zan:
                    parse_update_to_zan(msg);
                    break;

                case update_to_nozan:
                    parse_udpate_to_nozan(msg);
                    break;
            }
        }
    }
}
