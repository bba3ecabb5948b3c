/*
 * Drives a two-step sign-in. bt_vCode checks the number, starts a countdown and requests an SMS
 * carrying a freshly drawn code, and sign_in_button runs verify_code before submit posts the
 * phone. Network answers come back as Messages to MyHandler, which records the SMS result and
 * passes login replies to parse_reply. myCode, codePhone, timeCount and isGetVerifyCodeSuccess are
 * written on send and read on verify, so a send must come first. getLayout, submit and parse_reply
 * are the hooks a subclass overrides.
 */
package com.zaltedor.mycollege.MainForm;

import MyTools.FileUtils;
import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.PhoneUtils;
import MyTools.TimeCount;
import MyTools.UserUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免密登录: the phone number and a 5-digit code sent by SMS, as MyLoginActivity sends it. The
 * server makes the account on a first login and issues a new token; the local user id is kept as
 * user_id. registerActivity reuses the same phone and code steps.
 */
public class LoginNoPasswordActivity extends AppCompatActivity {
    /**
     * Package-private so registerActivity can send its request with the same what code and reach
     * the same handler branch.
     */
    static final int login_no_password = 1001;
    private static final int send_verify_code_success = 1003;
    private static final int send_verify_code_error = 1004;

    EditText et_phone;
    private String myCode;
    private String codePhone;
    private TimeCount timeCount;
    /**
     * Only MyHandler sets this true, on message 1003; each new send resets it first.
     */
    private Boolean isGetVerifyCodeSuccess = false;
    MyHandler myHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        getSupportActionBar().hide(); //隐藏 TitleBar
        myHandler = new MyHandler();
        et_phone = findViewById(R.id.phone_number);

        //获取验证码
        Button bt_vCode = findViewById(R.id.bt_vCode);
        bt_vCode.setOnClickListener(v -> {
            String phone = et_phone.getText().toString().trim();
            if (!PhoneUtils.isMobile(phone)) {
                MyToast.showCenterShort(getApplicationContext(), "输入手机号码错误！");
                return;
            }
            // A new countdown on each click replaces the old one. verify_code reads its
            // isCodeValid, so the code's life is tied to this timer.
            timeCount = new TimeCount(bt_vCode, 2 * 60 * 1000, 1000);
            timeCount.start();
            // 五位数验证码 10000 ~ 99999
            myCode = Integer.toString(new SecureRandom().nextInt(90000) + 10000);
            // The phone the code was sent to. verify_code compares the field against it, so
            // editing the number after sending makes the code fail.
            codePhone = phone;
            // Cleared before sending so that a success from an earlier send can't vouch for this
            // new code while its own result is still pending.
            isGetVerifyCodeSuccess = false;
            MyLoginActivity.send_verifyCode(phone, myCode, myHandler);
        });

        findViewById(R.id.sign_in_button).setOnClickListener(v -> {
            if (verify_code()) {
                submit(codePhone);
            }
        });

        findViewById(R.id.bt_password_login).setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
            finish();
        });
    }

    /**
     * Overridden by registerActivity. Whatever layout it returns must hold every view id that
     * onCreate and verify_code look up, or findViewById returns null and the listener setup fails.
     */
    int getLayout() {
        return R.layout.activity_login_no_password;
    }

    //校验手机号码和短信验证码
    boolean verify_code() {
        if (!PhoneUtils.isMobile(et_phone.getText().toString().trim())) {
            MyToast.showCenterShort(getApplicationContext(), "输入手机号码错误！");
            return false;
        }
        EditText et_vCode = findViewById(R.id.et_vcode);
        String code = et_vCode.getText().toString().trim();
        if (code.length() != 5) {
            MyToast.showCenterShort(getApplicationContext(), "验证码输入错误！");
            return false;
        }
        // Order matters here: this flag is true only after a send, and a send always creates
        // timeCount first, so timeCount is non-null by the timeout check below.
        if (!isGetVerifyCodeSuccess) {
            MyToast.showCenterShort(getApplicationContext(), "验证码发送错误！");
            return false;
        }
        if (!timeCount.isCodeValid) {
            MyToast.showCenterShort(getApplicationContext(), "验证码超时！");
            return false;
        }
        // Both must match: a code sent to one number fails if the field was later changed to
        // another, even with the right digits.
        if (!TextUtils.equals(code, myCode) || !TextUtils.equals(et_phone.getText().toString().trim(), codePhone)) {
            MyToast.showCenterShort(getApplicationContext(), "验证码错误");
            return false;
        }
        return true;
    }

    //免密登录
    void submit(String phone) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        hashMap.put("uid", UserUtils.read_user_id_from_local(getApplicationContext()));
        hashMap.put("iTime", FileUtils.getCurrentTime());
        MyNetUtils.requestDataByPostNoTokenAndClientCheckSign("login_no_password.php", hashMap, login_no_password, myHandler);
    }

    /**
     * Acts only on flag "1"; other flags are ignored here. A missing key makes getString throw
     * JSONException, which MyHandler reports as a JSON failure, and MainActivity is not started.
     */
    void parse_reply(String flag, JSONObject jsonObject) throws Exception {
        if ("1".equals(flag)) {
            UserUtils.saveStringKey(getApplicationContext(), "user_id", jsonObject.getString("user_id"));
            MyData.setUserName(jsonObject.getString("user_name"));
            MyData.setUserIcon(jsonObject.getString("user_img"));
            MyData.setUserRegisterType(jsonObject.getString("register_type"));
            MyData.setTokenCode(jsonObject.getString("token_code"));
            //登录成功 转入 主界面
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // finish removes this screen, so Back from the main screen doesn't return to login.
            finish();
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Login and register replies both arrive here; the three error flags are handled
                // before parse_reply sees anything.
                case login_no_password:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String flag = jsonObject.getString("flag");
                        switch (flag) {
                            case "-1":
                                MyToast.showCenterShort(getApplicationContext(), "服务器错误，请等会再试！");
                                break;
                            case "-100":
                                MyToast.showCenterShort(getApplicationContext(), "服务器端验证签名失败！");
                                break;
                            case "-200":
                                MyToast.showCenterShort(getApplicationContext(), "服务器端时间戳验证失败！");
                                break;
                            default:
                                parse_reply(flag, jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.showCenterShort(getApplicationContext(), "建立Json对象失败！");
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyToast.showCenterShort(getApplicationContext(), "user_id 写入本地错误！");
                    }
                    break;
                // These two come from the SMS request; they only set the flag that verify_code
                // checks, plus a toast on failure.
                case send_verify_code_success:
                    isGetVerifyCodeSuccess = true;
                    break;
                case send_verify_code_error:
                    isGetVerifyCodeSuccess = false;
                    MyToast.showCenterShort(getApplicationContext(), "发送短信验证码失败！");
                    break;
                case MyCode.IS_RESPONSE_FAULT:
                    MyToast.showCenterShort(getApplicationContext(), "服务器没有响应！");
                    break;
                case MyCode.IS_RESPONSE_NO_SUCCESSFUL:
                    MyToast.showCenterShort(getApplicationContext(), "响应返回不成功！");
                    break;
                case -2001:
                    MyToast.showCenterShort(getApplicationContext(), "签名失败！");
                    break;
                case -2003:
                    MyToast.showCenterShort(getApplicationContext(), "建立Json对象失败！");
                    break;
            }
        }
    }
}
