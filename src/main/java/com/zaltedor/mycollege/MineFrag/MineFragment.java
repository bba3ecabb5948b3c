package com.zaltedor.mycollege.MineFrag;

import MyTools.FileUtils;
import MyTools.MyIDUtils;
import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.ObjectIsNullUtils;
import MyTools.RSAUtils;
import MyTools.SignUtils;
import MyTools.UserUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zaltedor.mycollege.AgreementActivity;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MineFrag.MyCollectCollege.CollectCollegeActivity;
import com.zaltedor.mycollege.MineFrag.MySystem.MyAboutActivity;
import com.zaltedor.mycollege.MineFrag.MySystem.ToShareActivity;
import com.zaltedor.mycollege.MineFrag.Myquestion.MyQuestionActivity;
import com.zaltedor.mycollege.MineFrag.Myquestion.myFocus.MyFocusActivity;
import com.zaltedor.mycollege.MineFrag.Myquestion.myReply.MyReplyActivity;
import com.zaltedor.mycollege.MineFrag.UserInformation.UserInfoActivity;
import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhiyuanFragment.CaseListDetail;
import com.zaltedor.mycollege.ZhiyuanFragment.MajorInCase;
import com.zaltedor.mycollege.eventbus.message.MyEventBus;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lrvUtils.AppToast;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

public class MineFragment extends Fragment {
    /**
     * Each API_ path is paired with a WHAT_ code: the path goes to MyNetUtils along with the code
     * and myHandler, and MyHandler's switch picks the parser by that code when the reply arrives.
     * A new pair needs a code that no other case of that switch already uses, including the
     * feedback codes and the negative error codes.
     */
    private static final String API_GET_USER_REGISTER_STATUS = "get_register_status.php";
    /**
     * The register-status reply decides, in parseGetRegisterStatus, whether the common-user or the
     * VIP dialog opens.
     */
    private static final int WHAT_GET_USER_REGISTER_STATUS = 6001;
    private static final String API_SET_STUDENT_TYPE = "set_student_type.php";
    private static final int WHAT_SET_STUDENT_TYPE = 5002;
    private static final String API_AGREEMENT = "agreement.php";
    private static final int WHAT_GET_AGREEMENT = 6002;
    private static final String API_GET_PREFERENTIAL_APPLY_LIST = "get_preferential_apply_list.php";
    private static final int WHAT_GET_PREFERENTIAL_APPLY_LIST = 8001;
    private static final String API_INSERT_STUDENT_INFO = "insert_student_info.php";
    private static final int WHAT_INSERT_STUDENT_INFO = 8002;
    private static final String API_GET_STUDENT_BASE_INFO = "get_student_info.php";
    private static final int WHAT_GET_STUDENT_BASE_INFO = 8003;
    private static final String API_UPDATE_STUDENT_INFO = "update_student_info.php";
    private static final int WHAT_UPDATE_STUDENT_INFO = 8004;
    private static final String API_GET_STUDENT_HEALTH_INFO = "get_student_health_info.php";
    private static final int WHAT_GET_STUDENT_HEALTH_INFO = 8005;
    private static final String API_INSERT_STUDENT_HEALTH_INFO = "insert_student_health_info.php";
    private static final int WHAT_INSERT_STUDENT_HEALTH_INFO = 8006;
    private static final String API_UPDATE_STUDENT_HEALTH_INFO = "update_student_health_info.php";
    private static final int WHAT_UPDATE_STUDENT_HEALTH_INFO = 8007;
    private static final String API_GET_VIP_CASE_LIST = "get_vip_case_list.php";
    private static final int WHAT_GET_VIP_CASE_LIST = 8008;
    private static final String API_GET_VIP_CASE_LIST_DETAIL = "get_vip_case_list_detail.php";
    /**
     * Its request also carries an auxiliary "position" entry, which parseGetVipCaseListDetail
     * reads back from the reply to mark that row of the case list as read.
     */
    private static final int WHAT_GET_VIP_CASE_LIST_DETAIL = 8010;
    private static final String API_GET_STUDENT_SCORE_RANKING_INFO = "get_student_score_ranking.php";
    private static final int WHAT_GET_STUDENT_SCORE_RANKING_INFO = 8011;
    private static final String API_UPDATE_STUDENT_SCORE_RANKING = "update_student_score_ranking.php";
    /**
     * Shares parseUpdateStudentScoreRanking with the insert code below; that parser looks at
     * msg.what to decide which of the two score dialogs to close.
     */
    private static final int WHAT_UPDATE_STUDENT_SCORE_RANKING = 8012;
    private static final String API_INSERT_STUDENT_SCORE_RANKING = "insert_student_score_rankin.php";
    /**
     * Routed in MyHandler to the same parser as WHAT_UPDATE_STUDENT_SCORE_RANKING; the case labels
     * are stacked, so both codes reach one method.
     */
    private static final int WHAT_INSERT_STUDENT_SCORE_RANKING = 8013;
    //获取个人信息定位常量
    private static final int user_info_return = 700;
    private static final int aliPay_return = 1005;
    private static final int weChat_return = 1004;
    /**
     * Request code for PaymentActivity; on RESULT_OK onActivityResult closes both user dialogs and
     * asks for the register status again so the new type is shown.
     */
    private static final int pay_return = 1006;
    /**
     * Used twice: as msg.what for a feedback page's JSON, and as msg.arg1 on the -1000/-1001
     * failure messages so the handler knows it was the feedback list whose page failed.
     */
    private static final int get_feedback = 3000;
    /**
     * Message code for the result of insert_feedback; its JSON already holds the sent id, content
     * and iTime merged in, so parse_insert_feedback can add the row without a refetch.
     */
    private static final int insert_feedback = 3002;
    /**
     * Sent by insert_feedback when SignUtils.isSignSuccess rejects the reply body; the handler
     * only shows a toast for it.
     */
    private static final int isSignFail = 3001;
    /**
     * Like get_feedback but for the reply list: msg.what on success, msg.arg1 on the -1000/-1001
     * failures.
     */
    private static final int get_feedBack_reply = 4001;
    /**
     * Sent as pageSize for both feedback lists and also passed to every refreshComplete call of
     * those lists.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Number of the last feedback page asked for; requestData raises it before each request, so
     * the first request after a reset asks for page 1. Every failure path lowers it again so the
     * next load asks for the same page. Being static, it is shared by all instances of this
     * fragment and outlives the view, so the refresh listener resets it to 0.
     */
    private static int currentPage = 0;
    /**
     * Rows of feedback loaded so far, compared with recordTotal in onLoadMore. Example:
     * recordTotal 45 with pages of 20: after two pages the counter is 40 < 45, so page 3 is
     * requested; after it the counter is 45, not below 45, so setNoMore(true) is called instead.
     */
    private static int mCurrentCounter = 0;
    /**
     * Total feedback rows the server reports with flag "1"; flags "0" and "-1" set it to 0, which
     * stops further load-more requests until it is set again.
     */
    private static int recordTotal = 0;
    /**
     * Root view inflated in onCreateView; later code looks up the student-type label and the VIP
     * row through it, so those lookups need the view created.
     */
    private View view;
    private TextView tv_uName;
    private CircleImageView iv_uIcon;
    /**
     * Captured in onCreateView and used when a QBadgeView is built for the VIP row.
     */
    private Context context;
    /**
     * Shared by the row click listeners; each click replaces it with a new Intent before starting
     * its activity.
     */
    private Intent intent;
    private View layout;
    /**
     * Kept in a field so showNoticeDialog can close the case list when the server has no cases for
     * the user.
     */
    private Dialog vipCaseListDialog;
    private LRecyclerView vipRecyclerView;
    /**
     * parseGetVipCaseList and parseGetVipCaseListDetail write into this adapter, so showCaseList
     * must have created it before those replies are handled.
     */
    private VipCaseAdapter vipCaseAdapter;
    private LRecyclerViewAdapter vipRecyclerViewAdapter;
    /**
     * Full-screen dialog for one case; its list is filled by parseGetVipCaseListDetail through
     * vipDetailAdapter.
     */
    private Dialog vipCaseDetailDialog;
    private VipDetailAdapter vipDetailAdapter;
    private LRecyclerView vipDetailView;
    private LRecyclerViewAdapter vipDetailViewAdapter;
    private TextView studentType;
    /**
     * The feedback text box; verify_feedBack_input reads it on the main thread, insert_feedback
     * reads it again on its worker thread, and parse_insert_feedback clears it after a successful
     * insert.
     */
    private EditText input;
    private View feedBackDialogRoot;
    /**
     * The feedback dialog; every call of show_feedbackDialog builds a new one and stores it here.
     */
    private Dialog feedBackDialog = null;
    /**
     * Created in onCreateView with the no-argument Handler constructor, so it is tied to the main
     * thread's looper; the worker threads and MyNetUtils post results to it, which moves parsing
     * and all view updates back onto the main thread.
     */
    private MyHandler myHandler = null;
    private LRecyclerView mRecyclerView = null;
    /**
     * Feedback rows; the refresh listener clears it, refreshFeedBackList appends pages, and
     * parse_insert_feedback puts a new row at index 0.
     */
    private MyFeedBackDataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /** The feedback footer's retry: set again after a failed page, so a tap asks for that page. */
    private OnNetWorkErrorListener netWorkErrorListener;
    private Dialog contentDialog;
    private View contentDialogRoot;
    private LRecyclerView dRecyclerView;
    private MyFeedBackReplyDataAdapter dDataAdapter;
    private LRecyclerViewAdapter dLRecyclerViewAdapter;
    /**
     * Paging state of the reply list, kept per instance unlike the static feedback counters; the
     * reply dialog's refresh listener sets r_currPage and r_currCount back to 0, while
     * replay_recordTotal is set from each reply page.
     */
    private int replay_recordTotal = 0;
    /**
     * Last reply page asked for; raised before each request and lowered again when that request or
     * its parse fails, so the next load repeats it.
     */
    private int r_currPage = 0;
    /**
     * Reply rows loaded so far; onLoadMore asks for another page only while this is below
     * replay_recordTotal.
     */
    private int r_currCount = 0;
    private Dialog agreementDialog;
    private View agreementDialogRoot;
    /**
     * Badge on the VIP row; setVipBadge and onMyEventBus create it once and reuse it afterwards,
     * and parseGetVipCaseListDetail hides it after a case is opened.
     */
    private QBadgeView vBadge = null;
    /**
     * Dialog for register type "0"; closed on EventBus what "100" and after a successful payment.
     */
    private Dialog commonUserDialog;
    private View commonUserDialogRoot;
    /**
     * Dialog for register types "1" to "4"; closed after a successful payment so the next status
     * reply can open a fresh one.
     */
    private Dialog vipUserDialog;
    private View vipUserDialogRoot;
    /**
     * Set from the register-status data only when its "apply" value is "1"; the upgrade button's
     * click reads it, and in other cases it keeps whatever value an earlier dialog left.
     */
    private String approveResult = null;
    /**
     * Kept so parseInsertStudentInfo can close the input form after a successful insert.
     */
    private Dialog baseInfoInputDialog;
    /**
     * Kept so parseUpdateStudentInfo can close the edit form after a successful update.
     */
    private Dialog baseInfoEditDialog;
    /**
     * Health toggles filled from the server by showStudentHealthInfoEditDialog: six entries here,
     * five in majorList and nine in rmList, one for each of the keys s1-s6, m1-m5 and rm1-rm9.
     */
    private final ArrayList<HealthInfo> schoolList = new ArrayList<>();
    private final ArrayList<HealthInfo> majorList = new ArrayList<>();
    private final ArrayList<HealthInfo> rmList = new ArrayList<>();
    /**
     * Record id from get_student_info's data, sent back as "id" with the update so the server
     * knows which row to change.
     */
    private String baseInfoId;
    private Dialog healthInfoInputDialog;
    /**
     * Health record id from the health reply's data, sent back as "id" with the health update.
     */
    private String healthInfoId;
    private Dialog healthInfoEditDialog;
    /**
     * The three health adapters are created by showMajor, showSchool and showRefuseMajor; both
     * submit handlers read them by index 0-4, 0-5 and 0-8, so their lists must keep five, six and
     * nine entries.
     */
    private HealthInfoAdapter mHealthInfoAdapter;
    private HealthInfoAdapter sHealthInfoAdapter;
    private HealthInfoAdapter rmHealthInfoAdapter;
    /**
     * Input and edit score dialogs are held separately so parseUpdateStudentScoreRanking can close
     * the one whose request just succeeded.
     */
    private Dialog studentScoreRankingInputDialog;
    private Dialog studentScoreRankingEditDialog;
    /**
     * Case rows from the last case-list reply; cleared and rebuilt on each flag "1" reply and
     * handed to vipCaseAdapter in showCaseList.
     */
    private final ArrayList<VipCase> vipCases = new ArrayList<>();
    /**
     * Detail rows of the last opened case; cleared and rebuilt on each flag "1" detail reply.
     */
    private final ArrayList<CaseListDetail> vipCaseDetial = new ArrayList<>();
    private LRecyclerView applyLRecyclerView;
    private LRecyclerViewAdapter applyLRecyclerViewAdapter;
    private PreferentialApplyAdapter preferentialApplyAdapter;
    /**
     * Close button of the most recent application-list dialog.
     */
    private ImageView imageView;

