/*
 * Shows a paged list of questions from the server, a bottom dialog for posting a question, and a
 * full-screen dialog per question with a paged answer list, a focus toggle, replies to answers and
 * per-answer zan state. Every server call builds a form from the map returned by
 * SignUtils.return_map_by_sign, posts it with a blocking OkHttp call on a new thread, and sends
 * the response string or a negative error code to MyHandler on the main thread. MyHandler picks a
 * parse_ method by message code, and those methods update the adapters and views. The parse
 * methods share state with the dialogs: paging counters, questionID, mPostion, answerView and the
 * one-item pending lists questionTmList and answerTmList. The answer-side parse methods use views
 * created by show_answerDialog, so that dialog must have been opened before their responses
 * arrive.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabWen;

import MyTools.FileUtils;
import MyTools.MyAnimationUtils;
import MyTools.MyIDUtils;
import MyTools.MyToast;
import MyTools.SignUtils;
import MyTools.UserUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltedor.mycollege.HomeFrag.home_tab.TabWen.Answer.AnswerDataAdapter;
import com.zaltedor.mycollege.HomeFrag.home_tab.TabWen.Answer.ItemModel_answer_tabwen;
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

public class TabFragmentWen extends Fragment {

    /**
     * Root of the inflated question-list layout; show_question_list finds the list inside it, so
     * onCreateView must set it first.
     */
    private View view;//问题列表界面
    /**
     * Created in onCreateView on the main thread, so every message posted by the worker threads is
     * handled there, where adapters and views may be touched.
     */
    private MyHandler myHandler;
    private LRecyclerView mRecyclerView = null;
    /** The question list's footer retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener mNetWorkErrorListener;
    /**
     * Holds the question models; the click listener, the upload parser and the focus parser read
     * and change its data list by index.
     */
    private WenDataAdapter mDataAdapter = null;
    /**
     * Wraps mDataAdapter so the list can carry the header_wen view above the questions;
     * notifyDataSetChanged calls go to this wrapper after the inner adapter changes.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private View head_wen;
    private FloatingActionButton fab;
    /**
     * Number of questions added since the last pull-down; onLoadMore compares it with recordTotal
     * to decide between another page and the no-more footer.
     */
    private static int mCurrentCounter = 0;
    /**
     * Total question count from the last successful page, or 0 after an empty response.
     */
    private static int recordTotal = 0;
    /**
     * Passed to refreshComplete to end a refresh or load-more for the question list.
     */
    private static int pageSize = 20;
    /**
     * Last page number asked for: requestQuestionListData increments it before each request,
     * onRefresh sets it to 0 and request_failed takes one back.
     */
    private int currentPage = 0;
    private EditText etTitle = null;
    private EditText etContent = null;
    private TextView tvSubmit;
    private TextView tvCancel;
    private String uFlag = null;
    private String uMessage = null;
    /**
     * The most recent question dialog; parse_upload_question dismisses this field, so it must
     * still point to the dialog whose Submit started the upload.
     */
    private Dialog dialog = null;
    /**
     * Holds the one question built locally by upLoad_question; after a "1" response
     * parse_upload_question inserts index 0 at the top of the list, so a reply from the server
     * does not have to be re-read.
     */
    private ArrayList<ItemModel_question_tabwen> questionTmList = new ArrayList<>();
    /**
     * Index of the question whose answer dialog was opened last; parse_insert_answer adds one to
     * that question's answer count.
     */
    private int mPostion = 0;
    private TextView tvFocus;
    private View empty_answer;
    /**
     * Positive message codes for successful responses; they share MyHandler's switch with the
     * negative error codes and are used as arg1 to tell request_failed which request failed.
     */
    private static final int get_question_list = 1001;
    private static final int get_answer_list = 1002;
    private static final int upload_question = 1004;
    private static final int insert_answer = 1005;
    /**
     * Answer total that the answer list's onLoadMore compares with dCurrentCounter;
     * parse_get_answer_list replaces it with the server's recordTotal, or 0 on an empty response.
     */
    private static int recordTotal_answer = 75;
    /**
     * Placeholder inside the question list header, shown on an empty response and hidden again
     * once questions arrive.
     */
    private View emptyForm;

    private static final int change_focus_state = 1006;
    private LRecyclerView dRecyclerView = null;
    private AnswerDataAdapter dDataAdapter = null;
    /**
     * Page size passed to refreshComplete for the answer list.
     */
    private static int D_REQUEST_COUNT = 20;
    /**
     * Number of answers added since the answer list was last refreshed.
     */
    private static int dCurrentCounter = 0;
    private LRecyclerViewAdapter dLRecyclerViewAdapter = null;
    private int dCurrentPage = 0;
    /**
     * Id of the question shown in the answer dialog; the refresh and load-more listeners, the
     * answer Submit and parse_get_answer_list all read this field rather than a captured value.
     */
    private String questionID = null;
    private EditText etAnswer = null;
    private View answerView;
    /**
     * Holds the one answer or reply built locally before its upload; parse_insert_answer and
     * parse_insert_reply_for_answer each insert index 0 after a "1" response.
     */
    private ArrayList<ItemModel_answer_tabwen> answerTmList = new ArrayList<>();
    private View head_answer;
    private static final int change_to_zan = 1007;
    private static final int change_to_nozan = 1008;
    /**
     * The most recent reply dialog; parse_insert_reply_for_answer dismisses it after a successful
     * reply.
     */
    private Dialog inputDialog;
    private static final int insert_reply_for_answer = 1009;
    private int myPosition;
    private static final int change_reply_zan_state = 1010;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler is created before show_question_list because that method starts the first
        // load, whose worker thread posts its result to myHandler.
        view = inflater.inflate(R.layout.home_tab_wen, container, false);
        myHandler = new MyHandler();
        //浮动按钮的点击事件
        final FloatingActionButton fab =  view.findViewById(R.id.fab_wen);
        // Each tap builds and shows a new question dialog, so the dialog fields always refer to
        // the last one opened.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                questionDialog();//弹出问题对话框
            }
        });
        //初始化问题列表界面
        show_question_list(inflater);
        return view;
    }


    //初始化问题界面
    private void show_question_list(LayoutInflater inflater) {

        // The answer dialog repeats this same setup, so a change to the list's look here is
        // usually wanted there too.
        mRecyclerView = view.findViewById(R.id.lrv_wen);
        mDataAdapter = new WenDataAdapter(getContext());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();

        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        // The three footer texts mean loading, no more data, and network trouble with a tap to
        // retry; the third footer's tap calls the network-error listener set below.
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        //添加头部
        head_wen = inflater.inflate(R.layout.header_wen, mRecyclerView, false);
        // The header sits above the questions, and emptyForm lives inside it, so the empty message
        // stays visible while the data list has no items.
        mLRecyclerViewAdapter.addHeaderView(head_wen);
        emptyForm = head_wen.findViewById(R.id.emptyForm);
        //下拉刷新
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the data and resetting both counters before the request makes the
                // pull-down start at page 1; for example currentPage 0 becomes page 1 in
                // requestQuestionListData.
                mDataAdapter.clear();//清空原始数组
                mLRecyclerViewAdapter.notifyDataSetChanged();
                Log.e("开始请求数据前的数组长度：", Integer.toString(mDataAdapter.getDataList().size()));
                mCurrentCounter = 0;
                currentPage = 0;
                requestQuestionListData();
            }
        });
        //自动上拉加载
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example with recordTotal 45 and 20 per page: page 1 gives 20, page 2 gives 40,
                // page 3 gives 45, then 45 < 45 is false and the footer shows that there is no
                // more data.
                if (mCurrentCounter < recordTotal) {// mCurrentCounter 小于总记录数
                    // loading more
                    requestQuestionListData();//更新mCurrentCounter数值
                } else {//否则就是没有数据了
                    //the end
                    mRecyclerView.setNoMore(true);  //提示已加载页数据完毕
                }
            }
        });

        //处理网络异常
        mRecyclerView.setOnNetWorkErrorListener(mNetWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                //reload normal data
                requestQuestionListData();
            }
        });
        //主动刷新一次
        mRecyclerView.refresh();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used as an index into the data list; a position at or past its
                // size opens no dialog.
                if (mDataAdapter.getDataList().size() > position) {//防止数组越界
                    ItemModel_question_tabwen model_question_tabwen = mDataAdapter.getDataList().get(position);
                    // Stored before the dialog opens so that a later answer upload knows which
                    // question's answer count to raise.
                    mPostion = position;
                    final String tTitle = model_question_tabwen.getContent();
                    show_answerDialog(tTitle, position);
                }
            }
        });
    }

    //刷新问题列表
    private void refresh_question_list(ArrayList<ItemModel_question_tabwen> itemList) {
        //更新数据源
        mDataAdapter.addAll(itemList);
        // Adds the page's item count, e.g. 20 after a full page or 5 after a last page of 5, which
        // onLoadMore then compares with recordTotal.
        mCurrentCounter += itemList.size();
        Log.e("刷新后数量：", Integer.toString(mCurrentCounter));
        //更新列表
        mRecyclerView.refreshComplete(pageSize);
        //通知数据改变
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    //请求问题列表数据
    private void requestQuestionListData() {
        // Pre-increment, so after a refresh (currentPage 0) the first request is page 1 and the
        // next load-more asks for page 2.
        int page = ++currentPage; //page表示 URL 中的参数
        get_question_list(page);
    }

    //获取问题列表数据
    private void get_question_list(final int page) {
        // OkHttp's execute() blocks, and Android does not allow network calls on the main thread,
        // so the request runs on its own thread. A successful response is handed to the handler;
        // a non-success response or an exception reaches it as -1000 or -1001 with arg1 naming
        // this request, so that the list ends its refresh or load-more.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localpath = MyData.getUrlStr();
                final String urlQuestionList = localpath + "questionlist.php";
                Log.e("questionList api:", urlQuestionList);
                HashMap<String, String> map = new HashMap<String, String>();
                // The form carries the page number and focus_id, the user id read from local
                // storage by UserUtils.
                map.put("page", Integer.toString(page));
                map.put("focus_id", UserUtils.read_user_id_from_local(getContext()));
                HashMap<String, String> headerMap = SignUtils.return_map_by_sign(map, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder build = new FormBody.Builder();
                // The map returned by the signing helper, not the original map, is what is sent;
                // each of its entries becomes one form field.
                for (String key : headerMap.keySet()) {//将请求头中的键值对添加到请求体构建中
                    build.add(key, headerMap.get(key));
                }
                FormBody body = build.build();
                Request.Builder builder = new Request.Builder();
                builder.url(urlQuestionList);
                builder.post(body);
                Request request = builder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        // The body is read to a string here on the worker thread, so only a plain
                        // string crosses to the handler in msg.obj.
                        String jsonStr = response.body().string();
                        Log.e("question Json:", jsonStr);
                        Message msg = myHandler.obtainMessage();
                        msg.what = get_question_list;
                        msg.obj = jsonStr;
                        myHandler.sendMessage(msg);
                    } else {
                        // obtainMessage(what, arg1, arg2) puts -1000 in what and this request's
                        // code in arg1, which request_failed reads.
                        myHandler.obtainMessage(-1000, get_question_list, 0).sendToTarget();//网络响应失败
                    }
                } catch (Exception ex) {
                    Log.e("网络访问错误：", "网络错误");
                    myHandler.obtainMessage(-1001, get_question_list, 0).sendToTarget();//建立网络请求失败
                }
            }
        }).start();
    }

    //解析请求问题列表数据
    private void parse_get_question_list(Message msg) {
        try {
            String responseData = msg.obj.toString();
            JSONObject object = new JSONObject(responseData);
            // The flag is compared as a string, so a JSON number 1 and the string "1" both give
            // "1" through getString.
            String flag = object.getString("flag");
            switch (flag) {
                case "-100":
                    // With FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK the current task is
                    // cleared before the login screen starts, so Back does not return to this
                    // list.
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(getContext(), LoginNoPasswordActivity.class);
                    startActivity(intent);//重新启动登录界面，重新登录
                    break;
                case "0"://问题列表没有数据
                case "-1":
                    // Setting recordTotal to 0 makes the next onLoadMore compare 0 < 0 and show
                    // the no-more footer instead of requesting another page.
                    emptyForm.setVisibility(View.VISIBLE);
                    recordTotal = 0;
                    mRecyclerView.refreshComplete(0);
                    break;
                case "1":
                    // getInt and getJSONArray throw JSONException when the key is missing, which
                    // sends this response to the catch below like a network failure.
                    int total = object.getInt("recordTotal");
                    Log.e("总记录数:", Integer.toString(total));
                    recordTotal = total;
                    ArrayList<ItemModel_question_tabwen> itemList = new ArrayList<>();
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        ItemModel_question_tabwen itemModel = new ItemModel_question_tabwen();
                        itemModel.setId(obj.getString("wen_id"));
                        // The content is passed through FileUtils.utf8ToString, as uploaded text
                        // is passed through FileUtils.stringToUtf8 before it is sent.
                        itemModel.setContent(FileUtils.utf8ToString(obj.getString("content")));
                        itemModel.setQuestionerName(obj.getString("username"));
                        itemModel.setiTime(obj.getString("time"));
                        itemModel.setQuestionerImg(obj.getString("userimg"));
                        itemModel.setFocusNum(obj.getInt("focus_amount"));
                        itemModel.setAnswerNum(obj.getInt("answer_amount"));
                        itemModel.setFocus(obj.getBoolean("isfocus"));
                        itemList.add(itemModel);
                    }

                    // After an earlier empty response the placeholder is still visible, so it is
                    // hidden once a page with questions arrives.
                    if (emptyForm.isShown()) {
                        emptyForm.setVisibility(View.GONE);
                    }

                    refresh_question_list(itemList);
                    break;
            }

        } catch (JSONException e) {
            // A malformed body or a missing key is handled like a failed request: the page number
            // goes back by one and the list ends its refresh.
            e.printStackTrace();
            Log.e("我的错误提示:", "json error!");
            request_failed(get_question_list);
        }
    }


    //对话框 弹出问题对话框
    private void questionDialog() {
        //将我们自定义的dialog.xml映射到内存View对象中
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.questiondialog, null);
        //生成Dialog对象与显示风格
        dialog = new Dialog(getContext(), R.style.Style_MyDialog);
        // Because neither Back nor an outside touch closes it, this dialog closes only through
        // Cancel or a successful upload.
        dialog.setCancelable(false);//触摸外部和按BACK键都不能关闭
        //将自定义的dialog布局设置到dialog
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//显示的位置
        window.setWindowAnimations(R.style.Animation_myDialog);//弹出和消失的动画
        window.getDecorView().setPadding(0, 0, 0, 0);//填满屏幕
        WindowManager.LayoutParams params = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // The dialog takes half the screen height; on a 1920-pixel-high display that is 960
        // pixels.
        params.height = (int) (dm.heightPixels * 0.5);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.setContentView(dialogView);
        dialog.show();

        // The etContent and tvSubmit fields are pointed at this new dialog, so
        // verify_question_input, upLoad_question and parse_upload_question work on the latest
        // dialog's views.
        etContent = dialogView.findViewById(R.id.et_Content);
        tvCancel = dialogView.findViewById(R.id.tv_Cancel);
        tvSubmit = dialogView.findViewById(R.id.tv_Submit);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses; the typed text is lost because the next tap on the
                // floating button inflates a new dialog.
                dialog.dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first. After the upload starts, Submit is disabled so a second
                // tap cannot post the same question again; a failed upload enables it again. Each
                // questionDialog call inflates a new, enabled button.
                if (!verify_question_input()) {
                    return;
                }
                upLoad_question();
                tvSubmit.setEnabled(false);
            }
        });
    }

    //上传问题
    private void upLoad_question() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localpath = MyData.getUrlStr();
                String questionUrl = localpath + "insert_user_question.php";
                Log.e("URL:", questionUrl);
                HashMap<String, String> map = new HashMap<String, String>();
                // A new question id is made on the client by MyIDUtils.my_RandId and sent with the
                // user id, the encoded content and the current time.
                map.put("question_id", MyIDUtils.my_RandId());
                map.put("user_id", UserUtils.read_user_id_from_local(getContext()));
                map.put("content", FileUtils.stringToUtf8(etContent.getText().toString().trim()));
                map.put("issue_time", FileUtils.getCurrentTime());
                HashMap<String, String> headerMap = SignUtils.return_map_by_sign(map, MyData.getSecretKey());
                String questionerName = MyData.getUserName();
                String questionerIcon = MyData.getUserIcon();
                // The local model is built from the values in the signed map, so the row shown
                // after success has the same id, content and time that were sent.
                ItemModel_question_tabwen question_tim = new ItemModel_question_tabwen();
                question_tim.setId(headerMap.get("question_id"));
                question_tim.setQuestionerId(headerMap.get("user_id"));
                question_tim.setQuestionerName(questionerName);
                question_tim.setQuestionerImg(questionerIcon);
                question_tim.setContent(FileUtils.utf8ToString(headerMap.get("content")));
                question_tim.setiTime(headerMap.get("issue_time"));
                // A new question starts with no answers, no focus count, and not focused by the
                // poster.
                question_tim.setAnswerNum(0);
                question_tim.setFocusNum(0);
                question_tim.setFocus(false);
                // Clearing first keeps exactly one item, so parse_upload_question's get(0) is this
                // upload.
                questionTmList.clear();
                questionTmList.add(question_tim);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder build = new FormBody.Builder();
                for (String key : headerMap.keySet()) {//将请求头中的键值对添加到请求体构建中
                    build.add(key, headerMap.get(key));
                }
                FormBody body = build.build();
                Request.Builder builder = new Request.Builder();
                builder.url(questionUrl);
                builder.post(body);
                Request request = builder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String jsonStr = response.body().string();
                        Message msg = myHandler.obtainMessage();
                        msg.what = upload_question;
                        msg.obj = jsonStr;
                        myHandler.sendMessage(msg);
                    } else {
                        // The upload_question code in arg1 lets request_failed re-enable Submit,
                        // since a failed upload never reaches parse_upload_question.
                        myHandler.obtainMessage(-1000, upload_question, 0).sendToTarget();//网络响应失败
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.obtainMessage(-1001, upload_question, 0).sendToTarget();//建立网络请求失败
                }
            }
        }).start();
    }

    private Boolean verify_question_input() {
        String content = etContent.getText().toString().trim();
        Boolean result = false;
        // Accepts 1 to 255 characters of the trimmed text that is sent, counted as Java String
        // length (UTF-16 units).
        if (content.length() < 1 || content.length() > 255) {
            // Moves the cursor back to the content field so the user can correct it.
            etContent.setFocusable(true);
            etContent.requestFocus();
            AppToast.makeToastCenter(getContext(), "内容不能为空或超过255！");
        } else {
            result = true;
        }
        return result;
    }

    //解析上传问题
    private void parse_upload_question(Message msg) {
        String jsonStr = msg.obj.toString();
        // Submit is re-enabled before parsing so that every response, including an error flag or
        // malformed JSON, allows another try.
        tvSubmit.setEnabled(true);//提交失败时可再次提交
        try {
            JSONObject object = new JSONObject(jsonStr);
            String flag = object.getString("flag");
            switch (flag) {
                case "1":
                    dialog.dismiss();
                    // Inserts the locally built question at the top instead of reloading, then
                    // scrolls there so the new question is visible.
                    mDataAdapter.getDataList().add(0, questionTmList.get(0));//将刚刚添加的问题
                    mDataAdapter.notifyItemInserted(0);//从第一个开始更新问题列表
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);                               //滚动到开始位置
                    if (emptyForm.isShown()) {                                //隐藏空白表单
                        emptyForm.setVisibility(View.GONE);
                    }

                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "提问上传失败！");
                    break;
                // A "-198" sends the user to login, while a "-100" only shows a toast and keeps
                // the dialog open.
                case "-198":
                    show_login();//弹出登录界面
                    break;
                case "-100":
                    MyToast.showCenterShort(getContext(), "服务器端签名验证失败！");
                    break;
                default:
                    MyToast.showCenterShort(getContext(), "提问上传失败！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void show_login() {
        // Same intent as the "-100" case of the question list: the task is cleared and the login
        // screen starts fresh.
        Intent intent_login = new Intent();
        intent_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent_login.setClass(getContext(), LoginNoPasswordActivity.class);
        startActivity(intent_login);//重新启动登录界面，重新登录
    }

    //对话框  詢問答題對話框的顯示
    private void show_answerDialog(String title, final int position) {

        //将我们自定义的dialog.xml映射到内存View对象中
        answerView = LayoutInflater.from(getContext()).inflate(R.layout.answerdialog, null);
        //生成Dialog对象与显示风格
        Dialog dialog = new Dialog(getContext(), R.style.Style_MyDialog);
        //获取窗体对象
        Window window = dialog.getWindow();
        //设置显示的位置
        window.setGravity(Gravity.BOTTOM);
        //设置弹出和消失的动画
        window.setWindowAnimations(R.style.Animation_myDialog);
        //填满屏幕
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width and height both MATCH_PARENT, so the answer dialog covers the whole window.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //将自定义的dialog布局设置到dialog
        dialog.setContentView(answerView);
        dialog.show();

        //初始化answerDialog界面的问题信息
        ItemModel_question_tabwen info = mDataAdapter.getDataList().get(position);
        // questionID is set before the listeners are attached and before refresh is called,
        // because all of them read the field.
        questionID = info.getId();

        // A one-element array lets the anonymous click listener read the value, since a captured
        // local must be effectively final.
        final Boolean isFocus[] = {info.getFocus()};//传递的数据

        TextView tvFocus = answerView.findViewById(R.id.tv_focus);
        if (isFocus[0]) {//是否已关注了
            tvFocus.setText("已关注");
            tvFocus.setTextColor(Color.rgb(12, 12, 12));
            tvFocus.setBackgroundResource(R.drawable.ui_button_bg_gray);
        } else {
            tvFocus.setText("关注");
            tvFocus.setTextColor(Color.WHITE);
            tvFocus.setBackgroundResource(R.drawable.ui_button_bg_pink);
        }

        //点击关注，切换关注状态
        tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch reads the list item's isFocus, which parse_change_focus_state updates
                // after each "1" response; so type "0" is sent while focused and "1" while not,
                // and repeated taps alternate.
                if (mDataAdapter.getDataList().get(position).isFocus ) {
                    Log.e("if点击时isFocus的状态：", Boolean.toString(isFocus[0]));
                    updateIsFocus(position, questionID, "0");
                } else {
                    Log.e("else点击时isFocus的状态：", Boolean.toString(isFocus[0]));
                    updateIsFocus(position, questionID, "1");
                }
            }
        });

        //返回按钮的事件处理
        ImageView iv_go_back = answerView.findViewById(R.id.iv_goBack);
        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog reloads the question list from page 1 as a pull-down does, so
                // focus and answer counts come from the server again and paging starts over.
                mRecyclerView.refresh();//返回到问题列表界面
                dialog.dismiss();

            }
        });

        // New adapters are made each time the dialog opens, replacing the d-prefixed fields, so
        // answers from an earlier question do not appear.
        dRecyclerView = answerView.findViewById(R.id.lrv_answer);
        dDataAdapter = new AnswerDataAdapter(getContext());
        dLRecyclerViewAdapter = new LRecyclerViewAdapter(dDataAdapter);
        dRecyclerView.setAdapter(dLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();

        dRecyclerView.addItemDecoration(divider);
        dRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dRecyclerView.setRefreshProgressStyle(23);
        dRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        dRecyclerView.setLoadingMoreProgressStyle(22);
        dRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        dRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        dRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

        head_answer = LayoutInflater.from(getContext()).inflate(R.layout.header_answer, dRecyclerView, false);
        dLRecyclerViewAdapter.addHeaderView(head_answer);
        //初始化空白表单
        empty_answer = head_answer.findViewById(R.id.emptyForm);
        TextView title_top = head_answer.findViewById(R.id.title);
        // The header title shows the question's content passed in by the item click.
        title_top.setText(title);


        dRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // As for questions, the refresh clears the answers and resets the counters so
                // requestAnswerData asks for page 1 of questionID.
                dDataAdapter.clear();
                dLRecyclerViewAdapter.notifyDataSetChanged();
                Log.e("开始请求数据前的数组长度：", Integer.toString(dDataAdapter.getDataList().size()));
                dCurrentCounter = 0;
                dCurrentPage = 0;
                requestAnswerData(questionID);
            }
        });
        //自动上拉加载
        dRecyclerView.setLoadMoreEnabled(true);
        dRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example with recordTotal_answer 25 and 20 answers shown: 20 < 25 requests page
                // 2; after 25 answers the check fails and the no-more footer shows.
                if (dCurrentCounter < recordTotal_answer) {// dCurrentCounter 小于回答总记录数
                    // loading more
                    Log.e("当前的计数器：", Integer.toString(dCurrentCounter));
                    Log.e("当前的总计数器：", Integer.toString(recordTotal_answer));
                    requestAnswerData(questionID);//更新dCurrentCounter数值
                } else {//否则就是没有数据了
                    //the end
                    dRecyclerView.setNoMore(true);  //提示已加载页数据完毕
                }
            }
        });
        // Clicks on views inside an answer row arrive here with the row's data index pos, which is
        // used to read that answer's fields.
        dDataAdapter.setOnSubViewClickListener(new AnswerDataAdapter.OnSubViewItemClickListener() {

            @Override
            public void onSubItemClick(View v, int pos) {
                switch (v.getId()) {
                    case R.id.tv_AnswerButton:
                        String replierName = dDataAdapter.getDataList().get(pos).getReplierName();
                        String questionId = dDataAdapter.getDataList().get(pos).getQuestionId();
                        // pos is passed on so a successful reply can be inserted directly below
                        // the answer it replies to.
                        inputDialog(replierName, questionId, pos);
                        break;
                    case R.id.iv_good:

                        Log.e("position:", Integer.toString(pos));
                        ItemModel_answer_tabwen info = dDataAdapter.getDataList().get(pos);
                        Boolean zanFocus = info.getZanFocus();
                        String answer_id = info.getId();
                        String replier_id = info.getReplierId();
                        // The current zanFocus is sent as is_zan; the server's response carries
                        // the new state and count, which parse_change_reply_zan_state applies.
                        change_item_state(zanFocus, answer_id, replier_id, pos);
                        break;
                }
            }
        });

        //主动刷新一次
        dRecyclerView.refresh();

        //提交答题
        etAnswer = answerView.findViewById(R.id.et_answer);
        TextView tvSubmit = answerView.findViewById(R.id.tv_Submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verify_answer_input()) {
                    return;
                }
                upLoadAnswer(questionID);
            }
        });
        //动画
        AnimationUtils.loadAnimation(getContext(), R.anim.add_score);

    }

    private void change_item_state(final Boolean is_zan, final String id, final String replierId, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localpath = MyData.getUrlStr();
                final String change_reply_zan_state_api = localpath + "change_reply_zan_state.php";
                Log.e("要访问的 api:", change_reply_zan_state_api);
                HashMap<String, String> map = new HashMap<String, String>();
                // is_zan carries the answer's state before the tap, as "true" or "false" from
                // Boolean.toString.
                map.put("is_zan", Boolean.toString(is_zan));
                map.put("answer_id", id);
                map.put("zan_user_id", UserUtils.read_user_id_from_local(getContext()));
                map.put("zan_time", FileUtils.getCurrentTime());
                HashMap<String, String> headerMap = SignUtils.return_map_by_sign(map, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder build = new FormBody.Builder();
                for (String key : headerMap.keySet()) {//将请求头中的键值对添加到请求体构建中
                    build.add(key, headerMap.get(key));
                }
                FormBody body = build.build();

                Request.Builder builder = new Request.Builder();
                builder.url(change_reply_zan_state_api);
                builder.post(body);
                Request request = builder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {

                        String jsonStr = response.body().string();
                        Log.e("返回的json：", jsonStr);
                        try {
                            JSONObject jsonObj = new JSONObject(jsonStr);                                                       //添加一个position
                            // The row position is added to the server's JSON so the handler, which
                            // gets only msg.obj, knows which answer to update.
                            jsonObj.put("position", position);
                            String json = jsonObj.toString();
                            Message msg = myHandler.obtainMessage();
                            msg.what = change_reply_zan_state;
                            msg.obj = json;
                            myHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // These failure messages are sent with sendEmptyMessage, so arg1 is 0
                            // and request_failed, if reached, matches no case; only the toast
                            // appears.
                            Message msg = myHandler.obtainMessage();
                            msg.what=-2003;
                            myHandler.sendEmptyMessage(-2003); //解析了一个错误
                        }
                    } else {
                        Message msg = myHandler.obtainMessage();
                        msg.what = -1000;
                        myHandler.sendEmptyMessage(-1000);//网络响应失败
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = myHandler.obtainMessage();
                    msg.what = -1001;
                    myHandler.sendEmptyMessage(-1001); //构建网络失败

                }
            }
        }).start();

    }


    /**
     * Routes worker-thread results by msg.what. Positive codes carry the server's JSON string in
     * msg.obj and are passed to a parse_ method. The negative codes -1000, -1001, -2001 and -2003
     * show a toast; -1000 and -1001 carry in arg1 the code of the request that failed, if any.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Handler's no-argument constructor binds to the looper of the creating thread, the
            // main thread in onCreateView, so every case runs on the UI thread. Codes without a
            // case are ignored.
            switch (msg.what) {
                //建立网络请求失败
                case -1001:
                    MyToast.showCenterShort(getContext(), "建立网络响应出现错误！");
                    request_failed(msg.arg1);
                    break;
                case -1000:
                    MyToast.showCenterShort(getContext(), "网络响应失败！");
                    request_failed(msg.arg1);
                    break;
                //获取问题列表数据
                case get_question_list:
                    parse_get_question_list(msg);
                    break;
                //获取回答列表数据
                case get_answer_list:
                    parse_get_answer_list(msg);
                    break;
                case -2001:
                    MyToast.showCenterShort(getContext(), "客户端签名验证失败！");
                    break;
                //上传问题
                case upload_question:
                    parse_upload_question(msg);
                    break;
                //上传回答
                case insert_answer:
                    parse_insert_answer(msg);
                    break;
                case change_focus_state:
                    parse_change_focus_state(msg);
                    break;
                case change_to_zan:
                    parse_change_to_zan(msg);
                    break;
                case change_to_nozan:
                    parse_change_to_nozan(msg);
                    break;
                case insert_reply_for_answer:
                    parse_insert_reply_for_answer(msg);
                    break;
                case -2003:
                    MyToast.showCenterShort(getContext(), "建立Json对象失败！");
                    break;
                case change_reply_zan_state:
                    parse_change_reply_zan_state(msg);
                    break;
            }

        }
    }

    //请求失败：列表结束刷新或加载，页码退回，下次请求同一页（问题列表底部另显示重试，点击也请求同一页）；提问可再次提交
    private void request_failed(int what) {
        switch (what) {
            case get_question_list:
                // Example: page 3 fails, currentPage becomes 2, and the next request increments it
                // back to 3, so the same page is asked for again.
                currentPage--;
                mRecyclerView.refreshComplete(pageSize);
                mRecyclerView.setOnNetWorkErrorListener(mNetWorkErrorListener);
                break;
            case get_answer_list:
                // The answer list sets no network-error listener, so after a failure the next
                // load-more or pull-down asks for the same page again.
                dCurrentPage--;
                dRecyclerView.refreshComplete(D_REQUEST_COUNT);
                break;
            case upload_question:
                // Re-enables the question Submit that was disabled when the upload started.
                tvSubmit.setEnabled(true);
                break;
        }
    }

    //刷新回答列表数据
    private void refresh_answer_list(ArrayList<ItemModel_answer_tabwen> itemList) {
        //更新数据源
        dDataAdapter.addAll(itemList);
        // Counts the page's answers toward the total that onLoadMore compares with
        // recordTotal_answer.
        dCurrentCounter += itemList.size();
        Log.e("刷新后数量：", Integer.toString(dCurrentCounter));
        //更新列表
        dRecyclerView.refreshComplete(D_REQUEST_COUNT);
        //通知数据改变
        dLRecyclerViewAdapter.notifyDataSetChanged();

    }

    //请求回答数据
    private void requestAnswerData(String questionId) {
        // Pre-increment as for questions: page 1 after a refresh, then 2, 3 and so on for each
        // load-more.
        int page = ++dCurrentPage; //page表示 URL 中的参数
        get_answer_list(page, questionId);
    }

    //获取回答列表数据
    private void get_answer_list(final int page, final String questionId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localpath = MyData.getUrlStr();
                final String urlAnswerList = localpath + "get_answer_list.php";
                Log.e("取得回答列表访问的网址", urlAnswerList);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("page", Integer.toString(page));
                // The form carries the page, the question id as qid and the current user id as
                // userId.
                map.put("qid", questionId);
                map.put("userId", UserUtils.read_user_id_from_local(getContext()));//当前用户的 userId
                HashMap<String, String> headerMap = SignUtils.return_map_by_sign(map, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder build = new FormBody.Builder();
                for (String key : headerMap.keySet()) {//将请求头中的键值对添加到请求体构建中
                    build.add(key, headerMap.get(key));
                }
                FormBody body = build.build();
                Request.Builder builder = new Request.Builder();
                builder.url(urlAnswerList);
                builder.post(body);
                Request request = builder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String jsonStr = response.body().string();
                        Log.e("取得回答列表消息返回的Jsonstr：", jsonStr);
                        Message msg = myHandler.obtainMessage();
                        msg.what = get_answer_list;
                        msg.obj = jsonStr;
                        myHandler.sendMessage(msg);
                    } else {
                        // Setting what and arg1 by hand gives the same message as
                        // obtainMessage(-1000, get_answer_list, 0), so request_failed takes back
                        // the answer page.
                        Message msg = myHandler.obtainMessage();
                        msg.what = -1000;
                        msg.arg1 = get_answer_list;
                        myHandler.sendMessage(msg);//网络响应失败
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("网络访问错误：", "网络错误");
                    Message msg = myHandler.obtainMessage();
                    msg.what = -1001;
                    msg.arg1 = get_answer_list;
                    myHandler.sendMessage(msg);//建立网络请求失败
                }
            }
        }).start();
    }

    //解析回答问题列表
    private void parse_get_answer_list(Message msg) {
        try {
            String responseData = msg.obj.toString();
            JSONObject object = new JSONObject(responseData);
            String flag = object.getString("flag");
            switch (flag) {
                case "-198": //签名验证没有通过
                    // A "-198" sends the user to login; the answer page is not taken back in this
                    // case.
                    show_login();//登录界面出现
                    break;
                case "-100":
                    MyToast.showCenterShort(getContext(), "服务器端签名验证失败！");
                    // A "-100" also ends the refresh and takes back the page, so the next load
                    // asks for it again.
                    request_failed(get_answer_list);
                    break;
                case "0"://flag=0,代表回答列表没有数据
                case "-1":
                    empty_answer.setVisibility(View.VISIBLE);
                    // Setting the total to 0 stops further load-more requests until the next
                    // refresh.
                    recordTotal_answer = 0;
                    dRecyclerView.refreshComplete(0);
                    dLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "1":
                    int total = object.getInt("recordTotal");
                    Log.e("总记录数:", Integer.toString(total));
                    recordTotal_answer = total;
                    ArrayList<ItemModel_answer_tabwen> answerArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(responseData);
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        ItemModel_answer_tabwen itemModel = new ItemModel_answer_tabwen();
                        itemModel.setId(obj.getString("id"));
                        Log.e("返回的answerID：", itemModel.getId());
                        itemModel.setContent(FileUtils.utf8ToString(obj.getString("content")));
                        itemModel.setReplierId(obj.getString("replierId"));
                        itemModel.setReplierName(obj.getString("replierName"));
                        itemModel.setReplierImg(obj.getString("replierImg"));
                        itemModel.setZanAmount(obj.getInt("zanAmount"));
                        // The question id comes from the questionID field rather than the
                        // response, so each answer is tagged with the question whose dialog is
                        // open.
                        itemModel.setQuestionId(questionID);// 问题 id
                        itemModel.setAnswerTime(obj.getString("time"));
                        itemModel.setZanFocus(obj.getBoolean("zanFocus"));
                        Log.e("返回的zanFocus：", Boolean.toString(itemModel.isZanFocus()));
                        answerArrayList.add(itemModel);
                        Log.e("json:", Integer.toString(answerArrayList.size()));
                    }

                    if (empty_answer.isShown()) {
                        empty_answer.setVisibility(View.GONE);
                    }

                    refresh_answer_list(answerArrayList);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("myerror:", "json error!");
            // A malformed body or missing key ends the answer refresh and takes back the page, as
            // a network failure does.
            request_failed(get_answer_list);
        }
    }

    //回答问题输入框校验
    private Boolean verify_answer_input() {
        String testStr = etAnswer.getText().toString().trim();
        Log.e("String长度：", Integer.toString(testStr.length()));
        Log.e("Utf8长度：", Integer.toString(testStr.length()));
        // Accepts 1 to 250 characters after trimming; for example 3 spaces trim to 0 and are
        // rejected, and a 251-character answer is rejected.
        if (testStr.length() < 1 || testStr.length() > 250) {
            etAnswer.setFocusable(true);
            etAnswer.requestFocus();
            MyToast.showCenterShort(getContext(), "回答不能为空或超过250字！");
            return false;
        }
        return true;
    }

    //上传回答
    private void upLoadAnswer(final String questionId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localpath = MyData.getUrlStr();
                final String urlInsertAnswer = localpath + "insert_user_answer.php";
                Log.e("insert answer api:", urlInsertAnswer);
                HashMap<String, String> map = new HashMap<String, String>();
                // The answer id is made on the client by MyIDUtils.rand and also used for the
                // local model below.
                map.put("answer_id", MyIDUtils.rand());
                map.put("question_id", questionId);
                map.put("replier_id", UserUtils.read_user_id_from_local(getContext()));
                map.put("content", FileUtils.stringToUtf8(etAnswer.getText().toString().trim()));
                map.put("iTime", FileUtils.getCurrentTime());
                HashMap<String, String> headerMap = SignUtils.return_map_by_sign(map, MyData.getSecretKey());
                //构建一条新的回复消息，用来添加到 Adapter中
                ItemModel_answer_tabwen answer_tem = new ItemModel_answer_tabwen();

                answer_tem.setId(headerMap.get("answer_id"));
                answer_tem.setReplierId(headerMap.get("replier_id"));
                answer_tem.setQuestionId(headerMap.get("question_id"));
                answer_tem.setReplierName(MyData.getUserName());
                answer_tem.setReplierImg(MyData.getUserIcon());
                answer_tem.setContent(FileUtils.utf8ToString(headerMap.get("content")));
                answer_tem.setAnswerTime(headerMap.get("iTime"));
                answer_tem.setZanAmount(0);
                answer_tem.setZanFocus(false);
                answerTmList.clear();
                answerTmList.add(answer_tem);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder build = new FormBody.Builder();
                for (String key : headerMap.keySet()) {//将请求头中的键值对添加到请求体构建中
                    build.add(key, headerMap.get(key));
                }
                FormBody body = build.build();

                Request.Builder builder = new Request.Builder();
                builder.url(urlInsertAnswer);
                builder.post(body);
                Request request = builder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {

                        String jsonStr = response.body().string();
                        Log.e("网络响应成功：", jsonStr);
                        Message msg = myHandler.obtainMessage();
                        msg.what = insert_answer;
                        msg.obj = jsonStr;
                        myHandler.sendMessage(msg);
                    } else {
                        Message msg = myHandler.obtainMessage();
                        msg.what = -1000;
                        // A failed answer upload sends only the error code without arg1, so only
                        // the toast appears and the typed answer stays in the field.
                        myHandler.sendEmptyMessage(-1000);//网络响应失败
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = myHandler.obtainMessage();
                    msg.what = -1001;
                    myHandler.sendEmptyMessage(-1001); //构建网络失败

                }
            }
        }).start();
    }

    //解析提交回答
    private void parse_insert_answer(Message msg) {
        try {
            String jsonStr = msg.obj.toString();
            JSONObject jsonObject = new JSONObject(jsonStr);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // Adds the new answer at the top and scrolls there; the answer counter used
                    // for paging is not changed.
                    dDataAdapter.getDataList().add(0, answerTmList.get(0));//将刚刚添加的回答
                    dDataAdapter.notifyItemInserted(0);//从第一个开始更新回答列表
                    dLRecyclerViewAdapter.notifyDataSetChanged();
                    dRecyclerView.scrollToPosition(0);//滚动到列表头部

                    if (empty_answer.isShown()) {
                        empty_answer.setVisibility(View.GONE);
                    }
                    // The input is cleared only after a "1" response, so after any other flag the
                    // typed answer stays for another try.
                    etAnswer.setText("");//清空输入的内容
                    // The question row under the dialog gets its answer count raised by one, e.g.
                    // 3 to 4, to match the new answer.
                    mDataAdapter.getDataList().get(mPostion).setAnswerNum(mDataAdapter.getDataList().get(mPostion).getAnswerNum() + 1);//对应问题的回答数量增加
                    mDataAdapter.notifyItemChanged(mPostion);//更新对应位置的条目
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                // A "-11" means the answer was saved but the count update failed, so only a toast
                // is shown and the list is left as is.
                case "-11"://回复上传成功，数量变更失败。
                    AppToast.makeToastCenter(getContext(), "回复上传成功，数量变更失败！");
                    break;
                case "-10":
                    MyToast.showCenterShort(getContext(), "回复数据失败！");
                    break;
                case "-198"://签名验证失败
                    show_login();//登录界面弹出
                    break;
                case "-100":
                    MyToast.showCenterShort(getContext(), "服务器端签名验证失败！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更新用户是否关注问题
    private void updateIsFocus(final Integer myPosition, final String questionId, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localpath = MyData.getUrlStr();
                final String urlIsFocus = localpath + "isfocus.php";
                Log.e("isfocus api:", urlIsFocus);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("question_id", questionId);
                map.put("focus_id", UserUtils.read_user_id_from_local(getContext()));
                // type is "1" to focus and "0" to unfocus, chosen by the focus button from the
                // item's current state.
                map.put("type", type);
                map.put("time", FileUtils.getCurrentTime());
                HashMap<String, String> headerMap = SignUtils.return_map_by_sign(map, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder build = new FormBody.Builder();
                for (String key : headerMap.keySet()) {//将请求头中的键值对添加到请求体构建中
                    build.add(key, headerMap.get(key));
                }
                FormBody body = build.build();
                Request.Builder builder = new Request.Builder();
                builder.url(urlIsFocus);
                builder.post(body);
                Request request = builder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String jsonStr = response.body().string();
                        Log.e("xxxx返回的json:", jsonStr);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // The question's list position is added to the response JSON, so
                            // parse_change_focus_state can update that row.
                            jsonObject.put("position", myPosition);
                            String json = jsonObject.toString();

                            Message msg = myHandler.obtainMessage();
                            msg.what = change_focus_state;
                            msg.obj = json;
                            myHandler.sendMessage(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-success status sends an empty message with code 0, and an
                        // IOException is only logged.
                        myHandler.sendEmptyMessage(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //点赞
    private void updateZan(final String answerID, final String replierID, final String answerTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localpath = MyData.getUrlStr();
                final String urlZan = localpath + "zan.php";
                Log.e("访问的IP：", urlZan);
                HashMap<String, String> map = new HashMap<String, String>();
                // The form carries answerId, replierId and iTime; on a non-success status or
                // IOException no message is sent.
                map.put("answerId", answerID);
                map.put("replierId", replierID);
                map.put("iTime", answerTime);
                HashMap<String, String> headerMap = SignUtils.return_map_by_sign(map, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder build = new FormBody.Builder();
                for (String key : headerMap.keySet()) {//将请求头中的键值对添加到请求体构建中
                    build.add(key, headerMap.get(key));
                }
                FormBody body = build.build();
                Request.Builder builder = new Request.Builder();
                builder.url(urlZan);
                builder.post(body);
                Request request = builder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String jsonStr = response.body().string();
                        Message msg = myHandler.obtainMessage();
                        msg.what = change_to_zan;
                        msg.obj = jsonStr;
                        myHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //取消点赞
    private void updateNoZan(final String answerID, final String replierID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localpath = MyData.getUrlStr();
                final String urlNoZan = localpath + "nozan.php";
                Log.e("访问的IP：", urlNoZan);
                HashMap<String, String> map = new HashMap<String, String>();
                // Like updateZan but without a time field; only a successful response reaches the
                // handler, under change_to_nozan.
                map.put("answerId", answerID);
                map.put("replierId", replierID);
                HashMap<String, String> headerMap = SignUtils.return_map_by_sign(map, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder build = new FormBody.Builder();
                for (String key : headerMap.keySet()) {//将请求头中的键值对添加到请求体构建中
                    build.add(key, headerMap.get(key));
                }
                FormBody body = build.build();
                Request.Builder builder = new Request.Builder();
                builder.url(urlNoZan);
                builder.post(body);
                Request request = builder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String jsonStr = response.body().string();
                        Log.e("取消点赞的数据消息：", jsonStr);
                        Message msg = myHandler.obtainMessage();
                        msg.what = change_to_nozan;
                        msg.obj = jsonStr;
                        myHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //解析返回的用户关注状态
    private void parse_change_focus_state(Message msg) {
        try {
            String jsonStr = msg.obj.toString();
            Log.e("返回的关注状态：", jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            String flag = jsonObject.getString("flag");
            // isfocus is read before the flag is checked, so the button text and color follow the
            // server's isfocus for any flag; a response without isfocus goes to the catch.
            Boolean isFocus = jsonObject.getBoolean("isfocus");
            TextView tvFocus = answerView.findViewById(R.id.tv_focus);
            if (isFocus) {//是否已关注了
                tvFocus.setText("已关注");
                tvFocus.setTextColor(Color.rgb(12, 12, 12));
                tvFocus.setBackgroundResource(R.drawable.ui_button_bg_gray);
            } else {
                tvFocus.setText("关注");
                tvFocus.setTextColor(Color.WHITE);
                tvFocus.setBackgroundResource(R.drawable.ui_button_bg_pink);
            }
            Integer position = jsonObject.getInt("position");
            switch (flag) {
                case "1":
                    // Only a "1" flag changes the list item, e.g. isfocus true makes the next tap
                    // on the button send type "0".
                    mDataAdapter.getDataList().get(position).setFocus(isFocus);//修改当前的关注标志
                    //问题信息的列表界面显示更新
                    mDataAdapter.notifyItemChanged(position);//当前位置
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-198"://签名没有通过
                    show_login();//登录界面弹出
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void parse_change_to_zan(Message msg) {
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    //点赞界面的修改
                    ImageView iv_good = answerView.findViewById(R.id.iv_good);
                    iv_good.setImageResource(R.drawable.ic_better_red_2);
                    MyAnimationUtils.scale(iv_good);
                    TextView tv_good_num = answerView.findViewById(R.id.tv_good_num);
                    break;
                case "-1":

                    break;
                case "-198"://签名未通过
                    show_login();//登录界面弹出
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parse_change_to_nozan(Message msg) {
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":    //点赞界面的修改
                    ImageView iv_good = answerView.findViewById(R.id.iv_good);
                    // Switches the iv_good found in answerView back to the gray image, with the
                    // same scale animation.
                    iv_good.setImageResource(R.drawable.ic_better_gray_1);
                    MyAnimationUtils.scale(iv_good);
                    TextView tv_good_num = answerView.findViewById(R.id.tv_good_num);
                    break;
                case "-1":

                    break;
                case "-198"://签名没有通过
                    show_login(); //弹出登录界面
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void inputDialog(String replierName, String questionId, int position) {
        View inputView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_answer_input, null);

        // Replaces the inputDialog field, which parse_insert_reply_for_answer dismisses after a
        // successful reply.
        inputDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        //获取窗体对象
        Window window = inputDialog.getWindow();
        //设置显示的位置
        window.setGravity(Gravity.CENTER);
        //设置弹出和消失的动画
        window.setWindowAnimations(R.style.Animation_myDialog);
        //填满屏幕
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置窗体的大小
        WindowManager.LayoutParams params = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // The dialog is 90% of screen width and 24% of height; on a 1080×1920 display that is 972
        // by 460 pixels after the int cast.
        params.width = (int) (dm.widthPixels * 0.9);
        params.height = (int) (dm.heightPixels * 0.24);
        window.setAttributes(params);
        //将自定义的dialog布局设置到dialog
        inputDialog.setContentView(inputView);
        inputDialog.show();

        TextView tv_title = inputView.findViewById(R.id.tv_title);
        // Shows "@" followed by the name of the person being replied to, the same prefix that is
        // put in front of the sent reply.
        tv_title.setText("@" + replierName);
        final EditText editText = inputView.findViewById(R.id.et_content);
        TextView tv_cancel = inputView.findViewById(R.id.tv_Cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });

        TextView tv_submit = inputView.findViewById(R.id.tv_Submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean verifyFlag = true;
                String reply = editText.getText().toString().trim();
                // The "@name：" prefix is added before the length check, so the 255-character limit
                // includes it. For example, the name "abc" adds 5 characters, leaving 250 for the
                // reply. The emptiness check reads the typed text, without the prefix.
                reply = "@" + replierName + "：" + reply;
                Log.e("内容的长度", Integer.toString(reply.length()));
                if (editText.getText().toString().trim().isEmpty()) {
                    verifyFlag = false;
                    MyToast.showCenterShort(getContext(), "回复内容不能为空");
                } else if (reply.length() > 255) {
                    verifyFlag = false;
                    MyToast.showCenterShort(getContext(), "回复内容不能超过255个字！");
                }
                if (verifyFlag) {
                    // The whole reply, prefix included, is passed through FileUtils.stringToUtf8
                    // here, and upLoad sends this string without changing it.
                    String content = FileUtils.stringToUtf8(reply);
                    Log.e("内容的长度", Integer.toString(content.length()));

                    upLoad(content, questionId, position);
                }
            }
        });
    }

    private void upLoad(final String content, final String questionId, final int position) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String localpath = MyData.getUrlStr();
                final String insert_reply_for_answer_api = localpath + "insert_reply_for_answer.php";
                HashMap<String, String> map = new HashMap<String, String>();
                // A reply is sent with the same fields as an answer, a new id from MyIDUtils.rand,
                // the question id, replier id, content and time, but to a different endpoint.
                map.put("answer_id", MyIDUtils.rand());
                map.put("question_id", questionId);
                // The user id is read with the application context rather than the fragment's
                // context.
                map.put("replier_id", UserUtils.read_user_id_from_local(getContext().getApplicationContext()));
                map.put("content", content);
                map.put("iTime", FileUtils.getCurrentTime());
                HashMap<String, String> headerMap = SignUtils.return_map_by_sign(map, MyData.getSecretKey());

                //构建一条新的回复消息，用来添加到 Adapter中
                ItemModel_answer_tabwen answer_tem = new ItemModel_answer_tabwen();

                answer_tem.setId(headerMap.get("answer_id"));
                answer_tem.setReplierId(headerMap.get("replier_id"));
                answer_tem.setQuestionId(headerMap.get("question_id"));
                answer_tem.setReplierName(MyData.getUserName());
                answer_tem.setReplierImg(MyData.getUserIcon());
                // The content is converted back with FileUtils.utf8ToString so the local row shows
                // the readable "@name：" text.
                answer_tem.setContent(FileUtils.utf8ToString(headerMap.get("content")));
                answer_tem.setAnswerTime(headerMap.get("iTime"));
                answer_tem.setZanAmount(0);
                answer_tem.setZanFocus(false);
                answerTmList.clear();
                answerTmList.add(answer_tem);


                OkHttpClient client = new OkHttpClient();
                FormBody.Builder build = new FormBody.Builder();
                for (String key : headerMap.keySet()) {//将请求头中的键值对添加到请求体构建中
                    build.add(key, headerMap.get(key));
                }
                FormBody body = build.build();
                Request.Builder builder = new Request.Builder();
                builder.url(insert_reply_for_answer_api);
                builder.post(body);
                Request request = builder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String jsonStr = response.body().string();
                        Log.e("返回的json：", jsonStr);

                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(jsonStr);                                               //添加一个position
                            // The tapped answer's position is added to the response so
                            // parse_insert_reply_for_answer knows where to insert the reply.
                            jsonObj.put("position", position);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the body is not valid JSON, the thread returns without sending
                            // any message.
                            return;
                        }

                        String json = jsonObj.toString();
                        Message msg = myHandler.obtainMessage();
                        msg.what = insert_reply_for_answer;
                        msg.obj = json;
                        myHandler.sendMessage(msg);

                    } else {
                        Message msg = myHandler.obtainMessage();
                        msg.what = -20;
                        myHandler.sendEmptyMessage(-20); //网络响应失败
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = myHandler.obtainMessage();
                    msg.what = -30;
                    myHandler.sendEmptyMessage(-30);//构建网络失败
                }
            }
        }).start();
    }

    private void parse_insert_reply_for_answer(Message msg) {
        String jsonStr = msg.obj.toString();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // The reply dialog is closed only on "1"; for other flags it stays open with
                    // the typed reply.
                    inputDialog.dismiss();                    //添加成功以后，取出postion
                    int position = jsonObject.getInt("position");
                    // Inserted one row below the answer it replies to; for example a reply to the
                    // answer at index 2 goes to index 3.
                    dDataAdapter.getDataList().add(position + 1, answerTmList.get(0));//将刚刚添加的回复，对应添加到相应位置
                    dDataAdapter.notifyDataSetChanged();
                    break;
                case "-198":
                    show_login();//登录界面弹出
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void parse_change_reply_zan_state(Message msg) {
        String jsonStr = msg.obj.toString();
        Log.e("解析前的json:", jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    int position = jsonObject.getInt("position");
                    Log.e("position:", Integer.toString(position));
                    // The server's zan_amount and is_zan replace the row's values instead of
                    // flipping them locally, so the row shows the server's state.
                    int zanAmount = jsonObject.getInt("zan_amount");
                    boolean is_zan = jsonObject.getBoolean("is_zan");
                    dDataAdapter.getDataList().get(position).setZanFocus(is_zan);//更新当前位置的点赞状态
                    dDataAdapter.getDataList().get(position).setZanAmount(zanAmount);//更新当前位置的点赞数量
                    // Only the changed row is rebound, e.g. position 4 with zan_amount 6 and
                    // is_zan true shows 6 zans in the zanned state.
                    dDataAdapter.notifyItemChanged(position);//更新当前位置的 视图
                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-99":
                    MyToast.showCenterShort(getContext(), "服务器执行异常失败！");
                    break;
                case "-100":
                    MyToast.showCenterShort(getContext(), "服务器验证签名失败！");
                    break;
                case "-198":
                    show_login();//登录界面弹出
                    break;
                case "-200":
                    MyToast.showCenterShort(getContext(), "服务器端时间戳验证失败！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed response or missing key shows the JSON error toast through MyHandler's
            // -2003 case.
            myHandler.sendEmptyMessage(-2003); //建立Json对象失败
        }
    }

}
