/*
 * Looks up a college's plan id by name. onCreate posts the name to the server; MyHandler passes
 * the matching reply to parseFindCollege and shows a network error for any other message. Flag "1"
 * opens FindCollegeByPlanIdActivity with the name and planId, "-198" restarts at the login screen,
 * and any other flag shows "not found". The activity finishes after handling any reply.
 */
package com.zaltedor.mycollege.CollegeFrag.collegeTypeList;

import MyTools.MyNetUtils;
import MyTools.MyToast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.R;
import com.zaltedor.mycollege.ZhiyuanFrag.zhiyuan_tab.FindCollegeByPlanIdActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a college's detail by its name (the "collegeName" extra): asks the server for the
 * college's Shaanxi plan id, then shows FindCollegeByPlanIdActivity and closes itself.
 */
public class FindCollegeActivity extends AppCompatActivity {
    private static final String API_FIND_COLLEGE_BY_NAME = "find_college_by_name.php";//根据高校名称获取该高校的陕西招生代码
    private static final int WHAT_FIND_COLLEGE = 1001;

    private String collegeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_college);
        getSupportActionBar().hide();

        // A missing extra leaves collegeName null, and null is what gets sent and passed on.
        collegeName = getIntent().getStringExtra("collegeName");
        HashMap<String, String> params = new HashMap<>();
        params.put("collegeName", collegeName);
        // The handler is created on the main thread in onCreate, so the reply is handled on the UI
        // thread.
        MyNetUtils.requestDataByPost(API_FIND_COLLEGE_BY_NAME, params, WHAT_FIND_COLLEGE, new MyHandler());
    }

    private void parseFindCollege(Message msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg.obj.toString());
            switch (jsonObject.getString("flag")) {
                case "1": {
                    Intent intent = new Intent(this, FindCollegeByPlanIdActivity.class);
                    intent.putExtra("collegeName", collegeName);
                    intent.putExtra("planId", jsonObject.getString("planId"));
                    startActivity(intent);
                    break;
                }
                case "-198": {
                    Intent intent = new Intent();
                    // Clearing the task removes every screen of the old session, so Back cannot
                    // return to it after the login screen opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(this, LoginNoPasswordActivity.class);
                    startActivity(intent);
                    break;
                }
                default:
                    MyToast.showCenterShort(getApplicationContext(), "没有找到该高校的信息！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyToast.showCenterShort(getApplicationContext(), "建立Json对象失败！");
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_FIND_COLLEGE) {
                parseFindCollege(msg);
            } else {
                MyToast.showCenterShort(getApplicationContext(), "网络连接失败！");
            }
            // finish runs whichever branch ran, including after startActivity, so this screen
            // never stays on the back stack.
            finish();
        }
    }
}
