/*
 * Shows one tab of fixed batch entries and fetched score-line lists for 文史类, and lets the user
 * search for colleges by rank or score. onCreateView fills tempList with six TouDang entries, one
 * for each batch of 2017 and 2016. Six text views open TouDangLineActivity with the entry at their
 * index. Two worker threads POST to find_scoreline.php and pass the raw JSON text to MyHandler,
 * which parses it on the main thread, binds a ScoreLineAdapter and sizes the ListView to its rows.
 * The input button leads through chooseDialog to inputDialog, which starts
 * FindCollegeByConditionActivity.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;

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

public class TabFragmentWenshi extends Fragment {
    private View view;

    /**
     * Created in onCreateView before getListData starts any thread, because the worker threads
     * post their replies through this handler.
     */
    private MyHandler myHandler;  //消息处理

    /**
     * Indices 0 to 2 hold the 2017 batches and 3 to 5 the 2016 batches; each click handler below
     * reads a fixed index, so the order set in initTouDang must be kept.
     */
    private ArrayList<TouDang> tempList = new ArrayList<>();

    /**
     * Set by the spinner in inputDialog and read by the submit check there; it holds the hint text
     * "参考年度" while no real year is chosen.
     */
    private String year0 = "";  //传参数年份

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zhiyuan_tab_wenshi, container, false);
        myHandler = new MyHandler();  //消息队列

        // Must run before any click handler can fire, since those handlers call tempList.get with
        // indices 0 to 5.
        initTouDang();

        //控件点击
        TextView tvs_1 = view.findViewById(R.id.tv_wsFirst);
        // Opens the batch line page with the year, province, type and batch of tempList[0], which
        // is 2017 本科一批.
        tvs_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year", tempList.get(0).getYear());
                intent.putExtra("sheng", tempList.get(0).getSheng());
                intent.putExtra("type", tempList.get(0).getType());
                intent.putExtra("batch", tempList.get(0).getBatch());
                startActivity(intent);
            }
        });
        TextView tvs_2 = view.findViewById(R.id.tv_wsSecond);
        tvs_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year", tempList.get(1).getYear());
                intent.putExtra("sheng", tempList.get(1).getSheng());
                intent.putExtra("type", tempList.get(1).getType());
                intent.putExtra("batch", tempList.get(1).getBatch());
                startActivity(intent);
            }
        });
        TextView tvs_3 = view.findViewById(R.id.tv_wsThree);
        tvs_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year", tempList.get(2).getYear());
                intent.putExtra("sheng", tempList.get(2).getSheng());
                intent.putExtra("type", tempList.get(2).getType());
                intent.putExtra("batch", tempList.get(2).getBatch());
                startActivity(intent);
            }
        });
        // The views whose ids end in 1 map to the 2016 entries at indices 3 to 5, in the same
        // batch order as the three above.
        TextView tvs_4 = view.findViewById(R.id.tv_wsFirst1);
        tvs_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year", tempList.get(3).getYear());
                intent.putExtra("sheng", tempList.get(3).getSheng());
                intent.putExtra("type", tempList.get(3).getType());
                intent.putExtra("batch", tempList.get(3).getBatch());
                startActivity(intent);
            }
        });
        TextView tvs_5 = view.findViewById(R.id.tv_wsSecond1);
        tvs_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year", tempList.get(4).getYear());
                intent.putExtra("sheng", tempList.get(4).getSheng());
                intent.putExtra("type", tempList.get(4).getType());
                intent.putExtra("batch", tempList.get(4).getBatch());
                startActivity(intent);
            }
        });
        TextView tvs_6 = view.findViewById(R.id.tv_wsThree1);
        tvs_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TouDangLineActivity.class);
                intent.putExtra("year", tempList.get(5).getYear());
                intent.putExtra("sheng", tempList.get(5).getSheng());
                intent.putExtra("type", tempList.get(5).getType());
                intent.putExtra("batch", tempList.get(5).getBatch());
                startActivity(intent);
            }
        });
        Button bt = view.findViewById(R.id.bt_input);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog();
            }
        });

        //列表
        getListData("2017", "文史类");
        getListData("2016", "文史类");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns the tab to its top each time the fragment resumes.
        ScrollView scrollView = view.findViewById(R.id.sv_wenShi);
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only runs on hide and show transactions; when the tab becomes visible again it is
        // scrolled back to the top, as in onResume.
        if (!hidden) {
            ScrollView scrollView = view.findViewById(R.id.sv_wenShi);
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Created in onCreateView on the main thread, so it is bound to the main looper and may touch
     * views. what 0 means a failed request, 1 is the 2017 list and 2 is the 2016 list, and msg.obj
     * holds the raw JSON text.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped: there is
            // no context left for the adapter or the toast.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    AppToast.makeToastCenter(getContext(), "访问网络响应失败！");
                    break;
                case 1:
                    // A new list is built for each reply, so a repeated reply replaces the rows
                    // instead of adding to them.
                    List<ScoreLine_zhiyuan> list_2017 = new ArrayList<>();
                    MessageListParse(msg, list_2017);
                    ListView listView_2017 = view.findViewById(R.id.list_wenShi_2017);
                    listView_2017.setAdapter(new ScoreLineAdapter(getContext(), list_2017));
                    // Must come after setAdapter, because fixListViewHeight reads the adapter and
                    // does nothing when none is set.
                    fixListViewHeight(listView_2017);   //修改高度
                    break;
                case 2:
                    List<ScoreLine_zhiyuan> list_2016 = new ArrayList<>();
                    MessageListParse(msg, list_2016);
                    ListView listView_2016 = view.findViewById(R.id.list_wenShi_2016);
                    listView_2016.setAdapter(new ScoreLineAdapter(getContext(), list_2016));
                    fixListViewHeight(listView_2016);   //修改高度
                    break;
            }
        }
    }

    //文史类投档信息， 年份   2017 2016
    private void initTouDang() {
        // Every entry shares the province and type and differs only in year and batch; add(index,
        // item) on an empty list places each item at the index given.
        TouDang temp = new TouDang();
        temp.setYear("2017");
        temp.setSheng("陕西省");
        temp.setType("文史类");
        temp.setBatch("本科一批");
        tempList.add(0, temp);
        TouDang temp1 = new TouDang();
        temp1.setYear("2017");
        temp1.setSheng("陕西省");
        temp1.setType("文史类");
        temp1.setBatch("本科二批");
        tempList.add(1, temp1);
        TouDang temp2 = new TouDang();
        temp2.setYear("2017");
        temp2.setSheng("陕西省");
        temp2.setType("文史类");
        temp2.setBatch("本科三批");
        tempList.add(2, temp2);
        TouDang temp3 = new TouDang();
        temp3.setYear("2016");
        temp3.setSheng("陕西省");
        temp3.setType("文史类");
        temp3.setBatch("本科一批");
        tempList.add(3, temp3);
        TouDang temp4 = new TouDang();
        temp4.setYear("2016");
        temp4.setSheng("陕西省");
        temp4.setType("文史类");
        temp4.setBatch("本科二批");
        tempList.add(4, temp4);
        TouDang temp5 = new TouDang();
        temp5.setYear("2016");
        temp5.setSheng("陕西省");
        temp5.setType("文史类");
        temp5.setBatch("本科三批");
        tempList.add(5, temp5);
    }

    //加载输入位次的自定义栏
    private void inputDialog(final Integer type) {

        // 加载自定义视图
        View v = LayoutInflater.from(getContext()).inflate(R.layout.input_dialog, null);
        // 新建Dialog 并设置样式主题
        final Dialog mDialogCustom = new Dialog(getContext(), R.style.Style_MyDialog);
        // Width and height are set from screen metrics below rather than from the layout file.
        Window window = mDialogCustom.getWindow();
        window.setGravity(Gravity.CENTER); // 设置显示在中心
        window.setWindowAnimations(R.style.Animation_myDialog); // 添加动画
        // Removes the decor view's padding so the content can fill the size set in the window
        // attributes.
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置 dialog 的宽高
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Takes 80% of the screen width and 50% of its height, e.g. on a 1080 by 1920 screen the
        // dialog is 864 by 960 pixels.
        final int width = (int) (dm.widthPixels * 0.8);
        lp.width = width;
        lp.height = (int) (dm.heightPixels * 0.5);
        window.setAttributes(lp);
        mDialogCustom.setContentView(v); // 为对话框设置视图
        mDialogCustom.show();

        TextView title = v.findViewById(R.id.tv_title);
        final TextView inputView = v.findViewById(R.id.et_myPosition);
        // type 0 keeps the layout's default hint for rank input; type 1 changes the title and hint
        // to ask for a score.
        switch (type) {
            case 0:
                title.setText("位次的准确度更高");
                break;
            case 1:
                title.setText("输入高考分数");
                inputView.setHint("输入高考分数");
                break;
        }

        //待选年份 Spinner
        Spinner spinner = v.findViewById(R.id.sp_choose);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // getCount is one less than the real item count, so this position is the hidden
                // last item; when it is the shown selection, its text is cleared and "参考年度"
                // appears as a 14sp hint instead.
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));  //"参考年度"
                    ((TextView) v.findViewById(android.R.id.text1)).setTextSize(14.0f);
                }
                return v;
            }

            @Override
            public int getCount() {
                // Hides the last added item, "参考年度", from the drop-down while getItem can still
                // reach it.
                return super.getCount() - 1; //最后一项"参考年度" 不显示
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;   //返回月份
        // From September on, the list is Y, Y-1 and Y-2 for the current year Y; before that it is
        // Y-1, Y-2 and Y-3, so the current year is offered only late in the year.
        if (month > 8) {   //九月及之后 取含当年的最近三年
            for (int i = 0; i < 3; i++) {
                adapter.add(Integer.toString(year - i));
            }
        } else {
            for (int i = 1; i <= 3; i++) {
                adapter.add(Integer.toString(year - i));
            }
        }
        adapter.add("参考年度");
        spinner.setAdapter(adapter);
        // After the three years the hint sits at index 3, which equals the reduced count, so the
        // spinner starts on the hint.
        spinner.setSelection(adapter.getCount()); //默认选中提示项"参考年度"

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the chosen year string, or the hint text while the hint is selected.
                year0 = adapter.getItem(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                year0 = "";
            }
        });
        //取消
        TextView cancel = v.findViewById(R.id.tv_Cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogCustom.dismiss();
            }
        });
        //确认
        TextView sub = v.findViewById(R.id.tv_Submit);
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty input, then a score above 750 (score mode only,
                // rank has no upper bound here), then a missing year; only input that passes all
                // three closes the dialog.
                String my_position = inputView.getText().toString();
                if (my_position.length() < 1) {
                    AppToast.makeToastCenter(getContext(), "输入内容不能为空！");
                } else if (type == 1 && Integer.parseInt(my_position) > 750) {
                    AppToast.makeToastCenter(getContext(), "输入的分数不能大于750！");
                } else if (year0.equals("参考年度")) {
                    AppToast.makeToastCenter(getContext(), "参考年度不能为空！");
                } else {
                    mDialogCustom.dismiss();
                    Intent intent = new Intent(getContext(), FindCollegeByConditionActivity.class);
                    intent.putExtra("position", my_position);
                    intent.putExtra("year", year0);
                    intent.putExtra("type","文史类");
                    // Tells FindCollegeByConditionActivity whether "position" holds a rank (0) or
                    // a score (1).
                    intent.putExtra("type0", type);  //0 位次  1 分数
                    startActivity(intent);
                }
            }
        });

    }

    //对话框
    protected void chooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final String[] users = new String[]{"输入考分位次", "输入高考分数"};
        //列表
        builder.setNegativeButton("取消", null);
        builder.setItems(users, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The item index is passed on unchanged as the inputDialog type, so the order of
                // the users array must match types 0 and 1.
                switch (i) {
                    case 0:   //输入位次
                        inputDialog(0);
                        break;
                    case 1:   //输入分数
                        inputDialog(1);
                        break;
                }
            }
        });
        //显示
        builder.create().show();
    }

    //从网络获取数据   年份 year   科目类别 type
    private void getListData(final String year, final String type) {
        // execute() below blocks until the reply arrives, so the request runs off the main thread
        // and reports back only through myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The endpoint gets the year and subject type as form fields of a POST body.
                String urlStr = MyData.getUrlStr() + "find_scoreline.php";
                try {
                    OkHttpClient client = new OkHttpClient();
                    FormBody.Builder forbuilder = new FormBody.Builder();  //post附加参数
                    forbuilder.add("year", year);
                    forbuilder.add("type", type);
                    FormBody formbody = forbuilder.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urlStr);
                    requestBuilder.post(formbody);    //post方式 Body
                    Request request = requestBuilder.build();
                    Response response = client.newCall(request).execute();
                    // Only 2xx replies are parsed; any other status code sends what 0, which shows
                    // the failure toast.
                    if (response.isSuccessful()) {
                        String result = response.body().string();  //服务器返回的json数据
                        Log.e("question Json:", result);
                        // obtainMessage takes a pooled Message already targeted at myHandler.
                        Message msg = myHandler.obtainMessage();
                        // Any year other than "2017" maps to what 2, so its rows go to the 2016
                        // list.
                        if (year.equals("2017")) {
                            msg.what = 1;
                        } else {
                            msg.what = 2;
                        }
                        // The reply is passed as plain text and parsed into JSON later, on the
                        // main thread, by MessageListParse.
                        msg.obj = result;  //无法保存JSONArray数据
                        myHandler.sendMessage(msg); //向Handler发送消息,更新UI
                    } else {                        //服务器响应失败 code
                        myHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    // Network and IO exceptions also send what 0, the failure toast.
                    Log.e("网络访问错误：", "网络错误");
                    myHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    //处理收到的消息中的数据
    private void MessageListParse(Message msg, List<ScoreLine_zhiyuan> list) {
        try {
            String result = msg.obj.toString();
            JSONObject js = new JSONObject(result);  //根JSONObject
            // "1" means rows were found and "-1" that none were; any other flag value leaves the
            // list empty with no toast.
            String flag = js.getString("flag");
            switch (flag) {
                case "1":  //1为成功  -1位失败
                    // Each element of data must have string fields batch, score and type.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("data"); //获取到数组
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ScoreLine_zhiyuan temp = new ScoreLine_zhiyuan();
                        temp.setBatch(object.getString("batch"));
                        temp.setScore(object.getString("score"));
                        temp.setType(object.getString("type"));
                        list.add(temp);
                        Log.e("json:", Integer.toString(list.size()));
                    }
                    break;
                case "-1":  //php数据库没有查到
                    AppToast.makeToastCenter(getContext(), "库中没有此信息！");
                    break;
            }
        } catch (JSONException e) {
            // A missing key partway through the array leaves the rows added before it in the list,
            // and the caller still binds those rows.
            e.printStackTrace();
            Log.e("我的错误提示:", "json error!");
        }
    }

    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh with a null convertView and measured with spec 0, which is an
        // UNSPECIFIED measure, so its natural height is used.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows, e.g. three rows of 100 px with a 2 px
        // divider give 300 + 2 × 2 = 304; Math.max keeps an empty list at 0 instead of minus one
        // divider.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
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
            // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, and AT_MOST
            // lets the ListView measure all its rows and report its full content height instead of
            // a clipped one.
            int expandSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    /**
     * Holds the four strings that each click handler sends to TouDangLineActivity as intent
     * extras.
     */
    public class TouDang {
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
}
