package com.zaltedor.mycollege.MineFrag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.zaltedor.mycollege.MainForm.LoginNoPasswordActivity;
import com.zaltedor.mycollege.R;

import java.util.HashMap;
import java.util.Map;

import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级 VIP 的支付：向服务器取得该注册类别的订单和价格，交给支付宝支付；只有支付完成才返回 RESULT_OK
 */
public class PaymentActivity extends AppCompatActivity {
    private static final String API_GET_PAY_ORDER = "get_pay_order.php";
    private static final int WHAT_GET_PAY_ORDER = 9001;
    private static final int WHAT_PAY_RESULT = 9002;
    private String orderInfo;
    private Button bt_pay;

    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_GET_PAY_ORDER:
                    parseGetPayOrder(msg.obj.toString());
                    break;
                case WHAT_PAY_RESULT:
                    // 9000 为支付成功，其余（取消、失败、处理中）都算未支付
                    if ("9000".equals(msg.obj)) {
                        MyToast.showCenterShort(getApplicationContext(), "支付成功！");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        bt_pay.setEnabled(true);
                        MyToast.showCenterShort(getApplicationContext(), "支付未完成！");
                    }
                    break;
                case 2001:
                case 2002:
                    MyToast.showCenterShort(getApplicationContext(), "网络响应失败！");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getSupportActionBar().hide();
        findViewById(R.id.iv_goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_pay = findViewById(R.id.bt_pay);
        bt_pay.setEnabled(false);
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_pay.setEnabled(false);
                // 支付宝的支付调用会阻塞，放在子线程中
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> result = new PayTask(PaymentActivity.this).payV2(orderInfo, true);
                        myHandler.obtainMessage(WHAT_PAY_RESULT, result.get("resultStatus")).sendToTarget();
                    }
                }).start();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", UserUtils.read_user_id_from_local(getApplicationContext()));
        map.put("registerType", getIntent().getStringExtra("registerType"));
        MyNetUtils.requestDataByPost(API_GET_PAY_ORDER, map, WHAT_GET_PAY_ORDER, myHandler);
    }

    private void parseGetPayOrder(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            switch (jsonObject.getString("flag")) {
                case "1":
                    orderInfo = jsonObject.getString("orderInfo");
                    ((TextView) findViewById(R.id.tv_subject)).setText(jsonObject.getString("subject"));
                    ((TextView) findViewById(R.id.tv_price)).setText("￥" + jsonObject.getString("price"));
                    bt_pay.setEnabled(true);
                    break;
                case "-198":
                    Intent intent = new Intent(getApplicationContext(), LoginNoPasswordActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    break;
                default:
                    MyToast.showCenterShort(getApplicationContext(), "访问服务器取得预支付信息失败！");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyToast.showCenterShort(getApplicationContext(), "建立Json对象失败！");
        }
    }
}
