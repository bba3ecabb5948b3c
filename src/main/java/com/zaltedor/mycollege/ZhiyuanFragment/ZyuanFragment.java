/*
 * Shows a college-application screen. On start it asks a server for the signed-in user's subject
 * category, and only once that reply arrives does it reveal the content area, wire the three
 * action buttons and start the paged announcement list. Every server call runs on a new thread
 * that posts a signed form with OkHttp (one call posts JSON instead) and hands the reply or a
 * failure code to MyHandler, which dispatches on the message's what code to a parse method on the
 * main thread. Those parse methods write into dialogs and adapters whose roots and lists were
 * stored in fields when the dialog was opened, so each dialog is built before its reply is
 * handled. Two paged lists share one pattern: reset a page counter, request page one, ask for the
 * next page on load-more while the counter is below the server's page total, and step the counter
 * back when a page fails.
 */
package com.zaltedor.mycollege.ZhiyuanFragment;

import MyTools.DividerItemDecoration;
import MyTools.FileUtils;
import MyTools.MyToast;
import MyTools.SignUtils;
import MyTools.UserUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.FindCollegeByPlanIdActivity;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi.FindCollegeByConditionActivity;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi.ScoreLineAdapter;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi.ScoreLine_zhiyuan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lrvUtils.AppToast;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZyuanFragment extends Fragment {
    /**
     * Root of the fragment layout, set in onCreateView before getUserType starts; the parse
     * methods look up the title, the progress bar and the content area through it, so it must
     * exist before the first reply is handled.
     */
    private View view;
    /**
     * Year picked in inputDialog's spinner. While the placeholder entry is selected it holds the
     * placeholder's text, which submit rejects, and onNothingSelected sets it back to an empty
     * string.
     */
    private String year0="";
    /**
     * Both are set to false right before each query activity is started and are passed to it as
     * extras.
     */
    private boolean isPi, isSheng;

    private Dialog pDialog = null;
    private Dialog caseListDialog = null;
    private View caseListRoot;

    /**
     * Adapter of the case-list dialog; it is rebuilt on every open of that dialog and reads mList
     * directly.
     */
    private CaseListAdapter mAdapter = null;
    private RecyclerView mrv = null;
    /**
     * Backs the case-list RecyclerView. parse_get_case_list refills it in place, and the drag,
     * swipe and empty-case reply paths edit it by index, so the adapter must keep holding this
     * same list object for those edits to show.
     */
    private final List<ItemModel_caseList> mList = new ArrayList<>();

    private View showListRoot = null;
    private Dialog showListDialog = null;
    private RecyclerView listRv = null;
    private ShowAdapter sAdapter = null;
    /**
     * Rows of the case currently open in showCaseListDialog. The field is final and handed to
     * ShowAdapter, so it is cleared and refilled rather than replaced, and the close button
     * renumbers and uploads exactly what it holds.
     */
    private final List<CaseListDetail> sList = new ArrayList<>();
    /**
     * Becomes true once a row of the open case is dragged or swiped; the close button sends
     * nothing to the server while it is false, and showCaseListDialog resets it on every open.
     */
    private boolean isChange = false;

    /**
     * Passed to refreshComplete after each page of either LRecyclerView list, including after a
     * failed page, to end the footer's loading state.
     */
    private static final int REQUEST_COUNT = 20;
    /**
     * Message what codes, one per request type. Each worker thread posts its reply under its own
     * code, and the paged and category requests also put their code in arg1 of a failure message
     * so end_failed_request knows which request to roll back.
     */
    private static final int delete_case_list = 1008;
    private static final int get_case_list = 1007;
    private static final int get_case_list_content = 1009;
    private static final int update_case_list = 1010;
    private static final int delete_empty_case_list = 1011;
    private static final int update_user_score = 1012;
    private static final int get_user_score_and_position = 1013;
    private static final int get_search_result = 1014;


    private static final int get_content = 1004;
    /**
     * Sent as the pagesize field with every announcement page request.
     */
    private static final int cPageSize = 20;   // 只有一处修改就够了
    private static final int TOTAL_COUNTER = 75;    // 总共75条消息
    /**
     * Last announcement page asked for. It is static, so it is shared by every instance of this
     * fragment class. It is raised before each request and lowered when that request fails: after
     * page 2 fails it is back at 1, and the next load asks for 2 again.
     */
    private static int cPage = 0;
    /**
     * Page total from the last successful announcement reply, or 0 after an empty one; load-more
     * stops asking once cPage is no longer below it.
     */
    private static int cPageTotal;
    /**
     * Running count of announcement rows added since contentFirstLoadData last reset it.
     */
    private static int cCurrentCounter;
    private LRecyclerView cLRView = null;
    /** The announcement list's footer retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener cNetWorkErrorListener;
    private CaseContentAdapter cAdapter = null;
    private LRecyclerViewAdapter clRecyclerViewAdapter = null;

    private static final int get_score_line = 1003;    // 获取分数线
    /**
     * The three years from getYear, filled in set_list. Index 0 to 2 match the header's first to
     * third entries and are passed as the year to dataListDialog.
     */
    private List<String> yearList = new ArrayList<>();

    /**
     * Display label of the category, mapped from userType's code. It goes into titles and into the
     * information, query and search requests. It is static and keeps its old value, initially
     * empty, when the code is neither 0 nor 1.
     */
    private static String USERTYPE = "";
    private static final int set_user_type = 1001;      // 设置用户类型
    private static final int get_user_type = 1002;      // 获取用户类型

    /**
     * Raw category code from the server reply; it is passed to dataListDialog, which maps 0 and 1
     * to labels itself.
     */
    private static String userType;

    /**
     * 招生数据列表
     */
    private View dataListDialogRoot = null;
    private Dialog dataListDialog = null;

    /**
     * 分数线Form
     */
    private View scoreLineDialogRoot = null;
    private Dialog scoreLineDialog = null;

    /**
     * 数据列表 Form
     */
    private View informationDialogRoot = null;
    private Dialog informationDialog = null;
    private LRecyclerView informationRecyclerView = null;
    private InformationAdapter informationAdapter = null;
    private LRecyclerViewAdapter iViewAdapter = null;

    /**
     * Paging state of the information dialog. Like the announcement counters these are static, and
     * firstLoadData resets them every time the dialog opens.
     */
    private static int iCurrentCounter;
    private static int iPageTotal;
    private static int iCurrentPage;
    private static final int get_zhaosheng_info = 1006;

    /**
     * 用户输入信息dialog
     */
    private Dialog input_score_position_dialog;
    private View input_score_position_dialog_root;

    /**
     * 公告Form
     */
    private View noticeRoot = null;
    private Dialog noticeDialog = null;
    private static final int get_notice_content = 1005;

    /**
     * True when the user may enter a score. It is set when no score is stored or when the stored
     * one was written on another day, and cleared after a successful update.
     */
    private Boolean is_update = false;
    /**
     * Gates both ai_search_dialog buttons until a score reply with flag 1 or 0 has arrived. Only
     * those two branches set it, and nothing in this class sets it back to false.
     */
    private Boolean is_ready_read_score = false;

    /**
     * Score and rank from the server. A value of 0 means none is known, and the search button
     * refuses to start while either one is 0.
     */
    private int user_score = 0;
    private int user_position = 0;

    private Dialog ai_dialog;
    private View ai_dialog_root;

    private Dialog score_dialog;
    private View score_dialog_root;

    private Dialog search_result_dialog;
    private View search_result_dialog_root;


    /**
     * Created in onCreateView on the main thread, so it is bound to the main looper and the parse
     * methods it calls may update views directly.
     */
    private MyHandler myHandler; // 内部类handler

    public ZyuanFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.frag_zhiyuan, container, false);
        // The handler must exist before getUserType starts its thread, because that thread posts
        // its reply through this field.
        myHandler = new MyHandler();

        getUserType();  // 从服务器获取用户信息，成功之后，隐藏进度圈，否则可能出现提示增加或者login Activity
        return this.view;
    }

    /**
     * 展示公告内容Form
     */
    private void showNoticeDialog(String id, String title) {
        // A new dialog and root are made on every call. noticeRoot is stored before showContent
        // starts, so the reply, handled later on the main thread, finds tv_content in this
        // dialog's view.
        this.noticeRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notice, null);

        this.noticeDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = this.noticeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Bottom-anchored sheet as wide as the screen and 80 percent of its height. On a display
        // 2000 pixels tall lp.height is (int)(2000 * 0.8) = 1600; the other sheets below follow
        // the same pattern with their own ratios.
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        lp.width = dm.widthPixels;
        lp.height = (int) (dm.heightPixels * 0.8);
        window.setAttributes(lp);

        this.noticeDialog.setContentView(this.noticeRoot);
        this.noticeDialog.show();

        TextView titleTv = this.noticeRoot.findViewById(R.id.tv_title);
        titleTv.setText(title);

        this.showContent(id);

        ImageButton close = this.noticeRoot.findViewById(R.id.ib_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
    }

    /**
     * 从服务器获取公告内容
     *
     * @param id 唯一ID
     */
    private void showContent(final String id) {
        // The blocking call.execute runs on this worker thread; only the Message crosses back to
        // the main thread, so nothing here touches a view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "show_content.php";
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", id);
                // 加上几个必须的参数
                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                // Each entry of the signed map, including the fields return_map_by_sign added,
                // becomes one form field of the POST body.
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("返回的json：", json);

                        Message message = myHandler.obtainMessage();
                        message.what = get_notice_content;
                        message.obj = json;
                        myHandler.sendMessage(message);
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
     * 开始刷新数据
     */
    private void contentFirstLoadData() {
        // Order matters: the counters go to 0 and the adapter is emptied before requestContentData
        // raises cPage to 1, so the first request asks for page 1 and its rows land in an empty
        // list.
        cCurrentCounter = 0;
        cPage = 0;
        cAdapter.clear();
        clRecyclerViewAdapter.notifyDataSetChanged();
        requestContentData();
    }

    /**
     * 从服务器端读取数据
     * 刷新完之ui后会调用refreshComplete()
     */
    private void requestContentData() {
        // Pre-increment: cPage is raised before it is passed, so the value sent is the new page
        // number, and a later failure lowers it back.
        getContentData(++cPage, cPageSize);
    }

    /**
     * 从服务器获取数据内容
     *
     * @param cPage    当前页数
     * @param pageSize 每页多少条记录
     */
    private void getContentData(final int cPage, final int pageSize) {
        // The cPage parameter hides the static field of the same name; the thread sends the value
        // captured at call time even if the field changes before the request is built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "get_content.php";
                Log.e("get_content api:", url);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("page", Integer.toString(cPage));
                hashMap.put("pagesize", Integer.toString(pageSize));
                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("get_content返回的json：", json);

                        Message message = myHandler.obtainMessage();
                        message.what = get_content;
                        message.obj = json;
                        myHandler.sendMessage(message);
                    } else {
                        // Failures carry get_content in arg1 so that end_failed_request can step
                        // cPage back and end the footer's loading state.
                        myHandler.obtainMessage(-1000, get_content, 0).sendToTarget();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.obtainMessage(-1001, get_content, 0).sendToTarget();
                }
            }
        }).start();

    }

    /**
     * 展示招生数据列表
     *
     * @param year 年份
     * @param type 类型
     */
    private void dataListDialog(final String year, final String type) {
        // type is the raw category code. Only 0 and 1 get a label; any other value leaves typeName
        // empty in every title built below.
        String typeName = "";
        if (type.equals("0")) {
            typeName = "文史类";
        } else if (type.equals("1")) {
            typeName = "理工类";
        }

        this.dataListDialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_datalist, null);

        this.dataListDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = this.dataListDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        lp.width = dm.widthPixels;
        lp.height = (int) (dm.heightPixels * 0.8);
        window.setAttributes(lp);

        this.dataListDialog.setContentView(this.dataListDialogRoot);
        this.dataListDialog.show();

        TextView title = this.dataListDialogRoot.findViewById(R.id.tv_title);
        String titleText = "陕西省" + year + typeName + "招生信息";
        title.setText(titleText);

        ImageButton close = this.dataListDialogRoot.findViewById(R.id.ib_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataListDialog.dismiss();
            }
        });

        // 分数线表格部分
        TextView scoreLineTextView = this.dataListDialogRoot.findViewById(R.id.scoreLine);
        String scoreLine = year + "年" + typeName + "录取分数线";
        scoreLineTextView.setText(scoreLine);

        TextView firstBatch = this.dataListDialogRoot.findViewById(R.id.firstBatch);
        String firstBatchText = year + "年" + typeName + "本科一批招生录取信息表";
        firstBatch.setText(firstBatchText);

        TextView secondBatch = this.dataListDialogRoot.findViewById(R.id.secondBatch);
        String secondBatchText = year + "年" + typeName + "本科二批招生录取信息表";
        secondBatch.setText(secondBatchText);

        TextView thirdBatch = this.dataListDialogRoot.findViewById(R.id.thirdBatch);
        String thirdBatchText = year + "年" + typeName + "本科三批招生录取信息表";
        thirdBatch.setText(thirdBatchText);

        TextView fourthBatch = this.dataListDialogRoot.findViewById(R.id.fourthBatch);
        String fourthBatchText = year + "年" + typeName + "高职（专科）招生录取信息表";
        fourthBatch.setText(fourthBatchText);

        // 点击部分
        View scoreForm = this.dataListDialogRoot.findViewById(R.id.scoreForm);
        // Each entry opens a second dialog over this one with the same year and code. The batch
        // labels passed below are sent unchanged to the server as the batch field.
        scoreForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreLineDialog(year, type);
            }
        });

        View first = this.dataListDialogRoot.findViewById(R.id.first);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informationDialog(year, type, "本科一批");
            }
        });

        View second = this.dataListDialogRoot.findViewById(R.id.second);
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informationDialog(year, type, "本科二批");
            }
        });

        View third = this.dataListDialogRoot.findViewById(R.id.third);
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informationDialog(year, type, "本科三批");
            }
        });

        View fourth = this.dataListDialogRoot.findViewById(R.id.fourth);
        fourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informationDialog(year, type, "高职（专科）");
            }
        });
    }

    /**
     * 展示信息列表
     *
     * @param year  年份
     * @param type  类型
     * @param batch 批次
     */
    private void informationDialog(final String year, final String type, final String batch) {
        // Builds a new adapter and LRecyclerView wrapper on every open and then loads page 1. The
        // information fields are overwritten here, so replies are drawn into the most recently
        // opened table.
        this.informationDialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_information, null);

        this.informationDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = this.informationDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        lp.width = dm.widthPixels;
        // Unlike the other bottom sheets this one takes the full screen height.
        lp.height = dm.heightPixels;
        window.setAttributes(lp);

        this.informationDialog.setContentView(this.informationDialogRoot);
        this.informationDialog.show();

        TextView textView = this.informationDialogRoot.findViewById(R.id.tv_title);
        // The title and the requests below use USERTYPE, the label, not the type code this method
        // received.
        String text = year + "年" + USERTYPE + batch + "录取表";
        textView.setText(text);

        ImageButton close = this.informationDialogRoot.findViewById(R.id.ib_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informationDialog.dismiss();
            }
        });

        this.informationRecyclerView = this.informationDialogRoot.findViewById(R.id.lrv_information);
        this.informationAdapter = new InformationAdapter(getContext());
        this.iViewAdapter = new LRecyclerViewAdapter(informationAdapter);
        this.informationRecyclerView.setAdapter(this.iViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        this.informationRecyclerView.setHasFixedSize(true);
        this.informationRecyclerView.addItemDecoration(divider);
        this.informationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        this.informationRecyclerView.setRefreshProgressStyle(23); // 头部刷新所显示的样式
        this.informationRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        this.informationRecyclerView.setLoadingMoreProgressStyle(22); // 底部加载所显示的样式
        this.informationRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        this.informationRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        this.informationRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

        // Only load-more paging is enabled; pulling down does not reload this list.
        this.informationRecyclerView.setLoadMoreEnabled(true);
        this.informationRecyclerView.setPullRefreshEnabled(false);

        // Page 1 is requested before the load-more listener is attached. Its reply is a later
        // main-thread message, so it cannot be handled before the listener setup below has
        // finished.
        this.firstLoadData(year, USERTYPE, batch);

        this.informationRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("Page:", Integer.toString(iCurrentPage));
                Log.e("PageTotal:", Integer.toString(iPageTotal));
                // Example: after page 1 with iPageTotal 3, the next two load-mores ask for pages 2
                // and 3, and the one after that finds 3 < 3 false and shows the no-more footer.
                if (iCurrentPage < iPageTotal) {
                    requestData(year, USERTYPE, batch);
                } else {
                    informationRecyclerView.setNoMore(true);
                }
            }
        });

        this.iViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 获取数据
                String collegeId = informationAdapter.getDataList().get(position).getCollegeId();
                String collegeName = informationAdapter.getDataList().get(position).getCollegeName();
                // 进行跳转
                Intent intent = new Intent(getContext(), FindCollegeByPlanIdActivity.class);
                // The college id is passed under planId, the same key the case detail list uses
                // for its row id when it opens this activity.
                intent.putExtra("planId", collegeId);
                intent.putExtra("collegeName", collegeName);
                startActivity(intent);
            }
        });
        this.informationRecyclerView.refresh();
    }

    // 加载数据
    private void firstLoadData(final String year, final String type, final String batch) {
        // Clears the rows and resets the static page and count before requestData raises the page
        // to 1, so every open starts from page 1 with an empty table.
        this.informationAdapter.clear();
        this.iViewAdapter.notifyDataSetChanged();
        iCurrentCounter = 0;
        iCurrentPage = 0;
        requestData(year, type, batch);
    }

    /**
     * 请求下一页数据
     */
    private void requestData(final String year, final String type, final String batch) {
        // Pre-increments iCurrentPage, so the first call after firstLoadData sends page 1, and
        // end_failed_request lowers it again if that page fails.
        getInformationData(++iCurrentPage, year, type, batch);
    }

    /**
     * 从服务器获取具体数据
     *
     * @param page 页码
     */
    private void getInformationData(final int page, final String year, final String type, final String batch) {
        // Sends page, year, the category label and the batch label. Unlike the announcement
        // request, no page size is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "get_information.php";
                Log.e("get_information api:", url);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("page", Integer.toString(page));
                hashMap.put("year", year);
                hashMap.put("type", type);
                hashMap.put("batch", batch);
                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("get_information json：", json);

                        Message message = myHandler.obtainMessage();
                        message.what = get_zhaosheng_info;
                        message.obj = json;
                        myHandler.sendMessage(message);
                    } else {
                        // Failures carry get_zhaosheng_info in arg1 so that end_failed_request
                        // steps iCurrentPage back and ends the footer's loading.
                        myHandler.obtainMessage(-1000, get_zhaosheng_info, 0).sendToTarget();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.obtainMessage(-1001, get_zhaosheng_info, 0).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 展示分数线Dialog
     *
     * @param year 年份
     * @param type 类别
     */
    private void scoreLineDialog(final String year, final String type) {
        // Maps the code to its label and sends that label, not the code, as the type of the
        // score-line request.
        String typeName = "";
        if (type.equals("0")) {
            typeName = "文史类";
        } else if (type.equals("1")) {
            typeName = "理工类";
        }
        // scoreLineDialogRoot is set before getListData is called, because parse_get_score_line
        // finds the list view through this field when the reply arrives.
        this.scoreLineDialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_scoreline_zhiyuan, null);

        this.scoreLineDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = this.scoreLineDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        lp.width = dm.widthPixels;
        lp.height = (int) (dm.heightPixels * 0.8);
        window.setAttributes(lp);

        this.scoreLineDialog.setContentView(this.scoreLineDialogRoot);
        this.scoreLineDialog.show();

        TextView title = this.scoreLineDialogRoot.findViewById(R.id.tv_title);
        String titleText = year + "年陕西省" + typeName + "录取分数线";
        title.setText(titleText);

        ImageButton close = this.scoreLineDialogRoot.findViewById(R.id.ib_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreLineDialog.dismiss();
            }
        });

        getListData(year, typeName);
    }

    /**
     * Calendar.MONTH counts from 0, so month++ gives 1 to 12. From September (month 9) on, the
     * list starts at the current year Y: Y, Y-1, Y-2. Through August it starts one year earlier:
     * Y-1, Y-2, Y-3. Both branches return three entries, newest first.
     */
    private List<String> getYear() {
        List<String> years = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        month++;
        if (month > 8) {
            for (int i = 0; i < 3; i++) {
                years.add(Integer.toString(year - i));
            }
        } else {
            for (int i = 1; i <= 3; i++) {
                years.add(Integer.toString(year - i));
            }
        }
        return years;
    }

    /**
     * 展示输入框和list参数
     */
    private void caseListDialog() {
        // The fetch starts before the adapter exists. This still works because the reply is a
        // handler message that runs on the main thread only after this method returns, by which
        // time mAdapter is set.
        this.caseListRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_caselist, null);

        this.caseListDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = this.caseListDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        lp.width = dm.widthPixels;
        lp.height = (int) (dm.heightPixels * 0.8);
        window.setAttributes(lp);

        this.caseListDialog.setContentView(this.caseListRoot);
        this.caseListDialog.show();

        ImageButton close = this.caseListRoot.findViewById(R.id.ib_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caseListDialog.dismiss();
            }
        });

        this.loadCaseData();
        this.mrv = this.caseListRoot.findViewById(R.id.lv_caseList);
        this.mrv.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mrv.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        this.mrv.setHasFixedSize(true);
        // The adapter receives mList itself, so the index edits made to mList below, followed by a
        // notify call, show up in the list.
        this.mAdapter = new CaseListAdapter(this.mList);
        this.mrv.setAdapter(this.mAdapter);

        this.mAdapter.setOnItemClickListener(new CaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String id = mList.get(position).getCaseId();
                String name = mList.get(position).getCaseName();
                showCaseListDialog(id, name, position);
            }
        });

        // Dragging up or down reorders only the local list; no request saves the new order of case
        // lists. A swipe in either direction deletes the whole case list.
        ItemTouchHelper.Callback call = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlag = ItemTouchHelper.START | ItemTouchHelper.END;
                return makeMovementFlags(dragFlag, swipeFlag);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves between rows of different view types are refused, so a row is never
                // dropped into a slot of another type.
                if (viewHolder.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                // notifyItemMoved and the swap keep adapter and list in step; a long drag arrives
                // as several such calls, each swapping the two positions it names.
                mAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                Collections.swap(mList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // The delete request is sent and the row removed at once, without waiting for the
                // reply; parse_delete_case_list never puts the row back, whatever flag the server
                // returns.
                int position = viewHolder.getAdapterPosition();
                String id = mList.get(position).getCaseId();
                // The id is read before mList.remove, which shifts every later row down by one.
                delete_case_table(id);
                mList.remove(position);
                mAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return true;
            }

            // A long press starts a drag; together with canDropOver returning true, any row may be
            // dropped over any other row of the same view type.
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(call);
        itemTouchHelper.attachToRecyclerView(this.mrv);
    }

    /**
     * position is the case's index in mList when it was opened. It travels through the delete
     * request and back in the reply so that exactly that row can be dropped from the case list.
     */
    private void showCaseListDialog(final String caseid, String caseName, final int position) {
        this.showListRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_showlist, null);

        this.showListDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        // Not cancelable, so Back and outside taps cannot close it; closing goes through ib_close,
        // which is where unsaved edits are sent.
        this.showListDialog.setCancelable(false);
        Window window = this.showListDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Full width and 90 percent of the screen height, taller than the case-list sheet beneath
        // it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (dm.heightPixels * 0.9);
        window.setAttributes(lp);

        this.showListDialog.setContentView(this.showListRoot);
        this.showListDialog.show();
        // Reset on each open; only a drag or a swipe below sets it.
        this.isChange = false;

        TextView top = this.showListRoot.findViewById(R.id.tv_title);
        top.setText(caseName);

        ImageButton close = this.showListRoot.findViewById(R.id.ib_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: three rows with serials 1, 2, 3 where the third was dragged to the top
                // are renumbered 1, 2, 3 in the new order, so the dragged row now carries serial
                // 1; then the whole list is sent and the dialog closes without waiting for the
                // reply.
                if (isChange) {
                    if (sList.size() > 0) {
                        for (int k = 0; k < sList.size(); k++) {
                            sList.get(k).setSerial(Integer.toString(k + 1));
                        }
                        updateCaseList(caseid, sList);
                        showListDialog.dismiss();
                    } else {
                        // Every row was swiped away, so the case itself is deleted instead of
                        // being saved empty, and the dialog closes without waiting for the reply.
                        delete_empty_case_list(caseid, position);
                        showListDialog.dismiss();
                    }
                } else {
                    showListDialog.dismiss();
                }
            }
        });

        // Same order as in caseListDialog: sAdapter and showListRoot are set before the reply is
        // handled. The previous case's rows are dropped first.
        this.sList.clear();
        this.loadShowList(caseid);
        this.listRv = this.showListRoot.findViewById(R.id.lv_showList);
        this.listRv.setLayoutManager(new LinearLayoutManager(getContext()));
        this.listRv.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        this.listRv.setHasFixedSize(true);
        this.sAdapter = new ShowAdapter(this.sList);
        this.listRv.setAdapter(sAdapter);

        this.sAdapter.setOnItemClickListener(new ShowAdapter.SetOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row id is passed as planId, like the college id in the information list.
                String id = sList.get(position).getId();
                String collegeName = sList.get(position).getCollegeName();
                Intent intent = new Intent(getContext(), FindCollegeByPlanIdActivity.class);
                intent.putExtra("planId", id);
                intent.putExtra("collegeName", collegeName);
                startActivity(intent);
            }
        });

        ItemTouchHelper.Callback call = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlag = ItemTouchHelper.START | ItemTouchHelper.END;
                return makeMovementFlags(dragFlag, swipeFlag);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if (viewHolder.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                // Same swap as in the case list, but it also marks the case changed so that
                // closing saves the new order.
                sAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                Collections.swap(sList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                isChange = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // Removes the row only locally; the server learns of it when the close button
                // sends the remaining rows. The count label is refreshed from the adapter after
                // the removal.
                int position = viewHolder.getAdapterPosition();
                String id = sList.get(position).getId();
                sList.remove(position);
                sAdapter.notifyItemRemoved(position);
                TextView topText = showListRoot.findViewById(R.id.tv_top);
                topText.setText(Integer.toString(sAdapter.getItemCount()));
                isChange = true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(call);
        itemTouchHelper.attachToRecyclerView(this.listRv);
    }

    /**
     * The reply JSON gets a position field added on this thread before posting, so
     * parse_delete_empty_case_list knows which mList row to drop. If the reply is not JSON the
     * text is posted unchanged and the parse method then catches the same parse error.
     */
    private void delete_empty_case_list(final String caseid, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "delete_empty_case_list.php";
                Log.e("delete_case_list api", url);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("caseid", caseid);
                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("返回的json：", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject.put("position", position);
                            json = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Message message = myHandler.obtainMessage();
                        message.what = delete_empty_case_list;
                        message.obj = json;
                        myHandler.sendMessage(message);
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
     * The sign covers only caseid, itime, oncestr and timestamp; the data array is added to the
     * JSON after signing, and the whole object is posted as a JSON body, not as a form.
     */
    private void updateCaseList(final String caseId, final List<CaseListDetail> sList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "update_case_list.php";
                Log.e("update_case_list api:", url);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("caseid", caseId);
                hashMap.put("itime", FileUtils.getCurrentTime());
                hashMap.put("oncestr", SignUtils.getOnceStr());
                hashMap.put("timestamp", SignUtils.getTimeStamp());
                // getSign reads the map as it stands, so the four fields must be put before this
                // call, and the sign field itself is not part of what is signed.
                hashMap.put("sign", SignUtils.getSign(hashMap, MyData.getSecretKey()));
                JSONObject jsonObject = new JSONObject();
                for (String key : hashMap.keySet()) {
                    try {
                        jsonObject.put(key, hashMap.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONArray jsonArray = new JSONArray();
                // Each row becomes an object with noid, id and collegeName at its list index; noid
                // is the serial the close button has just renumbered.
                for (int i = 0; i < sList.size(); i++) {
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("noid", sList.get(i).getSerial());
                        jsonObject2.put("id", sList.get(i).getId());
                        jsonObject2.put("collegeName", sList.get(i).getCollegeName());
                        jsonArray.put(i, jsonObject2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    jsonObject.put("data", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("测试上传的Json：", jsonObject.toString());
                OkHttpClient client = new OkHttpClient();
                // The body is sent with a UTF-8 JSON media type, unlike every other request here,
                // which sends form fields.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("返回的json：", json);

                        Message message = myHandler.obtainMessage();
                        message.what = update_case_list;
                        message.obj = json;
                        myHandler.sendMessage(message);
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

    private void loadShowList(String caseid) {
        getShowList(caseid);
    }

    /**
     * Fetches the rows of one case. Failures post -20 or -30 with no arg1, so they only reach
     * MyHandler's default branch.
     */
    private void getShowList(final String caseid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "get_case_list_content.php";
                Log.e("case_list_content api:", url);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("caseid", caseid);
                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("返回的json：", json);

                        Message message = myHandler.obtainMessage();
                        message.what = get_case_list_content;
                        message.obj = json;
                        myHandler.sendMessage(message);
                    } else {
                        myHandler.sendEmptyMessage(-20);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-30);
                }
            }
        }).start();
    }

    /**
     * 删除志愿表
     *
     * @param id 志愿表ID
     */
    private void delete_case_table(final String id) {
        // Deletes a whole case list by its id; it is called from the case list's swipe, after
        // which the row is already gone locally.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "delete_case_list.php";
                Log.e("delete_case_list api:", url);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("caseid", id);
                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("返回的json：", json);

                        Message message = myHandler.obtainMessage();
                        message.what = delete_case_list;
                        message.obj = json;
                        myHandler.sendMessage(message);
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
     * 读取志愿单，显示在RecyclerView中
     */
    private void loadCaseData() {
        getCaseListData();
    }

    /**
     * 读取服务器的志愿表
     */
    private void getCaseListData() {
        // Lists the case lists of the user id read from local storage; a reply with flag 1
        // replaces mList entirely.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "get_case_list.php";
                Log.e("get_case_list api:", url);
                HashMap<String, String> hashMap = new HashMap<>();
                // getContext is called on the worker thread to read the stored user id before the
                // request is signed.
                hashMap.put("uid", UserUtils.read_user_id_from_local(getContext()));
                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                // 表单建造器，信息存储于表单
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("get_case_list json：", json);

                        Message message = myHandler.obtainMessage();
                        message.what = get_case_list;
                        message.obj = json;
                        myHandler.sendMessage(message);
                    } else {
                        myHandler.sendEmptyMessage(-1000);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-30);
                }
            }
        }).start();
    }

    /**
     * 接收到点击志愿单按钮，显示选择对话框
     */
    private void chooseDialog() {
        // Offers rank or score entry; index 0 opens inputDialog in rank mode and index 1 in score
        // mode, and the negative button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String[] array = new String[]{"输入高考位次", "输入高考分数"};
        builder.setNegativeButton("取消", null);
        builder.setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 根据位次
                        inputDialog(0);
                        break;
                    case 1:
                        // 根据分数
                        inputDialog(1);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * type 0 takes a rank and 1 a score; the same text field serves both, and only score mode
     * checks the 750 limit.
     */
    private void inputDialog(int type) {
        final Integer myType = type;
        View myDialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.input_dialog, null);
        Dialog inputDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = inputDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Centered, 80 percent of the screen width and 30 percent of its height.
        lp.width = (int) (dm.widthPixels * 0.8);
        lp.height = (int) (dm.heightPixels * 0.3);
        window.setAttributes(lp);

        inputDialog.setContentView(myDialogRoot);
        inputDialog.show();

        TextView title = myDialogRoot.findViewById(R.id.tv_title);
        final TextView position = myDialogRoot.findViewById(R.id.et_myPosition);
        switch (myType) {
            case 0:
                title.setText("位次的准确度更高");
                break;
            case 1:
                title.setText("分数将计算为参考年度的分数");
                position.setHint("输入高考分数");
                break;
        }

        final Spinner spinner = myDialogRoot.findViewById(R.id.sp_choose);
        // The last entry added is a placeholder. getCount reports one item fewer, so the dropdown
        // lists only the years while the spinner can still be set to the hidden last index.
        // Example: three years plus the placeholder make 4 items, getCount returns 3, and
        // setSelection(3) shows the placeholder.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // position == getCount() is the hidden placeholder; it is drawn as a hint with
                // empty text at size 14, so it looks like a prompt rather than a choice.
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(14);
                }
                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(getYear());
        adapter.add("参考年度");
        spinner.setAdapter(adapter);
        // Starts on the placeholder, so year0 holds the placeholder text once the spinner reports
        // that selection, until a real year is picked.
        spinner.setSelection(adapter.getCount());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                year0 = adapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                year0 = "";
            }
        });

        TextView cancel = myDialogRoot.findViewById(R.id.tv_Cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });

        TextView submit = myDialogRoot.findViewById(R.id.tv_Submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // st is the rank or the score, depending on myType.
                String st = position.getText().toString();
                if (st.length() < 1) {
                    AppToast.makeToastCenter(getContext(), "输入内容不能为空！");
                    return;
                }
                // Only score mode parses the text and caps it at 750; rank mode passes the text as
                // typed.
                if (myType == 1) {
                    int score = Integer.parseInt(st);
                    if (score > 750) {
                        AppToast.makeToastCenter(getContext(), "输入的分数不能大于750！");
                        return;
                    }
                }
                // Rejects the placeholder that the spinner shows by default.
                if (year0.equals("参考年度")) {
                    AppToast.makeToastCenter(getContext(), "参考年度不能为空！");
                    return;
                }
                inputDialog.dismiss();
                isPi = false;
                isSheng = false;
                // 按位次或分数查询
                Intent intent = new Intent(getContext(), FindCollegeByConditionActivity.class);
                intent.putExtra("position", st);
                intent.putExtra("year", year0);
                intent.putExtra("type", USERTYPE);
                // type0 carries the mode, 0 for rank and 1 for score, since position holds either
                // one.
                intent.putExtra("type0", type);
                intent.putExtra("isPi", isPi);
                intent.putExtra("isSheng", isSheng);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取分数线
     *
     * @param year 年份
     * @param type 类别(理工、文史)
     */
    private void getListData(final String year, final String type) {
        // type here is the label from scoreLineDialog. Any Exception, not only an IOException, is
        // reported as -1001.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "find_scoreline.php";
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("year", year);
                hashMap.put("type", type);
                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("分数线 Json:", json);

                        Message message = myHandler.obtainMessage();
                        message.what = get_score_line;
                        message.obj = json;
                        myHandler.sendMessage(message);
                    } else {
                        myHandler.sendEmptyMessage(-1000);
                    }
                } catch (Exception e) {
                    Log.e("网络访问错误：", "网络错误");
                    myHandler.sendEmptyMessage(-1001);
                }
            }
        }).start();
    }

    /**
     * 先读取用户类别，即测试用户是文科还是理科
     */
    private void getUserType() {
        // First request of the fragment; its reply decides whether the content is shown or the
        // category dialog is forced on the user.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "get_user_type.php";
                Log.e("get_user_type api：", url);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("uid", UserUtils.read_user_id_from_local(getContext()));
                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("返回的json：", json);

                        Message message = myHandler.obtainMessage();
                        message.what = get_user_type;
                        message.obj = json;
                        myHandler.sendMessage(message);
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
     * 显示设置类型对话框
     * 该对话框不可撤销
     */
    private void showUserTypeDialog() {
        // Has no negative button and is not cancelable, so the user must pick a category; it is
        // shown again after a failed write.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String[] items = {"我是文史类", "我是理工类"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 writes category 0 and index 1 writes category 1; the reply then takes
                // the same setup path as a successful read.
                switch (which) {
                    case 0:
                        setUserType(0);
                        break;
                    case 1:
                        setUserType(1);
                }
            }
        });
        builder.setTitle("设置");
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 向服务器中写入当前用户类别
     *
     * @param type 0:代表文史类，1：代表理工类
     */
    private void setUserType(final int type) {
        // Writes the category for the locally stored user id. Failures carry set_user_type in
        // arg1, so end_failed_request shows the category dialog again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "set_user_type.php";
                Log.e("要访问的 api:", url);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("uid", UserUtils.read_user_id_from_local(getContext()));
                hashMap.put("type", Integer.toString(type));
                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("返回的json：", json);

                        Message message = myHandler.obtainMessage();
                        message.what = set_user_type;
                        message.obj = json;
                        myHandler.sendMessage(message);
                    } else {
                        myHandler.obtainMessage(-1000, set_user_type, 0).sendToTarget();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.obtainMessage(-1001, set_user_type, 0).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Builds rows from data and puts them into the list inside scoreLineDialogRoot, which
     * scoreLineDialog stored before sending the request.
     */
    private void parse_get_score_line(Message msg) {
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // 查询成功,返回信息
                    List<ScoreLine_zhiyuan> lists = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ScoreLine_zhiyuan lineZhiyuan = new ScoreLine_zhiyuan();
                        lineZhiyuan.setBatch(jsonObject1.getString("batch"));
                        lineZhiyuan.setScore(jsonObject1.getString("score"));
                        lineZhiyuan.setType(jsonObject1.getString("type"));
                        lists.add(lineZhiyuan);

                        Log.e("json:", Integer.toString(lists.size()));
                    }
                    ListView listView = scoreLineDialogRoot.findViewById(R.id.list_scoreLine);
                    ScoreLineAdapter arrayAdapter = new ScoreLineAdapter(getContext(), lists);
                    listView.setAdapter(arrayAdapter);
                    // The list is resized to its rows' summed height so that every row shows at
                    // full height instead of scrolling inside the dialog.
                    fixListViewHeight(listView);
                    break;
                case "-1":
                    // 查询不成功，返回错误信息
                    AppToast.makeToastCenter(getContext(), "没有相关信息！");
                    break;
                // -100 is ignored silently and -198 sends the user to login.
                case "-100":
                    break;
                case "-198":
                    show_login();
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据listView中item的高度，重新计算listView的高度
     *
     * @param sListView listView
     */
    private void fixListViewHeight(ListView sListView) {
        ListAdapter listAdapter = sListView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Measures each row with measure(0, 0), an unspecified spec, and adds one divider between
        // each pair of rows. Example: three rows of 40 pixels and a 2-pixel divider give 120 + 2 *
        // 2 = 124.
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, sListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = sListView.getLayoutParams();
        params.height = totalHeight + (sListView.getDividerHeight() * (listAdapter.getCount() - 1));
        sListView.setLayoutParams(params);
    }

    /**
     * 进度圈Dialog
     */
    private void progressDialog() {
        // Centered dialog at 40 percent of the screen width and height holding the progress
        // layout; its reference is kept in pDialog.
        View myDialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.progressdialog, null);
        this.pDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = this.pDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        lp.width = (int) (dm.widthPixels * 0.4);
        lp.height = (int) (dm.heightPixels * 0.4);
        window.setAttributes(lp);

        this.pDialog.setContentView(myDialogRoot);
        this.pDialog.show();
    }

    /**
     * 招生信息
     *
     * @param msg Message
     */
    private void parse_get_zhaosheng_info(Message msg) {
        // Flag 1 takes pageTotal and appends this page; 0 ends loading with no rows and toasts; -1
        // and unparsable JSON step the page back through end_failed_request.
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // 读取成功
                    iPageTotal = jsonObject.getInt("pageTotal");
                    ArrayList<ItemModel_information> list = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ItemModel_information informationItem = new ItemModel_information();
                        informationItem.setCollegeId(jsonObject1.getString("collegeId"));
                        informationItem.setCollegeName(jsonObject1.getString("collegeName"));
                        informationItem.setPlanNum(jsonObject1.getString("planNum"));
                        informationItem.setRealNum(jsonObject1.getString("realNum"));
                        informationItem.setMinScore(jsonObject1.getString("score"));
                        informationItem.setMinPosition(jsonObject1.getString("position"));
                        informationItem.setScoreGap(jsonObject1.getString("scoreGap"));
                        list.add(informationItem);
                    }
                    refresh_zhaosheng_list(list);
                    break;
                case "0":
                    // 没有数据
                    this.informationRecyclerView.refreshComplete(0);
                    this.iViewAdapter.notifyDataSetChanged();
                    AppToast.myToastCenter(getContext(), "没有相关数据!");
                    break;
                case "-1":
                    // 错误
                    this.end_failed_request(get_zhaosheng_info);
                    AppToast.myToastCenter(getContext(), "读取网络失败!");
                    break;
                case "-100":
                    break;
                case "-198":
                    show_login();
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.end_failed_request(get_zhaosheng_info);
        }
    }

    /**
     * 刷新招生信息Adapter
     *
     * @param temp 招生信息
     */
    private void refresh_zhaosheng_list(ArrayList<ItemModel_information> temp) {
        // Appends rather than replaces, so pages accumulate; firstLoadData is what empties the
        // list.
        this.informationAdapter.addAll(temp);
        iCurrentCounter += temp.size();
        Log.e("刷新后数量：", Integer.toString(iCurrentCounter));
        this.informationRecyclerView.refreshComplete(REQUEST_COUNT);
        this.iViewAdapter.notifyDataSetChanged();
    }

    /**
     * 解析服务器返回的数据
     * 显示招生宣传
     *
     * @param msg Message
     */
    private void parse_get_content(Message msg) {
        // Same flags as the information list, except that 0 also sets cPageTotal to 0 and gives no
        // toast, and -100 has no case and falls to default.
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // 读取到数据
                    cPageTotal = jsonObject.getInt("pageTotal");
                    ArrayList<ItemModel_caseContent> temp = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        ItemModel_caseContent caseContent = new ItemModel_caseContent();
                        caseContent.setId(jsonObject2.getString("id"));
                        caseContent.setTitle(jsonObject2.getString("title"));
                        caseContent.setPublisher(jsonObject2.getString("publisher"));
                        temp.add(caseContent);
                    }
                    refresh_content_list(temp);
                    break;
                case "0":
                    // 数据为空
                    cPageTotal = 0;
                    this.cLRView.refreshComplete(0);
                    this.clRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-1":
                    this.end_failed_request(get_content);
                    break;
                case "-198":
                    show_login();
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.end_failed_request(get_content);
        }
    }

    /**
     * 访问网络获取招生信息，并刷新
     *
     * @param tempContent 服务器返回的招生信息数组
     */
    private void refresh_content_list(ArrayList<ItemModel_caseContent> tempContent) {
        // Appends one page; cCurrentCounter and the adapter size grow together.
        this.cAdapter.addAll(tempContent);
        cCurrentCounter += tempContent.size();
        Log.e("cAdaparer刷新后数量：", Integer.toString(cAdapter.getItemCount()));
        this.cLRView.refreshComplete(REQUEST_COUNT);
        this.clRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * A request that got no reply it could use: a page of the announcement or information list
     * ends its loading and steps its page number back, so the next load-more asks for that page
     * again (the announcement list also shows its footer's retry again, so that a tap does too); a
     * failed category write shows the category dialog again. Other requests only toast.
     *
     * @param what the request's what code
     */
    private void end_failed_request(int what) {
        switch (what) {
            case get_content:
                cPage--;
                this.cLRView.refreshComplete(REQUEST_COUNT);
                this.cLRView.setOnNetWorkErrorListener(this.cNetWorkErrorListener);
                break;
            case get_zhaosheng_info:
                iCurrentPage--;
                this.informationRecyclerView.refreshComplete(REQUEST_COUNT);
                break;
            case set_user_type:
                this.showUserTypeDialog();
                break;
        }
    }

    /**
     * 处理服务器返回的信息，主要读入用户类别信息
     *
     * @param msg Message
     */
    private void parse_set_user_type(Message msg) {
        // On flag 1 the reply's type is the stored code, and setup then matches
        // parse_get_user_type's success branch: title, content area, buttons and the announcement
        // list.
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    userType = jsonObject.getString("type");
                    switch (userType) {
                        case "0":
                            USERTYPE = "文史类";
                            break;
                        case "1":
                            USERTYPE = "理工类";
                            break;
                        default:
                    }
                    TextView titleName = this.view.findViewById(R.id.tv_title);
                    String title = "陕西省" + USERTYPE + "考生";
                    titleName.setText(title);
                    View frameLayout = this.view.findViewById(R.id.contentForm);
                    frameLayout.setVisibility(View.VISIBLE);
                    // The buttons and the announcement list are wired only here and in
                    // parse_get_user_type, after a category is known.
                    this.setButtonLisener();
                    this.set_list();
                    break;
                case "-1":
                    // -1 and -100 ask again through the dialog; -198 goes to login.
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    this.showUserTypeDialog();
                    break;

                case "-100":
                    MyToast.showCenterShort(getContext(), "服务器签名验证失败！");
                    this.showUserTypeDialog();
                    break;
                case "-198":
                    show_login();
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Builds the announcement list, its three-year header and its paging. It runs once the
     * category is known, since the header clicks pass userType.
     */
    private void set_list() {
        // 招生宣传
        this.cLRView = this.view.findViewById(R.id.lrv_content);
        this.cAdapter = new CaseContentAdapter(getContext());
        this.clRecyclerViewAdapter = new LRecyclerViewAdapter(this.cAdapter);
        this.cLRView.setAdapter(this.clRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        this.cLRView.setHasFixedSize(true);
        this.cLRView.addItemDecoration(divider);
        this.cLRView.setLayoutManager(new LinearLayoutManager(getContext()));

        this.cLRView.setRefreshProgressStyle(23); // 头部刷新所显示的样式
        this.cLRView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        this.cLRView.setLoadingMoreProgressStyle(22); // 底部加载所显示的样式
        this.cLRView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        this.cLRView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        this.cLRView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

        // 头View
        View header = LayoutInflater.from(getContext())
                .inflate(R.layout.header_case, this.view.findViewById(android.R.id.content), false);
        // The header is added to the wrapper adapter, so it sits above the announcement rows.
        this.clRecyclerViewAdapter.addHeaderView(header);
        // yearList.get(0) to get(2) below rely on getYear returning three years.
        this.yearList = getYear();
        TextView yearLast1 = header.findViewById(R.id.firstTitle);
        String last_1 = this.yearList.get(0) + "年普通高校招生数据";
        yearLast1.setText(last_1);
        TextView yearLast2 = header.findViewById(R.id.secondTitle);
        String last_2 = this.yearList.get(1) + "年普通高校招生数据";
        yearLast2.setText(last_2);
        TextView yearLast3 = header.findViewById(R.id.thirdTitle);
        String last_3 = this.yearList.get(2) + "年普通高校招生数据";
        yearLast3.setText(last_3);

        View first = header.findViewById(R.id.first);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = yearList.get(0);
                // Passes the raw code, which dataListDialog maps to a label.
                dataListDialog(year, userType);
            }
        });

        View second = header.findViewById(R.id.second);
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = yearList.get(1);
                dataListDialog(year, userType);
            }
        });

        View third = header.findViewById(R.id.third);
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = yearList.get(2);
                dataListDialog(year, userType);
            }
        });

        // 初始化
        this.cLRView.setPullRefreshEnabled(false);  // 禁止下拉刷新
        this.cLRView.setLoadMoreEnabled(true);  // 允许加载更多
        // Page 1 is requested before the load-more and retry listeners are attached; its reply is
        // a later main-thread message, so those listeners are in place by then.
        this.contentFirstLoadData();    // 开始加载
        this.cLRView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 获取数据
                Log.e("Page:", Integer.toString(cPage));
                Log.e("cPageTotal:", Integer.toString(cPageTotal));
                // Example: with cPageTotal 4, load-more asks for pages 2, 3 and 4, and the next
                // one finds 4 < 4 false.
                if (cPage < cPageTotal) {
                    // 请求下一页
                    requestContentData();
                } else {
                    cLRView.setNoMore(true);
                }
            }
        });
        this.cLRView.setOnNetWorkErrorListener(this.cNetWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // Example: page 3 failed and cPage fell to 2; this tap raises it to 3 and asks for
                // page 3 again.
                requestContentData();
            }
        });
        this.clRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the notice with the row's id and title; its body is then fetched by
                // showContent.
                String id = cAdapter.getDataList().get(position).getId();
                String title = cAdapter.getDataList().get(position).getTitle();
                showNoticeDialog(id, title);
            }
        });
        this.cLRView.refresh();
    }

    private void setButtonLisener() {
        // Wires the three main buttons: the score-and-rank query, the case lists and the
        // score-based search.
        View button1 = this.view.findViewById(R.id.input);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 输入分数和位次
                show_input_score_position_dialog();
            }
        });

        View button2 = this.view.findViewById(R.id.list);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置志愿单
                caseListDialog();
            }
        });

        View button3 = this.view.findViewById(R.id.ai_search);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 智能匹配
                ai_search_dialog();
            }
        });
    }

    /**
     * 输入分数和位次Dialog
     */
    private void show_input_score_position_dialog() {
        // Centered dialog at 85 percent of the width and 35 percent of the height; its submit
        // looks up the fields through the dialog rather than the stored root.
        input_score_position_dialog_root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_score_postion, null);

        input_score_position_dialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = input_score_position_dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.height = (int) (dm.heightPixels * 0.35);
        window.setAttributes(lp);

        input_score_position_dialog.setContentView(input_score_position_dialog_root);
        input_score_position_dialog.show();

        TextView cancel = input_score_position_dialog_root.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_score_position_dialog.dismiss();
            }
        });

        TextView submit = input_score_position_dialog_root.findViewById(R.id.tv_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are required; only the score is parsed and capped at 750, as the
                // toast states.
                EditText score = input_score_position_dialog.findViewById(R.id.et_score);
                EditText position = input_score_position_dialog.findViewById(R.id.et_position);
                String score_s = score.getText().toString();
                String position_s = position.getText().toString();
                if (score_s.length() < 1 || position_s.length() < 1) {
                    AppToast.makeToastCenter(getContext(), "输入内容不能为空！");
                    return;
                }
                int score_i = Integer.parseInt(score_s);
                if (score_i > 750) {
                    AppToast.makeToastCenter(getContext(), "输入的分数不能大于750！");
                    return;
                }
                input_score_position_dialog.dismiss();

                isPi = false;
                isSheng = false;

                //开始查询
                Intent intent = new Intent(getContext(), FindCollegeByConditionActivity.class);
                // The year comes from FileUtils.get_key_year, not from a spinner as in
                // inputDialog.
                intent.putExtra("year", FileUtils.get_key_year());
                intent.putExtra("type", USERTYPE);
                intent.putExtra("user_score", score_s);
                intent.putExtra("user_position", position_s);

                intent.putExtra("isPi", isPi);
                intent.putExtra("isSheng", isSheng);

                startActivity(intent);
            }
        });
    }

    /**
     * 开始搜索并进行配比
     */
    private void ai_search_dialog() {
        // Full-screen dialog. The stored score is fetched as it opens, and both buttons do nothing
        // until that reply has set is_ready_read_score.
        ai_dialog_root = LayoutInflater.from(getContext()).inflate(R.layout.ai_seach_dialog, null);

        ai_dialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = ai_dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        d.getMetrics(new DisplayMetrics());
        window.setAttributes(lp);

        ai_dialog.setContentView(ai_dialog_root);
        ai_dialog.show();

        FloatingActionButton fb_return = ai_dialog_root.findViewById(R.id.fb_back);
        fb_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ai_dialog.dismiss();
            }
        });

        // 读取
        get_user_score_and_position();

        // 设置点击事件
        TextView textView = ai_dialog_root.findViewById(R.id.tv_input);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_ready_read_score) {
                    return;
                }
                // After a successful update, or when the stored score is dated today, is_update is
                // false and entry is refused.
                if (!is_update) {
                    MyToast.showCenterShort(getContext(), "每天只能输入一次！");
                    return;
                }
                show_score_dialog();
            }
        });

        Button sub_button = ai_dialog_root.findViewById(R.id.bt_submit);
        sub_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_ready_read_score) {
                    return;
                }
                // Both values must be non-zero; a user with no stored score shows 0 from the flag
                // 0 reply.
                if (user_score == 0 || user_position == 0) {
                    MyToast.showCenterShort(getContext(), "分数或位次为零，请输入！");
                } else {
                    Log.e("user_score:", Integer.toString(user_score));
                    Log.e("user_position:", Integer.toString(user_position));
                    show_search_dialog();
                }
            }
        });
    }

    /**
     * Replies whose signature fails SignUtils.isSignSuccess are posted as -2001 and never parsed.
     */
    private void get_user_score_and_position() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "get_user_score_and_position.php";
                Log.e("get user score api:", url);
                HashMap<String, String> hashMap = new HashMap<>();
                // 添加用户id
                hashMap.put("user_id", UserUtils.read_user_id_from_local(getContext()));

                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                // 创建OkHttp对象
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                // 添加
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("返回的json：", json);

                        if (SignUtils.isSignSuccess(json, MyData.getSecretKey())) {
                            Message message = myHandler.obtainMessage();
                            message.what = get_user_score_and_position;
                            message.obj = json;
                            myHandler.sendMessage(message);
                        } else {
                            myHandler.sendEmptyMessage(-2001);
                        }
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
     * 展示搜索结果的dialog
     */
    private void show_search_dialog() {
        // Slides in from the side; get_search_result reads user_score and user_position as they
        // stand when the dialog opens.
        search_result_dialog_root = LayoutInflater.from(getContext()).inflate(R.layout.search_result_dialog, null);

        search_result_dialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = search_result_dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_Dialog_left_to_right);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        this.getActivity().getWindowManager().getDefaultDisplay();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        search_result_dialog.setContentView(search_result_dialog_root);
        search_result_dialog.show();

        FloatingActionButton back = search_result_dialog_root.findViewById(R.id.fb_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_result_dialog.dismiss();
            }
        });

        // 加载
        get_search_result();

        // form1 to form3 each show a toast and open the result list with key_type 1, 2 or 3.
        search_result_dialog_root.findViewById(R.id.form1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToast.showCenterShort(getContext(), "点击了form1！");
                get_search_list(1);
            }
        });

        search_result_dialog_root.findViewById(R.id.form2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToast.showCenterShort(getContext(), "点击了form2！");
                get_search_list(2);
            }
        });

        search_result_dialog_root.findViewById(R.id.form3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToast.showCenterShort(getContext(), "点击了form3！");
                get_search_list(3);
            }
        });
    }

    /**
     * 开始获取数据
     * 需要传递 user_type， user_score，user_position
     * 建立Activity
     *
     * @param key_type 哪种方式匹配高校
     */
    private void get_search_list(int key_type) {
        // Here user_score and user_position are int extras, while show_input_score_position_dialog
        // puts strings under the same keys.
        Intent intent = new Intent(getContext(), Zhiyuan_get_search_list_Activity.class);
        intent.putExtra("user_type", USERTYPE);
        intent.putExtra("user_score", user_score);
        intent.putExtra("user_position", user_position);
        intent.putExtra("key_year", FileUtils.get_key_year());
        intent.putExtra("key_type", key_type);
        startActivity(intent);
    }

    /**
     * Sends the key year, category label, score and rank; the reply's three totals fill the
     * dialog's three forms.
     */
    private void get_search_result() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "get_search_result.php";
                Log.e("get search result api:", url);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("key_year", FileUtils.get_key_year());
                hashMap.put("user_type", USERTYPE);
                hashMap.put("user_score", Integer.toString(user_score));
                hashMap.put("user_position", Integer.toString(user_position));

                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                // 创建OkHttp对象
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                // 添加
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("返回的json：", json);

                        if (SignUtils.isSignSuccess(json, MyData.getSecretKey())) {
                            Message message = myHandler.obtainMessage();
                            message.what = get_search_result;
                            message.obj = json;
                            myHandler.sendMessage(message);
                        } else {
                            myHandler.sendEmptyMessage(-2001);
                        }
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
     * 输入分数和位次
     */
    private void show_score_dialog() {
        // Validates the input, sends it and closes without waiting; the displayed score changes
        // only when the update reply arrives.
        score_dialog_root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_score_postion, null);

        score_dialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = score_dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.height = (int) (dm.heightPixels * 0.4);
        window.setAttributes(lp);

        score_dialog.setContentView(score_dialog_root);
        score_dialog.show();

        TextView cancel = score_dialog_root.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                score_dialog.dismiss();
            }
        });

        TextView submit = score_dialog_root.findViewById(R.id.tv_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText score = score_dialog_root.findViewById(R.id.et_score);
                String score_string = score.getText().toString();
                if (score_string.length() < 1) {
                    AppToast.makeToastCenter(getContext(), "输入内容不能为空！");
                    // setFocusable(true) followed by requestFocus puts the cursor back in the
                    // field that failed validation.
                    score.setFocusable(true);
                    score.requestFocus();
                    return;
                } else {
                    int score_int = Integer.parseInt(score_string);
                    if (score_int > 750) {
                        AppToast.makeToastCenter(getContext(), "输入的分数不能大于750！");
                        score.setFocusable(true);
                        score.requestFocus();
                        return;
                    }
                }
                EditText position = score_dialog_root.findViewById(R.id.et_position);
                String position_string = position.getText().toString();
                // The || short-circuits, so parseInt runs only on a non-empty rank, and a rank of
                // 0 is refused.
                if (position_string.length() < 1 || Integer.parseInt(position_string) == 0) {
                    AppToast.makeToastCenter(getContext(), "输入内容不能为空或是0！");
                    position.setFocusable(true);
                    position.requestFocus();
                    return;
                }

                // 向服务器传送当前的分数和位次
                update_user_score(score_string, position_string);

                // 关闭当前页面
                score_dialog.dismiss();
            }
        });
    }

    /**
     * 向服务器写入用户当前的分数
     *
     * @param score    分数
     * @param position 位次
     */
    private void update_user_score(String score, String position) {
        // Sends the score, the rank and the current time as update_date for the local user id; the
        // reply is checked with isSignSuccess before it is parsed.
        final String s = score;
        final String p = position;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr() + "update_user_score.php";
                Log.e("update user score api:", url);
                HashMap<String, String> hashMap = new HashMap<>();
                // 添加用户id
                hashMap.put("user_id", UserUtils.read_user_id_from_local(getContext()));
                hashMap.put("score", s);
                hashMap.put("position", p);
                // update_date is what the next score fetch compares with today to decide whether
                // entry is allowed.
                hashMap.put("update_date", FileUtils.getCurrentTime());

                hashMap = SignUtils.return_map_by_sign(hashMap, MyData.getSecretKey());
                // 创建OkHttp对象
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                // 添加
                for (String key : hashMap.keySet()) {
                    builder.add(key, hashMap.get(key));
                }
                RequestBody body = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                Request request = requestBuilder.build();
                Call call = client.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String json = response.body().string();
                        Log.e("返回的json：", json);

                        if (SignUtils.isSignSuccess(json, MyData.getSecretKey())) {
                            Message message = myHandler.obtainMessage();
                            message.what = update_user_score;
                            message.obj = json;
                            myHandler.sendMessage(message);
                        } else {
                            myHandler.sendEmptyMessage(-2001);
                        }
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
     * 解析服务器返回的用户类别
     *
     * @param msg Message
     */
    private void parse_get_user_type(Message msg) {
        // The progress bar is hidden first, whatever the flag, even for -100, which otherwise
        // shows nothing.
        ProgressBar progressBar = view.findViewById(R.id.myPb);
        progressBar.setVisibility(View.GONE);

        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // 查询到类型
                    userType = jsonObject.getString("type");
                    // A code other than 0 or 1 leaves USERTYPE at its old value.
                    switch (userType) {
                        case "0":
                            USERTYPE = "文史类";
                            break;
                        case "1":
                            USERTYPE = "理工类";
                            break;
                    }
                    TextView titleName = this.view.findViewById(R.id.tv_title);
                    String title = "陕西省" + USERTYPE + "考生";
                    titleName.setText(title);
                    View frameLayout = this.view.findViewById(R.id.contentForm);
                    frameLayout.setVisibility(View.VISIBLE);
                    this.setButtonLisener();
                    this.set_list();
                    break;
                case "-100":
                    break;
                case "-198":
                    show_login();
                    break;
                // -1 and any unknown flag mark the user as having no category, hide the content
                // and force the category dialog.
                case "-1":
                default:
                    // 没有相关信息，显示dialog对其进行设置
                    TextView titleName0 = this.view.findViewById(R.id.tv_title);
                    String title0 = "陕西省未设置类别考生";
                    titleName0.setText(title0);
                    View frameLayout0 = this.view.findViewById(R.id.contentForm);
                    frameLayout0.setVisibility(View.GONE);
                    this.showUserTypeDialog();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到login界面
     */
    private void show_login() {
        Intent intent = new Intent();
        // NEW_TASK together with CLEAR_TASK clears the activity stack, so Back from the login
        // screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(getContext(), LoginNoPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 展示公告信息
     *
     * @param msg Message
     */
    private void parse_get_notice_content(Message msg) {
        // caseContent is rendered as HTML into the notice dialog held in noticeRoot.
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    String content = jsonObject.getString("caseContent");
                    TextView textView = noticeRoot.findViewById(R.id.tv_content);
                    textView.setText(Html.fromHtml(content));
                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "读取记录失败");
                    break;

                case "-100":
                    break;
                case "-198":
                    show_login();
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flag 1 replaces mList with the data rows; 0 empties it and toasts. mAdapter must be set,
     * which caseListDialog does before the reply is handled.
     */
    private void parse_get_case_list(Message msg) {
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // 成功读取到列表
                    ItemModel_caseList detail;
                    this.mList.clear();

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        detail = new ItemModel_caseList();
                        detail.setCaseId(jsonObject1.getString("caseid"));
                        detail.setCaseName(jsonObject1.getString("casename"));
                        detail.setiTime(jsonObject1.getString("itime"));
                        this.mList.add(detail);
                    }
                    this.mAdapter.notifyDataSetChanged();
                    break;
                case "0":
                    // 为空
                    this.mList.clear();
                    this.mAdapter.notifyDataSetChanged();
                    AppToast.myToastCenter(getContext(), "列表为空");
                    break;
                case "-1":
                    // 错误
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-100":
                    MyToast.showCenterShort(getContext(), "服务器验证签名失败！");
                    break;
                case "-198":
                    show_login();
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * The row was already removed when it was swiped; this only reports server trouble or sends
     * the user to login.
     */
    private void parse_delete_case_list(Message msg) {
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // 删除成功
                    break;
                case "0":
                    // 删除失败
                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-100":
                    MyToast.showCenterShort(getContext(), "服务器验证签名失败！");
                    break;
                case "-198":
                    show_login();
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Replaces sList and shows its size in tv_top; each row keeps the serial from noid until the
     * close button renumbers.
     */
    private void parse_get_case_list_content(Message msg) {
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // 成功读取到数据
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    CaseListDetail detail;
                    this.sList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        detail = new CaseListDetail();
                        detail.setSerial(jsonObject1.getString("noid"));
                        detail.setId(jsonObject1.getString("id"));
                        detail.setCollegeName(jsonObject1.getString("collegeName"));
                        detail.setCollegeId(jsonObject1.getString("collegeId"));
                        detail.setCollegeProperty(jsonObject1.getString("collegeProperty"));
                        detail.setScore(jsonObject1.getString("score"));
                        detail.setRanking(jsonObject1.getString("ranking"));
                        detail.setReferenceYear(jsonObject1.getString("referenceYear"));
                        this.sList.add(detail);
                    }
                    this.sAdapter.notifyDataSetChanged();
                    TextView topText = this.showListRoot.findViewById(R.id.tv_top);
                    topText.setText(Integer.toString(this.sAdapter.getItemCount()));
                    break;
                case "0":
                    // 数据为空
                    this.sList.clear();
                    // Flag 0 empties the list but leaves the tv_top count unchanged.
                    this.sAdapter.notifyDataSetChanged();
                    break;
                case "-1":
                    // 发生了意料之外的结果
                    break;
                case "-100":
                    break;
                case "-198":
                    show_login();
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only shows a toast; sList already holds the saved order. There is no -198 case here.
     */
    private void parse_update_case_list(Message msg) {
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // 写入数据库
                    AppToast.myToastCenter(getContext(), "变动已保存");
                    break;
                case "-1":
                    AppToast.myToastCenter(getContext(), "读写网络数据失败");
                    break;
                case "-100":
                    AppToast.myToastCenter(getContext(), "网络执行异常");
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row at the position echoed in the reply. Example: the case opened at index 2 is
     * removed from mList index 2, and later rows shift up one.
     */
    private void parse_delete_empty_case_list(Message msg) {
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    int position = jsonObject.getInt("position");
                    this.mList.remove(position);
                    this.mAdapter.notifyDataSetChanged();
                    break;
                case "-1":
                    break;
                case "-100":
                    break;
                case "-198":
                    show_login();
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户最新的分数和位次
     *
     * @param msg Message
     */
    private void parse_update_user_score(Message msg) {
        // The reply carries the stored score and rank. They replace the fields and the label, and
        // is_update goes false so a second entry is refused while this dialog state lasts.
        String json = msg.obj.toString();

        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // 读取分数信息成功
                    user_score = jsonObject.getInt("score");
                    user_position = jsonObject.getInt("position");
                    TextView score = ai_dialog_root.findViewById(R.id.tv_comment);
                    score.setText(user_score + "分，" + user_position + "位次");
                    is_update = false;
                    break;
                case "-1":
                    // 调用存储过程失败
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-99":
                    // 服务器执行异常
                    MyToast.showCenterShort(getContext(), "服务器执行异常失败！");
                    break;
                case "-100":
                    // 签名不对
                    MyToast.showCenterShort(getContext(), "服务器验证签名失败！");
                    break;
                case "-198":
                    show_login();
                    break;
                case "-200":
                    // 时间戳过期
                    MyToast.showCenterShort(getContext(), "服务器端时间戳验证失败！");
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * 解析从服务器端读取的用户分数和位次信息
     *
     * @param msg Message
     */
    private void parse_get_user_score_and_position(Message msg) {
        // Flag 1 shows the stored values and allows entry only if update_date is not today; flag 0
        // means nothing is stored, shows zeros and allows entry.
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // 读取分数信息成功
                    user_score = jsonObject.getInt("score");
                    user_position = jsonObject.getInt("position");
                    TextView score = ai_dialog_root.findViewById(R.id.tv_comment);
                    score.setText(user_score + "分，" + user_position + "位次");

                    String date = jsonObject.getString("update_date");
                    Log.e("get_datetime:", date);
                    String today = FileUtils.getCurrentTime();
                    Log.e("today:", today);
                    Boolean result = FileUtils.is_sameDate(date, today);
                    Log.e("is same:", Boolean.toString(result));
                    // Example: a score written earlier today makes result true and is_update
                    // false.
                    is_update = !result;
                    is_ready_read_score = true;
                    break;
                case "0":
                    // 没有分数信息
                    TextView score0 = ai_dialog_root.findViewById(R.id.tv_comment);
                    score0.setText("0分，0位次");
                    is_ready_read_score = true;
                    is_update = true;
                    break;
                case "-1":
                    // 调用存储过程失败
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-99":
                    // 服务器执行异常
                    MyToast.showCenterShort(getContext(), "服务器执行异常失败！");
                    break;
                case "-100":
                    // 签名不对
                    MyToast.showCenterShort(getContext(), "服务器验证签名失败！");
                    break;
                case "-198":
                    show_login();
                    break;
                case "-200":
                    // 时间戳过期
                    MyToast.showCenterShort(getContext(), "服务器端时间戳验证失败！");
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Writes the three totals into search_result_dialog_root; flag 0 leaves the counts as the
     * layout had them.
     */
    private void parse_get_search_result(Message msg) {
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // 读取试探结果成功
                    String text1 = jsonObject.getString("recordTotal_1");
                    String text2 = jsonObject.getString("recordTotal_2");
                    String text3 = jsonObject.getString("recordTotal_3");

                    TextView textView1 = search_result_dialog_root.findViewById(R.id.tv_count1);
                    textView1.setText("共有" + text1 + "所学校");
                    TextView textView2 = search_result_dialog_root.findViewById(R.id.tv_count2);
                    textView2.setText("共有" + text2 + "所学校");
                    TextView textView3 = search_result_dialog_root.findViewById(R.id.tv_count3);
                    textView3.setText("共有" + text3 + "所学校");
                    break;
                case "0":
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
                    show_login();
                    break;
                case "-200":
                    MyToast.showCenterShort(getContext(), "服务器端时间戳验证失败！");
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Dispatches every reply by its what code. -1000 means a non-success HTTP status and -1001 an
     * IOException; the list and category requests put their own what code in arg1 of these. Negative
     * codes without a case fall to default and show nothing.
     */
    private class MyHandler extends Handler {    //  内部类
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1000:
                    AppToast.myToastCenter(getContext(), "网络响应失败！");
                    // arg1 names the failed request; for requests posted with sendEmptyMessage it
                    // is 0, which matches no case in end_failed_request.
                    end_failed_request(msg.arg1);
                    break;
                case -1001:
                    AppToast.myToastCenter(getContext(), "建立网络连接失败！");
                    end_failed_request(msg.arg1);
                    break;

                case get_search_result:
                    parse_get_search_result(msg);
                    break;

                case get_user_score_and_position:
                    // 解析从网络获得的用户分数和位次信息
                    parse_get_user_score_and_position(msg);
                    break;

                case update_user_score:
                    // 解析更新后的用户分数和位次信息
                    parse_update_user_score(msg);
                    break;

                case delete_empty_case_list:
                    // 将空志愿表从列表中删除
                    parse_delete_empty_case_list(msg);
                    break;

                case update_case_list:
                    // 更新网络志愿表的变动信息
                    parse_update_case_list(msg);
                    break;

                case get_case_list_content:
                    // 读取到网络志愿详情，并解析，更新ui
                    parse_get_case_list_content(msg);
                    break;

                case delete_case_list:
                    // 删除网络上志愿单
                    parse_delete_case_list(msg);
                    break;

                case get_case_list:
                    // 读取到服务器上的志愿单，显示到RecycleView中
                    parse_get_case_list(msg);
                    break;

                case get_notice_content:
                    parse_get_notice_content(msg);
                    break;

                case get_user_type:
                    // 从服务器返回的用户类别信息并进行分析
                    parse_get_user_type(msg);
                    break;

                case get_zhaosheng_info:
                    parse_get_zhaosheng_info(msg);
                    break;

                case set_user_type:
                    // 接收设置对象完成后的信息
                    parse_set_user_type(msg);
                    break;

                case get_score_line:
                    // 收到服务器返回的分数线，解析并显示
                    parse_get_score_line(msg);
                    break;

                case get_content:
                    // 招生宣传
                    parse_get_content(msg);
                    break;
                default:
                    break;

            }
        }
    }
}
