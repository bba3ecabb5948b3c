/*
 * Shows a paged, scrolling list of rows (college name, minimum score, minimum position, score gap)
 * for the year, province, type and batch passed in the launching Intent. onCreate reads those
 * extras and sets the title, then calls showDataList, which sets up the LRecyclerView and its
 * adapters and requests page 1 through firstLoadData. Each page goes out through getDataList and
 * MyNetUtils.requestDataByPost, and its reply comes back as a Message to MyHandler.
 * parseGetDataList then reads the JSON flag and does one of three things: it appends rows, it ends
 * the loading, or it sends the user to login. counter and recordTotal are static, so every
 * instance of this activity shares them.
 */
package com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi;

import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.UserUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.FindCollegeByPlanIdActivity;

import java.util.ArrayList;
import java.util.HashMap;

import lrvUtils.AppToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouDangLineActivity extends AppCompatActivity {

	/**
	 * Endpoint name handed to MyNetUtils; the reply is tagged with WHAT_GET_DATA_LIST so MyHandler
	 * routes it to parseGetDataList.
	 */
	private static final String API_TOUDANG_LINE = "toudang_line.php"; //URL

	private static final int WHAT_GET_DATA_LIST = 1001;

	/**
	 * Running count of rows appended since the last firstLoadData; load-more compares it with
	 * recordTotal to decide whether another page exists.
	 */
	private static int counter = 0;

	/**
	 * Filter values from the launching Intent, sent with every page request and joined into the
	 * title; a missing extra is null and shows as "null" in the title.
	 */
	private String year,sheng,type,batch;

	// 每页生成的数据条数
	private static final int pageSize = 40;
	// 数据条数总数
	private static int recordTotal = 75;

	private LRecyclerView mRecyclerView = null;
	/** The footer's retry: set again after a failed page, so that a tap asks for that page. */
	private OnNetWorkErrorListener netWorkErrorListener;
	/**
	 * Holds the loaded rows; mLRecyclerViewAdapter wraps it so LRecyclerView can add its header
	 * and footer, and item clicks look rows up in this adapter's list.
	 */
	private FirstAdapter mDataAdapter = null;
	private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
	/**
	 * Last page number requested; requestData raises it before sending and every failure path
	 * lowers it again. Example: page 2 loaded leaves 2, a failed page 3 goes to 3 and back to 2,
	 * so the next try asks for page 3 again.
	 */
	private int currentPage = 0;

	/**
	 * Built in onCreate before showDataList, so the first request already has a handler to reply
	 * to.
	 */
	private MyHandler myHandler = null;

	/**
	 * Replaced by the isRegister field of each successful page reply.
	 */
	private Boolean isRegister = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toudang_line);
		// The layout supplies its own title text and back button, so the action bar is hidden.
		getSupportActionBar().hide();
		myHandler = new MyHandler();

		Intent intent = getIntent();
		year=intent.getStringExtra("year");
		sheng=intent.getStringExtra("sheng");
		type=intent.getStringExtra("type");
		batch=intent.getStringExtra("batch");


		((TextView)findViewById(R.id.tv_title)).setText(year+sheng+type+batch+"投档线");



		findViewById(R.id.iv_goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		showDataList();
	}

	/**
	 * Finds the list view, sets the divider, layout manager, adapters, header and footer look,
	 * load-more, item click and retry listeners, and starts the first load.
	 */
	private void showDataList() {
		mRecyclerView = findViewById(R.id.lrv_firstBatch);

		DividerDecoration divider = new DividerDecoration.Builder(this)
				.setHeight(R.dimen.default_divider_height)
				.setPadding(R.dimen.default_divider_padding)
				.setColorResource(R.color.split1)
				.build();

		// Item changes never resize the RecyclerView itself, so it can skip a relayout of its
		// parent.
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.addItemDecoration(divider);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mDataAdapter = new FirstAdapter(this);

		mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        /*添加自定义下拉刷新头*/
		mRecyclerView.setRefreshProgressStyle(23);
		mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
		mRecyclerView.setLoadingMoreProgressStyle(22);

		mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
		mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
		// Footer texts for its three states: loading, no more data, and a network error that
		// invites a tap to retry.
		mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");

		mRecyclerView.setLoadMoreEnabled(true);
		// Pull-to-refresh is off. The list only grows through load-more, and counter and
		// currentPage start over only in firstLoadData.
		mRecyclerView.setPullRefreshEnabled(false);

		// Requests page 1 before the listeners below are registered; the reply arrives later
		// through MyHandler.
		firstLoadData();

        /*加载更多事件*/
		mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {

				//判断是否已经注册
				isRegister = true;
				if(isRegister){
					// recordTotal comes from the latest reply. With 75 records and 40 per page:
					// after page 1 counter is 40, so page 2 is requested; after page 2 counter is
					// 75, so the footer switches to no more data.
					if (counter < recordTotal){

						//请求网络加载更多数据
						requestData();

					} else {
						//the end
						mRecyclerView.setNoMore(true);
					}
				}
				else {
					//显示非注册用户提示
					showWarningDialog();
				}
			}
		});

		/*设置item监听*/
		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Ignores a click whose position lies past the loaded rows before reading the
				// list.
				if(mDataAdapter.getDataList().size()>position) {
					ItemModel_TouDang_Line item = mDataAdapter.getDataList().get(position);
					String collegeName=item.getScName();
					String planId=item.getId();
					// Opens the plan detail screen with the row's college name and its id as the
					// plan id.
					Intent intent = new Intent(getApplicationContext(), FindCollegeByPlanIdActivity.class);
					intent.putExtra("collegeName",collegeName);
					intent.putExtra("planId",planId);
					startActivity(intent);
				}
			}
		});

		// The listener is also kept in the field so each error path can register it again.
		mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener = new OnNetWorkErrorListener() {
			@Override
			public void reload() {
				requestData();
			}
		});
		mRecyclerView.refresh();	//开启界面显示刷新动画
	}

	/**
	 * One-button dialog telling non-registered users that only the first page is shown; its button
	 * only dismisses it.
	 */
	private void showWarningDialog() {
		AlertDialog.Builder builder  = new AlertDialog.Builder(TouDangLineActivity.this);
		builder.setMessage("非注册用户，只显示第一页，注册后没有限制！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/*
		设置第一次加载数据
	 */
	private void firstLoadData() {
		// Empties the list and resets both counters before asking for page 1, so that counter and
		// the shown rows both start from zero.
		mDataAdapter.clear();
		mLRecyclerViewAdapter.notifyDataSetChanged();
		counter = 0;
		currentPage = 0;
		requestData();
	}

	/**
	 * Single entry for the first load, load-more and retry; the increment comes first, so
	 * currentPage 0 becomes page 1.
	 */
	private void requestData() {
		currentPage++;
		getDataList(currentPage);
	}

	// 网络获取投档线数据
	private void getDataList(int page) {

	 	// The page number travels as a decimal string together with the filters and the user id
	 	// read from local storage.
	 	HashMap<String, String> sendData = new HashMap<>();
		sendData.put("page", Integer.toString(page));
		sendData.put("year", year);
		sendData.put("sheng", sheng);
		sendData.put("type", type);
		sendData.put("batch", batch);
		sendData.put("user_id", UserUtils.read_user_id_from_local(getApplicationContext()));
        MyNetUtils.requestDataByPost(API_TOUDANG_LINE,sendData,WHAT_GET_DATA_LIST,myHandler);
	}

	/**
	 * Appends one page and adds its actual row count to counter, so a short last page of 35 rows
	 * adds 35 rather than pageSize.
	 */
	private void refreshDataList(ArrayList<ItemModel_TouDang_Line> resultList) {
		mDataAdapter.addAll(resultList);

		counter += resultList.size(); //累计已加载条数

		Log.e("刷新后数量：", Integer.toString(counter));
		mRecyclerView.refreshComplete(pageSize);
		mLRecyclerViewAdapter.notifyDataSetChanged();
	}

	/**
	 * message.obj holds the response body as JSON whose "flag" selects the case; a flag outside
	 * the four listed falls through the switch with no action.
	 */
	private void parseGetDataList(Message message) {
		try {
			String s = message.obj.toString();
			JSONObject jsonObject = new JSONObject(s);
			switch (jsonObject.getString("flag")) {
				case "1": //有该记录，回调并显示
					// Overwritten on every page, so the load-more check always uses the server's
					// latest total.
					recordTotal = jsonObject.getInt("recordTotal");
					Log.e("总记录数:",Integer.toString(recordTotal));
					isRegister=jsonObject.getBoolean("isRegister");
					ArrayList<ItemModel_TouDang_Line> resultList = new ArrayList<>();

					// Each element needs all five string fields; a missing one throws
					// JSONException before refreshDataList runs, so nothing from that page is
					// appended.
					JSONArray Data = jsonObject.getJSONArray("data");
					for (int i = 0; i < Data.length(); i++) {
						JSONObject temp = Data.getJSONObject(i);
						ItemModel_TouDang_Line itemRec = new ItemModel_TouDang_Line();
						itemRec.setId(temp.getString("id"));
						itemRec.setScName(temp.getString("scName"));
						itemRec.setMinScore(temp.getString("minScore"));
						itemRec.setMinPosition(temp.getString("minPosition"));
						itemRec.setScoreGap(temp.getString("scoreGap"));
						resultList.add(itemRec);
					}
					refreshDataList(resultList);

					break;
				case "0": //没有该项记录，返回提示信息（0条）。
					// With recordTotal 0, counter is never below it, so the next load-more shows
					// no more data.
					recordTotal = 0;
					mRecyclerView.refreshComplete(pageSize);
					mLRecyclerViewAdapter.notifyDataSetChanged();
					AppToast.makeToastCenter(getApplicationContext(),"没有该项数据或网络访问失败！");
					break;
                case "-1": //失败，需要重新寻求服务。
                    // Handled like a network failure: loading ends, retry is shown and the same
                    // page will be requested again.
                    mRecyclerView.refreshComplete(pageSize);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    currentPage--; //这一页下次重新请求
                    MyToast.showCenterShort(getApplicationContext(), "执行错误！");
                    break;
				case "-198": //重新登录
					// The activity finishes, and the login screen starts with NEW_TASK and
					// CLEAR_TASK, which clears the current task's back stack.
					finish();

					Intent token_error_intent = new Intent();
					token_error_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					token_error_intent.setClass(TouDangLineActivity.this,LoginNoPasswordActivity.class);
					startActivity(token_error_intent);

					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply is passed to this activity's own handler as -2003, so it is
			// handled next to the network failures.
			myHandler.sendEmptyMessage(-2003);
		}
	}

	/**
	 * Created in onCreate with no Looper argument, so it runs on the main thread's Looper and may
	 * update the list directly.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WHAT_GET_DATA_LIST: //获取投档线数据
					parseGetDataList(msg);
					break;
				// A failed request (MyNetUtils sends 2001 without a response, 2002 for a non-2xx
				// status) or an unreadable reply ends the loading, steps currentPage back and shows the
				// footer's retry, so the next load-more or a tap on the retry asks for the same page.
				case MyCode.IS_RESPONSE_FAULT: //网络请求失败
				case MyCode.IS_RESPONSE_NO_SUCCESSFUL: //网络响应失败
					mRecyclerView.refreshComplete(pageSize);
					mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
					currentPage--;
					AppToast.makeToastCenter(getApplicationContext(),"网络响应失败！");
					break;
				// Sent only by the JSONException branch of parseGetDataList; same recovery as the
				// network failures.
				case -2003: //创建json对象失败
					mRecyclerView.refreshComplete(pageSize);
					mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
					currentPage--;
					MyToast.showCenterShort(getApplicationContext(),"创建json对象失败！");
					break;
			}
		}
	}
}
