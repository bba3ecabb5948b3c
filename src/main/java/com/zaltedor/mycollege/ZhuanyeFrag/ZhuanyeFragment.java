/*
 * Shows a tab whose main list pages through report subjects, with a four-column grid of categories
 * in its header and a search box whose right-hand icon opens a popup of matching colleges. Tapping
 * a subject opens a full-screen dialog listing its colleges, tapping a search result opens a
 * dialog of that college's report results, and tapping a category starts Zhuanye_typeActivity.
 * Each of the five lists keeps a page number, a loaded-row count and a server total, and asking
 * for a page adds one to the page and starts a worker thread that posts a signed form. The thread
 * hands the JSON text or a failure code to MyHandler on the main thread, keyed by a message code.
 * The handler's parse methods branch on the reply's flag, append rows and end the loading, or
 * route through pageFailed to take the page number back by one.
 */
package com.zaltedor.mycollege.ZhuanyeFrag;

import MyTools.MyToast;
import MyTools.SignUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.CollegeFrag.collegeTypeList.ItemModel_Search;
import com.zaltedor.mycollege.CollegeFrag.collegeTypeList.SearchDataAdaprer;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhuanyeFrag.xueke.XuekeTypeDataAdapter;
import com.zaltedor.mycollege.ZhuanyeFrag.xueke.itemModel_xuekeType;
import com.zaltedor.mycollege.ZhuanyeFrag.zhuanyeType.Zhuanye_typeActivity;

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

/**
 * Holds the state of all five lists in fields. Each time a dialog or the popup opens, its root
 * view, list and adapter fields are replaced, so later replies always update the newest one.
 */
public class ZhuanyeFragment extends Fragment{
    /**
     * Page number of the category grid. requestData adds one before asking, so 0 here makes the
     * first request page 1, and firstLoadData puts it back to 0.
     */
    private int currentPage = 0; //这里如果等于1 就是从第二页开始的！
    //主要的list控件
    private LRecyclerView mRecyclerView = null;
    /**
     * Adapter of the category grid shown in the subject list's header; its rows carry the category
     * id and name that a tap passes on.
     */
    private com.zaltedor.mycollege.ZhuanyeFrag.xueke.XuekeTypeDataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Created in onCreateView, which runs on the main thread, so every handleMessage call, and
     * with it every parse and view update, runs there even though the requests run on worker
     * threads.
     */
    private ZhuanyeFragment.MyHandler myHandler = null;
    /**
     * Rows the category grid has shown so far, compared with recordTotal before each load more.
     * Being static, it is shared by every instance of the fragment and outlives a rebuilt view
     * until firstLoadData resets it.
     */
    private static int mCurrentCounter = 0; //加载index
    /**
     * Server total for the category grid, set from recordTotal on a flag "1" reply and to 0 on
     * flag "0".
     */
    private static int recordTotal = 0;//总共行数
    /**
     * Grid page size, both sent to the server and passed to refreshComplete. With recordTotal 45,
     * pages 1 to 3 bring 20, 20 and 5 rows, after which mCurrentCounter 45 is not below 45 and
     * load more shows no more.
     */
    private static int pageSize = 20;
    /**
     * Page size of the subject list: with recordTotal_report 25, pages 1, 2 and 3 bring 10, 10 and
     * 5 rows before the footer shows no more.
     */
    private static int pageSize_report = 10;
    private static int recordTotal_report = 0;
    /**
     * Summed from each page's row count in refresh_xueke_list and zeroed on a pull refresh of the
     * subject list.
     */
    private static int counter_report = 0; //学科门类报考 已加载数

    /**
     * Header of the subject list that holds the category grid; showMenleiList looks the grid up
     * inside it, so it must be inflated first.
     */
    private View Header_xueke;

    //新的 学科data中的 门类recycle view
    private LRecyclerView dRecyclerView = null;
    private XuekeReportDataAdapter dDataAdapter = null;
    private LRecyclerViewAdapter dLRecyclerViewAdapter = null;
    /**
     * Last subject page asked for; requestXuekeData adds one before each request and pageFailed
     * takes one off when that request fails.
     */
    private int page_report = 0; //学科门类报考--data分页 page

    /**
     * Dialog listing one subject's colleges. A new one is built for each tap, and the field lets
     * its back button dismiss it.
     */
    private Dialog reportDialog;
    private View view;

    /**
     * Message codes naming each kind of request. A reply uses the code as the message's what,
     * while a failure message carries it in arg1 so pageFailed knows which list to roll back.
     */
    private static final int get_xueke_list = 1005;
    private static final int get_xueke_report_list = 1001;
    private static final int get_report_college_list = 1002;
    private static final int get_search_college_list = 1003;
    private static final int get_report_result = 1004;


    /**
     * Page size of a subject's college list, also passed to refreshComplete after each of its
     * pages.
     */
    private static  final int pageSize_college = 15;

    /**
     * Content of the newest subject dialog. Its list is found here, and its emptyForm is shown
     * when a subject has no colleges.
     */
    private View reportRootView;
    //报考院校列表
    private int counter_college = 0; //报考院校记录数
    private int page_college = 0; //报考院校list页数
    /**
     * Server total for the college list. Being static, it is shared by every instance and is
     * replaced on each reply for whichever subject dialog asked last.
     */
    private static int recordTotal_college = 0; //报考院校总记录数
    /**
     * Page size of the search popup list.
     */
    private static  final int pageSize_list = 10;

    private LRecyclerView eRecyclerView = null;
    private CollegeReportListDataAdapter eDataAdapter = null;
    private LRecyclerViewAdapter eLRecyclerViewAdapter = null;

