/*
 * Replaces only three hooks of its parent: the layout, the request sent after the code checks
 * pass, and the handling of a reply. Because onCreate and verify_code are inherited, submit here
 * runs only once the phone and SMS code are accepted.
 */
package com.zaltedor.mycollege.MainForm;

import MyTools.FileUtils;
import MyTools.MD5Utils;
import MyTools.MyNetUtils;
import MyTools.MyToast;

import android.content.Intent;
import android.widget.EditText;

import com.zaltedor.mycollege.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册: the phone and SMS code steps of LoginNoPasswordActivity plus a password, sent to
 * register.php; on success back to password login (MyLoginActivity).
 */
public class registerActivity extends LoginNoPasswordActivity {

    @Override
    int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    void submit(String phone) {
        EditText et_password = findViewById(R.id.et_password);
        String password = et_password.getText().toString().trim();
        // Length is counted after trim, 6 to 10 inclusive: "abc123" passes, and "abc12" is refused
        // before any request is sent.
        if (password.length() < 6 || password.length() > 10) {
            MyToast.showCenterShort(getApplicationContext(), "密码长度应该在6位和10位之间！");
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        hashMap.put("password", MD5Utils.md5(password));
        hashMap.put("iTime", FileUtils.getCurrentTime());
        // Reuses login_no_password as the what code, so the parent's handler checks the error
        // flags and then calls this class's parse_reply.
        MyNetUtils.requestDataByPostNoTokenAndClientCheckSign("register.php", hashMap, login_no_password, myHandler);
    }

    @Override
    void parse_reply(String flag, JSONObject jsonObject) {
        if ("1".equals(flag)) {
            MyToast.showCenterShort(getApplicationContext(), "注册成功，请登录！");
            startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
            finish();
        } else {
            MyToast.showCenterShort(getApplicationContext(), "该手机号码已经注册！");
        }
    }
}
