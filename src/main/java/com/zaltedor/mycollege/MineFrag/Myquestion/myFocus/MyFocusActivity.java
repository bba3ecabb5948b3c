/*
 * Shows the signed-in user's followed questions in a pull-to-refresh, paged list and opens a
 * bottom dialog with a second paged list of answers when a row is tapped. Three background threads
 * post signed form requests and hand the JSON reply, or an error code, to MyHandler, which parses
 * it on the main thread. Each list keeps its own page number, loaded-row counter and server total;
 * the page is raised before a request and lowered again when the request fails. A per-row button
 * asks the server to drop a follow and then removes the matching row. A "-198" flag from any
 * endpoint closes the activity and opens the login screen.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.myFocus;

import MyTools.FileUtils;
import MyTools.SignUtils;
import MyTools.UserUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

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

import lrvUtils.AppToast;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFocusActivity extends AppCompatActivity {
    /**
     * Inflated once and added as the list's header; only its inner emptyForm view (emptyView) is
     * shown or hidden, depending on whether rows came back.
     */
    private View header_empty; //空数据
    private LRecyclerView mRecyclerView = null;
    private FocusAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Passed to refreshComplete as the page size when a focus-list load ends.
     */
    private static int REQUEST_COUNT = 20;
    /**
     * Rows loaded so far in the focus list. It is static, so every instance of this activity
     * shares it; onRefresh and the dialog's back button set it to 0 before page 1 is asked for.
     */
    private static int mCurrentCounter = 0;
    /**
     * Last page asked for. requestQuestionList raises it before each request, so 0 means nothing
     * has been asked for yet.
     */
    private int currentPage = 0;
    /**
     * Overwritten by recordTotal in each successful reply and set to 0 on an empty reply.
     * onLoadMore compares mCurrentCounter against it to decide whether another page exists.
     */
    private static int recordTotal = 75; //总记录数目

    //回答列表相关
    private LRecyclerView dRecyclerView = null;
    /**
     * The answer-list fields below are replaced each time answerListDialog opens, so they always
     * belong to the dialog opened last.
     */
    private AnswerListAdapter dDataAdapter = null;
    private LRecyclerViewAdapter dLRecyclerViewAdapter = null;
    /**
     * Passed to refreshComplete when an answer-list load ends, the same way REQUEST_COUNT is for
     * the focus list.
     */
    private static int d_pageSize = 20; //每页的文档数目
    /**
     * Raised before each answer request and lowered again on failure, so a retry asks for the same
     * page.
     */
    private int dCurrentPage = 0; //得到当前问题的页数
    private static int dCurrentCounter = 0;  //当前记录的数目
    /**
     * Works like recordTotal for the answer list: set from each successful reply, set to 0 on an
     * empty one, and checked by the dialog's onLoadMore.
     */
    private static int d_recordTotal = 75;   //当前问题下的总答案数目
    private View emptyView;//空数据界面

    /**
     * Created on the main thread in onCreate. The worker threads post to it, so it has to exist
     * before any request starts.
     */
    private MyHandler myHandler;
    /**
     * Message codes for the three successful replies. In each of them obj holds the reply body as
     * a string.
     */
    private static final int get_focus_list=1001;
    private static final int get_list_of_answer_focus_for_question=1002;
    private static final int delete_focus=1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus);
        getSupportActionBar().hide();
        // The handler is created first because the refresh started at the end of onCreate sends
        // its reply through it.
        myHandler=new MyHandler();

        mRecyclerView = findViewById(R.id.lrv_myFocus);
        mDataAdapter = new FocusAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        //添加数据源获取接口
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //添加分割线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        mRecyclerView.addItemDecoration(divider);

        //设置
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

        //空数据
        header_empty = LayoutInflater.from(this).inflate(R.layout.header_empty, findViewById(android.R.id.content),false);
        // The empty-state view sits in a header, so the adapter positions of data rows are counted
        // after it.
        mLRecyclerViewAdapter.addHeaderView(header_empty);
        emptyView=header_empty.findViewById(R.id.emptyForm);

        mRecyclerView.setLoadMoreEnabled(true);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old rows are dropped and both counters reset before page 1 is asked for.
                // requestQuestionList raises currentPage from 0 to 1, so the refresh always starts
                // from the first page.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();  //将mData数组清空
                Log.e("开始请求数据前的数组长度：", Integer.toString(mDataAdapter.getDataList().size()));
                mCurrentCounter = 0;
                currentPage = 0;
                requestQuestionList();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // For example, with recordTotal 45, two pages of 20 give a counter of 40, which is
                // below 45, so page 3 is asked for. It adds 5 rows, the counter becomes 45, and
                // the next load-more calls setNoMore instead.
                if (mCurrentCounter < recordTotal) {
                    // loading more
                    requestQuestionList();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        // Every callback of this scroll listener is empty; registering it changes nothing in how
        // the list behaves.
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {


            }

            @Override
            public void onScrollDown() {


            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {


            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });

        //点击问题，显示该问题的回答列表
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {


                // The position is checked against the data size before it is read, so a position
                // past the last row opens no dialog.
                if(mDataAdapter.getDataList().size()>position)
                {
                    String id=mDataAdapter.getDataList().get(position).id;
                    answerListDialog(id);
                }
            }
        });

        // The adapter reports which row's button was pressed. That row's question id is sent to
        // the server; the row itself is only removed after the reply confirms the delete.
        mDataAdapter.buttonSetOnclick(new FocusAdapter.OnButtonClickListen() {
            @Override
            public void onclick(View view, int position) {  //删除关注
                String question_id=mDataAdapter.getDataList().get(position).getId();
                delete_focus(question_id);
            }
        });

        // Starts the pull-to-refresh straight away, so its listener loads page 1 when the screen
        // opens.
        mRecyclerView.refresh();
        goBack();
    }

    private void goBack() {
        ImageView iv_goBack = findViewById(R.id.iv_goback);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



    //请求问题列表
    private void requestQuestionList() {
        // The page is raised before the request is sent. A failed reply lowers it again in
        // parse_get_focus_list or in the -1000 handler case, so the next load-more asks for the
        // same page.
        currentPage++;
        get_focus_question_list(currentPage);
    }

    //网络请求：取得关注的问题列表
    private void get_focus_question_list(final int page){
        // The call is a blocking OkHttp execute, so it runs on its own thread; results reach the
        // views only through myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url = MyData.getUrlStr() + "question_myfocus_list.php";
                Log.e("取得回答列表访问的网址", url);

                HashMap<String, String> params = new HashMap<>(); //自己准备参数

                params.put("page",Integer.toString(page));
                // The user id is read from local storage on this thread each time a page is asked
                // for.
                params.put("userId", UserUtils.read_user_id_from_local(getApplicationContext()));

                // Only the entries of the map returned by SignUtils, built from params and the
                // secret key, are posted. params itself is not sent.
                HashMap<String, String> paramsWithSign = SignUtils.return_map_by_sign(params, MyData.getSecretKey());


                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                // Each signed entry becomes a form field, in whatever order the HashMap's keys
                // come out.
                for(String key :paramsWithSign.keySet()){
                    builder.add(key,paramsWithSign.get(key));
                }
                FormBody body = builder.build();//表单对象，包含参数

                //创建一个请求对象

                Request.Builder requestBuilder_one = new Request.Builder();
                requestBuilder_one.url(url);
                requestBuilder_one.post(body);

                Request request = requestBuilder_one.build();
                //发送请求获取响应
                Call call = client.newCall(request);
                try {
                    // Reading the body here, on the worker thread, lets only a plain string cross
                    // to the main thread.
                    Response response = call.execute();

                    if (response.isSuccessful()) {
                        //成功，利用消息机制传微查询到的text
                        String json2 = response.body().string();
                        Log.e("取得回答列表消息返回的Jsonstr：", json2);

                        Message message=myHandler.obtainMessage();
                        message.what=get_focus_list;
                        message.obj=json2;
                        myHandler.sendMessage(message);
                    }
                    else {//回应失败
                        // A reply outside 200 to 299 posts -1000, which shows the network-failure
                        // toast; so does a failed connection below.
                        myHandler.sendEmptyMessage(-1000);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-1000);
                }
            }
        }).start();
    }


    //解析 取得关注的问题列表 的消息
    private void parse_get_focus_list(Message msg) {
        // obj holds the reply body string that get_focus_question_list put there.
        String json=msg.obj.toString();

        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            // The flag decides the outcome: "1" adds rows, "0" or "-1" means the user follows
            // nothing, "-198" sends the user to login, and any other value ends loading and rolls
            // the page back.
            switch (flag) {
                //查询失败
                case "0":
                case "-1":
                    // The load ends with a count of 0 and recordTotal is set to 0, so the next
                    // load-more finds no further pages and calls setNoMore.
                    mRecyclerView.refreshComplete(0);
                    //这里不用设置什么错误提示，因为返回失败会显示出空的图片
                    recordTotal=0;

                    emptyView.setVisibility(View.VISIBLE);
                    break;
                //查询成功
                case "1": {
                    // The same reply string is parsed a second time here; the recordTotal and data
                    // keys are read from this second object.
                    JSONObject jsonObject1=new JSONObject(json);
                    recordTotal=jsonObject1.getInt("recordTotal");
                    Log.e("总记录数:", Integer.toString(recordTotal));
                    JSONArray jsonArray = jsonObject1.getJSONArray("data"); //得到json数组

                    /*
                    *将从服务器上查找到的问题通过ItemModel这个类，放入一个数组中
                     */
                    ArrayList<ItemModel_myFocus> infodatas = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        ItemModel_myFocus itemModel=new ItemModel_myFocus();
                        itemModel.setId(object.getString("id"));
                        // The content text passes through FileUtils.utf8ToString before it is
                        // stored. The other fields are stored as they arrive, with answerAmount
                        // and focusAmount read as ints.
                        itemModel.setContent(FileUtils.utf8ToString(object.getString("content")));
                        itemModel.setQuestionTime(object.getString("time"));
                        itemModel.setReplyNum(object.getInt("answerAmount"));
                        itemModel.setFocusNum(object.getInt("focusAmount"));

                        infodatas.add(itemModel);
                    }

                    // Once real rows arrive, an empty-state view left over from an earlier empty
                    // reply is hidden.
                    if(emptyView.isShown())
                    {
                        emptyView.setVisibility(View.GONE);
                    }

                    // The rows are appended, not put in place of the old ones; a refresh clears
                    // the adapter before asking for page 1.
                    refresh_focus_list(infodatas);
                }
                break;
                case "-198":
                {
                    show_login();
                }
                default:
                    // an error flag such as "-100": the page is asked for again later
                    currentPage--;
                    mRecyclerView.refreshComplete(REQUEST_COUNT);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("myerror:", "json error!");
            currentPage--;
            mRecyclerView.refreshComplete(REQUEST_COUNT);
        }
    }

    //刷新 关注列表
    private void refresh_focus_list(ArrayList<ItemModel_myFocus> info){
        //将数组加入adapter model中
        mDataAdapter.addAll(info);//这里完成了数组的插入
        // The counter grows by the number of rows that actually came back, not by REQUEST_COUNT,
        // so a short last page still lets it reach recordTotal.
        mCurrentCounter+=info.size();
        Log.e("刷新后数量：",Integer.toString(mCurrentCounter));

        //结束刷新
        mRecyclerView.refreshComplete(REQUEST_COUNT);

        //通知列表变更数据
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    //回答列表的dialog
    private void answerListDialog(String question_id){
        // A new view and a new dialog are built on every tap, and each one makes a fresh answer
        // list for the question tapped.
        final View answerListView = LayoutInflater.from(MyFocusActivity.this).inflate(R.layout.myfocus_answerdialog, null);
        final Dialog answerListDialog = new Dialog(MyFocusActivity.this,R.style.Style_MyDialog);
        // A final copy of the id is kept so the refresh and load-more listeners below can use it
        // for every page they ask for.
        final String qid=question_id;

        Window window=answerListDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);  //添加动画
        // Removing the decor view's padding and setting MATCH_PARENT width make the dialog fill
        // the screen's width at the bottom.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager windowManager =getWindowManager();
        Display display=windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 70 percent of the display's height; for example, on a display 1920 pixels
        // tall it becomes (int)(1920 * 0.7) = 1344 pixels.
        lp.height=(int) (display.getHeight()*0.7);
        window.setAttributes(lp);

        answerListDialog.setContentView(answerListView);
        answerListDialog.show();

        // The answer list's layout manager, adapter and divider are built with the dialog's
        // context rather than the activity's.
        final Context mcontext=answerListDialog.getContext();




        ImageView iv_goBack=answerListView.findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides closing the dialog, the back button reloads the focus list from page 1,
                // so its answer and focus counts are fetched again.
                answerListDialog.dismiss();

                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();  //将mData数组清空
                mCurrentCounter = 0;
                currentPage = 0;
                requestQuestionList();
            }
        });

        //回答列表的各种设置
        dRecyclerView = answerListView.findViewById(R.id.lrv_answerList);
        // These answer-list fields are shared with the parse and refresh methods below, which
        // always work on the list of the most recent dialog.
        dRecyclerView.setLayoutManager(new LinearLayoutManager(mcontext));
        dDataAdapter = new AnswerListAdapter(mcontext);
        dLRecyclerViewAdapter = new LRecyclerViewAdapter(dDataAdapter);
        //添加数据源获取接口
        dRecyclerView.setAdapter(dLRecyclerViewAdapter);
        //添加分割线
        DividerDecoration divider = new DividerDecoration.Builder(mcontext)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        dRecyclerView.addItemDecoration(divider);

        //设置样式
        dRecyclerView.setRefreshProgressStyle(23);
        dRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//刷新之前的样式
        dRecyclerView.setLoadingMoreProgressStyle(22);
        dRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        dRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        dRecyclerView.setFooterViewHint("加载中","没有更多的数据","网络不给力啊，点击再试一次吧");

        //是否开启加载更多的功能
        dRecyclerView.setLoadMoreEnabled(true);

        //下拉刷新处理方法
        dRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This mirrors the focus list's refresh: the list is cleared, the counter and page
                // are reset, and page 1 of this question's answers is asked for.
                dDataAdapter.clear();
                dLRecyclerViewAdapter.notifyDataSetChanged();  //将mData数组清空
                Log.e("开始请求数据前的数组长度：", Integer.toString(dDataAdapter.getDataList().size()));
                dCurrentCounter = 0;
                dCurrentPage = 0;
                requestAnswerList(qid);
            }
        });

        //上拉加载时刷新处理方法
        dRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The same check as the focus list: while fewer answers are loaded than
                // d_recordTotal, the next page is asked for; otherwise the footer shows that there
                // is no more data.
                if (dCurrentCounter < d_recordTotal) {

                    requestAnswerList(qid);

                } else {
                    dRecyclerView.setNoMore(true);
                }
            }
        });

        // Triggers the refresh listener at once, so page 1 of the answers loads as soon as the
        // dialog appears.
        dRecyclerView.refresh();    //立即手动刷新

    }

    private void requestAnswerList(String questionId) {
        // The page is raised first and lowered again on failure, in the same way as currentPage.
        dCurrentPage++;
        getAnswerList(dCurrentPage,questionId);
    }

    //网络请求：取得回答列表
    private void getAnswerList(final int page ,final String questionId){
        new Thread(new Runnable() {
            @Override
            public void run() {

                // This request is built and signed the same way as the focus-list request, but
                // with questionId in place of userId.
                String url = MyData.getUrlStr() + "question_myfocus_answerlist.php";
                Log.e("取得回答列表访问的网址", url);

                HashMap<String, String> params = new HashMap<>(); //自己准备参数

                params.put("page",Integer.toString(page));
                params.put("questionId",questionId);

                HashMap<String, String> paramsWithSign = SignUtils.return_map_by_sign(params, MyData.getSecretKey());


                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for(String key :paramsWithSign.keySet()){
                    builder.add(key,paramsWithSign.get(key));
                }
                FormBody body = builder.build();//表单对象，包含参数

                //创建一个请求对象

                Request.Builder requestBuilder_one = new Request.Builder();
                requestBuilder_one.url(url);
                requestBuilder_one.post(body);

                Request request = requestBuilder_one.build();
                //发送请求获取响应
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();

                    if (response.isSuccessful()) {
                        //成功，利用消息机制传微查询到的text
                        String json2 = response.body().string();
                        Log.e("取得回答列表消息返回的Jsonstr：", json2);

                        Message message=myHandler.obtainMessage();
                        message.what=get_list_of_answer_focus_for_question;
                        message.obj=json2;
                        myHandler.sendMessage(message);

                    }
                    else {//回应失败
                        // Both a non-success reply and an IOException post code 0. In the handler,
                        // that shows the network-failure toast and rolls back dCurrentPage.
                        myHandler.sendEmptyMessage(0);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    //解析 取得回答列表 的消息
    private void parse_get_list_of_answer_focus_for_question(Message msg) {
        String json=msg.obj.toString();

        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                //查询失败
                case "0":
                case "-1":
                    // d_recordTotal is set to 0 so the next load-more calls setNoMore. This branch
                    // shows no view of its own.
                    d_recordTotal = 0;
                    dRecyclerView.refreshComplete(d_pageSize);
                    dLRecyclerViewAdapter.notifyDataSetChanged();
                    //这里不用设置什么错误提示，因为返回失败会显示出空的图片
                    break;
                //查询成功
                case "1": {
                    JSONObject jsonObject1=new JSONObject(json);
                    // The reply's recordTotal becomes the limit that the load-more check compares
                    // against.
                    d_recordTotal=jsonObject1.getInt("recordTotal");
                    Log.e("总记录数:", Integer.toString(d_recordTotal));

                    ArrayList<ItemModel_answerList> infodatas = new ArrayList<>();
                    /*
                    * 将从服务器上查找到的回答通过ItemModel这个类，放入一个数组中
                    * */
                    JSONArray jsonArray = jsonObject1.getJSONArray("data"); //得到json数组

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        ItemModel_answerList itemModel=new ItemModel_answerList();

                        itemModel.setId(object.getString("id"));
                        // Each answer keeps its id, its decoded content, its time and its goodNum
                        // as an int.
                        itemModel.setContent(FileUtils.utf8ToString(object.getString("content")));
                        itemModel.setAnswerTime(object.getString("time"));
                        itemModel.setGoodNum(object.getInt("goodNum"));

                        infodatas.add(itemModel);
                    }

                    refresh_answer_list(infodatas);
                }
                break;
                case "-198":
                {
                    show_login();
                }
                break;
                default:
                    // an error flag such as "-100": the page is asked for again later
                    dCurrentPage--;
                    // Lowering the page lets the next load-more ask for the same page again.
                    dRecyclerView.refreshComplete(d_pageSize);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("myerror:", "json error!");
            dCurrentPage--;
            dRecyclerView.refreshComplete(d_pageSize);
        }
    }

    //刷新 回答列表
    private void refresh_answer_list(ArrayList<ItemModel_answerList> info){
        //将数组加入adapter model中
        dDataAdapter.addAll(info);//这里完成了数组的插入
        // The counter grows by the number of answers received, which is what the load-more check
        // compares against d_recordTotal.
        dCurrentCounter+=info.size();
        Log.e("刷新后数量：",Integer.toString(dCurrentCounter));

        //结束刷新
        dRecyclerView.refreshComplete(d_pageSize);

        //通知列表变更数据
        dLRecyclerViewAdapter.notifyDataSetChanged();
    }

    //网络请求：删除该问题的关注
    private void delete_focus(final String questionId){
        new Thread(new Runnable() {
            @Override
            public void run() {

                //初始化URL
                String url = MyData.getUrlStr() + "deletemyfocus.php";
                Log.e("delete user focus api",url);

                //设置请求表用的Map
                HashMap<String, String> params = new HashMap<>(); //自己准备参数
                // The server field focusId is given the locally stored user id, and questionId
                // names the question to unfollow.
                params.put("focusId", UserUtils.read_user_id_from_local(getApplicationContext()));
                params.put("questionId", questionId);

                //取得加上签名后的参数Map
                HashMap<String, String> paramsWithSign = SignUtils.return_map_by_sign(params, MyData.getSecretKey());

                //创建OKClient对象
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();

                for(String key :paramsWithSign.keySet()){
                    builder.add(key,paramsWithSign.get(key));
                }
                FormBody body = builder.build();//表单对象，包含参数

                //创建一个请求对象
                Request.Builder requestBuilder_one = new Request.Builder();

                requestBuilder_one.url(url);
                requestBuilder_one.post(body);
                Request request = requestBuilder_one.build();

                //发送请求获取响应
                Call call = client.newCall(request);
                try {
                    // The request blocks on this worker thread; its outcome reaches the main
                    // thread only as a handler message.
                    Response response = call.execute();

                    if (response.isSuccessful()) {

                        //成功，利用消息机制传微查询到的text
                        String json = response.body().string();
                        Log.e("delete focus json", json);

                        try {
                            JSONObject object = new JSONObject(json);
                            // The question id is added to the server reply so the main thread knows
                            // which row to take out once the flag is read.
                            object.put("questionId",questionId);

                            String json_with_id=object.toString();

                            Message message=myHandler.obtainMessage();
                            message.what=delete_focus;
                            message.obj=json_with_id;
                            myHandler.sendMessage(message);

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // -2003 is posted when the reply is not a JSON object.
                            myHandler.sendEmptyMessage(-2003);
                        }

                    }
                    else {//回应失败

                        // A non-success reply and a failed connection both post -1001, which shows
                        // the delete-failed toast.
                        myHandler.sendEmptyMessage(-1001);
                    }
                } catch (IOException e) {

                    e.printStackTrace();

                    myHandler.sendEmptyMessage(-1001);
                }
            }
        }).start();
    }


    //解析 删除关注 消息
    private void parse_delete_focus(Message msg) {
        String json=msg.obj.toString();

        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            // questionId is the id that delete_focus put into the reply before posting it.
            String questionId= jsonObject.getString("questionId");
            switch (flag) {
                //删除成功
                case "1":

                    // The row is found by its id where it stands now: an earlier delete or a
                    // reload may have moved it since the button was pressed.
                    for (int position = 0; position < mDataAdapter.getDataList().size(); position++) {
                        if (mDataAdapter.getDataList().get(position).getId().equals(questionId)) {
                            mDataAdapter.remove(position);
                        }
                    }
                    // Both the inner adapter and the LRecyclerViewAdapter wrapper are notified so
                    // the wrapper redraws its header and data rows.
                    mDataAdapter.notifyDataSetChanged();
                    mLRecyclerViewAdapter.notifyDataSetChanged();

                    // When the last followed question has been removed, the empty-state view is
                    // shown again.
                    if(mDataAdapter.getDataList().size()==0) //删除后用户的关注就没有了
                    {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                case "-1":
                    // On "-1" the rows stay as they are and only a toast is shown.
                    AppToast.makeToastCenter(getApplicationContext(),"删除关注失败！");
                    break;

                case "-198":
                {
                    show_login();
                }
                break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }


    /**
     * The activity is finished first. NEW_TASK together with CLEAR_TASK then clears the current
     * task before the login screen starts, so the back button cannot return to this list.
     */
    private void show_login(){
        finish();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(MyFocusActivity.this, LoginNoPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Created in onCreate on the main thread, so handleMessage runs there. Every worker thread
     * below hands its result over through this handler because only the main thread may touch the
     * views. Codes 1001 to 1003 carry a JSON string in obj. -1000 (the focus list) and 0 (the
     * answer list) show a toast and end that list's loading, -1001 (a delete) shows a toast.
     * Every other code, including -2003, falls to default and is dropped.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            // A message's what value selects both the parse method and which list's loading state
            // gets ended.
            switch (msg.what){
                case get_focus_list:
                    parse_get_focus_list(msg);
                    break;
                case get_list_of_answer_focus_for_question:
                    parse_get_list_of_answer_focus_for_question(msg);
                    break;
                case delete_focus:
                    parse_delete_focus(msg);
                    break;
                //-----------------错误回应信息--------------
                case -1000:
                    AppToast.makeToastCenter(getApplicationContext(),"网络响应失败！");
                    // The focus page is rolled back so the footer's retry asks for the same page
                    // again.
                    currentPage--;
                    mRecyclerView.refreshComplete(REQUEST_COUNT);
                    break;
                case 0:
                    AppToast.makeToastCenter(getApplicationContext(),"网络响应失败！");
                    dCurrentPage--;
                    dRecyclerView.refreshComplete(d_pageSize);
                    break;
                case -1001:
                    AppToast.makeToastCenter(getApplicationContext(),"删除关注失败！");
                    break;
                default:
                    break;
            }
        }
    }
}
