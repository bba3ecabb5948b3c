/*
 * Shows the science-and-engineering (理工类) admission score lines and the entry points for searching
 * colleges. On view creation it fills six fixed TouDang entries, two years with three batches
 * each, and each of six text views opens TouDangLineActivity with one entry by index. It also
 * starts two background POSTs, for 2017 and 2016; each worker thread hands its JSON to MyHandler
 * on the main thread. The handler parses the reply into a ListView and stretches that list to full
 * height. The input button opens a chooser and then an input dialog, whose spinner and submit
 * button share the year0 field before starting FindCollegeByConditionActivity.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabLigong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi.FindCollegeByConditionActivity;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi.ScoreLineAdapter;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi.ScoreLine_zhiyuan;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi.TouDangLineActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lrvUtils.AppToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragmentLigong extends Fragment{
    private View view;
    /**
     * Filled by initTouDang in a fixed order: indices 0 to 2 are 2017 first, second and third
     * batch, and 3 to 5 are the same batches for 2016. The six click listeners depend on exactly
     * this order.
     */
    private ArrayList<TouDang> tempList = new ArrayList<TouDang>();
    /**
     * Year picked in the input dialog's spinner. The spinner listener writes it and the submit
     * button reads it, so the field carries state between the two callbacks.
     */
    private String year0 = "";

    /**
     * Built in onCreateView, which runs on the main thread, so the handler's default looper is the
     * main one and handleMessage may touch views.
     */
    private MyHandler myHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because MyHandler later looks up the two score ListViews from it, long
        // after onCreateView has returned.
        view = inflater.inflate(R.layout.zhiyuan_tab_ligong,container,false);
        myHandler = new MyHandler();

        // Fills tempList before any listener exists, so a click can never index an empty list.
        initTouDang();

        // The first row of views maps to the 2017 entries at indices 0, 1 and 2. The second row,
        // from tv_lgFirst1 on, maps to the 2016 entries at 3, 4 and 5.
        TextView touDang = view.findViewById(R.id.tv_lgFirst);
        touDang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year",tempList.get(0).getYear());
                intent.putExtra("sheng",tempList.get(0).getSheng());
                intent.putExtra("type",tempList.get(0).getType());
                intent.putExtra("batch",tempList.get(0).getBatch());
                startActivity(intent);
            }
        });


        TextView touDang2 = view.findViewById(R.id.tv_lgSecond);
        touDang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year",tempList.get(1).getYear());
                intent.putExtra("sheng",tempList.get(1).getSheng());
                intent.putExtra("type",tempList.get(1).getType());
                intent.putExtra("batch",tempList.get(1).getBatch());
                startActivity(intent);
            }
        });

        TextView touDang3 = view.findViewById(R.id.tv_lgThree);
        touDang3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year",tempList.get(2).getYear());
                intent.putExtra("sheng",tempList.get(2).getSheng());
                intent.putExtra("type",tempList.get(2).getType());
                intent.putExtra("batch",tempList.get(2).getBatch());
                startActivity(intent);
            }
        });

        TextView touDang4 = view.findViewById(R.id.tv_lgFirst1);
        touDang4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year",tempList.get(3).getYear());
                intent.putExtra("sheng",tempList.get(3).getSheng());
                intent.putExtra("type",tempList.get(3).getType());
                intent.putExtra("batch",tempList.get(3).getBatch());
                startActivity(intent);
            }
        });


        TextView touDang5 = view.findViewById(R.id.tv_lgSecond1);
        touDang5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year",tempList.get(4).getYear());
                intent.putExtra("sheng",tempList.get(4).getSheng());
                intent.putExtra("type",tempList.get(4).getType());
                intent.putExtra("batch",tempList.get(4).getBatch());
                startActivity(intent);
            }
        });

        TextView touDang6 = view.findViewById(R.id.tv_lgThree1);
        touDang6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year",tempList.get(5).getYear());
                intent.putExtra("sheng",tempList.get(5).getSheng());
                intent.putExtra("type",tempList.get(5).getType());
                intent.putExtra("batch",tempList.get(5).getBatch());
                startActivity(intent);
            }
        });

        Button input = view.findViewById(R.id.bt_input);
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog();
            }
        });

        // Each request runs on its own thread, so the replies may arrive in either order. Each
        // reply still reaches its own list, because the what code is chosen by year.
        getListData("2017","理工类");
        getListData("2016","理工类");

        return view;
    }

    /**
     * Appends without clearing the list. If onCreateView runs again, the list grows past six, but
     * the first six entries, which the listeners use, stay the same.
     */
    private void initTouDang(){
        TouDang tempTouDang = new TouDang();
        tempTouDang.setYear("2017");
        tempTouDang.setSheng("陕西省");
        tempTouDang.setType("理工类");
        tempTouDang.setBatch("本科一批");
        tempList.add(tempTouDang);

        TouDang tempTouDang1 = new TouDang();
        tempTouDang1.setYear("2017");
        tempTouDang1.setSheng("陕西省");
        tempTouDang1.setType("理工类");
        tempTouDang1.setBatch("本科二批");
        tempList.add(tempTouDang1);

        TouDang tempTouDang2 = new TouDang();
        tempTouDang2.setYear("2017");
        tempTouDang2.setSheng("陕西省");
        tempTouDang2.setType("理工类");
        tempTouDang2.setBatch("本科三批");
        tempList.add(tempTouDang2);

        TouDang tempTouDang3 = new TouDang();
        tempTouDang3.setYear("2016");
        tempTouDang3.setSheng("陕西省");
        tempTouDang3.setType("理工类");
        tempTouDang3.setBatch("本科一批");
        tempList.add(tempTouDang3);

        TouDang tempTouDang4 = new TouDang();
        tempTouDang4.setYear("2016");
        tempTouDang4.setSheng("陕西省");
        tempTouDang4.setType("理工类");
        tempTouDang4.setBatch("本科二批");
        tempList.add(tempTouDang4);

        TouDang tempTouDang5 = new TouDang();
        tempTouDang5.setYear("2016");
        tempTouDang5.setSheng("陕西省");
        tempTouDang5.setType("理工类");
        tempTouDang5.setBatch("本科三批");
        tempList.add(tempTouDang5);

    }

    /**
     * 功能：弹出对话框
     */
    protected void chooseDialog(){
        // The chosen item's index goes straight through as the mode for inputDialog: 0 asks for a
        // rank, 1 asks for a score. The negative button has no listener and only closes the
        // dialog.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(getContext());
        final String[] items = new String[]{"输入考分位次","输入高考分数"};
        mDialog.setNegativeButton("取消", null);
        mDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which){
                    case 0:
                        inputDialog(0);
                        break;
                    case 1:
                        inputDialog(1);
                }
            }
        });
        AlertDialog dialog1 = mDialog.create();
        dialog1.show();
    }

    /**
     * myType is the mode chosen in chooseDialog, where 0 is rank and 1 is score. It changes the
     * title and hint and turns on the 750 cap on submit.
     */
    private void inputDialog(final Integer myType){
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.input_dialog,null);
        final Dialog myDialog = new Dialog(getContext(),R.style.Style_MyDialog);
        Window window = myDialog.getWindow();
        //布局位于中间
        window.setGravity(Gravity.CENTER);
        //设置进出效果
        window.setWindowAnimations(R.style.Animation_myDialog);
        View v = window.getDecorView();
        v.setPadding(0,0,0,0);
        //获得窗体的宽和高
        Display display=getActivity().getWindowManager().getDefaultDisplay();
        // The window is sized from the display metrics. For example, on a 1080×1920 screen the
        // dialog becomes 864 px wide and 576 px high.
        WindowManager.LayoutParams p=window.getAttributes();//获得窗 口属性
        DisplayMetrics dm=new DisplayMetrics();
        display.getMetrics(dm);
        //设置窗体宽度为手机宽度的0.8
        p.width= (int) (dm.widthPixels*0.8);
        //设置窗体高度为手机高度的0.3
        p.height= (int) (dm.heightPixels*0.3);
        window.setAttributes(p);//设置生效
        myDialog.setContentView(mView);
        myDialog.show();

        // These views are found in mView, which is already the dialog's content, so text set here
        // shows in the open dialog.
        TextView title = mView.findViewById(R.id.tv_title);//得到标题
        final TextView input = mView.findViewById(R.id.et_myPosition);
        switch(myType){
            case 0:
                title.setText("位次的准确度更高");
                break;
            case 1:
                title.setText("输入高考分数");
                input.setHint("输入高考分数");
                break;
            default:
                break;
        }

        Spinner spinner = mView.findViewById(R.id.sp_choose);
        // The adapter reports one item fewer than it holds, so the last item added, the "参考年度"
        // placeholder, never appears in the dropdown. The spinner can still be set to that
        // position.
        final ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // Position getCount() is the hidden placeholder. When the closed spinner shows it,
                // the text is cleared and the placeholder is shown as a 14sp hint instead.
                if(position == getCount()){
                    ((TextView)v.findViewById(android.R.id.text1)).setText("");
                    ((TextView)v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                    ((TextView)v.findViewById(android.R.id.text1)).setTextSize(14);
                }
                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //根据当前年份获取最近的三年信息，对应使用时的三年信息
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. From September on, the list starts at the
        // current year Y: Y, Y-1, Y-2. Before September it starts at the year before: Y-1, Y-2,
        // Y-3.
        final int year = calendar.get(calendar.YEAR);
        int month = calendar.get(calendar.MONTH) + 1;
        if(month > 8){
            for(int i = 0; i < 3;i++){
                adapter.add(Integer.toString(year - i));
            }
        }else{
            for(int i = 1; i <= 3;i++){
                adapter.add(Integer.toString(year - i));
            }
        }
        // Added last, so the placeholder sits at index 3, one past the three visible years.
        adapter.add("参考年度");

        spinner.setAdapter(adapter);
        // adapter.getCount() is 3 here, so the spinner opens on the hidden placeholder rather than
        // on a year.
        spinner.setSelection(adapter.getCount());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the displayed string, either one of the three years or the placeholder.
                // The submit check compares year0 against the placeholder.
                year0 = (String)adapter.getItem(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                year0 = "";
            }
        });

        TextView dialog_cancel = mView.findViewById(R.id.tv_Cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        TextView submit = mView.findViewById(R.id.tv_Submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty text, then a score above 750 (mode 1 only, so 750
                // passes and 751 fails), then the placeholder year. The text is passed on as
                // "position" in both modes, and "type0" tells the receiver which mode it holds.
                String temp = input.getText().toString();
                if(temp.length() < 1){
                    AppToast.makeToastCenter(getContext(),"输入内容不能为空！");
                }else if(myType == 1 && Integer.parseInt(temp) > 750){
                    AppToast.makeToastCenter(getContext(),"输入的分数不能大于750！");
                }else if(year0.equals("参考年度")){
                    AppToast.makeToastCenter(getContext(),"参考年度不能为空！");
                }else{
                    myDialog.dismiss();
                    Intent intent = new Intent(getContext(), FindCollegeByConditionActivity.class);
                    intent.putExtra("position",temp);
                    intent.putExtra("year",year0);
                    intent.putExtra("type","理工类");
                    intent.putExtra("type0",myType);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 功能：获取分数线的列表数据
     */
    private void getListData(String year0, String type0){
        // Copied into final locals so the anonymous Runnable can capture them.
        final String year = year0;
        final String type = type0;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The base URL comes from MyData, and the form carries the year and type fields.
                String urlStr = MyData.getUrlStr()+"find_scoreline.php";
                try {
                    OkHttpClient client = new OkHttpClient();

                    //post方式提交的数据
                    FormBody.Builder formBody = new FormBody.Builder();
                    formBody.add("year", year);
                    formBody.add("type", type);

                    FormBody requestBody = formBody.build();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urlStr);
                    requestBuilder.post(requestBody);

                    // execute() blocks until the reply arrives. That is why the call runs on a new
                    // thread: Android does not allow network calls on the main thread.
                    Response response = client.newCall(requestBuilder.build()).execute();

                    if (response.isSuccessful()) {
                        String responseData = response.body().string();
                        final String jsonStr = responseData;
                        Log.e("question Json:", jsonStr);

                        // The message comes from the handler's pool, and obj carries the raw JSON
                        // text to the main thread.
                        Message message = myHandler.obtainMessage();
                        // Only "2017" maps to code 1. Every other year maps to 2, so only two
                        // lists can be filled.
                        if(year.equals("2017")){
                            message.what = 1;
                        }else{
                            message.what = 2;
                        }
                        message.obj=jsonStr;
                        myHandler.sendMessage(message);
                    }else {
                        // what 0 shows a failure toast, as it does for an exception below.
                        myHandler.sendEmptyMessage(0);
                    }
                }catch (Exception e) {
                    Log.e("网络访问错误：", "网络错误");
                    // Any exception, including I/O errors, ends in the same failure toast as an
                    // unsuccessful response.
                    myHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * 功能：把消息的存储到list对象中
     */
    private void MessageListParse(Message msg,List<ScoreLine_zhiyuan> tmp){
        // Expects an object with a "flag" field. Flag "1" reads the "data" array, adding one item
        // per element with batch, score and type; a three-element array gives tmp size 3. Flag
        // "-1" shows a toast, and any other flag leaves tmp empty. A JSON error is only logged,
        // and rows added before the error stay in tmp.
        String jsonStr = "";
        try {
            jsonStr = msg.obj.toString();
            String flag = new JSONObject(jsonStr).getString("flag");
            switch (flag) {
                case "1":
                    JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("data");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject temp = jsonArray.getJSONObject(i);
                        ScoreLine_zhiyuan temp0 = new ScoreLine_zhiyuan();
                        temp0.setBatch(temp.getString("batch"));
                        temp0.setScore(temp.getString("score"));
                        temp0.setType(temp.getString("type"));

                        tmp.add(temp0);
                        Log.e("json:",Integer.toString(tmp.size()));
                    }
                    break;
                case "-1":
                    //库中没有记录
                    AppToast.makeToastCenter(getContext(), "库中没有此信息！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("我的错误提示:", "json error!");
        }
    }

    /**
     * 解决scrollview和listview嵌套显示不全的问题
     */
    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // The height is the sum of every row's measured height plus one divider between each pair
        // of rows. For example, 3 rows of 100 px with a 2 px divider give 300 + 2×2 = 304. An
        // empty adapter gives 0.
        int totalHeight = 0;
        for (int index = 0,len = listAdapter.getCount(); index < len; index++) {
            // A fresh row is built for each position, and measure(0, 0) passes UNSPECIFIED specs,
            // so each row reports its natural size.
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度和
            totalHeight += listViewItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        params.height = totalHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
        // Setting the params again makes the list re-layout at the new fixed height.
        listView.setLayoutParams(params);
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
            // 以下代码进行高度合成，使ScrollView和ListView能够正常出现滚动条，ListView被显示全。
            int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            // MeasureSpec keeps the size in its low 30 bits, so Integer.MAX_VALUE >> 2 is the
            // largest size that fits. With AT_MOST, the list measures every row instead of
            // clipping to the parent.
            super.onMeasure(widthMeasureSpec, mExpandSpec);
        }
    }

    /**
     * 功能：建立一个类，存放投档的信息
     */
    public class TouDang{
        /**
         * One entry's four strings, which the click listeners pass as the "year", "sheng", "type"
         * and "batch" extras.
         */
        public String year;
        public String sheng;
        public String type;
        public String batch;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getSheng() {
            return sheng;
        }

        public void setSheng(String sheng) {
            this.sheng = sheng;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBatch() {
            return batch;
        }

        public void setBatch(String batch) {
            this.batch = batch;
        }
    }

    /**
     * 功能：自定义的handler
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped: there is
            // no context left for the adapter or the toast.
            if (getContext() == null) {
                return;
            }
            // This local shadows the fragment's TouDang list. It holds only the parsed score lines
            // for one reply.
            ArrayList<ScoreLine_zhiyuan> tempList = null;

            // The codes come from getListData: 0 is a failed request, 1 is the 2017 reply and 2 is
            // every other year.
            switch (msg.what) {
                case 0:
                    AppToast.makeToastCenter(getContext(), "访问网络响应失败！");
                    break;
                case 1:
                    tempList = new ArrayList<ScoreLine_zhiyuan>();
                    MessageListParse(msg,tempList);
                    // Each reply builds a new adapter and replaces any earlier one.
                    // fixListViewHeight runs after setAdapter because it measures rows through the
                    // adapter.
                    ListView lv_score = view.findViewById(R.id.list_liGong_2017);
                    ScoreLineAdapter sladapter = new ScoreLineAdapter(getContext(), tempList);
                    lv_score.setAdapter(sladapter);
                    fixListViewHeight(lv_score);
                    break;
                case 2:
                    tempList = new ArrayList<ScoreLine_zhiyuan>();
                    MessageListParse(msg,tempList);
                    ListView lv_score0 = view.findViewById(R.id.list_liGong_2016);
                    ScoreLineAdapter sladapter0 = new ScoreLineAdapter(getContext(), tempList);
                    lv_score0.setAdapter(sladapter0);
                    fixListViewHeight(lv_score0);
                    break;
            }
        }
    }
}