    /**
     * Page size of a college's report result list.
     */
    private static final int pageSize_result = 15;

    /**
     * Server total of search matches. The search header shows it, and it caps load more for the
     * popup list.
     */
    private int recordTotal_list = 0;
    private int currentPage_list = 0;
    private int counter_list = 0;

    private boolean isGetData;

    /**
     * List of report results inside the college dialog; pageFailed and the parse code reach it
     * through this field.
     */
    private LRecyclerView rRecyclerView = null;
    /** The report results' footer retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener rNetWorkErrorListener;
    private ReportAdapter rDataAdapter = null;
    private LRecyclerViewAdapter rRecyclerViewAdapter = null;

    /**
     * headerReport sits above the report results; searchHeader shows the number of search matches
     * once a page arrives.
     */
    private View headerReport,searchHeader;
    private int recordTotal_result = 0;
    private int counter_result = 0;
    private int page_result = 0;

    /**
     * Adapter of the search popup; each row holds only a college name, which a tap reads back.
     */
    private SearchDataAdaprer searchDataAdaprer;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LRecyclerView lRecyclerView;
    /** The search list's footer retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener lNetWorkErrorListener;

    /**
     * Dialog of one college's report results. The field lets its close button dismiss it.
     */
    private Dialog reportListDialog;

    /**
     * Roots of the newest college dialog and search popup; the parse methods find their
     * empty-state views and warning text through them.
     */
    private View reportCollegeListRoot,searchRootView;

