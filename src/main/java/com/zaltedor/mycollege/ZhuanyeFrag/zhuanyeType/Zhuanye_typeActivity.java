/*
 * Shows a paged list of type entries fetched for the xuekeId passed in the intent, and opens
 * ZhuanYeActivity for a tapped entry. A pull-to-refresh or load-more event calls requestData,
 * which raises currentPage and has getData post pageSize, page and typeID on a new thread. The
 * reply comes back to MyHandler on the main thread as a message. For a flag "1" reply,
 * parse_get_zhuye_type builds the entries and refreshList adds them. Paging stops once
 * mCurrentCounter reaches recordTotal, and failure paths move currentPage back one.
 */
package com.zaltedor.mycollege.ZhuanyeFrag.zhuanyeType;

import MyTools.MyToast;
import MyTools.SignUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import com.zaltedor.mycollege.ZhuanyeFrag.zhuanye.ZhuanYeActivity;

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

public class Zhuanye_typeActivity extends AppCompatActivity {
    /**
     * Message code for a successful HTTP reply, which MyHandler passes to parse_get_zhuye_type;
     * the negative codes mark failures.
     */
    private static final int get_zhuanye_type = 1;
    private static int pageSize = 20;
    /**
     * These counters are static, so their values belong to the class rather than to one activity
     * instance; onRefresh resets mCurrentCounter, but only a flag "0" or "1" reply sets
     * recordTotal.
     */
    private static int mCurrentCounter = 0;
    private static int recordTotal=0;

    /*
     * 聲明一個Handler對象myHandler
     */
    private MyHandler myHandler = null;
    /**
     * Last page number requested: requestData raises it before each call and failure paths lower
     * it again, so the next load asks for the same page.
     */
    private int currentPage = 0;

