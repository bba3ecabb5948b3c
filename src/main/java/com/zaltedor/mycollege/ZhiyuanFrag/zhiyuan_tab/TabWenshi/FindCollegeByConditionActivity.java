/*
 * Shows colleges matching the score and rank passed in the starting Intent, one page at a time,
 * from get_college_list_by_condition.php. A slide-in filter dialog narrows the list by batch, home
 * province, college type and ownership, the user checks rows, arranges the checked rows in a
 * bottom list dialog and uploads them as a named case. Network work runs on worker threads or in
 * OkHttp callbacks, which only post Messages to MyHandler, so parsing and every view update happen
 * on the UI thread. Paging shares currentPage, counter and the static recordTotal: load-more asks
 * for another page while counter is below recordTotal, reusing the filter fields set when the
 * dialog's OK was pressed.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

import MyTools.DividerItemDecoration;
import MyTools.FileUtils;
import MyTools.MyIDUtils;
import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.SignUtils;
import MyTools.UserUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.FindCollegeByPlanIdActivity;
import com.zaltedor.mycollege.ZhiyuanFragment.CollegeBaseAdapter;
import com.zaltedor.mycollege.ZhiyuanFragment.CollegeInfoInCase;
import com.zaltedor.mycollege.ZhiyuanFragment_new.BatchAdapter;
import com.zaltedor.mycollege.ZhiyuanFragment_new.College_Batch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lrvUtils.AppToast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindCollegeByConditionActivity extends AppCompatActivity {
    /**
     * Endpoint handed to MyNetUtils together with WHAT_UPLOAD_USER_CASE_CONTENT; the reply comes
     * back to myHandler under that what code and is read by parseUploadSaveUserCase.
     */
    private static final String API_UPLOAD_USER_CASE_CONTENT = "upload_user_case.php";
    private static final int WHAT_UPLOAD_USER_CASE_CONTENT = 1002;

    private String scoreRelative;

    private static final int get_college_list_by_default_condition = 1001;
    private static final int get_college_type_list = 1003;
    /**
     * What code of a successful type-list reply from get_college_type_data_from_server;
     * parse_get_college_type_data rebuilds clist from it.
     */
    private static final int get_college_type_data_from_server = 1004;
    /**
     * What code of a condition-query reply, dispatched to parse_get_college_list_by_condition;
     * getDataFromServer also puts it in arg1 of its failure messages.
     */
    private static final int get_college_list_by_condition = 1005;
    /**
     * Passed to refreshComplete and asked for by request_data_from_server; it matches the literal 80
     * in the header texts.
     */
    private static final  int pageSize = 80;
    private final  boolean  isPi = false;
    private String user_score;
    private String user_position;
    private String type0;
    private String year0;
    private MyHandler myHandler;
    /**
     * Rows of the case list dialog. getSelectedData rebuilds it from the checked rows of the main
     * list each time the dialog opens; drags and swipes in the dialog reorder and shrink it, and
     * upLoadSaveCase sends it in its current order.
     */
    private final List<CollegeInfoInCase> mlist = new ArrayList<>();
    /**
     * Options of the type filter grid. It stays empty until the type reply arrives;
     * parse_get_college_type_data then refills it with 不限类别 at index 0 followed by the server's
     * type names. Selections survive closing and reopening the dialog because each new grid is
     * bound to this same list.
     */
    private final ArrayList<ItemModel_condition> clist = new ArrayList<>();
    /**
     * Options of the ownership filter grid, filled once by set_college_property_data with 不限性质 at
     * index 0; the click rules keep either index 0 or at least one other option selected, never
     * both.
     */
    private final ArrayList<College_property> plist = new ArrayList<>();
    /**
     * Total of matching colleges as reported by the last successful reply; being static, one value
     * is shared by every instance of this activity. The filter OK button and show_empty_list set
     * it to 0, and while it is 0 onLoadMore only marks the list as having no more rows.
     */
    private static int recordTotal;

    private LRecyclerView mRecyclerView;
    private CollegeListAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private TextView top;
    /**
     * Rows appended to the main list since the last reset; refresh_data_List adds each page's size
     * and onLoadMore compares it with recordTotal to decide whether another page is needed. The
     * filter OK button resets it to 0 together with the list.
     */
    private int counter = 0;
    /**
     * Last page number asked for. requestData increments it before each request, so the first
     * request after a reset asks for page 1; a failed or unreadable reply decrements it so the
     * next load-more asks for the same page again.
     */
    private int currentPage = 0;
    /**
     * Header row added to the main list; the parse methods write the reply's summary text into its
     * tv_title.
     */
    private View head_comment;
    private Dialog sureDialog;

    private Dialog listDialog;
    private View listRoot;
    private RecyclerView dRecyclerView;
    private CollegeBaseAdapter dDataAdapter;

    /**
     * Current filter values sent with every page. firstLoadData sets them for the first request
     * and the filter dialog's OK button afterwards, and onLoadMore passes them again so later
     * pages use the same filter as page 1.
     */
    private int batchCondition;
    private int shengCondition;
    private JSONObject collegeType = new JSONObject();
    private JSONObject collegeProperty = new JSONObject();
    private Spinner spinner;
    /**
     * Last state of the home-province switch, used only to restore the switch when the dialog is
     * rebuilt; the value actually sent comes from get_sheng reading the switch.
     */
    private boolean isSheng;
    private boolean isType;
    private String college_type = "";
    private ArrayAdapter<String> adapter;
    /**
     * Root view of the most recently built filter dialog; get_sheng reads the switch from it, so
     * it can only be called after show_condition_dialog has run.
     */
    private View condition_root;
    private LRecyclerView cRecyclerView;
    private LRecyclerViewAdapter cRecyclerViewAdapter;
    private ConditionAdapter cDataAdapter;
    private LRecyclerView pRecyclerView;
    private LRecyclerViewAdapter pRecyclerViewAdapter;
    private PropertyAdapter pDataAdapter;
    private LRecyclerView bRecyclerView;
    private LRecyclerViewAdapter bRecyclerViewAdapter;
    private Dialog condition_dialog;
    /**
     * Batch options in the order whose index get_batch returns, so the batch value sent runs from
     * 0 for 不限批次 to 3 for 高职专科.
     */
    private final ArrayList<College_Batch> batch_list = new ArrayList<>();
    private BatchAdapter batchAdapter;

    private String batch0;
    private Integer myType0;
    private String position0;

    /**
     * Reads year, type, score and position from the starting Intent, starts the type-list request,
     * builds the main list, fires its first page request and wires the two buttons. The progress
     * bar shown here stays up until MyHandler handles the first condition reply or its failure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_college_by_condition);

        getSupportActionBar().hide();

        Intent intent = getIntent();
        //intent即为上一个活动传递过来的。
        myHandler = new MyHandler();

        // A missing extra leaves the field null; string concatenation then shows it as "null" in
        // the title and input lines, and JSONObject.put with a null value drops that key from the
        // request body.
        year0 = intent.getStringExtra("year");
        type0 = intent.getStringExtra("type");

        user_score = intent.getStringExtra("user_score");
        user_position = intent.getStringExtra("user_position");
        batch0 = "不限批次";
        college_type = "不限类别";

        // Batch options must exist before the filter dialog builds its grid. myHandler, created
        // above, must already exist here because the type request and the first list request post
        // their results to it from other threads.
        set_batch_data();

        // isPi is a final false, so the type and property lists are always prepared here. The type
        // list arrives later through myHandler; until then the filter dialog shows no types.
        if(!isPi){
            get_college_type_data();
            set_college_property_data();
        }

        TextView mTitle = findViewById(R.id.tv_title);
        mTitle.setText("参考"+ year0 + "陕西省" + type0 + "投档线");
        TextView mInput = findViewById(R.id.tv_input);
        mInput.setText("分数：" + user_score +"，位次：" + user_position);

        top = findViewById(R.id.tv_top);
        // Count of checked rows; the checkbox listener rewrites it, and it goes back to 0 whenever
        // the list is cleared for a new filter.
        top.setText("0");

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));//设置颜色
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mTitle.getText().toString());
        // The span covers characters 9 to 11 of the title. With a four-character year, 参考 takes
        // indices 0 to 1, the year 2 to 5 and 陕西省 6 to 8, so the colour starts at the first
        // character of the type; setSpan throws if the title is shorter than 12 characters.
        spannableStringBuilder.setSpan(colorSpan, 9,  12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//characterStyle：具体样式，start：开始位置，end ：结束位置，也即哪段文字需要变色、变粗等。

        mTitle.setText(spannableStringBuilder);

        ImageView mBack = findViewById(R.id.iv_goBack);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ProgressBar mPb = findViewById(R.id.myPb);
        // Hidden again by MyHandler when the first condition reply or its failure arrives.
        mPb.setVisibility(View.VISIBLE);

        // Builds the main list and its listeners and fires the request for page 1 with no
        // restrictions.
        show_college_list_by_default_condition();
        //申请发送服务端查询数据

        FloatingActionButton fb_case = findViewById(R.id.fb_case);
        // Counts rows whose isFlag is set across all loaded pages and opens the case list dialog
        // only when there is at least one; with an empty main list the click does nothing at all.
        fb_case.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mDataAdapter.getDataList().isEmpty()){
                    int recordNum = 0;
                    for (int i = 0; i < mDataAdapter.getDataList().size(); i++) {
                        if (mDataAdapter.getDataList().get(i).isFlag) {
                            recordNum++;
                        }
                    }
                    if(recordNum > 0){
                        listDialog(recordNum);
                    }else{
                        AppToast.myToastCenter(getApplicationContext(), "你没有选中任何学校！");
                    }
                }


            }
        });
        // Each click inflates a fresh filter dialog; the option lists it binds keep their earlier
        // selections.
        Button submit_fab = findViewById(R.id.bt_condition);
        submit_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_condition_dialog();
            }
        });



    }

    /**
     * Refills the batch options with four entries whose position equals their list index, 不限批次
     * selected. The grid's click handler keeps exactly one selected, and get_batch returns that
     * index as the batch value sent.
     */
    private void set_batch_data() {
        batch_list.clear();
        College_Batch college_batch = new College_Batch();

        college_batch.setPosition(0);
        college_batch.setBatch_name("不限批次");
        college_batch.setIs_selected(true);
        batch_list.add(college_batch);

        college_batch = new College_Batch();
        college_batch.setPosition(1);
        college_batch.setBatch_name("本科一批");
        college_batch.setIs_selected(false);
        batch_list.add(college_batch);

        college_batch = new College_Batch();
        college_batch.setPosition(2);
        college_batch.setBatch_name("本科二批");
        college_batch.setIs_selected(false);
        batch_list.add(college_batch);

        college_batch = new College_Batch();
        college_batch.setPosition(3);
        college_batch.setBatch_name("高职专科");
        college_batch.setIs_selected(false);
        batch_list.add(college_batch);
    }

    private void request_data_by_condition() {

        ProgressBar mPb = findViewById(R.id.myPb);
        mPb.setVisibility(View.VISIBLE);
    }

    /**
     * Only starts the background type request; clist stays empty until parse_get_college_type_data
     * handles the reply.
     */
    private void get_college_type_data() {


        get_college_type_data_from_server();


    }

    /**
     * Refills the ownership options in index order with 不限性质 selected at index 0;
     * return_college_property and the grid's click rules rely on index 0 being that entry and the
     * real choices following it.
     */
    private void set_college_property_data() {
        plist.clear();
        College_property property = new College_property();
        property.setPosition(0);
        property.setProperty_name("不限性质");
        property.setIs_selected(true);
        plist.add(property);

        property = new College_property();

        property.setPosition(1);
        property.setProperty_name("公办");
        property.setIs_selected(false);

        plist.add(property);

        property = new College_property();
        property.setPosition(2);
        property.setProperty_name("民办");
        property.setIs_selected(false);
        plist.add(property);


        property = new College_property();
        property.setPosition(3);
        property.setProperty_name("中外合作");
        property.setIs_selected(false);
        plist.add(property);


    }

    /**
     * Builds the filter dialog anew on every call: a left-anchored window 85% of the screen wide
     * and full height that slides in from the left. On a 1080-pixel-wide screen the width is
     * (int)(1080 × 0.85) = 918 pixels. The grids and the switch are bound to lists and fields that
     * outlive the dialog, so reopening shows the last choices, and nothing is sent until OK is
     * pressed.
     */
    private void show_condition_dialog() {

        condition_root = LayoutInflater.from(this).inflate(R.layout.dialog_condition, null);
        condition_dialog = new Dialog(this,R.style.Style_MyDialog);//容器
        Window window = condition_dialog.getWindow();
        window.setGravity(Gravity.LEFT);//显示的位置
        window.setWindowAnimations(R.style.Animation_Dialog_left_to_right);//从左侧滑入
        window.getDecorView().setPadding(0,0,0,0);//内边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Display disPlay = getWindowManager().getDefaultDisplay();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;//高度充满
        DisplayMetrics dm = new DisplayMetrics();
        disPlay.getMetrics(dm);  //将当前窗口的一些信息放在DisplayMetrics类中

        layoutParams.width = (int) (dm.widthPixels * 0.85);
        //用DisplayMetrics类中的参数来定义布局
        window.setAttributes(layoutParams);
        condition_dialog.setContentView(condition_root);//填充布局
        condition_dialog.show();//显示

        college_batch_select_item_list();
        Switch is_sheng_switch = condition_root.findViewById(R.id.sw_shan);
        is_sheng_switch.setChecked(isSheng);
        //记录是否只看本省
        is_sheng_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in isSheng only to restore the switch next time; get_sheng reads the switch
                // itself when OK is pressed.
                isSheng = is_sheng_switch.isChecked();
            }
        });




        college_type_select_item_list();

        college_property_select_item_list();

        TextView ok = condition_root.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //确定后，数据重置为第一页，计数清零，显示等待条，重新获取数据并显示。
                TextView top = findViewById(R.id.tv_top);
                // The main list is about to be emptied, so no row stays checked and the checked
                // count goes back to 0.
                top.setText("0");

                ProgressBar mPb = findViewById(R.id.myPb);
                mPb.setVisibility(View.VISIBLE);
                View all_content = findViewById(R.id.content_form);
                // The list area stays hidden until MyHandler gets the reply or failure for the new
                // first page.
                all_content.setVisibility(View.INVISIBLE);

                // With these reset, requestData below asks for page 1, and onLoadMore sees counter
                // and recordTotal at 0 until the new reply sets recordTotal.
                currentPage = 0;
                counter = 0;
                recordTotal = 0;
                Log.e("条件点击后：page", Integer.toString(currentPage));
                Log.e("条件点击后：counter", Integer.toString(counter));
                Log.e("条件点击后：recordTotal", Integer.toString(recordTotal));

                // Old rows are dropped so refresh_data_List appends the new page to an empty list;
                // setNoMore(false) re-enables load-more after an earlier filter had reached its
                // end.
                mDataAdapter.getDataList().clear();
                mRecyclerView.setNoMore(false);

                //获取条件：批次、本省、类别、性质
                batchCondition = get_batch();
                // The four values go into fields, not locals, because onLoadMore sends them again
                // for every later page.
                shengCondition = get_sheng();
                collegeType = return_college_type();
                collegeProperty = return_college_property();

                // Fires page 1 before the dialog closes; the reply is handled on the UI thread
                // only after this click handler has returned.
                requestData(batchCondition, shengCondition, collegeType, collegeProperty);

                //关闭对话框
                condition_dialog.dismiss();

            }
        });


    }

    /**
     * Returns 1 when the switch in the current dialog is on and 0 when off; the value goes into
     * the request as is_sheng.
     */
    private int get_sheng(){
        int is_sheng;
        Switch is_sheng_switch = condition_root.findViewById(R.id.sw_shan);
        if(is_sheng_switch.isChecked()){
            is_sheng = 1;
        }else{
            is_sheng = 0;
        }
        return is_sheng;
    }


    /**
     * Returns the index of the first selected batch option, 0 to 3; if none were selected it falls
     * back to 0, the 不限批次 entry.
     */
    private int get_batch(){

        int batch = 0;
        for (int i = 0; i < batch_list.size(); i++){
            if(batch_list.get(i).getIs_selected() == true){
                batch = i;
                break;
            }
        }
        return batch;
    }

    /**
     * Binds batch_list to a four-column grid, so the four options sit in one row; pull-to-refresh
     * and load-more are off because the list is fixed.
     */
    private void college_batch_select_item_list() {
        bRecyclerView = condition_root.findViewById(R.id.lv_batch);
        bRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

        batchAdapter = new BatchAdapter(getApplicationContext());

        batchAdapter.setDataList(batch_list);
        bRecyclerViewAdapter = new LRecyclerViewAdapter(batchAdapter);
        bRecyclerView.setAdapter(bRecyclerViewAdapter);
        bRecyclerView.setPullRefreshEnabled(false);
        bRecyclerView.setLoadMoreEnabled(false);

        bRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                //首先判断，这个标签是否已经点击
                boolean isSelected = batch_list.get(position).getIs_selected();

                //批次单选：只有点中项被选中
                for(int i = 0 ; i < batch_list.size();i++){
                    // Single choice: the clicked index becomes the only selected one. Clicking the
                    // option that is already selected leaves it selected, so one batch is always
                    // chosen.
                    if (i == position){
                        batch_list.get(i).setIs_selected(true);
                    }else{
                        batch_list.get(i).setIs_selected(false);
                    }

                }

                bRecyclerViewAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Turns clist into the college_type object of the request: is_type "1" with an empty data
     * string when unrestricted, otherwise is_type "0" and data an array of type_name objects for
     * each selected entry after index 0. With clist [不限类别 off, A on, B off] the result is
     * {"is_type":"0","data":[{"type_name":"A"}]}. A failed put posts -2003 and the object is
     * returned as far as it was built.
     */
    private JSONObject return_college_type(){

        JSONObject college_type = new JSONObject();

        // parse_get_college_type_data puts the 不限类别 entry at index 0 when the type request returns
        // flag 1 or 0. Before that reply, or when it failed, clist is empty and no type can have
        // been chosen, so the filter is unrestricted then too.
        if(clist.isEmpty() || clist.get(0).getIs_selected()) {
            try {
                college_type.put("is_type","1");
                college_type.put("data","");
            } catch (JSONException e) {
                e.printStackTrace();
                myHandler.sendEmptyMessage(-2003);
            }

        }else{
            //组装Json数组
            try {
                college_type.put("is_type","0");
            } catch (JSONException e) {
                e.printStackTrace();
                myHandler.sendEmptyMessage(-2003);
            }

            Log.e("clist size is:", Integer.toString(clist.size()));

            JSONArray jsonArray = new JSONArray();
            // Index 0 is skipped because it is the 不限类别 entry, which the click rules keep off
            // whenever any other type is on.
            for (int i = 1; i < clist.size(); i++){

                if(clist.get(i).getIs_selected()) {

                    JSONObject json = new JSONObject();//每次都新建一个json对象，然后塞上一个值，放到jsonarray里，而json对象是在循环里建立的，不会搅乱。
                    try {
                        json.put("type_name",clist.get(i).getCollege_type());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(-2003);
                    }

                    jsonArray.put(json);
                }
            }

            try {
                college_type.put("data",jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                myHandler.sendEmptyMessage(-2003);
            }
        }

        return college_type;
    }

    /**
     * Same shape as return_college_type, built from plist: is_property "1" and an empty data
     * string when 不限性质 is selected, otherwise is_property "0" and one object per selected option,
     * still under the key type_name. Choosing 公办 and 民办 gives
     * {"is_property":"0","data":[{"type_name":"公办"},{"type_name":"民办"}]}.
     */
    private JSONObject return_college_property(){
        JSONObject college_property = new JSONObject();

        // plist is filled in onCreate, so unlike clist its index 0 is there before the dialog can
        // be opened.
        if(plist.get(0).getIs_selected()) {
            try {
                college_property.put("is_property","1");
                college_property.put("data","");
            } catch (JSONException e) {
                e.printStackTrace();
                myHandler.sendEmptyMessage(-2003);
            }

        }else{
            try {
                college_property.put("is_property","0");
            } catch (JSONException e) {
                e.printStackTrace();
                myHandler.sendEmptyMessage(-2003);
            }
            //组装Json数组
            JSONArray jsonArray = new JSONArray();
            for (int i = 1; i < plist.size(); i++){

                if(plist.get(i).getIs_selected() ) {

                        JSONObject json = new JSONObject();//每次都新建一个json对象，然后塞上一个值，放到jsonarray里，而json对象是在循环里建立的，不会搅乱。
                        try {
                            if(plist.get(i).getProperty_name() == "中外合作"){
                                json.put("type_name","中外合作办学");
                            }else {
                                json.put("type_name", plist.get(i).getProperty_name());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myHandler.sendEmptyMessage(-2003);
                        }

                    jsonArray.put(json);

                }

            }

            try {
                college_property.put("data",jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                myHandler.sendEmptyMessage(-2003);
            }

        }

        return college_property;

    }


    private void get_data_by_condition1(int batchCondition, int shengCondition, JSONObject collegeType, JSONObject collegeProperty, int page){
        Log.e("page", Integer.toString(page));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String API_PATH = "get_college_list_by_condition.php";
                String urlStr = MyData.getUrlStr() + API_PATH;
                Log.e("get_by_condition api:",urlStr);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id", UserUtils.read_user_id_from_local(getApplicationContext()));
                    jsonObject.put("page",Integer.toString(page));
                    jsonObject.put("type",type0);
                    jsonObject.put("year",year0);
                    jsonObject.put("user_score",user_score);
                    jsonObject.put("user_position",user_position);
                    jsonObject.put("batch",batchCondition);
                    jsonObject.put("is_sheng",shengCondition);
                    jsonObject.put("college_type",collegeType);
                    jsonObject.put("college_property",collegeProperty);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonStr = jsonObject.toString();
                Log.e("jsonStr", jsonStr);
                MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");//数据类型为json格式，

                OkHttpClient okHttpClient = new OkHttpClient();

                RequestBody requestBody = RequestBody.create(MEDIA_TYPE,
                        jsonObject.toString());
                final Request.Builder builder = new Request.Builder();
                Request request = builder.url(urlStr).post(requestBody).build();
                final Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String result = response.body().string();

                        Log.e("返回的json：", result);
                        Message message = myHandler.obtainMessage();
                        message.what = get_college_list_by_condition;
                        message.obj = result;
                        myHandler.sendMessage(message);

                    } else {
                        myHandler.sendEmptyMessage(-1000);//集合网络框架出错

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-1001);//获得网络对象出错
                }
            }
        });
        t.start();

    }

    /**
     * Posts the current filter and page as a JSON body to get_college_list_by_condition.php
     * without blocking, which is why UI click handlers can call it. The body holds user_id, page
     * as a string, type, year, score and position from the Intent, batch and is_sheng as numbers,
     * and the two filter objects nested. OkHttp runs the callbacks off the UI thread, so they only
     * post messages: the reply text under get_college_list_by_condition, or a failure code that
     * carries the same code in arg1.
     */
    private void getDataFromServer(int batchCondition, int shengCondition, JSONObject collegeType, JSONObject collegeProperty, int page){

        String API_PATH = "get_college_list_by_condition.php";
        String urlStr = MyData.getUrlStr() + API_PATH;
        Log.e("get_by_condition api:",urlStr);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", UserUtils.read_user_id_from_local(getApplicationContext()));
            jsonObject.put("page",Integer.toString(page));
            jsonObject.put("type",type0);
            jsonObject.put("year",year0);
            jsonObject.put("user_score",user_score);
            jsonObject.put("user_position",user_position);
            jsonObject.put("batch",batchCondition);
            jsonObject.put("is_sheng",shengCondition);
            jsonObject.put("college_type",collegeType);
            jsonObject.put("college_property",collegeProperty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        Log.e("jsonStr", jsonStr);
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");//数据类型为json格式，

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE,
                jsonObject.toString());
        final Request.Builder builder = new Request.Builder();
        Request request = builder.url(urlStr).post(requestBody).build();//用post方式加载requestbody（相当于内容）
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("XXXXXX:","response is onFailure!");
                Message message = myHandler.obtainMessage(MyCode.IS_RESPONSE_FAULT, get_college_list_by_condition, 0);
                myHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so a non-2xx reply is logged too;
                // string() can be read only once, so result is kept and reused for the success
                // message.
                String result = response.body().string();
                Log.e("返回的: jsonStr", result);
                if (response.isSuccessful()) {
                    Log.e("XXXXXX:","response is successful!");
                    Message message = myHandler.obtainMessage();
                    message.what = get_college_list_by_condition;
                    message.obj = result;
                    myHandler.sendMessage(message);

                } else {
                    Log.e("XXXXXX:","response is Not successful!");
                    myHandler.obtainMessage(MyCode.IS_RESPONSE_NO_SUCCESSFUL, get_college_list_by_condition, 0).sendToTarget();
                }
            }
        });

    }

    /**
     * Binds plist to a four-column grid and applies the multi-choice rules below on each click,
     * then redraws the grid.
     */
    private void college_property_select_item_list() {
        pRecyclerView = condition_root.findViewById(R.id.lv_property_list);
        pRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

        pDataAdapter = new PropertyAdapter(getApplicationContext());

        pDataAdapter.setDataList(plist);
        pRecyclerViewAdapter = new LRecyclerViewAdapter(pDataAdapter);
        pRecyclerView.setAdapter(pRecyclerViewAdapter);
        pRecyclerView.setPullRefreshEnabled(false);
        pRecyclerView.setLoadMoreEnabled(false);

        pRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                //首先判断，这个标签是否已经点击
                boolean isSelected = plist.get(position).getIs_selected();
                // Toggles the clicked option first; the four steps below then correct the whole
                // list.
                plist.get(position).setIs_selected(!isSelected);

                //******以下是逻辑判断（一个都不能少，顺序不能乱）：
                //【1】若选中“不限性质”，则其余选项全部设置为false：
                if(position == 0 && plist.get(0).getIs_selected()){
                    // Choosing 不限性质 clears every other option, so [off, on, on, off] becomes [on,
                    // off, off, off].
                    for(int i = 1; i < plist.size(); i++){
                        plist.get(i).setIs_selected(false);
                    }

                }
                //【2】再看其他选项是否有选中，
                // 如果有选中，则不选中“不限性质”：

                for(int i = 1; i < plist.size(); i++){
                    // Any other option on means the filter is restricted, so index 0 goes off;
                    // from the start state [on, off, off, off], clicking 公办 toggles to [on, on,
                    // off, off] and this step leaves [off, on, off, off].
                    Log.e("position i:", Integer.toString(i));
                    boolean is0 = plist.get(i).getIs_selected();
                    if (is0){
                        plist.get(0).setIs_selected(false);
                        break;
                    }
                }

                //【3】如果其他选项都选中了，则全部反向，选中“不限性质”。
                boolean allSelected = true;
                // With 公办 and 民办 already on, clicking 中外合作 turns all three on, so this step
                // switches back to 不限性质 alone, [on, off, off, off]; the three together can
                // therefore never be sent.
                for(int i = 1; i < plist.size(); i++){
                    if(!plist.get(i).getIs_selected()){
                        allSelected = false;
                    }
                }
                if(allSelected){
                    plist.get(0).setIs_selected(true);
                    for(int i = 1; i < plist.size(); i++){
                        plist.get(i).setIs_selected(false);
                    }
                }
                //【4】其余选项都没选中：
                //设置为“不限性质”
                boolean allNotSelected = true;
                // Clicking 不限性质 while it is the only one on toggles it off and leaves nothing on;
                // this step turns it back on, so it cannot be deselected directly. The same
                // happens when the last other option is clicked off.
                for(int i = 1; i < plist.size(); i++){
                    if(plist.get(i).getIs_selected()){
                        allNotSelected = false;
                    }
                }
                if(allNotSelected){
                    plist.get(0).setIs_selected(true);
                    for(int i = 1; i < plist.size(); i++){

                        plist.get(i).setIs_selected(false);
                    }
                }

                pRecyclerViewAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Same multi-choice rules as the ownership grid, applied to clist. When clist is empty, before
     * the type reply arrives or after it failed, the grid shows nothing. With only one server
     * type, turning it on makes every type on, so step 3 resets to 不限类别 and that type cannot be
     * chosen alone.
     */
    private void college_type_select_item_list() {

        cRecyclerView = condition_root.findViewById(R.id.lv_list);
        cRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

        cDataAdapter = new ConditionAdapter(getApplicationContext());

        cDataAdapter.setDataList(clist);
        cRecyclerViewAdapter = new LRecyclerViewAdapter(cDataAdapter);
        cRecyclerView.setAdapter(cRecyclerViewAdapter);
        cRecyclerView.setPullRefreshEnabled(false);
        cRecyclerView.setLoadMoreEnabled(false);

        //网络出错时重新请求类别数据
        cRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            // Asks the server for the type list again; on a flag 1 or 0 reply clist is rebuilt and
            // earlier type choices are dropped.
            @Override
            public void reload() {
                get_college_type_data_from_server();
            }
        });

        cRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //首先判断，这个标签是否已经点击
                boolean isSelected = clist.get(position).getIs_selected();
                // Toggled first; the steps below repair the selection exactly as in the ownership
                // grid.
                clist.get(position).setIs_selected(!isSelected);
                //******以下是逻辑判断（一个都不能少，顺序不能乱）：
                //【1】若选中“不限类别”，则其余选项全部设置为false：
                if(position == 0 && clist.get(0).getIs_selected()){
                    // Choosing 不限类别 clears every other type.
                    for(int i = 1; i < clist.size(); i++){
                        clist.get(i).setIs_selected(false);
                    }

                }
                //【2】再看其他选项是否有选中，
                // 如果有选中，则不选中“不限类别”：

                for(int i = 1; i < clist.size(); i++){
                    // Any type on turns 不限类别 off.
                    Log.e("position i:", Integer.toString(i));
                    boolean is0 = clist.get(i).getIs_selected();
                    if (is0){
                        clist.get(0).setIs_selected(false);
                        break;
                    }
                }

                //【3】如果其他选项都选中了，则全部反向，选中“不限类别”。
                boolean allSelected = true;
                // Every type on is the same as no restriction, so the list goes back to 不限类别
                // alone.
                for(int i = 1; i < clist.size(); i++){
                    if(!clist.get(i).getIs_selected()){
                        allSelected = false;
                    }
                }
                if(allSelected){
                    clist.get(0).setIs_selected(true);
                    for(int i = 1; i < clist.size(); i++){
                        clist.get(i).setIs_selected(false);
                    }
                }
                //【4】其余选项都没选中：
                //设置为“不限类别”
                boolean allNotSelected = true;
                // No type on falls back to 不限类别, which therefore cannot be deselected by clicking
                // it.
                for(int i = 1; i < clist.size(); i++){
                    if(clist.get(i).getIs_selected()){
                        allNotSelected = false;
                    }
                }
                if(allNotSelected){
                    clist.get(0).setIs_selected(true);
                    for(int i = 1; i < clist.size(); i++){

                        clist.get(i).setIs_selected(false);
                    }
                }

                cRecyclerViewAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Runs a blocking, signed form POST to get_college_type_list.php on a new thread, since
     * execute() blocks and Android does not allow network calls on the UI thread. The form fields
     * are the entries of the map SignUtils returns for the uid, not httpParams itself. A 2xx body
     * is posted as get_college_type_data_from_server; a non-2xx status posts -1000 and an
     * IOException -1001, both only toasts that leave clist as it was.
     */
    private void get_college_type_data_from_server(){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                //首先，初始化urlStr
                String API_PATH = "get_college_type_list.php";
                String urlStr = MyData.getUrlStr() + API_PATH;
                Log.e("要访问的 api:", urlStr);

                HashMap<String, String> httpParams = new HashMap<>();
                //加入表单的值
                httpParams.put("uid", UserUtils.read_user_id_from_local(getApplicationContext()));

                //返回带有签名的值
                Map<String, String> map = SignUtils.return_map_by_sign(httpParams, MyData.getSecretKey());

                OkHttpClient okHttpClient = new OkHttpClient();
                final FormBody.Builder builder1 = new FormBody.Builder();

                Iterator<?> iter = map.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    builder1.add(key, map.get(key));
                }
                FormBody formBody = builder1.build();
                final Request.Builder builder = new Request.Builder();
                Request request = builder.url(urlStr).post(formBody).build();
                Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String result = response.body().string();

                        Log.e("返回的json：", result);

                        Message message = myHandler.obtainMessage();
                        message.what = get_college_type_data_from_server;
                        message.obj = result;
                        myHandler.sendMessage(message);

                    } else {
                        myHandler.sendEmptyMessage(-1000);//集合网络框架出错


                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-1001);//获得网络对象出错

                }
            }
        });
        t.start();//不能直接调用run()，这样只是执行了运行线程对象中run的方法里的代码，并不是创建出另一个线程。
    }

    /**
     * Sets up the main list and fires its first request. firstLoadData runs before mDataAdapter
     * exists, which works because the request is asynchronous: its reply reaches MyHandler through
     * the UI thread's message queue, after onCreate has returned and the adapter is set. The
     * header view is added as the first row; load-more drives paging and pull-to-refresh is off.
     */
    private void show_college_list_by_default_condition(){

        mRecyclerView = findViewById(R.id.lrv_collegeList);

        // The label only groups these statements; no break targets it.
        self_recyclerview:
        {
            //初始化，网络传输数据，并更新数据源
            firstLoadData();

            //设置adapter
            mDataAdapter = new CollegeListAdapter(this);
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
            mRecyclerView.setAdapter(mLRecyclerViewAdapter);

            //设置分割线
            DividerDecoration divider = new DividerDecoration.Builder(this)
                    .setHeight(R.dimen.default_divider_height)
                    .setPadding(R.dimen.default_divider_padding)
                    .setColorResource(R.color.split1)
                    .build();

            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.addItemDecoration(divider);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // lrecyclerview progressstyle
            mRecyclerView.setRefreshProgressStyle(23);
            // refresh arrow
            mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
            // load more progressstyle
            mRecyclerView.setLoadingMoreProgressStyle(22);
//        设置下拉刷新按钮的颜色
            mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
//            设置上拽刷新按钮颜色
            mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
//            设置列表脚部为：点击加载，或是点击重试，或是 没有更多
            mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

            LayoutInflater inflater = LayoutInflater.from(this);
            head_comment = inflater.inflate(R.layout.header_find_college, findViewById(android.R.id.content), false);
            mLRecyclerViewAdapter.addHeaderView(head_comment);

        }

        //不选择下拉刷新
        mRecyclerView.setPullRefreshEnabled(false);
        //设置自动加载更多
        mRecyclerView.setLoadMoreEnabled(true);
        //设置上拽刷新获取更多监听
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("加载更多：page", Integer.toString(currentPage));
                Log.e("加载更多：counter", Integer.toString(counter));
                Log.e("加载更多：recordTotal", Integer.toString(recordTotal));

                // With recordTotal 120 and a first page of 80 rows, counter is 80, so page 2 is
                // asked for; once counter reaches 120 the footer switches to no more. A failed
                // page leaves counter unchanged and currentPage rolled back, so the next load-more
                // repeats it.
                if (counter < recordTotal){

                    //还有未加载的记录，按当前条件请求下一页
                    requestData(batchCondition, shengCondition, collegeType, collegeProperty);
                }else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //防止点击位置超出数据范围
                if (mDataAdapter.getDataList().size() > position){

                    // Opens the plan detail for the tapped row, passing its name and id; the size
                    // check keeps taps that map past the loaded rows from reaching get.
                    ItemModel_TouDang_Line model = mDataAdapter.getDataList().get(position);
                    String collegeName = model.getScName();
                    String planId = model.getId();
                    Intent intent = new Intent(getApplicationContext(), FindCollegeByPlanIdActivity.class);
                    intent.putExtra("collegeName", collegeName);
                    intent.putExtra("planId", planId);
                    startActivity(intent);
                }

            }
        });

        //勾选变化后，更新已选学校的数目
        mDataAdapter.setOnCheckBoxChangedListener(new CollegeListAdapter.OnCheckBoxChangedListener() {
            // The passed num is not used; the count is recomputed over every loaded row, including
            // rows of earlier pages that are off screen.
            @Override
            public void onChangedClick(int num) {
                int recordNum = 0;
                for (int i = 0; i < mDataAdapter.getDataList().size(); i++) {
                    if (mDataAdapter.getDataList().get(i).isFlag) {
                        recordNum++;
                    }
                }
                top.setText(Integer.toString(recordNum));
            }
        });


        mDataAdapter.setOnClickListener(new CollegeListAdapter.OnClickListener() {
            @Override
            public void onClickedClick(int num) {
                MyToast.showCenterShort(getApplicationContext(), "点击了专业按钮！");
            }
        });
        }


    /**
     * Sets the unrestricted filter: batch 0, is_sheng 0 and both filter objects in the same
     * unrestricted form that return_college_type and return_college_property build, then asks for
     * page 1. The puts write into the JSONObjects the fields were created with; the filter OK
     * button later replaces those objects.
     */
    private void firstLoadData() {

        batchCondition = 0;//不限批次
        shengCondition = 0;//不限本省
        try {
            collegeType.put("is_type","1");
            collegeType.put("data","");
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
        try {
            collegeProperty.put("is_property","1");
            collegeProperty.put("data","");
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }

        requestData(batchCondition,shengCondition,collegeType,collegeProperty);//传入的参数为0，相当于不限制
    }

    /**
     * Created in onCreate on the main thread, so handleMessage runs on the UI thread. Network
     * threads and OkHttp callbacks only post results here; every view update happens in the parse
     * methods called from this switch. Negative codes are local failures: -2003 building JSON,
     * -1001 an IOException, -1000 a non-2xx response. The condition query reports its own
     * failures as 2001 (no response) and 2002 (non-2xx) with its code in arg1; the case upload
     * (MyNetUtils) reports its failures as 2001 and 2002 too, with no code.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // JSON building or parsing failed somewhere; only a toast, no paging state
                // changes.
                case -2003:
                    AppToast.makeToastCenter(getApplicationContext(), "建立JSon对象失败！");
                    break;
                // -1001 and -1000 come from the blocking thread requests such as the type list;
                // they only toast, so clist stays as it was.
                case -1001:
                    AppToast.makeToastCenter(getApplicationContext(), "建立网络响应失败！");
                    break;
                case -1000:
                    AppToast.makeToastCenter(getApplicationContext(), "网络响应失败！");
                    break;
                case MyCode.IS_RESPONSE_FAULT://条件查询：网络请求失败
                case MyCode.IS_RESPONSE_NO_SUCCESSFUL://条件查询：响应不成功
                    // Both kinds of failure bring the list area back into view, or the progress
                    // bar would stay up; the page rollback below applies only to the condition
                    // query.
                    ProgressBar mPb3 = findViewById(R.id.myPb);
                    mPb3.setVisibility(View.GONE);
                    View all_content3 = findViewById(R.id.content_form);
                    all_content3.setVisibility(View.VISIBLE);
                    if (msg.arg1 == get_college_list_by_condition) { // not a failed case upload
                        mRecyclerView.refreshComplete(pageSize);
                        currentPage--;//这一页下次重新请求
                    }
                    AppToast.makeToastCenter(getApplicationContext(), "网络响应失败！");
                    break;
                case get_college_list_by_default_condition:
                    ProgressBar mPb = findViewById(R.id.myPb);
                    mPb.setVisibility(View.GONE);
                    View all_content = findViewById(R.id.content_form);
                    all_content.setVisibility(View.VISIBLE);
                    parse_get_college_list_by_default_condition(msg);
                    break;
                case WHAT_UPLOAD_USER_CASE_CONTENT:
                    parseUploadSaveUserCase(msg);
                    break;
                case get_college_type_list:
                    parse_get_college_type_list(msg);
                    break;
                case get_college_type_data_from_server:
                    parse_get_college_type_data(msg);
                    break;
                case get_college_list_by_condition:
                    // The list area is revealed before parsing, so it shows even when the reply's
                    // flag is not 1.
                    ProgressBar mPb2 = findViewById(R.id.myPb);
                    mPb2.setVisibility(View.GONE);
                    View all_content2 = findViewById(R.id.content_form);
                    all_content2.setVisibility(View.VISIBLE);
                    parse_get_college_list_by_condition(msg);
                    break;
            }

        }

    }

    /**
     * Increments currentPage and sends the request for it. The decrements in MyHandler and in
     * parse_get_college_list_by_condition undo this on failure, so after page 2 fails currentPage
     * returns to 1 and the next call asks for page 2 again.
     */
    private void requestData(int batch, int isSheng, JSONObject collegeType, JSONObject collegeProperty){
        //改变页序
        currentPage++;
        //先获取数据
        getDataFromServer(batch,isSheng,collegeType, collegeProperty, currentPage);
    }

    private void show_college_type_list() {
        spinner = findViewById(R.id.sp_choose);//获取Spinner对象
        adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_dropdown_item);//创建ArrayAdapter对象

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//设置样式

        adapter.add("不限类别");

        get_college_type_list();

        spinner.setAdapter(adapter);//设置数据适配器
        spinner.setSelection(0);//设置选择项

        //添加事件Spinner事件监听
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                top.setText("0");

                if(position != 0){
                    isType = true;
                }else{
                    isType = false;
                }

                college_type = adapter.getItem(position).trim();

                request_data_from_server();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                top.setText("0");
                isType = false;

            }
        });

    }

    private void get_college_type_list() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                //首先，初始化urlStr
                String API_PATH = "get_college_type_list.php";
                String urlStr = MyData.getUrlStr() + API_PATH;
                Log.e("要访问的 api:", urlStr);

                HashMap<String, String> httpParams = new HashMap<>();
                //加入表单的值
                httpParams.put("uid", UserUtils.read_user_id_from_local(getApplicationContext()));

                //返回带有签名的值
                Map<String, String> map = SignUtils.return_map_by_sign(httpParams, MyData.getSecretKey());


                OkHttpClient okHttpClient = new OkHttpClient();
                final FormBody.Builder builder1 = new FormBody.Builder();

                //把键值对放入表单对象
                Iterator<?> iter = map.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    builder1.add(key, map.get(key));
                }
                FormBody formBody = builder1.build();
                final Request.Builder builder = new Request.Builder();
                Request request = builder.url(urlStr).post(formBody).build();
                Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();//同步
                    if (response.isSuccessful()) {
                        String result = response.body().string();

                        Log.e("返回的json：", result);

                        Message message = myHandler.obtainMessage();
                        message.what = get_college_type_list;
                        message.obj = result;
                        myHandler.sendMessage(message);

                    } else {
                        myHandler.sendEmptyMessage(-1000);//集合网络框架出错

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-1001);//获得网络对象出错

                }
            }
        });
        t.start();//不能直接调用run()，这样只是执行了运行线程对象中run的方法里的代码，并不是创建出另一个线程。

    }

    /**
     * Asks for a case name in a centered dialog 80% of the screen wide and 28% high; on a 1080 ×
     * 2340 screen that is 864 × 655 pixels. Submitting a non-empty name renumbers mlist and
     * uploads it.
     */
    private void sureDialog() {
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_sure, null);
        sureDialog = new Dialog(this,R.style.Style_MyDialog);//容器
        Window window = sureDialog.getWindow();
        window.setGravity(Gravity.CENTER);//显示的位置
        window.setWindowAnimations(R.style.Animation_myDialog);//缩放
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Display disPlay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        disPlay.getMetrics(dm);  //将当前窗口的一些信息放在DisplayMetrics类中
        layoutParams.width = (int) (dm.widthPixels * 0.8);
        layoutParams.height = (int) (dm.heightPixels * 0.28);
        //用DisplayMetrics类中的参数来定义布局
        window.setAttributes(layoutParams);//修改位置要在他们出来之前
        sureDialog.setContentView(root);//填充布局
        sureDialog.show();//显示


        //过滤方案名称中的非法字符
        EditText et_caseName = root.findViewById(R.id.et_caseName);
        et_caseName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rewriting the text fires this callback again; the equals check ends that
                // re-entry once filtering no longer changes the text, and the cursor is placed at
                // the end of the filtered text.
                String name = et_caseName.getText().toString();
                String filterName = FileUtils.stringFilter(name);
                if(!name.equals(filterName)){
                    et_caseName.setText(filterName);
                    et_caseName.setSelection(filterName.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextView cancel = root.findViewById(R.id.tv_Cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureDialog.dismiss();
            }
        });

        TextView submit = root.findViewById(R.id.tv_Submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText et_caseName = root.findViewById(R.id.et_caseName);
                String caseName = et_caseName.getText().toString().trim();

                // The name is trimmed first, so a name of only spaces is rejected as empty.
                if (caseName.isEmpty()){
                    AppToast.myToastCenter(getApplicationContext(), "名称不能为空，请重新输入");
                }else {
                    // Only the name dialog closes here; the list dialog stays open until a flag 1
                    // upload reply finishes the activity.
                    sureDialog.dismiss();

                    //获取序号
                    for (int i = 0; i < mlist.size(); i++) {
                        // Serial ids are renumbered 1 to n in the current order, since drags in
                        // the list dialog move rows without updating them.
                        String sId = Integer.toString(i + 1);
                        mlist.get(i).setSerialId(sId);
                    }

                    upLoadSaveCase(caseName);
                }
            }
        });

    }

    /**
     * Packs the case as one JSON object: caseid from MyIDUtils.rand(20), the name, the user id,
     * the current time and a data array with one object per mlist row in list order. MyNetUtils
     * sends it and posts the reply as WHAT_UPLOAD_USER_CASE_CONTENT for parseUploadSaveUserCase; a
     * JSON error posts -2003 and nothing is sent.
     */
    private void upLoadSaveCase(String s) {
        HashMap<String, String> hashMap = new HashMap<String, String>();//创建字典给json格式装入内容
        hashMap.put("caseid", MyIDUtils.rand(20));
        hashMap.put("casename",s);
        hashMap.put("uid", UserUtils.read_user_id_from_local(getApplicationContext()));
        hashMap.put("itime", FileUtils.getCurrentTime());

        JSONObject jsonObject = null;
        JSONArray jsonArray;
        try {
            // The HashMap supplies the four string fields; data is added only after the array is
            // built.
            jsonObject = new JSONObject(hashMap);
            jsonArray = new JSONArray();

            for(int i = 0 ; i < mlist.size(); i++){
                JSONObject jsonObject0 = new JSONObject();
                jsonObject0.put("noid",mlist.get(i).getSerialId());
                jsonObject0.put("collegeId",mlist.get(i).getCollegePlanId());
                jsonObject0.put("collegeName",mlist.get(i).getCollegeName());
                jsonObject0.put("collegeProperty",mlist.get(i).getCollegeProperty());
                jsonObject0.put("score",mlist.get(i).getScore());
                jsonObject0.put("ranking",mlist.get(i).getRanking());
                jsonObject0.put("referenceYear",mlist.get(i).getReferenceYear());
                // put(i, …) with i counting from 0 fills the array in mlist order.
                jsonArray.put(i, jsonObject0);
            }

            jsonObject.put("data",jsonArray);

            Log.e("查看上传的json字符串", jsonObject.toString());

            MyNetUtils.requestDataByPostAndJsonAndSign(API_UPLOAD_USER_CASE_CONTENT,jsonObject,WHAT_UPLOAD_USER_CASE_CONTENT,myHandler);

        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);//预置的信息
        }
    }

    /**
     * Shows the checked rows as an editable case list in a bottom dialog, full width and 90% of
     * the screen high, 2106 pixels on a 2340-pixel screen. i is the checked count computed by the
     * caller and shown as the header count; swipes later rewrite that count from mlist. Rows open
     * their plan on tap, reorder by long-press drag and disappear on swipe; the buttons renumber
     * or save the list.
     */
    private void listDialog(int i) {

        listRoot = LayoutInflater.from(this).inflate(R.layout.dialog_list, null);
        listDialog = new Dialog(this,R.style.Style_MyDialog);//容器
        Window window = listDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//显示的位置
        window.setWindowAnimations(R.style.Animation_myDialog);//缩放
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Display disPlay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        disPlay.getMetrics(dm);  //将当前窗口的一些信息放在DisplayMetrics类中

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (dm.heightPixels * 0.9);
        //用DisplayMetrics类中的参数来定义布局
        window.setAttributes(layoutParams);//修改位置要在他们出来之前
        listDialog.setContentView(listRoot);//填充布局
        listDialog.show();//显示
        TextView top = listRoot.findViewById(R.id.tv_top);
        top.setText(Integer.toString(i));
        ImageButton back = listRoot.findViewById(R.id.ib_close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialog.dismiss();
            }
        });
        TextView save = listRoot.findViewById(R.id.tv_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swipes can empty mlist after the dialog opened, so emptiness is checked again
                // here.
                if(!mlist.isEmpty()) {
                    sureDialog();
                }else {
                    AppToast.myToastCenter(getApplicationContext(),"列表为空，请重新选择！");
                }
            }
        });

        TextView refresh = listRoot.findViewById(R.id.tv_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renumbers in the current order after drags; onMove moves rows but leaves their
                // serial ids alone.
                for (int i = 0; i < mlist.size(); i++) {
                    String sId = Integer.toString(i + 1);
                    mlist.get(i).setSerialId(sId);
                }
                dDataAdapter.notifyDataSetChanged();
                AppToast.myToastCenter(getApplicationContext(),"序号已经刷新！");
            }
        });
        dRecyclerView = listRoot.findViewById(R.id.lv_list);
        dRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);

        dRecyclerView.addItemDecoration(itemDecoration);
        dRecyclerView.setHasFixedSize(true);
        dDataAdapter = new CollegeBaseAdapter(mlist);
        dRecyclerView.setAdapter(dDataAdapter);

        // Must run after dDataAdapter is assigned, since getSelectedData calls
        // notifyDataSetChanged on it; on the first opening the field would still be null.
        getSelectedData();

        dDataAdapter.setOnItemClickListener(new CollegeBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                CollegeInfoInCase model = mlist.get(position);
                String collegeName = model.getCollegeName();
                String planId = model.getCollegePlanId();
                Intent intent = new Intent(getApplicationContext(), FindCollegeByPlanIdActivity.class);
                intent.putExtra("collegeName", collegeName);
                intent.putExtra("planId", planId);
                startActivity(intent);

            }
        });