    /**
     * Inflates the tab, wires the search box and builds the subject list. The subject list's
     * refresh starts the first loads of both the subjects and the categories.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_zhuanye, container, false);
        myHandler = new ZhuanyeFragment.MyHandler();
        final EditText search = view.findViewById(R.id.et_search);

        // Turns a tap on the search box's right-hand icon into a search. It returns false on every
        // path, so the EditText still handles each touch for focus and the cursor.
        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, in the order left, top,
                // right, bottom. With no icon set, the box acts as a plain field.
                Drawable drawable = search.getCompoundDrawables()[2];
                //判断是否有右侧图标
                if (drawable == null) {
                    return false;
                }
                //判断动作点击
                if(event.getAction()!=MotionEvent.ACTION_UP){
                    return false;
                }
                //判断是否点到右侧图标
                if (event.getX() > search.getWidth()
                        - search.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    //进入界面进行搜索：
                    if(search.getText()!=null&& search.getText().length()!=0){
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard first, so it does not cover the popup that opens
                        // below the box.
                        if(imm.isAcceptingText()){
                            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                        }
                        showSearch(search);
                    }
                }
                return false;
            }
        });

        //设置两个list
        showXuekeReportList();

        return view;
    }

    /**
     * Opens a popup under v that pages through colleges matching the search text. Each call builds
     * a new popup, adapter and list and resets the search paging through firstLoadCollegeData.
     */
    private void showSearch(View v){
        searchRootView = LayoutInflater.from(getContext()).inflate(R.layout.college_search,null);
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(searchRootView);
        // With outside touches allowed and focus taken, a touch outside the popup closes it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xff0000));
        //获取屏幕的尺寸
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // The width is the screen less 40 px and the height is 40 percent of it: on a 1080 by 1920
        // screen the popup is 1040 by 768, shown 10 px below the search box.
        popupWindow.setWidth(dm.widthPixels-40);
        popupWindow.setHeight((int) (dm.heightPixels*0.4));
        popupWindow.showAsDropDown(v,0,10);

        // This text serves both as the no-results message shown on a flag "0" reply and as a
        // control that closes the popup.
        TextView tv_warning = searchRootView.findViewById(R.id.tv_warning);
        tv_warning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //设置搜索列表
        lRecyclerView = searchRootView.findViewById(R.id.lv_search);
        //创建里面的adapter
        searchDataAdaprer = new SearchDataAdaprer(getContext());
        // Wraps the search adapter so the list can carry the count header and the loading footer.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(searchDataAdaprer);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();

        lRecyclerView.addItemDecoration(divider);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        lRecyclerView.setRefreshProgressStyle(23);
        lRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        lRecyclerView.setLoadingMoreProgressStyle(22);

        // The count header only gets its title on a flag "1" reply; until then it shows its layout
        // text.
        searchHeader = LayoutInflater.from(getContext()).inflate(R.layout.search_header,searchRootView.findViewById(android.R.id.content), false);
        lRecyclerViewAdapter.addHeaderView(searchHeader);

        lRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white);
        lRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white);
        // Footer texts for loading, for no more data and for a failed page whose footer invites a
        // tap to retry.
        lRecyclerView.setFooterViewHint("加载中","没有更多的数据","网络不给力啊，点击再试一次吧");

        // Clears old rows and asks for page 1 at once. Pull refresh is turned off for this list,
        // so this is where each new search starts its paging.
        firstLoadCollegeData();
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(true);
        // Asks for the next page only while fewer rows are shown than the server total. With a
        // total of 23 and pages of 10, three pages load and the fourth load more shows no more.
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(counter_list < recordTotal_list)
                {
                    requestSearchData();
                }
                else
                {
                    lRecyclerView.setNoMore(true);
                }
            }
        });
        // The listener is kept in lNetWorkErrorListener so that pageFailed can set it on the list
        // again after a failed page.
        lRecyclerView.setOnNetWorkErrorListener(lNetWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                requestSearchData();
            }
        });

        // Opens the report dialog for the tapped college's name and closes the popup, whose list
        // goes with it.
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String college_name = searchDataAdaprer.getDataList().get(position).getCollegeName();

                showCollegeReportDialog(college_name);
                popupWindow.dismiss();
            }
        });

        lRecyclerView.refresh();
    }

    /**
     * Opens a full-screen dialog titled with the college name and fills its report list. A new
     * dialog and root view replace the fields on each call, so later replies update this dialog.
     */
    private void showCollegeReportDialog(String college_name){


        reportCollegeListRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_college_report,null);
        reportListDialog = new Dialog(getContext(),R.style.Style_MyDialog);
        Window dialogWindow = reportListDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.Animation_myDialog);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        getActivity().getWindowManager().getDefaultDisplay();
        // Full width and height with zero decor padding make the dialog cover the window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        reportListDialog.setContentView(reportCollegeListRoot);
        reportListDialog.show();
        ImageButton ib_close = reportCollegeListRoot.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportListDialog.dismiss();
            }
        });
        TextView tv_title = reportCollegeListRoot.findViewById(R.id.tv_title);
        tv_title.setText(college_name);

        // showReportList looks its list up in reportCollegeListRoot, so the root must be set
        // before this call.
        showReportList(college_name);
    }

    /**
     * Builds the report result list for one college. The listeners capture collegeName, so every
     * page, refresh and retry asks about the same college.
     */
    private void showReportList(final String collegeName){
        rRecyclerView = reportCollegeListRoot.findViewById(R.id.lv_reportList);
        //创建里面的adapter
        rDataAdapter = new ReportAdapter(getContext());
        rRecyclerViewAdapter = new LRecyclerViewAdapter(rDataAdapter);
        rRecyclerView.setAdapter(rRecyclerViewAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();

        rRecyclerView.addItemDecoration(divider);
        rRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        rRecyclerView.setRefreshProgressStyle(23);
        rRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rRecyclerView.setLoadingMoreProgressStyle(22);

        rRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white);
        rRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white);
        rRecyclerView.setFooterViewHint("加载中","没有更多的数据","网络不给力啊，点击再试一次吧");

        // Fixed header shown above the report rows; it gets no data from the replies.
        headerReport = LayoutInflater.from(getContext()).inflate(R.layout.header_report,reportCollegeListRoot.findViewById(android.R.id.content), false);
        rRecyclerViewAdapter.addHeaderView(headerReport);
        rRecyclerView.setPullRefreshEnabled(true);
        rRecyclerView.setLoadMoreEnabled(true);
        // A pull refresh empties the rows and zeroes the count and page, so requestReportData asks
        // for page 1 again.
        rRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                rDataAdapter.clear();
                rDataAdapter.notifyDataSetChanged();

                counter_result = 0;
                page_result = 0;
                requestReportData(collegeName);
            }
        });
        rRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the next report page only while counter_result is below
                // recordTotal_result; otherwise the footer shows no more.
                if(counter_result < recordTotal_result)
                {
                    requestReportData(collegeName);
                }
                else
                {
                    rRecyclerView.setNoMore(true);
                }
            }
        });
        // Kept in rNetWorkErrorListener so that pageFailed can set it on the list again after a
        // failed page.
        rRecyclerView.setOnNetWorkErrorListener(rNetWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                requestReportData(collegeName);
            }
        });
        // Taps on report rows do nothing.
        rRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // Starts the list's refresh, which through the listener above clears the list and loads
        // the first page.
        rRecyclerView.refresh();

    }

    /**
     * The page number goes up before the request, so page_result is always the last page asked
     * for, and pageFailed takes it back by one if that request fails.
     */
    private void requestReportData(String college_name){
        page_result++;
        get_report_result_list(college_name,page_result,pageSize_result);
    }

    /**
     * Runs on a new thread because OkHttp's execute blocks. The thread touches no views and only
     * hands the reply text, or a failure code, to myHandler.
     */
    private void get_report_result_list(final String college_name,final int page, final int pageSize){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlStr= MyData.getUrlStr()+"get_report_result.php";
                String pri_key = MyData.getSecretKey();
                Message msg;
                HashMap<String,String>data;
                Log.e("reportResult api:",urlStr);
                data = new HashMap<String,String>();
                data.put("collegeName",college_name);
                data.put("page", Integer.toString(page));
                data.put("pageSize",Integer.toString(pageSize));
                // Every entry of the map that SignUtils.return_map_by_sign builds from these
                // fields and MyData's secret key is posted as a form field.
                HashMap<String, String> data_sign = SignUtils.return_map_by_sign(data, pri_key);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : data_sign.keySet()) {
                    builder.add(key,data_sign.get(key));
                }
                FormBody formBody = builder.build();
                Request.Builder builder1 = new Request.Builder();
                builder1.url(urlStr);
                builder1.post(formBody);

                Request request = builder1.build();

                Call call = client.newCall(request);
                try {
                    Response response = null;
                    // Blocks this worker thread until the server answers or the call fails.
                    response = call.execute();
                    if (response.isSuccessful()) {
                        // The body is read once into a string; the message carries that string to
                        // parse_get_report_result on the main thread.
                        String msgContent = response.body().string();
                        Log.e("返回的json：", msgContent);
                        msg = myHandler.obtainMessage();
                        msg.what= get_report_result;
                        msg.obj = msgContent;
                        myHandler.sendMessage(msg);
                    }else{
                        // Any non-success HTTP status becomes code -1000 with get_report_result in
                        // arg1, which the handler passes to pageFailed.
                        msg = myHandler.obtainMessage(-1000, get_report_result, 0);
                        myHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Network errors such as no connection or a timeout become code -1001, so they
                    // are handled like an HTTP failure.
                    msg = myHandler.obtainMessage(-1001, get_report_result, 0);
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * Empties the search rows and resets the count and page before asking for page 1, so a new
     * search never adds its rows to an older one's.
     */
    private void firstLoadCollegeData(){
        searchDataAdaprer.clear();
        searchDataAdaprer.notifyDataSetChanged();

        counter_list = 0;
        currentPage_list = 0;
        requestSearchData();
    }

    /**
     * Reads the search box again for every page, so a later page searches for whatever text is in
     * the box at that moment.
     */
    private void requestSearchData() {
        currentPage_list++;
        EditText et_search = view.findViewById(R.id.et_search);
        // Leading and trailing spaces are trimmed: "  abc " searches for "abc".
        String college_name = et_search.getText().toString().trim();
        searchCollege(college_name,currentPage_list,pageSize_list );
    }

    /**
     * Posts a search request on a worker thread. A reply comes back as get_search_college_list,
     * and a failure as -1000 or -1001 with that code in arg1.
     */
    private void  searchCollege(final String collegeName,final int page,final int pageSize){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlStr= MyData.getUrlStr()+"school_search_from_report.php";
                String pri_key = MyData.getSecretKey();
                Message msg;
                HashMap<String,String>data;
                Log.e("search要访问的 api:", urlStr);
                data = new HashMap<String,String>();
                data.put("collegeName",collegeName);
                data.put("page", Integer.toString(page));
                data.put("pageSize",Integer.toString(pageSize));
                HashMap<String, String> data_sign = SignUtils.return_map_by_sign(data, pri_key);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : data_sign.keySet()) {
                    builder.add(key,data_sign.get(key));
                }
                FormBody formBody = builder.build();
                Request.Builder builder1 = new Request.Builder();
                builder1.url(urlStr);
                builder1.post(formBody);

                Request request = builder1.build();

                Call call = client.newCall(request);
                try {
                    Response response = null;
                    response = call.execute();
                    if (response.isSuccessful()) {
                        String msgContent = response.body().string();
                        Log.e("search返回的json：", msgContent);
                        msg = myHandler.obtainMessage();
                        msg.what= get_search_college_list;
                        msg.obj = msgContent;
                        myHandler.sendMessage(msg);
                    }else{
                        msg = myHandler.obtainMessage(-1000, get_search_college_list, 0);
                        myHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    msg = myHandler.obtainMessage(-1001, get_search_college_list, 0);
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }


     //门类列表:
    private void showMenleiList(){
        // Builds the category grid inside the subject list's header; it loads its own pages apart
        // from the subject list.
        mRecyclerView = Header_xueke.findViewById(R.id.lrv_menlei);
        //设置4-列 显示
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        //创建里面的adapter
        mDataAdapter = new XuekeTypeDataAdapter(getContext());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // The grid's size does not depend on its contents, so RecyclerView can skip measuring it
        // again when rows change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中","没有更多的数据","网络不给力啊，点击再试一次吧");

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //传递menID
                if(mDataAdapter.getDataList().size()>position){
                    itemModel_xuekeType model_xuekeType = mDataAdapter.getDataList().get(position);
                    String menID = model_xuekeType.getTypeId();
                    String menName = model_xuekeType.getMenTypeName();
                    // Passes the category's id and name to Zhuanye_typeActivity as the extras
                    // menID and menName.
                    Intent mt = new Intent(getContext(), Zhuanye_typeActivity.class);
                    mt.putExtra("menID",menID);
                    mt.putExtra("menName",menName);
                    startActivity(mt);
                }

            }
        });
        //设置下拉刷新
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                firstLoadData();

            }
        });




        //上拉加载
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the next grid page only while mCurrentCounter is below recordTotal;
                // otherwise the footer shows no more.
                if(mCurrentCounter < recordTotal)
                {
                    requestData();
                }
                else
                {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        // Starts the grid's refresh, which through the listener above loads its first page.
        mRecyclerView.refresh();

    }
    //门类列表 end

    //新的 报考学科列表 start
    private void showXuekeReportList(){
        // Builds the main subject list and its header grid, then starts its first load.
        dRecyclerView = view.findViewById(R.id.lrv_report);
        //创建里面的adapter
        dDataAdapter = new XuekeReportDataAdapter(getContext());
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
        dRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white);
        dRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white);
        dRecyclerView.setFooterViewHint("加载中","没有更多的数据","网络不给力啊，点击再试一次吧");
        // The header is kept both in the local view and in Header_xueke; showMenleiList below
        // finds the grid through Header_xueke.
        View view = Header_xueke = LayoutInflater.from(getContext()).inflate(R.layout.header_xueke,this.view.findViewById(android.R.id.content), false);
        dLRecyclerViewAdapter.addHeaderView(view);

        // Set up only once its header exists, since the grid lives inside it.
        showMenleiList();




        dRecyclerView.setPullRefreshEnabled(true);
        dRecyclerView.setLoadMoreEnabled(true);

        // A pull refresh empties the subjects and zeroes counter_report and page_report, so
        // requestXuekeData asks for page 1 again.
        dRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                dDataAdapter.clear();
                dLRecyclerViewAdapter.notifyDataSetChanged();
                Log.e("datasize:", Integer.toString(mDataAdapter.getDataList().size()));

                counter_report = 0;
                page_report = 0;
                requestXuekeData();
            }
        });
        dRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the next subject page only while counter_report is below
                // recordTotal_report; otherwise the footer shows no more.
                if(counter_report < recordTotal_report)
                {
                    requestXuekeData();
                }
                else
                {
                    dRecyclerView.setNoMore(true);
                }
            }
        });

        //设置item 点击
        dLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String xueke_id = dDataAdapter.getDataList().get(position).getXuekeId();
                String xueke_name = dDataAdapter.getDataList().get(position).getXuekeName();

                showReportDialog(xueke_id,xueke_name);

            }
        });
        // Starts the subject list's refresh, which through the listener above loads its first
        // page.
        dRecyclerView.refresh();
    }
    //新的 报考学科 list end

    private void showReportDialog(String xueke_id,String xueke_name){
        // Each tap builds a new dialog and root view, and parse_get_report_college_list writes to
        // reportRootView, so replies update the newest dialog.
        reportRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_xueke_report,null);
        reportDialog = new Dialog(getContext(),R.style.Style_MyDialog);
        Window dialogWindow = reportDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.Animation_myDialog);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());

        // Full width and height make the subject dialog cover the window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        reportDialog.setContentView(reportRootView);
        reportDialog.show();

        ImageView iv_goBack = reportRootView.findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDialog.dismiss();
            }
        });

        //设置学科名
        TextView txt_xueke = reportRootView.findViewById(R.id.tv_xuekeName);
        // The dialog title is the subject name passed in from the tapped row.
        txt_xueke.setText(xueke_name);
         //设置院校list

        showCollegeList(xueke_id);

    }

    /**
     * Builds the college list for one subject. Its listeners capture xueke_id, so every page and
     * refresh asks about the same subject.
     */
    private void showCollegeList(final String xueke_id){
        eRecyclerView = reportRootView.findViewById(R.id.lrv_college);
        //创建里面的adapter
        eDataAdapter = new CollegeReportListDataAdapter(getContext());
        eLRecyclerViewAdapter = new LRecyclerViewAdapter(eDataAdapter);
        eRecyclerView.setAdapter(eLRecyclerViewAdapter);

        DividerDecoration divider2 = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();

        eRecyclerView.addItemDecoration(divider2);

        eRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        eRecyclerView.setRefreshProgressStyle(23);
        eRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        eRecyclerView.setLoadingMoreProgressStyle(22);
        eRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white);
        eRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer ,android.R.color.white);
        eRecyclerView.setFooterViewHint("加载中","没有更多的数据","网络不给力啊，点击再试一次吧");

        eRecyclerView.setPullRefreshEnabled(true);
        eRecyclerView.setLoadMoreEnabled(true);

        // A pull refresh empties the colleges and zeroes counter_college and page_college, so the
        // next request asks for page 1.
        eRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                eDataAdapter.clear();
                eDataAdapter.notifyDataSetChanged();

                counter_college= 0;
                page_college = 0;
                requestCollegeList(xueke_id);

            }
        });

        // Taps on college rows do nothing.
        eLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        eRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the next college page only while counter_college is below
                // recordTotal_college; otherwise the footer shows no more.
                if(counter_college < recordTotal_college)
                {
                    requestCollegeList(xueke_id);
                }
                else
                {
                    eRecyclerView.setNoMore(true);
                }
            }
        });
        // Starts the college list's refresh, which through the listener above loads its first
        // page.
        eRecyclerView.refresh();
    }

    /**
     * The page number goes up before the request, so pageFailed can take it back by one if the
     * request fails.
     */
    private void requestCollegeList(String xueke_id) {
        page_college ++;
        get_report_college_list(page_college,pageSize_college,xueke_id);
    }

    /**
     * Posts a college-list request for one subject on a worker thread. A reply comes back as
     * get_report_college_list, and a failure as -1000 or -1001 with that code in arg1.
     */
    private void get_report_college_list(final int page,final int pageSize,final String xuekeId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlStr= MyData.getUrlStr()+"get_report_college_list.php";
                String pri_key = MyData.getSecretKey();
                Message msg;
                HashMap<String,String>data;
                Log.e("要访问的 api:", urlStr);
                data = new HashMap<String,String>();
                data.put("page", Integer.toString(page));
                data.put("pageSize",Integer.toString(pageSize));
                data.put("xueke_id",xuekeId);
                // Every entry of the signed map is posted as a form field, xueke_id among them.
                HashMap<String, String> data_sign = SignUtils.return_map_by_sign(data, pri_key);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : data_sign.keySet()) {
                    builder.add(key,data_sign.get(key));
                }
                FormBody formBody = builder.build();
                Request.Builder builder1 = new Request.Builder();
                builder1.url(urlStr);
                builder1.post(formBody);

                Request request = builder1.build();

                Call call = client.newCall(request);
                try {
                    Response response = null;
                    response = call.execute();
                    if (response.isSuccessful()) {
                        String msgContent = response.body().string();
                        Log.e("返回的json：", msgContent);
                        msg = myHandler.obtainMessage();
                        msg.what= get_report_college_list;
                        msg.obj = msgContent;
                        myHandler.sendMessage(msg);
                    }else{
                        msg = myHandler.obtainMessage(-1000, get_report_college_list, 0);
                        myHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    msg = myHandler.obtainMessage(-1001, get_report_college_list, 0);
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }
    //新的 报考学科 请求 数据
    private void requestXuekeData() {
        // With page_report at 2, this asks for page 3; if that request fails, pageFailed puts the
        // counter back to 2.
        page_report++;
        get_xueke_report_list(page_report, pageSize_report);

    }
    //进入登录页面：
    private void show_login() {
        // CLEAR_TASK together with NEW_TASK ends the activities of the current task before the
        // login screen starts, so back does not return to this tab.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|
                Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(getContext(), LoginNoPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Posts a subject-list request on a worker thread. A reply comes back as
     * get_xueke_report_list, and a failure as -1000 or -1001 with that code in arg1.
     */
    private void get_xueke_report_list(final int page, final int pageSize) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlStr= MyData.getUrlStr()+"get_xueke_report_list.php";
                String pri_key = MyData.getSecretKey();
                Message msg;
                HashMap<String,String>data;
                Log.e("要访问的 api:", urlStr);
                data = new HashMap<String,String>();
                data.put("page", Integer.toString(page));
                data.put("pageSize",Integer.toString(pageSize));
                HashMap<String, String> data_sign = SignUtils.return_map_by_sign(data, pri_key);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : data_sign.keySet()) {
                    builder.add(key,data_sign.get(key));
                }
                FormBody formBody = builder.build();
                Request.Builder builder1 = new Request.Builder();
                builder1.url(urlStr);
                builder1.post(formBody);

                Request request = builder1.build();

                Call call = client.newCall(request);
                try {
                    Response response = null;
                    response = call.execute();
                    if (response.isSuccessful()) {
                        String msgContent = response.body().string();
                        Log.e("返回的json：", msgContent);
                        msg = myHandler.obtainMessage();
                        msg.what= get_xueke_report_list;
                        msg.obj = msgContent;
                        myHandler.sendMessage(msg);
                    }else{
                        msg = myHandler.obtainMessage(-1000, get_xueke_report_list, 0);
                        myHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    msg = myHandler.obtainMessage(-1001, get_xueke_report_list, 0);
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }


//下拉刷新 初始化
    private void firstLoadData(){
        // Empties the grid and redraws it before page 1 is asked for, so refreshed rows do not
        // follow the old ones.
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        Log.e("datasize:", Integer.toString(mDataAdapter.getDataList().size()));

        // Both are reset together: the count drives load more and the page drives the next
        // request.
        mCurrentCounter = 0;
        currentPage = 0;
        requestData();
    }

    /**
     * Appends one page of categories, adds its size to mCurrentCounter, ends the loading and
     * redraws the grid.
     */
    private void refresh_list(ArrayList<itemModel_xuekeType> tempList){
        mDataAdapter.addAll(tempList);
        mCurrentCounter += tempList.size();
        mRecyclerView.refreshComplete(pageSize);
        //更新数据
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * The page number goes up before the request, so pageFailed can take it back by one if the
     * request fails.
     */
    private void requestData() {
        currentPage++;
        getFromUrl(currentPage, pageSize);
    }

    /**
     * Posts a category-list request on a worker thread. A reply comes back as get_xueke_list, and
     * a failure as -1000 or -1001 with that code in arg1.
     */
    private void getFromUrl(final int page,final int pageSize){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlStr= MyData.getUrlStr()+"get_xueke_list.php";
                String pri_key = MyData.getSecretKey();
                Message msg;
                HashMap<String,String>data;
                Log.e("要访问的 api:", urlStr);
                data = new HashMap<String,String>();
                data.put("page", Integer.toString(page));
                data.put("pageSize",Integer.toString(pageSize));
                HashMap<String, String> data_sign = SignUtils.return_map_by_sign(data, pri_key);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : data_sign.keySet()) {
                    builder.add(key,data_sign.get(key));
                }
                FormBody formBody = builder.build();
                Request.Builder builder1 = new Request.Builder();
                builder1.url(urlStr);
                builder1.post(formBody);

                Request request = builder1.build();

                Call call = client.newCall(request);
                try {
                    Response response = null;
                    response = call.execute();
                    if (response.isSuccessful()) {
                        String msgContent = response.body().string();
                        Log.e("返回的json：", msgContent);
                        msg = myHandler.obtainMessage();
                        msg.what= get_xueke_list;
                        msg.obj = msgContent;
                        myHandler.sendMessage(msg);
                    }else{
                        msg = myHandler.obtainMessage(-1000, get_xueke_list, 0);
                        myHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    msg = myHandler.obtainMessage(-1001, get_xueke_list, 0);
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * An inner class, so it reaches the fragment's lists and counters directly; each message
     * handled here comes from a worker thread or from a parse method reposting a JSON error.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The negative codes are posted for an HTTP failure (-1000), an IOException (-1001) and
            // a JSON error (-2003); arg1 names the request that failed.
            switch (msg.what) {
                case -1000:
                case -1001:
                case -2003:
                    pageFailed(msg.arg1);
                    break;
                case get_xueke_list://门类列表
                    parse_get_xueke_list(msg);
                    break;
                case get_xueke_report_list: //新的 报考学科
                    parse_get_xueke_report_list(msg);
                    break;
                case get_report_college_list://新的 报考院校list
                    parse_get_report_college_list(msg);
                    break;
                case get_search_college_list:
                    parse_get_search_college_list(msg);
                    break;
                case get_report_result:
                    parse_get_report_result(msg);
                    break;
            }
        }
    }

    /**
     * Ends the loading of the list whose page request (named by its message code) failed, and
     * moves its page back, so that the next scroll or pull asks for the same page. The search and
     * report-result lists also show their footer's retry again, so that a tap asks for it too.
     */
    private void pageFailed(int what) {
        // Rolls back the page of the list the code names. For example, with page_report at 3 after
        // a failed request, it goes back to 2 and the next load more asks for page 3 again.
        switch (what) {
            case get_xueke_list:
                currentPage--;
                mRecyclerView.refreshComplete(pageSize);
                break;
            case get_xueke_report_list:
                page_report--;
                dRecyclerView.refreshComplete(pageSize_report);
                break;
            case get_report_college_list:
                page_college--;
                eRecyclerView.refreshComplete(pageSize_college);
                break;
            case get_search_college_list:
                currentPage_list--;
                lRecyclerView.refreshComplete(pageSize_list);
                lRecyclerView.setOnNetWorkErrorListener(lNetWorkErrorListener);
                break;
            case get_report_result:
                page_result--;
                rRecyclerView.refreshComplete(pageSize_result);
                rRecyclerView.setOnNetWorkErrorListener(rNetWorkErrorListener);
                break;
        }
    }

    /**
     * Parses a category page and branches on its flag; the reply text arrives in msg.obj from
     * getFromUrl.
     */
    private void parse_get_xueke_list(Message msg){
        String msgContent = msg.obj.toString();
        try {
            // A reply that is not a JSON object, or one missing flag, throws here and goes to the
            // catch below.
            JSONObject dataJson = new JSONObject(msgContent);
            String status = dataJson.getString("flag");
            // The server's flag decides the branch: "1" carries recordTotal and a data array, "0"
            // means no rows, "-198" sends the user to the login screen and "-100" (a failed sign)
            // ends the loading. Any other flag falls through with no change.
            switch (status){
                case "1":
                    recordTotal = dataJson.getInt("recordTotal");
                    //解析数组
                    ArrayList<itemModel_xuekeType> tempList = new ArrayList<>();
                    JSONArray jsonArray = dataJson.getJSONArray("data");
                    // Each element gives one grid cell, from its id and name; a missing key throws
                    // and sends the whole page to the JSON error path.
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        itemModel_xuekeType value = new itemModel_xuekeType();
                        value.setTypeId(jsonObject.getString("id"));
                        value.setMenTypeName(jsonObject.getString("name"));
                        tempList.add(value);
                    }
                    refresh_list(tempList);
                    break;
                case "0":
                    recordTotal = 0;
                    //显示没有数据的list 尝试去刷新 list
                    //更新数据
                    mRecyclerView.refreshComplete(0);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-100":
                    pageFailed(msg.what);
                    break;
                case "-198": //self logout
                    show_login();
                    break;

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Posts a new message with code -2003 and the request's code in arg1, which the
            // handler later passes to pageFailed. Only the local msg changes; the handled message
            // is left as it was.
            msg = myHandler.obtainMessage(-2003, msg.what, 0);
            myHandler.sendMessage(msg);
        }
    }

    //报考学科data list 解析 json
    private void parse_get_xueke_report_list(Message msg){
        // Parses a subject page: flag "1" appends rows, "0" ends the loading, "-100" rolls the
        // page back and "-198" opens the login screen.
        String msgContent = msg.obj.toString();
        try {
            JSONObject dataJson = new JSONObject(msgContent);

            String status = dataJson.getString("flag");
            switch (status){
                case "1":
                    recordTotal_report = dataJson.getInt("recordTotal");
                    //解析数组
                    ArrayList<ItemModel_xueke_report> tempList = new ArrayList<>();
                    JSONArray jsonArray = dataJson.getJSONArray("data");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ItemModel_xueke_report value = new ItemModel_xueke_report();
                        // Each element's id and name go to the row; a tap later passes them to
                        // showReportDialog.
                        value.setXuekeId(jsonObject.getString("id"));
                        value.setXuekeName(jsonObject.getString("name"));
                        tempList.add(value);
                    }
                    refresh_xueke_list(tempList);
                    break;
                case "0":
                    // Unlike the grid's empty case, this reads recordTotal from the reply, so a
                    // flag "0" reply without it goes to the JSON error path.
                    recordTotal_report = dataJson.getInt("recordTotal");
                    //显示没有数据的list 尝试去刷新 list
                    //更新数据
                    dRecyclerView.refreshComplete(0);
                    dLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-100":
                    pageFailed(msg.what);
                    break;
                case "-198": //self logout
                    show_login();
                    break;

                // "-1" shows a server error toast and ends the loading; the list keeps its rows.
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    pageFailed(msg.what);
                    break;

            }

        } catch (JSONException e) {
            e.printStackTrace();
            msg = myHandler.obtainMessage(-2003, msg.what, 0);
            myHandler.sendMessage(msg);

        }
    }
    /**
     * Appends one page of subjects, adds its size to counter_report, ends the loading and redraws
     * through the wrapper adapter.
     */
    private void refresh_xueke_list(ArrayList<ItemModel_xueke_report> tempList){
        dDataAdapter.addAll(tempList);
        counter_report += tempList.size();
        dRecyclerView.refreshComplete(pageSize_report);
        //更新数据
        dLRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * Parses a page of one subject's colleges: "1" appends rows, "0" shows the dialog's empty
     * view, "-198" opens the login screen and "-1" shows a toast and rolls the page back.
     */
    private void parse_get_report_college_list(Message msg){
        String msgContent = msg.obj.toString();
        Log.e("college List json:",msgContent);
        try {
            JSONObject dataJson = new JSONObject(msgContent);

            String status = dataJson.getString("flag");
            switch (status){
                case "1":
                    recordTotal_college = dataJson.getInt("recordTotal");
                    //解析数组
                    ArrayList<ItemModel_report_college> tempList = new ArrayList<>();
                    JSONArray jsonArray = dataJson.getJSONArray("data");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ItemModel_report_college a_college = new ItemModel_report_college();
                        // Each college row takes its id from scID, its name from scName and its
                        // report class from result.
                        a_college.setSc_id(jsonObject.getString("scID"));
                        a_college.setSc_name(jsonObject.getString("scName"));
                        a_college.setReport_class(jsonObject.getString("result"));
                        tempList.add(a_college);
                        Log.e("i:",Integer.toString(i));
                    }
                    refresh_college_list(tempList);
                    break;
                case "0":
                    recordTotal_college = 0;
                    eRecyclerView.refreshComplete(0);
                    eLRecyclerViewAdapter.notifyDataSetChanged();

                    // Shows the empty-state view of the subject dialog.
                    reportRootView.findViewById(R.id.emptyForm).setVisibility(View.VISIBLE);
                    break;
                case "-198": //self logout
                    show_login();
                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    pageFailed(msg.what);
                    break;


            }

        } catch (JSONException e) {
            e.printStackTrace();
            msg = myHandler.obtainMessage(-2003, msg.what, 0);
            myHandler.sendMessage(msg);

        }
    }
    /**
     * Appends one page of colleges, redraws, ends the loading and adds the page's size to
     * counter_college, which load more then compares with recordTotal_college.
     */
    private void refresh_college_list(ArrayList<ItemModel_report_college> tempList){
        eDataAdapter.addAll(tempList);
        //更新数据
        eDataAdapter.notifyDataSetChanged();
        eRecyclerView.refreshComplete(pageSize_college);
        counter_college += tempList.size();
    }


    /**
     * Parses a search page. The warning text is looked up first so the flag "0" branch can show
     * it.
     */
    private void parse_get_search_college_list(Message msg){
        final TextView tv_warning = searchRootView.findViewById(R.id.tv_warning);

        String msgContent = msg.obj.toString();
        try {
            JSONObject dataJson = new JSONObject(msgContent);

            String status = dataJson.getString("flag");
            switch (status){
                case "1":
                    recordTotal_list = dataJson.getInt("recordTotal");
                    //解析数组
                    ArrayList<ItemModel_Search> tempList = new ArrayList<>();
                    JSONArray jsonArray = dataJson.getJSONArray("data");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ItemModel_Search a_college = new ItemModel_Search();
                        // Only the name of each match is kept, since a tap needs nothing else.
                        a_college.setCollegeName(jsonObject.getString("name"));
                        tempList.add(a_college);
                    }
                   refresh_search_college_list(tempList);
                    TextView tv_title = searchHeader.findViewById(R.id.tv_title);
                    // The header shows the server's total rather than the rows loaded so far: with
                    // 23 matches it reads 共发现23条记录 after the first page of 10.
                    tv_title.setText("共发现"+recordTotal_list+"条记录");
                     break;
                case "0":
                    recordTotal_list = 0;
                    lRecyclerView.refreshComplete(0);
                    lRecyclerViewAdapter.notifyDataSetChanged();
                    // With no matches, the warning is shown and the list hidden. showSearch
                    // inflates a new root each time, so the next search starts with the list
                    // visible again.
                    tv_warning.setVisibility(View.VISIBLE);
                    searchRootView.findViewById(R.id.lv_search).setVisibility(View.GONE);
                    break;
                case "-100":
                    pageFailed(msg.what);
                    break;
                case "-198": //self logout
                    show_login();
                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    pageFailed(msg.what);
                    break;


            }

        } catch (JSONException e) {
            e.printStackTrace();
            msg = myHandler.obtainMessage(-2003, msg.what, 0);
            myHandler.sendMessage(msg);

        }
    }
    /**
     * Appends one page of matches, adds its size to counter_list, ends the loading and redraws
     * through the wrapper adapter.
     */
    private void refresh_search_college_list(ArrayList<ItemModel_Search> tempList){
        searchDataAdaprer.addAll(tempList);
        //更新数据
        counter_list += tempList.size();
        lRecyclerView.refreshComplete(pageSize_list);
        lRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * Parses a page of one college's report results: "1" appends rows, "0" shows the dialog's
     * empty view, "-100" and "-1" roll the page back and "-198" opens the login screen.
     */
    private void parse_get_report_result(Message msg){
        String msgContent = msg.obj.toString();
        try {
            JSONObject dataJson = new JSONObject(msgContent);

            String status = dataJson.getString("flag");
            switch (status){
                case "1":
                    recordTotal_result = dataJson.getInt("recordTotal");
                    //解析数组
                    ArrayList<ItemModel_report> tempList = new ArrayList<>();
                    JSONArray jsonArray = dataJson.getJSONArray("data");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ItemModel_report itemModelReport = new ItemModel_report();
                        // Each result row takes its subject id, subject name and report class from
                        // xueke_id, xueke_name and result.
                        itemModelReport.setXueke_id(jsonObject.getString("xueke_id"));
                        itemModelReport.setXueke_name(jsonObject.getString("xueke_name"));
                        itemModelReport.setReport_class(jsonObject.getString("result"));
                        tempList.add(itemModelReport);
                    }
                    refresh_report_result_list(tempList);
                    break;
                case "0":
                    recordTotal_result = 0;
                    rRecyclerView.refreshComplete(0);
                    rRecyclerViewAdapter.notifyDataSetChanged();

                    // Shows the empty-state view of the newest college dialog, found through
                    // reportCollegeListRoot.
                    reportCollegeListRoot.findViewById(R.id.emptyForm).setVisibility(View.VISIBLE);
                    break;
                case "-100":
                    pageFailed(msg.what);
                    break;
                case "-198": //self logout
                    show_login();
                    break;

                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    pageFailed(msg.what);
                    break;


            }

        } catch (JSONException e) {
            e.printStackTrace();
            msg = myHandler.obtainMessage(-2003, msg.what, 0);
            myHandler.sendMessage(msg);

        }
    }
    /**
     * Appends one page of report results, redraws both the inner adapter and its wrapper, ends the
     * loading and adds the page's size to counter_result.
     */
    private void refresh_report_result_list(ArrayList<ItemModel_report> tempList){
        rDataAdapter.addAll(tempList);
        //更新数据
        rDataAdapter.notifyDataSetChanged();
        rRecyclerView.refreshComplete(pageSize_result);
        rRecyclerViewAdapter.notifyDataSetChanged();
        // counter_result is compared with recordTotal_result on the next load more; with 32
        // results and pages of 15, the third page brings 2 rows and the next scroll shows no more.
        counter_result+=tempList.size();
    }

}
