/*
 * Shows a paged list of questions fetched for the locally stored user id and, when a row is
 * tapped, a bottom dialog that pages through the user's replies to that question, each with a
 * delete button. Every page load and delete runs on a new background thread that posts a signed
 * form through OkHttp and hands the raw JSON reply, or a numeric failure code, to MyHandler as a
 * Message. MyHandler runs on the main thread and dispatches to the parse_ methods, which update
 * the adapters and the loading footers. The main list and the dialog each keep a page number that
 * is raised before a request and lowered again on failure, plus a loaded-row counter that is
 * compared with the server's recordTotal to decide whether to load more. A flag of -198 in any
 * parsed reply finishes the activity and opens the login screen.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.myReply;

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
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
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

public class MyReplyActivity extends AppCompatActivity {

    /**
     * Built in onCreate on the main thread, so handleMessage, and with it every parse and adapter
     * update, runs on the UI thread while the worker threads only post to it.
     */
    private MyHandler myHandler;
    /**
     * Codes for successful replies; they must stay distinct from the failure codes 0, -1000, -1001,
     * -1002 and -2003 that the worker threads also post.
     */
    private static final int get_question_list = 1001;
    private static final int get_list_of_user_reply_for_answer = 1002;
    private static final int delete_reply = 1003;

    /**
     * Main list: mDataAdapter holds the rows, and mLRecyclerViewAdapter wraps it so the
     * LRecyclerView can add the empty-hint header and its footer; changes are announced through
     * the wrapper.
     */
    private LRecyclerView mRecyclerView = null;
    private ReplyAdapter mDataAdapter = null;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /** The footer's retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener netWorkErrorListener;

    /**
     * The last page asked for: raised before each request and lowered when that request fails, so
     * a retry asks for the same page.
     */
    private int currentPage = 0;
    /**
     * Static, so the count is shared by every instance of the activity and outlives it;
     * firstLoadData and the dialog's back button set it back to 0.
     */
    private static int mCurrentCounter = 0;
    /**
     * Used here only as the count passed to refreshComplete; it is not sent to the server.
     */
    private static int REQUEST_COUNT = 20;
    /**
     * Holds 75 until the first successful reply replaces it with recordTotal; load-more compares
     * mCurrentCounter against it.
     */
    private static int TOTAL_COUNTER = 75; // total record count reported by the server

    /**
     * Static counterparts of REQUEST_COUNT, mCurrentCounter and TOTAL_COUNTER for the reply list
     * inside the dialog.
     */
    private static int dialogPageSize = 20;
    private static int dialogCurrentCounter = 0;
    private static int dialogRecordTotal = 75;

    /**
     * Replaced each time a dialog is opened, so these always refer to the most recently opened
     * dialog.
     */
    private LRecyclerView dialogRecyclerView = null;
    private ReplyListAdapter dialogDataAdapter = null;
    private LRecyclerViewAdapter dialogLRecyclerViewAdapter = null;
    /** The dialog list's retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener dialogNetWorkErrorListener;
    /**
     * Page number for the dialog's list, kept the same way as currentPage.
     */
    private int dialogCurrentPage = 0;

    /**
     * The question whose replies the open dialog shows; the dialog's load-more and retry listeners
     * read it from here.
     */
    private String drv_questionID;
    /**
     * The hint view inside header_empty: shown when the server reports no records and hidden once
     * a page of data arrives.
     */
    private View emptyView;
    private View header_empty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reply);

        getSupportActionBar().hide();

        // Must exist before firstLoadData starts a worker thread, because that thread posts to it.
        myHandler = new MyHandler();

        mRecyclerView = findViewById(R.id.lrv_myReply);

        //init adapter
        mDataAdapter = new ReplyAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //end of init adapter

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();

        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // progress indicator styles of the LRecyclerView library
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

        //添加空置提示操作
        header_empty = LayoutInflater.from(this).inflate(R.layout.header_empty, findViewById(android.R.id.content), false);
        // Added as a header view, so the hint sits above the rows in the same scrolling list.
        mLRecyclerViewAdapter.addHeaderView(header_empty);
        emptyView = header_empty.findViewById(R.id.emptyForm);
        //end 添加空置提示操作

        mRecyclerView.setLoadMoreEnabled(true);

        // The reply is handled by MyHandler, and the main thread only reaches that message after
        // onCreate returns, so the listeners set below are already in place when it is parsed.
        firstLoadData();

        //加载更多事件
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with recordTotal 45, pages of 20 and 20 raise the counter to 40,
                // which is below 45, so page 3 is asked for; after its 5 rows the counter is 45
                // and the footer switches to no more data.
                if (mCurrentCounter < TOTAL_COUNTER) {
                    requestQuestionList();
                } else {
                    //the end
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        //end 加载更多事件

        mRecyclerView.setPullRefreshEnabled(false);
        // The listener is kept in a field so that the failure paths can register it again on the
        // footer after a page fails.
        mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                requestQuestionList();
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a position past the loaded rows, such as a tap while the list is
                // being cleared for a reload.
                if (mDataAdapter.getDataList().size()>position) {
                    String questionId = mDataAdapter.getDataList().get(position).id;

                    answerListDialog(questionId, position);

                }

            }
        });

        mRecyclerView.refresh();

        goBack();
    }

    private void goBack() {

        ImageView iv_back = findViewById(R.id.iv_goback);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyReplyActivity.this.finish();
            }
        });

    }

    /**
     * Starts the main list over: empties the adapter, resets the counter and page, and asks for
     * page 1.
     */
    private void firstLoadData() {

        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();//!!!删除了全部数据后，一定要添加这一句提示适配器数据变了

        Log.e("开始请求数据前的数组长度：", Integer.toString(mDataAdapter.getDataList().size()));
        mCurrentCounter = 0;
        currentPage = 0;
        requestQuestionList();
    }

    /**
     * The increment comes before the request; each failure path lowers currentPage again so the
     * same page is asked for next time.
     */
    private void requestQuestionList() {

        currentPage = currentPage + 1;
        getQuestionList(currentPage);


    }

    /**
     * OkHttp's execute blocks, so the request runs on a new thread; only messages to myHandler
     * cross back to the UI.
     */
    private void getQuestionList(final int page) {
        // 网络请求获取我的回复的问题列表
        new Thread(new Runnable() {
            @Override
            public void run() {

                final String url_question_list = MyData.getUrlStr() + "question_myanswer_list.php";
                Log.e("question_list api", url_question_list);

                HashMap<String, String> map = new HashMap<>();
                map.put("page", Integer.toString(page));
                // The user id is read from local storage with the application context, so the
                // thread does not depend on the activity's own context for this.
                map.put("userId", UserUtils.read_user_id_from_local(MyReplyActivity.this.getApplicationContext()));

                // The map that SignUtils.return_map_by_sign returns for this map and MyData's
                // secret key is what gets posted, each entry as one form field.
                HashMap<String, String> sign_map = SignUtils.return_map_by_sign(map, MyData.getSecretKey());

                OkHttpClient okHttpClient;
                okHttpClient = new OkHttpClient();

                FormBody.Builder bodyBuilder = new FormBody.Builder();

                for (String key : sign_map.keySet()) {
                    bodyBuilder.add(key, sign_map.get(key));
                }

                FormBody body = bodyBuilder.build();

                Request.Builder reqBuilder = new Request.Builder();
                final Request request = reqBuilder.url(url_question_list).post(body).build();

                Call call = okHttpClient.newCall(request);

                try {

                    Response response = call.execute();
                    // Any status outside 200–299 is reported as code 0, the same code as an
                    // IOException.
                    if (response.isSuccessful()) {

                        // The body is read to a string here, on the worker thread, and the string
                        // is what the handler receives.
                        String jsonStr = response.body().string();
                        Log.e("取得回答列表消息返回的Jsonstr：", jsonStr);
                        Message msg = myHandler.obtainMessage();
                        msg.what = get_question_list;
                        msg.obj = jsonStr;
                        myHandler.sendMessage(msg);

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
     * Runs on the main thread via MyHandler with the JSON string as msg.obj.
     */
    private void parse_question_list(Message msg) {

        String response = msg.obj.toString();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            String flag = jsonObject.getString("flag");
            // Flag "1" carries a page of data, "-1" means no records and shows the empty hint, and
            // "-198" sends the user to login; "-100" ends the loading with the page to be asked
            // for again, and any other flag changes nothing.
            switch (flag) {
                case "1":
                    // Overwritten with every successful page, so the load-more check uses the
                    // latest total the server gave.
                    TOTAL_COUNTER = jsonObject.getInt("recordTotal");
                    Log.e("总记录数:", Integer.toString(TOTAL_COUNTER));

                    ArrayList<ItemModel> dataList = new ArrayList<>();

                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject d = array.getJSONObject(i);
                        ItemModel item = new ItemModel();
                        item.setId(d.getString("id"));
                        // Content is passed through FileUtils.utf8ToString before display; the
                        // other fields are used as received.
                        item.setContent(FileUtils.utf8ToString(d.getString("content")));
                        item.setQuestionTime(d.getString("time"));
                        item.setReplyNum(d.getInt("answerAmount"));
                        item.setFocusNum(d.getInt("focusAmount"));

                        dataList.add(item);
                    }

                    // Hides a hint left visible by an earlier empty reply now that rows exist.
                    if (emptyView.isShown()) {
                        emptyView.setVisibility(View.GONE);
                    }

                    refresh_question_list(dataList);

                    break;
                case "-100":
                    // Undoes the increment from requestQuestionList, so the footer's retry asks
                    // for the same page again.
                    currentPage--;
                    mRecyclerView.refreshComplete(REQUEST_COUNT);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case "-1":
                    emptyView.setVisibility(View.VISIBLE);
                    // Passing 0 ends the loading state with no new rows.
                    mRecyclerView.refreshComplete(0);
                    break;
                case "-198":
                    show_login();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("myerror:", "json error!");
            // Malformed JSON is handled like flag -100: the page is rolled back and the retry is
            // offered again.
            currentPage--;
            mRecyclerView.refreshComplete(REQUEST_COUNT);
            mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
        }

    }

    /**
     * Appends the parsed page and adds its size to mCurrentCounter; for example, 20 loaded plus a
     * page of 15 gives 35, which load-more then compares with TOTAL_COUNTER.
     */
    private void refresh_question_list(ArrayList<ItemModel> dataList) {

        mDataAdapter.addAll(dataList);
        mCurrentCounter += dataList.size();
        Log.e("刷新后数量：", Integer.toString(mCurrentCounter));
        mRecyclerView.refreshComplete(REQUEST_COUNT);
        mLRecyclerViewAdapter.notifyDataSetChanged();

    }

    /**
     * The activity finishes, and the login screen starts in a new task with the old task cleared,
     * so going back does not return into this screen.
     */
    private void show_login() {
        this.finish();

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, LoginNoPasswordActivity.class);
        startActivity(intent);
    }

    /*弹出 回答列表框*/
    private void answerListDialog(final String questionId, final Integer position) {

        this.drv_questionID = questionId;

        // Inflated with no parent because the dialog's window becomes its parent through
        // setContentView.
        View view = LayoutInflater.from(MyReplyActivity.this).inflate(R.layout.myreply_answerdialog, null);
        final Dialog showDialog = new Dialog(MyReplyActivity.this, R.style.Style_MyDialog);
        Window dialogWindow = showDialog.getWindow();

        /*设置Dialog从窗体底部弹出*/
        dialogWindow.setGravity(Gravity.BOTTOM);
        /*获得窗体的属性*/
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        /*设置窗口弹出动画*/
        dialogWindow.setWindowAnimations(R.style.Animation_myDialog);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);//消除边距

        Display d = MyReplyActivity.this.getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        // The dialog takes 70% of the display's height; on a display 1920 pixels high that is
        // (int) 1344.0 = 1344 pixels, across the full width.
        lp.height = (int) (d.getHeight() * 0.7);

        // The changed width and height only reach the window once the attributes are set back on
        // it.
        dialogWindow.setAttributes(lp);
        //将布局设置给Dialog
        showDialog.setContentView(view);
        showDialog.show();

        // The dialog's own context is used for the list inside it, so the layout manager, adapter
        // and divider belong to the dialog.
        Context dialogContext = showDialog.getContext();
        //返回按钮事件
        ImageView iv_goBack = view.findViewById(R.id.iv_goBack);
        // Closing through this button also reloads the main list from page 1, so the question rows
        // are fetched again after any replies were deleted in the dialog.
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
                //!!!注意，这里需要更新问题界面！！！！
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();//!!!删除了全部数据后，一定要添加这一句提示适配器数据变了
                mCurrentCounter = 0;
                currentPage = 0;
                requestQuestionList();
            }
        });

        // The list comes from the dialog's inflated view, not from the activity layout.
        dialogRecyclerView = view.findViewById(R.id.lrv_myReplyList);
        dialogRecyclerView.setLayoutManager(new LinearLayoutManager(dialogContext));
        dialogDataAdapter = new ReplyListAdapter(dialogContext);
        dialogLRecyclerViewAdapter = new LRecyclerViewAdapter(dialogDataAdapter);
        dialogRecyclerView.setAdapter(dialogLRecyclerViewAdapter);

        DividerDecoration divider_dialog = new DividerDecoration.Builder(dialogContext)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        dialogRecyclerView.addItemDecoration(divider_dialog);

        /**设置 下拉 加载更多 换一个图标等**/
        dialogRecyclerView.setRefreshProgressStyle(23);
        dialogRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        dialogRecyclerView.setLoadingMoreProgressStyle(22);
        dialogRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        dialogRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        dialogRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        /**end 设置***/
        dialogRecyclerView.setLoadMoreEnabled(true);
        // As with firstLoadData, the reply reaches MyHandler only after this method returns, so
        // the listeners below are registered by then.
        drv_firstLoadData();
        dialogRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with 33 replies and 20 already loaded, page 2 is asked for; once
                // the counter reaches 33 the footer shows no more data.
                if (dialogCurrentCounter < dialogRecordTotal) {
                    requestMyReplyList(drv_questionID);
                } else {
                    dialogRecyclerView.setNoMore(true);
                }

            }
        });

        // Kept in a field so the dialog's failure paths can set it again on the footer.
        dialogRecyclerView.setOnNetWorkErrorListener(dialogNetWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {

                requestMyReplyList(drv_questionID);


            }
        });

        //*************辅助处理Item子项内按钮事件*************
        dialogDataAdapter.buttonSetOnclick(new ReplyListAdapter.ItemButtonOnClicked() {
            @Override
            public void onclick(View v, int position) {
                // The id is taken at click time from the adapter's current list; the delete
                // request carries this id rather than the row position.
                String myReplyId = dialogDataAdapter.getDataList().get(position).getId();

                // The questionId captured when this dialog was built, so the delete goes with the
                // question this dialog shows.
                String qid = questionId;

                // The reply id is sent along so the server's answer can be matched to its row.
                MyReplyActivity.this.delete_reply(qid, myReplyId);
            }
        });  //给适配器的 buttoninterface 接口变量赋值
        //*************end  辅助处理Item子项内按钮事件*************

        dialogRecyclerView.refresh();

    }

    /**
     * Starts the dialog list over: clears it, resets its counter and page, and asks for page 1 of
     * drv_questionID.
     */
    private void drv_firstLoadData() {

        dialogDataAdapter.clear();
        dialogLRecyclerViewAdapter.notifyDataSetChanged();//!!!删除了全部数据后，一定要添加这一句提示适配器数据变了

        Log.e("开始请求数据前的数组长度：", Integer.toString(dialogDataAdapter.getDataList().size()));
        dialogCurrentCounter = 0;
        dialogCurrentPage = 0;
        requestMyReplyList(drv_questionID);

    }


    /**
     * Same pattern as requestQuestionList: the page is raised before the request and lowered on
     * each failure path.
     */
    private void requestMyReplyList(String qusetionId) {

        dialogCurrentPage = dialogCurrentPage + 1;
        getMyReplyList(dialogCurrentPage, qusetionId);

    }

    /**
     * Same request pattern as getQuestionList, plus questionId. A non-success status posts -1000
     * and an IOException -1001; both show a network failure toast, end the dialog's loading and
     * show its footer's retry.
     */
    private void getMyReplyList(final int page, final String questionId) {
        // 网络请求获取我的回复列表
        new Thread(new Runnable() {
            @Override
            public void run() {

                final String url_reply_list = MyData.getUrlStr() + "answer_myreply_list.php";
                Log.e("取得回答列表访问的网址", url_reply_list);

                HashMap<String, String> map = new HashMap<>();
                map.put("page", Integer.toString(page));
                map.put("userId", UserUtils.read_user_id_from_local(MyReplyActivity.this.getApplicationContext()));
                // The only field besides page and userId; it picks which question's replies the
                // server returns.
                map.put("questionId", questionId);

                HashMap<String, String> sign_map = SignUtils.return_map_by_sign(map, MyData.getSecretKey());

                OkHttpClient okHttpClient;
                okHttpClient = new OkHttpClient();

                FormBody.Builder bodyBuilder = new FormBody.Builder();

                for (String key : sign_map.keySet()) {
                    bodyBuilder.add(key, sign_map.get(key));
                }

                FormBody body = bodyBuilder.build();

                Request.Builder reqBuilder = new Request.Builder();
                final Request request = reqBuilder.url(url_reply_list).post(body).build();

                Call call = okHttpClient.newCall(request);

                try {

                    Response response = call.execute();
                    if (response.isSuccessful()) {

                        String jsonStr = response.body().string();

                        Log.e("取得回答列表消息返回的Jsonstr：", jsonStr);
                        Message msg = myHandler.obtainMessage();
                        msg.what = get_list_of_user_reply_for_answer;
                        msg.obj = jsonStr;
                        myHandler.sendMessage(msg);

                    } else {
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
     * Parses the dialog list's reply on the main thread in the same way as parse_question_list.
     */
    private void parse_get_list_of_user_reply_for_answer(Message msg) {

        String response = msg.obj.toString();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // Replaces the total from the previous page or dialog, which the dialog's
                    // load-more check relies on.
                    dialogRecordTotal = jsonObject.getInt("recordTotal");
                    Log.e("总记录数:", Integer.toString(dialogRecordTotal));

                    ArrayList<ItemModelMyReplyList> dataList = new ArrayList<>();

                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject d = array.getJSONObject(i);
                        ItemModelMyReplyList item = new ItemModelMyReplyList();
                        item.setId(d.getString("id"));
                        item.setContent(FileUtils.utf8ToString(d.getString("content")));
                        item.setReplayTime(d.getString("time"));
                        // Each reply row carries its id, which the delete button later sends to
                        // the server, plus content, time and goodNum.
                        item.setGoodNum(d.getInt("goodNum"));

                        dataList.add(item);
                    }

                    update_List(dataList);

                    break;
                case "0":
                    // Flag 0 ends the loading with no rows and keeps the page number, unlike -1
                    // and -100.
                    dialogRecyclerView.refreshComplete(0);
                    dialogLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-1":
                case "-100":
                    // Flags -1 and -100 both roll the page back and offer the footer's retry.
                    dialogCurrentPage--;
                    dialogRecyclerView.refreshComplete(dialogPageSize);
                    dialogRecyclerView.setOnNetWorkErrorListener(dialogNetWorkErrorListener);
                    break;
                case "-198":
                    show_login();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            dialogCurrentPage--;
            dialogRecyclerView.refreshComplete(dialogPageSize);
            dialogRecyclerView.setOnNetWorkErrorListener(dialogNetWorkErrorListener);
            // After the same rollback as -1 and -100, code -2003 is posted; MyHandler has no case
            // for it.
            myHandler.sendEmptyMessage(-2003);
        }

    }


    private void update_List(ArrayList<ItemModelMyReplyList> dataList) {

        dialogDataAdapter.addAll(dataList);
        dialogCurrentCounter += dataList.size();
        Log.e("刷新后数量：", Integer.toString(dialogCurrentCounter));
        dialogRecyclerView.refreshComplete(dialogPageSize);
        dialogLRecyclerViewAdapter.notifyDataSetChanged();

    }

    /* 删除 我回答的回答回复 */
    public void delete_reply(final String questionId, final String myReplyId) {
        // Posts the question and reply ids, signed like the list requests. The reply is forwarded
        // to the handler only after the reply id has been added to it.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Unlike the list requests, this form has no page or userId; it carries only
                // myReplyId and questionId before SignUtils.return_map_by_sign.
                final String url_delete_reply = MyData.getUrlStr() + "delete_user_reply.php";
                Log.e("delete_user_reply api", url_delete_reply);

                HashMap<String, String> map = new HashMap<>();
                map.put("myReplyId", myReplyId);
                map.put("questionId", questionId);

                HashMap<String, String> sign_map = SignUtils.return_map_by_sign(map, MyData.getSecretKey());

                OkHttpClient okHttpClient;
                okHttpClient = new OkHttpClient();

                FormBody.Builder bodyBuilder = new FormBody.Builder();

                for (String key : sign_map.keySet()) {
                    bodyBuilder.add(key, sign_map.get(key));
                }

                FormBody body = bodyBuilder.build();

                Request.Builder reqBuilder = new Request.Builder();
                final Request request = reqBuilder.url(url_delete_reply).post(body).build();

                Call call = okHttpClient.newCall(request);

                try {

                    Response response = call.execute();
                    if (response.isSuccessful()) {

                        // The body must be parsed here so that myReplyId can be added to it before
                        // it is handed to the handler.
                        String jsonStr = response.body().string();

                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // The reply id is copied into the server reply because the reply is
                            // handled later on the main thread. parse_delete_reply reads it back
                            // to know which dialog row was deleted. If this put fails, the error
                            // is only logged and no message is sent.
                            jsonObject.put("myReplyId", myReplyId);
                            // The string with the added id, not the raw body, is what
                            // parse_delete_reply receives.
                            String jsonStrWithId = jsonObject.toString();
                            Log.e("添加了myReplyId的JsonString:", jsonObject.toString());
                            Message msg = myHandler.obtainMessage();
                            msg.what = delete_reply;
                            msg.obj = jsonStrWithId;
                            myHandler.sendMessage(msg);
                            Log.e("返回的消息编号：", "3");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("错误提示：", "添加position失败");
                        }


                    } else {
                        // A non-success status and an IOException both give -1002, which MyHandler
                        // shows as a delete failure.
                        myHandler.sendEmptyMessage(-1002);
                        Log.e("返回的消息编号：", "-1002");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-1002);
                }

            }
        }).start();


    }

    /**
     * Takes the server's flag and the injected myReplyId from the reply string and updates the
     * dialog list on the main thread.
     */
    private void parse_delete_reply(Message msg) {

        String response = msg.obj.toString();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            String flag = jsonObject.getString("flag");
            // Present only because delete_reply injected it; getString throws JSONException if it
            // is missing, and then nothing is removed.
            String myReplyId = jsonObject.getString("myReplyId");
            switch (flag) {
                case "1":
                    // The row is found by its id where it stands now: an earlier delete may have
                    // moved it since the click.
                    for (int position = 0; position < dialogDataAdapter.getDataList().size(); position++) {
                        if (dialogDataAdapter.getDataList().get(position).getId().equals(myReplyId)) {
                            dialogDataAdapter.remove(position);
                            dialogDataAdapter.notifyItemChanged(position);
                        }
                    }
                    // Refreshes the whole wrapped list after the removal, so the header, footer
                    // and rows are laid out again together.
                    dialogLRecyclerViewAdapter.notifyDataSetChanged();
                    AppToast.makeToastCenter(MyReplyActivity.this.getApplicationContext(), "删除成功！");
                    break;
                case "-100":
                    // Flag -100 leaves the list as it is and shows no message.
                    break;
                case "-1":
                    // Flag -1 shows the failure toast and keeps the row in the list.
                    AppToast.makeToastCenter(this.getApplicationContext(), "删除失败！");
                    break;
                case "-198":
                    show_login();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Non-static inner class, so it calls the activity's methods and fields directly; it is tied
     * to the Looper of the thread that created it in onCreate.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Among the failure codes the worker threads post, 0 (the question list), -1000 and
            // -1001 (the dialog's list) and -1002 (a delete) produce feedback; -2003 falls through
            // with no effect.
            switch (msg.what) {
                // Success codes go to the matching parse_ method with the JSON string in msg.obj.
                case get_question_list:
                    parse_question_list(msg);
                    break;
                case get_list_of_user_reply_for_answer:
                    parse_get_list_of_user_reply_for_answer(msg);
                    break;
                case delete_reply:
                    parse_delete_reply(msg);
                    break;
                case 0:
                    AppToast.makeToastCenter(MyReplyActivity.this.getApplicationContext(), "网络响应失败！");
                    // Failure of a main-list page: rolls the page back so the footer's retry,
                    // registered again just below, asks for the same page.
                    currentPage--;
                    mRecyclerView.refreshComplete(REQUEST_COUNT);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    break;
                case -1001:
                case -1000:
                    AppToast.makeToastCenter(MyReplyActivity.this.getApplicationContext(), "网络响应失败！");
                    // Failure of a dialog page, whether from a bad status (-1000) or an
                    // IOException (-1001): rolled back the same way for the dialog's own list.
                    dialogCurrentPage--;
                    dialogRecyclerView.refreshComplete(dialogPageSize);
                    dialogRecyclerView.setOnNetWorkErrorListener(dialogNetWorkErrorListener);
                    break;
                case -1002:
                    // Shown for both failure paths of delete_reply; the dialog list is left
                    // unchanged.
                    AppToast.makeToastCenter(MyReplyActivity.this.getApplicationContext(), "删除失败！");
                    break;
            }

        }
    }

}
