/*
 * Builds the college tab: a three-column grid of regional admission groups, with stacked headers
 * that hold two fixed college links and two more three-column grids, one of featured college
 * groups and one of college types. The three group lists are filled with fixed entries in
 * onCreateView before the grids are built. Tapping a group starts a list activity and passes the
 * group's name and description as extras. Tapping the icon at the right end of the search field
 * opens a popup that asks MyNetUtils for matching college names one page at a time. Replies come
 * back to MyHandler, which parses them with parseGetSchollSearch, appends the names and tracks
 * paging in currentPage, mCurrentCounter and recordTotal.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeTypeList;

import MyTools.MyNetUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.CollegeFrag.CollegeListByTypeActivity;
import com.zaltedor.mycollege.CollegeFrag.CollegeShanxiListActivity;
import com.zaltedor.mycollege.CollegeFrag.SchoolGroup;
import com.zaltedor.mycollege.CollegeFrag.collegeList.CollegeListActivity;
import com.zaltedor.mycollege.CollegeFrag.collegeList.dfCollege.dfCollegeActivity;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the views and adapters of both the tab and the search popup as fields, because MyHandler
 * reaches the popup's list, header and content view again when a reply arrives.
 */
public class CollegeFragment extends Fragment {

    private View view;
    /**
     * Taken in onCreateView; the touch listener and the popup use it to get the keyboard service
     * and to inflate layouts.
     */
    private Context mContext;
    /**
     * Featured groups shown in the grid inside head_te_college; the first entry opens
     * dfCollegeActivity instead of CollegeListActivity.
     */
    private final List<SchoolGroup> myData = new ArrayList<>();
    /**
     * College-type groups for the grid inside head_type_college; a tap on any of them opens
     * CollegeListByTypeActivity.
     */
    private final List<SchoolGroup> college_pro = new ArrayList<>();
    /**
     * Regional groups that form the outer list's own rows, below its four headers; a tap on any of
     * them opens CollegeShanxiListActivity.
     */
    private final List<SchoolGroup> college_shanxi = new ArrayList<>();
    private SchoolGroupAdaprer schoolGroupAdaprer;
    private ProGroupAdaprer pGroupAdaprer;
    private SchoolShanXiGroupAdaprer schoolShanXiGroupAdaprer;
    /**
     * Header views that host the featured and type grids; they must be set before
     * show_college_group and show_college_by_pro run, because those look up their RecyclerView
     * inside them.
     */
    private View head_te_college;
    private View head_type_college;
    private  EditText eCollegeName;//用于搜索的关键字
    /**
     * Root of the current search popup; MyHandler finds the warning text and the result list in
     * it, so it belongs to the popup that sent the request.
     */
    private  View contentView;
    private LRecyclerView mRecyclerView;
    private LRecyclerView pRecyclerView;
    private LRecyclerView sRecyclerView;
    private LRecyclerView lRecyclerView;
    private MyHandler myHandler;
    private LRecyclerViewAdapter mRecyclerViewAdapter;
    private LRecyclerViewAdapter pRecyclerViewAdapter;
    private LRecyclerViewAdapter sRecyclerViewAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /** The footer's retry: set again after a failed page, so that a tap asks for that page. */
    private OnNetWorkErrorListener lNetWorkErrorListener;
    /**
     * The what code that marks a search reply for MyHandler; searchCollege passes it to
     * MyNetUtils.
     */
    private final static  int WHAT_GET_SCHOOL_SEARCH= 1001;
    private final static  String API_SCHOOL_SEARCH= "school_search.php";
    private int totalCount;
    /**
     * Page size sent to the server, and also passed to refreshComplete after each page.
     */
    private static final int pageSize = 15;
    /**
     * Static, so the count of shown results and the server's total are shared by every instance of
     * this fragment. firstLoadData resets only mCurrentCounter; recordTotal is written only by a
     * reply with flag 1.
     */
    private static int mCurrentCounter = 0;
    private static int recordTotal;
    private SearchDataAdaprer searchDataAdaprer;
    private View searchHeader;
    /**
     * Number of the last page asked for. requestData raises it before sending, so the first
     * request asks for page 1, and a failed reply lowers it again.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.fragment_college, container, false);
        eCollegeName=view.findViewById(R.id.search_edit);
        // The handler is built here on the main thread, before any search can start, because
        // searchCollege hands it to MyNetUtils.
        myHandler=new MyHandler();
        mContext=getContext();

        //显示主页面的查询内容
        eCollegeName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables is the right-hand one; if there is none, the
                // field has no search button and the touch is left alone.
                Drawable drawable = eCollegeName.getCompoundDrawables()[2] ;
                if (drawable == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                // The tap counts as a tap on the icon only if the finger lifts over the icon's
                // area at the right edge. With width 600, right padding 20 and a 48-wide icon, x
                // must be more than 532.
                if (event.getX() > eCollegeName.getWidth() -
                        eCollegeName.getPaddingRight() - drawable.getIntrinsicWidth()){
                    // An empty field opens no popup; the keyboard is hidden first so it does not
                    // cover the drop-down.
                    if(eCollegeName.getText()!=null &&eCollegeName.getText().length()!=0 ){
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm.isAcceptingText()){
                            imm.hideSoftInputFromWindow(eCollegeName.getWindowToken(),0);  //强制隐藏键盘
                        }
                        collegeSearch(eCollegeName);
                    }
                }
                // Returning false lets the EditText still handle the touch, so it keeps its focus
                // and cursor behaviour.
                return false;
            }
        });
        //感觉没有用
        eCollegeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // The three lists are filled before show_college_shanxi_list builds the grids that show
        // them. Each init method clears its list first, so a rebuilt view gets each entry once,
        // not twice.
        initData();
        init_college_pro();
        init_shanxi();
        show_college_shanxi_list();
        return view;
    }

    // 专业分类
    private void init_college_pro(){
        college_pro.clear();
        SchoolGroup schoolGroup = new SchoolGroup("综合类大学",
                "2020年综合类大学排名，列出了前20位；" +
                        "仅做参考，不代表本系统的观点");
        college_pro.add(schoolGroup);
        schoolGroup = new SchoolGroup("理工类大学",
                "2020年理工类大学排名，列出了前20位；" +
                        "仅作为参考，不代表本系统的观点");
        college_pro.add(schoolGroup);

        schoolGroup = new SchoolGroup("财经类大学",
                "2020年财经类大学排名，列出了前20位；" +
                        "仅作为参考，不代表本系统的观点");
        college_pro.add(schoolGroup);

        schoolGroup = new SchoolGroup("政法类大学",
                "2020年政法大学排名，列出了前10位；" +
                        "仅作为参考，不代表本系统的观点");
        college_pro.add(schoolGroup);
        schoolGroup = new SchoolGroup("师范类大学",
                "2020年师范类大学排名，列出了前20位；" +
                        "仅作为参考，不代表本系统的观点");
        college_pro.add(schoolGroup);
        schoolGroup = new SchoolGroup("医科类大学",
                "2020年医科类大学排名，综合大学中的医学院、" +
                        "军队所属医科大学没有列出；" +
                        "仅作为参考，不代表本系统观点");
        college_pro.add(schoolGroup);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    ////////////////陕西大学分组列出函数块/////////////////////////////////////
    //////////////////////////////////////////////////////////
    private void show_college_shanxi_list(){
        // Builds the outer list. college_shanxi fills its grid rows, and four headers are stacked
        // above them in the order they are added; two of those headers carry their own grids,
        // built by show_college_group and show_college_by_pro.
        sRecyclerView = view.findViewById(R.id.rv_college_shanxi);
        //设置列数，并且纵向排列
        sRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        sRecyclerView.setHasFixedSize(true);
        // The outer grid and each header grid wrap their own adapter in an LRecyclerViewAdapter,
        // which gives them header views and the library's click listener.
        schoolShanXiGroupAdaprer = new SchoolShanXiGroupAdaprer(getContext());
        //设置适配器
        schoolShanXiGroupAdaprer.setDataList(college_shanxi);
        sRecyclerViewAdapter = new LRecyclerViewAdapter(schoolShanXiGroupAdaprer);
        //setAdapter
        sRecyclerView.setAdapter(sRecyclerViewAdapter);
        //设置样式
        sRecyclerView.setRefreshProgressStyle(23);
        sRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        sRecyclerView.setLoadingMoreProgressStyle(22);
       sRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white );
        sRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        sRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        //add头部视图
        View header = LayoutInflater.from(getContext()).inflate(R.layout.heaser_school_group_1, view.findViewById(android.R.id.content), false);
        sRecyclerViewAdapter.addHeaderView(header);
        head_onClick(header);

        ///////////////////////////////////////////////////////////////////
        //3个分项头部说明，以下是特色大学部分
        ////////////////////////////////////////////////////////////
        header  = LayoutInflater.from(getContext()).inflate(R.layout.header_school_group_tese, view.findViewById(android.R.id.content), false);
        sRecyclerViewAdapter.addHeaderView(header);
        head_te_college =header;
        //显示特色大学，高校分类
        show_college_group();
                //以下是专业分类
        header  = LayoutInflater.from(getContext()).inflate(R.layout.header_school_group_type, view.findViewById(android.R.id.content), false);
        sRecyclerViewAdapter.addHeaderView(header);
        head_type_college=header;
        //显示大学分类（专业特色分类列表）
        show_college_by_pro();
                //以下是地区分类
        header  = LayoutInflater.from(getContext()).inflate(R.layout.header_school_group_title_shanxi, view.findViewById(android.R.id.content), false);
        sRecyclerViewAdapter.addHeaderView(header);
        //关闭下拉刷新
        sRecyclerView.setPullRefreshEnabled(false);
        //给高校列表添加点击事件
        sRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getContext(),CollegeShanxiListActivity.class);
                // The click position indexes the adapter's list directly; the type name and
                // description travel as college_type and college_comment.
                String college_name = schoolShanXiGroupAdaprer.getDataList().get(position).getSchoolType();
                String college_comment=schoolShanXiGroupAdaprer.getDataList().get(position).getDemo();
                intent.putExtra("college_type",college_name);
                intent.putExtra("college_comment",college_comment);
                startActivity(intent);
        }
        });


    }

    private void show_college_by_pro() {
        // Builds the type grid inside head_type_college from the six fixed entries of college_pro,
        // with pull refresh and load more both off.
        pRecyclerView = head_type_college.findViewById(R.id.rv_college_pro);
        //设置列数，并且纵向排列
        pRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        pRecyclerView.setHasFixedSize(true);
        pGroupAdaprer = new ProGroupAdaprer(getContext());
        //设置适配器
        pGroupAdaprer.setDataList(college_pro);
        pRecyclerViewAdapter = new LRecyclerViewAdapter(pGroupAdaprer);
        //setAdapter
        pRecyclerView.setAdapter(pRecyclerViewAdapter);
        //设置样式
        pRecyclerView.setRefreshProgressStyle(23);
        pRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        pRecyclerView.setLoadingMoreProgressStyle(22);
        pRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white );
        pRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        pRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        pRecyclerView.setPullRefreshEnabled(false);
        pRecyclerView.setLoadMoreEnabled(false);

        //给高校列表添加点击事件
        pRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getContext(),CollegeListByTypeActivity.class);
                String college_name = pGroupAdaprer.getDataList().get(position).getSchoolType();
                String college_comment=pGroupAdaprer.getDataList().get(position).getDemo();
                intent.putExtra("college_type",college_name);
                intent.putExtra("college_comment",college_comment);
                startActivity(intent);
            }
        });


    }

    //初始化陕西省高校列表
    private void init_shanxi() {

        college_shanxi.clear();
        SchoolGroup schoolGroup = new SchoolGroup("本科一批",
                "陕西省本科一批招生大学，排名顺序为最新年度的录取投档线；名称重复的招生代码不同，是中外合作办学。");
        college_shanxi.add(schoolGroup);
        schoolGroup = new SchoolGroup("本科二批",
                "陕西省本科二批招生大学，排名顺序为最新年度的录取投档线。");
        college_shanxi.add(schoolGroup);

        schoolGroup = new SchoolGroup("高职（专科）",
                "陕西省高职（专科）大学，排名顺序为最新年度的录取投档线。");
        college_shanxi.add(schoolGroup);

    }

//以下是生成Group的函数
    private void show_college_group() {
        // Builds the featured grid inside head_te_college from myData, with refresh and load more
        // off because the list is fixed.
        mRecyclerView = head_te_college.findViewById(R.id.rv_college_tese);
        //设置列数，并且纵向排列
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        schoolGroupAdaprer = new SchoolGroupAdaprer(getContext());
        //设置适配器
        schoolGroupAdaprer.setDataList(myData);
        mRecyclerViewAdapter = new LRecyclerViewAdapter(schoolGroupAdaprer);
        //setAdapter
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        //设置样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white );
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

        //给高校列表添加点击事件
        mRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(View view,final int position) {
                                                            // Position 0, the first group added by initData,
                                                            // opens dfCollegeActivity with only the description;
                                                            // any other position opens CollegeListActivity with
                                                            // the type name as well.
                                                            if(position!=0){
                                                                Intent intent=new Intent(getActivity().getApplicationContext(),CollegeListActivity.class);
                                                                String college_name = myData.get(position).getSchoolType();
                                                                String college_comment=myData.get(position).getDemo();
                                                                intent.putExtra("college_type",college_name);
                                                                intent.putExtra("college_comment",college_comment);
                                                                startActivity(intent);
                                                            }else {
                                                                Intent intent=new Intent(getContext(), dfCollegeActivity.class);
                                                                String college_comment=myData.get(position).getDemo();
                                                                intent.putExtra("college_comment",college_comment);
                                                                startActivity(intent);
                                                            }

                                                        }

                                                    }
        );

    }

    /**
     * Wires the first header. The image and the text of each of its two entries both open
     * FindCollegeActivity with the same fixed college name under collegeName, so either can be
     * tapped.
     */
    private void head_onClick(View header) {
        ImageView iv_1= header.findViewById(R.id.iv_1);
        iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), FindCollegeActivity.class);
                intent.putExtra("collegeName","中国科学院大学");
                startActivity(intent);
                        }
        });
        TextView tv_1 = header.findViewById(R.id.tv_1);
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), FindCollegeActivity.class);
                intent.putExtra("collegeName","中国科学院大学");
                startActivity(intent);
            }
        });

        ImageView iv_2= header.findViewById(R.id.iv_2);
        TextView tv_2 = header.findViewById(R.id.tv_2);

        iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), FindCollegeActivity.class);
                intent.putExtra("collegeName","中国社会科学院大学");
                startActivity(intent);
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), FindCollegeActivity.class);
                intent.putExtra("collegeName","中国社会科学院大学");
                startActivity(intent);
            }
        });

    }

    // 几个大学的集合
    public void initData() {
        // Six fixed featured groups. Their order matters, because show_college_group treats
        // position 0 differently from the rest.
        myData.clear();
        SchoolGroup schoolGroup = new SchoolGroup("一流大学高校",
                "2017年9月21日，教育部、财政部、国家发展改革委联合发布《关于公布世界一流大学和一流学科建设高校及建设学科名单的通知》，" +
                        "正式确认公布世界一流大学和一流学科建设高校及建设学科名单；全国共有36所A类、6所B类一流大学建设高校。");
        myData.add(schoolGroup);
        schoolGroup = new SchoolGroup("一流学科高校",
                "2017年9月21日，教育部、财政部、国家发展改革委联合发布《关于公布世界一流大学和一流学科建设高校及建设学科名单的通知》，" +
                        "正式确认公布世界一流大学和一流学科建设高校及建设学科名单；全国共有一流学科建设高校95所。");
        myData.add(schoolGroup);
        schoolGroup = new SchoolGroup("985工程大学",
                "1998年5月4日，时任国家主席江泽民在庆祝北京大学建校100周年大会上代表中国共产党和中华人民共和国中央人民政府向全社会宣告，" +
                        "我国将建设一批世界先进水平的一流大学；全国共有39所985工程高校。");
        myData.add(schoolGroup);
        schoolGroup = new SchoolGroup("211工程大学",
                "211工程，即面向21世纪、重点建设100所左右的高等学校和一批重点学科的建设工程，" +
                        "于1995年11月经国务院批准后正式启动；全国共有112所211工程大学。");
        myData.add(schoolGroup);
        schoolGroup=new SchoolGroup("C9联盟大学","C9联盟是中国9所顶尖大学组成的高校联盟，2009年10月启动。");
        myData.add(schoolGroup);
        schoolGroup=new SchoolGroup("军队武警院校","2018年军校改制后，中国共有军队、武警院校46所。");
        myData.add(schoolGroup);

    }

    /**
     * Sends collegeName, page and pageSize as string form fields in a POST to API_SCHOOL_SEARCH,
     * and MyHandler handles the reply under WHAT_GET_SCHOOL_SEARCH. For example, page 2 with
     * pageSize 15 sends the fields "2" and "15".
     */
    private void searchCollege(String collegeName,int page,int pageSize){
        //请求按名称搜索高校，分页返回
        HashMap<String,String> params=new HashMap<>();
        params.put("collegeName",collegeName);
        params.put("page",Integer.toString(page));
        params.put("pageSize",Integer.toString(pageSize));

        MyNetUtils.requestDataByPost(API_SCHOOL_SEARCH, params, WHAT_GET_SCHOOL_SEARCH,myHandler);
    }