    /**
     * 布局
     */
    private LRecyclerView mRecyclerView = null;
    private ZhuanyeTypeAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private String xuekeName;
    private String xuekeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanye_type);
        getSupportActionBar().hide();

        myHandler=new MyHandler();

        //接收传过来的学科门id和名称
        Intent intent=getIntent();
        // xuekeId is sent as typeID in every request, while xuekeName only appears in the title
        // and is passed on to ZhuanYeActivity.
        xuekeId=intent.getStringExtra("menID");
        xuekeName=intent.getStringExtra("menName");
        ((TextView)findViewById(R.id.tv_bar_title)).setText("学科门类："+xuekeName);

        findViewById(R.id.iv_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Zhuanye_typeActivity.this.finish();
            }
        });

        mRecyclerView = findViewById(R.id.lrv_zhuanyeType);
        // Data lives in mDataAdapter, and the recycler view holds the LRecyclerViewAdapter
        // wrapper, so each data change is followed by notifying the wrapper.
        mDataAdapter = new ZhuanyeTypeAdapter(getApplicationContext());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        DividerDecoration divider = new DividerDecoration.Builder(getApplicationContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);

        //设置头部和底部加载样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setLoadMoreEnabled(true);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Returns when position is outside the data list, for example after onRefresh has
                // cleared it, so get(position) cannot throw.
                if(mDataAdapter.getDataList().size()<=position)
                    return;
                ItemModel_ZhuanyeType item_model_zhuanyeType=mDataAdapter.getDataList().get(position);
                String typeId=item_model_zhuanyeType.getTypeId();
                String typeName=item_model_zhuanyeType.getZhuanyeTypeName();
                // ZhuanYeActivity receives the tapped entry's typeId and name along with
                // xuekeName.
                Intent intent1=new Intent(getApplicationContext(), ZhuanYeActivity.class);
                intent1.putExtra("typeId",typeId);
                intent1.putExtra("typeName",typeName);
                intent1.putExtra("xuekeName",xuekeName);
                startActivity(intent1);
            }
        });

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and zeroing mCurrentCounter and currentPage before requestData
                // makes this request ask for page 1.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                Log.e("datasize:",Integer.toString(mDataAdapter.getDataList().size()));
                mCurrentCounter = 0;
                currentPage = 0;
                requestData(xuekeId);

            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example with recordTotal 45 and pageSize 20: pages 1, 2 and 3 bring the counter
                // to 20, 40 and 45, after which 45 < 45 fails and the footer is set to no more
                // data.
                if (mCurrentCounter < recordTotal) {
                    requestData(xuekeId);

                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        // Starts the pull-to-refresh whose listener above clears the list and requests page 1.
        mRecyclerView.refresh();
    }
    private void requestData(String typeID) {
        // Because the increment comes first, the first call after a reset requests page 1.
        ++currentPage;
        getData( pageSize,  currentPage,  typeID);
    }
    private void refreshList(final ArrayList<ItemModel_ZhuanyeType> list) {
        // Appends rather than replaces, so pages accumulate and mCurrentCounter counts every entry
        // loaded since the last refresh.
        mDataAdapter.addAll(list);
        mCurrentCounter += list.size();
        // Ends the refresh or load-more indicator before the wrapper adapter is told to redraw.
        mRecyclerView.refreshComplete(pageSize);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 网络请求Data
     * @param pageSize  pageSize数据条数
     * @param page 第几页
     */
    private void getData(final int pageSize, final int page, final String typeId) {

        // The request runs on a new thread because call.execute() blocks and Android forbids
        // network I/O on the main thread; results return only as messages to myHandler, so this
        // thread touches no views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String api=MyData.getUrlStr()+"zhuanye_type.php";
                Log.e("zhuanye_type要访问的 api:",api);

                final HashMap<String,String> paraMap=new HashMap<>();
                paraMap.put("pageSize",Integer.toString(pageSize));
                paraMap.put("page",Integer.toString(page));
                paraMap.put("typeID",typeId);
                Log.e("typeID",typeId);

                // The map returned by SignUtils.return_map_by_sign, given these parameters and
                // MyData.getSecretKey(), is what gets posted, one form field per entry.
                HashMap<String,String> postMap= SignUtils.return_map_by_sign(paraMap,MyData.getSecretKey());

                // A fresh OkHttpClient is built for each request.
                OkHttpClient mOkHttpClient = new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                for(String key:postMap.keySet()){
                    builder.add(key,postMap.get(key));
                }
                FormBody body= builder.build();

                Request.Builder mbuilder=new Request.Builder();
                mbuilder.url(api);
                mbuilder.post(body);
                Request request = mbuilder.build();

                Call call= mOkHttpClient.newCall(request);
                try{
                    Response response=call.execute();
                    // Only a success status reaches the parser; any other status sends -1000 and
                    // an IOException sends -1001, and MyHandler handles both.
                    if(response.isSuccessful()){
                        // string() reads the whole body into memory, and the text travels to the
                        // main thread as message.obj.
                        String responseStr=response.body().string();
                        Log.e("get_zhuanye_type json:",responseStr);
                        Message message=myHandler.obtainMessage();
                        message.what=get_zhuanye_type;
                        message.obj=responseStr;
                        myHandler.sendMessage(message);
                    }else{
                        myHandler.sendEmptyMessage(-1000);
                    }
                }catch(IOException e){
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-1001);

                }
            }
        }).start();

    }

    /**
     * Branches on the string field flag. -1 shows a server error, 0 means no records, and 1
     * carries recordTotal and a data array. -198 sends the user to LoginNoPasswordActivity, and
     * unlisted values do nothing. -1 and -100 end the loading and move the page back.
     */
    private void parse_get_zhuye_type(Message msg){
        String responseJson=msg.obj.toString();
        try{

            // A reply that is not a JSON object or lacks flag throws JSONException and is reported
            // as -2003.
            JSONObject object=new JSONObject(responseJson);
            Log.e("返回的专业类别Json：",responseJson);
            String flag=object.getString("flag");
            switch(flag){
                case "-100":
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    break;
                case "-1":
                    MyToast.showCenterShort(getApplicationContext(),"服务器错误，请等会再试！");
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    break;
                case "0":
                    // With no records, recordTotal 0 makes the next load-more call setNoMore, and
                    // currentPage is not rolled back here.
                    recordTotal=0;
                    mRecyclerView.refreshComplete(0);
                    break;
                case "1":
                    // Each flag "1" reply replaces recordTotal, so the load-more check uses the
                    // latest total the server sent.
                    recordTotal=object.getInt("recordTotal");

                    ArrayList<ItemModel_ZhuanyeType> newList=new ArrayList<>();


                    // Each data entry needs string fields typeID and typeName; if one is missing,
                    // the catch discards the whole page.
                    JSONObject jsonObject=new JSONObject(responseJson);
                    JSONArray data=jsonObject.getJSONArray("data");
                    for(int i=0;i<data.length();i++){
                        JSONObject zhuanye=data.getJSONObject(i);
                        String typeID=zhuanye.getString("typeID");
                        String typeName=zhuanye.getString("typeName");
                        ItemModel_ZhuanyeType zhuanyeType=new ItemModel_ZhuanyeType();
                        zhuanyeType.setTypeId(typeID);
                        zhuanyeType.setZhuanyeTypeName(typeName);
                        newList.add(zhuanyeType);
                    }

                    refreshList(newList);

                    break;
                case "-198":
                    // finish() runs before the new activity starts, and CLEAR_TASK with NEW_TASK
                    // clears this task, so LoginNoPasswordActivity becomes its only screen.
                    finish();
                    Intent intent=new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(Zhuanye_typeActivity.this, LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
            }

        }catch(JSONException e){
            e.printStackTrace();
            // Handled as a network failure: a toast, the page rolled back and loading ended.
            myHandler.sendEmptyMessage(-2003);
        }
    }






    /**
     * 自定义Handler类
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread that created this handler. A failed request (-1000 for a
            // non-success status, -1001 for an I/O error, -2003 for a bad reply) shows a network
            // failure toast, ends the loading and moves the page back, so it is asked for again.
            switch (msg.what){
                // Code 0 takes the same failure path as the listed codes.
                case 0:
                case -1000:
                case -1001:
                case -2003:
                    AppToast.makeToastCenter(getApplicationContext(),"网络响应失败！");
                    currentPage--;
                    mRecyclerView.refreshComplete(pageSize);
                    break;
                case get_zhuanye_type:
                    parse_get_zhuye_type(msg);
                    break;
            }
        }
    }
}