//        拖动排序和滑动删除
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Rows can be dragged up or down and swiped away to either side.
                int dragFlags = ItemTouchHelper.UP| ItemTouchHelper.DOWN;
                int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Rows of different view types are never swapped; returning false lets the dragged
                // row snap back.
                if(viewHolder.getItemViewType() != target.getItemViewType()){
                    return false;
                }
                // mlist is reordered along with the display; serial ids keep their old values
                // until the refresh button or submit renumbers them.
                dDataAdapter.notifyItemMoved(viewHolder.getAdapterPosition(),target.getAdapterPosition());
                Collections.swap(mlist,viewHolder.getAdapterPosition(),target.getAdapterPosition());
//                返回true，表示其中移动，如果返回false，则它归位

                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
//                1、首先完成删除列表中选中项
                mlist.remove(viewHolder.getAdapterPosition());
                // Removes the swiped row from mlist and the display, then shows the new size as
                // the header count; the checkboxes in the main list are not changed.
                dDataAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
//                2、更新列表中的学校数目
                int mlistSize = mlist.size();
                TextView top = listRoot.findViewById(R.id.tv_top);
                top.setText(Integer.toString(mlistSize));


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

        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(dRecyclerView);



    }

    /**
     * Rebuilds mlist from scratch with one case row per checked main-list row, in list order,
     * numbering serial ids from 1; if only rows 2 and 5 are checked they become serial 1 and 2.
     * Every row takes year0 as its reference year, and earlier drags or swipes in the dialog are
     * discarded.
     */
    private void getSelectedData() {
        mlist.clear();
        int serialId = 1;
        for(int i = 0; i < mDataAdapter.getDataList().size(); i++){
            ItemModel_TouDang_Line touDangLine = mDataAdapter.getDataList().get(i);
            if (touDangLine.isFlag){
                CollegeInfoInCase caseInfo = new CollegeInfoInCase();
                caseInfo.setSerialId(Integer.toString(serialId));
                caseInfo.setCollegePlanId(touDangLine.getId());
                caseInfo.setCollegeName(touDangLine.getScName());
                caseInfo.setCollegeProperty(touDangLine.getScProperty());
                caseInfo.setScore(touDangLine.getMinScore());
                caseInfo.setRanking(touDangLine.getMinPosition());
                caseInfo.setReferenceYear(year0);
                serialId++;
                mlist.add(caseInfo);
            }
        }
        dDataAdapter.notifyDataSetChanged();
    }

    private void request_data_from_server() {
        //改变页序
        currentPage = 0;
        //先获取数据
        ProgressBar mPb = findViewById(R.id.myPb);
        mPb.setVisibility(View.VISIBLE);

        get_college_list_by_default_condition(++ currentPage, pageSize);
    }

    private void get_college_list_by_default_condition(int page, int pageSize){

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                String url;
                Map<String, String> httpParams;

                String API_PATH = "get_college_list_by_default_condition.php";
                String urlStr = MyData.getUrlStr() + API_PATH;
                Log.e("By default condition:",urlStr);
                httpParams = new HashMap<>();
                    httpParams.put("page",Integer.toString(page));
                    httpParams.put("pageSize",Integer.toString(pageSize));
                    httpParams.put("user_id", UserUtils.read_user_id_from_local(getApplicationContext()));
                    httpParams.put("key_year", year0);
                    httpParams.put("user_type", type0);
                    httpParams.put("user_score", user_score);
                    httpParams.put("user_position", user_position);
                    url = urlStr;

                Map<String, String> map = SignUtils.return_map_by_sign((HashMap<String, String>) httpParams, MyData.getSecretKey());

                OkHttpClient okHttpClient = new OkHttpClient();
                final FormBody.Builder builder1 = new FormBody.Builder();

                        //把键值对放入表单对象
                        Iterator<?> iter = map.keySet().iterator();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            builder1.add(key, map.get(key));
                        }
                FormBody formBody = builder1.build();
                final Request.Builder builder = new Request.Builder();
                Request request = builder.url(url).post(formBody).build();
                Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();//同步
                    if (response.isSuccessful()) {
                        String result = response.body().string();

                        Log.e("投档线返回的Jsonstr：", result);

                        Message message = myHandler.obtainMessage();
                        message.what = get_college_list_by_default_condition;
                        message.obj = result;
                        myHandler.sendMessage(message);

                    } else {
                        myHandler.sendEmptyMessage(-1000);//集合网络框架出错

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-1001);//获得网络对象出错

                }

            }

        });
        t.start();
    }

    private void parse_get_college_list_by_default_condition(Message msg) {
        String jsonStr = msg.obj.toString();

        JSONObject resultJson = null;
        JSONArray dataJson = null;
        boolean isRegister = false;

        try {


            resultJson = new JSONObject(jsonStr);
            String flag = resultJson.getString("flag");
            switch (flag) {
                case "1":
                    recordTotal = resultJson.getInt("recordTotal");
                    Log.e("总记录数:", Integer.toString(recordTotal));
                    isRegister = resultJson.getBoolean("is_register");
                    scoreRelative = resultJson.getString("score");
                    ArrayList<ItemModel_TouDang_Line> lists = new ArrayList<>();
                    dataJson = resultJson.getJSONArray("data");
                    for (int i = 0; i < dataJson.length(); i++) {
                        JSONObject jsonObject = dataJson.getJSONObject(i);
                        ItemModel_TouDang_Line item = new ItemModel_TouDang_Line();
                        item.setId(jsonObject.getString("id"));
                        item.setScName(jsonObject.getString("scName"));
                        item.setMinScore(jsonObject.getString("minScore"));
                        item.setMinPosition(jsonObject.getString("minPosition"));
                        item.setScoreGap(jsonObject.getString("scoreGap"));
                        item.setBatch(jsonObject.getString("batch"));
                        item.setScProperty(jsonObject.getString("property"));
                        item.setSelected(jsonObject.getString("selected"));
                        item.setCollege_type(jsonObject.getString("college_type"));
                        item.setIs_985(jsonObject.getBoolean("is_985"));
                        item.setIs_211(jsonObject.getBoolean("is_211"));
                        item.setCollege_city(jsonObject.getString("college_city"));
                        item.setFlag(false);
                        lists.add(item);
                    }
                    refresh_data_List(lists);

                    String title = "";

                    TextView mTitle = head_comment.findViewById(R.id.tv_title);
                    if (isRegister) {
                        if (recordTotal >= 80) {
                            title = "折算分：" + scoreRelative + "； ";

                            mTitle.setText(title + "共有" + recordTotal + "所学校符合条件，列出了80个学校，排在80位以后没有列出");
                        } else if (recordTotal < 80 && recordTotal > 0) {

                            title = "折算分：" + scoreRelative + "； ";

                            mTitle.setText(title + "共有" + recordTotal + "所学校符合条件。" );
                        } else {
                            title = "折算分：" + scoreRelative + "； ";

                            mTitle.setText(title + "没有符合条件的学校！");
                        }
                    } else {

                        title = "折算分：" + scoreRelative + "； ";
                        if (recordTotal >= 3) {
                            mTitle.setText(title + "共有" + recordTotal + "所学校符合条件，未注册用户，只列出3所学校，请在‘我的’标签中注册，注册后不受限制。");
                        } else if (recordTotal < 3 && recordTotal > 0) {
                            mTitle.setText(title + "共有" + recordTotal + "所学校符合条件。" + "未注册用户，请注册" );
                        } else {
                            mTitle.setText(title + "没有符合条件的学校！");
                        }
                    }
                    break;
                case "0"://请求参数无误，但是没有数据。
                    show_empty_list();

                    TextView mTitle1 = head_comment.findViewById(R.id.tv_title);
                    mTitle1.setText("没有符合条件的学校！");
                    break;
                case "-1":
                    show_empty_list();
                    AppToast.makeToastCenter(getApplicationContext(), "网络访问失败！");
                    break;
                case "-198": {//需要重新登录
                    finish();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(FindCollegeByConditionActivity.this, LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
                }
                case "-100":
                    AppToast.makeToastCenter(getApplicationContext(), "服务端签名验证失败！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Clears the main list and sets recordTotal to 0, so the next load-more marks the list as
     * finished; refreshComplete ends any running load-more footer.
     */
    private void show_empty_list(){
        recordTotal = 0;
        mDataAdapter.clear();
        mRecyclerView.refreshComplete(pageSize);
        mLRecyclerViewAdapter.notifyDataSetChanged();

    }

    //将新获取的数据追加到列表
    private void refresh_data_List(ArrayList<ItemModel_TouDang_Line> li) {
//                将重新网络访问加载进来的新数据加入原有数据源。

        mDataAdapter.getDataList().addAll(li);
        // Appends a parsed page to the rows already shown and adds its size to counter, so counter
        // 80 plus a page of 40 rows gives 120; refreshComplete(pageSize) ends the load-more footer
        // so it can fire again.
        mLRecyclerViewAdapter.notifyDataSetChanged();
        mRecyclerView.refreshComplete(pageSize);

        counter = counter + li.size();//每次更新counter记录值
        Log.e("更新：page", Integer.toString(currentPage));
        Log.e("更新：counter", Integer.toString(counter));
        Log.e("更新：recordTotal", Integer.toString(recordTotal));
    }

    /**
     * Reads the upload reply's flag: 1 closes the list dialog and finishes the activity, -1 only
     * shows a toast so the dialog stays for another try, -198 sends the user to log in and -100
     * reports a signature failure; any other flag is ignored.
     */
    private void parseUploadSaveUserCase(Message msg) {
        String jSonStr = msg.obj.toString();
        Log.e("返回的json", jSonStr);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jSonStr);
            String flag = jsonObject.getString("flag");
            switch(flag){
                case "1":
                    AppToast.myToastCenter(getApplicationContext(),"志愿表保存成功");
                    listDialog.dismiss();
                    finish();
                    break;
                case "-1":
                    AppToast.myToastCenter(getApplicationContext(),"志愿表保存失败");
                    break;
                case "-198":
                    // Finishes this activity and starts the login screen with NEW_TASK and
                    // CLEAR_TASK, which also removes the task's other activities.
                    finish();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(FindCollegeByConditionActivity.this,LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
                case "-100":
                    MyToast.showCenterShort(this,"服务器验证签名失败！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);//预置的信息

        }
    }

    private void parse_get_college_type_list(Message msg) {
        String jsonStr = msg.obj.toString();

        JSONObject resultJson = null;
        JSONArray dataJson = null;
        try {

            resultJson = new JSONObject(jsonStr);
            String flag = resultJson.getString("flag");
            switch(flag){
                case "1":
                    dataJson = resultJson.getJSONArray("data");

                    ArrayList<String> lists = new ArrayList<String>();
                    for (int i = 0; i < dataJson.length(); i++){
                        JSONObject jsonObject = dataJson.getJSONObject(i);
                        lists.add(jsonObject.getString("type_name"));
                    }
                    adapter.addAll(lists);

                    spinner.setSelection(0);

                    break;
                case "-1":
                    MyToast.showCenterShort(getApplicationContext(), "服务器错误，请等会再试！");
                    break;
                case "-99":
                    MyToast.showCenterShort(getApplicationContext(), "服务器执行异常失败！");
                    break;
                case "-100":
                    MyToast.showCenterShort(getApplicationContext(), "服务器验证签名失败！");
                    break;
                case "-198":

                    finish();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(FindCollegeByConditionActivity.this,LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
                case "-199":
                    MyToast.showCenterShort(getApplicationContext(), "非法访问！");
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);

        }

    }

    /**
     * On flag 1 rebuilds clist as 不限类别 selected at index 0 followed by one unselected entry per
     * returned type_name, in reply order; flag 0 leaves only the 不限类别 entry. Both drop earlier
     * selections. Other flags only show a message or go to login and leave clist untouched, empty
     * at first, which return_college_type treats as unrestricted.
     */
    private void parse_get_college_type_data(Message msg) {
        String jsonStr = msg.obj.toString();

        JSONObject resultJson = null;
        JSONArray dataJson = null;
        try {

            resultJson = new JSONObject(jsonStr);
            String flag = resultJson.getString("flag");
            switch(flag){
                case "1":
                    dataJson = resultJson.getJSONArray("data");

                    // Cleared first so that a repeated request, such as the grid's reload, does
                    // not duplicate entries.
                    clist.clear();
                    ItemModel_condition item0 = new ItemModel_condition();
                    item0.setCollege_type("不限类别");
                    item0.setIs_selected(true);
                    clist.add(item0);

                    for (int i = 0; i < dataJson.length(); i++){
                        JSONObject jsonObject = dataJson.getJSONObject(i);
                        ItemModel_condition item = new ItemModel_condition();
                        item.setCollege_type(jsonObject.getString("type_name"));
                        item.setIs_selected(false);
                        clist.add(item);
                    }
                    break;
                case "0":
                    clist.clear();
                    ItemModel_condition item0_0 = new ItemModel_condition();
                    item0_0.setCollege_type("不限类别");
                    item0_0.setIs_selected(true);
                    clist.add(item0_0);

                    break;

                case "-1":
                    MyToast.showCenterShort(getApplicationContext(), "服务器错误，请等会再试！");
                    break;
                case "-99":
                    MyToast.showCenterShort(getApplicationContext(), "服务器执行异常失败！");
                    break;
                case "-100":
                    MyToast.showCenterShort(getApplicationContext(), "服务器验证签名失败！");
                    break;
                case "-198":

                    finish();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(FindCollegeByConditionActivity.this,LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
                case "-199":
                    MyToast.showCenterShort(getApplicationContext(), "非法访问！");
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);

        }

    }

    /**
     * Same flag handling and row parsing as parse_get_college_list_by_default_condition. Only the
     * header wording differs, registered users get no 80-row notice, and a reply that cannot be
     * read ends the loading and leaves its page to be asked for again.
     */
    private void parse_get_college_list_by_condition(Message msg) {
        String jsonStr = msg.obj.toString();

        JSONObject resultJson = null;
        JSONArray dataJson = null;
        boolean isRegister = false;
        try {

            resultJson = new JSONObject(jsonStr);
            String flag = resultJson.getString("flag");
            switch (flag) {
                case "1":
                    // recordTotal is replaced on every page; onLoadMore compares the running
                    // counter against it.
                    recordTotal = resultJson.getInt("recordTotal");
                    Log.e("总记录数:", Integer.toString(recordTotal));
                    isRegister = resultJson.getBoolean("is_register");
                    String scoreRelative = resultJson.getString("score");
                    ArrayList<ItemModel_TouDang_Line> lists = new ArrayList<>();
                    dataJson = resultJson.getJSONArray("data");
                    for (int i = 0; i < dataJson.length(); i++) {
                        JSONObject jsonObject = dataJson.getJSONObject(i);
                        ItemModel_TouDang_Line item = new ItemModel_TouDang_Line();
                        item.setId(jsonObject.getString("id"));
                        item.setScName(jsonObject.getString("scName"));
                        item.setMinScore(jsonObject.getString("minScore"));
                        item.setMinPosition(jsonObject.getString("minPosition"));
                        item.setScoreGap(jsonObject.getString("scoreGap"));
                        item.setBatch(jsonObject.getString("batch"));
                        item.setScProperty(jsonObject.getString("property"));
                        item.setCollege_type(jsonObject.getString("college_type"));
                        item.setIs_985(jsonObject.getBoolean("is_985"));
                        item.setIs_211(jsonObject.getBoolean("is_211"));
                        item.setCollege_city(jsonObject.getString("college_city"));
                        item.setSelected(jsonObject.getString("selected"));
                        // Rows start unchecked; isFlag is what the checked count and
                        // getSelectedData read.
                        item.setFlag(false);
                        lists.add(item);
                    }
                    // Appended, not replaced, so later pages add to the rows of earlier ones.
                    refresh_data_List(lists);

                    String title = "";

                    TextView mTitle = head_comment.findViewById(R.id.tv_title);
                    // The header uses recordTotal, not the rows received. Registered users see the
                    // total or a no-match text; unregistered users with 3 or more matches get a
                    // text saying only 3 are listed, so recordTotal 5 for an unregistered user
                    // gives that notice.
                    if (isRegister) {

                        title = "折算分数：" + scoreRelative + "；";

                        if (recordTotal >= 80) {

                            mTitle.setText(title + "共有" + recordTotal + "所学校符合条件。");
                        } else if (recordTotal < 80 && recordTotal > 0) {

                            mTitle.setText(title + "共有" + recordTotal + "所学校符合条件。");
                        } else {
                            title = "折算分数：" + scoreRelative + "；";

                            mTitle.setText(title + "没有符合条件的学校！");
                        }
                    } else {

                        title = "折算分数：" + scoreRelative + "；";

                        if (recordTotal >= 3) {
                            mTitle.setText(title + "共有" + recordTotal + "所学校符合条件，未注册用户，只列出3所学校，请在‘我的’标签中注册，注册后不受限制。");
                        } else if (recordTotal < 3 && recordTotal > 0) {
                            mTitle.setText(title + "共有" + recordTotal + "所学校符合条件。" + "未注册用户，请注册");
                        } else {
                            mTitle.setText(title + "没有符合条件的学校！");
                        }
                    }
                    break;
                case "0":
                    // Flag 0 clears the list; with recordTotal now 0 the next load-more ends
                    // paging.
                    show_empty_list();

                    TextView mTitle1 = head_comment.findViewById(R.id.tv_title);
                    mTitle1.setText("没有符合条件的学校！");
                    break;

                case "-1":
                    show_empty_list();
                    AppToast.makeToastCenter(getApplicationContext(), "网络访问失败！");
                    break;
                case "-198": {//需要重新登录
                    // Finishes this activity and opens the login screen in a cleared task.
                    finish();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(FindCollegeByConditionActivity.this, LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
                }
                case "-100":
                    AppToast.makeToastCenter(getApplicationContext(), "服务端签名验证失败！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An unreadable reply is treated like a failed page: the footer is ended and
            // currentPage rolled back, so the next load-more asks for the same page again.
            mRecyclerView.refreshComplete(pageSize);
            currentPage--;//这一页下次重新请求
            myHandler.sendEmptyMessage(-2003);

        }


    }
}
