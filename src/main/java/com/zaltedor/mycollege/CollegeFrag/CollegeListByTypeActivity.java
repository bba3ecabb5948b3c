/*
 * Shows the colleges of one type, chosen on the previous screen, in a scrolling list under a title
 * header, and opens a search screen for the college that is tapped. onCreate fills comment and
 * college_type through init_item before show_college_list reads them to build the list and start
 * the fetch. get_college_list posts a signed form on a worker thread and hands the reply, or an
 * error code, to MyHandler. On the main thread, MyHandler passes good replies to
 * parse_get_college_list, and refresh_list appends the resulting names to the adapter.
 */
package com.zaltedor.mycollege.CollegeFrag;

import MyTools.MyToast;
import MyTools.SignUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.CollegeFrag.collegeList.CollegeListDataAdapter_pro;
import com.zaltedor.mycollege.CollegeFrag.collegeList.ItemModel_college;
import com.zaltedor.mycollege.CollegeFrag.collegeTypeList.FindCollegeActivity;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;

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

public class CollegeListByTypeActivity extends AppCompatActivity {

    private View head_title;
    /**
     * Created in onCreate on the main thread, so the no-argument Handler binds to the main looper
     * and each message from the worker thread is handled where views may be touched.
     */
    private MyHandler myHandler;

    /**
     * Header subtitle from the "college_comment" extra; it is null when that extra is missing.
     */
    private String comment;

    private LRecyclerView mRecyclerView = null;
    private CollegeListDataAdapter_pro mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Type code sent to the server: "0" to "5" once init_item matches a known label, otherwise it
     * stays null.
     */
    private String college_type;

