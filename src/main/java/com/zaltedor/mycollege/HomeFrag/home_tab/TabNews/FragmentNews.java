/*
 * Shows a paged news list under a header that carries the latest score-line year, and opens
 * dialogs for one news item's content and for that year's score-line table; it also drives a
 * second paged list of prepared filing lists shown inside a dialog. Every request hands its reply
 * to myHandler as a Message whose what code names the request, and MyHandler calls the matching
 * parse method on the main thread, which updates views and paging state. Each paged list keeps a
 * page number that is raised before a request and lowered again by list_page_failed when that page
 * fails, plus a count of loaded rows compared with the server's total to decide whether more can
 * be loaded. myHandler must exist before any request starts, which is why onCreateView creates it
 * before building the list.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabNews;

import MyTools.FileUtils;
import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.SignUtils;
import MyTools.UserUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.TabWenshi.TouDangLineActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the news list, the dialogs it opens and MyHandler, the one receiver of every network reply
 * in this class.
 */
@SuppressWarnings({ "deprecation", "rawtypes" })
public class FragmentNews extends Fragment {

	// Request code for the rows shown in scoreLineDialog; API_GET_SCORE_LINE_YEAR is the endpoint
	// that returns them, whereas WHAT_GET_SCORE_LINE_YEAR with API_GET_YEAR only fetches the year
	// shown in the header.
	private final static int WHAT_GET_SCORELINE_BY_YEAR = 1004;
	private final static String API_GET_SCORE_LINE_YEAR = "find_scoreline_year.php";
	private final static String API_GET_YEAR = "get_scoreline_year.php";
	private final static int WHAT_GET_SCORE_LINE_YEAR = 1001;
	// Rows of the news list loaded since the last refresh. Being static, it and recordTotal are
	// shared by every instance of this fragment.
	private static int counter;
	// Total row count from the server's latest news page; onLoadMore stops asking once counter
	// reaches it, and a flag of 0 sets it to 0.
	private static int recordTotal;
	// Year read from the score-line table reply, used only in that dialog's title.
	private String getYear;
	// Year from the header reply; the score-line entry passes it on when tapped, and parseGetYear
	// falls back to the current year when that reply can't be parsed.
	private String yearShow;
	private String url;
	// Becomes true only on an entering animation while it is false; any other animation, or
	// onPause, sets it back to false.
	private boolean isGetData;

	private LRecyclerView mRecyclerView = null;
	/** The news footer's retry: set again after a failed page, so that a tap asks for that page. */
	private OnNetWorkErrorListener mNetWorkErrorListener;

	// mDataAdapter holds the news rows; mLRecyclerViewAdapter wraps it to add the header and take
	// item clicks, so change notices go to the wrapper.
	private NewsDataAdapter mDataAdapter = null;
	private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
	// Last news page asked for. requestData raises it before each request, so the first request
	// after a refresh asks for page 1.
	private int currentPage = 0;
	// Rows per news page, sent to the server and also passed to refreshComplete when a page ends.
	private static final int pageSize = 10;

	// WHAT_GET_NEWS_LIST also tags the news list in list_page_failed, so a failure notice carrying
	// it in arg1 steps that list back.
	private final static int WHAT_GET_NEWS_LIST = 1002;
	private final static String API_GET_NEWS_LIST = "get_news_list.php";
	private final static int WHAT_GET_NEWS_CONTENT = 1003;
	private final static String API_GET_NEWS_CONTENT = "get_news_content.php";

	// 定义MyHandler对象
	private MyHandler myHandler;

	// 对话框
	public View viewDialog;
	// Roots of the most recently opened dialogs of each kind; the parse methods look up views
	// inside them, so a reply fills the latest dialog of its kind.
	public View scoreDialog;
	public View touDangLineDialog;
	public View gaozhiDialog;
	private WebView webView;

	// 定义根视图类型
	private View root_view;
	// header_2 is the news list header holding the score-line entry and its label;
	// get_prepare_cast_list looks up its list inside header_1.
	private View header_1;
	private View header_2;
	private ProgressBar progressBar;

