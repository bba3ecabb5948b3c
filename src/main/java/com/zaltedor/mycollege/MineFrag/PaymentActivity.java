/*
 * Runs a one-step purchase. onCreate posts the user id and the registerType extra to the server;
 * onReply then stores the returned orderInfo and shows its subject and price. The pay button hands
 * orderInfo to PayTask on a worker thread. Both the order reply and the payment result come back
 * through myHandler to onReply, which tells them apart by their what codes. The button stays
 * disabled until an order has arrived, and again while a payment is running.
 */
package com.zaltedor.mycollege.MineFrag;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zaltedor.mycollege.R;

import java.util.HashMap;

import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级 VIP 的支付：向服务器取得该注册类别的订单和价格，交给支付宝支付；只有支付完成才返回 RESULT_OK
 */
public class PaymentActivity extends MineBaseActivity {
    private static final String API_GET_PAY_ORDER = "get_pay_order.php";
    private static final int WHAT_GET_PAY_ORDER = 9001;
    /**
     * onReply checks WHAT_PAY_RESULT first, so any other what code is read as the order reply.
     */
    private static final int WHAT_PAY_RESULT = 9002;
    private String orderInfo;
    private Button bt_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_payment);
        bt_pay = findViewById(R.id.bt_pay);
        // Stays disabled until onReply has stored orderInfo, so payV2 is never reached with no
        // order.
        bt_pay.setEnabled(false);
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops a second tap from starting a parallel payment. onReply
                // enables the button again only when the payment did not succeed.
                bt_pay.setEnabled(false);
                // 支付宝的支付调用会阻塞，放在子线程中
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject result = new JSONObject(new PayTask(PaymentActivity.this).payV2(orderInfo, true));
                        // The result goes to myHandler as JSON text under WHAT_PAY_RESULT; onReply
                        // then reads its resultStatus field.
                        myHandler.obtainMessage(WHAT_PAY_RESULT, result.toString()).sendToTarget();
                    }
                }).start();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", UserUtils.read_user_id_from_local(getApplicationContext()));
        // The order request depends on the registerType extra of the starting intent; if the extra
        // is missing, getStringExtra puts null into the map.
        map.put("registerType", getIntent().getStringExtra("registerType"));
        MyNetUtils.requestDataByPost(API_GET_PAY_ORDER, map, WHAT_GET_PAY_ORDER, myHandler);
    }

    @Override
    protected void onReply(int what, JSONObject reply) throws JSONException {
        if (what == WHAT_PAY_RESULT) {
            // 9000 为支付成功，其余（取消、失败、处理中）都算未支付
            if ("9000".equals(reply.getString("resultStatus"))) {
                MyToast.showCenterShort(getApplicationContext(), "支付成功！");
                // RESULT_OK is set only here, so the caller sees a cancelled or failed payment as
                // the default result.
                setResult(RESULT_OK);
                finish();
            } else {
                bt_pay.setEnabled(true);
                MyToast.showCenterShort(getApplicationContext(), "支付未完成！");
            }
        } else if ("1".equals(reply.getString("flag"))) {
            orderInfo = reply.getString("orderInfo");
            ((TextView) findViewById(R.id.tv_subject)).setText(reply.getString("subject"));
            ((TextView) findViewById(R.id.tv_price)).setText("￥" + reply.getString("price"));
            bt_pay.setEnabled(true);
        } else {
            // With no order the button stays disabled, so the user has to reopen the screen to ask
            // again.
            MyToast.showCenterShort(getApplicationContext(), "访问服务器取得预支付信息失败！");
        }
    }
}
