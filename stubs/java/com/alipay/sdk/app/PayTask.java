// Stand-in for Alipay's PayTask (com.alipay.sdk.app): takes the order string that the merchant's
// server made and answers the payment's result. It answers unpaid ("6001") unless a test has called
// payNext(providerKey); then it pays that one order and, as the provider does, posts the paid order,
// signed with the provider's key (which the app does not hold), to the order's notify_url before
// answering "9000".
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import MyTools.SignUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class PayTask {
    private static String providerKey;

    public PayTask(Activity activity) {
    }

    /** For a test only: the next order handed over gets paid, its notice signed with the provider's key. */
    public static synchronized void payNext(String key) {
        providerKey = key;
    }

    private static synchronized String takePayNext() {
        String key = providerKey;
        providerKey = null;
        return key;
    }

    /** Blocks like the provider's page; the answer's resultStatus is "9000" only for a paid order. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Unlike Alipay's payV2, no page is shown, isShowPayLoading is ignored and the map has no
        // "result" entry, so get("result") gives null.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        String key = takePayNext();
        // With no key set, the answer comes at once, where the real task waits on the user.
        if (orderInfo == null || key == null) {
            return result;
        }
        Uri order = Uri.parse("?" + orderInfo);
        HashMap<String, String> notice = new HashMap<>();
        notice.put("out_trade_no", order.getQueryParameter("out_trade_no"));
        notice.put("total_amount", order.getQueryParameter("total_amount"));
        notice.put("trade_status", "TRADE_SUCCESS");
        notice.put("notify_sign", SignUtils.getSign(notice, key));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : notice.entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        Request request = new Request.Builder().url(order.getQueryParameter("notify_url")).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if ("1".equals(new JSONObject(response.body().string()).getString("flag"))) {
                result.put("resultStatus", "9000");
                result.put("memo", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
