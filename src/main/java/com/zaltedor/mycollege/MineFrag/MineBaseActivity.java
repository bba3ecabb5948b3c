/*
 * Subclasses call setScreen from onCreate and send requests with myHandler as the target; parsed
 * replies reach them through onReply on the main thread. The handler filters in a fixed order:
 * network-failure codes first, then the session flag, then everything else.
 */
package com.zaltedor.mycollege.MineFrag;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.R;

import MyTools.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息、支付和收藏院校界面的共同部分：布局、返回键，以及经 myHandler 收到的服务器回复——
 * 网络失败时提示，"-198" 转到免密登录，其余交给 onReply
 */
public abstract class MineBaseActivity extends AppCompatActivity {

    protected final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // These codes are checked before msg.obj is read, so such messages never reach
            // onReply.
            if (msg.what == MyCode.IS_RESPONSE_FAULT || msg.what == MyCode.IS_RESPONSE_NO_SUCCESSFUL) {
                MyToast.showCenterShort(getApplicationContext(), "网络响应失败！");
                return;
            }
            try {
                JSONObject reply = new JSONObject(msg.obj.toString());
                // optString yields an empty string when flag is missing, so a reply without a flag
                // goes to onReply instead of throwing.
                if ("-198".equals(reply.optString("flag"))) {
                    Intent intent = new Intent(getApplicationContext(), LoginNoPasswordActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the task, so Back can't return to
                    // this screen after the login opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    onReply(msg.what, reply);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyToast.showCenterShort(getApplicationContext(), "建立Json对象失败！");
            }
        }
    };

    protected abstract void onReply(int what, JSONObject reply) throws JSONException;

    protected void setScreen(int layoutId) {
        setContentView(layoutId);
        getSupportActionBar().hide();
        findViewById(R.id.iv_goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
