/*
 * Shows the detail screen for one college identified by the "planId" extra of the launching
 * Intent. onCreate sends three POST requests through MyNetUtils, for the basic info and for the
 * 文史类 and 理工类 admission score lines, and tags each with its own what code. The replies come back
 * as Messages on MyHandler, which dispatches on what to the matching parser. The info reply
 * becomes a CollegeByPlanId that show_college_info renders, hiding each row whose value is empty.
 * Each score reply becomes a list shown in its own ListView, stretched to full height by
 * fixListViewHeight. The popup menu either adds the college to the user's collection, with a toast
 * for the result, or resizes the introduction text, which never shrinks below the size recorded at
 * creation.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab;

import MyTools.FileUtils;
import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.UserUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltedor.mycollege.CollegeFrag.collegeTypeList.FindAdapter;
import com.zaltedor.mycollege.CollegeFrag.collegeTypeList.ScoreLine_findCollege;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindCollegeByPlanIdActivity extends AppCompatActivity {
    private static final String API_FIND_COLLEGE_BY_PLANID = "find_college_by_planid.php";//根据指点高等院校的指点code获取该高校的基本信息
    private static final String API_FIND_SCORE_BY_PLANID="find_score_by_planid.php";//根据文/理科获取该高校相应的往年高校录取分数线情况
    private static final String API_COLLECT_COLLEGE = "collect_college.php";//收藏该高校的处理

    /**
     * MyHandler.handleMessage switches on these what values to choose a parser. The two score
     * codes hit the same endpoint and exist only so that each reply reaches its own list.
     */
    private static final int WHAT_GET_COLLEGE_INFO = 1001;//获取高校信息结果处理
    private static final int WHAT_GET_SCORE_LINE_WENSHI = 1002;//获取文科录取信息结果处理
    private static final int WHAT_GET_SCORE_LINE_LIGONG = 1003;//获取理工科录取信息结果处理
    private static final int WHAT_INSERT_COLLECT_COLLEGE = 1004;//收藏高校信息处理

    /**
     * Must exist before the first request is sent, because every request is handed this handler to
     * post its reply to.
     */
    private MyHandler myHandler = null;
    /**
     * Pixel size of tv_introduction as laid out, read once in onCreate before any resize and used
     * as the floor by the shrink menu item.
     */
    private float size;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_college_by_plan_id);
        getSupportActionBar().hide();
        size = ((TextView) findViewById(R.id.tv_introduction)).getTextSize();//字体缩小的下限
        myHandler = new MyHandler();

        Intent i = getIntent();
        // collegeName is shown at once as the title and is also the value the collect request
        // sends. planId keys all three data requests.
        final String collegeName = i.getStringExtra("collegeName");
        final  String planId=i.getStringExtra("planId");
        TextView tc = findViewById(R.id.tv_collegeName);
        tc.setText(collegeName);

        ImageView goBack = findViewById(R.id.iv_goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView more = findViewById(R.id.iv_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built afresh on every click, anchored to the tapped icon.
                PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.college_pop, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        TextView tv_introduction = findViewById(R.id.tv_introduction);
                        switch (id) {
                            case R.id.collect: {
                                //收藏该高校
                                collectCollege(collegeName);
                                break;
                            }
                            case R.id.fontSizeBig: {
                                // getTextSize returns pixels, so the new size is given in
                                // COMPLEX_UNIT_PX. For example, 42px becomes 44px. Passing the
                                // pixel value through the default sp unit would scale it a second
                                // time.
                                float size = tv_introduction.getTextSize();
                                tv_introduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + 2);
                                break;
                            }
                            case R.id.fontSizeSmall: {
                                float fontSize = tv_introduction.getTextSize();
                                // The enlarge item only ever adds 2px to the floor, so shrinking
                                // steps back down exactly. With a floor of 42px the size goes 46 →
                                // 44 → 42, and at 42 the else branch simply reapplies the floor.
                                if (fontSize > size) {
                                    tv_introduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize - 2);
                                } else {
                                    tv_introduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                                }
                                break;
                            }
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        // The three requests are sent together and not chained. Each reply fills only its own
        // views, so no branch waits on another or depends on their order.
        getCollegeData(planId);//根据高校获取高校信息
        getListData(planId,"文史类");//根据高校获取该校文科录取线情况
        getListData(planId,"理工类");//根据高校获取该校理工科录取线情况
    }

    private void getCollegeData(String planId) { //根据指点高等院校的指点code获取该高校的基本信息
        HashMap<String, String> params = new HashMap<>();
        params.put("planId", planId);//指点高校id
        MyNetUtils.requestDataByPost(API_FIND_COLLEGE_BY_PLANID, params, WHAT_GET_COLLEGE_INFO, myHandler);
    }

    /**
     * Turns the info reply into one CollegeByPlanId and renders it. The server flag "1" leads to
     * display and "-198" leads to the login screen. The flags "-1" and "-100" are mapped to codes
     * but do nothing, and an unknown flag leaves flag at -1, so the screen stays as laid out. A
     * malformed reply is only logged.
     */
    private void parseGetCollegeInfo(Message msg) {
        String str_json = msg.obj.toString();
        Log.e("返回的高校信息：", str_json);
        int flag = -1;
        try {
            JSONObject json_Object = new JSONObject(str_json);
            String get_flag = json_Object.getString("flag");
            switch (get_flag) {
                case "1":
                    flag = 0;
                    break;
                case "-1":
                    flag = 1;
                    break;
                case "-100":
                    flag = 2;
                    break;
                case "-198":
                    flag = 3;
                    break;
            }

            switch (flag) {
                case 0: {
                    // Each getString or getBoolean below throws JSONException when its key is
                    // absent, which jumps to the catch block and leaves the screen unfilled. A
                    // JSON null is returned as the text "null", which is why each value is
                    // compared with "null" and replaced by "".
                    JSONObject subJObject = json_Object.getJSONObject("data");
                    CollegeByPlanId collegeInfo = new CollegeByPlanId();
                    ArrayList<CollegeByPlanId> list_collegeInfo = new ArrayList<>();

                    String plan_id = subJObject.getString("plan_id");
                    // getString does not return null, so every field ends up holding either the
                    // received text or "". show_college_info depends on that when it calls
                    // isEmpty() on these fields.
                    if (null != plan_id && !plan_id.equals("null") && !plan_id.isEmpty()) {
                        collegeInfo.setPlan_id(plan_id);
                    } else {
                        collegeInfo.setPlan_id("");
                    }

                    String collegeName = subJObject.getString("scName");
                    if (null != collegeName && !collegeName.equals("null")) {
                        collegeInfo.setCollegeName(collegeName);
                    } else {
                        collegeInfo.setCollegeName("");
                    }

                    String address = subJObject.getString("scAdd");
                    if (!address.isEmpty() && !address.equals("null")) {
                        collegeInfo.setAddress(address);
                    } else {
                        collegeInfo.setAddress("");
                    }

                    String introduction = subJObject.getString("introduction");
                    if (!introduction.isEmpty() && !introduction.equals("null")) {
                        collegeInfo.setIntroduction(introduction);
                    } else {
                        collegeInfo.setIntroduction("");
                    }

                    String zsPhone = subJObject.getString("zsPhone");
                    if (null != zsPhone && !zsPhone.equals("null")) {
                        collegeInfo.setZs_phone(zsPhone);
                    } else {
                        collegeInfo.setZs_phone("");
                    }

                    String province = subJObject.getString("province");
                    if (null != province && !province.equals("null")) {
                        collegeInfo.setProvince(province);
                    } else {
                        collegeInfo.setProvince("");
                    }

                    String city = subJObject.getString("city");
                    if (null != city && !city.equals("null")) {
                        collegeInfo.setCity(city);
                    } else {
                        collegeInfo.setCity("");
                    }

                    String schoolIp = subJObject.getString("schoolIp");
                    if (null != schoolIp && !schoolIp.equals("null")) {
                        collegeInfo.setSchoolIp(schoolIp);
                    } else {
                        collegeInfo.setSchoolIp("");
                    }

                    String schoolManager=subJObject.getString("schoolManager");
                    if(null!=schoolManager&&!schoolManager.equals("null")){
                        collegeInfo.setSchoolManager(schoolManager);
                    }else {
                        collegeInfo.setSchoolManager("");
                    }

                    // Trimming means a whitespace-only value becomes "" and its label is hidden
                    // later. schoolClass and schoolProperty get the same treatment, but
                    // schoolLevel and the earlier fields do not.
                    String schoolType=subJObject.getString("schoolType").trim();
                    if (null!=schoolType&&!schoolType.equals("null")){
                        collegeInfo.setSchoolType(schoolType);
                    }else {
                        collegeInfo.setSchoolType("");
                    }

                    String schoolClass=subJObject.getString("schoolClass").trim();
                    if(null!=schoolClass&&!schoolClass.equals("null")){
                        collegeInfo.setSchoolClass(schoolClass);
                    }else {
                        collegeInfo.setSchoolClass("");
                    }
                    
                    String schoolProperty=subJObject.getString("schoolProperty").trim();
                    if (null!=schoolProperty&&!schoolProperty.equals("null")){
                        collegeInfo.setSchoolProperty(schoolProperty);
                    }else {
                        collegeInfo.setSchoolProperty("");
                    }
                    
                    String schoolLevel=subJObject.getString("schoolLevel");
                    if (null!=schoolLevel&&!schoolLevel.equals("null")){
                        collegeInfo.setSchoolLevel(schoolLevel);
                    }else {
                        collegeInfo.setSchoolLevel("");
                    }

                    // getBoolean accepts a JSON boolean or the text "true"/"false" in any letter
                    // case, and throws for anything else.
                    collegeInfo.setIs211(subJObject.getBoolean("is211"));

                    collegeInfo.setIs985(subJObject.getBoolean("is985"));

                    Boolean temp = subJObject.getBoolean("isC9");
                    if (temp) {
                        collegeInfo.setC9(true);
                    } else {
                        collegeInfo.setC9(false);
                    }
                    Log.e("是否一流大学建设高校：", Boolean.toString(subJObject.getBoolean("isDf")));
                    // dfType is stored in both branches and without the "null" check, but it is
                    // displayed only when isDf is true.
                    temp = subJObject.getBoolean("isDf");
                    if (temp) {
                        collegeInfo.setDf(true);
                        collegeInfo.setDfType(subJObject.getString("dfType"));
                    } else {
                        collegeInfo.setDf(false);
                        collegeInfo.setDfType(subJObject.getString("dfType"));
                    }

                    temp = subJObject.getBoolean("isDfx");
                    if (temp) {
                        collegeInfo.setDfx(true);
                    } else {
                        collegeInfo.setDfx(false);
                    }


                    Log.e("item:", collegeInfo.getAddress());
                    // The list always holds exactly this one record, and show_college_info reads
                    // index 0.
                    list_collegeInfo.add(collegeInfo);

                    show_college_info(list_collegeInfo);
                    break;
                }
                // Only server flag "-198" reaches this case. It closes the screen and sends the
                // user to log in.
                case 3:
                    show_login();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Json error:", "Json字符串解析错误！");
        }
    }

    public class MyListView extends ListView {

        public MyListView(Context context) {
            super(context);
        }

        public MyListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // AT_MOST with a very large bound lets the list report the height of all its rows
            // instead of being clipped inside a scrolling parent. Integer.MAX_VALUE >> 2 keeps the
            // value within the 30 size bits of a MeasureSpec.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    /**
     * Sets the list's layout height to the sum of every row's measured height plus the dividers
     * between rows, so every row shows without the list scrolling itself. For example, 3 rows of
     * 60px with 1px dividers give 180 + 1 × 2 = 182px. Call it after setAdapter; it returns early
     * when there is no adapter.
     */
    public void fixListViewHeight(ListView listView) {

        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            // Each row is built fresh (convertView is null) and measured with a spec of 0, which
            // means UNSPECIFIED, so it reports its natural height.
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度和
            totalHeight += listViewItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider fewer than rows. MyHandler calls this only when the list has at least one
        // row, so count - 1 is never negative.
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Fills the laid-out rows from the first record and hides every row whose value is empty. The
     * placeholder view blank is hidden once data has arrived. All String fields except dfType must
     * be non-null here, which parseGetCollegeInfo ensures.
     */
    private void show_college_info(ArrayList<CollegeByPlanId> list_collegeInfo) {
        CollegeByPlanId collegeByPlanId;
        if (!list_collegeInfo.isEmpty()) {
            collegeByPlanId = list_collegeInfo.get(0);

            View fillBlank=findViewById(R.id.blank);
            fillBlank.setVisibility(View.GONE);

            View schoolCodeLayout = findViewById(R.id.schoolCode);
            TextView tv_schoolCode = findViewById(R.id.tv_schoolCode);
            // This is a reference comparison. It matches because parseGetCollegeInfo stores the
            // literal "", and Java interns identical literals, so the row hides only when the
            // value came through that branch.
            if (collegeByPlanId.getPlan_id() == "") {
                schoolCodeLayout.setVisibility(View.GONE);
            } else {
                tv_schoolCode.setText("陕西招生代码：" + collegeByPlanId.getPlan_id());
            }

            TextView tv_introduction = findViewById(R.id.tv_introduction);
           // The introduction is rendered as HTML, so its tags become formatting rather than
           // visible text.
           tv_introduction.setText(Html.fromHtml(collegeByPlanId.getIntroduction()));

            // When both values are empty the whole form is hidden; otherwise only the label of the
            // empty value is hidden. The type/class form below follows the same rule.
            if(collegeByPlanId.getSchoolLevel().isEmpty()&&collegeByPlanId.getSchoolProperty().isEmpty()){
                View schoolAtt=findViewById(R.id.school_att_form);
                schoolAtt.setVisibility(View.GONE);
            }else{
                if(collegeByPlanId.getSchoolLevel().isEmpty()){
                    TextView tv_schoolLevel=findViewById(R.id.tv_schoolLevel);
                    tv_schoolLevel.setVisibility(View.GONE);
                }else {
                    TextView tv_schoolLevel=findViewById(R.id.tv_schoolLevel);
                    tv_schoolLevel.setText(collegeByPlanId.getSchoolLevel());
                }
                if(collegeByPlanId.getSchoolProperty().isEmpty()){
                    TextView tv_schoolProperty=findViewById(R.id.tv_schoolProperty);
                    tv_schoolProperty.setVisibility(View.GONE);
                }else {
                    TextView tv_schoolProperty=findViewById(R.id.tv_schoolProperty);
                    tv_schoolProperty.setText(collegeByPlanId.getSchoolProperty());
                }
            }

            if(collegeByPlanId.getSchoolType().isEmpty()&&collegeByPlanId.getSchoolClass().isEmpty()){
                View typeClassForm=findViewById(R.id.type_class_form);
                typeClassForm.setVisibility(View.GONE);
            }else {
                if (collegeByPlanId.getSchoolType().isEmpty()){
                    TextView tv_schoolType=findViewById(R.id.tv_schoolType);
                    tv_schoolType.setVisibility(View.GONE);
                }else {
                    TextView tv_schoolType=findViewById(R.id.tv_schoolType);
                    tv_schoolType.setText(collegeByPlanId.getSchoolType());
                }
                if (collegeByPlanId.getSchoolClass().isEmpty()){
                    TextView tv_schoolClass=findViewById(R.id.tv_schoolClass);
                    tv_schoolClass.setVisibility(View.GONE);
                }else {
                    TextView tv_schoolClass=findViewById(R.id.tv_schoolClass);
                    tv_schoolClass.setText(collegeByPlanId.getSchoolClass());
                }
            }

            View dfLayout = findViewById(R.id.school_df);
            // The comparison unboxes the Boolean flag. The dfType text follows the fixed label.
            if (collegeByPlanId.getIsDf() == true) {
                TextView tv_df = findViewById(R.id.tv_df);
                tv_df.setText("一流大学建设高校  " + collegeByPlanId.getDfType());
            } else {
                dfLayout.setVisibility(View.GONE);
            }

            View dfxLayout = findViewById(R.id.school_dfx);
            if (collegeByPlanId.getIsDfx() == true) {
                TextView tv_dfx = findViewById(R.id.tv_dfx);
                tv_dfx.setText("一流学科建设高校");
            } else {
                dfxLayout.setVisibility(View.GONE);
            }

            View featureLayout = findViewById(R.id.feature);
            // The feature row hides only when all three flags are false; otherwise each false
            // badge is hidden on its own. For example, is211 true with is985 and C9 false leaves
            // just the 211 label.
            if (collegeByPlanId.getIs211() == false && collegeByPlanId.getIs985() == false
                    && collegeByPlanId.getC9() == false) {
                featureLayout.setVisibility(View.GONE);
            } else {
                if (collegeByPlanId.getIs211() == false) {
                    TextView tv_is211 = findViewById(R.id.tv_is211);
                    tv_is211.setVisibility(View.GONE);
                }
                if (collegeByPlanId.getIs985() == false) {
                    TextView tv_is985 = findViewById(R.id.tv_is985);
                    tv_is985.setVisibility(View.GONE);
                }
                if (collegeByPlanId.getC9() == false) {
                    TextView tv_isC9 = findViewById(R.id.tv_isC9);
                    tv_isC9.setVisibility(View.GONE);
                }
            }
            if(collegeByPlanId.getSchoolManager().isEmpty()){
                View schoolManager=findViewById(R.id.leader);
                schoolManager.setVisibility(View.GONE);
            }else{
                TextView managerTextView=findViewById(R.id.tv_schoolManager);
                managerTextView.setText("主管："+collegeByPlanId.getSchoolManager());
            }
            // Visibility depends on city alone. Province is printed in front of it even when it is
            // "".
            if (collegeByPlanId.getCity().isEmpty()) {
                View cityLayout = findViewById(R.id.city);
                cityLayout.setVisibility(View.GONE);
            } else {
                TextView tv_city = findViewById(R.id.tv_city);
                tv_city.setText("所在省（城市）：" + collegeByPlanId.getProvince() + "  " + collegeByPlanId.getCity());
            }
            if (collegeByPlanId.getAddress().isEmpty()) {
                View addressLayout = findViewById(R.id.address);
                addressLayout.setVisibility(View.GONE);
            } else {
                TextView tv_address = findViewById(R.id.tv_address);
                tv_address.setText("地址：" + collegeByPlanId.getAddress());
            }
        }
    }

    /**
     * A request is sent only for the two exact type strings; any other value sends nothing and no
     * reply arrives.
     */
    private void getListData(String planId, final String type) {//根据高校planId及文理科信息获取该高校对应科别的录取信息
        HashMap<String, String> params = new HashMap<>();
        params.put("planId", planId);
        params.put("type", type);

        if ("文史类".equals(type)) {
            MyNetUtils.requestDataByPost(API_FIND_SCORE_BY_PLANID, params, WHAT_GET_SCORE_LINE_WENSHI, myHandler);
        }
        if ("理工类".equals(type)) {
            MyNetUtils.requestDataByPost(API_FIND_SCORE_BY_PLANID, params, WHAT_GET_SCORE_LINE_LIGONG, myHandler);
        }
    }

    /**
     * Appends one ScoreLine per element of "data" when the flag is "1"; any other flag leaves the
     * list untouched. A JSONException part way through the array keeps the rows already added, and
     * the caller shows whatever the list then holds.
     */
    private void MessageListParse(Message msg, List<ScoreLine_findCollege> list) {
        int flag = -1;
        try {
            String strJson = msg.obj.toString();
            JSONObject jsonObject = new JSONObject(strJson);
            String get_flag = jsonObject.getString("flag");
            switch (get_flag) {
                case "1":
                    flag = 0;
                    break;
                case "-1":
                    flag = 1;
                    break;
            }
            switch (flag) {
                case 0: {
                    JSONArray jsonArray = new JSONObject(strJson).getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        ScoreLine_findCollege scoreLine = new ScoreLine_findCollege();
                        scoreLine.setYear(j.getString("year"));
                        scoreLine.setScore(j.getString("minScore"));
                        scoreLine.setPosition(j.getString("minPosition"));
                        scoreLine.setBatch(j.getString("batch"));
                        list.add(scoreLine);
                        Log.e("json:", Integer.toString(list.size()));
                    }
                }
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("我的错误提示:", "json error!");
        }
    }

    /**
     * Sends the title name from the Intent, not the parsed scName, together with the locally
     * stored user id and the current time. The result arrives as WHAT_INSERT_COLLECT_COLLEGE.
     */
    private void collectCollege(String collegeName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("collegeName", collegeName);
        params.put("userId", UserUtils.read_user_id_from_local(getApplicationContext()));
        params.put("uTime", FileUtils.getCurrentTime());
        MyNetUtils.requestDataByPost(API_COLLECT_COLLEGE, params, WHAT_INSERT_COLLECT_COLLEGE, myHandler);
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login screen does
     * not return to this or any earlier screen.
     */
    private void show_login() {
        finish();
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.setClass(FindCollegeByPlanIdActivity.this, LoginNoPasswordActivity.class);
        startActivity(i);
    }

    /**
     * Server flag "1" shows a success toast and "-1" a failure toast, while "-198" leads to login.
     * "-100", any unknown flag and malformed JSON give no feedback to the user.
     */
    private void parse_insert_collect_college(Message msg) {
        int f = -1;
        String str_json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(str_json);
            String get_flag = jsonObject.getString("flag");
            switch (get_flag) {
                case "1":
                    f = 0;
                    break;
                case "-1":
                    f = 1;
                    break;
                case "-100":
                    f = 2;
                    break;
                case "-198":
                    f = 3;
                    break;
            }
            switch (f) {
                case 0:
                    MyToast.showCenterShort(getApplicationContext(), "加入收藏成功！");
                    break;
                case 1:
                    MyToast.showCenterShort(getApplicationContext(), "加入收藏失败！");
                    break;
                case 3:
                    show_login();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor in onCreate, so it is bound to the main thread's
     * Looper, and every parser and view update runs on the thread that owns the views.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_GET_COLLEGE_INFO://获取高校信息
                    parseGetCollegeInfo(msg);
                    break;
                case WHAT_GET_SCORE_LINE_WENSHI: {
                    List<ScoreLine_findCollege> list1 = new ArrayList<>();
                    MessageListParse(msg, list1);//解析文科录取分数线信息，并将得到的信息保存到list中
                    // An empty result, whether from a failure flag or a parse error, hides the 文史类
                    // title, and its ListView is left without an adapter. The 理工类 branch below
                    // mirrors this with its own views.
                    if (list1.size() > 0) {
                        ListView listView = findViewById(R.id.list_wenShi);
                        FindAdapter adapter1 = new FindAdapter(getApplicationContext(), list1);
                        listView.setAdapter(adapter1);

                        fixListViewHeight(listView);//固定listView的高度
                    } else {
                        View lineNo=findViewById(R.id.tWenshi);
                        lineNo.setVisibility(View.GONE);
                    }
                    break;
                }
                case WHAT_GET_SCORE_LINE_LIGONG: {
                    List<ScoreLine_findCollege> list2 = new ArrayList<>();
                    MessageListParse(msg, list2);//解析理工科录取分数线信息，并将得到的信息保存到list中
                    if (list2.size() > 0) {
                        ListView listView2 = findViewById(R.id.list_liGong);
                        FindAdapter adapter2 = new FindAdapter(getApplicationContext(), list2);
                        listView2.setAdapter(adapter2);

                        fixListViewHeight(listView2);//固定listView的高度
                    } else {
                        View lineNo=findViewById(R.id.tLigong);
                        lineNo.setVisibility(View.GONE);
                    }
                    break;
                }
                case WHAT_INSERT_COLLECT_COLLEGE: {
                    parse_insert_collect_college(msg);
                    break;
                }
            }
        }
    }
}
