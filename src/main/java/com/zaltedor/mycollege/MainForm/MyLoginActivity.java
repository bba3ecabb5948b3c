/*
 * Runs a phone-number login screen. The login button validates the input, then a background thread
 * posts an MD5-hashed, signed form to the server. The reply comes back through MyHandler on the
 * main thread, where parse_user_login either saves the user data or counts a failed attempt. After
 * a failed login the reset button appears; it opens a full-screen dialog that sends a five-digit
 * SMS code, checks the typed code against the one kept in myCode while the TimeCount timer still
 * marks it valid, and posts the new password. Worker threads reach the UI only by posting messages
 * to myHandler, whose what codes select a parser or an error toast. currCounter, myCode,
 * isGetVerifyCodeSuccess and timeCount are shared between those callbacks, so a code must be sent
 * successfully before a reset is accepted.
 */
package com.zaltedor.mycollege.MainForm;

import MyTools.FileUtils;
import MyTools.MD5Utils;
import MyTools.MyToast;
import MyTools.PhoneUtils;
import MyTools.SignUtils;
import MyTools.TimeCount;
import MyTools.UserUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.cloopen.rest.sdk.CCPRestSmsSDK;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Set;

import lrvUtils.AppToast;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLoginActivity extends AppCompatActivity {

    /**
     * Message codes 1001 to 1005 route worker-thread results inside MyHandler. Negative codes
     * (-1000, -1001, -2001, -2002, -2003) only trigger error toasts, so any new code must not
     * collide with either set.
     */
    private static final int user_login = 1001;
    private static final int system_exit = 1002;
    private static final int send_verify_code_success = 1003;
    private static final int send_verify_code_error = 1004;
    private static final int update_password = 1005;

    private EditText userName;
    private EditText password;
    private Button button;
    private Button button_unregister;
    /**
     * Whether the main password field currently shows plain text. It flips on each tap of the
     * right-hand eye icon and decides which icon and input type come next.
     */
    boolean eyeOpen = false;
    /**
     * The same toggle state, kept separately for the new-password field in the reset dialog so the
     * two fields never affect each other. It is not reset when the dialog is rebuilt.
     */
    private boolean eyeOpen_dialog = false;
    /**
     * Login attempt counter. It starts at 1, rises by one on each "-1" reply, and once it is above
     * 3 the login button shows the exit dialog instead of sending. A successful password reset
     * puts it back to 1.
     */
    private int currCounter = 1;
    /**
     * Created in onCreate on the main thread, so its handleMessage runs there. Worker threads post
     * to it and never touch views directly.
     */
    private MyHandler myHandler = null;

    /**
     * Non-cancelable dialog shown before the timed exit. system_finished closes the activity only
     * while this dialog is still showing.
     */
    private ProgressDialog myExitDialog;

    private Dialog password_reset_dialog;
    private View password_reset_dialog_root;
    /**
     * The five-digit code generated for the latest SMS request. The reset button compares the
     * typed code against it, so each new request invalidates the earlier code.
     */
    private String myCode;
    /**
     * Countdown attached to the code button. Its isCodeValid flag is read to reject a code entered
     * too late. It stays null until the code button is pressed for the first time.
     */
    private TimeCount timeCount;
    /**
     * Becomes true only when the SMS success message arrives. It is cleared on every new request
     * and on a send failure, so a reset is refused until the latest send has succeeded.
     */
    private Boolean isGetVerifyCodeSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_login);

        getSupportActionBar().hide(); //隐藏 TitleBar

        // The handler must exist before any listener below can start a worker thread that posts to
        // it.
        myHandler = new MyHandler();

        // init binds the views that the listeners below use, so it has to run before they are
        // attached.
        init();

        //登录按钮
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verify_input shows its own toast and moves focus on failure, so nothing more is
                // done here when it returns false.
                if (verify_input()) {
                    // currCounter starts at 1, so clicks are allowed while it is 1, 2 or 3. After
                    // the third "-1" reply it becomes 4, and this click shows the exit dialog
                    // instead of logging in.
                    if (currCounter <= 3) {
                        AppToast.makeToastCenter(getApplicationContext(), "正在登录。。。");
                        user_login();
                    } else {
                        show_system_finished_dialog();
                    }
                }
            }
        });

        //注册按钮
        button_unregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening registration finishes this activity, so pressing Back there does not
                // return to the login screen.
                Intent intent = new Intent(getApplicationContext(), registerActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //密码输入框
        password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables is the right-hand icon, the eye. With no icon
                // there is nothing to toggle, and the touch passes through untouched.
                Drawable drawable = password.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }

                // 只监听抬起的事件
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    // Acting only on ACTION_UP gives one toggle per tap instead of one per down or
                    // move event.
                    return false;
                }

                // 抬起时的 X 坐标大于当前组件的有效显示宽度，就说明点击的是 drawable 所在的区域
                if (event.getX() > (password.getWidth() - password.getPaddingRight() - drawable.getIntrinsicWidth())) {

                    if (!eyeOpen) {
                        // Showing the text also swaps in the open-eye icon. The left icon is
                        // rebuilt as well, because setCompoundDrawables replaces all four slots at
                        // once.
                        password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        eyeOpen = true;
                        Drawable drawable_tmp1 = getResources().getDrawable(R.drawable.ic_password);//左面的小图标
                        //必须set才会生效
                        drawable_tmp1.setBounds(0, 0, drawable_tmp1.getMinimumWidth(), drawable_tmp1.getMinimumHeight());
                        Drawable drawable_tmp2 = getResources().getDrawable(R.drawable.ic_eye_open);
                        drawable_tmp2.setBounds(0, 0, drawable_tmp2.getMinimumWidth(), drawable_tmp2.getMinimumHeight());
                        // setCompoundDrawables uses the bounds already set on each drawable rather
                        // than intrinsic sizes, which is why both get setBounds first.
                        password.setCompoundDrawables(drawable_tmp1, null, drawable_tmp2, null);
                    } else {
                        // Masked input again: the text class combined with the password variation
                        // hides the characters.
                        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        eyeOpen = false;
                        Drawable drawable_tmp1 = getResources().getDrawable(R.drawable.ic_password);//左面的小图标
                        //必须set才会生效
                        drawable_tmp1.setBounds(0, 0, drawable_tmp1.getMinimumWidth(), drawable_tmp1.getMinimumHeight());
                        Drawable drawable_tmp2 = getResources().getDrawable(R.drawable.ic_eye_close);
                        drawable_tmp2.setBounds(0, 0, drawable_tmp2.getMinimumWidth(), drawable_tmp2.getMinimumHeight());
                        password.setCompoundDrawables(drawable_tmp1, null, drawable_tmp2, null);
                    }

                    // 让密码框获得焦点
                    if (password.getText() != null && password.getText().length() != 0) {
                        // Focus is requested only when the field has text, so tapping the icon on
                        // an empty field does not pull focus there.
                        password.setFocusable(true);
                        password.requestFocus();
                    }
                }
                // Returning false leaves the event to the EditText, so normal cursor placement and
                // the keyboard still work.
                return false;
            }
        });

        //重置密码按钮
        Button bt_pswd_reset = findViewById(R.id.bt_reset);
        // The reset dialog reuses the number typed in the login field, so that number must pass
        // the same mobile check before the dialog opens.
        bt_pswd_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = userName.getText().toString();
                if (PhoneUtils.isMobile(phoneNumber)) {
                    show_password_reset_dialog(phoneNumber);
                } else {
                    userName.setFocusable(true);
                    userName.requestFocus();
                    AppToast.makeToastCenter(getApplicationContext(), "输入手机号码错误！");
                }
            }
        });

    }

    private void init() {
        userName = findViewById(R.id.username);
        // The phone input type brings up a numeric keypad for the account field.
        userName.setInputType(EditorInfo.TYPE_CLASS_PHONE);

        password = findViewById(R.id.password);
        button = findViewById(R.id.sign_in_button);
        button_unregister = findViewById(R.id.bt_unRegister);
    }


    //校验输入合法性
    private Boolean verify_input() {
        // The phone is checked first, so only one problem is reported per click: the first failing
        // field gets focus and a toast. Any non-empty password passes here; the 6 to 10 length
        // rule applies only in the reset dialog.
        if (!PhoneUtils.isMobile(userName.getText().toString())) {
            userName.setFocusable(true);
            userName.requestFocus();
            AppToast.makeToastCenter(getApplicationContext(), "输入手机号码错误！");
            return false;
        }

        if (password.getText().toString().length() < 1) {
            password.setFocusable(true);
            password.requestFocus();
            AppToast.makeToastCenter(getApplicationContext(), "密码不能为空！");
            return false;
        }

        return true;
    }

    /**
     * Collects both fields and marks problems with setError. The phone checks run last, so when
     * both fields are wrong the phone field ends up in focusView and gets focus. It only flags
     * errors and never sends a request.
     */
    private void attemptLogin() {
        // Store values at the time of the login attempt.
        String phone = userName.getText().toString();
        String strPassword = password.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(strPassword) && !isPasswordValid(strPassword)) {
            password.setError(getString(R.string.error_invalid_password));
            focusView = password;
            cancel = true;
        }

        // Check for a valid phone.
        if (TextUtils.isEmpty(phone)) {
            userName.setError(getString(R.string.error_field_required));
            focusView = userName;
            cancel = true;
        } else if (!isUsernameValid(phone)) {
            userName.setError(getString(R.string.error_invalid_email));
            focusView = userName;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        }
    }

    private boolean isUsernameValid(String username) {
        // Accepts 1 to 30 characters inclusive, with no format check.
        return username.length() >= 1 && username.length() <= 30;
    }

    private boolean isPasswordValid(String password) {
        // Accepts 6 to 10 characters inclusive, the same range the reset dialog enforces.
        return password.length() >= 6 && password.length() <= 10;
    }

    //用户登录
    private void user_login() {
        // OkHttp's execute blocks, so the request runs on a new thread. Its result reaches the UI
        // only through myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strUrl = MyData.getUrlStr() + "login.php";
                String secretKey = MyData.getSecretKey();
                Log.e("login api:", strUrl);

                HashMap<String, String> paramMap = new HashMap<>();
                // Both phone and password are sent as MD5 digests rather than plain text.
                paramMap.put("phoneId", MD5Utils.md5(userName.getText().toString()));
                paramMap.put("password", MD5Utils.md5(password.getText().toString()));
                // The locally saved user id is sent with the credentials. A successful reply saves
                // the returned "pid" through UserUtils under "user_id".
                paramMap.put("uid", UserUtils.read_user_id_from_local(getApplicationContext()));

                String iTime = FileUtils.getCurrentTime();
                // The timestamp is put into the parameter map before signing, so the signature
                // covers it.
                paramMap.put("iTime", iTime);

                // SignUtils builds the map that is actually posted from the parameters and the
                // secret key. Every entry it returns becomes a form field.
                HashMap<String, String> signMap = SignUtils.return_map_by_sign(paramMap, secretKey);

                OkHttpClient mClient = new OkHttpClient();

                FormBody.Builder formBuild = new FormBody.Builder();
                // HashMap iteration order is unspecified, so the order of the form fields is
                // arbitrary.
                for (String key : signMap.keySet()) {
                    formBuild.add(key, signMap.get(key));
                }

                FormBody body = formBuild.build();

                Request.Builder mRequest = new Request.Builder();
                mRequest.url(strUrl);
                mRequest.post(body);

                Call mCall = mClient.newCall(mRequest.build());

                try {
                    Response mResponse = mCall.execute();
                    if (mResponse.isSuccessful()) {
                        // body().string() reads the whole body as text. Parsing into JSON is left
                        // to parse_user_login on the main thread.
                        String json = mResponse.body().string();
                        Message m = myHandler.obtainMessage();
                        m.what = user_login;
                        m.obj = json;
                        myHandler.sendMessage(m);
                    } else {
                        // A non-success HTTP status shows the "network response failed" toast
                        // (-1000). An IOException instead shows the "error setting up network
                        // response" toast (-1001).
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
     * Runs on the main thread through MyHandler, and the "flag" field selects the outcome. "1"
     * stores the returned profile and token in MyData, saves "pid" and opens the main screen. "0"
     * reports that the phone differs from the one used at registration. "-1" counts a failed
     * attempt and shows the reset button. Any other flag does nothing, and malformed JSON or a
     * missing key triggers the -2003 toast.
     */
    private void parse_user_login(Message msg) {
        String json = msg.obj.toString();
        Log.e("user_login json:", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("flag");
            switch (flag) {
                case "1":
                    // A missing key in this block throws JSONException. Setters that already ran
                    // stay applied, and navigation is skipped.
                    MyData.setUserName(jsonObject.getString("userName"));
                    MyData.setUserIcon(jsonObject.getString("userImg"));
                    MyData.setUserRegisterType(jsonObject.getString("register_type"));
                    MyData.setTokenCode(jsonObject.getString("token_code"));
                    Log.e("login pid:", jsonObject.getString("pid"));
                    // The inner catch keeps the user on this screen with a toast if saving pid
                    // fails, rather than continuing without a saved id.
                    try {
                        String pid = jsonObject.getString("pid");
                        UserUtils.saveStringKey(getApplicationContext(), "user_id", pid);
                        //登录成功 转入 主界面
                        show_MainForm();
                        // Calling finish after starting MainActivity removes the login screen from
                        // the back stack.
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                        MyToast.showCenterShort(getApplicationContext(), "PID 写入本地错误！");
                    }
                    break;
                case "0":
                    AppToast.makeShortToast(getApplicationContext(), "与注册时的手机不一致！");
                    break;
                case "-1":
                    //如果 密码重置按钮 不显示，要显示出来
                    Button bt_reset = findViewById(R.id.bt_reset);
                    if (bt_reset.getVisibility() == View.INVISIBLE) {
                        bt_reset.setVisibility(View.VISIBLE);
                    }
                    // Each "-1" reply adds one, so after three such replies the next login click
                    // goes to the exit dialog.
                    currCounter++;
                    AppToast.makeShortToast(getApplicationContext(), "用户名或密码无效，请检查！");
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }

    //密码试错三次，提示系统退出
    private void show_system_finished_dialog() {
        // Shows a non-cancelable notice, then posts system_exit with a 3000 ms delay. MyHandler
        // calls system_finished, which closes the activity.
        myExitDialog = new ProgressDialog(this);
        myExitDialog.setCancelable(false);
        myExitDialog.setMessage("密码失败三次，系统退出，谢谢使用。。。");
        myExitDialog.show();
        myHandler.sendEmptyMessageDelayed(system_exit, 3000);
    }

    //重置密码
    private void show_password_reset_dialog(String phoneNumber) {
        // Builds a fresh dialog on every call, replacing password_reset_dialog and
        // password_reset_dialog_root. The listeners below and parse_update_password read those
        // fields, so they always refer to the newest dialog.
        password_reset_dialog_root = LayoutInflater.from(this).inflate(R.layout.dialog_password_reset, null);
        password_reset_dialog = new Dialog(this, R.style.Style_MyDialog);
        Window window = password_reset_dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Animation_myDialog);
        // Zero decor padding combined with MATCH_PARENT width and height lets the dialog layout
        // fill the whole window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        password_reset_dialog.setContentView(password_reset_dialog_root);
        password_reset_dialog.show();

        EditText et_vCode = password_reset_dialog_root.findViewById(R.id.et_vcode);
        et_vCode.setFocusable(true);
        et_vCode.requestFocus();

        Button bt_exit = password_reset_dialog_root.findViewById(R.id.bt_exit);
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password_reset_dialog.dismiss();
            }
        });

        EditText et_phoneNumber = password_reset_dialog_root.findViewById(R.id.phone_number);
        // The number comes from the login field, already checked by PhoneUtils.isMobile. It is
        // shown here and used for both the SMS and the update request.
        et_phoneNumber.setText(phoneNumber);


        Button bt_vCode = password_reset_dialog_root.findViewById(R.id.bt_vCode);
        bt_vCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送验证码
                timeCount = new TimeCount(bt_vCode, 2*60*1000, 1000);
                timeCount.start();
                // 五位数验证码 10000 ~ 99999
                int vc = new SecureRandom().nextInt(90000) + 10000;
                myCode = Integer.toString(vc);
                // Cleared before sending, so a reset tried before the success message arrives, or
                // after a failed send, is refused.
                isGetVerifyCodeSuccess = false;
                // trim removes surrounding spaces before the number reaches the SMS service.
                send_verifyCode(phoneNumber.trim(), myCode, myHandler);
            }
        });

        Button bt_reset = password_reset_dialog_root.findViewById(R.id.bt_reset);
        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置密码

                //验证验证码
                EditText editText = password_reset_dialog_root.findViewById(R.id.et_vcode);
                // The checks run from cheapest to most dependent: code length, new password
                // length, whether the SMS succeeded, whether the timer still allows the code, and
                // finally whether the code matches.
                String strTmp = editText.getText().toString().trim();
                if (strTmp.length() != 5){
                    MyToast.showCenterShort(getApplicationContext(), "验证码输入错误！");
                    editText.setFocusable(true);
                    editText.requestFocus();
                    return;
                }

                //验证新密码
                EditText editText_pswd = password_reset_dialog_root.findViewById(R.id.et_password);
                String str_pswd = editText_pswd.getText().toString().trim();
                // The same 6 to 10 range as isPasswordValid, measured after trimming.
                if (str_pswd.length() < 6 || str_pswd.length() > 10){
                    MyToast.showCenterShort(getApplicationContext(), "密码长度应该在6位和10位之间！");
                    editText_pswd.setFocusable(true);
                    editText_pswd.requestFocus();
                    return;
                }

                // 判断是否收到短信验证码，并验证收到的验证码的合法性
                if (isGetVerifyCodeSuccess){
                    if (timeCount.isCodeValid){
                        //验证码是否输入正确
                        if (TextUtils.equals(strTmp,myCode)){

                            //发送修改密码数据包
                            update_password(phoneNumber, str_pswd);

                        }else {
                            MyToast.showCenterShort(getApplicationContext(), "验证码错误");
                        }
                    }else {
                        MyToast.showCenterShort(getApplicationContext(), "验证码超时！");
                    }
                }else {
                    MyToast.showCenterShort(getApplicationContext(), "验证码发送错误！");
                }

            }
        });

        // 密码的可见或不可见控制
        EditText et_password = password_reset_dialog_root.findViewById(R.id.et_password);
        // The same eye-toggle logic as the main password field, but it uses eyeOpen_dialog. The
        // listener is attached again each time the dialog is built.
        et_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = et_password.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }

                // 只监听抬起的事件
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // 抬起时的 X 坐标大于当前组件的有效显示宽度，就说明点击的是 drawable 所在的区域
                if (event.getX() > (et_password.getWidth() - et_password.getPaddingRight() - drawable.getIntrinsicWidth())) {

                    if (!eyeOpen_dialog) {
                        et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        eyeOpen_dialog = true;
                        Drawable drawable_tmp1 = getResources().getDrawable(R.drawable.ic_password);//左面的小图标
                        //必须set才会生效
                        drawable_tmp1.setBounds(0, 0, drawable_tmp1.getMinimumWidth(), drawable_tmp1.getMinimumHeight());
                        Drawable drawable_tmp2 = getResources().getDrawable(R.drawable.ic_eye_open);
                        drawable_tmp2.setBounds(0, 0, drawable_tmp2.getMinimumWidth(), drawable_tmp2.getMinimumHeight());
                        et_password.setCompoundDrawables(drawable_tmp1, null, drawable_tmp2, null);
                    } else {
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        eyeOpen_dialog = false;
                        Drawable drawable_tmp1 = getResources().getDrawable(R.drawable.ic_password);//左面的小图标
                        //必须set才会生效
                        drawable_tmp1.setBounds(0, 0, drawable_tmp1.getMinimumWidth(), drawable_tmp1.getMinimumHeight());
                        Drawable drawable_tmp2 = getResources().getDrawable(R.drawable.ic_eye_close);
                        drawable_tmp2.setBounds(0, 0, drawable_tmp2.getMinimumWidth(), drawable_tmp2.getMinimumHeight());
                        et_password.setCompoundDrawables(drawable_tmp1, null, drawable_tmp2, null);
                    }

                    // 让密码框获得焦点
                    if (et_password.getText() != null && et_password.getText().length() != 0) {
                        et_password.setFocusable(true);
                        et_password.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    //更改user 密码
    private void update_password(String phoneNumber, String password){
        // Posts uid, phone and the MD5 of the new password, signed the same way as the login.
        // Unlike login, the reply itself is checked with SignUtils.isSignSuccess before it reaches
        // parse_update_password; a failed check shows the signature-failure toast (-2001).
        new Thread(new Runnable(){
            @Override
            public void run(){
                String strUrl = MyData.getUrlStr() + "update_password.php";
                String secretKey = MyData.getSecretKey();
                Log.e("update password api:", strUrl);

                HashMap<String, String> paramMap = new HashMap<>();
                String strTmp = UserUtils.read_user_id_from_local(getApplicationContext());
                paramMap.put("uid", strTmp);
                Log.e("MY uuID:", strTmp);

                // The phone number is sent as typed here, not hashed as in the login request.
                paramMap.put("myPhone", phoneNumber);

                paramMap.put("password", MD5Utils.md5(password));

                OkHttpClient mClient = new OkHttpClient();

                HashMap<String, String> signMap = SignUtils.return_map_by_sign(paramMap, secretKey);

                FormBody.Builder formBody = new FormBody.Builder();
                for (String key : signMap.keySet()) {
                    formBody.add(key, signMap.get(key));
                }

                FormBody body = formBody.build();

                Request.Builder builder = new Request.Builder();
                builder.url(strUrl);
                builder.post(body);

                Call call = mClient.newCall(builder.build());

                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String strJson = response.body().string();
                        Log.e("update password json：", strJson);

                        // Only a verified reply is forwarded under update_password. Network
                        // failures reuse the same -1000 and -1001 toasts as login.
                        boolean b = SignUtils.isSignSuccess(strJson, secretKey);
                        if (b) {
                            Message m = myHandler.obtainMessage();
                            m.what = update_password;
                            m.obj = strJson;
                            myHandler.sendMessage(m);
                        } else {
                            myHandler.sendEmptyMessage(-2001);
                        }
                    } else {
                        myHandler.sendEmptyMessage(-1000);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(-1001);
                }

            }
        }
        ).start();
    }

    //发送短信
    static void send_verifyCode(String phoneNumber, String code, Handler myHandler){
        // Static, so it uses no activity state and reports back only through the handler passed
        // in. That handler must understand send_verify_code_success, send_verify_code_error and
        // -2003.
        new Thread(new Runnable(){
            @Override
            public void run(){
                HashMap<String, Object> result = null;

                CCPRestSmsSDK restAPI = new CCPRestSmsSDK();

                // The SDK is configured with host and port, account and app id before sending. A
                // new client is set up on every request.
                restAPI.init(MyData.getSmsHost(), MyData.getSmsPort());// 初始化服务器地址和端口

                restAPI.setAccount("YOUR_ACCOUNT_SID", "YOUR_AUTH_TOKEN");// 初始化主账号名称和主账号令牌

                restAPI.setAppId("YOUR_APP_ID");// 初始化应用ID

                // Sends the fixed template id with the generated code and a second value as
                // template parameters to the given number, and gets back a result map.
                result = restAPI.sendTemplateSMS(phoneNumber,"403322",new String[]{code, "2"});

                // Only this statusCode counts as success. Any other value becomes
                // send_verify_code_error, carrying statusCode and statusMsg.
                if("000000".equals(result.get("statusCode"))){
                    //正常返回输出data包体信息（map）
                    HashMap<String,Object> data = (HashMap<String, Object>) result.get("data");
                    Set<String> keySet = data.keySet();
                    try {
                        JSONObject jsonData = new JSONObject();
                        for(String key:keySet){
                            Object object = data.get(key);
                            jsonData.put(key, object);
                        }

                        Log.e("短信网关返回的json：", jsonData.toString());
                        Message m = myHandler.obtainMessage();
                        m.what = send_verify_code_success;
                        m.obj = jsonData;
                        myHandler.sendMessage(m);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(-2003);
                    }
                }else{
                    //异常返回输出错误码和错误信息
                    try {
                        // The error JSON holds two keys, the error code and the error message.
                        // parse_send_verify_code_error shows a fixed toast and does not read them.
                        JSONObject jsonError = new JSONObject();
                        jsonError.put("错误码", result.get("statusCode"));
                        jsonError.put("错误信息", result.get("statusMsg"));
                        Log.e("短信错误码：", jsonError.toString());
                        Message m = myHandler.obtainMessage();
                        m.what = send_verify_code_error;
                        m.obj = jsonError;
                        myHandler.sendMessage(m);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(-2003);
                    }
                }
            }
        }
        ).start();
    }

    private void show_MainForm(){
        // Only starts MainActivity; parse_user_login finishes this activity right afterwards.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    //提示对话框
    private void showMyDialog(Context context) {
        //建造者模式
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(View.inflate(this, R.layout.mydialog, null));
        builder.setTitle("警告");
        builder.setIcon(R.drawable.ic_alert1);
        builder.setCancelable(false); //设置不可取消
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        //创建对话框并显示
        builder.create();
        // show() builds and displays the dialog from the builder.
        builder.show();
    }


    /**
     * Inner handler created on the main thread in onCreate, so handleMessage can update views. It
     * dispatches each what code to a parse method or to an error toast, and ignores unlisted
     * codes.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case user_login:
                    parse_user_login(msg);
                    break;
                case system_exit:
                    system_finished();
                    break;
                case send_verify_code_success:
                    //发送验证成功
                    parse_get_verify_code_success(msg);
                    break;
                case send_verify_code_error:
                    //发送验证失败
                    parse_send_verify_code_error();
                    break;
                case update_password:
                    //密码更改结果
                    parse_update_password(msg);
                    break;

                case -1000:
                    MyToast.showCenterShort(getApplicationContext(), "网络响应失败！");
                    break;
                case -1001:
                    MyToast.showCenterShort(getApplicationContext(), "建立网络响应出现错误！");
                    break;
                case -2001:
                    MyToast.showCenterShort(getApplicationContext(), "签名失败！");
                    break;
                case -2002:
                    MyToast.showCenterShort(getApplicationContext(), "服务器端签名失败！");
                    break;
                case -2003:
                    MyToast.showCenterShort(getApplicationContext(), "建立Json对象失败！");
                    break;
            }
        }
    }

    /**
     * Acts only while the exit dialog is still up: it finishes the activity, then dismisses the
     * dialog.
     */
    private void system_finished(){
        if (myExitDialog != null && myExitDialog.isShowing()){
            finish();
            myExitDialog.dismiss();
        }
    }

    private void parse_get_verify_code_success(Message msg){
        // Records only that the send succeeded; the gateway data in msg is not used.
        isGetVerifyCodeSuccess = true;
    }

    private void parse_send_verify_code_error(){
        // Clearing the flag makes the reset button answer with the send-error toast until a later
        // send succeeds.
        isGetVerifyCodeSuccess = false;
        MyToast.showCenterShort(getApplicationContext(), "发送短信验证码失败！");
    }

    /**
     * Parses the update reply. "1" closes the dialog, resets currCounter to 1, clears and focuses
     * the login password field and hides the reset button again. "-100" and "-1" give their own
     * toasts, other flags do nothing, and bad JSON triggers the -2003 toast.
     */
    private void parse_update_password(Message msg){
        String strJson = msg.obj.toString();
        try {
            JSONObject jsonObj = new JSONObject(strJson);
            String flag = jsonObj.getString("flag");
            switch (flag) {
                case "1":
                    //密码重置成功
                    password_reset_dialog.dismiss();

                    //恢复 登录次数 为 1
                    currCounter = 1;

                    //将 密码框 里的 文字清空
                    EditText editText = findViewById(R.id.password);
                    editText.setText("");
                    editText.setFocusable(true);
                    editText.requestFocus();

                    //将 密码重置 按钮 设置为 不可见
                    Button button = findViewById(R.id.bt_reset);
                    // The reset button is hidden again, so it reappears only after the next
                    // rejected password.
                    if (button.getVisibility() == View.VISIBLE){
                        button.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "-100":
                    MyToast.showCenterShort(getApplicationContext(), "服务端检测APP端签名失败！");
                    break;
                case "-1":
                    MyToast.showCenterShort(getApplicationContext(), "密码重置失败，请等会再试！");
                    break;
                default:
            }

        }catch (JSONException e){
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);
        }
    }


}