	// The handler is built here on the main thread, so its messages are handled there; it must
	// come before showNewsList, whose refresh and year requests post to it.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 为该Fragment装载布局
		root_view = inflater.inflate(R.layout.home_tab_news, container, false);
		myHandler = new MyHandler();
		showNewsList();
		return root_view;
	}

	private void showNewsList() {
		// 绑定资源
		mRecyclerView = root_view.findViewById(R.id.lrv_news);
		// 初始化适配器
		DividerDecoration divider = new DividerDecoration.Builder(getContext())
				.setHeight(R.dimen.default_divider_height_4)
				.setPadding(R.dimen.default_divider_padding)
				.setColorResource(R.color.split1).build();
		mRecyclerView.addItemDecoration(divider);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mDataAdapter = new NewsDataAdapter(getContext());
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		// 设置刷新的头部
		mRecyclerView.setRefreshProgressStyle(23);
		mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
		mRecyclerView
				.setLoadingMoreProgressStyle(22);
		mRecyclerView.setHeaderViewColor(R.color.colorAccent,
				R.color.footer,
				android.R.color.white);
		mRecyclerView.setFooterViewColor(R.color.colorAccent,
				R.color.footer,
				android.R.color.white);
		// The three footer texts are shown while loading, when no rows remain, and after a failed
		// page, where a tap retries.
		mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
		// The list is passed only to supply the header's layout parameters. attachToRoot is false
		// because the header is added through addHeaderView.
		header_2 = LayoutInflater.from(getContext()).inflate(
				R.layout.header_news,
				mRecyclerView,
				false);
		// The header is added before showYearScoreLineAndCaseList, which finds the score-line
		// entry inside it and starts the year request whose reply writes its label.
		mLRecyclerViewAdapter.addHeaderView(header_2);
		showYearScoreLineAndCaseList(header_2);
		mRecyclerView.setLoadMoreEnabled(true);

		mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh empties the rows and resets both counters, so requestData asks again
				// for page 1 and counter counts from zero.
				mDataAdapter.clear();
				mLRecyclerViewAdapter.notifyDataSetChanged();
				counter = 0;
				currentPage = 0;
				requestData();
			}
		});

		mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Example: with recordTotal 25 and pages of 10, loads end with counter at 10, 20
				// and 25; the next scroll to the end finds 25 < 25 false and shows the no-more
				// footer.
				if (counter < recordTotal) {
					requestData();
				} else {
					mRecyclerView.setNoMore(true);
				}
			}
		});

		mLRecyclerViewAdapter
				.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						// Positions at or beyond the row count are ignored, so get(position) can't
						// run past the end of the list.
						if (mDataAdapter.getDataList().size() > position) {
							String id = mDataAdapter.getDataList()
									.get(position).getId();
							showContent(id);
						}
					}
				});

		// The assignment inside the call keeps the listener in mNetWorkErrorListener, which
		// list_page_failed installs again after a failed page.
		mRecyclerView.setOnNetWorkErrorListener(mNetWorkErrorListener = new OnNetWorkErrorListener() {
			@Override
			public void reload() {
				// reload asks for currentPage + 1; list_page_failed has already lowered
				// currentPage, so a failed page 3 leaves it at 2 and the retry asks for 3 again.
				requestData();
			}
		});

		// refresh() starts the pull-to-refresh that onRefresh answers, so it comes last, once
		// every listener is in place.
		mRecyclerView.refresh();
	}

	// 显示年份和分数线及志愿表
	@SuppressLint("SetTextI18n")
	private void showYearScoreLineAndCaseList(View header_2) {
		// The label changes only when parseGetYear handles the reply; until then yearShow is null,
		// and a tap passes that null on.
		getYear();
		View tv_scoreLine = header_2.findViewById(R.id.scoreLine);
		tv_scoreLine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scoreLineDialog(yearShow);
			}
		});
	}

	// 第二组：预填报
	private static int l_recordTotal;
	// Paging state of the list inside the prepared-list dialog, kept the same way as currentPage
	// and counter; static, so shared by all instances, and reset by that list's onRefresh.
	private static int l_currPage;
	// Rows per page of that list, sent as page_size and passed to refreshComplete.
	private static int l_pageSize = 20;
	private static int l_currCounter;
	// Prepared lists from get_prepare_list.php; parse_get_prepare_data clears and refills it, and
	// item clicks read from it by position.
	private ArrayList<ItemModel_PrepareCast> plist = new ArrayList<>();
	// 定义RecyclerView
	private LRecyclerView pRecyclerView;
	// 定义头部RecyclerViewAdapter
	private LRecyclerViewAdapter pRecyclerViewAdapter;
	// 定义RecyclerViewAdapter
	private PrepareCastAdapter pAdapter;
	// 定义处理进入预填报数据状态码
	private final static int get_prepare_data = 1005;
	// 显示预填报信息，给予点击响应
	private void get_prepare_cast_list() {
		pRecyclerView = header_1.findViewById(R.id.lrv_pl);
		// 初始化适配器
		DividerDecoration divider = new DividerDecoration.Builder(getContext())
				.setHeight(R.dimen.default_divider_height)
				.setPadding(R.dimen.default_divider_padding)
				.setColorResource(R.color.split1).build();
		pRecyclerView.addItemDecoration(divider);
		pRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// The reply to this request is handled on the main thread only after this method returns,
		// so pAdapter and pRecyclerViewAdapter exist by the time the parser uses them.
		get_prepare_data();
		pAdapter = new PrepareCastAdapter(getContext());
		pAdapter.setDataList(plist);
		pRecyclerViewAdapter = new LRecyclerViewAdapter(pAdapter);
		pRecyclerView.setAdapter(pRecyclerViewAdapter);
		pRecyclerView.setPullRefreshEnabled(false);
		pRecyclerView.setLoadMoreEnabled(false);
		pRecyclerViewAdapter
				.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						ItemModel_PrepareCast itemModel_prepareCast = new ItemModel_PrepareCast();
						// The new object is replaced at once by the entry at position, whose four
						// values pick the list the dialog shows.
						itemModel_prepareCast = plist.get(position);
						String key_year = itemModel_prepareCast.getKey_year();
						String list_type = itemModel_prepareCast.getList_type();
						String batch = itemModel_prepareCast.getBatch();
						int prepare_order = itemModel_prepareCast
								.getPrepare_order();
						// 显示列表
						show_prepare_comment_dialog(key_year, list_type, batch,
								prepare_order);
					}
				});
	}

	// 显示模拟投档表dialog
	private Dialog prepare_dialog;
	// Root of the open prepared-list dialog; show_list_of_prepare_cast finds its list here, and
	// the back button dismisses prepare_dialog.
	private View prepare_dialog_root;

	@SuppressLint("SetTextI18n")
	private void show_prepare_comment_dialog(final String key_year,
			final String list_type, final String batch,
			final int prepare_order) {
		// Opens a dialog sized to match its parent in both directions, titled from the list's
		// year, type, batch and order, then builds its paged list inside the root kept in
		// prepare_dialog_root.
		prepare_dialog_root = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_prepare, null);
		prepare_dialog = new Dialog(getContext(), R.style.Style_MyDialog);
		Window window = prepare_dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.Animation_myDialog);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// 获取窗口管理器
		Display dis = getActivity().getWindowManager().getDefaultDisplay();
		// 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		dis.getMetrics(dm);
		prepare_dialog.getWindow().setAttributes(
				layoutParams);
		prepare_dialog.setContentView(prepare_dialog_root);
		prepare_dialog.show();
		String prepare_time = "";
		// Orders 1 to 3 become the word for first, second or third; any other order leaves
		// prepare_time empty, so the title carries no order word.
		switch (prepare_order) {
		case 1:
			prepare_time = "第一次";
			break;
		case 2:
			prepare_time = "第二次";
			break;
		case 3:
			prepare_time = "第三次";
			break;
		}
		((TextView) prepare_dialog_root.findViewById(R.id.tv_title))
				.setText(key_year + list_type + batch + prepare_time
						+ "模拟投档表");
		prepare_dialog_root.findViewById(R.id.iv_goBack).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 退出对话框
						prepare_dialog.dismiss();
					}
				});
		show_list_of_prepare_cast(key_year, list_type, batch, prepare_order);
	}

	private LRecyclerView lRecyclerView;
	/** The prepared-list footer's retry: set again after a failed page, so that a tap asks for that page. */
	private OnNetWorkErrorListener lNetWorkErrorListener;
	// 定义头部RecyclerViewAdapter
	private LRecyclerViewAdapter lRecyclerViewAdapter;
	// 定义RecyclerViewAdapter
	private PrepareCastCommentAdapter lAdapter;
	// 定义处理获取预填报数据状态码
	private final static int get_prepare_cast_comment_data = 1006;
	// Sets up the dialog's list like the news list; the four filter values are captured by each
	// listener, so every page request repeats them, and refresh() at the end loads page 1.
	private void show_list_of_prepare_cast(final String key_year,
			final String list_type, final String batch, final int prepare_order) {
		// 绑定资源
		lRecyclerView = prepare_dialog_root
				.findViewById(R.id.lrv_pl);
		// 初始化适配器
		DividerDecoration divider = new DividerDecoration.Builder(getContext())
				.setHeight(R.dimen.default_divider_height)
				.setPadding(R.dimen.default_divider_padding)
				.setColorResource(R.color.split1).build();
		lRecyclerView.addItemDecoration(divider);
		lRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		lAdapter = new PrepareCastCommentAdapter(getContext());
		lRecyclerViewAdapter = new LRecyclerViewAdapter(lAdapter);
		lRecyclerView.setAdapter(lRecyclerViewAdapter);
		// 设置刷新的头部
		lRecyclerView.setRefreshProgressStyle(23);
		lRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
		lRecyclerView
				.setLoadingMoreProgressStyle(22);
		lRecyclerView.setHeaderViewColor(R.color.colorAccent,
				R.color.footer,
				android.R.color.white);
		lRecyclerView.setFooterViewColor(R.color.colorAccent,
				R.color.footer,
				android.R.color.white);
		lRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
		lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// l_currPage goes back to 0 before the request, so get_prepare_comment_data raises
				// it to 1.
				l_recordTotal = 0;
				l_currPage = 0;
				l_currCounter = 0;
				lAdapter.clear();
				lRecyclerViewAdapter.notifyDataSetChanged();
				get_prepare_comment_data(key_year, list_type, batch,
						prepare_order);
			}
		});
		// 设置加载更多
		lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Example with l_pageSize 20 and l_recordTotal 45: pages bring l_currCounter to
				// 20, 40 and 45, after which the footer shows no more.
				if (l_currCounter < l_recordTotal) {
					get_prepare_comment_data(key_year, list_type, batch,
							prepare_order);
				} else {
					lRecyclerView.setNoMore(true);
				}
			}
		});
		// 设置网络错误重新加载功能
		lRecyclerView.setOnNetWorkErrorListener(lNetWorkErrorListener = new OnNetWorkErrorListener() {
			@Override
			public void reload() {
				get_prepare_comment_data(key_year, list_type, batch,
						prepare_order);
			}
		});
		lRecyclerView.refresh();
	}

	// Raises l_currPage before asking, so the value sent is the next page; a failure lowers it
	// again through list_page_failed.
	private void get_prepare_comment_data(final String key_year,
			final String list_type, final String batch, final int prepare_order) {
		// 请求网络数据更新界面
		final int page = ++l_currPage;
		get_prepare_cast_data_from_server(key_year, list_type, batch,
				prepare_order, page, l_pageSize);
	}

	// Sends the page request on a new thread, since call.execute() blocks until the reply arrives,
	// and hands the body back through myHandler so parsing and view updates happen on the main
	// thread.
	private void get_prepare_cast_data_from_server(final String key_year,
			final String list_type, final String batch,
			final int prepare_order, final int currPage, final int pageSize) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String api_name = "get_prepare_cast_comment_data.php";
				String url_str = MyData.getUrlStr() + api_name;
				Log.e("get prepare data api:", url_str);

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("curr_page", Integer.toString(currPage));
				map.put("page_size", Integer.toString(pageSize));
				map.put("key_year", key_year);
				map.put("list_type", list_type);
				map.put("batch", batch);
				map.put("prepare_order", Integer.toString(prepare_order));

				// The form is filled from the map SignUtils returns for these parameters and the
				// secret key, not from map itself.
				HashMap<String, String> signed_map = SignUtils.return_map_by_sign(
						map, MyData.getSecretKey());
				OkHttpClient okHttpClient = new OkHttpClient();
				RequestBody requestBody;
				FormBody.Builder builder = new FormBody.Builder();
				for (String key : signed_map.keySet()) {
					builder.add(key, signed_map.get(key));
				}
				requestBody = builder.build();
				Request.Builder build = new Request.Builder();
				build.url(url_str);
				build.post(requestBody);
				Request request = build.build();
				Call call = okHttpClient.newCall(request);
				try {
					Response response = call.execute();
					if (response.isSuccessful()) {
						// string() reads the whole body into one String before it is passed to the
						// handler.
						String return_json_str = response.body().string();
						Log.e("返回的json：", return_json_str);
						Message message = myHandler.obtainMessage();
						message.what = get_prepare_cast_comment_data;
						message.obj = return_json_str;
						myHandler.sendMessage(message);
					} else {
						// A non-2xx HTTP status ends up as code -1000, and an IOException below as
						// -1001. Each produces a toast, and arg1 names this list so that it ends
						// its refresh or load-more.
						myHandler.obtainMessage(-1000, get_prepare_cast_comment_data, 0).sendToTarget();
					}
				} catch (IOException e) {
					e.printStackTrace();
					myHandler.obtainMessage(-1001, get_prepare_cast_comment_data, 0).sendToTarget();
				}
			}
		}).start();
	}

	// Same request pattern for the user's prepared lists, keyed by the locally stored user id. Its
	// failure notices leave arg1 at 0, which matches neither list in list_page_failed, so they
	// only toast.
	private void get_prepare_data() {
		// 创建获取志愿单数据的线程。一个线程，一个post请求，一个解析返回结果的事件
		new Thread(new Runnable() {
			@Override
			public void run() {
				String api_name = "get_prepare_list.php";
				String urlStr = MyData.getUrlStr() + api_name;
				Log.e("get prepare list api:", urlStr);

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("user_id", UserUtils.read_user_id_from_local(getContext()));

				HashMap<String, String> resultMap = SignUtils.return_map_by_sign(
						map, MyData.getSecretKey());
				OkHttpClient okHttpClient = new OkHttpClient();
				RequestBody requestBody;
				FormBody.Builder builder = new FormBody.Builder();
				for (String key : resultMap.keySet()) {
					builder.add(key, resultMap.get(key));
				}
				requestBody = builder.build();
				Request.Builder build = new Request.Builder();
				build.url(urlStr);
				build.post(requestBody);
				Request request = build.build();
				Call call = okHttpClient.newCall(request);
				try {
					Response response = call.execute();
					if (response.isSuccessful()) {
						String return_json_str = response.body().string();
						Message msg = myHandler.obtainMessage();
						msg.what = get_prepare_data;
						msg.obj = return_json_str;
						myHandler.sendMessage(msg);
					} else {
						myHandler.sendEmptyMessage(-1000);
					}
				} catch (IOException e) {
					e.printStackTrace();
					myHandler
							.sendEmptyMessage(-1001);
				}
			}
		}).start();
	}

	// Asks for the year shown in the header; myHandler and WHAT_GET_SCORE_LINE_YEAR are handed to
	// MyNetUtils, and MyHandler routes that code to parseGetYear.
	private void getYear() {
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", UserUtils.read_user_id_from_local(getContext()));
		MyNetUtils.requestDataByPost(FragmentNews.API_GET_YEAR, map, WHAT_GET_SCORE_LINE_YEAR,
				myHandler);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Example: the first entering animation finds false and sets true; a second entering
		// animation finds true, takes the else branch and sets false.
		if (enter && !isGetData) {
			isGetData = true;
		} else {
			isGetData = false;
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onPause() {
		super.onPause();
		isGetData = false;
	}

	private void firstLoadData() {
		mDataAdapter.clear();
		mLRecyclerViewAdapter.notifyDataSetChanged();
		counter = 0;
		currentPage = 0;
		requestData();
	}

	private void requestData() {
		// Pre-increment: the page sent is one more than the last one requested, and currentPage
		// keeps it so a failure can step back.
		final int page = ++currentPage;
		getFromUrl(page, FragmentNews.pageSize);
	}

	private void getFromUrl(final int page, int pageSize) {
		HashMap<String, String> map = new HashMap<>();
		map.put("page", Integer.toString(page));
		map.put("pageSize", Integer.toString(pageSize));
		// The reply comes back under WHAT_GET_NEWS_LIST and is parsed in parse_get_news_list.
		MyNetUtils.requestDataByPost(FragmentNews.API_GET_NEWS_LIST, map, WHAT_GET_NEWS_LIST,
				myHandler);
	}

	// 第一步：解析第一个api的返回值，获取新闻的标题等信息，显示在界面上。
	private void parse_get_news_list(Message message) {
		// Flag 1 appends a page, 0 means no rows, -1 is a server error counted as a failed page,
		// and -198 sends the user to the login screen; any other flag does nothing here.
		String json = message.obj.toString();
		Log.e("get_news_list json:",json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			String flag = jsonObject.getString("flag");
			switch (flag) {
			case "1":
				// recordTotal is replaced by each page's total, so onLoadMore compares against the
				// latest figure.
				recordTotal = jsonObject.getInt("recordTotal");
				ArrayList<ItemModel_news> tempList = new ArrayList<>();
				JSONArray array = jsonObject.getJSONArray("data");
				// getString and getInt throw JSONException on a missing key, so one bad row fails
				// the whole page through the catch below.
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					ItemModel_news news = new ItemModel_news();
					news.setId(temp.getString("id"));
					news.setTitle(temp.getString("title"));
					news.setPublisher(temp.getString("publisher"));
					news.setiTime(temp.getString("itime"));
					news.setFlag(temp.getString("flag"));
					news.setIsNew(temp.getInt("is_new"));
					tempList.add(news);
				}
				refresh_news_list(tempList);
				break;
			case "0":
				// Zero rows: recordTotal 0 makes the next onLoadMore show the no-more footer, and
				// refreshComplete ends the spinner.
				recordTotal = 0;
				mRecyclerView.refreshComplete(recordTotal);
				break;
			case "-1":
				MyToast.showCenterShort(getContext(), "服务器出现错误，请等会再试！");
				list_page_failed(WHAT_GET_NEWS_LIST);
				break;
			case "-198":
				Intent intent = new Intent();
				// NEW_TASK together with CLEAR_TASK starts login in a fresh task and removes the
				// current activities, so Back can't return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setClass(getContext(), LoginNoPasswordActivity.class);
				startActivity(intent);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that isn't valid JSON toasts through -2003 and is treated as a failed page,
			// so the same page is asked for again.
			myHandler.sendEmptyMessage(-2003);
			list_page_failed(WHAT_GET_NEWS_LIST);
		}
	}

	// 列表页请求失败（what 为该列表的请求码）：结束刷新或加载，页码退回，底部显示重试，下次加载或点击重试都请求同一页
	private void list_page_failed(int what) {
		// Any other code, such as the 0 in arg1 from get_prepare_data's failures, changes nothing.
		// Example: news page 3 fails, currentPage drops to 2, and the next requestData asks for 3
		// again.
		if (what == WHAT_GET_NEWS_LIST) {
			currentPage--;
			mRecyclerView.refreshComplete(FragmentNews.pageSize);
			mRecyclerView.setOnNetWorkErrorListener(mNetWorkErrorListener);
		} else if (what == get_prepare_cast_comment_data) {
			l_currPage--;
			lRecyclerView.refreshComplete(l_pageSize);
			lRecyclerView.setOnNetWorkErrorListener(lNetWorkErrorListener);
		}
	}

	// 刷新新闻界面列表
	@SuppressWarnings("unchecked")
	private void refresh_news_list(ArrayList<ItemModel_news> tempList) {
		mDataAdapter.addAll(tempList);
		mRecyclerView.refreshComplete(FragmentNews.pageSize);
		mLRecyclerViewAdapter.notifyDataSetChanged();
		// counter grows by the rows actually received, so a short last page still brings it level
		// with recordTotal.
		counter += tempList.size();
	}

	private void showContent0(final String id) {
		viewDialog = LayoutInflater.from(getContext()).inflate(
				R.layout.newscontent, null);
		// 新闻适用于页面显示的对话框
		final Dialog dialog = new Dialog(getContext(), R.style.Style_MyDialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.Animation_myDialog);
		window.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);
		dialog.setContentView(viewDialog);
		dialog.show();
		View close = viewDialog.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		Context mContext = dialog.getContext();
		findContent(id);
	}

	private void findContent(String id) {
		// Asks for one item's content by id; parse_get_news_content writes it into the dialog root
		// held in viewDialog.
		HashMap<String, String> map = new HashMap<>();
		map.put("id", id);
		MyNetUtils.requestDataByPost(FragmentNews.API_GET_NEWS_CONTENT, map, WHAT_GET_NEWS_CONTENT,
				myHandler);
	}

	// 显示内容界面
	private void showContent(String id) {
		// The root goes into viewDialog because the content reply is parsed later and must find
		// this dialog's text view and progress bar.
		viewDialog = LayoutInflater.from(getContext()).inflate(
				R.layout.newscontent, null);
		final Dialog dialog = new Dialog(getContext(), R.style.Style_MyDialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.Animation_myDialog);
		// The decor padding is removed and both sizes set to MATCH_PARENT, so the content fills
		// the window edge to edge.
		window.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);
		dialog.setContentView(viewDialog);
		dialog.show();
		View close = viewDialog.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		findContent(id);
	}

	@Override
	public void onDestroy() {
		// The WebView is blanked, its history cleared and it is taken out of its parent before
		// destroy(); clearing the field afterwards stops the destroyed view being reached through
		// it.
		if (webView != null) {
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();

			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	// 显示分数线Dialog
	private void scoreLineDialog(final String year) {
		// The root is kept in scoreDialog because parse_get_scoreline_by_year finds the table and
		// title inside it; the request is sent after show(), so those views already exist when the
		// reply is parsed.
		scoreDialog = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_scoreline, null);
		final Dialog dialog = new Dialog(getContext(), R.style.Style_MyDialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// 必须要添加  自定义Dialog 不添加该语句（无边框）会导致弹出的时候两边有空
		window.setWindowAnimations(R.style.Animation_myDialog);
		window.getDecorView().setPadding(0, 0, 0,
				0);
		LayoutParams layoutParams = window.getAttributes();
		// 获取窗口管理器
		Display dis = getActivity().getWindowManager().getDefaultDisplay();
		// 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		dis.getMetrics(dm); // 获取navBar以上区域像素的宽高
		layoutParams.width = LayoutParams.MATCH_PARENT;// 设置新的宽度
		// Example: on a display 2000 pixels high the dialog gets (int) (2000 * 0.6) = 1200 pixels.
		layoutParams.height = (int) (dm.heightPixels * 0.6);// 设置新的高度
		window.setAttributes(layoutParams);
		dialog.setContentView(scoreDialog);
		dialog.show();
		// 根据专业分类和批次显示内容表。listView
		getScoreLineList(year);
		// 添加监听器
		scoreDialog.findViewById(R.id.iv_goBack).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	// 根据选定的年份返回对应的分数线信息
	private void getScoreLineList(String year) {
		HashMap<String, String> map = new HashMap<>();
		// Only the user id goes into the request; the year in the dialog title is read back from
		// the reply.
		map.put("uid", UserUtils.read_user_id_from_local(getContext()));
		MyNetUtils.requestDataByPost(FragmentNews.API_GET_SCORE_LINE_YEAR, map, WHAT_GET_SCORELINE_BY_YEAR,
				myHandler);
	}

	// 解析根据输入的日期返回的高考查询消息
	@SuppressLint("SetTextI18n")
	private void parse_get_scoreline_by_year(Message msg) {
		// Flag 1 fills the table and its title, -198 goes to login, any other flag leaves the
		// dialog unfilled, and a JSON error is only logged.
		String msg_str = msg.obj.toString();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(msg_str);
			String flag = jsonObject.getString("flag");
			switch (flag) {
			case "1":
				ArrayList<ScoreLine> scoreLineList = new ArrayList<>();
				getYear = jsonObject.getString("year");
				JSONArray msg_array = jsonObject.getJSONArray("data");
				for (int i = 0; i < msg_array.length(); i++) {
					JSONObject temp = msg_array.getJSONObject(i);
					ScoreLine scoreLine = new ScoreLine();
					scoreLine.setBatch(temp.getString("batch"));
					scoreLine.setScoreWenShi(temp.getString("scoreWenShi"));
					scoreLine.setScoreLiGong(temp.getString("scoreLiGong"));
					scoreLineList.add(scoreLine);
				}
				// 更新ListView
				ListView scoreLine_listView = scoreDialog
						.findViewById(R.id.list_scoreLine);
				ScoreLineYearAdapter adapter = new ScoreLineYearAdapter(
						getContext(), scoreLineList);
				scoreLine_listView.setAdapter(adapter);
				((TextView) scoreDialog.getRootView().findViewById(R.id.tv_title))
						.setText(getYear + "年陕西省普通高校招生分数线");
				// Runs after setAdapter, since it measures each row through that adapter.
				fixListViewHeight(scoreLine_listView);
				break;
			case "-198":
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setClass(getContext(), LoginNoPasswordActivity.class);
				startActivity(intent);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("make json :", "is error!");
		}
	}

	/**
	 * 解决scrollView里面的是ListView的显示问题
	 * 
	 * @param listView
	 */
	public void fixListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return; // 如果没有设置数据适配器，则ListView没有条目，即直接return.
		}
		// Each row is built and measured with measure(0, 0), which passes UNSPECIFIED for both
		// sizes, then heights and dividers are summed. Example: three rows of 40 pixels and a
		// 2-pixel divider give 120 + 2 * 2 = 124.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // listItem的宽、高,在宽高没有固定的情况下由系统来测量并赋值
			// 但是拿不到具体的值
			totalHeight += listItem.getMeasuredHeight(); // 拿不到具体值的情况下需使用getMeasuredHeight()来获取。
			// 即人为测量高宽，直接去读取使用不行
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params); // 设置ListView的布局参数
	}

	/**
	 * 自定义ListView
	 */
	public class MyListView extends ListView {

		public MyListView(Context context) {
			super(context);
		}

		public MyListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// A measure spec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
			// largest size that fits; AT_MOST with it lets the list take its full content height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		}
	}

	private void touDangLineDialog(final String year) {
		touDangLineDialog = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_toudangline, null);
		final Dialog dialog = new Dialog(getContext(), R.style.Style_MyDialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.Animation_myDialog);
		window.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams layoutParams = window.getAttributes();
		// 获取窗口管理器
		Display dis = getActivity().getWindowManager().getDefaultDisplay();
		// 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		dis.getMetrics(dm); // 获取navBar以上区域像素的宽高
		layoutParams.width = LayoutParams.MATCH_PARENT;// 设置新的宽度
		layoutParams.height = (int) (dm.heightPixels * 0.8);// 设置新的高度
		window.setAttributes(layoutParams);
		dialog.setContentView(touDangLineDialog);
		dialog.show();
		touDangLineDialog.findViewById(R.id.iv_goBack).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 撤销dialog
						dialog.dismiss();
					}
				});
		touDangLineDialog.findViewById(R.id.tv_ws1).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								TouDangLineActivity.class);
						intent.putExtra("year", year);
						intent.putExtra("type", "文史类");
						intent.putExtra("batch", "本科一批");
						intent.putExtra("sheng", "陕西省");
						startActivity(intent);
					}
				});
		touDangLineDialog.findViewById(R.id.tv_ws2).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								TouDangLineActivity.class);
						intent.putExtra("year", year);
						intent.putExtra("type", "文史类");
						intent.putExtra("batch", "本科二批");
						intent.putExtra("sheng", "陕西省");
						startActivity(intent);
					}
				});
		touDangLineDialog.findViewById(R.id.tv_lg1).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								TouDangLineActivity.class);
						intent.putExtra("year", year);
						intent.putExtra("type", "理工类");
						intent.putExtra("batch", "本科一批");
						intent.putExtra("sheng", "陕西省");
						startActivity(intent);
					}
				});
		touDangLineDialog.findViewById(R.id.tv_lg2).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								TouDangLineActivity.class);
						intent.putExtra("year", year);
						intent.putExtra("type", "理工类");
						intent.putExtra("batch", "本科二批");
						intent.putExtra("sheng", "陕西省");
						startActivity(intent);
					}
				});
	}

	// 显示高职（专科）录取情况。包含文科类和理工类
	private void gaozhiDialog(final String year) {
		gaozhiDialog = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_gaozhi, null);
		final Dialog dialog = new Dialog(getContext(), R.style.Style_MyDialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.Animation_myDialog);
		window.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams layoutParams = window.getAttributes();
		// 获取窗口管理器
		Display dis = getActivity().getWindowManager().getDefaultDisplay();
		// 为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		dis.getMetrics(dm); // 获取navBar以上区域像素的宽高
		layoutParams.width = (int) (dm.widthPixels * 0.95);// 设置新的宽度
		layoutParams.height = (int) (dm.heightPixels * 0.3);// 设置新的高度
		window.setAttributes(layoutParams);
		dialog.setContentView(gaozhiDialog);
		dialog.show();
		gaozhiDialog.findViewById(R.id.iv_goBack).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 撤销dialog
						dialog.dismiss();
					}
				});
		gaozhiDialog.findViewById(R.id.tv_ws).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								TouDangLineActivity.class);
						intent.putExtra("year", year);
						intent.putExtra("type", "文史类");
						intent.putExtra("batch", "高职（专科）");
						intent.putExtra("sheng", "陕西省");
						startActivity(intent);
					}
				});
		gaozhiDialog.findViewById(R.id.tv_lg).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								TouDangLineActivity.class);
						intent.putExtra("year", year);
						intent.putExtra("type", "理工类");
						intent.putExtra("batch", "高职（专科）");
						intent.putExtra("sheng", "陕西省");
						startActivity(intent);
					}
				});
	}

	private void parse_get_news_content(Message msg) {
		// 取消进度条显示
		viewDialog.findViewById(R.id.myPb).setVisibility(View.GONE);
		// The progress bar is hidden before parsing, so it goes away on every reply, including
		// errors and a 0 flag that leaves the text untouched.
		String msg_str = msg.obj.toString();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(msg_str);
			String flag = jsonObject.getString("flag");
			switch (flag) {
			case "1":
				String value = jsonObject.getString("content");
				TextView content = viewDialog.findViewById(R.id.tv_content);
				FileUtils.setTextViewForHtml(content, value);
				// Adds 5 pixels and multiplies by 1.5: a 20-pixel line becomes 20 * 1.5 + 5 = 35
				// pixels.
				content.setLineSpacing(5, (float) 1.5);
				break;
			case "0":
				break;
			case "-1":
				MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			myHandler.sendEmptyMessage(-2003);
		}
	}

	@SuppressWarnings("unchecked")
	private void refresh_prepare_list(ArrayList<ItemModel_PrepareCast> plist) {
		pAdapter.addAll(plist);
		pRecyclerViewAdapter.notifyDataSetChanged();
	}

	// 解析预填报数据列表
	private void parse_get_prepare_data(Message msg) {
		// Flag 1 clears plist before refilling it, so a repeated reply doesn't double the rows; 0
		// clears it and removes the list's header view; -198 goes to login; the others toast a
		// server-side failure.
		String str = msg.obj.toString();
		Log.e("prepare list return:", str);
		try {
			JSONObject jsonObject = new JSONObject(str);
			String flag = jsonObject.getString("flag");
			switch (flag) {
			case "1":
				plist.clear();
				JSONArray dataArray = jsonObject.getJSONArray("data");
				Log.e("记录计数器：", Integer.toString(dataArray.length()));
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject temp = dataArray.getJSONObject(i);
					Log.e("计数器i：", Integer.toString(i));
					ItemModel_PrepareCast prepareCast = new ItemModel_PrepareCast();
					prepareCast.setList_name(temp.getString("list_name"));
					prepareCast.setKey_year(temp.getString("key_year"));
					prepareCast.setList_type(temp.getString("list_type"));
					prepareCast.setBatch(temp.getString("batch"));
					prepareCast.setPrepare_order(temp.getInt("prepare_order"));
					plist.add(prepareCast);
				}
				Log.e("数据表的长度：", Integer.toString(plist.size()));
				refresh_prepare_list(plist);
				break;
			case "0":
				plist.clear();
				pRecyclerViewAdapter.removeHeaderView();
				break;
			case "-1":
				MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
				break;
			case "-198":
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setClass(getContext(), LoginNoPasswordActivity.class);
				startActivity(intent);
				break;
			case "-100":
				MyToast.showCenterShort(getContext(), "服务器验证签名失败！");
				break;
			case "-200":
				MyToast.showCenterShort(getContext(), "服务器端时间戳验证失败！");
				break;
			case "-99":
				MyToast.showCenterShort(getContext(), "服务器执行异常失败！");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			myHandler.sendEmptyMessage(-2003);
		}
	}

	// 解析某个列表下面的院校数据
	@SuppressWarnings("unchecked")
	private void parse_get_prepare_cast_comment_data(Message msg) {
		String str = msg.obj.toString();
		try {
			JSONObject jsonObject = new JSONObject(str);
			String flag = jsonObject.getString("flag");
			// Like the news parser, but signature, timestamp and execution errors also count as
			// failed pages so the same page can be retried; -198 only opens login.
			switch (flag) {
			case "1":
				l_recordTotal = jsonObject.getInt("recordTotal");
				ArrayList<ItemModel_PrepareCastComment> tempList = new ArrayList<>();
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					ItemModel_PrepareCastComment prepareCastComment = new ItemModel_PrepareCastComment();
					prepareCastComment.setSc_id(temp.getString("sc_id"));
					prepareCastComment.setSc_name(temp.getString("sc_name"));
					prepareCastComment.setPlan_num(temp.getInt("plan_num"));
					prepareCastComment.setReal_num(temp.getInt("real_num"));
					prepareCastComment.setMin_score(temp.getInt("min_score"));
					prepareCastComment
							.setMin_position(temp.getInt("min_position"));
					tempList.add(prepareCastComment);
				}
				refresh_prepare_comment_data(tempList);
				break;
			case "0":
				l_recordTotal = 0;
				// refreshComplete(0) ends the spinner with no rows added.
				lRecyclerView.refreshComplete(l_recordTotal);
				break;
			case "-1":
				MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
				list_page_failed(get_prepare_cast_comment_data);
				break;
			case "-198":
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setClass(getContext(), LoginNoPasswordActivity.class);
				startActivity(intent);
				break;
			case "-100":
				MyToast.showCenterShort(getContext(), "服务器验证签名失败！");
				list_page_failed(get_prepare_cast_comment_data);
				break;
			case "-200":
				MyToast.showCenterShort(getContext(), "服务器端时间戳验证失败！");
				list_page_failed(get_prepare_cast_comment_data);
				break;
			case "-99":
				MyToast.showCenterShort(getContext(), "服务器执行异常失败！");
				list_page_failed(get_prepare_cast_comment_data);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			myHandler.sendEmptyMessage(-2003);
			list_page_failed(get_prepare_cast_comment_data);
		}
	}

	@SuppressWarnings("unchecked")
	private void refresh_prepare_comment_data(
			ArrayList<ItemModel_PrepareCastComment> tempList) {
		// Rows go straight into the adapter's list, then l_currCounter grows by the count received
		// for the next onLoadMore check.
		lAdapter.getDataList().addAll(tempList);
		lRecyclerViewAdapter.notifyDataSetChanged();
		lRecyclerView.refreshComplete(l_pageSize);
		l_currCounter += tempList.size();
	}

	// Runs on the main thread, so the parse methods it calls may touch views. Negative what codes
	// are error notices and positive ones are the request codes declared as constants. All of them
	// must stay distinct. 2002 and 2001 are MyNetUtils' notices of a failure status and a failed
	// connection. A failure notice carries in arg1 the code of the request that failed.
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// -1000 and -1001 come from this class's own threads and the MyCode values from
			// MyNetUtils; each pair toasts, then list_page_failed steps back the list named in
			// arg1.
			switch (msg.what) {
			case -1000:
			case MyCode.IS_RESPONSE_NO_SUCCESSFUL:
				MyToast.showCenterShort(getContext(), "网络响应失败！");
				list_page_failed(msg.arg1);
				break;
			case -1001:
			case MyCode.IS_RESPONSE_FAULT:
				MyToast.showCenterShort(getContext(), "建立网络响应出现错误！");
				list_page_failed(msg.arg1);
				break;
			case WHAT_GET_NEWS_LIST:
				parse_get_news_list(msg);
				break;
			case WHAT_GET_SCORE_LINE_YEAR:
				parseGetYear(msg);
				break;
			case WHAT_GET_SCORELINE_BY_YEAR:
				parse_get_scoreline_by_year(msg);
				break;
			case WHAT_GET_NEWS_CONTENT:
				parse_get_news_content(msg);
				break;
			// -2003 is sent by the parse methods when a reply isn't valid JSON.
			case -2003:
				MyToast.showCenterShort(getContext(), "建立Json对象失败！");
				break;
			case -2001:
				MyToast.showCenterShort(getContext(), "签名验证失败！");
				break;
			case -2002:
				MyToast.showCenterShort(getContext(), "服务器端签名验证失败！");
				break;
			case get_prepare_data:
				parse_get_prepare_data(msg);
				break;
			case get_prepare_cast_comment_data:
				parse_get_prepare_cast_comment_data(msg);
				break;
			}
		}
	}

	// 年份
	private void parseGetYear(Message msg) {
		// Flag 1 stores the year and writes it into the header label; the other flags toast or go
		// to login and leave yearShow as it was.
		String msg_str = msg.obj.toString();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(msg_str);
			String flag = jsonObject.getString("flag");
			switch (flag) {
			case "1":
				yearShow = jsonObject.getString("year");
				String score_line = yearShow + "陕西省普通高校招生分数线";
				// 更新主界面分数线
				((TextView) header_2.findViewById(R.id.tv_scoreLine))
						.setText(score_line);
				break;
			case "-1":
				MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
				break;
			case "-198":
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setClass(getContext(), LoginNoPasswordActivity.class);
				startActivity(intent);
				break;
			case "-100":
				MyToast.showCenterShort(getContext(), "服务器验证签名失败！");
				break;
			case "-200":
				MyToast.showCenterShort(getContext(), "服务器端时间戳验证失败！");
				break;
			case "-99":
				MyToast.showCenterShort(getContext(), "服务器执行异常失败！");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that isn't valid JSON falls back to the device's current year, so the
			// score-line dialog still gets a year, while the header label keeps its earlier text.
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			yearShow = Integer.toString(year);
		}
	}
}
