/*
 * Fetches one document's text from the server and shows it in the agreement text view. onCreate
 * forwards three intent extras as POST parameters, and the reply returns to MyHandler as
 * WHAT_GET_USER_AGREEMENT, where parseGetUserAgreement reads its flag. On flag "1" the content is
 * passed to FileUtils.setTextViewForHtml. Other error flags and request failures only show a
 * toast, and nothing asks again. A flag of -198 sends the user to the login screen in a fresh
 * task.
 */
package com.zaltedor.mycollege;

import MyTools.FileUtils;
import MyTools.MyNetUtils;
import MyTools.MyToast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementActivity extends AppCompatActivity {

    /**
     * Created in onCreate. It receives both the reply and the -2003 message posted by the parser.
     */
    private MyHandler myHandler = null;
    //获取用户协议接口
    private static final String API_GET_USER_AGREENMENT = "agreement.php";
    // 建立网络连接标识
    private static final int WHAT_GET_USER_AGREEMENT = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        Objects.requireNonNull(getSupportActionBar()).hide();

        // The no-argument Handler constructor binds to the looper of the creating thread, which
        // here is the main thread, so replies are handled on the UI thread.
        myHandler = new MyHandler();
        // The extras go into the request unchanged. A missing extra gives null.
        String docuType = getIntent().getStringExtra("docuType");
        String isSee = getIntent().getStringExtra("isSee");
        String isToken = getIntent().getStringExtra("isToken");

        // 组织客户端数据，发送异步请求
        //用hashmap 以键值对的方式存储
        HashMap<String, String> params = new HashMap<>();
        params.put("docuType", docuType);
        params.put("isSee", isSee);
        params.put("isToken", isToken);
        // The request goes out before the close button is wired up. Its reply can only be handled
        // after onCreate returns.
        MyNetUtils.requestDataByPost(API_GET_USER_AGREENMENT, params, WHAT_GET_USER_AGREEMENT, myHandler);
        //返回上一界面
        ImageView iv_close=findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭当前界面
                finish();
            }
        });
    }
    // 解析获取用户协议
    private void parseGetUserAgreement(Message msg) {
        String strResponse = msg.obj.toString();
        JSONObject jsObjs;
        try {
            jsObjs = new JSONObject(strResponse);
            // The flag is compared as text. A flag not listed in the switch leaves the view as it
            // is.
            String flag = jsObjs.getString("flag");
            switch (flag) {
                case "1": // 获取数据成功
                    // getString throws if "content" is absent, which leads to the -2003 toast.
                    String content = jsObjs.getString("content");
                    TextView tv_agreement=findViewById(R.id.agreement);
                    FileUtils.setTextViewForHtml(tv_agreement,content);
                    break;
                case "-1": // 服务器出错，请等会再试
                    MyToast.showCenterShort(getApplicationContext(), "服务器错误，请等会再试！");
                    break;
                case "-99": // 服务器执行异常
                    MyToast.showCenterShort(getApplicationContext(), "服务器执行异常失败！");
                    break;
                case "-100": // 服务器验证签名失败
                    MyToast.showCenterShort(getApplicationContext(), "服务器验证签名失败！");
                    break;
                case "-200": // 服务器端时间戳验证失败
                    MyToast.showCenterShort(getApplicationContext(), "服务器端时间戳验证失败！");
                    break;
                case "-198": // 用户已经登录别的手机,重新登录
                    // Finishing first, then starting login with CLEAR_TASK and NEW_TASK, leaves no
                    // screen of the old task behind.
                    finish();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(AgreementActivity.this, LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The JSON failure goes through the handler's -2003 case, which only shows a toast.
            myHandler.sendEmptyMessage(-2003);
        }
    }

    /**
     * A non-static inner class, so it calls getApplicationContext and parseGetUserAgreement on the
     * enclosing activity directly.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The MyCode failure codes that MyNetUtils posts for a failed request.
                case MyCode.IS_RESPONSE_NO_SUCCESSFUL:
                    MyToast.showCenterShort(getApplicationContext(), "响应返回不成功！");
                    break;
                case MyCode.IS_RESPONSE_FAULT:
                    MyToast.showCenterShort(getApplicationContext(), "服务器没有响应！");
                    break;
                case -2003:
                    MyToast.showCenterShort(getApplicationContext(), "建立Json对象失败！");
                    break;
                // 获取用户协议
                case WHAT_GET_USER_AGREEMENT:
                    parseGetUserAgreement(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