    private static final int get_college_list=1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_list_by_type);
        getSupportActionBar().hide();
        myHandler = new MyHandler();
        init_item();

        
        this.show_college_list();

    }
    private void show_college_list(){
        mRecyclerView = findViewById(R.id.college_list);

        final DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();

        mRecyclerView.setHasFixedSize(true);
        //添加分割线
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //初始化适配器
        mDataAdapter = new CollegeListDataAdapter_pro(this);
        //初始化下拉刷新的适配器
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        //设置适配器
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);


        // 下拉刷新的风格设置 开始
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);//设置上拉加载more(底部)
        // 下拉刷新的风格设置 结束
        // 下拉刷新的头、底部配色 开始
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中","没有更多的数据","网络不给力啊，点击再试一次吧");
        // 下拉刷新的头、底部配色 结束


        head_title = LayoutInflater.from(this).inflate(R.layout.header_college_list_title,
                findViewById(android.R.id.content), false);
        // Added through the wrapping adapter, so the header row is not part of mDataAdapter's data
        // list.
        mLRecyclerViewAdapter.addHeaderView(head_title);
        TextView tv_title = head_title.findViewById(R.id.tv_title);
        tv_title.setText(comment);
        // Both gestures are off because the request carries only the type and no page parameter,
        // so a single fetch returns the whole list.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

        // The fetch runs on its own thread, so rows arrive later through MyHandler; no refresh
        // listener is set here, so refresh() only shows the indicator and starts no second fetch.
        get_college_list(college_type);
        mRecyclerView.refresh();

        //设置点击事件数据
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Guards against a position past the end of the data list, such as a tap while the
                // list is empty or cleared; such taps do nothing.
                if (mDataAdapter.getDataList().size()>position){
                    ItemModel_college itemModel = mDataAdapter.getDataList().get(position);
                    view.setBackgroundResource(R.drawable.item_click);
                    String collegeName= itemModel.getCollegeName();
                    //当前院校进去
                    Intent intent=new Intent(getApplicationContext(), FindCollegeActivity.class);
                    // FindCollegeActivity receives only the name, under the "collegeName" key, not
                    // an ID.
                    intent.putExtra("collegeName",collegeName);
                    startActivity(intent);
                }
            }
        });

        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // Clearing first matters because refresh_list appends with addAll; without it, a
                // successful retry would show every college twice.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                get_college_list(college_type);
            }
        });

    }



    /**
     * Runs off the main thread because OkHttp's execute() blocks until the server replies. A 2xx
     * reply sends its body text as a get_college_list message, a non-2xx status sends -1000, and
     * an IOException sends -1001, all to MyHandler.
     */
    private void get_college_list(final String collegeType){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyData.getUrlStr()+"get_college_list_by_pro.php";
                Log.e("要访问的 api:", url);
                HashMap<String, String> map = new HashMap<>();
                map.put("college_type",collegeType);

                // The only parameter is college_type; SignUtils returns the map to post, built
                // from it with the secret key, and every returned key-value pair goes into the
                // form.
                HashMap<String, String> request_data_sign = SignUtils.return_map_by_sign(map,MyData.getSecretKey());
                OkHttpClient client = new OkHttpClient();

                FormBody.Builder builder = new FormBody.Builder();
                for (String s : request_data_sign.keySet()) {
                    String value=request_data_sign.get(s);
                    builder.add(s,value);
                }
                FormBody formBody = builder.build();
                Request.Builder RequestBuilder=new Request.Builder();
                RequestBuilder.url(url);
                RequestBuilder.post(formBody);
                Request request = RequestBuilder.build();
                Call newCall = client.newCall(request);
                try {
                    Response execute = newCall.execute();
                    if (execute.isSuccessful()){
                        // string() reads the whole body into memory in one call, and the text
                        // becomes the message object read by parse_get_college_list.
                        String result= execute.body().string();
                        Log.e("返回的json：",result);
                        Message message = myHandler.obtainMessage();
                        message.what=get_college_list;
                        message.obj=result;
                        myHandler.sendMessage(message);
                    }else{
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
     * Shows the "college_type" label in the page title and maps six known labels to codes; for
     * example, "理工类大学" becomes "1". An unmatched label leaves the code null. If the extra is
     * absent, the switch on a null string throws NullPointerException; the assert fails earlier
     * only when assertions are enabled.
     */
    private void init_item(){
        Intent intent = getIntent();
        String college_type=intent.getStringExtra("college_type");
        comment =intent.getStringExtra("college_comment");
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(college_type);
        assert college_type != null;
        switch (college_type){
            case "综合类大学":
                this.college_type="0";
                break;
            case "理工类大学":
                this.college_type="1";
                break;
            case "财经类大学":
                this.college_type="2";
                break;
            case "政法类大学":
                this.college_type="3";
                break;
            case "师范类大学":
                this.college_type="4";
                break;
            case "医科类大学":
                this.college_type="5";
                break;
            default:
        }
        ImageView mb_goBack = findViewById(R.id.iv_goBack);
        mb_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what){
                case get_college_list:
                    parse_get_college_list(msg);
                    break;
                case -2001:

                    MyToast.showCenterShort(getApplicationContext(), "客户端签名验证失败！");
                    break;
                case -1001:
                    MyToast.showCenterShort(getApplicationContext(), "建立网络响应出现错误！");
                    break;
                case -1000:

                    MyToast.showCenterShort(getApplicationContext(), "网络响应失败！");
                    break;
                case -2003:
                    MyToast.showCenterShort(getApplicationContext(), "建立Json对象失败！");
                    break;
            }
        }
    }

    /*
    flag:
      "1"     data 数组，每项取 sc_name 作为院校名称
      "0"     没有数据
      "-1"    服务器错误
      "-198"  重新登录
      "-100"  服务器验证签名失败
      "-200"  服务器时间戳验证失败
      "-99"   服务器执行异常失败
    */
    private void parse_get_college_list(Message msg){
        // The reply must be a JSON object with a string "flag". For "1", each "data" entry becomes
        // one ItemModel_college holding only its sc_name, so data
        // [{"sc_name":"A"},{"sc_name":"B"}] adds rows A then B. A missing key or malformed JSON
        // throws JSONException, which is reported as -2003; a flag not in the switch is ignored.
        String result= msg.obj.toString();
        try {
            JSONObject jsonObject_data = new JSONObject(result);
            String flag = jsonObject_data.getString("flag");
            switch (flag){
                case "1":
                    ArrayList<ItemModel_college> tempList = new ArrayList<>();
                    JSONArray jsonArray_college = jsonObject_data.getJSONArray("data");

                    for (int i = 0; i < jsonArray_college.length(); i++) {
                        JSONObject jsonObject_college = jsonArray_college.getJSONObject(i);
                        ItemModel_college college = new ItemModel_college();
                        String schoolName = jsonObject_college.getString("sc_name");
                        college.setCollegeName(schoolName);
                        tempList.add(college);
                    }
                    refresh_list(tempList);
                    break;
                case "0":
                    // Ends the refresh indicator with zero rows loaded, leaving only the header
                    // visible.
                    mRecyclerView.refreshComplete(0);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-1":
                    MyToast.showCenterShort(getApplicationContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    // Closes this screen and starts the login screen with NEW_TASK and CLEAR_TASK,
                    // which removes the task's existing activities so Back cannot return to the
                    // list.
                    finish();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(this, LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
                case "-100":
                    MyToast.showCenterShort(getApplicationContext(), "服务器验证签名失败！");
                    break;
                case "-200":
                    MyToast.showCenterShort(getApplicationContext(), "服务器端时间戳验证失败！");
                    break;
                case "-99":
                    MyToast.showCenterShort(getApplicationContext(), "服务器执行异常失败！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message message = myHandler.obtainMessage();
            // Sent back to this same handler, so the -2003 toast appears on a later pass of the
            // main loop.
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Appends rather than replaces, so a reload must clear the adapter first, as the network-error
     * reload does.
     */
    private void refresh_list(ArrayList<ItemModel_college> tempList){

        mDataAdapter.addAll(tempList);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }
}