    /**
     * Builds the page in a fixed order: inflate the view, create myHandler, keep the context, bind
     * the name and icon views in init, register on EventBus, fill name and icon, then check the
     * stored student type, which may open the type picker at once. Only after that are the row
     * listeners attached. init must run before readLocalUserInfo, and myHandler must exist before
     * getStudentType can lead to a request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        myHandler = new MyHandler();
        context = this.getContext();
        init();
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        readLocalUserInfo();
        // If no valid student type is stored yet, this opens the type picker as soon as the page
        // is built.
        getStudentType();
        layout = view.findViewById(R.id.l_userInfo);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity().getApplicationContext(), UserInfoActivity.class);
                // Started for a result with user_info_return so that a RESULT_OK from the
                // user-info screen makes onActivityResult reload the name and icon.
                startActivityForResult(intent, user_info_return);
            }
        });
        View type = view.findViewById(R.id.myType);
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStudentTypeDialog();
            }
        });
        //获取注册状态，从而判断用户是vip还是普通用户
        view.findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register row only asks for the status; which dialog opens is decided when
                // the reply reaches parseGetRegisterStatus.
                getRegisterStatus();
            }
        });
        //学考基础信息填写
        view.findViewById(R.id.studentInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Access gate shared with the VIP row: type "0" gets the upgrade prompt, types "1"
                // to "4" get the student-info dialog, and any other value does nothing. The type
                // is whatever parseGetRegisterStatus last stored in MyData.
                String registerType = MyData.getUserRegisterType();
                switch (registerType) {
                    case "0":
                        showRightDialog();
                        break;
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                        showStudentInfoDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        //我的问题
        view.findViewById(R.id.myQuestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity().getApplicationContext(), MyQuestionActivity.class);
                startActivity(intent);
            }
        });
        //我的回复
        view.findViewById(R.id.myReply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity().getApplicationContext(), MyReplyActivity.class);
                startActivity(intent);
            }
        });
        //我的关注
        view.findViewById(R.id.myFocus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity().getApplicationContext(), MyFocusActivity.class);
                startActivity(intent);
            }
        });
        //我的收藏，收藏的院校
        view.findViewById(R.id.focusCollege).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), CollectCollegeActivity.class);
                startActivity(intent);
            }
        });
        //志愿清单
        View vip = view.findViewById(R.id.vip);
        // Shows the badge at creation when MyData already says a case is waiting; a later case
        // pushed over EventBus is handled by onMyEventBus.
        setVipBadge(vip);
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the student-info row, but types "1" to "4" open the list of pushed
                // cases.
                String registerType = MyData.getUserRegisterType();
                switch (registerType) {
                    case "0":
                        showRightDialog();
                        break;
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                        showVipCaseList();
                        break;
                    default:
                        break;
                }
            }
        });
        //考生反馈
        view.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_feedbackDialog();
            }
        });
        //关于
        view.findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), MyAboutActivity.class);
                startActivity(intent);
            }
        });
        //告诉同学
        view.findViewById(R.id.toShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getContext(), ToShareActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Syncs the badge with MyData.isHaveVipCase: when true it builds the badge once or rebinds the
     * existing one to the given row, showing the number 1 at the top end with an offset of 10 by 5
     * (the true flag makes them dp); when false it hides an existing badge without animation. The
     * cast is needed because the QBadgeView builder chain returns the Badge interface.
     */
    private void setVipBadge(View vip) {
        if (MyData.isHaveVipCase()) {
            if (vBadge == null) {
                vBadge = (QBadgeView) new QBadgeView(context).bindTarget(vip)
                        .setBadgeNumber(1)
                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setGravityOffset(10, 5, true);
            } else {
                vBadge.bindTarget(vip).setBadgeNumber(1)
                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setGravityOffset(10, 5, true);
            }
        } else {
            if (vBadge != null) {
                vBadge.hide(false);
            }
        }
    }

