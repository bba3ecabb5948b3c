/*
 * Runs the about screen: it shows the app's version name, opens AgreementActivity from the
 * agreement link, and checks the server for a newer version. Both server calls go through
 * MyNetUtils.requestDataByPost with a what code and myHandler. MyHandler sends each reply to
 * parse_get_update or parse_get_agreement according to that code, and turns the failure codes into
 * toasts. An update reply with flag 1 opens a confirm dialog, and its positive button starts
 * AppUpdateManager's download dialog. When a result comes back with RESULT_OK and request code
 * 2018, onActivityResult installs the apk in the app's external files directory. A flag of -198
 * from either parser sends the user to a fresh login task.
 */
package com.zaltedor.mycollege.MineFrag.MySystem;

import MyTools.FileUtils;
import MyTools.MyInstallUtils;
import MyTools.MyNetUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltedor.mycollege.AgreementActivity;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MainForm.MyVersion;
import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.MyDownloadUntils.AppUpdateManager;
import com.zaltedor.mycollege.R;

import java.io.File;
import java.util.HashMap;

import lrvUtils.AppToast;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAboutActivity extends AppCompatActivity {

    private Context context;
    /**
     * Created in onCreate, so it is bound to the main thread's looper and handleMessage can touch
     * views; both requests in this class pass it as the target for their reply.
     */
    private MyHandler myHandler = null;

    // 使用协议
    private static final int WHAT_AGREEMENT = 1001;
    /**
     * The what code above comes back on the reply Message, and MyHandler uses it to hand
     * message.obj to parse_get_agreement.
     */
    private static final String API_AGREEMENT = "agreement.php";

    // 软件更新
    private static final int WHAT_CHECK_NEW_SYSTEM_VERSION = 1003;
    private static final String API_CHECK_NEW_SYSTEM_VERSION = "check_new_system_version.php";

    // 返回值及对话框
    private View view;
    /**
     * Set each time the update dialog's positive button is pressed. The view field above holds the
     * agreement dialog's layout, and parse_get_agreement later looks up tv_agree in it.
     */
    private AppUpdateManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_about);
        // The layout's own iv_goBack arrow takes the place of the hidden action bar's navigation.
        getSupportActionBar().hide();

        // 创建处理器
        myHandler = new MyHandler();
        context = this;

        // 返回上一页
        ImageView iv_goBack = findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置版本号
        TextView tv_version = findViewById(R.id.tv_version);
        // The text comes from FileUtils.getVersionName, the same value that checkVersion later
        // posts to the server.
        String versionCode = MyTools.FileUtils.getVersionName(getApplicationContext());
        tv_version.setText("版本：" + versionCode);

        // 获取使用协议
        TextView userAgreement = findViewById(R.id.userAgreement);
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three extras are all strings; docuType and isSee match what getAgreement
                // posts, and isToken is added only here.
                Intent to = new Intent(getApplicationContext(), AgreementActivity.class);
                // 传值0-使用协议，1-隐私政策
                to.putExtra("docuType","0");
                to.putExtra("isSee","1");
                to.putExtra("isToken","1");
                MyAboutActivity.this.startActivity(to);
            }
        });

        // 检查更新
        View bt_checkVersion = findViewById(R.id.bt_checkVersion);
        // Each tap posts one request; its result arrives later through myHandler under
        // WHAT_CHECK_NEW_SYSTEM_VERSION.
        bt_checkVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must hold; a cancelled or failed result, or any other request code,
        // leaves the screen unchanged.
        if ((resultCode == RESULT_OK) && (requestCode == 2018)) {
            Log.e("request XXXXX code:", Integer.toString(requestCode));
            // 下载完成后启动安装
            File file_dir = new File(context.getExternalFilesDir(null), "apk");
            final File currentFile = new File(file_dir, "mycollege.apk");
            MyInstallUtils installUtils = new MyInstallUtils(context, currentFile.toString());
            installUtils.install();
        }
    }


    /**
     * Inflates agreementdialog into the view field before asking the server for the text, because
     * parse_get_agreement writes into tv_agree of that same view. The window sits at the bottom
     * with the dialog animation, and its decor padding is cleared so the MATCH_PARENT size spans
     * the whole window. The arrow inside only dismisses the dialog.
     */
    private void agreementDialog() {

        view = LayoutInflater.from(this).inflate(R.layout.agreementdialog, null);

        final Dialog dialog = new Dialog(this, R.style.Style_MyDialog);
        Window window = dialog.getWindow();
        // 设置显示位置和动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_myDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialog.setContentView(view);
        dialog.show();

        // 加载协议内容
        getAgreement();


        // 关闭对话框
        ImageView iv_goBack = view.findViewById(R.id.iv_goBack);
        iv_goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only -2003 comes from this class, sent by parse_get_update's catch. The two MyCode cases
     * show toasts for a missing or unsuccessful response, and any other what value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
                case WHAT_CHECK_NEW_SYSTEM_VERSION:
                    parse_get_update(message);
                    break;
                case WHAT_AGREEMENT:
                    parse_get_agreement(message);
                    break;
                case -2003:
                    AppToast.makeToastCenter(getApplicationContext(), "建立Json对象失败！");
                    break;
                case MyCode.IS_RESPONSE_FAULT:
                    AppToast.makeToastCenter(getApplicationContext(), "服务器没有响应！");
                    break;
                case MyCode.IS_RESPONSE_NO_SUCCESSFUL:
                    AppToast.makeToastCenter(getApplicationContext(), "响应返回不成功！");
                    break;

            }
        }
    }


    /**
     * The reply returns as WHAT_AGREEMENT; the parameters sit in a HashMap, so their order is not
     * kept.
     */
    private void getAgreement() {

        HashMap<String, String> params = new HashMap<>();
        // 0-使用协议,1-隐私权政策
        params.put("isSee", "1");
        params.put("docuType", "0");
        MyNetUtils.requestDataByPost(API_AGREEMENT, params, WHAT_AGREEMENT, myHandler);
    }


    // 1. 检查更新
    private void checkVersion() {
        // The reply flag picks the branch in parse_get_update: -1 means no version available, 1
        // offers an update, 2 means already current, and -198 goes to login.
        HashMap<String, String> params = new HashMap<>();
        String version_code = FileUtils.getVersionName(getApplicationContext());

        // 查询版本号---versionCode---将版本号发送到服务端进行处理
        params.put("version", version_code);
        MyNetUtils.requestDataByPost(API_CHECK_NEW_SYSTEM_VERSION, params, WHAT_CHECK_NEW_SYSTEM_VERSION, myHandler);
    }


    /**
     * message.obj is expected to be JSON text with a flag. Flag -1 shows a failure toast, 1
     * renders content as HTML, -198 goes to login, and any other flag does nothing. Unlike
     * parse_get_update, a JSON error here is only printed and no toast appears.
     */
    private void parse_get_agreement(Message message) {
        String msg = message.obj.toString();
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // getString converts a number, so {"flag":1} and {"flag":"1"} both give "1"; a missing
            // flag throws into the catch.
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "-1":
                    AppToast.makeToastCenter(getApplicationContext(), "读取用户协议失败！");
                    break;

                case "1":
                    //{"flag":"1","content":"qqqqqqqqqq!"}
                    String content = jsonObject.getString("content");
                    // Html.fromHtml turns the content's markup into styled text; for example,
                    // <b>x</b> shows x in bold.
                    TextView tv = view.findViewById(R.id.tv_agree);
                    tv.setText(Html.fromHtml(content));
                    break;

                case "-198":
                    show_login();
                    break;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // 8. 服务端登录失效或者异地登录
    private void show_login() {
        // finish() removes this screen first. NEW_TASK together with CLEAR_TASK then starts the
        // login screen as the root of a new task, clearing the other activities, so Back cannot
        // return to them.
        finish();
        Intent to = new Intent();
        to.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        to.setClass(MyAboutActivity.this, LoginNoPasswordActivity.class);
        MyAboutActivity.this.startActivity(to);
    }


    // 返回值解析版本更新
    private void parse_get_update(Message msg) {
        // Unlike parse_get_agreement, this catches every Exception, including a missing flag, and
        // reports it through the handler. For example, {"flag":"2"} only shows the already-latest
        // toast.
        String jsonString = msg.obj.toString();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A numeric flag is converted to its string form here, so 1 and "1" both reach case
            // "1".
            String flag = jsonObject.getString("flag");

            switch (flag) {
                case "-1":
                    AppToast.makeToastCenter(getApplicationContext(), "没有可用版本!");
                    break;
                case "1":
                    // A missing key or a non-boolean isForce throws and lands in the catch below,
                    // which reports it, so no dialog appears. Only the version string is shown.
                    MyVersion version = new MyVersion();
                    version.setApkName(jsonObject.getString("apkName"));
                    version.setMyVersion(jsonObject.getString("version"));
                    version.setApkUrl(jsonObject.getString("apkUrl"));
                    version.setiTime(jsonObject.getString("iTime"));
                    version.setvMemo(jsonObject.getString("vMemo"));
                    version.setForce(jsonObject.getBoolean("isForce"));
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    // Not cancelable: Back and taps outside are ignored, so the user must press
                    // one of the two buttons.
                    builder.setCancelable(false);
                    builder.setMessage(String.format("发现新版本： %s", version.getMyVersion()));
                    builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Each press builds a fresh AppUpdateManager in the manager field,
                            // replacing any earlier one; the download and its dialog are handled
                            // inside showDownloadDialog.
                            manager = new AppUpdateManager(context);
                            manager.showDownloadDialog();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();

                    break;
                case "2":
                    AppToast.makeToastCenter(getApplicationContext(), "已经是最新版本!");
                    break;
                // 服务端登录失效或者异地登录
                case "-198":
                    show_login();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Sending -2003 lets the same handler switch that shows the network errors also show
            // the JSON-failure toast.
            myHandler.sendEmptyMessage(-2003);
        }
    }
}