//搜索界面查询结果显示

    private void collegeSearch( View anchor) {


        // Each search builds a new popup, list and adapter, so results from an earlier search are
        // not carried over. contentView, lRecyclerView, searchDataAdaprer and searchHeader are
        // replaced for MyHandler to use.
        contentView= LayoutInflater.from(mContext).inflate(R.layout.college_search, null);
        PopupWindow mPopupWindow = new PopupWindow();
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup take input, and together with outside touch it closes
        // when the user taps outside it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFF0000));
        // Screen size comes from the activity's default display, so the fragment must be attached
        // to its activity when the icon is tapped.
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        // Sized from the screen: on a 1080 by 2340 display the popup is 1040 wide and 936 high (40
        // percent of 2340). It drops 10 pixels right of and below the search field.
        mPopupWindow.setWidth(metrics.widthPixels - 40);
        mPopupWindow.setHeight((int) (metrics.heightPixels * 0.4));
        mPopupWindow.showAsDropDown(anchor, 10, 10);

        // 点击取消

        TextView cancel =contentView.findViewById(R.id.tv_warning);
        // The same tv_warning view is both the no-results message and the close button, so tapping
        // the warning closes the popup.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        lRecyclerView = contentView.findViewById(R.id.lv_search);

        searchDataAdaprer = new SearchDataAdaprer(mContext);
        // 设置适配器

        lRecyclerViewAdapter = new LRecyclerViewAdapter(searchDataAdaprer);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        //设置分割线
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
        //add头部视图
        searchHeader = LayoutInflater.from(getContext()).inflate(R.layout.search_header,
                contentView.findViewById(android.R.id.content), false);
        // searchHeader shows the total number found; MyHandler fills its tv_title after each page.
        lRecyclerViewAdapter.addHeaderView(searchHeader);


        lRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white );
        lRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
         lRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        //进来就要加载数据

        firstLoadData();


        //关闭下拉刷新
        lRecyclerView.setPullRefreshEnabled(false);
        // The first page is already requested above, before these listeners are set; later pages
        // come only from load-more and from the footer's retry.
        lRecyclerView.setLoadMoreEnabled(true);
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Another page is asked for only while fewer results are shown than the server
                // reported. With recordTotal 40 and pages of 15, pages 1 to 3 bring 15, 15 and 10;
                // mCurrentCounter then reaches 40 and the footer shows no more.
                if (mCurrentCounter < recordTotal) {
                    requestData();
                } else {
                    //the end
                    lRecyclerView.setNoMore(true);
                }
            }
        });
       
        lRecyclerView.setOnNetWorkErrorListener(lNetWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                requestData();
            }
        });
        //给高校列表添加点击事件
        lRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view,int position) {
                // The tapped result's name opens FindCollegeActivity, and the popup is then
                // dismissed.
                String collegeName = searchDataAdaprer.getDataList().get(position).getCollegeName();
                Intent intent=new Intent(mContext,FindCollegeActivity.class);
                intent.putExtra("collegeName",collegeName);
                startActivity(intent);
                mPopupWindow.dismiss();
            }
        });
        lRecyclerView.refresh();

    }


    private void firstLoadData() {
        // Starts a search from scratch: empties the adapter and resets both counters, so
        // requestData asks for page 1.
        searchDataAdaprer.clear();
        searchDataAdaprer.notifyDataSetChanged();
        mCurrentCounter = 0;
        currentPage=0;
        requestData();
    }

    private void requestData() {
        currentPage++;
        // The field's text is read again on each request, so each page uses the keyword as it
        // stands at that moment.
        String collegeName=eCollegeName.getText().toString();
        searchCollege(collegeName,currentPage,pageSize);
    }

    //解析返回的搜索结果
    private void parseGetSchollSearch( Message msg,ArrayList<ItemModel_Search> dataList ){
        // Fills dataList from the reply's JSON according to its flag. Only flag 1 adds items and
        // updates recordTotal; -1, 0 and any other flag leave the list empty, which MyHandler
        // shows as no results.
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "-1":
                    dataList.clear();
                    break;
                case "-198":
                    // Flag -198 starts LoginNoPasswordActivity in a cleared new task; dataList
                    // stays empty, so MyHandler also shows the no-results view.
                    Intent intent=new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(getContext(), LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
                case "0":
                    dataList.clear();
                    break;
                case "1":
                    //通过flag判断是否在数据库中
                    recordTotal = jsonObject.getInt("recordTotal");
                    jsonObject =new JSONObject(json);
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        ItemModel_Search itemModelSearch=new ItemModel_Search();
                        itemModelSearch.setCollegeName(jsonObject1.getString("name"));
                        dataList.add(itemModelSearch);
                    }
                    break;
            }

        } catch (final JSONException e) {
            e.printStackTrace();
            // A parse error posts -2003, which MyHandler ignores; items parsed before the error
            // stay in dataList and are still shown.
            myHandler.sendEmptyMessage(-2003);   //jason解析发生错误
        }
    }


    // 处理搜索请求的返回结果
    private class MyHandler extends Handler {
        /**
         * The handler is created in onCreateView on the main thread, so this runs on the main
         * thread and may touch the views directly. It acts on WHAT_GET_SCHOOL_SEARCH and on
         * MyNetUtils' failure notices (2002 for a failure status, 2001 for a failed connection);
         * other what values, such as -2003 from the parser, are ignored here.
         */
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_GET_SCHOOL_SEARCH) {
                // A new list for each reply, so only this page's items are appended to the
                // adapter.
                ArrayList<ItemModel_Search> dataList = new ArrayList<>();
                parseGetSchollSearch(msg, dataList);
                if (dataList.size() != 0) {
                    searchDataAdaprer.addAll(dataList);
                    // mCurrentCounter counts the shown items for the load-more check against
                    // recordTotal.
                    mCurrentCounter += dataList.size();
                    // Ends the footer's loading state for this page.
                    lRecyclerView.refreshComplete(pageSize);
                    lRecyclerViewAdapter.notifyDataSetChanged();
                    TextView tv1 = searchHeader.findViewById(R.id.tv_title);
                    tv1.setText("共发现"+Integer.toString(recordTotal)+"条记录");

                } else {  //说明是没有查到，提醒一下
                    //显示未查到结果
                    TextView tv1 = contentView.findViewById(R.id.tv_warning);
                    tv1.setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.lv_search).setVisibility(View.GONE);
                }
            } else if (msg.what == MyCode.IS_RESPONSE_FAULT || msg.what == MyCode.IS_RESPONSE_NO_SUCCESSFUL) {
                // The page is asked for again by the next load or the footer's retry.
                currentPage--;
                // Ends the footer's loading state for the failed page.
                lRecyclerView.refreshComplete(pageSize);
                lRecyclerView.setOnNetWorkErrorListener(lNetWorkErrorListener);
            }
        }
    }

}