    /**
     * 非vip客户提示
     */
    private void showRightDialog() {
        // Upgrade prompt for register type "0": a centered dialog 95% of the screen wide and 35%
        // high. Example: on a 1080 by 1920 display the cast results are 1026 by 672 pixels.
        View dialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_right, null);
        Dialog dialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        lp.width = (int) (outMetrics.widthPixels * 0.95);
        lp.height = (int) (outMetrics.heightPixels * 0.35);
        window.setAttributes(lp);
        dialog.setContentView(dialogRoot);
        dialog.show();
        ImageView iv_close = dialogRoot.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button button = dialogRoot.findViewById(R.id.submit);
        // Both callers open this prompt only for type "0", so for them the button label is always
        // replaced; other types keep the layout's own text.
        String registerType = MyData.getUserRegisterType();
        switch (registerType) {
            case "0":
                button.setText("升级为VIP");
                break;
            default:
                break;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the stored student type picks the payment register
                // type: the two non-art labels send "1", the two art labels send "2", and any
                // other value closes the prompt without opening a payment.
                dialog.dismiss();
                String studentType = MyData.getStudentType();
                switch (studentType) {
                    case "文史类":
                    case "理工类":
                        toPayActivity("1");
                        break;
                    case "艺术类文科":
                    case "艺术类理科":
                        toPayActivity("2");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens PaymentActivity with the chosen register type as the "registerType" extra; the
     * pay_return request code makes a successful payment refresh the register status.
     */
    private void toPayActivity(String registerType) {
        Intent intent = new Intent(getContext(), PaymentActivity.class);
        intent.putExtra("registerType", registerType);
        startActivityForResult(intent, pay_return);
    }

    /**
     * Bottom sheet as wide as the screen and 80% as high, e.g. 1536 pixels on a 1920-pixel
     * display. The request for the case list is sent before showCaseList builds the adapter, which
     * works because the reply is handled later on the main thread through myHandler, after this
     * method has returned.
     */
    private void showVipCaseList() {
        View vipCaseRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_case, null);
        vipCaseListDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = vipCaseListDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        lp.height = (int) (outMetrics.heightPixels * 0.8);
        window.setAttributes(lp);
        vipCaseListDialog.setContentView(vipCaseRoot);
        vipCaseListDialog.show();
        ImageView ib_goBack = vipCaseListDialog.findViewById(R.id.iv_close);
        ib_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipCaseListDialog.dismiss();
            }
        });
        getVipCaseList();
        showCaseList(vipCaseListDialog);
    }

    /**
     * Binds the case list to vipCases through a new adapter, with pull-to-refresh and load-more
     * off since the whole list comes in one reply. A tap passes the row's case id, name and
     * position on, so the detail reply can later mark that row as read.
     */
    private void showCaseList(Dialog dialog) {
        vipRecyclerView = dialog.findViewById(R.id.lrv_vipCaseList);
        DividerDecoration divider = new DividerDecoration.Builder(requireContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        vipRecyclerView.addItemDecoration(divider);
        vipRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        vipCaseAdapter = new VipCaseAdapter(requireContext());
        vipCaseAdapter.setDataList(vipCases);
        vipRecyclerViewAdapter = new LRecyclerViewAdapter(vipCaseAdapter);
        vipRecyclerView.setAdapter(vipRecyclerViewAdapter);
        vipRecyclerView.setRefreshProgressStyle(23);
        vipRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        vipRecyclerView.setLoadingMoreProgressStyle(22);
        vipRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        vipRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        vipRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        vipRecyclerView.setPullRefreshEnabled(false);
        vipRecyclerView.setLoadMoreEnabled(false);
        vipRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions come from vipCaseAdapter's own list, which refreshVipCaseList keeps in
                // the same order as the last reply.
                String caseId = vipCaseAdapter.getDataList().get(position).getCaseId();
                String caseName = vipCaseAdapter.getDataList().get(position).getCaseName();
                showVipCaseDetail(caseId, caseName, position);
            }
        });
        vipRecyclerView.refresh();
    }

    /**
     * Opens a full-screen detail dialog titled with the case name and asks the server for the
     * case's rows; position is carried along for marking the case read.
     */
    private void showVipCaseDetail(String caseId, String caseName, final int position) {
        View vipCaseDetailRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_case_list, null);
        vipCaseDetailDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = vipCaseDetailDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        vipCaseDetailDialog.setContentView(vipCaseDetailRoot);
        vipCaseDetailDialog.show();
        TextView tv_title = vipCaseDetailDialog.findViewById(R.id.tv_title);
        tv_title.setText(caseName);
        ImageButton ib_goBack = vipCaseDetailDialog.findViewById(R.id.ib_close);
        ib_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipCaseDetailDialog.dismiss();
            }
        });

        // Sent before showDetailList creates vipDetailAdapter; the detail reply is parsed later on
        // the main thread, by which point the adapter exists.
        getVipCaseDitail(caseId, position);
        showDetailList(vipCaseDetailDialog);
    }

    /**
     * Binds the detail list to vipCaseDetial through a new adapter with refresh and load-more off;
     * parseGetVipCaseListDetail later replaces its rows.
     */
    private void showDetailList(Dialog dialog) {
        vipDetailView = dialog.findViewById(R.id.lrv_detail);
        DividerDecoration divider = new DividerDecoration.Builder(requireContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        vipDetailView.addItemDecoration(divider);
        vipDetailView.setLayoutManager(new LinearLayoutManager(requireContext()));
        vipDetailAdapter = new VipDetailAdapter(requireContext());
        vipDetailAdapter.setDataList(vipCaseDetial);
        vipDetailViewAdapter = new LRecyclerViewAdapter(vipDetailAdapter);
        vipDetailView.setAdapter(vipDetailViewAdapter);
        vipDetailView.setPullRefreshEnabled(false);
        vipDetailView.setLoadMoreEnabled(false);
        vipDetailView.refresh();
    }

    /**
     * Sends the case id as the request body and the row position in a separate auxiliary map; the
     * detail parser reads "position" back from the reply JSON, so this is how the tapped row index
     * comes back with the data.
     */
    private void getVipCaseDitail(String caseId, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("caseId", caseId);
        HashMap<String, String> auxiliaryMap = new HashMap<>();
        auxiliaryMap.put("position", Integer.toString(position));
        MyNetUtils.requestDataAndInsertData(API_GET_VIP_CASE_LIST_DETAIL, map, WHAT_GET_VIP_CASE_LIST_DETAIL, myHandler, auxiliaryMap);
    }

    /**
     * 获取当前用户的志愿清单
     */
    private void getVipCaseList() {
        // Asks for the current user's case list, keyed by the user id read from local storage;
        // parseGetVipCaseList handles the reply.
        HashMap<String, String> map = new HashMap<>();
        String userId = UserUtils.read_user_id_from_local(requireContext());
        map.put("userId", userId);
        MyNetUtils.requestDataByPost(API_GET_VIP_CASE_LIST, map, WHAT_GET_VIP_CASE_LIST, myHandler);
    }

    /**
     * 考生信息对话框
     */
    private void showStudentInfoDialog() {
        // Full-screen menu with three rows; each row only asks the server for its record, and the
        // reply decides whether the prefilled edit form (flag "1") or an empty input form (flag
        // "0") opens.
        View studentInfoRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_student_info, null);
        final Dialog dialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        window.setAttributes(lp);
        dialog.setContentView(studentInfoRoot);
        dialog.show();
        ImageView iv_close = dialog.findViewById(R.id.iv_goBack);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //基础信息
        View l_baseInfo = dialog.findViewById(R.id.l_baseInfo);
        l_baseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStudentBaseInfo();
            }
        });
        //体检结论
        View l_health = dialog.findViewById(R.id.l_health);
        l_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStudentHealthInfo();
            }
        });
        //成绩排名
        View scoreRanking = dialog.findViewById(R.id.l_score_ranking);
        scoreRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStudentScoreRankingInfo();
            }
        });
    }

    /**
     * Fetches score and ranking for the stored user id; parseGetStudentScoreRanking opens the edit
     * or input form.
     */
    private void getStudentScoreRankingInfo() {
        HashMap<String, String> map = new HashMap<>();
        String userId = UserUtils.read_user_id_from_local(requireContext());
        map.put("userId", userId);
        MyNetUtils.requestDataByPost(API_GET_STUDENT_SCORE_RANKING_INFO, map, WHAT_GET_STUDENT_SCORE_RANKING_INFO, myHandler);
    }

    /**
     * Fetches the health record for the stored user id; parseGetStudentHealthInfo opens the edit
     * or input form.
     */
    private void getStudentHealthInfo() {
        HashMap<String, String> map = new HashMap<>();
        String userId = UserUtils.read_user_id_from_local(requireContext());
        map.put("userId", userId);
        MyNetUtils.requestDataByPost(API_GET_STUDENT_HEALTH_INFO, map, WHAT_GET_STUDENT_HEALTH_INFO, myHandler);
    }

    /**
     * Fetches the base record for the stored user id; parseGetStudentBaseInfo opens the edit or
     * input form.
     */
    private void getStudentBaseInfo() {
        HashMap<String, String> map = new HashMap<>();
        String userId = UserUtils.read_user_id_from_local(requireContext());
        map.put("userId", userId);
        MyNetUtils.requestDataByPost(API_GET_STUDENT_BASE_INFO, map, WHAT_GET_STUDENT_BASE_INFO, myHandler);
    }

    /**
     * 基础信息录入对话框
     */
    private void showStudentBaseInfoInputDialog() {
        // Empty base-info form, stored in baseInfoInputDialog so parseInsertStudentInfo can close
        // it. The gender field becomes a two-choice picker, and submit posts an insert only after
        // every field passes its check.
        View baseInfoInput = LayoutInflater.from(getContext()).inflate(R.layout.dialog_base_info_input, null);
        baseInfoInputDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = baseInfoInputDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        baseInfoInputDialog.setContentView(baseInfoInput);
        baseInfoInputDialog.show();
        ImageView iv_close = baseInfoInputDialog.findViewById(R.id.iv_goBack);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseInfoInputDialog.dismiss();
            }
        });
        EditText editText = baseInfoInputDialog.findViewById(R.id.gender);
        // Turns the gender box into a picker before any input, so its text can only be one of the
        // two offered values.
        processEditTextToPopSelectItem(editText);
        Button submit = baseInfoInputDialog.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in screen order and the first empty one stops the submit with
                // a toast and focus on it. StringUtils.isEmpty tests only for null or zero length,
                // so text made of spaces passes. Focusing an empty gender field also opens the
                // gender picker through its focus listener.
                HashMap<String, String> map = new HashMap<>();
                EditText tv_name = baseInfoInputDialog.findViewById(R.id.tv_name);
                if (StringUtils.isEmpty(tv_name.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "姓名不能为空！");
                    tv_name.setFocusable(true);
                    tv_name.requestFocus();
                    return;
                }
                map.put("studentName", tv_name.getText().toString());

                EditText editText_phone = baseInfoInputDialog.findViewById(R.id.phone);
                if (StringUtils.isEmpty(editText_phone.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "联系电话不能为空！");
                    editText_phone.setFocusable(true);
                    editText_phone.requestFocus();
                    return;
                }
                map.put("phone", editText_phone.getText().toString());

                EditText gender = baseInfoInputDialog.findViewById(R.id.gender);
                if (StringUtils.isEmpty(gender.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "性别不能为空！");
                    gender.setFocusable(true);
                    gender.requestFocus();
                    return;
                }
                map.put("gender", gender.getText().toString());

                EditText vision = baseInfoInputDialog.findViewById(R.id.vision);
                if (StringUtils.isEmpty(vision.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "视力不能为空！");
                    vision.setFocusable(true);
                    vision.requestFocus();
                    return;
                }
                map.put("vision", vision.getText().toString());

                EditText height = baseInfoInputDialog.findViewById(R.id.studentHeight);
                if (StringUtils.isEmpty(height.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "身高不能为空！");
                    height.setFocusable(true);
                    height.requestFocus();
                    return;
                }
                map.put("height", height.getText().toString());

                EditText weight = baseInfoInputDialog.findViewById(R.id.studentWeight);
                if (StringUtils.isEmpty(weight.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "体重不能为空！");
                    weight.setFocusable(true);
                    weight.requestFocus();
                    return;
                }
                map.put("weight", weight.getText().toString());

                EditText areaHope = baseInfoInputDialog.findViewById(R.id.areaHope);
                if (StringUtils.isEmpty(areaHope.getText().toString())) {

                    MyToast.showCenterShort(getContext(), "大学区域意向不能为空！");
                    areaHope.setFocusable(true);
                    areaHope.requestFocus();
                    return;
                }
                map.put("areaHope", areaHope.getText().toString());

                EditText schoolHope = baseInfoInputDialog.findViewById(R.id.schoolHope);
                if (StringUtils.isEmpty(schoolHope.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "大学意向不能为空！");
                    schoolHope.setFocusable(true);
                    schoolHope.requestFocus();
                    return;
                }
                map.put("schoolHope", schoolHope.getText().toString());

                EditText major = baseInfoInputDialog.findViewById(R.id.majorHope);
                if (StringUtils.isEmpty(major.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "大学专业意向不能为空！");
                    major.setFocusable(true);
                    major.requestFocus();
                    return;
                }
                map.put("major", major.getText().toString());

                EditText hobby = baseInfoInputDialog.findViewById(R.id.hobby);
                if (StringUtils.isEmpty(hobby.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "爱好、特长不能为空！");
                    hobby.setFocusable(true);
                    hobby.requestFocus();
                    return;
                }
                map.put("hobby", hobby.getText().toString());

                // The user id and edit time are added only after all nine fields have passed, so a
                // rejected form sends nothing.
                String userId = UserUtils.read_user_id_from_local(requireContext());
                map.put("userId", userId);

                String editTime = FileUtils.getCurrentTime();
                map.put("editTime", editTime);
                // The insert reply goes to parseInsertStudentInfo, which shows a toast and closes
                // this dialog on flag "1".
                MyNetUtils.requestDataByPost(API_INSERT_STUDENT_INFO, map, WHAT_INSERT_STUDENT_INFO, myHandler);
            }
        });
    }

    /**
     * Runs on the main thread. what "100" closes the common-user dialog if it is showing. what
     * "1001" carries a message that is decrypted with the public key from MyData and parsed as
     * JSON; if it has a "vip_case" key, whatever its value, a waiting case is recorded in MyData
     * and the badge on the VIP row is shown. Invalid JSON is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEventBus(MyEventBus message) {
        String what = message.getWhat();
        if ("100".equals(what)) {
            if (commonUserDialog.isShowing()) {
                commonUserDialog.dismiss();
            }
        }
        if ("1001".equals(what)) {
            Log.e("webSocket", message.getMessage());
            String message1 = RSAUtils.rsaPublicDecrypt(message.getMessage(), MyData.getPublicKey());
            Log.e("Event bus Message", message1);
            try {
                JSONObject jsonObject = new JSONObject(message1);
                if (jsonObject.has("vip_case")) {
                    // The value of vip_case is only logged; the key's presence alone switches the
                    // badge on.
                    Log.e("Event bus Message vipCase ", Integer.toString(jsonObject.getInt("vip_case")));
                    MyData.setHaveVipCase(true);
                    View vipCase = view.findViewById(R.id.vip);
                    // A badge is created only when none exists yet. An existing vBadge, hidden
                    // since a case was opened, shows again.
                    if (vBadge == null) {
                        vBadge = (QBadgeView) new QBadgeView(context).bindTarget(vipCase)
                                .setBadgeNumber(1)
                                .setBadgeGravity(Gravity.END | Gravity.TOP)
                                .setGravityOffset(10, 5, true);
                    }
                    // Setting the number again also shows a badge that parseGetVipCaseListDetail
                    // hid earlier.
                    vBadge.setBadgeNumber(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pairs with the registration in onCreateView, so no events reach this fragment after its view
     * is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on RESULT_OK: the user-info screen reloads name and icon, and a payment closes the
     * user dialogs and fetches the register status again. Other results and request codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(" MMMMMMM result :", "执行到这里!");
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case user_info_return:
                    Log.e("user info return:", "refresh ok!");
                    readLocalUserInfo();
                    break;
                case pay_return:
                    // Both dialogs are closed before the new status is requested, since
                    // parseGetRegisterStatus opens a fresh dialog for the updated type rather than
                    // updating an open one.
                    if (commonUserDialog != null && commonUserDialog.isShowing()) {
                        commonUserDialog.dismiss();
                    }
                    if (vipUserDialog != null && vipUserDialog.isShowing()) {
                        vipUserDialog.dismiss();
                    }
                    getRegisterStatus();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses the key "user_id" rather than "userId", and sends through
     * requestDataByPostAndClientCheckSign, unlike the other MyNetUtils calls here;
     * parseGetRegisterStatus handles the reply.
     */
    private void getRegisterStatus() {
        HashMap<String, String> map = new HashMap<>();
        String userId = UserUtils.read_user_id_from_local(getContext());
        map.put("user_id", userId);
        MyNetUtils.requestDataByPostAndClientCheckSign(API_GET_USER_REGISTER_STATUS, map, WHAT_GET_USER_REGISTER_STATUS, myHandler);
    }

    /**
     * Shows the stored type with a suffix when it is one of the four labels the type picker can
     * save; any other stored value opens the picker right away.
     */
    private void getStudentType() {
        String studentType = MyData.getStudentType();
        Log.e("文理类别：", studentType);
        if ("文史类".equals(studentType) || "理工类".equals(studentType) || "艺术类文科".equals(studentType) || "艺术类理科".equals(studentType)) {
            TextView textView = view.findViewById(R.id.studentType);
            textView.setText(studentType + "考生");
        } else {
            showStudentTypeDialog();
        }
    }

    /**
     * The four items are in the same order as the labels parseUpdateStudentType maps from "0" to
     * "3", so the tapped index is sent as the type code directly.
     */
    private void showStudentTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(new String[]{"我是文史类", "我是理工类", "我是艺术类文科", "我是艺术类理科"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateStudentType(which);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the picker index as student_type. Example: tapping the third item gives which = 2,
     * sent as "2"; when the reply echoes "2", parseUpdateStudentType stores and shows the third
     * label.
     */
    private void updateStudentType(int i) {
        HashMap<String, String> map = new HashMap<>();
        String userId = UserUtils.read_user_id_from_local(getContext());
        map.put("user_id", userId);
        map.put("student_type", Integer.toString(i));
        MyNetUtils.requestDataByPost(API_SET_STUDENT_TYPE, map, WHAT_SET_STUDENT_TYPE, myHandler);
    }

    /**
     * Must run before readLocalUserInfo, which writes into these two views.
     */
    private void init() {
        // 初始化个人界面 用户头像和昵称
        tv_uName = view.findViewById(R.id.tv_uName);
        iv_uIcon = view.findViewById(R.id.iv_uIcon);
    }

    /**
     * 读取本地存储的用户信息，如果用户名和图像不为空，就加载入控件
     */
    private void readLocalUserInfo() {
        // Called at creation and after the user-info screen returns OK. The name is shown only
        // when non-empty, and the icon is decoded only when the stored Base64 text is non-null,
        // non-empty and not the literal "null"; otherwise the views keep their current content and
        // a log line is written.
        String userName = MyData.getUserName();
        String userImgBase64 = MyData.getUserIcon();
        if (!TextUtils.isEmpty(userName)) {
            tv_uName.setText(userName);
        } else {
            Log.e("username is", "empty!");
        }
        if (userImgBase64 != null && userImgBase64.length() != 0 && !userImgBase64.equals("null")) {
            Bitmap bitmap = UserUtils.base64_imgStr_to_bitmap(userImgBase64);
            iv_uIcon.setImageBitmap(bitmap);
        } else {
            Log.e("read img:", "is empty!");
        }
    }

    /**
     * Full-screen feedback dialog with a text box and a paged list of earlier feedback. Submit
     * checks the text and then posts it; pull-to-refresh clears the list and counters and asks for
     * page 1; load-more asks for the next page while fewer rows than recordTotal are loaded; the
     * footer's retry repeats the page. Each call builds new views and adapters and stores them in
     * fields.
     */
    private void show_feedbackDialog() {
        feedBackDialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_error_feedback, null);
        feedBackDialog = new Dialog(getContext(), R.style.Style_MyDialog);

        Window window = feedBackDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        feedBackDialog.setContentView(feedBackDialogRoot);
        feedBackDialog.show();
        ImageView iv_goBack = feedBackDialogRoot.findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBackDialog.dismiss();
            }
        });
        input = feedBackDialogRoot.findViewById(R.id.et_input);
        Button bt_submit = feedBackDialogRoot.findViewById(R.id.bt_submit);
        //点击submit按钮提交
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verify_feedBack_input shows its own toast and focuses the box when it rejects,
                // so a failed check returns here with nothing sent.
                if (verify_feedBack_input() == false) {
                    return;
                }
                insert_feedback();
            }
        });

        mRecyclerView = feedBackDialogRoot.findViewById(R.id.lv_feedBack);
        mDataAdapter = new MyFeedBackDataAdapter(getContext());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //添加分割线
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        mRecyclerView.addItemDecoration(divider);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        mRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A full reload: the adapter is emptied and both static counters go back to 0
                // before requestData raises the page to 1.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                currentPage = 0;
                mCurrentCounter = 0;
                requestData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Example with recordTotal 25: page 1 brings 20 rows, 20 < 25 asks for page 2,
                // which brings 5; then 25 is not below 25, so the footer shows no more data.
                if (mCurrentCounter < recordTotal) {
                    requestData();
                } else {
                    mRecyclerView.setNoMore(true);
                }

            }
        });

        // Stored in netWorkErrorListener so the failure paths can install the same retry again
        // after a page fails.
        mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener = new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                requestData();

            }
        });

        // The refresh listener above is the only place in this method that asks for page 1, so
        // this call is what starts the first load.
        mRecyclerView.refresh();
        mDataAdapter.buttonSetOnclick(new MyFeedBackDataAdapter.OnButtonClickListen() {
            @Override
            public void onclick(View view, int position) {
                // A row's button opens its replies only when the server reported a reply count
                // above 0; otherwise it only shows a toast.
                String feedbackId = mDataAdapter.getDataList().get(position).getId();
                int replayNum = mDataAdapter.getDataList().get(position).getReplayNum();
                String feedbackContent = mDataAdapter.getDataList().get(position).getFeedBackContent();
                if (replayNum > 0) {
                    showContentDialog(feedbackId, feedbackContent);
                } else {
                    MyToast.showCenterShort(getContext(), "没有回复！");
                }
            }
        });
    }

    /**
     * Full-screen reply list for one feedback entry, with its own pull-to-refresh and load-more
     * working on the instance reply counters. feedbackId is captured by both listeners, so every
     * page request of this dialog is for that entry.
     */
    private void showContentDialog(final String feedbackId, String feedbackContent) {
        contentDialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.feedback_reply_dialog, null);
        contentDialog = new Dialog(getContext(), R.style.Style_MyDialog);

        Window window = contentDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        // Multiplying by 1 keeps the full display size, e.g. 1080 by 1920 pixels stays 1080 by
        // 1920.
        lp.width = (int) (1 * outMetrics.widthPixels);
        lp.height = (int) (1 * outMetrics.heightPixels);

        window.setAttributes(lp);
        contentDialog.setContentView(contentDialogRoot);
        contentDialog.show();
        ImageView iv_goBack = contentDialogRoot.findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentDialog.dismiss();
            }
        });

        dRecyclerView = contentDialogRoot.findViewById(R.id.lv_feedBack_reply);
        dDataAdapter = new MyFeedBackReplyDataAdapter(getContext());
        dLRecyclerViewAdapter = new LRecyclerViewAdapter(dDataAdapter);
        dRecyclerView.setAdapter(dLRecyclerViewAdapter);
        //添加分割线
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        dRecyclerView.addItemDecoration(divider);
        //设置布局管理器
        dRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置下拉刷新样式
        dRecyclerView.setRefreshProgressStyle(23);
        //设置下拉刷新图标
        dRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置上拉加载样式
        dRecyclerView.setLoadingMoreProgressStyle(22);

        dRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        dRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        dRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        dRecyclerView.setPullRefreshEnabled(true);
        dRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset for a full reload: rows cleared and both reply counters set to 0 before
                // the page is raised to 1.
                dDataAdapter.clear();
                dLRecyclerViewAdapter.notifyDataSetChanged();
                Log.e("开始请求数据前的数组长度：", Integer.toString(mDataAdapter.getDataList().size()));
                r_currPage = 0;
                r_currCount = 0;
                requestData_feedBackReply(feedbackId);
            }
        });

        dRecyclerView.setLoadMoreEnabled(true);
        dRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Same rule as the feedback list: another page only while loaded replies are fewer
                // than replay_recordTotal.
                if (r_currCount < replay_recordTotal) {
                    requestData_feedBackReply(feedbackId);
                } else {
                    dRecyclerView.setNoMore(true);
                }
            }
        });
        dRecyclerView.refresh();
    }

    /**
     * Raises r_currPage before asking, so after a reset the first request is for page 1; failure
     * paths lower it again.
     */
    private void requestData_feedBackReply(String feedbackId) {
        r_currPage = r_currPage + 1;
        getDatFromServer(feedbackId, r_currPage, PAGE_SIZE);
    }

    //请求后台留言回复信息
    private void getDatFromServer(final String feedbackId, final int page, final int pageSize) {
        // The blocking call.execute needs this worker thread. The map of id, page and pageSize is
        // signed with MyData's secret key, each entry of the returned map becomes a form field,
        // and the form is posted to the base URL plus the path. A 2xx body goes to the handler as
        // get_feedBack_reply; a non-2xx status sends -1000 and an IOException sends -1001, each
        // with arg1 set to get_feedBack_reply so the handler rolls back this list's page.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String API_PATH = "get_feedback_reply.php";
                String urlStr = MyData.getUrlStr();
                String getUrl = urlStr + API_PATH;
                Log.e("get_feedback_reply api", getUrl);
                HashMap<String, String> map = new HashMap<>();
                map.put("id", feedbackId);
                map.put("page", Integer.toString(page));
                map.put("pageSize", Integer.toString(pageSize));
                // Every entry of the map SignUtils returns is sent, so whatever it adds beside the
                // three parameters goes along too.
                Map<String, String> stringStringMap = SignUtils.return_map_by_sign(map, MyData.getSecretKey());
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                Set<String> strings = stringStringMap.keySet();
                for (String s : strings) {
                    builder.add(s, stringStringMap.get(s));
                }
                FormBody formBody = builder.build();
                Request.Builder builder1 = new Request.Builder();
                builder1.url(getUrl);
                builder1.post(formBody);
                Request request = builder1.build();
                Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    boolean successful = response.isSuccessful();
                    if (successful) {
                        ResponseBody body = response.body();
                        String feedBackReplyJson = body.string();
                        Log.e("feedback reply返回的json：", feedBackReplyJson);
                        Message msg = myHandler.obtainMessage();
                        msg.what = get_feedBack_reply;
                        msg.obj = feedBackReplyJson;
                        myHandler.sendMessage(msg);
                    } else {
                        myHandler.obtainMessage(-1000, get_feedBack_reply, 0).sendToTarget();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.obtainMessage(-1001, get_feedBack_reply, 0).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Same reset as the feedback list's refresh listener: empty the adapter, zero both static
     * counters, then ask for page 1.
     */
    private void firstLoadData() {
        mDataAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();
        mCurrentCounter = 0;
        currentPage = 0;
        requestData();
    }

    /**
     * Raises the shared static page before the request, e.g. from 2 to 3 on a load-more; a failed
     * page lowers it back to 2 so the retry asks for 3 again.
     */
    private void requestData() {
        currentPage = currentPage + 1;
        getListData(currentPage, PAGE_SIZE);
    }

    /**
     * Worker-thread twin of getDatFromServer for the feedback list: uid, page and pageSize are
     * signed and posted, a 2xx body goes to the handler as get_feedback, and failures send -1000
     * or -1001 with arg1 get_feedback so the handler rolls back currentPage. The page is passed in
     * as a parameter, so this request keeps the number it started with even if the static field
     * changes meanwhile.
     */
    private void getListData(final int currentPage, final int pageSize) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String API_PATH = "get_feedback.php";
                String urlStr = MyData.getUrlStr();
                String getUrl = urlStr + API_PATH;
                Log.e("get_feedback API:", getUrl);
                HashMap<String, String> map = new HashMap<>();
                String uid = UserUtils.read_user_id_from_local(getContext());
                map.put("uid", uid);
                map.put("page", Integer.toString(currentPage));
                map.put("pageSize", Integer.toString(pageSize));
                Map<String, String> stringStringMap = SignUtils.return_map_by_sign(map, MyData.getSecretKey());
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                Set<String> strings = stringStringMap.keySet();
                for (String s : strings) {
                    builder.add(s, stringStringMap.get(s));
                }
                FormBody formBody = builder.build();
                Request.Builder builder1 = new Request.Builder();
                builder1.url(getUrl);
                builder1.post(formBody);
                Request request = builder1.build();
                Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    boolean successful = response.isSuccessful();
                    if (successful) {
                        ResponseBody body = response.body();
                        String json = body.string();
                        Log.e("get feedback json：", json);
                        Message msg = myHandler.obtainMessage();
                        msg.what = get_feedback;
                        msg.obj = json;
                        myHandler.sendMessage(msg);
                    } else {
                        myHandler.obtainMessage(-1000, get_feedback, 0).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.obtainMessage(-1001, get_feedback, 0).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Accepts 1 to 250 characters inclusive; a 251-character text is rejected with a toast and the
     * box gets focus. The length is checked before trimming, while insert_feedback sends the
     * trimmed text.
     */
    private Boolean verify_feedBack_input() {
        String content = input.getText().toString();
        if (content.length() < 1 || content.length() > 250) {
            input.setFocusable(true);
            input.requestFocus();
            AppToast.makeToastCenter(getContext(), "内容不能为空或超过250字！");
            return false;
        }
        return true;
    }

    //提交留言
    private void insert_feedback() {
        // Worker-thread insert of one feedback entry: a new id from MyIDUtils.randomBaseID(10),
        // the user id under "feedbackId", the trimmed text converted by FileUtils.stringToUtf8,
        // and the current time, all signed and posted. A 2xx reply must pass
        // SignUtils.isSignSuccess; then the sent id, content and iTime are merged into it and
        // handed to parse_insert_feedback. A bad signature sends isSignFail, a non-2xx status
        // -1000, a timeout -2005, a failed connection -2006, and any other IOException is only
        // logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String API_PATH = "feedback.php";
                String urlStr = MyData.getUrlStr();
                String secretKey = MyData.getSecretKey();
                String getUrl = urlStr + API_PATH;
                Log.e("URL:", getUrl);
                HashMap<String, String> map = new HashMap<>();

                String id = MyIDUtils.randomBaseID(10);
                map.put("id", id);

                String feedbackId = UserUtils.read_user_id_from_local(getContext());
                map.put("feedbackId", feedbackId);

                // Stored in its converted form; parse_insert_feedback and parse_get_feedBack turn
                // it back with FileUtils.utf8ToString before display.
                String content = FileUtils.stringToUtf8(input.getText().toString().trim());
                map.put("content", content);

                String iTime = FileUtils.getCurrentTime();
                map.put("iTime", iTime);

                Map<String, String> stringStringMap = SignUtils.return_map_by_sign(map, secretKey);
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                Set<String> strings = stringStringMap.keySet();
                for (String s : strings) {
                    builder.add(s, stringStringMap.get(s));
                }
                FormBody formBody = builder.build();
                Request.Builder builder1 = new Request.Builder();
                builder1.url(getUrl);
                builder1.post(formBody);
                Request request = builder1.build();
                Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    boolean successful = response.isSuccessful();
                    if (successful) {
                        ResponseBody body = response.body();
                        String json = body.string();
                        boolean signSuccess = SignUtils.isSignSuccess(json, secretKey);
                        if (signSuccess) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Values come from the signed map, i.e. exactly what was sent, so
                                // the new row shows the stored text without another fetch.
                                jsonObject.put("id", stringStringMap.get("id"));
                                jsonObject.put("content", stringStringMap.get("content"));
                                jsonObject.put("iTime", stringStringMap.get("iTime"));
                                String jsonStr = jsonObject.toString();
                                Message msg = myHandler.obtainMessage();
                                msg.what = insert_feedback;
                                msg.obj = jsonStr;
                                myHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            myHandler.sendEmptyMessage(isSignFail);
                        }
                    } else {
                        // Sent without arg1, so the handler's rollback checks match neither list
                        // and no paging counter changes.
                        myHandler.sendEmptyMessage(-1000);
                    }
                } catch (IOException e) {
                    if (e instanceof SocketTimeoutException) {
                        myHandler.sendEmptyMessage(-2005);
                    }
                    if (e instanceof ConnectException) {
                        myHandler.sendEmptyMessage(-2006);

                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * flag "1" sets recordTotal and appends the page's rows; "0" sets the total to 0 and ends the
     * loading state; "-1" also rolls back currentPage and reinstalls the retry; "-198" opens
     * login; any other flag changes nothing. A JSON error rolls back the page and reinstalls the
     * retry, so the same page can be asked for again.
     */
    private void parse_get_feedBack(Message msg) {
        String json = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    recordTotal = jsonObject.getInt("recordTotal");
                    ArrayList<ItemModel_feedBack> tempList = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ItemModel_feedBack model_feedBack = new ItemModel_feedBack();
                        String id = jsonObject1.getString("id");
                        model_feedBack.setId(id);
                        String feedBackContent = jsonObject1.getString("content");
                        feedBackContent = FileUtils.utf8ToString(feedBackContent);
                        model_feedBack.setFeedBackContent(feedBackContent);
                        String iTime = jsonObject1.getString("iTime");
                        model_feedBack.setiTime(iTime);
                        int replyNum = jsonObject1.getInt("replyNum");
                        model_feedBack.setReplayNum(replyNum);
                        // Index i always equals the list's current size here, so this appends rows
                        // in server order.
                        tempList.add(i, model_feedBack);
                    }
                    refreshFeedBackList(tempList);
                    break;
                case "0":
                    recordTotal = 0;
                    // Passing 0 ends the loading state with no rows for this page, in contrast to
                    // PAGE_SIZE after a loaded page.
                    mRecyclerView.refreshComplete(0);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-1":
                    // The page that failed is asked for again by the next load or by a tap on the
                    // footer's retry.
                    currentPage--;
                    recordTotal = 0;
                    mRecyclerView.refreshComplete(0);
                    mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-198":
                    show_login();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            currentPage--;
            mRecyclerView.refreshComplete(PAGE_SIZE);
            mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
        }
    }

    /**
     * Appends one page, grows mCurrentCounter by its size (the value onLoadMore compares with
     * recordTotal), and ends the loading state. Example: a last page of 5 rows after 40 makes the
     * counter 45.
     */
    private void refreshFeedBackList(ArrayList<ItemModel_feedBack> tmepArrayList) {
        Log.e("刷新前数量0：", Integer.toString(mDataAdapter.getDataList().size()));
        mDataAdapter.addAll(tmepArrayList);
        mCurrentCounter += tmepArrayList.size();
        Log.e("刷新后计数器数量1：", Integer.toString(mCurrentCounter));
        mRecyclerView.refreshComplete(PAGE_SIZE);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * flag "1" sets replay_recordTotal, appends the decoded replies and grows r_currCount; "0" and
     * "-1" only end the loading state, with "-1" also rolling back r_currPage; "-198" opens login.
     * A JSON error rolls back the page too.
     */
    private void parse_get_feedback_reply(Message msg) {
        String json = msg.obj.toString();
        Log.e("feedback replay json:", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    replay_recordTotal = jsonObject.getInt("recordTotal");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<ItemModel_feedBck_Reply> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ItemModel_feedBck_Reply feedBck_reply = new ItemModel_feedBck_Reply();
                        String iTime = jsonObject1.getString("iTime");
                        feedBck_reply.setiTime(iTime);
                        String content = jsonObject1.getString("content");
                        content = FileUtils.utf8ToString(content);
                        feedBck_reply.setContent(content);
                        list.add(feedBck_reply);
                    }
                    r_currCount += list.size();
                    // The cast holds because list was created as an ArrayList just above.
                    dDataAdapter.addAll((ArrayList<ItemModel_feedBck_Reply>) list);
                    dRecyclerView.refreshComplete(PAGE_SIZE);
                    dLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "0":
                case "-1":
                    if ("-1".equals(flag)) {
                        r_currPage--;
                    }
                    dRecyclerView.refreshComplete(PAGE_SIZE);
                    dLRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case "-198":
                    show_login();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            r_currPage--;
            dRecyclerView.refreshComplete(PAGE_SIZE);
        }
    }

    /**
     * Re-enables the submit button first, so it is usable again whatever the reply says. On flag
     * "1" the box is cleared and a row built from the merged id, time and decoded content, with 0
     * replies, is put at the top of the list, which is then scrolled to it; "-1" only shows a
     * toast.
     */
    private void parse_insert_feedback(Message msg) {
        Button button = feedBackDialogRoot.findViewById(R.id.bt_submit);
        button.setEnabled(true);
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    input.setText("");
                    AppToast.makeToastCenter(getContext(), "感谢您的宝贵建议，我们将尽快回复！");
                    ItemModel_feedBack model_feedBack = new ItemModel_feedBack();
                    String id = jsonObject.getString("id");
                    model_feedBack.setId(id);
                    String iTime = jsonObject.getString("iTime");
                    model_feedBack.setiTime(iTime);
                    model_feedBack.setReplayNum(0);
                    String feedbackContent = jsonObject.getString("content");
                    feedbackContent = FileUtils.utf8ToString(feedbackContent);
                    model_feedBack.setFeedBackContent(feedbackContent);
                    //将文本信息插入适配器
                    mDataAdapter.getDataList().add(0, model_feedBack);
                    mDataAdapter.notifyItemInserted(0);
                    mDataAdapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);
                    break;
                case "-1":
                    AppToast.makeToastCenter(getContext(), "反馈上传失败，请稍后再试！");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the echoed student_type "0" to "3" back to the same four labels the picker offers,
     * saving the label in MyData and showing it; "0" and "1" get the suffix added, the two art
     * labels are shown as they are. An unknown code changes nothing; JSON errors post -2003.
     */
    private void parseUpdateStudentType(Message msg) {
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    String studentType = jsonObject.getString("student_type");
                    TextView textView = view.findViewById(R.id.studentType);
                    switch (studentType) {
                        case "0":
                            MyData.setStudentType("文史类");
                            textView.setText("文史类考生");
                            break;
                        case "1":
                            MyData.setStudentType("理工类");
                            textView.setText("理工类考生");
                            break;
                        case "2":
                            MyData.setStudentType("艺术类文科");
                            textView.setText("艺术类文科");
                            break;
                        case "3":
                            MyData.setStudentType("艺术类理科");
                            textView.setText("艺术类理科");
                            break;
                        default:
                            break;
                    }
                    break;
                case "-198":
                    show_login();
                    break;
                case "-1":
                    AppToast.makeToast(getContext(), "类别设置失败！");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }

    }

    /**
     * On flag "1" the nested data's register_type is stored in MyData, the same value the access
     * gates in onCreateView read; "0" opens the common-user dialog with that data, "1" to "4" open
     * the VIP dialog, and anything else stores nothing. Flag "0" does nothing at all.
     */
    private void parseGetRegisterStatus(Message msg) {
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    jsonObject = jsonObject.getJSONObject("data");
                    String userType = jsonObject.getString("register_type");
                    switch (userType) {
                        case "0":
                            MyData.setUserRegisterType(userType);
                            showCommonUserDialog(jsonObject.toString());
                            break;
                        case "1":
                        case "2":
                        case "3":
                        case "4":
                            MyData.setUserRegisterType(userType);
                            showVipUserDialog();
                            break;
                        default:
                            break;
                    }
                    break;
                case "0":
                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    show_login();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }

    }

    /**
     * Full-screen dialog for register type "0": name and icon with fallbacks, links to two
     * agreement documents, an upgrade button, and an application button and list shown according
     * to the "apply", "status" and "approve_result" values of the register-status data.
     */
    private void showCommonUserDialog(String jsonObject) {
        commonUserDialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_user, null);
        commonUserDialog = new Dialog(getContext(), R.style.Style_MyDialog);

        Window window = commonUserDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        commonUserDialog.setContentView(commonUserDialogRoot);
        commonUserDialog.show();

        final TextView tv_name = commonUserDialogRoot.findViewById(R.id.tv_userName);
        CircleImageView civ_icon = commonUserDialogRoot.findViewById(R.id.civ_icon);
        String username = MyData.getUserName();
        String userImgBase64 = MyData.getUserIcon();
        if (!TextUtils.isEmpty(username)) {
            tv_name.setText(username);
            Log.e("username is", username);
        } else {
            Log.e("username is", "empty!");
            tv_name.setText("没有名字的用户");
        }
        if (userImgBase64 != null && userImgBase64.length() != 0 && !userImgBase64.equals("null")) {
            Log.e("read img:", userImgBase64);
            // Decodes the stored Base64 icon straight into a bitmap; the same null, empty and
            // "null" text checks as readLocalUserInfo guard it.
            byte[] decode = Base64.decode(userImgBase64.getBytes(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            civ_icon.setImageBitmap(bitmap);
        } else {
            Log.e("read img:", "is empty!");
        }

        ImageView iv_closeDialog = commonUserDialogRoot.findViewById(R.id.iv_goBack);
        iv_closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonUserDialog.dismiss();
            }
        });

        TextView tv_agreement = commonUserDialogRoot.findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AgreementActivity.class);
                intent.putExtra("isSee", "1");
                intent.putExtra("docuType", "0");
                intent.putExtra("isToken", "1");
                startActivity(intent);
            }
        });
        TextView tv_notice = commonUserDialogRoot.findViewById(R.id.tv_notice);
        String messageStr = "是" + "普通" + "用户，升级为VIP用户体验更多功能！";
        tv_notice.setText(messageStr);
        // Span range 1 to 3, exclusive at both ends, covers the two characters at indices 1 and 2,
        // the middle literal of the concatenation above; they are drawn red at an absolute size of
        // 90 pixels.
        Spannable msp = new SpannableString(tv_notice.getText());
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(90);
        msp.setSpan(ass, 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
        msp.setSpan(fcs, 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_notice.setText(msp);
        Button toRegister = commonUserDialogRoot.findViewById(R.id.bt_to_register);
        Button btnApply = commonUserDialogRoot.findViewById(R.id.bt_apply);
        TextView applyList = commonUserDialog.findViewById(R.id.applyList);

        // apply "1" shows the list link; then status "1" with approve_result "0" hides the
        // application button, with "3" hides it and relabels the upgrade button, and status "0"
        // hides it too. apply "0" hides the list link. Other values keep the layout's defaults. A
        // missing key posts -2003, but the listeners below are still attached because they follow
        // this block.
        try {
            JSONObject jObj = new JSONObject(jsonObject);
            String apply = jObj.getString("apply");
            if ("1".equals(apply)){
                applyList.setVisibility(View.VISIBLE);
                String status = jObj.getString("status");
                approveResult = jObj.getString("approve_result");
                if ("1".equals(status)){
                    if ("0".equals(approveResult)){
                        btnApply.setVisibility(View.INVISIBLE);
                    }else if ("3".equals(approveResult)){
                        btnApply.setVisibility(View.INVISIBLE);
                        toRegister.setText("升级为爱心助学VIP志愿用户");
                    }
                }else if ("0".equals(status)){
                    btnApply.setVisibility(View.INVISIBLE);
                }
            }else if ("0".equals(apply)) {
                applyList.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }

        toRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register type by approval and student type: approve_result "3" gives "4" for the
                // art labels and "3" for the other two; otherwise "2" for art and "1" for the
                // others. A stored type outside the four labels starts no payment.
                String studentType = MyData.getStudentType();
                if (approveResult != null && "3".equals(approveResult)){
                    if ("艺术类文科".equals(studentType) || "艺术类理科".equals(studentType)) {
                        Intent intent = new Intent(getContext(),PaymentActivity.class);
                        intent.putExtra("registerType", "4");
                        startActivityForResult(intent, pay_return);
                    } else if ("文史类".equals(studentType) || "理工类".equals(studentType)) {
                        Intent intent = new Intent(getContext(),PaymentActivity.class);
                        intent.putExtra("registerType", "3");
                        startActivityForResult(intent, pay_return);
                    }
                }else {
                    if ("艺术类文科".equals(studentType) || "艺术类理科".equals(studentType)) {
                        Intent intent = new Intent(getContext(),PaymentActivity.class);
                        intent.putExtra("registerType", "2");
                        startActivityForResult(intent, pay_return);
                    } else if ("文史类".equals(studentType) || "理工类".equals(studentType)) {
                        Intent intent = new Intent(getContext(),PaymentActivity.class);
                        intent.putExtra("registerType", "1");
                        startActivityForResult(intent, pay_return);
                    }
                }
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),PreferentialApplyActivity.class);
                startActivity(intent);
            }
        });

        TextView applyCondition = commonUserDialog.findViewById(R.id.applyCondition);
        applyCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AgreementActivity.class);
                intent.putExtra("docuType", "4");
                intent.putExtra("isSee", "1");
                intent.putExtra("isToken", "1");
                startActivity(intent);
            }
        });

        applyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApplyListDialog();
            }
        });
    }

    /**
     * Full-screen list of the user's preferential applications; each call builds a new dialog,
     * adapter and list.
     */
    private void showApplyListDialog() {
        View applyListRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_apply_list, null);
        final Dialog dialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setContentView(applyListRoot);
        dialog.show();
        imageView = dialog.findViewById(R.id.iv_goBack);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        showApplyList(dialog);
    }

    /**
     * The request goes out before the adapter is created; its reply is parsed on the main thread
     * after this method returns, so refreshPreferentialApplyList finds the new adapter in place.
     */
    private void showApplyList(final Dialog dialog) {
        getApplyListData();
        applyLRecyclerView = dialog.findViewById(R.id.lrv_apply);
        DividerDecoration divider = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split1)
                .build();
        applyLRecyclerView.addItemDecoration(divider);
        applyLRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        preferentialApplyAdapter = new PreferentialApplyAdapter(getContext());
        applyLRecyclerViewAdapter = new LRecyclerViewAdapter(preferentialApplyAdapter);
        applyLRecyclerView.setAdapter(applyLRecyclerViewAdapter);
        applyLRecyclerView.setRefreshProgressStyle(23);
        applyLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        applyLRecyclerView.setLoadingMoreProgressStyle(22);
        applyLRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        applyLRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        applyLRecyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        applyLRecyclerView.setPullRefreshEnabled(false);
        applyLRecyclerView.setLoadMoreEnabled(false);
        applyLRecyclerView.refresh();
    }

    /**
     * parseGetPreferentailApplayList handles the reply.
     */
    private void getApplyListData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId",UserUtils.read_user_id_from_local(requireContext()));
        MyNetUtils.requestDataByPost(API_GET_PREFERENTIAL_APPLY_LIST,map,WHAT_GET_PREFERENTIAL_APPLY_LIST,myHandler);
    }

    /**
     * Full-screen dialog for register types "1" to "4". The type icon and text depend on MyData's
     * register type, which parseGetRegisterStatus stored just before opening this, so here they
     * show the VIP form; "0" also has a branch.
     */
    private void showVipUserDialog() {
        vipUserDialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_user, null);
        vipUserDialog = new Dialog(getContext(), R.style.Style_MyDialog);

        Window window = vipUserDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        vipUserDialog.setContentView(vipUserDialogRoot);
        vipUserDialog.show();

        final TextView tv_name = vipUserDialogRoot.findViewById(R.id.tv_userName);
        CircleImageView civ_icon = vipUserDialogRoot.findViewById(R.id.civ_icon);
        String username = MyData.getUserName();
        String userImgBase64 = MyData.getUserIcon();
        if (!TextUtils.isEmpty(username)) {
            tv_name.setText(username);
            Log.e("username is", "empty!!!!!!!!");
        } else {
            Log.e("username is", "empty!");
            tv_name.setText("没有名字的种子");
        }
        if (userImgBase64 != null && userImgBase64.length() != 0 && !userImgBase64.equals("null")) {
            Log.e("read img:", userImgBase64);
            byte[] decode = Base64.decode(userImgBase64.getBytes(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            civ_icon.setImageBitmap(bitmap);
        } else {
            Log.e("read img:", "is empty!");
        }

        ImageView iv_closeDialog = vipUserDialogRoot.findViewById(R.id.iv_goBack);
        iv_closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipUserDialog.dismiss();
            }
        });

        TextView tv_agreement = vipUserDialogRoot.findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AgreementActivity.class);
                intent.putExtra("docuType", "0");
                intent.putExtra("isSee", "1");
                intent.putExtra("isToken", "1");
                startActivity(intent);
            }
        });
        ImageView typeIcon = vipUserDialog.findViewById(R.id.icon);
        TextView typeText = vipUserDialog.findViewById(R.id.userType);
        String registerStatus = MyData.getUserRegisterType();
        switch (registerStatus) {
            case "0":
                typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_client));
                typeText.setText("普通用户");
                break;
            case "1":
            case "2":
            case "3":
            case "4":
                typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_vip_1));
                typeText.setText("vip用户");
                break;
        }
    }

    /**
     * Bottom full-screen dialog whose text is fetched by document type; the dialog's root is kept
     * in agreementDialogRoot so parseGetAgreement can fill its text view when the reply arrives.
     */
    private void show_agreement_dialog(String docuType) {
        agreementDialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.agreementdialog, null);
        agreementDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = agreementDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        agreementDialog.setContentView(agreementDialogRoot);
        agreementDialog.show();
        getAgreement(docuType);
        ImageView imageView = agreementDialogRoot.findViewById(R.id.iv_goBack);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementDialog.dismiss();
            }
        });
    }

    /**
     * Sends the document type with the fixed isSee and isToken values "1", the same pair the
     * agreement activity gets as extras elsewhere in this class.
     */
    private void getAgreement(String docuType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("isSee", "1");
        map.put("docuType", docuType);
        map.put("isToken", "1");
        MyNetUtils.requestDataByPost(API_AGREEMENT, map, WHAT_GET_AGREEMENT, myHandler);
    }

    /**
     * Renders the returned HTML content into the agreement dialog; this needs the dialog from
     * show_agreement_dialog to have been built first.
     */
    private void parseGetAgreement(Message msg) {
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    String content = jsonObject.getString("content");
                    TextView tv_agree = agreementDialogRoot.findViewById(R.id.tv_agree);
                    tv_agree.setText(Html.fromHtml(content));
                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    show_login();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears the current task, so the login
     * screen starts as its only activity. Every parser calls this on flag "-198".
     */
    private void show_login() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(getContext(), LoginNoPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Builds one row per entry of data; status "0" and "1" map to false and true, and any other
     * value leaves the row's default. The other listed flags only show toasts or open login.
     */
    private void parseGetPreferentailApplayList(Message msg) {
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    ArrayList<PreferentialApplyInfo> list = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject1 = dataArray.getJSONObject(i);
                        PreferentialApplyInfo info = new PreferentialApplyInfo();
                        info.setStudentName(jsonObject1.getString("studentName"));
                        info.setApplyTime(jsonObject1.getString("applyTime"));
                        if ("0".equals(jsonObject1.getString("status"))){
                            info.setStatus(false);
                        }else if ("1".equals(jsonObject1.getString("status"))){
                            info.setStatus(true);
                        }
                        info.setApproveResult(jsonObject1.getString("approveResult"));
                        info.setApproveTime(jsonObject1.getString("approveTime"));
                        info.setReason(jsonObject1.getString("reason"));
                        list.add(info);
                    }
                    refreshPreferentialApplyList(list);
                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    show_login();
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
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Appends to the adapter's list without clearing, which fits because each application dialog
     * has a new adapter; refreshComplete then ends the list's loading state.
     */
    private void refreshPreferentialApplyList(ArrayList<PreferentialApplyInfo> temp) {
        preferentialApplyAdapter.getDataList().addAll(temp);
        applyLRecyclerViewAdapter.notifyDataSetChanged();
        applyLRecyclerView.refreshComplete(PAGE_SIZE);
    }

    /**
     * Runs on the main thread, where it was created, so each parse method can touch views and
     * dialogs directly.
     */
    private class MyHandler extends Handler {
        /**
         * Single dispatch point for all results: a shared toast for transport failures, toasts for
         * the client-side error codes, and one parse call per request code. Codes with no case are
         * dropped.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MyCode.IS_RESPONSE_FAULT:
                case MyCode.IS_RESPONSE_NO_SUCCESSFUL:
                case -1001:
                case -1000:
                    MyToast.showCenterShort(getContext(), "访问服务器取得预支付信息失败！");
                    // arg1 names the list whose page failed: its loading ends, and the same page is
                    // asked for again by the next load (or, in the feedback list, a tap on the
                    // footer's retry).
                    if (msg.arg1 == get_feedback) {
                        currentPage--;
                        mRecyclerView.refreshComplete(PAGE_SIZE);
                        mRecyclerView.setOnNetWorkErrorListener(netWorkErrorListener);
                    } else if (msg.arg1 == get_feedBack_reply) {
                        r_currPage--;
                        dRecyclerView.refreshComplete(PAGE_SIZE);
                    }
                    break;
                // The negative codes come from this class's own paths: -2003 after a JSON error in
                // a parser, -2005 from a timeout in insert_feedback and -2006 from a failed
                // connection there.
                case -2001:
                    MyToast.showCenterShort(getContext(), "客户端验证签名失败！");
                    break;
                case -2003:
                    MyToast.showCenterShort(getContext(), "建立Json对象失败！");
                    break;
                case -2005:
                    AppToast.makeToastCenter(getContext(), "连接超时，请稍后再试！");
                    break;
                case -2006:
                    AppToast.makeToastCenter(getContext(), "网络读取超时错误，请稍后再试！");
                    break;
                case get_feedback:
                    parse_get_feedBack(msg);
                    break;
                case isSignFail:
                    MyToast.showCenterShort(getContext(), "签名验证失败！");
                    break;
                case insert_feedback:
                    parse_insert_feedback(msg);
                    break;
                case get_feedBack_reply:
                    parse_get_feedback_reply(msg);
                    break;
                case WHAT_SET_STUDENT_TYPE:
                    parseUpdateStudentType(msg);
                    break;
                case WHAT_GET_USER_REGISTER_STATUS:
                    parseGetRegisterStatus(msg);
                    break;
                case WHAT_GET_AGREEMENT:
                    parseGetAgreement(msg);
                    break;
                case WHAT_GET_PREFERENTIAL_APPLY_LIST:
                    parseGetPreferentailApplayList(msg);
                    break;
                case WHAT_INSERT_STUDENT_INFO:
                    parseInsertStudentInfo(msg);
                    break;
                case WHAT_GET_STUDENT_BASE_INFO:
                    parseGetStudentBaseInfo(msg);
                    break;
                case WHAT_UPDATE_STUDENT_INFO:
                    parseUpdateStudentInfo(msg);
                    break;
                case WHAT_GET_STUDENT_HEALTH_INFO:
                    parseGetStudentHealthInfo(msg);
                    break;
                case WHAT_INSERT_STUDENT_HEALTH_INFO:
                    parseInsertStudentHealthInfo(msg);
                    break;
                case WHAT_UPDATE_STUDENT_HEALTH_INFO:
                    parseUpdateStudentHealthInfo(msg);
                    break;
                case WHAT_GET_VIP_CASE_LIST:
                    parseGetVipCaseList(msg);
                    break;
                case WHAT_GET_VIP_CASE_LIST_DETAIL:
                    parseGetVipCaseListDetail(msg);
                    break;
                case WHAT_GET_STUDENT_SCORE_RANKING_INFO:
                    parseGetStudentScoreRanking(msg);
                    break;
                // Both score codes share one parser, which tells them apart by msg.what.
                case WHAT_INSERT_STUDENT_SCORE_RANKING:
                case WHAT_UPDATE_STUDENT_SCORE_RANKING:
                    parseUpdateStudentScoreRanking(msg);
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Handles the base-info insert: flag "1" shows success and closes the input form if it is
     * still showing; the other listed flags show a toast or open login.
     */
    private void parseInsertStudentInfo(Message msg) {
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    show_login();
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
                case "1":
                    MyToast.showCenterShort(getContext(), "考生基础信息添加成功！");
                    if (baseInfoInputDialog.isShowing()) {
                        baseInfoInputDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * 获取基础信息
     */
    private void parseGetStudentBaseInfo(Message msg) {
        // flag "1" opens the edit form prefilled from data, flag "0" the empty input form; error
        // flags show toasts and "-198" opens login.
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    showStudentBaseInfoEditDialog(jsonObject.getJSONObject("data").toString());
                    break;
                case "0":
                    showStudentBaseInfoInputDialog();
                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    show_login();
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
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }
    /**
     * 基础信息录入编辑对话框
     */
    private void showStudentBaseInfoEditDialog(String jsonObjectStr) {
        // Reuses the input layout as an edit form: fields are prefilled from the data JSON, the
        // record id is kept in baseInfoId, and submit runs the same nine checks before posting an
        // update that carries the id instead of the user id.
        View baseInfoInput = LayoutInflater.from(getContext()).inflate(R.layout.dialog_base_info_input, null);
        baseInfoEditDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = baseInfoEditDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        baseInfoEditDialog.setContentView(baseInfoInput);
        baseInfoEditDialog.show();

        try {
            JSONObject jsonObject1 = new JSONObject(jsonObjectStr);
            // Read first so the id is set even if a later field is missing and throws.
            baseInfoId = jsonObject1.getString("id");
            String student_name = jsonObject1.getString("student_name");
            EditText tv_name = baseInfoEditDialog.findViewById(R.id.tv_name);
            ObjectIsNullUtils.nullToEmptyForTextView(student_name,tv_name);
            String phone = jsonObject1.getString("phone");
            EditText editText_phone = baseInfoEditDialog.findViewById(R.id.phone);
            ObjectIsNullUtils.nullToEmptyForTextView(phone,editText_phone);
            String gender = jsonObject1.getString("gender");
            EditText et_gender = baseInfoEditDialog.findViewById(R.id.gender);
            ObjectIsNullUtils.nullToEmptyForTextView(gender,et_gender);
            String vision = jsonObject1.getString("vision");
            EditText et_vision = baseInfoEditDialog.findViewById(R.id.vision);
            ObjectIsNullUtils.nullToEmptyForTextView(vision,et_vision);
            String height = jsonObject1.getString("height");
            EditText et_height = baseInfoEditDialog.findViewById(R.id.studentHeight);
            ObjectIsNullUtils.nullToEmptyForTextView(height,et_height);
            String weight = jsonObject1.getString("weight");
            EditText et_weight = baseInfoEditDialog.findViewById(R.id.studentWeight);
            ObjectIsNullUtils.nullToEmptyForTextView(weight,et_weight);
            // The server's keys are snake_case here, while the submit map uses camelCase names.
            String arrayHope = jsonObject1.getString("area_hope");
            EditText et_areaHope = baseInfoEditDialog.findViewById(R.id.areaHope);
            ObjectIsNullUtils.nullToEmptyForTextView(arrayHope,et_areaHope);
            String schoolHope = jsonObject1.getString("school_hope");
            EditText et_schoolHope = baseInfoEditDialog.findViewById(R.id.schoolHope);
            ObjectIsNullUtils.nullToEmptyForTextView(schoolHope,et_schoolHope);
            String majorHope = jsonObject1.getString("major_hope");
            EditText et_majorHope = baseInfoEditDialog.findViewById(R.id.majorHope);
            ObjectIsNullUtils.nullToEmptyForTextView(majorHope,et_majorHope);
            String hobby = jsonObject1.getString("hobby");
            EditText et_hobby = baseInfoEditDialog.findViewById(R.id.hobby);
            ObjectIsNullUtils.nullToEmptyForTextView(hobby,et_hobby);
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
        // Made into a picker after the prefill, so the gender from the server stays in the box.
        EditText editText = baseInfoEditDialog.findViewById(R.id.gender);
        processEditTextToPopSelectItem(editText);
        ImageView iv_close = baseInfoEditDialog.findViewById(R.id.iv_goBack);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseInfoEditDialog.dismiss();
            }
        });
        Button submit = baseInfoEditDialog.findViewById(R.id.submit);
        submit.setText("提交修改");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                EditText tv_name = baseInfoEditDialog.findViewById(R.id.tv_name);
                if (StringUtils.isEmpty(tv_name.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "姓名不能为空！");
                    tv_name.setFocusable(true);
                    tv_name.requestFocus();
                    return;
                }
                map.put("studentName", tv_name.getText().toString());

                EditText editText_phone = baseInfoEditDialog.findViewById(R.id.phone);
                if (StringUtils.isEmpty(editText_phone.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "联系电话不能为空！");
                    editText_phone.setFocusable(true);
                    editText_phone.requestFocus();
                    return;
                }
                map.put("phone", editText_phone.getText().toString());

                EditText gender = baseInfoEditDialog.findViewById(R.id.gender);
                if (StringUtils.isEmpty(gender.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "性别不能为空！");
                    gender.setFocusable(true);
                    gender.requestFocus();
                    return;
                }
                map.put("gender", gender.getText().toString());

                EditText vision = baseInfoEditDialog.findViewById(R.id.vision);
                if (StringUtils.isEmpty(vision.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "视力不能为空！");
                    vision.setFocusable(true);
                    vision.requestFocus();
                    return;
                }
                map.put("vision", vision.getText().toString());

                EditText height = baseInfoEditDialog.findViewById(R.id.studentHeight);
                if (StringUtils.isEmpty(height.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "身高不能为空！");
                    height.setFocusable(true);
                    height.requestFocus();
                    return;
                }
                map.put("height", height.getText().toString());

                EditText weight = baseInfoEditDialog.findViewById(R.id.studentWeight);
                if (StringUtils.isEmpty(weight.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "体重不能为空！");
                    weight.setFocusable(true);
                    weight.requestFocus();
                    return;
                }
                map.put("weight", weight.getText().toString());

                EditText areaHope = baseInfoEditDialog.findViewById(R.id.areaHope);
                if (StringUtils.isEmpty(areaHope.getText().toString())) {

                    MyToast.showCenterShort(getContext(), "大学区域意向不能为空！");
                    areaHope.setFocusable(true);
                    areaHope.requestFocus();
                    return;
                }
                map.put("areaHope", areaHope.getText().toString());

                EditText schoolHope = baseInfoEditDialog.findViewById(R.id.schoolHope);
                if (StringUtils.isEmpty(schoolHope.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "大学意向不能为空！");
                    schoolHope.setFocusable(true);
                    schoolHope.requestFocus();
                    return;
                }
                map.put("schoolHope", schoolHope.getText().toString());

                EditText major = baseInfoEditDialog.findViewById(R.id.majorHope);
                if (StringUtils.isEmpty(major.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "大学专业意向不能为空！");
                    major.setFocusable(true);
                    major.requestFocus();
                    return;
                }
                map.put("major", major.getText().toString());

                EditText hobby = baseInfoEditDialog.findViewById(R.id.hobby);
                if (StringUtils.isEmpty(hobby.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "爱好、特长不能为空！");
                    hobby.setFocusable(true);
                    hobby.requestFocus();
                    return;
                }
                map.put("hobby", hobby.getText().toString());

                String editTime = FileUtils.getCurrentTime();
                map.put("editTime", editTime);
                // The update is identified by baseInfoId from the last fetched record.
                map.put("id", baseInfoId);
                MyNetUtils.requestDataByPost(API_UPDATE_STUDENT_INFO, map, WHAT_UPDATE_STUDENT_INFO, myHandler);
            }
        });
    }

    /**
     * Hides the soft keyboard and sets TYPE_NULL so typing is not possible; both a click and
     * gaining focus open the picker. The focus path also fires when the validation code calls
     * requestFocus on an empty gender field.
     */
    private void processEditTextToPopSelectItem(final EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderChooseDialog(editText);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v,boolean hasFocus){
                if (hasFocus){
                    showGenderChooseDialog(editText);
                }
            }
        });
    }

    /**
     * Item 0 and item 1 write the first and second value into the box; closing the picker without
     * a choice leaves the text as it was.
     */
    private void showGenderChooseDialog(final EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        editText.setText("男");
                        break;
                    case 1:
                        editText.setText("女");
                        break;
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 基础信息修改情况处理
     */
    private void parseUpdateStudentInfo(Message msg) {
        // Handles the base-info update: flag "1" shows success and closes the edit form if it is
        // showing; other listed flags show toasts or open login.
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "-1":
                    MyToast.showCenterShort(getContext(),"更新信息失败，请等会再试！");
                    break;
                case "-198":
                    show_login();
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
                case "1":
                    MyToast.showCenterShort(getContext(), "更新信息成功！");
                    if (baseInfoEditDialog.isShowing()) {
                        baseInfoEditDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * 获取体检结论情况
     */
    private void parseGetStudentHealthInfo(Message msg) {
        // flag "1" opens the health edit form with data, "0" the empty input form; error flags
        // show toasts and "-198" opens login.
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    showStudentHealthInfoEditDialog(jsonObject.getJSONObject("data").toString());
                    break;
                case "0":
                    showStudentHealthInfoInputDialog();
                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    show_login();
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
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Rebuilds the three shared health lists from the keys s1-s6, m1-m5 and rm1-rm9, with ids
     * 0-based and any value other than "0" meaning on. Example: s3 "1" makes schoolList index 2
     * true. A missing key stops filling partway and posts -2003. The lists are then shown in mode
     * "2", the opinion link opens agreement document "2", and submit posts the update with the
     * record id.
     */
    private void showStudentHealthInfoEditDialog(String jsonObject) {
        View healthInfoInput = LayoutInflater.from(getContext()).inflate(R.layout.dialog_health_info_input, null);
        healthInfoEditDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = healthInfoEditDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        healthInfoEditDialog.setContentView(healthInfoInput);
        healthInfoEditDialog.show();

        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            healthInfoId = jsonObject1.getString("id");
            schoolList.clear();
            // Example: with i = 0 the key is "s1" and the entry id is "0", so entry ids run 0-5
            // while keys run 1-6.
            for (int i = 0; i < 6; i++){
                HealthInfo healthInfo = new HealthInfo();
                healthInfo.setId(Integer.toString(i));
                String school_i = "s"+(i+1);
                String statu = jsonObject1.getString(school_i);
                if ("0".equals(statu)){
                    healthInfo.setStatus(false);
                }else {
                    healthInfo.setStatus(true);
                }
                schoolList.add(healthInfo);
            }
            majorList.clear();
            for (int i = 0; i < 5; i++){
                HealthInfo healthInfo = new HealthInfo();
                healthInfo.setId(Integer.toString(i));
                String major_i = "m"+(i+1);
                String statu = jsonObject1.getString(major_i);
                if (!"0".equals(statu)){
                    healthInfo.setStatus(true);
                }else {
                    healthInfo.setStatus(false);
                }
                majorList.add(healthInfo);
            }
            rmList.clear();
            for (int i = 0; i < 9; i++){
                HealthInfo healthInfo = new HealthInfo();
                healthInfo.setId(Integer.toString(i));
                String rm_i = "rm"+(i+1);
                String statu = jsonObject1.getString(rm_i);
                if (!"0".equals(statu)){
                    healthInfo.setStatus(true);
                }else {
                    healthInfo.setStatus(false);
                }
                rmList.add(healthInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
        // Mode "2" shows the lists just filled from the server instead of new all-off lists.
        showSchool(healthInfoEditDialog, schoolList, "2");

        showMajor(healthInfoEditDialog, majorList, "2");

        showRefuseMajor(healthInfoEditDialog, rmList, "2");

        ImageView iv_close = healthInfoEditDialog.findViewById(R.id.iv_goBack);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                healthInfoEditDialog.dismiss();
            }
        });
        TextView discuss = healthInfoEditDialog.findViewById(R.id.opinion);
        discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_agreement_dialog("2");
            }
        });
        Button submit = healthInfoEditDialog.findViewById(R.id.submit);
        submit.setText("提交修改");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // Each toggle is sent as "1" or "0" under the key one above its index, e.g. index
                // 0 of the school list becomes s1; the same encoding follows for m1-m5 and
                // rm1-rm9.
                if (sHealthInfoAdapter.getDataList().get(0).isStatus()){
                    map.put("s1","1");
                }else {
                    map.put("s1","0");
                }
                if (sHealthInfoAdapter.getDataList().get(1).isStatus()){
                    map.put("s2","1");
                }else {
                    map.put("s2","0");
                }
                if (sHealthInfoAdapter.getDataList().get(2).isStatus()){
                    map.put("s3","1");
                }else {
                    map.put("s3","0");
                }
                if (sHealthInfoAdapter.getDataList().get(3).isStatus()){
                    map.put("s4","1");
                }else {
                    map.put("s4","0");
                }
                if (sHealthInfoAdapter.getDataList().get(4).isStatus()){
                    map.put("s5","1");
                }else {
                    map.put("s5","0");
                }
                if (sHealthInfoAdapter.getDataList().get(5).isStatus()){
                    map.put("s6","1");
                }else {
                    map.put("s6","0");
                }
                if (mHealthInfoAdapter.getDataList().get(0).isStatus()){
                    map.put("m1","1");
                }else {
                    map.put("m1","0");
                }
                if (mHealthInfoAdapter.getDataList().get(1).isStatus()){
                    map.put("m2","1");
                }else {
                    map.put("m2","0");
                }
                if (mHealthInfoAdapter.getDataList().get(2).isStatus()){
                    map.put("m3","1");
                }else {
                    map.put("m3","0");
                }
                if (mHealthInfoAdapter.getDataList().get(3).isStatus()){
                    map.put("m4","1");
                }else {
                    map.put("m4","0");
                }
                if (mHealthInfoAdapter.getDataList().get(4).isStatus()){
                    map.put("m5","1");
                }else {
                    map.put("m5","0");
                }

                if (rmHealthInfoAdapter.getDataList().get(0).isStatus()){
                    map.put("rm1","1");
                }else {
                    map.put("rm1","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(1).isStatus()){
                    map.put("rm2","1");
                }else {
                    map.put("rm2","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(2).isStatus()){
                    map.put("rm3","1");
                }else {
                    map.put("rm3","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(3).isStatus()){
                    map.put("rm4","1");
                }else {
                    map.put("rm4","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(4).isStatus()){
                    map.put("rm5","1");
                }else {
                    map.put("rm5","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(5).isStatus()){
                    map.put("rm6","1");
                }else {
                    map.put("rm6","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(6).isStatus()){
                    map.put("rm7","1");
                }else {
                    map.put("rm7","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(7).isStatus()){
                    map.put("rm8","1");
                }else {
                    map.put("rm8","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(8).isStatus()){
                    map.put("rm9","1");
                }else {
                    map.put("rm9","0");
                }
                // The edit form sends the record id, while the input form sends the user id
                // instead.
                map.put("id",healthInfoId);
                String editTime = FileUtils.getCurrentTime();
                map.put("editTime", editTime);
                // Logs each key and value of the request before sending.
                for (Map.Entry<String,String> entry : map.entrySet()){
                    Log.e(entry.getKey(),entry.getValue());
                }
                MyNetUtils.requestDataByPost(API_UPDATE_STUDENT_HEALTH_INFO, map, WHAT_UPDATE_STUDENT_HEALTH_INFO, myHandler);
            }
        });
    }

    /**
     * 体检结论录入对话框
     */
    private void showStudentHealthInfoInputDialog() {
        // Empty health form: mode "1" makes each show method build its own all-off list, so the
        // shared lists passed in are not shown. Submit encodes every toggle the same way as the
        // edit form, adds the user id and edit time, and posts the insert.
        View healthInfoInput = LayoutInflater.from(getContext()).inflate(R.layout.dialog_health_info_input, null);
        healthInfoInputDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = healthInfoInputDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        healthInfoInputDialog.setContentView(healthInfoInput);
        healthInfoInputDialog.show();
        showSchool(healthInfoInputDialog, schoolList, "1");

        showMajor(healthInfoInputDialog, majorList, "1");
        showRefuseMajor(healthInfoInputDialog, rmList, "1");
        ImageView iv_close = healthInfoInputDialog.findViewById(R.id.iv_goBack);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                healthInfoInputDialog.dismiss();
            }
        });
        TextView discuss = healthInfoInputDialog.findViewById(R.id.opinion);
        discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_agreement_dialog("2");
            }
        });
        Button submit = healthInfoInputDialog.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                if (sHealthInfoAdapter.getDataList().get(0).isStatus()){
                    map.put("s1","1");
                }else {
                    map.put("s1","0");
                }
                if (sHealthInfoAdapter.getDataList().get(1).isStatus()){
                    map.put("s2","1");
                }else {
                    map.put("s2","0");
                }
                if (sHealthInfoAdapter.getDataList().get(2).isStatus()){
                    map.put("s3","1");
                }else {
                    map.put("s3","0");
                }
                if (sHealthInfoAdapter.getDataList().get(3).isStatus()){
                    map.put("s4","1");
                }else {
                    map.put("s4","0");
                }
                if (sHealthInfoAdapter.getDataList().get(4).isStatus()){
                    map.put("s5","1");
                }else {
                    map.put("s5","0");
                }
                if (sHealthInfoAdapter.getDataList().get(5).isStatus()){
                    map.put("s6","1");
                }else {
                    map.put("s6","0");
                }
                if (mHealthInfoAdapter.getDataList().get(0).isStatus()){
                    map.put("m1","1");
                }else {
                    map.put("m1","0");
                }
                if (mHealthInfoAdapter.getDataList().get(1).isStatus()){
                    map.put("m2","1");
                }else {
                    map.put("m2","0");
                }
                if (mHealthInfoAdapter.getDataList().get(2).isStatus()){
                    map.put("m3","1");
                }else {
                    map.put("m3","0");
                }
                if (mHealthInfoAdapter.getDataList().get(3).isStatus()){
                    map.put("m4","1");
                }else {
                    map.put("m4","0");
                }
                if (mHealthInfoAdapter.getDataList().get(4).isStatus()){
                    map.put("m5","1");
                }else {
                    map.put("m5","0");
                }

                if (rmHealthInfoAdapter.getDataList().get(0).isStatus()){
                    map.put("rm1","1");
                }else {
                    map.put("rm1","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(1).isStatus()){
                    map.put("rm2","1");
                }else {
                    map.put("rm2","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(2).isStatus()){
                    map.put("rm3","1");
                }else {
                    map.put("rm3","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(3).isStatus()){
                    map.put("rm4","1");
                }else {
                    map.put("rm4","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(4).isStatus()){
                    map.put("rm5","1");
                }else {
                    map.put("rm5","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(5).isStatus()){
                    map.put("rm6","1");
                }else {
                    map.put("rm6","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(6).isStatus()){
                    map.put("rm7","1");
                }else {
                    map.put("rm7","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(7).isStatus()){
                    map.put("rm8","1");
                }else {
                    map.put("rm8","0");
                }
                if (rmHealthInfoAdapter.getDataList().get(8).isStatus()){
                    map.put("rm9","1");
                }else {
                    map.put("rm9","0");
                }
                // The insert is tied to the user, the update to the record id.
                String userId = UserUtils.read_user_id_from_local(requireContext());
                map.put("userId",userId);
                String editTime = FileUtils.getCurrentTime();
                map.put("editTime", editTime);
                for (Map.Entry<String,String> entry : map.entrySet()){
                    Log.e(entry.getKey(),entry.getValue());
                }
                MyNetUtils.requestDataByPost(API_INSERT_STUDENT_HEALTH_INFO, map, WHAT_INSERT_STUDENT_HEALTH_INFO, myHandler);
            }
        });
    }

    /**
     * Lays five major toggles out in a 9-column grid. In mode "1" the parameter is replaced by
     * five new entries all off; reassigning the parameter leaves the majorList field as it was.
     * The adapter is stored in mHealthInfoAdapter, which the submit handlers read, and a tap flips
     * that entry and redraws only its item.
     */
    private void showMajor(Dialog dialog, ArrayList<HealthInfo> majorList, String type) {
        LRecyclerView recyclerView = dialog.findViewById(R.id.lrv_major);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 9);
        recyclerView.setLayoutManager(gridLayoutManager);
        if ("1".equals(type)){
            ArrayList<HealthInfo> tempList = new ArrayList<>();
            for (int i = 0; i < 5; i++){
                HealthInfo healthInfo = new HealthInfo();
                healthInfo.setId(Integer.toString(i));
                healthInfo.setStatus(false);
                tempList.add(healthInfo);
            }
            majorList = tempList;
        }
        mHealthInfoAdapter = new HealthInfoAdapter(getContext());
        mHealthInfoAdapter.setDataList(majorList);
        LRecyclerViewAdapter lrvAdapter = new LRecyclerViewAdapter(mHealthInfoAdapter);
        recyclerView.setAdapter(lrvAdapter);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        recyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        lrvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The flip writes into the adapter's list, which is the same list submit reads
                // later.
                boolean b = mHealthInfoAdapter.getDataList().get(position).isStatus();
                mHealthInfoAdapter.getDataList().get(position).setStatus(!b);
                mHealthInfoAdapter.notifyItemChanged(position);
            }
        });

        recyclerView.refresh();
    }


    /**
     * Same as showMajor for the six school toggles, stored in sHealthInfoAdapter; mode "1" starts
     * from six new entries all off.
     */
    private void showSchool(Dialog dialog, ArrayList<HealthInfo> schoolList, String type) {
        LRecyclerView recyclerView = dialog.findViewById(R.id.lrv_school);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 9);
        recyclerView.setLayoutManager(gridLayoutManager);
        if ("1".equals(type)){
            ArrayList<HealthInfo> tempList = new ArrayList<>();
            for (int i = 0; i < 6; i++){
                HealthInfo healthInfo = new HealthInfo();
                healthInfo.setId(Integer.toString(i));
                healthInfo.setStatus(false);
                tempList.add(healthInfo);
            }
            schoolList = tempList;
        }
        sHealthInfoAdapter = new HealthInfoAdapter(getContext());
        sHealthInfoAdapter.setDataList(schoolList);
        LRecyclerViewAdapter lrvAdapter = new LRecyclerViewAdapter(sHealthInfoAdapter);
        recyclerView.setAdapter(lrvAdapter);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        recyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        lrvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                boolean b = sHealthInfoAdapter.getDataList().get(position).isStatus();
                sHealthInfoAdapter.getDataList().get(position).setStatus(!b);
                sHealthInfoAdapter.notifyItemChanged(position);
            }
        });

        recyclerView.refresh();
    }

    /**
     * Same as showMajor for the nine refused-major toggles, stored in rmHealthInfoAdapter; mode
     * "1" starts from nine new entries all off.
     */
    private void showRefuseMajor(Dialog dialog, ArrayList<HealthInfo> rmList, String type) {
        LRecyclerView recyclerView = dialog.findViewById(R.id.lrv_rm);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 9);
        recyclerView.setLayoutManager(gridLayoutManager);
        if ("1".equals(type)){
            ArrayList<HealthInfo> tempList = new ArrayList<>();
            // 与提交时读取的 rm1~rm9 对应
            for (int i = 0; i < 9; i++){
                HealthInfo healthInfo = new HealthInfo();
                healthInfo.setId(Integer.toString(i));
                healthInfo.setStatus(false);
                tempList.add(healthInfo);
            }
            rmList = tempList;
        }

        rmHealthInfoAdapter = new HealthInfoAdapter(getContext());
        rmHealthInfoAdapter.setDataList(rmList);
        LRecyclerViewAdapter lrvAdapter = new LRecyclerViewAdapter(rmHealthInfoAdapter);
        recyclerView.setAdapter(lrvAdapter);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.footer, android.R.color.white);
        recyclerView.setFooterViewHint("加载中", "没有更多的数据", "网络不给力啊，点击再试一次吧");
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        lrvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                boolean b = rmHealthInfoAdapter.getDataList().get(position).isStatus();
                rmHealthInfoAdapter.getDataList().get(position).setStatus(!b);
                rmHealthInfoAdapter.notifyItemChanged(position);
            }
        });

        recyclerView.refresh();
    }

    /**
     * 体检结论录入处理
     */
    private void parseInsertStudentHealthInfo(Message msg) {
        // Handles the health insert: flag "1" shows success and closes the input form if it is
        // showing; the other listed flags show toasts or open login.
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    show_login();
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
                case "1":
                    MyToast.showCenterShort(requireContext(), "体检结论提交成功！");
                    if (healthInfoInputDialog.isShowing()) {
                        healthInfoInputDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Handles the health update: flag "1" shows success and closes the edit form if it is showing;
     * the other listed flags show toasts or open login.
     */
    private void parseUpdateStudentHealthInfo(Message msg) {
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    show_login();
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
                case "1":
                    MyToast.showCenterShort(requireContext(), "更新考生体检信息成功！");
                    if (healthInfoEditDialog.isShowing()) {
                        healthInfoEditDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * 志愿列表填写情况获取
     */
    private void parseGetVipCaseList(Message msg) {
        // flag "1" rebuilds vipCases from data, with is_read "1" as read, and copies it into the
        // adapter; flag "0" opens a notice that closes the case list. Other flags show toasts or
        // open login.
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    show_login();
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
                case "1":
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    vipCases.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        VipCase vipCase = new VipCase();
                        vipCase.setCaseId(jsonObject1.getString("case_id"));
                        vipCase.setCaseName(jsonObject1.getString("case_name"));
                        vipCase.setPushTime(jsonObject1.getString("push_time"));
                        vipCase.setReadTime(jsonObject1.getString("read_time"));
                        // Only the exact value "1" marks a case as read; any other value,
                        // including a missing-looking one, leaves it unread.
                        vipCase.setRead("1".equals(jsonObject1.getString("is_read")));
                        vipCase.setUserId(jsonObject1.getString("user_id"));
                        vipCases.add(vipCase);
                    }
                    refreshVipCaseList(vipCases);
                    break;
                case "0":
                    showNoticeDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * One-button notice; its button closes both the notice and the case-list dialog, so a user
     * without cases ends up back on the page.
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("志愿填报期您将会收到指导老师的志愿推送！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (vipCaseListDialog.isShowing()){
                    vipCaseListDialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    /**
     * The only caller passes vipCases, and the copy is taken from that field, so the adapter shows
     * the rows in reply order.
     */
    private void refreshVipCaseList(ArrayList<VipCase> temp) {
        vipCaseAdapter.getDataList().clear();
        vipCaseAdapter.getDataList().addAll(vipCases);
        vipCaseAdapter.notifyDataSetChanged();
    }

    /**
     * flag "1" rebuilds the case's rows, each with its majors, and shows them; then it marks the
     * tapped case as read by the returned position, clears the waiting-case flag in MyData, hides
     * the badge and posts an EventBus note. Flag "0" does nothing and the error flags show toasts.
     */
    private void parseGetVipCaseListDetail(Message msg) {
        String s = msg.obj.toString();
        Log.e("包装json",s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    show_login();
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
                case "0":
                    break;
                case "1":
                    // The row index sent with the request; it must still fit vipCaseAdapter's
                    // list, which holds the cases of the last list reply.
                    int position = jsonObject.getInt("position");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    vipCaseDetial.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CaseListDetail vipDetail = new CaseListDetail();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        vipDetail.setId(jsonObject1.getString("id"));
                        vipDetail.setSerial(jsonObject1.getString("serial"));
                        vipDetail.setCollegeId(jsonObject1.getString("plan_id"));
                        vipDetail.setCollegeName(jsonObject1.getString("college_name"));
                        // Any is_obey value other than "0" counts as true.
                        vipDetail.setObey(!"0".equals(jsonObject1.getString("is_obey")));
                        // An empty major array gives the row an empty, non-null list.
                        JSONArray majorArray = jsonObject1.getJSONArray("major");
                        ArrayList<MajorInCase> majorInCases = new ArrayList<>();
                        if (majorArray.length() > 0){
                            for (int j = 0; j < majorArray.length(); j++){
                                JSONObject jsonObject2 = majorArray.getJSONObject(j);
                                MajorInCase majorInCase = new MajorInCase();
                                majorInCase.setSerialNo(jsonObject2.getString("serial"));
                                majorInCase.setMajorCode(jsonObject2.getString("major_id"));
                                majorInCase.setMajorName(jsonObject2.getString("major_name"));
                                majorInCase.setCollegePlanId(jsonObject2.getString("college_plan_id"));
                                majorInCase.setCollegeName(jsonObject2.getString("college_name"));
                                majorInCase.setCaseId(jsonObject2.getString("case_id"));
                                majorInCases.add(majorInCase);
                            }
                        }
                        vipDetail.setMajor(majorInCases);
                        vipDetail.setCaseId(jsonObject1.getString("case_id"));
                        vipCaseDetial.add(vipDetail);
                    }
                    vipDetailAdapter.getDataList().clear();
                    vipDetailAdapter.getDataList().addAll(vipCaseDetial);
                    vipDetailAdapter.notifyDataSetChanged();
                    vipCaseAdapter.getDataList().get(position).setRead(true);
                    vipCaseAdapter.notifyItemChanged(position);
                    // Cleared here so setVipBadge does not show the badge again the next time the
                    // view is built.
                    MyData.setHaveVipCase(false);
                    if (vBadge != null) {
                        Log.e("vip XXXXX","不是空，取消");
                        vBadge.hide(false);
                    }
                    sendBadgeHideMessage();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Posts what "201" with a bnBadgeHide field on the default bus; this fragment's own subscriber
     * acts only on "100" and "1001", so here it has no effect.
     */
    private void sendBadgeHideMessage() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bnBadgeHide","1");
            EventBus.getDefault().post(new MyEventBus("201",jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }

    }

    /**
     * flag "1" opens the score edit form prefilled from data, "0" the empty input form; the error
     * flags show toasts and "-198" opens login.
     */
    private void parseGetStudentScoreRanking(Message msg) {
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    showStudentScoreRankingInfoEditDialog(jsonObject.getJSONObject("data").toString());
                    break;
                case "0":
                    showStudentScoreRankingInfoInputDialog();
                    break;
                case "-1":
                    MyToast.showCenterShort(getContext(), "服务器错误，请等会再试！");
                    break;
                case "-198":
                    show_login();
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
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * Prefills score and ranking, then on submit checks that neither is empty and posts user id,
     * score, ranking and edit time with WHAT_UPDATE_STUDENT_SCORE_RANKING, so the reply closes
     * this edit dialog.
     */
    private void showStudentScoreRankingInfoEditDialog(String data) {
        View scoreRankingInput = LayoutInflater.from(getContext()).inflate(R.layout.dialog_score_ranking_info_input, null);
        studentScoreRankingEditDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = studentScoreRankingEditDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        studentScoreRankingEditDialog.setContentView(scoreRankingInput);
        studentScoreRankingEditDialog.show();

        try {
            JSONObject jsonObject = new JSONObject(data);
            EditText editText_score =studentScoreRankingEditDialog.findViewById(R.id.score);
            ObjectIsNullUtils.nullToEmptyForTextView(jsonObject.getString("score"),editText_score);
            EditText editText_ranking = studentScoreRankingEditDialog.findViewById(R.id.ranking);
            ObjectIsNullUtils.nullToEmptyForTextView(jsonObject.getString("ranking"),editText_ranking);
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }

        ImageView imageView = studentScoreRankingEditDialog.findViewById(R.id.iv_goBack);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentScoreRankingEditDialog.dismiss();
            }
        });
        Button submit = studentScoreRankingEditDialog.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                String userId = UserUtils.read_user_id_from_local(requireContext());
                map.put("userId", userId);
                EditText score = studentScoreRankingEditDialog.findViewById(R.id.score);
                if (StringUtils.isEmpty(score.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "分数不能为空！");
                    score.setFocusable(true);
                    score.requestFocus();
                    return;
                }
                map.put("score", score.getText().toString());

                EditText editText_ranking = studentScoreRankingEditDialog.findViewById(R.id.ranking);
                if (StringUtils.isEmpty(editText_ranking.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "全省位次不能为空！");
                    editText_ranking.setFocusable(true);
                    editText_ranking.requestFocus();
                    return;
                }
                map.put("ranking", editText_ranking.getText().toString());

                String editTime = FileUtils.getCurrentTime();
                map.put("editTime", editTime);
                MyNetUtils.requestDataByPost(API_UPDATE_STUDENT_SCORE_RANKING, map, WHAT_UPDATE_STUDENT_SCORE_RANKING, myHandler);
            }
        });
    }

    /**
     * Empty score form with the same two checks; it posts with WHAT_INSERT_STUDENT_SCORE_RANKING
     * so the shared parser closes this input dialog on success.
     */
    private void showStudentScoreRankingInfoInputDialog() {
        View scoreRankingInput = LayoutInflater.from(getContext()).inflate(R.layout.dialog_score_ranking_info_input, null);
        studentScoreRankingInputDialog = new Dialog(getContext(), R.style.Style_MyDialog);
        Window window = studentScoreRankingInputDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        studentScoreRankingInputDialog.setContentView(scoreRankingInput);
        studentScoreRankingInputDialog.show();

        ImageView imageView = studentScoreRankingInputDialog.findViewById(R.id.iv_goBack);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentScoreRankingInputDialog.dismiss();
            }
        });
        Button submit = studentScoreRankingInputDialog.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                String userId = UserUtils.read_user_id_from_local(requireContext());
                map.put("userId", userId);
                EditText score = studentScoreRankingInputDialog.findViewById(R.id.score);
                if (StringUtils.isEmpty(score.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "分数不能为空！");
                    score.setFocusable(true);
                    score.requestFocus();
                    return;
                }
                map.put("score", score.getText().toString());

                EditText editText_ranking = studentScoreRankingInputDialog.findViewById(R.id.ranking);
                if (StringUtils.isEmpty(editText_ranking.getText().toString())) {
                    MyToast.showCenterShort(getContext(), "全省位次不能为空！");
                    editText_ranking.setFocusable(true);
                    editText_ranking.requestFocus();
                    return;
                }
                map.put("ranking", editText_ranking.getText().toString());

                String editTime = FileUtils.getCurrentTime();
                map.put("editTime", editTime);
                MyNetUtils.requestDataByPost(API_INSERT_STUDENT_SCORE_RANKING, map, WHAT_INSERT_STUDENT_SCORE_RANKING, myHandler);
            }
        });
    }

    /**
     * Serves both score requests: the error flags show the same toasts, and flag "1" shows success
     * and closes the dialog that sent the request.
     */
    private void parseUpdateStudentScoreRanking(Message msg) {
        String s = msg.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(s);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "-1":
                    MyToast.showCenterShort(getContext(),"更新数据失败！");
                    break;
                case "-198":
                    show_login();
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
                case "1":
                    MyToast.showCenterShort(getContext(), "更新数据成功！");
                    // Example: a reply with what 8013 closes the input dialog, one with 8012 the
                    // edit dialog.
                    Dialog scoreDialog = msg.what == WHAT_INSERT_STUDENT_SCORE_RANKING ? studentScoreRankingInputDialog : studentScoreRankingEditDialog;
                    if (scoreDialog.isShowing()) {
                        scoreDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }
}
