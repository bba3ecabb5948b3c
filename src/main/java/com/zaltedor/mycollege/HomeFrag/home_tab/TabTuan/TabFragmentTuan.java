/*
 * Shows a paged feed of posts in a pull-to-refresh list, and on top of it full-screen dialogs for
 * one post's comments and one comment's replies, with posting, liking and deleting at each level.
 * Every network call runs on a new worker thread that posts a form signed through SignUtils to a
 * URL built from MyData.getUrlStr(), then sends the body as a Message to MyHandler, whose parse
 * methods run on the UI thread, read the flag field and update adapters, headers and empty views.
 * Action requests write the tapped rows' positions into the reply JSON, so those rows must still
 * sit at those indexes when the reply is parsed. Each list keeps a page number, a loaded-row
 * counter and a server total: refresh resets page and counter, load-more asks the next page while
 * the counter is below the total, and a failed page steps the page back. The comment and reply
 * dialogs, their adapters and headers are rebuilt on each open and kept in fields, so the parsers
 * always act on the dialog opened last.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabTuan;

import MyTools.FileUtils;
import MyTools.MyAnimationUtils;
import MyTools.MyIDUtils;
import MyTools.MyToast;
import MyTools.SignUtils;
import MyTools.UserUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragmentTuan extends Fragment{
    /**
     * Feed page size: sent as pageSize in each feed request and passed to refreshComplete when a
     * page of rows arrives or a page fails.
     */
    private static final int pageSize=10;
    /**
     * Feed rows loaded so far. Static, so one value serves every instance of this fragment;
     * onRefresh zeroes it and refresh_tuan_DataList adds each page's row count. With recordTotal
     * 23 and pages of 10 it reads 10, 20 and 23, and the next load-more finds 23 not below 23 and
     * marks the list as having no more.
     */
    private static int mCurrentCounter = 0;
    /**
     * Feed row total from each flag "1" page; a flag "0" reply sets it to 0, so load-more stops at
     * once. Static like mCurrentCounter.
     */
    private static int recordTotal=0;
    /**
     * Last feed page asked for. requestData adds one before each fetch, so after onRefresh sets 0
     * the first page sent is 1; listPageFailed subtracts one when that page fails, so a retry asks
     * for it again.
     */
    private int currentPage=0;
    /**
     * Created in onCreateView on the main thread; every worker posts its result here, so no
     * request may start before onCreateView has run.
     */
    private MyHandler myHandler;
    private View view;
    /**
     * Message codes, one per request type, that MyHandler switches on. Every code in this class is
     * distinct and none equals a negative error code, so a reply cannot reach another parser.
     */
    private static final int get_tuan=1,insert_tuan=1000,refresh_tuan_state=3001;
    /**
     * Codes for adding a comment to a post and for one page of a post's comments;
     * get_tuan_comment_list also travels in arg1 of a -1000 or -1001 failure.
     */
    private static final int insert_tuan_comment=1003,get_tuan_comment_list=1002;
    /**
     * Like toggles: update_tuan_good for a post, update_tuan_comment_good for a comment tapped
     * inside the comment list.
     */
    private static final int update_tuan_good=1004,update_tuan_comment_good=1005;
    //数据适配器：
    private LRecyclerView mRecyclerView = null;
    /**
     * Holds the feed rows. Every tuanPosition passed through a request indexes this adapter's data
     * list, so the post must still be at that index when the reply is parsed.
     */
    private TuanDataAdapter mDataAdapter = null;
    /**
     * Wraps mDataAdapter to add the header and footer; row clicks and whole-list redraws go
     * through this wrapper.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    //评论view:
    private View headerComment,commentEmptyView;
    /**
     * Each show method builds a new dialog and stores it here, replacing the last one; the parsers
     * read these fields, so they act on the dialog opened most recently.
     */
    private Dialog contentDialog,inputDialog,commentReplyDialog,commentReplyInputDialog;
    /**
     * Roots of the inflated dialog layouts; parsers reach the input box and title through them,
     * for example to clear et_input after a comment is added.
     */
    private View contentDialogRoot,inputDialogRoot,commentReplyDialogRoot,commentReplyInputDialogRoot;
    //评论——评论
    //数据适配器：
    private LRecyclerView dRecyclerView = null;
    /**
     * Comments of the post open in the content dialog, rebuilt by each showContentDialog;
     * commentPosition and position values from comment requests index its data list.
     */
    private TuanCommentDataAdapter dDataAdapter = null;
    private LRecyclerViewAdapter dLRecyclerViewAdapter = null;

    /**
     * Comment page size, sent as pageSize and passed to refreshComplete when a comment page
     * arrives or fails.
     */
    private static final int pageSize_comment=10;
    /**
     * Comment total from the last flag "1" comment page; static, and set to 0 on a flag "0" reply
     * so load-more stops.
     */
    private static int recordTotal_comment=0;
    /**
     * Last comment page asked for; the comment list's refresh listener zeroes it and
     * requestCommentData adds one before each fetch, so the first page sent is 1.
     */
    private int currentPage_comment=0;
    /**
     * Comments loaded so far, grown by refreshCommentDataList and compared with
     * recordTotal_comment on load-more.
     */
    private int currentCounter_comment=0;
    /**
     * Codes for adding a top-level reply to a comment and for a page of replies;
     * get_tuan_comment_replay also travels in arg1 of -1000 or -1001.
     */
    private static final int insert_tuan_comment_reply=1006,get_tuan_comment_replay=1007;
    /**
     * Like toggle on the comment shown in the reply dialog header, kept apart from
     * update_tuan_comment_good so its parser can redraw that header too.
     */
    private static final int update_tuan_comment_good_1=1008;
    //评论: 评论
    private int recordTotal_reply=0,pageSize_reply=10,currentPage_comment_reply=0,currentCounter_comment_reply=0;
    /**
     * Header of the reply dialog showing the parent comment; its emptyForm child is
     * commentReplyEmptyView, shown when a comment has no replies.
     */
    private View headerCommentReply,commentReplyEmptyView;
    private LRecyclerView rRecyclerView = null;
    /**
     * Replies of the comment open in the reply dialog, rebuilt on each showCommentReplyDialog;
     * replyPosition values from requests index its data list.
     */
    private CommentReplyDataAdapter replyDataAdapter = null;
    private LRecyclerViewAdapter rRecyclerViewAdapter = null;

    /**
     * Codes for a reply to a reply, which is inserted just below the replied-to row, and for
     * toggling a like on a reply.
     */
    private static final int insert_tuan_comment_reply_1=1009,update_tuan_comment_replay_good_state=1010;

    /**
     * Delete codes for a reply, a comment and a post.
     */
    private static final int delete_tuan_comment_reply=1020,delete_tuan_comment=1021,delete_tuan=1022;
    /**
     * Like states shared with click listeners. isCommentGoodState is read by the reply header's
     * goodForm listener at click time and rewritten by setCommentReplyHeader and
     * parse_update_tuan_comment_good_1, so each tap sends the current state.
     */
    private static int isCommentGoodState=0,isCommentReplyGoodState=0;//1:赞 0：没有赞
    /**
     * Feed header; its emptyForm child is tuanEmptyView, shown while the feed has no rows.
     */
    private View headerTuan,tuanEmptyView;

    /**
     * Builds the feed: a pull-to-refresh list whose refresh listener restarts paging at page 1 and
     * whose load-more listener asks the next page only while mCurrentCounter is below recordTotal.
     * The list gets a header holding the empty view, row taps open the comment dialog, and the
     * floating button opens the post dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.home_tab_tuan,container,false);
        // The no-argument constructor binds to this thread's looper; onCreateView runs on the main
        // thread, so handleMessage runs there too.
        myHandler=new MyHandler();
        FloatingActionButton fb_input=view.findViewById(R.id.fb_input);
        fb_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputDialog();
            }
        });
        mRecyclerView=view.findViewById(R.id.lrv_tuan);
        mDataAdapter=new TuanDataAdapter(this.getContext());
        // The wrapper, not mDataAdapter, goes to the list, because the wrapper is what adds the
        // header and footer views.
        mLRecyclerViewAdapter=new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this.getContext())
                .setHeight(R.dimen.default_divider_height_1)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        // Footer texts for the loading, no-more and network-error states; the third asks the user
        // to tap and retry.
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        headerTuan=inflater.inflate(R.layout.header_tuan,mRecyclerView,false);
        // Added as a header so it stays in the list even when the data list is empty.
        mLRecyclerViewAdapter.addHeaderView(headerTuan);
        // The empty view lives inside the header; parse_get_tuan shows it on an empty feed and
        // hides it when rows arrive, and parse_delete_tuan shows it once the last row is removed.
        tuanEmptyView=headerTuan.findViewById(R.id.emptyForm);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows are cleared before page 1 is asked; otherwise the new first page would
                // be appended after them.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                Log.e("datasize:",Integer.toString(mDataAdapter.getDataList().size()));
                // Counter and page go back to 0; requestData then raises the page to 1.
                mCurrentCounter=0;
                currentPage=0;
                requestData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // mCurrentCounter counts rows actually added, so a short last page still stops
                // load-more: 23 of 23 rows loaded means no further request.
                if (mCurrentCounter < recordTotal) {
                    requestData();
                }else{
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        // Starts the first load through the refresh listener set above, which is why the listeners
        // are set before this call.
        mRecyclerView.refresh();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // i indexes the data list; checking it against the row count keeps a tap on a
                // position without a loaded row from opening the dialog.
                if(mDataAdapter.getDataList().size()>i) {
                    showContentDialog(i);
                }
            }
        });
        return view;
    }

    /**
     * Opens a full-screen dialog for the post at tuanPosition: a header with its text, time,
     * counts, like and delete buttons, a comment box, and a paged comment list. A new dialog,
     * comment adapter and header replace the fields on every call, so the comment parsers always
     * work on this dialog. The tuanId and tuanPosition captured here travel with every request
     * started from it.
     */
    private void showContentDialog(final int tuanPosition) {
        // Inflated with no parent; the dialog supplies the window it is shown in.
        contentDialogRoot= LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_tuan_content,null);
        contentDialog=new Dialog(this.getContext(),R.style.Style_MyDialog);
        Window window = contentDialog.getWindow();
        // Bottom gravity with MATCH_PARENT width and height below makes the dialog cover the
        // screen, entering with the Animation_myDialog style.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0,0,0,0); //消除空隙
        WindowManager.LayoutParams lp = window.getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        contentDialog.setContentView(contentDialogRoot);//自定义布局应该在这里添加，要在dialog.show()的前面！！！
        contentDialog.show();
        //设置数据：
        final ItemModel_tuan itemModel_tuan=mDataAdapter.getDataList().get(tuanPosition);
        final String tuanId=itemModel_tuan.getId();
        // userImg holds the avatar as Base64 text. Base64.decode throws IllegalArgumentException
        // on text that is not valid Base64, and decodeByteArray returns null for bytes that are
        // not an image, which leaves the view with no bitmap.
        byte[] decodeString = Base64.decode(itemModel_tuan.getUserImg().getBytes(), Base64.DEFAULT);
        Bitmap headImgBitmap = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
        CircleImageView headImg=contentDialogRoot.findViewById(R.id.civ_userImg);
        headImg.setImageBitmap(headImgBitmap);
        TextView username=contentDialogRoot.findViewById(R.id.tv_userName);
        username.setText(itemModel_tuan.getUserName());
        ImageView iv_goBack=contentDialogRoot.findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentDialog.dismiss();
            }
        });
        final EditText input=contentDialogRoot.findViewById(R.id.et_input);
        Button bt_submit=contentDialogRoot.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so input made only of spaces counts as empty.
                String comment=input.getText().toString().trim();
                if (comment.length()==0){
                        input.setFocusable(true); //可以编辑
                        input.requestFocus(); //获取焦点 光标出现
                        MyToast.showCenterShort(getContext(),"输入框不能为空！");
                    }else{
                        // tuanPosition goes along so parse_insert_comment can raise that feed
                        // row's comment count.
                        insertComment(comment,tuanId,tuanPosition);
                    }
                }
        });
        dRecyclerView=contentDialogRoot.findViewById(R.id.lrv_comment);
        dDataAdapter=new TuanCommentDataAdapter(this.getContext());
        // A fresh adapter each time the dialog opens, so comments of an earlier post never mix in.
        dLRecyclerViewAdapter=new LRecyclerViewAdapter(dDataAdapter);
        dRecyclerView.setAdapter(dLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this.getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        dRecyclerView.addItemDecoration(divider);
        dRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        dRecyclerView.setRefreshProgressStyle(23);
        dRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        dRecyclerView.setLoadingMoreProgressStyle(22);
        dRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        dRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        dRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        // The header shows the post and holds commentEmptyView; setHeaderContent fills it from the
        // feed row.
        headerComment= LayoutInflater.from(this.getContext()).inflate(R.layout.header_comment,contentDialogRoot.findViewById(android.R.id.content),false);
        dLRecyclerViewAdapter.addHeaderView(headerComment);
        commentEmptyView=headerComment.findViewById(R.id.emptyForm);
        setHeaderContent(itemModel_tuan);
        View goodForm=headerComment.findViewById(R.id.goodForm);
        goodForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time from the row object, not captured, because
                // parse_update_tuan_good flips it: isGood 0 is sent, the handler sets 1, and the
                // next tap sends 1.
                int isGood=itemModel_tuan.getIsGood();
                refresh_tuan_Good_State(tuanId,isGood,tuanPosition);
            }
        });
        View deleteForm=headerComment.findViewById(R.id.deleteForm);
        deleteForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success parse_delete_tuan removes the row at tuanPosition and closes this
                // dialog.
                delete_tuan(tuanId,tuanPosition);
            }
        });
        //主评论下拉刷新
        dRecyclerView.setPullRefreshEnabled(true);
        dRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Fetches the post's current counts in parallel with the comment page below; the
                // two replies may arrive in either order, since they update different views.
                pullDown_refreshTuanState(tuanId,tuanPosition);
                // Clears and zeroes before asking page 1, as the feed refresh does, so the first
                // page is not appended to old comments.
                dDataAdapter.clear();
                dLRecyclerViewAdapter.notifyDataSetChanged();
                currentCounter_comment=0;
                currentPage_comment=0;
                requestCommentData(tuanId);
            }
        });
        dRecyclerView.setLoadMoreEnabled(true);
        dRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same paging rule as the feed: ask the next page only while fewer comments are
                // loaded than the server reported.
                if(currentCounter_comment<recordTotal_comment)
                    requestCommentData(itemModel_tuan.getId());
                else
                    dRecyclerView.setNoMore(true);
            }
        });
        dLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
            // i indexes dDataAdapter's data list and goes on as the comment's position, which the
            // reply dialog later uses to change that row's reply count.
            ItemModel_tuan_comment itemModel_tuan_comment=dDataAdapter.getDataList().get(i);
            showCommentReplyDialog(itemModel_tuan_comment,i);
            }
        });
        dDataAdapter.setOnSubItemClickListener(new TuanCommentDataAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(View subItemView, int i) {
                ItemModel_tuan_comment itemModel_tuan_comment=dDataAdapter.getDataList().get(i);
                String comment_id=itemModel_tuan_comment.getId();
                // The adapter reports which child view was tapped; its id selects delete, like or
                // reply, and any other id only shows a toast.
                switch (subItemView.getId()){
                    case R.id.deleteForm:
                        delete_tuan_comment(tuanId,comment_id,tuanPosition,i);
                        break;
                    case R.id.goodForm:
                        String comment_good_id=itemModel_tuan_comment.getId();
                        // The state before the tap; the server call sends it, and
                        // parse_update_tuan_comment_good flips the row from it.
                        int isGoodState=itemModel_tuan_comment.getIsGoodState();
                        refreshCommentGoodState(comment_good_id,isGoodState,i);
                        break;
                    case R.id.replyForm:
                        showCommentReplyDialog(itemModel_tuan_comment,i);
                        break;
                    default:
                        MyToast.showCenterShort(getContext(),"点击了我xxxx！");
                }
            }
        });
        // Loads the first comment page through the refresh listener set above.
        dRecyclerView.refresh();
    }

    /**
     * Deletes a post on a worker thread and posts the reply to myHandler under delete_tuan. The
     * reply goes on only if SignUtils.isSignSuccess accepts it with the same key; tuanPosition is
     * written into the JSON because the handler receives nothing but that string. A non-success
     * HTTP status sends -1000, an IOException -1001, a rejected signature -2002 and a JSON error
     * -2003.
     */
    private void delete_tuan(final String tuanId, final int tuanPosition) {
    new Thread(new Runnable() {
        @Override
        public void run() {
            String url= MyData.getUrlStr()+ "delete_tuan.php";
            String sign=MyData.getSecretKey();
            Log.e("deleteTuan要访问的 api:",url);
            HashMap<String,String> data=new HashMap<>();
            data.put("tuan_id",tuanId);
            // The map SignUtils returns replaces data, and each of its entries becomes a form
            // field below.
            data=SignUtils.return_map_by_sign(data,sign);
            OkHttpClient client=new OkHttpClient();
            FormBody.Builder builder=new FormBody.Builder();
            Set<String> keys=data.keySet();
            // HashMap iteration order is unspecified, so the form fields go out in no fixed order.
            for(String key:keys){
                builder.add(key,data.get(key));
            }
            FormBody body=builder.build();
            Request.Builder builder1=new Request.Builder();
            builder1.url(url);
            builder1.post(body);
            Call call=client.newCall(builder1.build());
            try {
                // execute() blocks until the response arrives, which is why it runs on this worker
                // thread and not the UI thread.
                Response response=call.execute();
                if(response.isSuccessful()){
                    final String json=response.body().string();
                    Log.e("返回的json：",json);
                    if(SignUtils.isSignSuccess(json,sign)){
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            jsonObject.put("tuanPosition",tuanPosition);
                            String newJson=jsonObject.toString();
                            Message message=myHandler.obtainMessage();
                            message.what=delete_tuan;
                            message.obj=newJson;
                            myHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myHandler.sendEmptyMessage(-2003);
                        }

                    }else{
                        myHandler.sendEmptyMessage(-2002);
                    }

                }else{
                    // sendEmptyMessage leaves arg1 at 0, which matches no list code, so the
                    // handler's listPageFailed call changes nothing for this request.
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
     * Fills the comment dialog header from a feed row: text, time, like and comment counts, and
     * the like icon, where isGood 0 selects ic_good_20 and 1 selects ic_good_3; any other value
     * leaves the icon from the layout.
     */
    private void setHeaderContent(ItemModel_tuan item) {
        TextView contentTv=headerComment.findViewById(R.id.tv_content);
        contentTv.setText(item.getContent());
        TextView iTimeTv=headerComment.findViewById(R.id.tv_iTime);
        iTimeTv.setText(item.getiTime());
        TextView goodNumTv=headerComment.findViewById(R.id.tv_goodNum);
        goodNumTv.setText(Integer.toString(item.getGoodNum()));
        TextView commentNumTv=headerComment.findViewById(R.id.tv_commentNum);
        commentNumTv.setText(Integer.toString(item.getCommentNum()));
        ImageView goodImg=headerComment.findViewById(R.id.iv_good);
        int isGood=item.getIsGood();
        switch (isGood){
            case 0:
                goodImg.setImageResource(R.drawable.ic_good_20);
                break;
            case 1:
                goodImg.setImageResource(R.drawable.ic_good_3);
                break;
            default:
        }

    }

    /**
     * Fetches a post's current comment and like counts on a worker thread, so that pulling down
     * the comment dialog also refreshes its header and the feed row. tuanPosition is added to the
     * signed reply for parse_refresh_tuan_state; failures use the same codes as the other signed
     * requests.
     */
    private void pullDown_refreshTuanState(final String tuanId, final int tuanPosition) {
    new Thread(new Runnable() {
        @Override
        public void run() {
            String url= MyData.getUrlStr()+ "get_tuan_state.php";
            Log.e("访问get taunState api:",url);
            HashMap<String,String> data=new HashMap<>();
            data.put("tuan_id",tuanId);
            String sign=MyData.getSecretKey();
            data=SignUtils.return_map_by_sign(data,sign);
            OkHttpClient client=new OkHttpClient();
            FormBody.Builder builder=new FormBody.Builder();
            Set<String> keys=data.keySet();
            for(String key:keys){
                builder.add(key,data.get(key));
            }
            FormBody body=builder.build();
            Request.Builder builder1=new Request.Builder();
            builder1.url(url);
            builder1.post(body);
            Call call=client.newCall(builder1.build());
            try {
                Response response=call.execute();
                if(response.isSuccessful()){
                    final String json=response.body().string();
                    Log.e("tuanState返回的json：",json);
                    if(SignUtils.isSignSuccess(json,MyData.getSecretKey())){
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            jsonObject.put("tuanPosition",tuanPosition);
                            String newJson=jsonObject.toString();
                            Message message=myHandler.obtainMessage();
                            message.what=refresh_tuan_state;
                            message.obj=newJson;
                            myHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myHandler.sendEmptyMessage(-2003);
                        }
                    }else{
                        myHandler.sendEmptyMessage(-2002);
                    }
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
     * Deletes one comment of a post. Both tuanPosition and commentPosition go into the reply JSON,
     * since parse_delete_tuan_comment removes the comment row and also lowers the comment count of
     * the feed row and the dialog header.
     */
    private void delete_tuan_comment(final String tuanId, final String comment_id, final int tuanPosition, final int commentPosition) {
    new Thread(new Runnable() {
        @Override
        public void run() {
            String url= MyData.getUrlStr()+ "delete_tuan_comment.php";
            String sign=MyData.getSecretKey();
            HashMap<String,String> data=new HashMap<>();
            data.put("tuan_id",tuanId);
            data.put("comment_id",comment_id);
            data=SignUtils.return_map_by_sign(data,sign);
            OkHttpClient client=new OkHttpClient();
            FormBody.Builder builder=new FormBody.Builder();
            Set<String> keys=data.keySet();
            for(String key:keys){
                builder.add(key,data.get(key));
            }
            FormBody body=builder.build();
            Request.Builder builder1=new Request.Builder();
            builder1.url(url);
            builder1.post(body);
            Call call=client.newCall(builder1.build());
            try {
                Response response=call.execute();
                if(response.isSuccessful()){
                    final String json=response.body().string();
                    Log.e("返回的json：",json);
                    if(SignUtils.isSignSuccess(json,sign)){
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            jsonObject.put("tuanPosition",tuanPosition);
                            jsonObject.put("commentPosition",commentPosition);
                            String newJson=jsonObject.toString();
                            Message message=myHandler.obtainMessage();
                            message.what=delete_tuan_comment;
                            message.obj=newJson;
                            myHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myHandler.sendEmptyMessage(-2003);
                        }
                    }else{
                        myHandler.sendEmptyMessage(-2002);
                    }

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
     * Toggles the user's like on a comment from the comment list. isGoodState is the state before
     * the tap and is sent as is; it comes back in the JSON with position, and
     * parse_update_tuan_comment_good flips the row from it.
     */
    private void refreshCommentGoodState(final String comment_good_id, final int isGoodState, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=MyData.getUrlStr()+ "update_tuan_comment_good.php";
                String sign=MyData.getSecretKey();
                Log.e("updateCommentGood api:",url);
                HashMap<String,String> map=new HashMap<>();
                // The user id is read from local storage on this worker thread and sent with the
                // toggle.
                map.put("uid",UserUtils.read_user_id_from_local(getContext()));
                map.put("commentID",comment_good_id);
                map.put("iTime",FileUtils.getCurrentTime());
                map.put("isGoodState",Integer.toString(isGoodState));
                map=SignUtils.return_map_by_sign(map,sign);
                OkHttpClient client=new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                Set<String> keys=map.keySet();
                for(String key:keys){
                    builder.add(key,map.get(key));
                }
                FormBody body=builder.build();
                Request.Builder builder1=new Request.Builder();
                builder1.url(url);
                builder1.post(body);
                Call call=client.newCall(builder1.build());
                try {
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        String json=response.body().string();
                        Log.e("返回的json：",json);
                        if(SignUtils.isSignSuccess(json,sign)){
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                jsonObject.put("position",position);
                                // Echoed as the string from the map; JSONObject.getInt in the
                                // handler accepts numeric strings, so "0" reads as 0.
                                jsonObject.put("isGoodState",map.get("isGoodState"));
                                String newJson=jsonObject.toString();
                                Message message=myHandler.obtainMessage();
                                message.what=update_tuan_comment_good;
                                message.obj=newJson;
                                myHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(-2003);
                            }
                        }else{
                            myHandler.sendEmptyMessage(-2002);
                        }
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
     * Opens a full-screen dialog for one comment: a header with the comment and its like button, a
     * box for a top-level reply, and a paged reply list whose rows can be liked, deleted or
     * answered. position is the comment's index in dDataAdapter's data list; every reply request
     * started here carries it so the parser can change that comment's reply count. Each call
     * replaces the reply dialog, adapter and header fields.
     */
    private void showCommentReplyDialog(final ItemModel_tuan_comment itemModel_tuan_comment, final int position) {
        commentReplyDialogRoot=LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_comment_reply,null);
        commentReplyDialog=new Dialog(this.getContext(),R.style.Style_MyDialog);
        Window window = commentReplyDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0,0,0,0); //消除空隙
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度为全屏
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度为全屏
        window.setAttributes(lp);
        commentReplyDialog.setContentView(commentReplyDialogRoot);
        commentReplyDialog.show();
        //设置数据：
        TextView dialogTitle=commentReplyDialogRoot.findViewById(R.id.tv_title);
        // Shows the reply count from the comment row; the insert and delete parsers rewrite this
        // title later.
        dialogTitle.setText("显示"+itemModel_tuan_comment.getReplyNum()+"条回复");//设置主标题
        final String commentID=itemModel_tuan_comment.getId();
        ImageView iv_goBack=commentReplyDialogRoot.findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentReplyDialog.dismiss();
            }
        });
        Button bt_submit=commentReplyDialogRoot.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up at click time from the current root, so the text present when
                // submitting is what gets sent.
                EditText editText=commentReplyDialogRoot.findViewById(R.id.et_input);
                String comment=editText.getText().toString().trim();
                if(comment.length()==0){
                    MyToast.showCenterShort(getContext(),"输入内容不能为空！");
                    editText.setFocusable(true);
                    editText.requestFocus();
                }else{
                // A top-level reply; parse_insert_tuan_comment_reply puts it at the top of the
                // list and clears this box.
                insert_tuan_comment_reply(commentID,comment,position);
                }
            }
        });
        rRecyclerView=commentReplyDialogRoot.findViewById(R.id.lrv_comment_reply);
        // Nested scrolling is turned off for this list, so it does not pass scroll deltas to a
        // nested-scrolling parent.
        rRecyclerView.setNestedScrollingEnabled(false);
        replyDataAdapter=new CommentReplyDataAdapter(this.getContext());
        rRecyclerViewAdapter=new LRecyclerViewAdapter(replyDataAdapter);
        rRecyclerView.setAdapter(rRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this.getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        rRecyclerView.addItemDecoration(divider);
        rRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        rRecyclerView.setRefreshProgressStyle(23);
        rRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rRecyclerView.setLoadingMoreProgressStyle(22);
        rRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        rRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        rRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        headerCommentReply=LayoutInflater.from(this.getContext()).inflate(R.layout.header_comment_reply,commentReplyDialogRoot.findViewById(android.R.id.content),false);
        rRecyclerViewAdapter.addHeaderView(headerCommentReply);
        commentReplyEmptyView=headerCommentReply.findViewById(R.id.emptyForm);
        // Fills the header and wires its like button; position is kept so the like reply can
        // update the comment row as well.
        setCommentReplyHeader(itemModel_tuan_comment,position);
        rRecyclerView.setPullRefreshEnabled(true);
        rRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as the other lists: clear rows, zero counter and page, then ask page
                // 1.
                replyDataAdapter.clear();
                rRecyclerViewAdapter.notifyDataSetChanged();
                currentCounter_comment_reply=0;
                currentPage_comment_reply=0;
                requestCommentReplyData(commentID);
            }
        });
        rRecyclerView.setLoadMoreEnabled(true);
        rRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Next reply page only while fewer replies are loaded than recordTotal_reply.
                if(currentCounter_comment_reply<recordTotal_reply)
                    requestCommentReplyData(commentID);
                else
                    rRecyclerView.setNoMore(true);
            }
        });
        // Row taps do nothing here; all actions come from the sub-item views handled below.
        rRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
            }
        });
        replyDataAdapter.setOnSubItemClickListener(new CommentReplyDataAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(View subItemView, int i) {
                String reply_id=null;
                // Switches on the tapped child's id: goodForm toggles a like, tv_delete deletes,
                // and tv_reply opens the small input for answering that reply.
                switch (subItemView.getId()){
                    case R.id.goodForm:
                        reply_id=replyDataAdapter.getDataList().get(i).getId();
                        // Stored in the static field and passed on;
                        // updateTuanCommentReplyGoodState uses the passed value.
                        isCommentReplyGoodState=replyDataAdapter.getDataList().get(i).getIsGoodState();
                        updateTuanCommentReplyGoodState(reply_id,isCommentReplyGoodState,i);
                        break;
                    case R.id.tv_delete:
                        reply_id=replyDataAdapter.getDataList().get(i).getId();
                        // The parent comment's id, read from the comment list at the position this
                        // dialog was opened with.
                        String commentReplyID=dDataAdapter.getDataList().get(position).getId();
                        delete_tuan_comment_reply(commentReplyID,reply_id,position,i);  //传入的是主评论的id、回复的id、主评论的位置、回复的位置
                        break;
                    case R.id.tv_reply:
                        String userName=replyDataAdapter.getDataList().get(i).getUserName();
                        String replyContent=replyDataAdapter.getDataList().get(i).getContent();
                        // The quoted text is cut to its first 10 chars: "abcdefghijkl" becomes
                        // "abcdefghij", while a 7-char reply is kept whole.
                        if(replyContent.length()>=10)
                            replyContent=replyContent.substring(0,10);
                        // With user name u1 and that text the tag is "@u1/abcdefghij";
                        // showCommentReplyInputDialog appends it to the typed answer.
                        final String  replyTag="@"+userName+"/"+replyContent;
                        showCommentReplyInputDialog(commentID,position,i,replyTag);//主评论位置，回复位置
                        break;
                    default:
                }
            }
        });
        rRecyclerView.refresh();
    }

    /**
     * Deletes one reply. commentReplyID carries the parent comment's id, sent as comment_id;
     * commentPosition and replyPosition go into the reply JSON so parse_delete_tuan_comment_reply
     * can drop the reply row and lower the parent comment's reply count.
     */
    private void delete_tuan_comment_reply(final String commentReplyID, final String reply_id, final int commentPosition, final int replyPosition) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=MyData.getUrlStr()+ "delete_tuan_comment_reply.php";
                String sign=MyData.getSecretKey();
                Log.e("delete reply api:",url);
                Log.e("reply id:",reply_id);
                HashMap<String,String> data=new HashMap<>();
                data.put("comment_id",commentReplyID);
                data.put("reply_id",reply_id);
                data=SignUtils.return_map_by_sign(data,sign);
                OkHttpClient client=new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                Set<String> keys=data.keySet();
                for(String key:keys){
                    builder.add(key,data.get(key));
                }
                FormBody body=builder.build();
                Request.Builder builder1=new Request.Builder();
                builder1.url(url);
                builder1.post(body);
                Call call=client.newCall(builder1.build());
                try {
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        final String json=response.body().string();
                        Log.e("返回的json：",json);
                        if(SignUtils.isSignSuccess(json,sign)){
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                jsonObject.put("commentPosition",commentPosition);
                                jsonObject.put("replyPosition",replyPosition);
                                String newJson=jsonObject.toString();
                                Message message=myHandler.obtainMessage();
                                message.what=delete_tuan_comment_reply;
                                message.obj=newJson;
                                myHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(-2003);
                            }
                        }else{
                            myHandler.sendEmptyMessage(-2002);
                        }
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
     * Toggles the user's like on a reply. The parameter isCommentReplyGoodState hides the static
     * field of that name, so the value sent is the one passed at the tap. The state before the tap
     * and the reply's index i come back in the JSON for
     * parse_update_tuan_comment_reply_good_state.
     */
    private void updateTuanCommentReplyGoodState(final String commentReplyID, final int isCommentReplyGoodState, final int i) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=MyData.getUrlStr()+ "update_tuan_comment_reply_good.php";
                String sign=MyData.getSecretKey();
                Log.e("update reply good api:",url);
                HashMap<String,String> data=new HashMap<>();
                data.put("uid", UserUtils.read_user_id_from_local(getContext()));
                data.put("reply_id",commentReplyID);
                data.put("iTime", FileUtils.getCurrentTime());
                data.put("isGoodState",Integer.toString(isCommentReplyGoodState));
                data=SignUtils.return_map_by_sign(data,sign);
                OkHttpClient client=new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                Set<String> keys=data.keySet();
                for(String key:keys){
                    builder.add(key,data.get(key));
                }
                FormBody body=builder.build();
                Request.Builder builder1=new Request.Builder();
                builder1.url(url);
                builder1.post(body);
                Call call=client.newCall(builder1.build());
                try {
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        final String json=response.body().string();
                        Log.e("返回的json：",json);
                        if(SignUtils.isSignSuccess(json,sign)){
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                // Sent back as a string; JSONObject.getInt in the handler reads
                                // numeric strings as numbers.
                                jsonObject.put("position",Integer.toString(i));
                                jsonObject.put("isGoodState",Integer.toString(isCommentReplyGoodState));
                                String newJson=jsonObject.toString();
                                Message message=myHandler.obtainMessage();
                                message.what=update_tuan_comment_replay_good_state;
                                message.obj=newJson;
                                myHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A JSON error here sends -1001, so the user sees the
                                // network-response toast; with arg1 at 0, no list page is stepped
                                // back.
                                myHandler.sendEmptyMessage(-1001);
                            }
                        }else{
                            myHandler.sendEmptyMessage(-2002);
                        }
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
     * Opens a small centred dialog for answering one reply. The typed text, with replyTag
     * appended, is posted as a new reply to comment commentID; commentPosition and i, the
     * replied-to row, travel with it so the new reply lands just below that row.
     */
    private void showCommentReplyInputDialog(final String commentID, final int commentPosition, final int i, final String replyTag) {
        commentReplyInputDialogRoot=LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_comment_reply_input,null);
        commentReplyInputDialog=new Dialog(this.getContext(),R.style.Style_MyDialog);
        Window window = commentReplyInputDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0,0,0,0); //消除边距
        WindowManager.LayoutParams lp = window.getAttributes();

        WindowManager manager = getActivity().getWindowManager();
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 90% of width and 30% of height, truncated by the cast: on a 1080x1920 screen the dialog
        // is 972x576 pixels.
        lp.width = (int)(screenWidth*0.9);
        lp.height = (int)(screenHeight*0.3);
        window.setAttributes(lp);
        commentReplyInputDialog.setContentView(commentReplyInputDialogRoot);
        commentReplyInputDialog.show();
        TextView ts_submit=commentReplyInputDialogRoot.findViewById(R.id.tv_submit);
        ts_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment;
                EditText et_comment=commentReplyInputDialogRoot.findViewById(R.id.et_input);
                comment=et_comment.getText().toString().trim();
                if(comment.length()==0){
                    MyToast.showCenterShort(getContext(),"输入内容不能为空！");
                    et_comment.setFocusable(true);
                    et_comment.requestFocus();
                }else{
                // The tag goes after the answer: typing "ok" under the tag "@u1/abcdefghij" sends
                // "ok@u1/abcdefghij".
                comment=comment+replyTag;
                insert_tuan_comment_reply_1(commentID,comment,commentPosition,i);
                }
            }
        });
    }

    /**
     * Fills the reply dialog header with the parent comment and sets the static isCommentGoodState
     * from it. The goodForm listener reads that field at each tap and
     * parse_update_tuan_comment_good_1 rewrites it after each toggle, so the taps send 0, then 1,
     * then 0.
     */
    private void setCommentReplyHeader(ItemModel_tuan_comment itemModel_tuan_comment, final int position) {
        final String commentID=itemModel_tuan_comment.getId();
        byte[] btImg=Base64.decode(itemModel_tuan_comment.getUserImg().getBytes(),Base64.DEFAULT);
        Bitmap bm= BitmapFactory.decodeByteArray(btImg,0,btImg.length);
        CircleImageView headImg=headerCommentReply.findViewById(R.id.civ_userImg);
        headImg.setImageBitmap(bm);
        TextView tv_username=headerCommentReply.findViewById(R.id.tv_userName);
        tv_username.setText(itemModel_tuan_comment.getUserName());
        TextView tv_comment=headerCommentReply.findViewById(R.id.tv_content);
        tv_comment.setText(itemModel_tuan_comment.getComment());
        TextView tv_iTime=headerCommentReply.findViewById(R.id.tv_iTime);
        tv_iTime.setText(itemModel_tuan_comment.getiTime());
        TextView tv_goodNum=headerCommentReply.findViewById(R.id.tv_goodNum);
        tv_goodNum.setText(Integer.toString(itemModel_tuan_comment.getGoodNum()));
        ImageView iv_good=headerCommentReply.findViewById(R.id.iv_good);
        isCommentGoodState=itemModel_tuan_comment.getIsGoodState();
        switch (isCommentGoodState){
            case 0:
                iv_good.setImageResource(R.drawable.ic_good_20);
            break;
            case 1:
                iv_good.setImageResource(R.drawable.ic_good_3);
                break;
            default:
        }
        View goodForm=headerCommentReply.findViewById(R.id.goodForm);
        goodForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTuanCommentGoodState(commentID,isCommentGoodState,position);
            }
        });
    }

    /**
     * Toggles the like on the comment shown in the reply dialog header. It posts to the same
     * endpoint as refreshCommentGoodState but under update_tuan_comment_good_1, whose parser also
     * redraws the header's count and icon. position is sent back as a string, which
     * JSONObject.getInt reads as a number.
     */
    private void updateTuanCommentGoodState(final String commentID, final int isGoodState, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=MyData.getUrlStr()+ "update_tuan_comment_good.php";
                String sign=MyData.getSecretKey();
                Log.e("update goodState-1 api:",url);
                HashMap<String,String> data=new HashMap<>();
                data.put("uid", UserUtils.read_user_id_from_local(getContext()));
                data.put("commentID",commentID);
                data.put("iTime", FileUtils.getCurrentTime());
                data.put("isGoodState",Integer.toString(isGoodState));
                data=SignUtils.return_map_by_sign(data,sign);
                OkHttpClient client=new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                Set<String> keys=data.keySet();
                for(String key:keys){
                    builder.add(key,data.get(key));
                }
                FormBody body=builder.build();
                Request.Builder builder1=new Request.Builder();
                builder1.url(url);
                builder1.post(body);
                Call call=client.newCall(builder1.build());
                try {
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        final String json=response.body().string();
                        Log.e("返回的json：",json);
                        if(SignUtils.isSignSuccess(json,sign)){
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                jsonObject.put("position",Integer.toString(position));
                                jsonObject.put("isGoodState",Integer.toString(isGoodState));
                                String newJson=jsonObject.toString();
                                Message message=myHandler.obtainMessage();
                                message.what=update_tuan_comment_good_1;
                                message.obj=newJson;
                                myHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(-2003);
                            }
                        }else{
                            myHandler.sendEmptyMessage(-2002);
                        }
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
     * Resets the reply list and asks page 1, the same steps the reply list's refresh listener
     * takes.
     */
    private void firstLoadCommentReplyData(String commentID) {
        replyDataAdapter.clear();
        rRecyclerViewAdapter.notifyDataSetChanged();
        currentCounter_comment_reply=0;
        currentPage_comment_reply=0;
        requestCommentReplyData(commentID);
    }

    /**
     * Raises the reply page before the fetch, so after a reset to 0 the first page is 1;
     * listPageFailed steps it back on failure.
     */
    private void requestCommentReplyData(String commentID) {
        currentPage_comment_reply++;
        getCommentReplyDataFromUrl(commentID,currentPage_comment_reply,pageSize_reply);
    }

    /**
     * Fetches one page of replies to commentID. The parameters hide the fields of the same names,
     * so the page sent is fixed at the call even if the field changes meanwhile. The body goes to
     * the handler without a signature check, and parse_get_tuan_comment_reply decides by its flag.
     */
    private void getCommentReplyDataFromUrl(final String commentID, final int currentPage_comment_reply, final int pageSize_reply) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=MyData.getUrlStr()+ "get_tuan_comment_reply.php";
                String sign=MyData.getSecretKey();
                Log.e("getCommentReply api:",url);
                HashMap<String,String> data=new HashMap<>();
                data.put("uid", UserUtils.read_user_id_from_local(getContext()));
                data.put("comment_id",commentID);
                data.put("page",Integer.toString(currentPage_comment_reply));
                data.put("pageSize",Integer.toString(pageSize_reply));
                data=SignUtils.return_map_by_sign(data,sign);
                OkHttpClient client=new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                Set<String> keys=data.keySet();
                for(String key:keys){
                builder.add(key,data.get(key));
                }
                FormBody body=builder.build();
                Request.Builder builder1=new Request.Builder();
                builder1.url(url);
                builder1.post(body);
                Call call=client.newCall(builder1.build());
                try {
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        String json=response.body().string();
                        Log.e("commentReply返回的json：",json);
                        Message message=myHandler.obtainMessage();
                        message.what=get_tuan_comment_replay;
                        message.obj=json;
                        myHandler.sendMessage(message);
                    }else{
                        // obtainMessage puts get_tuan_comment_replay in arg1, so listPageFailed
                        // ends this list's refresh and steps its page back.
                        myHandler.obtainMessage(-1000,get_tuan_comment_replay,0).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.obtainMessage(-1001,get_tuan_comment_replay,0).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Posts a top-level reply to a comment. The id is made on the client with
     * MyIDUtils.randomBaseID(10) and the text is sent through FileUtils.stringToUtf8. On a signed
     * success the worker builds the new row in the JSON from what it sent plus the user's name and
     * icon, so the parser can show it without reloading the list.
     */
    private void insert_tuan_comment_reply(final String commentID, final String comment, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=MyData.getUrlStr()+ "insert_tuan_comment_reply.php";
                String sign=MyData.getSecretKey();
                Log.e("inserReply api:",url);
                HashMap<String,String> data=new HashMap<>();
                data.put("id", MyIDUtils.randomBaseID(10));
                data.put("content", FileUtils.stringToUtf8(comment));
                data.put("iTime", FileUtils.getCurrentTime());
                data.put("uid",UserUtils.read_user_id_from_local(getContext()));
                data.put("commentID",commentID);
                data=SignUtils.return_map_by_sign(data,sign);
                OkHttpClient client=new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                Set<String> keys=data.keySet();
                for(String key:keys){
                builder.add(key,data.get(key));
                }
                FormBody body=builder.build();
                Request.Builder builder1=new Request.Builder();
                builder1.url(url);
                builder1.post(body);
                Call call=client.newCall(builder1.build());
                try {
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        final String json=response.body().string();
                        Log.e("insert reply返回的json：",json);
                        if(SignUtils.isSignSuccess(json,sign)){
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                jsonObject.put("id",data.get("id"));
                                // The plain text is echoed, not the encoded form that was sent, so
                                // the parser shows it as is.
                                jsonObject.put("content",comment);
                                jsonObject.put("iTime",data.get("iTime"));
                                jsonObject.put("reply_id",data.get("uid"));
                                jsonObject.put("userName",MyData.getUserName());
                                jsonObject.put("userImg",MyData.getUserIcon());
                                jsonObject.put("goodNum","0");
                                jsonObject.put("comment_id",data.get("commentID"));
                                // A new reply starts unliked and deletable by its author.
                                jsonObject.put("isGoodState","0");
                                jsonObject.put("isCanDelete","1");
                                // position is the parent comment's index in dDataAdapter, used to
                                // raise its reply count.
                                jsonObject.put("position",position);
                                String newJson=jsonObject.toString();
                                Message message=myHandler.obtainMessage();
                                message.what=insert_tuan_comment_reply;
                                message.obj=newJson;
                                myHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            myHandler.sendEmptyMessage(-2002);
                        }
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
     * Posts a reply to a reply; it sends the same fields as insert_tuan_comment_reply, but also
     * echoes i as replyPosition and uses insert_tuan_comment_reply_1, so the parser inserts the
     * row right after the replied-to one.
     */
    private void insert_tuan_comment_reply_1(final String commentID, final String comment, final int position, final int i) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=MyData.getUrlStr()+ "insert_tuan_comment_reply.php";
                String sign=MyData.getSecretKey();
                Log.e("inserReply api:",url);
                HashMap<String,String> data=new HashMap<>();
                data.put("id", MyIDUtils.randomBaseID(10));
                data.put("content", FileUtils.stringToUtf8(comment));
                data.put("iTime", FileUtils.getCurrentTime());
                data.put("uid",UserUtils.read_user_id_from_local(getContext()));
                data.put("commentID",commentID);
                data=SignUtils.return_map_by_sign(data,sign);
                OkHttpClient client=new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                Set<String> keys=data.keySet();
                for(String key:keys){
                    builder.add(key,data.get(key));
                }
                FormBody body=builder.build();
                Request.Builder builder1=new Request.Builder();
                builder1.url(url);
                builder1.post(body);
                Call call=client.newCall(builder1.build());
                try {
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        final String json=response.body().string();
                        Log.e("insert reply返回的json：",json);
                        if(SignUtils.isSignSuccess(json,sign)){
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                jsonObject.put("id",data.get("id"));
                                jsonObject.put("content",comment);
                                jsonObject.put("iTime",data.get("iTime"));
                                jsonObject.put("reply_id",data.get("uid"));
                                jsonObject.put("userName",MyData.getUserName());
                                jsonObject.put("userImg",MyData.getUserIcon());
                                jsonObject.put("goodNum","0");
                                jsonObject.put("comment_id",data.get("commentID"));
                                jsonObject.put("isGoodState","0");
                                jsonObject.put("isCanDelete","1");
                                jsonObject.put("position",position);
                                jsonObject.put("replyPosition",i);
                                String newJson=jsonObject.toString();
                                Message message=myHandler.obtainMessage();
                                message.what=insert_tuan_comment_reply_1;
                                message.obj=newJson;
                                myHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            myHandler.sendEmptyMessage(-2002);
                        }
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
     * Toggles the user's like on a post. isGoodState is the state before the tap; it is sent as
     * isGood and echoed as an int with tuanPosition, and parse_update_tuan_good flips the feed row
     * and the header from it.
     */
    private void refresh_tuan_Good_State(final String contentId, final int isGoodState, final int tuanPosition) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=MyData.getUrlStr()+ "update_tuan_good.php";
                String sign=MyData.getSecretKey();
                Log.e("refreshGood api:",url);
                HashMap<String,String> data=new HashMap<>();
                data.put("uid", UserUtils.read_user_id_from_local(getContext()));
                data.put("contentId",contentId);
                data.put("iTime", FileUtils.getCurrentTime());
                data.put("isGood",Integer.toString(isGoodState));//int值
                data=SignUtils.return_map_by_sign(data,sign);
                OkHttpClient client=new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                Set<String> keys=data.keySet();
                for(String key:keys){
                    builder.add(key,data.get(key));
                }
                FormBody body=builder.build();
                Request.Builder builder1=new Request.Builder();
                builder1.url(url);
                builder1.post(body);
                Call call=client.newCall(builder1.build());
                try {
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        final String json=response.body().string();
                        Log.e("返回的json：",json);
                        if(SignUtils.isSignSuccess(json,sign)){
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                jsonObject.put("tuanPosition",tuanPosition);
                                jsonObject.put("isGood",isGoodState);
                                String newJson=jsonObject.toString();
                                Message message=myHandler.obtainMessage();
                                message.what=update_tuan_good;
                                message.obj=newJson;
                                myHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(-2003);
                            }
                        }else{
                            myHandler.sendEmptyMessage(-2002);
                        }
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
     * Adds a comment to post tuanId. The text is sent encoded through FileUtils.stringToUtf8 and
     * the encoded form is echoed back, which parse_insert_comment decodes with utf8ToString as it
     * does list rows. A rejected signature sends -2001 here, not -2002, so the toast speaks of
     * client-side signature checking.
     */
    private void insertComment(final String comment, final String tuanId, final int tuanPosition) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sign=MyData.getSecretKey();
                String url= MyData.getUrlStr()+ "insert_tuan_comment.php";
                Log.e("insert comment APi:",url);
                HashMap<String,String> data=new HashMap<>();
                data.put("id", MyIDUtils.randomBaseID(10));
                data.put("comment", FileUtils.stringToUtf8(comment));
                data.put("iTime", FileUtils.getCurrentTime());
                data.put("tuanId",tuanId);
                data.put("uid",UserUtils.read_user_id_from_local(getContext()));
                data=SignUtils.return_map_by_sign(data,sign);
                OkHttpClient client=new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                Set<String> keys=data.keySet();
                for (String key:keys){
                    builder.add(key,data.get(key));
                }
                FormBody body=builder.build();
                Request.Builder request_builder=new Request.Builder();
                request_builder.url(url);
                request_builder.post(body);
                Call call=client.newCall(request_builder.build());
                try {
                    Response response=call.execute();
                    if (response.isSuccessful()){
                        final String json=response.body().string();
                        Log.e("insert comment返回的json：",json);
                        if (SignUtils.isSignSuccess(json,sign)){
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                jsonObject.put("id",data.get("id"));
                                jsonObject.put("comment",data.get("comment"));
                                jsonObject.put("iTime",data.get("iTime"));
                                // The new comment starts with zero likes.
                                jsonObject.put("goodNum",0);
                                jsonObject.put("userId",data.get("uid"));
                                jsonObject.put("userName",MyData.getUserName());
                                jsonObject.put("userImg",MyData.getUserIcon());
                                jsonObject.put("contentId",data.get("tuanId"));
                                // tuanPosition lets the parser raise that feed row's comment
                                // count.
                                jsonObject.put("tuanPosition",tuanPosition);
                                String newJson=jsonObject.toString();
                                Message message=myHandler.obtainMessage();
                                message.what=insert_tuan_comment;
                                message.obj=newJson;
                                myHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(-2003);
                            }
                        }else {
                            myHandler.sendEmptyMessage(-2001);
                        }
                    }else {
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
     * Raises the comment page before the fetch; the refresh listener sets it to 0, so the first
     * page sent is 1.
     */
    private void requestCommentData(String tuanContentId) {
        currentPage_comment++;
        getCommentDataFromUrl(tuanContentId,currentPage_comment,pageSize_comment);
    }

    /**
     * Fetches one page of comments for a post, sending the user id with the page number and size.
     * The body is forwarded without a signature check; on failure arg1 carries
     * get_tuan_comment_list so listPageFailed steps the comment page back.
     */
    private void getCommentDataFromUrl(final String tuanContentId, final int currentPage_comment, final int pageSize_comment) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url=MyData.getUrlStr()+ "get_tuan_comment.php";
                Log.e("get_comment Api:",url);
                HashMap<String,String> data=new HashMap<>();
                data.put("uid",UserUtils.read_user_id_from_local(getContext()));
                data.put("tuanId",tuanContentId);
                data.put("page",Integer.toString(currentPage_comment));
                data.put("pageSize",Integer.toString(pageSize_comment));
                data=SignUtils.return_map_by_sign(data,MyData.getSecretKey());
                OkHttpClient client=new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                Set<String> keys=data.keySet();
                for(String key:keys){
                    builder.add(key,data.get(key));
                }
                FormBody body= builder.build();
                Request.Builder request_builder=new Request.Builder();
                request_builder.url(url);
                request_builder.post(body);
                Call call=client.newCall(request_builder.build());
                try {
                    Response response=call.execute();
                    if (response.isSuccessful()){
                        String json=response.body().string();
                        Log.e("get_tuan_comment的json：",json);
                        Message message=myHandler.obtainMessage();
                        message.what=get_tuan_comment_list;
                        message.obj=json;
                        myHandler.sendMessage(message);
                    } else {
                        myHandler.obtainMessage(-1000,get_tuan_comment_list,0).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.obtainMessage(-1001,get_tuan_comment_list,0).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Opens the bottom dialog for writing a new post. Content is trimmed, refused when empty or
     * longer than 1000 chars, and otherwise posted by upLoadTuan; parse_insert_tuan closes the
     * dialog on success.
     */
    private void showInputDialog(){
        inputDialogRoot= LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_tuan_input,null);
        inputDialog=new Dialog(this.getContext(),R.style.Style_MyDialog);
        Window window = inputDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0,0,0,0); //消除空隙
        WindowManager.LayoutParams lp = window.getAttributes();

        WindowManager manager = getActivity().getWindowManager();
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        lp.width = screenWidth; //宽度为全屏
        // Full width and 70% of height, truncated: a 1920-pixel-high screen gives 1344 pixels.
        lp.height = (int)(screenHeight*0.7);
        window.setAttributes(lp);
        inputDialog.setContentView(inputDialogRoot);
        inputDialog.show();
        final EditText et_input=inputDialogRoot.findViewById(R.id.et_input);
        Button bt_post_topic=inputDialogRoot.findViewById(R.id.bt_submit);
        bt_post_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content=et_input.getText().toString().trim();
                if(content.isEmpty()){
                    MyToast.showCenterShort(getContext(),"输入不能为空！");
                    et_input.setFocusable(true);
                    et_input.requestFocus();
                }else{
                    // Counts chars after trimming: 1000 passes, 1001 is refused.
                    if(content.length()>1000){
                        MyToast.showCenterShort(getContext(),"一次输入不能超过1000个汉字！");
                        et_input.setFocusable(true);
                        et_input.requestFocus();
                    }else{
                        upLoadTuan(content);
                    }
                }
            }
        });
    }

    /**
     * Posts a new post with a client-made id and the current time. The signed reply has the id,
     * plain content and time added so parse_insert_tuan can put the post at the top without
     * reloading. A rejected signature sends -2001, as in insertComment.
     */
    private void upLoadTuan(final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url= MyData.getUrlStr()+ "insert_tuan.php";
                Log.e("upload tuan api:",url);
                HashMap<String,String> data=new HashMap<>();
                data.put("id", MyIDUtils.randomBaseID(10));
                data.put("uid",UserUtils.read_user_id_from_local(getContext()));
                data.put("content", FileUtils.stringToUtf8(content));
                data.put("iTime", FileUtils.getCurrentTime());
                data=SignUtils.return_map_by_sign(data,MyData.getSecretKey());
                OkHttpClient client=new OkHttpClient();
                FormBody.Builder builder=new FormBody.Builder();
                Set<String> keys=data.keySet();
                for(String key:keys){
                    builder.add(key,data.get(key));
                }
                FormBody body=builder.build();
                Request.Builder builder1=new Request.Builder();
                builder1.url(url);
                builder1.post(body);
                Call call=client.newCall(builder1.build());
                try {
                    Response response=call.execute();
                    if(response.isSuccessful()){
                        final String json=response.body().string();
                        Log.e("返回的json：",json);
                        if (SignUtils.isSignSuccess(json,MyData.getSecretKey())){
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                jsonObject.put("id",data.get("id"));
                                jsonObject.put("content",content);
                                jsonObject.put("iTime",data.get("iTime"));
                                String newJson=jsonObject.toString();
                                Message message=myHandler.obtainMessage();
                                message.what=insert_tuan;
                                message.obj=newJson;
                                myHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                myHandler.sendEmptyMessage(-2003);
                            }
                        }else{
                            myHandler.sendEmptyMessage(-2001);
                        }
                    }else {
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
     * Appends a page of parsed posts and adds its size to mCurrentCounter, the number load-more
     * compares with recordTotal; refreshComplete then ends the pull or load state.
     */
    private void refresh_tuan_DataList( ArrayList<ItemModel_tuan> tempList){
        mDataAdapter.addAll(tempList);
        mCurrentCounter+=tempList.size();
        Log.e("刷新后数量：",Integer.toString(mCurrentCounter));
        mRecyclerView.refreshComplete(pageSize);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Raises the page first, so after onRefresh sets 0 the first page is 1 and each load-more asks
     * the next.
     */
    private void requestData() {
        currentPage++;
        getFromUrl(currentPage,pageSize);
    }

    /**
     * Fetches one page of the feed. The JSON goes to the handler unverified, and its flag field
     * decides the outcome in parse_get_tuan. The try-with-resources closes the response once the
     * body string has been read. A failure reaches the handler as -1000 or -1001 with get_tuan in
     * arg1, so that the feed ends its refresh or load-more.
     */
    private void getFromUrl(final int page, final int pageSize) {
       new Thread(new Runnable() {
           @Override
           public void run() {
               String url = MyData.getUrlStr() + "get_tuan.php";
               String sign = MyData.getSecretKey();
               Log.e("get_tuan API:", url);
               HashMap<String, String> data = new HashMap<>();
               data.put("uid", UserUtils.read_user_id_from_local(getContext()));
               data.put("page", Integer.toString(page));
               data.put("pageSize", Integer.toString(pageSize));
               data = SignUtils.return_map_by_sign(data, sign);
               OkHttpClient client = new OkHttpClient();
               FormBody.Builder builder = new FormBody.Builder();
               Set<String> keys = data.keySet();
               for (String key : keys) {
                   builder.add(key, data.get(key));
               }
               FormBody body = builder.build();
               Request.Builder builder1 = new Request.Builder();
               builder1.url(url);
               builder1.post(body);
               Call call = client.newCall(builder1.build());
               try (Response response = call.execute()) {
                   if (response.isSuccessful()) {
                       final String json = response.body().string();
                       Log.e("get_tuan json:", json);
                       Message message = myHandler.obtainMessage();
                       message.what = get_tuan;
                       message.obj = json;
                       myHandler.sendMessage(message);
                   } else {
                       myHandler.obtainMessage(-1000, get_tuan, 0).sendToTarget();
                   }
               } catch (IOException e) {
                   e.printStackTrace();
                   myHandler.obtainMessage(-1001, get_tuan, 0).sendToTarget();
               }
           }
       }).start();
    }

    /**
     * Ends a list's refresh or load-more when the server has no rows, passing 0 where pages pass
     * their page size, then redraws through the wrapper.
     */
    private void emptyListRefreshComplete(LRecyclerView mRecyclerView, LRecyclerViewAdapter mLRecyclerViewAdapter) {
        mRecyclerView.refreshComplete(0);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * A page request of one of the three lists failed (what is its request code): the list ends
     * its refresh or load-more, and its page goes back so that the next try asks for the same
     * page. Any other code changes nothing.
     */
    private void listPageFailed(int what) {
        switch (what) {
            case get_tuan:
                // A failed page 3 makes this 2, so the next requestData asks page 3 again.
                currentPage--;
                // Ends the feed's pull or load state; the comment and reply cases pass their own
                // page sizes.
                mRecyclerView.refreshComplete(pageSize);
                break;
            case get_tuan_comment_list:
                currentPage_comment--;
                dRecyclerView.refreshComplete(pageSize_comment);
                break;
            case get_tuan_comment_replay:
                currentPage_comment_reply--;
                rRecyclerView.refreshComplete(pageSize_reply);
                break;
        }
    }

    /**
     * Appends a page of comments, adds its count to currentCounter_comment, and ends the comment
     * list's refresh or load-more.
     */
    private void refreshCommentDataList(ArrayList<ItemModel_tuan_comment> comments) {
        dDataAdapter.addAll(comments);
        currentCounter_comment+=comments.size();
        Log.e("刷新后数量：",Integer.toString(mCurrentCounter));
        dRecyclerView.refreshComplete(pageSize_comment);
        dLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it. It is
     * created in onCreateView on the main thread, so every handleMessage call here runs on the UI
     * thread, which is why worker threads never touch views directly. Positive what codes carry a
     * JSON string in msg.obj. Negative codes raise a toast; -1000 and -1001 carry in arg1 the code
     * of a list page request that failed, which listPageFailed ends. A new code must
     * differ from every case label here, including the negative ones, or its reply will be sent to
     * the wrong parser.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case delete_tuan:
                    parse_delete_tuan(msg);
                    break;
                case refresh_tuan_state:
                    parse_refresh_tuan_state(msg);
                    break;
                case get_tuan:
                    parse_get_tuan(msg);
                    break;
                case insert_tuan:
                    parse_insert_tuan(msg);
                    break;
                case get_tuan_comment_list:
                    parse_tuan_comment_list(msg);
                    break;
                case insert_tuan_comment:
                    parse_insert_comment(msg);
                    break;
                case update_tuan_good:
                    parse_update_tuan_good(msg);
                    break;
                case update_tuan_comment_good:
                    parse_update_tuan_comment_good(msg);
                    break;
                case insert_tuan_comment_reply:
                    parse_insert_tuan_comment_reply(msg);
                    break;
                case get_tuan_comment_replay:
                    parse_get_tuan_comment_reply(msg);
                    break;
                case update_tuan_comment_good_1:
                    parse_update_tuan_comment_good_1(msg);
                    break;
                case insert_tuan_comment_reply_1:
                    parse_insert_tuan_comment_reply_1(msg);
                    break;
                case update_tuan_comment_replay_good_state:
                    parse_update_tuan_comment_reply_good_state(msg);
                    break;
                case delete_tuan_comment_reply:
                    parse_delete_tuan_comment_reply(msg);
                    break;
                case delete_tuan_comment:
                    parse_delete_tuan_comment(msg);
                    break;
                // -2003 comes from a worker's JSON error or from a parser that sends it again; it
                // only shows a toast.
                case -2003:
                    MyToast.showCenterShort(getContext(),"建立Json对象失败！");
                    break;
                case -2002:
                    MyToast.showCenterShort(getContext(),"服务器端签名失败！");
                    break;
                case -2001:
                    MyToast.showCenterShort(getContext(),"客户端签名验证失败！");
                    break;
                case -1001:
                    MyToast.showCenterShort(getContext(),"建立网络响应出现错误！");
                    // Action requests send -1000 and -1001 with sendEmptyMessage, whose arg1 is 0;
                    // 0 matches no list code, so only list pages are stepped back.
                    listPageFailed(msg.arg1);
                    break;
                case -1000:
                    MyToast.showCenterShort(getContext(),"网络响应失败！");
                    listPageFailed(msg.arg1);
                    break;
                default:
            }
        }
    }

    /**
     * Handles a post delete: flag "1" removes the row at tuanPosition, closes the content dialog
     * if it is showing and shows the empty view when no rows remain; "-1" and any other flag
     * change nothing.
     */
    private void parse_delete_tuan(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");

            switch (str){
                case "1":
                flag=0;
                    break;
                case "-1":
                    flag=1;
                    break;
                default:
            }
            switch (flag){
                case 0:
                int tuanPosition=jsonObject.getInt("tuanPosition");
                mDataAdapter.remove(tuanPosition);
                mDataAdapter.notifyDataSetChanged();
                // The dialog shows the deleted post, so it is closed rather than left open on a
                // post that is gone.
                if(contentDialog.isShowing()){
                    contentDialog.dismiss();
                }
                if (mDataAdapter.getDataList().size()==0){
                    tuanEmptyView.setVisibility(View.VISIBLE);
                }
                    break;
                case 1:
                    break;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Handles the counts fetched on a comment pull-down. Flag "1" writes commentNum and goodNum
     * into the dialog header and the feed row at tuanPosition; "-198" opens login; "-1", "-100"
     * and other flags change nothing.
     */
    private void parse_refresh_tuan_state(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        Log.e("tuanState json",json);
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");

            switch (str){
                case "1":
                    flag=0;
                    break;
                case "-1":
                    flag=1;
                    break;
                case "-100":
                    flag=2;
                    break;
                case "-198":
                    flag=3;
                default:
            }
            switch (flag){
                case 0:
                    String commentNum=jsonObject.getString("commentNum");
                    String goodNum=jsonObject.getString("goodNum");
                    TextView commentTv=headerComment.findViewById(R.id.tv_commentNum);
                    commentTv.setText(commentNum);
                    TextView goodTv=headerComment.findViewById(R.id.tv_goodNum);
                    goodTv.setText(goodNum);
                    int tuanPosition=jsonObject.getInt("tuanPosition");
                    // Counts arrive as strings; they are parsed to ints for the row model while
                    // the header shows the strings directly.
                    mDataAdapter.getDataList().get(tuanPosition).setCommentNum(Integer.parseInt(commentNum));
                    mDataAdapter.getDataList().get(tuanPosition).setGoodNum(Integer.parseInt(goodNum));
                    mDataAdapter.notifyItemChanged(tuanPosition);
                    mDataAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    show_login();
                    break;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Handles a comment delete: flag "1" removes the comment row, shows the empty view if it was
     * the last, and lowers the feed row's comment count by one, copying the new count into the
     * dialog header, so 5 becomes 4 in both places.
     */
    private void parse_delete_tuan_comment(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");

            switch (str){
                case "1":
                    flag=0;
                    break;
                case "-1":
                    flag=1;
                    break;
                default:
            }
            switch (flag){
                case 0:
                    int tuanPosition=jsonObject.getInt("tuanPosition");
                    int commentPosition=jsonObject.getInt("commentPosition");
                    dDataAdapter.remove(commentPosition);
                    dDataAdapter.notifyDataSetChanged();
                    if(dDataAdapter.getDataList().size()==0){
                    commentEmptyView.setVisibility(View.VISIBLE);
                    }
                    int commentNum=mDataAdapter.getDataList().get(tuanPosition).getCommentNum()-1;
                    mDataAdapter.getDataList().get(tuanPosition).setCommentNum(commentNum);
                    mDataAdapter.notifyItemChanged(tuanPosition);
                    mDataAdapter.notifyDataSetChanged();
                    TextView tv_commentNum=headerComment.findViewById(R.id.tv_commentNum);
                    tv_commentNum.setText(Integer.toString(commentNum));
                    break;
                case 1:
                    break;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Handles a reply delete: flag "1" removes the reply at replyPosition, lowers the parent
     * comment's reply count at commentPosition and writes that count into the title, so 3 replies
     * become "显示2条回复". Flag "-1" shows an error toast.
     */
    private void parse_delete_tuan_comment_reply(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        Log.e("delete reply json:",json);
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");
            switch (str){
                case "1":
                    flag=0;
                    break;
                case "-1":
                    flag=1;
                    break;
                default:
            }
            switch (flag){
                case 0:
                    int commentPosition=jsonObject.getInt("commentPosition");
                    int replyPosition=jsonObject.getInt("replyPosition");
                    replyDataAdapter.getDataList().remove(replyPosition);
                    replyDataAdapter.notifyItemChanged(replyPosition);
                    replyDataAdapter.notifyDataSetChanged();
                    int replayNum=dDataAdapter.getDataList().get(commentPosition).getReplyNum()-1;
                    dDataAdapter.getDataList().get(commentPosition).setReplyNum(replayNum);
                    dDataAdapter.notifyItemChanged(commentPosition);
                    dDataAdapter.notifyDataSetChanged();
                    TextView title=commentReplyDialogRoot.findViewById(R.id.tv_title);
                    title.setText("显示"+replayNum+"条回复");//设置主标题
                    break;
                case 1:
                    MyToast.showCenterShort(getContext(),"系统出现错误，请等会再试！");
                    break;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Applies a reply like toggle from the state before the tap: 1 turns the like off and lowers
     * goodNum, 0 turns it on and raises it, so a reply with 4 likes shows 5 after a first tap and
     * 4 after the next. Any other state leaves the row as is but still redraws it.
     */
    private void parse_update_tuan_comment_reply_good_state(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        Log.e("replyGoodState json:",json);
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");
            switch (str){
                case "1":
                flag=0;
                    break;
                case "-1":
                    flag=1;
                    break;
                default:
            }
            switch (flag){
                case 0:
                    int isGoodState=jsonObject.getInt("isGoodState"); //取出修改前的状态
                    int position=jsonObject.getInt("position");
                    int goodNum;
                    switch (isGoodState){
                        case 1:
                            replyDataAdapter.getDataList().get(position).setIsGoodState(0);
                            goodNum=replyDataAdapter.getDataList().get(position).getGoodNum()-1;
                            replyDataAdapter.getDataList().get(position).setGoodNum(goodNum);
                            break;
                        case 0:
                            replyDataAdapter.getDataList().get(position).setIsGoodState(1);
                            goodNum=replyDataAdapter.getDataList().get(position).getGoodNum()+1;
                            replyDataAdapter.getDataList().get(position).setGoodNum(goodNum);
                            break;
                    }
                    refreshCommentReplyGoodState(position);
                    break;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Redraws the reply list after a like change, first the single row, then the whole data set.
     */
    private void refreshCommentReplyGoodState(int position) {
        replyDataAdapter.notifyItemChanged(position);
        replyDataAdapter.notifyDataSetChanged();
    }

    /**
     * Handles a reply to a reply. On flag "1" it closes the input dialog, builds the row from the
     * echoed JSON and inserts it just below the replied-to row: with replyPosition 2 the new row
     * goes to index 3 and the list scrolls there. It then raises the parent comment's reply count
     * and writes the reply list's size into the title. Flag "-1" shows an error toast; a JSON
     * error sends -1001, whose arg1 0 steps no page back.
     */
    private void parse_insert_tuan_comment_reply_1(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");
            switch (str){
                case "1":
                    flag=0;
                    break;
                case "-1":
                    flag=1;
                    break;
            }
            switch (flag){
                case 0:
                    if(commentReplyInputDialog.isShowing()){
                        commentReplyInputDialog.dismiss();
                    }
                    ItemModel_comment_reply itemModel_comment_reply=new ItemModel_comment_reply();
                    itemModel_comment_reply.setId(jsonObject.getString("id"));
                    itemModel_comment_reply.setContent(jsonObject.getString("content"));
                    itemModel_comment_reply.setiTime(jsonObject.getString("iTime"));
                    itemModel_comment_reply.setUserImg(jsonObject.getString("userImg"));
                    itemModel_comment_reply.setUserName(jsonObject.getString("userName"));
                    itemModel_comment_reply.setReply_id(jsonObject.getString("reply_id"));
                    itemModel_comment_reply.setComment_id(jsonObject.getString("comment_id"));
                    itemModel_comment_reply.setIsGoodState(jsonObject.getInt("isGoodState"));
                    itemModel_comment_reply.setIsCanDelete(jsonObject.getInt("isCanDelete"));
                    int commentPosition=jsonObject.getInt("position");
                    int replyPosition=jsonObject.getInt("replyPosition");
                    // replyPosition+1 equals the list size when the last row was answered, which
                    // List.add accepts as an append.
                    replyDataAdapter.getDataList().add(replyPosition+1,itemModel_comment_reply);
                    replyDataAdapter.notifyItemInserted(replyPosition+1);
                    replyDataAdapter.notifyDataSetChanged();
                    rRecyclerView.scrollToPosition(replyPosition+1);
                    int replayNum=dDataAdapter.getDataList().get(commentPosition).getReplyNum()+1;
                    dDataAdapter.getDataList().get(commentPosition).setReplyNum(replayNum);
                    dDataAdapter.notifyItemChanged(commentPosition);
                    dDataAdapter.notifyDataSetChanged();
                    TextView title=commentReplyDialogRoot.findViewById(R.id.tv_title);
                    title.setText("显示"+replyDataAdapter.getDataList().size()+"条回复");//设置主标题
                    if(commentReplyEmptyView.isShown()){
                        commentReplyEmptyView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    MyToast.showCenterShort(getContext(),"系统发生错误，稍后再试！");
                    break;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-1001);
        }
    }

    /**
     * Applies the like toggle made from the reply dialog header to the comment row at position,
     * flipping from the sent state as parse_update_tuan_comment_good does, then copies the row's
     * new count and state into the header and isCommentGoodState. Flag "-1" leaves flag at -1, so
     * nothing changes.
     */
    private void parse_update_tuan_comment_good_1(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        Log.e("commentGood_1 json:",json);
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");
            switch (str){
                case "1":
                flag=0;
                    break;
                case "-1":
                    break;
                default:
            }
            switch (flag){
                case 0:
                    int position=jsonObject.getInt("position");
                    int isGoodState=jsonObject.getInt("isGoodState");
                    int goodNum;
                    switch (isGoodState){
                        case 1:
                            dDataAdapter.getDataList().get(position).setIsGoodState(0);
                            goodNum=dDataAdapter.getDataList().get(position).getGoodNum()-1;
                            dDataAdapter.getDataList().get(position).setGoodNum(goodNum);
                            dDataAdapter.notifyItemChanged(position);
                            dDataAdapter.notifyDataSetChanged();
                            break;
                        case 0:
                            dDataAdapter.getDataList().get(position).setIsGoodState(1);
                            goodNum=dDataAdapter.getDataList().get(position).getGoodNum()+1;
                            dDataAdapter.getDataList().get(position).setGoodNum(goodNum);
                            dDataAdapter.notifyItemChanged(position);
                            dDataAdapter.notifyDataSetChanged();
                            break;
                    }
                    //设置头部的点赞状态：
                    TextView tv_goodNum=headerCommentReply.findViewById(R.id.tv_goodNum);
                    tv_goodNum.setText(Integer.toString(dDataAdapter.getDataList().get(position).getGoodNum()));
                    ImageView iv_good=headerCommentReply.findViewById(R.id.iv_good);
                    // Updating the static field makes the header's next tap send the new state.
                    isCommentGoodState=dDataAdapter.getDataList().get(position).getIsGoodState();
                    switch (isCommentGoodState){
                        case 0:
                            iv_good.setImageResource(R.drawable.ic_good_20);
                            break;
                        case 1:
                            iv_good.setImageResource(R.drawable.ic_good_3);
                            break;
                        default:
                    }
                    break;
                case 1:
                    break;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a like toggle made inside the comment list: state 1 before the tap turns the like
     * off and lowers goodNum by one, 0 turns it on and raises it, so a comment with 2 likes tapped
     * while unliked shows 3 and liked. The reply dialog header is not touched here.
     */
    private void parse_update_tuan_comment_good(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");
            switch (str){
                case "1":
                flag=0;
                    break;
                case "-1":
                flag=1;
                    break;
                default:
            }
            switch (flag){
                case 0:
                    int position=jsonObject.getInt("position");
                    int isGoodState=jsonObject.getInt("isGoodState");
                    int goodNum;
                    switch (isGoodState){
                        case 1:
                            dDataAdapter.getDataList().get(position).setIsGoodState(0);
                            goodNum=dDataAdapter.getDataList().get(position).getGoodNum()-1;
                            dDataAdapter.getDataList().get(position).setGoodNum(goodNum);
                            dDataAdapter.notifyItemChanged(position);
                            dDataAdapter.notifyDataSetChanged();
                        break;
                        case 0:
                            dDataAdapter.getDataList().get(position).setIsGoodState(1);
                            goodNum=dDataAdapter.getDataList().get(position).getGoodNum()+1;
                            dDataAdapter.getDataList().get(position).setGoodNum(goodNum);
                            dDataAdapter.notifyItemChanged(position);
                            dDataAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
                case 1:
                    break;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a page of replies to the data list and to currentCounter_comment_reply, then ends the
     * reply list's refresh or load-more with pageSize_reply.
     */
    private void refreshCommentReplyList(ArrayList<ItemModel_comment_reply> tempList){
        currentCounter_comment_reply+=tempList.size();
        replyDataAdapter.getDataList().addAll(tempList);
        replyDataAdapter.notifyDataSetChanged();
        rRecyclerView.refreshComplete(pageSize_reply);
        rRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the server flag: "1" means rows follow and "0" means no replies. "-198" leads to login.
     * "-100" ends the page as failed, and any other value changes nothing.
     */
    private void parse_get_tuan_comment_reply(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        Log.e("return commentReply:",json);
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");
            switch (str){
                case "1":
                    flag=0;
                    break;
                case "0":
                    flag=1;
                    break;
                case "-100":
                    flag=2;
                    break;
                case "-198":
                    flag=3;
                    break;
                default:
            }
            switch (flag){
                case 0:
                    // The total decides load-more: with 12 replies and pages of 10, a second page
                    // is asked and then no more.
                    recordTotal_reply=jsonObject.getInt("recordTotal");
                    Log.e("RecordTotal_relpy:",Integer.toString(recordTotal_reply));
                    JSONArray array = jsonObject.getJSONArray("data");
                    Log.e("array lenth:",Integer.toString(array.length()));
                    ArrayList<ItemModel_comment_reply> tempLists = new ArrayList<>();//临时列表
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Log.e("relpy xxxxx i:",Integer.toString(i));
                        ItemModel_comment_reply itemModel_comment_reply=new ItemModel_comment_reply();
                        itemModel_comment_reply.setId(obj.getString("id"));
                        // Content is stored encoded and decoded here with utf8ToString.
                        itemModel_comment_reply.setContent(FileUtils.utf8ToString(obj.getString("content")));
                        itemModel_comment_reply.setiTime(obj.getString("iTime"));
                        itemModel_comment_reply.setGoodNum(obj.getInt("goodNum"));
                        itemModel_comment_reply.setUserImg(obj.getString("userImg"));
                        itemModel_comment_reply.setUserName(obj.getString("userName"));
                        itemModel_comment_reply.setIsGoodState(obj.getInt("isGoodState"));
                        itemModel_comment_reply.setIsCanDelete(obj.getInt("isCanDelete"));
                        tempLists.add(itemModel_comment_reply);
                    }
                    refreshCommentReplyList(tempLists);
                    // Rows arrived, so the empty view is hidden if it is on screen.
                    if(commentReplyEmptyView.isShown()){
                    commentReplyEmptyView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // No replies: the total goes to 0 so load-more stops, and the empty view is
                    // shown.
                    recordTotal_reply=0;
                    rRecyclerView.refreshComplete(0);
                    rRecyclerViewAdapter.notifyDataSetChanged();
                    commentReplyEmptyView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    listPageFailed(get_tuan_comment_replay);
                    break;
                case 3:
                    show_login();
                    break;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body also steps the page back, so the next pull or load asks the same
            // page.
            listPageFailed(get_tuan_comment_replay);
        }
    }

    /**
     * Handles a top-level reply: on flag "1" it clears the reply box, inserts the echoed row at
     * the top and scrolls there, raises the parent comment's reply count at position and sets the
     * title from the list's size. Flag "-1" and any other flag change nothing.
     */
    private void parse_insert_tuan_comment_reply(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");
            switch (str){
                case "1":
                flag=0;
                    break;
                case "-1":
                    flag=1;
                    break;
                default:
            }
            switch (flag){
                case 0:
                    EditText et_reply_comment=commentReplyDialogRoot.findViewById(R.id.et_input);
                    et_reply_comment.setText("");
                    ItemModel_comment_reply itemModel_comment_reply=new ItemModel_comment_reply();
                    itemModel_comment_reply.setId(jsonObject.getString("id"));
                    itemModel_comment_reply.setContent(jsonObject.getString("content"));
                    itemModel_comment_reply.setiTime(jsonObject.getString("iTime"));
                    itemModel_comment_reply.setUserImg(jsonObject.getString("userImg"));
                    itemModel_comment_reply.setUserName(jsonObject.getString("userName"));
                    itemModel_comment_reply.setReply_id(jsonObject.getString("reply_id"));
                    itemModel_comment_reply.setComment_id(jsonObject.getString("comment_id"));
                    itemModel_comment_reply.setIsGoodState(jsonObject.getInt("isGoodState"));
                    itemModel_comment_reply.setIsCanDelete(jsonObject.getInt("isCanDelete"));
                    int position=jsonObject.getInt("position");
                    replyDataAdapter.getDataList().add(0,itemModel_comment_reply);
                    replyDataAdapter.notifyItemInserted(0);
                    replyDataAdapter.notifyDataSetChanged();
                    rRecyclerView.scrollToPosition(0);
                    int replayNum=dDataAdapter.getDataList().get(position).getReplyNum()+1;
                    dDataAdapter.getDataList().get(position).setReplyNum(replayNum);
                    dDataAdapter.notifyItemChanged(position);
                    dDataAdapter.notifyDataSetChanged();
                    TextView title=commentReplyDialogRoot.findViewById(R.id.tv_title);
                    title.setText("显示"+replyDataAdapter.getDataList().size()+"条回复");//设置主标题
                    if(commentReplyEmptyView.isShown()){
                        commentReplyEmptyView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    break;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a post like toggle from the state before the tap, in the feed row and the comment
     * dialog header together: isGood 0 sets 1 and raises goodNum, 1 sets 0 and lowers it, so 7
     * becomes 8 with the ic_good_3 icon and a scale animation. Flag "-1" shows a server error
     * toast and "-100" a signature toast.
     */
    private void parse_update_tuan_good(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        Log.e("tuan_goodState json",json);
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");
            switch (str){
                case "1":
                flag=0;
                    break;
                case "-1":
                flag=1;
                    break;
                case "-100":
                    flag=2;
                default:
            }
            switch (flag){
                case 0:
                    //先取出图标、文本，然后修改view
                    ImageView imageView=headerComment.findViewById(R.id.iv_good);
                    TextView tv_goodNum=headerComment.findViewById(R.id.tv_goodNum);
                    int tuanPosition=jsonObject.getInt("tuanPosition");
                    int isGood=jsonObject.getInt("isGood");
                    int goodNum=mDataAdapter.getDataList().get(tuanPosition).getGoodNum();
                    switch (isGood){//注意这里跟角标统一：初始值：未赞：0
                        case 0:
                            mDataAdapter.getDataList().get(tuanPosition).setIsGood(1);//更新预设值
                            goodNum=mDataAdapter.getDataList().get(tuanPosition).getGoodNum()+1;
                            mDataAdapter.getDataList().get(tuanPosition).setGoodNum(goodNum);
                            mDataAdapter.notifyItemChanged(tuanPosition);
                            mDataAdapter.notifyDataSetChanged();
                            imageView.setImageResource(R.drawable.ic_good_3);
                            MyAnimationUtils.scale(imageView);
                            tv_goodNum.setText(Integer.toString(goodNum));
                            break;
                        case 1:
                            mDataAdapter.getDataList().get(tuanPosition).setIsGood(0);
                            goodNum=mDataAdapter.getDataList().get(tuanPosition).getGoodNum()-1;
                            mDataAdapter.getDataList().get(tuanPosition).setGoodNum(goodNum);
                            mDataAdapter.notifyItemChanged(tuanPosition);
                            mDataAdapter.notifyDataSetChanged();
                            imageView.setImageResource(R.drawable.ic_good_20);
                            MyAnimationUtils.scale(imageView);
                            tv_goodNum.setText(Integer.toString(goodNum));
                            break;
                    }
                    break;
                case 1:
                    MyToast.showCenterShort(getContext(),"服务端执行错误！");
                    break;
                case 2:
                    MyToast.showCenterShort(getContext(),"服务端返回签名验证错误！");
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a new comment: on flag "1" it clears the comment box, builds the row from the echoed
     * JSON, decoding the text with utf8ToString, puts it at the top of the comment list, and
     * raises the post's comment count in the feed row and the dialog header. Flag "-1" shows a
     * toast.
     */
    private void parse_insert_comment(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        Log.e("insert_comment json",json);
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");
            switch (str){
                case "1":
                flag=0;
                    break;
                case "-1":
                    flag=1;
                    break;
                default:
            }
            switch (flag){
                case 0:
                    EditText et_comment=contentDialogRoot.findViewById(R.id.et_input);
                    et_comment.setText("");
                    ItemModel_tuan_comment model_comment=new ItemModel_tuan_comment();
                    model_comment.setId(jsonObject.getString("id"));
                    model_comment.setComment(FileUtils.utf8ToString(jsonObject.getString("comment")));
                    model_comment.setiTime(jsonObject.getString("iTime"));
                    model_comment.setGoodNum(jsonObject.getInt("goodNum"));
                    model_comment.setUser_id(jsonObject.getString("userId"));
                    model_comment.setUserName(jsonObject.getString("userName"));
                    model_comment.setUserImg(jsonObject.getString("userImg"));
                    model_comment.setContent_id(jsonObject.getString("contentId"));
                    // Like state and delete right are set here rather than read from the JSON: a
                    // new comment starts unliked and deletable.
                    model_comment.setIsGoodState(0);
                    model_comment.setIsCanDelete(1);
                    int tuanPosition=jsonObject.getInt("tuanPosition");
                    dDataAdapter.getDataList().add(0,model_comment);
                    dDataAdapter.notifyItemInserted(0);
                    dLRecyclerViewAdapter.notifyDataSetChanged();
                    dRecyclerView.scrollToPosition(0);
                    int commentNum=mDataAdapter.getDataList().get(tuanPosition).getCommentNum()+1;
                    mDataAdapter.getDataList().get(tuanPosition).setCommentNum(commentNum);//更新该头条评论数据
                    mDataAdapter.notifyItemChanged(tuanPosition);
                    mDataAdapter.notifyDataSetChanged();
                    TextView tv_commentNum=headerComment.findViewById(R.id.tv_commentNum);
                    tv_commentNum.setText(Integer.toString(commentNum));
                    if(commentEmptyView.isShown()){
                        commentEmptyView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    MyToast.showCenterShort(getContext(),"插入评论失败！");
                    break;
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("new Json :","is error!");
        }
    }

    /**
     * Maps the comment page flag: "1" adds the rows, "0" zeroes the total and shows the empty
     * view, "-1" and "-100" show a toast and step the page back, and "-198" opens login; any other
     * flag changes nothing.
     */
    private void parse_tuan_comment_list(Message msg) {
        int flag=-1;
        String json=msg.obj.toString();
        Log.e("parse commentlist json:",json);
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");
            switch (str){
                case "1":
                flag=0;
                    break;
                case "0":
                flag=1;
                    break;
                case "-1":
                flag=2;
                    break;
                case "-100":
                    flag=3;
                    break;
                case "-198":
                    flag=4;
                    break;
                default:
            }
            switch (flag){
                case 0:
                    recordTotal_comment=jsonObject.getInt("recordTotal");
                    JSONArray array = jsonObject.getJSONArray("data");
                    ArrayList<ItemModel_tuan_comment> tempList = new ArrayList<>();//临时列表
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ItemModel_tuan_comment model_tuan_comment=new ItemModel_tuan_comment();
                        model_tuan_comment.setId(obj.getString("id"));
                        model_tuan_comment.setComment(FileUtils.utf8ToString(obj.getString("comment")));
                        model_tuan_comment.setiTime(obj.getString("iTime"));
                        model_tuan_comment.setIsGoodState(obj.getInt("isGoodState"));
                        model_tuan_comment.setGoodNum(obj.getInt("goodNum"));
                        model_tuan_comment.setReplyNum(obj.getInt("replyNum"));
                        model_tuan_comment.setIsCanDelete(obj.getInt("isCanDelete"));
                        model_tuan_comment.setUserName(obj.getString("userName"));
                        model_tuan_comment.setUserImg(obj.getString("userImg"));
                        Log.e("comment item:",model_tuan_comment.getiTime());
                        tempList.add(model_tuan_comment);
                    }
                    // Rows arrived, so the empty view is hidden if it is on screen before they are
                    // added.
                    if(commentEmptyView.isShown()){
                        commentEmptyView.setVisibility(View.GONE);
                    }
                    refreshCommentDataList(tempList);
                    break;
                case 1:
                    recordTotal_comment=0;
                    emptyListRefreshComplete(dRecyclerView,dLRecyclerViewAdapter);
                    commentEmptyView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    MyToast.showCenterShort(getContext(),"服务器错误，请等会再试！");
                    listPageFailed(get_tuan_comment_list);
                    break;
                case 3:
                    MyToast.showCenterShort(getContext(),"服务器端验证签名失败！");
                    listPageFailed(get_tuan_comment_list);
                    break;
                case 4:
                    show_login();
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
            // Besides the toast sent through -2003, the page is stepped back so the next try asks
            // for it again.
            listPageFailed(get_tuan_comment_list);
        }
    }

    /**
     * Maps the server flag to a local case. "1" means rows follow. "0" means nothing to show: the
     * total is zeroed and the empty view shown. "-1" means a server error and "-100" a signature
     * failure, each shown as a toast that ends the page as failed. "-198" sends the user to login.
     * Any other flag leaves flag at -1 and changes nothing.
     */
    private void parse_get_tuan(Message msg) {
       int flag=-1;
       String json=msg.obj.toString();
        try {
            JSONObject jsonObject=new JSONObject(json);
            String str=jsonObject.getString("flag");
            switch (str){
                case "0":
                flag=1;
                    break;
                case "1":
                flag=0;
                    break;
                case "-1":
                    flag=2;
                    break;
                case "-100":
                    flag=3;
                    break;
                case "-198":
                    flag=4;
                    break;
                default:
            }
            switch (flag){
                case 0:
                    // recordTotal bounds load-more: the listener asks again only while
                    // mCurrentCounter is below it.
                    recordTotal=jsonObject.getInt("recordTotal");
                    JSONArray array = jsonObject.getJSONArray("data");
                    ArrayList<ItemModel_tuan> tempList = new ArrayList<>();//临时列表
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ItemModel_tuan itemModel_tuan = new ItemModel_tuan();
                        itemModel_tuan.setId(obj.getString("id"));
                        // Post text is stored encoded; utf8ToString decodes it for display.
                        itemModel_tuan.setContent(FileUtils.utf8ToString(obj.getString("content")));
                        itemModel_tuan.setiTime(obj.getString("iTime"));
                        itemModel_tuan.setCommentNum(obj.getInt("commentNum"));
                        itemModel_tuan.setGoodNum(obj.getInt("goodNum"));
                        itemModel_tuan.setUserName(obj.getString("userName"));
                        itemModel_tuan.setUserImg(obj.getString("userImg"));
                        itemModel_tuan.setIsGood(obj.getInt("isGood"));
                        itemModel_tuan.setIsCanDelete(obj.getInt("isCanDelete"));
                        tempList.add(itemModel_tuan);
                    }
                    if (tuanEmptyView.isShown()){
                        tuanEmptyView.setVisibility(View.GONE);
                    }
                    refresh_tuan_DataList(tempList);
                    break;
                case 1:
                    // Empty feed: a total of 0 stops load-more, and the header's empty view is
                    // shown before the list ends its refresh.
                    recordTotal=0;
                    tuanEmptyView.setVisibility(View.VISIBLE);
                    emptyListRefreshComplete(mRecyclerView, mLRecyclerViewAdapter);
                    break;
                case 2:
                    MyToast.showCenterShort(getContext(),"服务器错误，请等会再试！");
                    listPageFailed(get_tuan);
                    break;
                case 3:
                    MyToast.showCenterShort(getContext(),"服务器验证签名失败！");
                    listPageFailed(get_tuan);
                    break;
                case 4:
                    show_login();
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
            // A malformed body is treated as a failed page: a toast through -2003 and the page
            // stepped back.
            listPageFailed(get_tuan);
        }
    }

    /**
     * Handles a new post: on flag "1" it closes the post dialog, builds a row from the echoed id,
     * content and time plus the user's name and icon from MyData, and puts it at the top of the
     * feed. Counts and like state are not set here, so they keep whatever a new ItemModel_tuan
     * starts with. "-1" and "-100" show toasts and "-198" opens login.
     */
    private void parse_insert_tuan(Message msg) {
        int flag = -1;
        String json = msg.obj.toString();
            try {
                JSONObject jsonObject = new JSONObject(json);
                String str = jsonObject.getString("flag");
                switch (str) {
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
                    default:
                }
                switch (flag) {
                    case 0:
                        if(inputDialog.isShowing()){
                            inputDialog.dismiss();
                        }
                        ItemModel_tuan itemModel_tuan = new ItemModel_tuan();
                        itemModel_tuan.setContent(jsonObject.getString("content"));
                        itemModel_tuan.setId(jsonObject.getString("id"));
                        itemModel_tuan.setiTime(jsonObject.getString("iTime"));
                        itemModel_tuan.setUserName(MyData.getUserName());
                        itemModel_tuan.setUserImg(MyData.getUserIcon());
                        mDataAdapter.getDataList().add(0, itemModel_tuan);
                        mDataAdapter.notifyItemInserted(0);
                        mDataAdapter.notifyDataSetChanged();
                        // Scrolled to the top so the new post is in view.
                        mRecyclerView.scrollToPosition(0);
                        if (tuanEmptyView.isShown()){
                            tuanEmptyView.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        MyToast.showCenterShort(getContext(),"服务器错误，请等会再试！");
                        break;
                    case 2:
                        MyToast.showCenterShort(getContext(),"服务器验证签名失败！");
                        break;
                    case 3:
                        show_login();
                        break;
                    default:
                }
            } catch (JSONException e) {
                e.printStackTrace();
                myHandler.sendEmptyMessage(-2003);
            }
    }

    /**
     * Opens LoginNoPasswordActivity as the start of a new task; FLAG_ACTIVITY_CLEAR_TASK removes
     * the activities of the current task, so Back does not return to this screen.
     */
    private void show_login(){
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this.getContext(), LoginNoPasswordActivity.class);
        startActivity(intent);
    }
}
