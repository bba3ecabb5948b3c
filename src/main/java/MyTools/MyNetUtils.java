/*
 * Sends POST requests to the base URL from MyData and reports each outcome to an Android Handler
 * as a Message. Every method joins MyData.getUrlStr() with an API path and builds a form or JSON
 * body. Most of them sign it through SignUtil2 with the MyData secret key, and each method then
 * enqueues the request on a new OkHttpClient. OkHttp runs the callback on its own thread, so
 * results travel only through the Handler. Success carries the caller's what code with the
 * response text in obj, and failure sends MyCode constants or negative codes. The variants differ
 * in token use, response signature checks and merging extra fields into the reply.
 */
package MyTools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.MyData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * okhttp的post请求
 */

public class MyNetUtils {

    // okhttp post请求
    public static void requestDataByPost(final String apiStr, HashMap<String,String> paramaters, final Integer what, final Handler myHandler) {
        // Posts the signed form to the base URL plus apiStr and reports back through myHandler. A
        // 2xx status sends the body text under what, a transport failure sends 2001, and any other
        // status sends 2002, both with what in arg1 so that the caller knows which request failed.
        // The base and apiStr are joined as they are, with no separator added.
        String urlStr = MyData.getUrlStr();
        final String apiUrl = urlStr + apiStr;
        // The URL is logged at error level with the tag "api uri". Most methods below also log the
        // full reply under apiStr as the tag.
        Log.e("api uri",apiUrl);

        // SignUtil2 receives the MyData secret key and token code, both read at call time. The map
        // it returns, not paramaters itself, becomes the form body.
        HashMap<String, String> signMaps = SignUtil2.makeSignReturnMapWithToken( paramaters, MyData.getSecretKey(), MyData.getTokenCode());

        // A fresh client, with its own connection pool, is built on every call, so no client state
        // carries over between requests.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder= new FormBody.Builder();
        // Fields go in HashMap iteration order, not insertion order. A null value throws
        // NullPointerException here, on the caller's thread, before anything is sent.
        for (String key:signMaps.keySet()){
            builder.add(key, Objects.requireNonNull(signMaps.get(key)));
        }
        FormBody body = builder.build();
        final Request request = new Request.Builder()
                .url(apiUrl )
                .post(body)
                .build();

        // enqueue returns at once, and the callbacks below run later on an OkHttp worker thread.
        // Anything that touches views must therefore happen in myHandler's handleMessage.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(apiStr, "response is onFailure!");
                myHandler.obtainMessage(MyCode.IS_RESPONSE_FAULT, what, 0).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory before the status is checked, so error
                // replies are logged too. body().string() can be consumed only once, which is why
                // the text is kept in a variable.
                String responseContent = Objects.requireNonNull(response.body()).string();
                Log.e(apiStr, responseContent);
                if (response.isSuccessful() ){
                    Log.e(apiStr, "response is successful!");
                    // obtainMessage takes a pooled Message already targeted at myHandler, and
                    // sendMessage queues it for the handler's Looper thread.
                    Message msg = myHandler.obtainMessage();
                    msg.what=what;
                    msg.obj = responseContent;
                    myHandler.sendMessage(msg);
                } else {
                    Log.e(apiStr, "response is Not successful!");
                    myHandler.obtainMessage(MyCode.IS_RESPONSE_NO_SUCCESSFUL, what, 0).sendToTarget();
                }
            }
        });
    }

    // okhttp 不带Token的 post请求
    public static void requestDataByPostNoToken(final String apiStr, HashMap<String,String> paramaters, final Integer what, final Handler myHandler) {
        // Same flow as requestDataByPost, but signed without the token. Failure messages here
        // carry only the MyCode value with no arg1, so a handler serving several requests cannot
        // tell which one failed.
        String urlStr = MyData.getUrlStr();
        final String apiUrl = urlStr + apiStr;
        Log.e("api uri",apiUrl);

        HashMap<String, String> signMaps = SignUtil2.makeSignReturnMapNoToken( paramaters, MyData.getSecretKey());

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder= new FormBody.Builder();
        for (String key:signMaps.keySet()){
            builder.add(key, Objects.requireNonNull(signMaps.get(key)));
        }
        FormBody body = builder.build();
        final Request request = new Request.Builder()
                .url(apiUrl )
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(apiStr, "response is onFailure!");
                myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_FAULT);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseContent = Objects.requireNonNull(response.body()).string();
                Log.e(apiStr, responseContent);
                if (response.isSuccessful() ){
                    Log.e(apiStr, "response is successful!");
                    Message msg = myHandler.obtainMessage();
                    msg.what=what;
                    msg.obj = responseContent;
                    myHandler.sendMessage(msg);
                } else {
                    Log.e(apiStr, "response is Not successful!");
                    myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_NO_SUCCESSFUL);
                }
            }
        });
    }

    // okhttp post请求 加签请求，插入数据
    public static void requestDataAndInsertData(final String apiStr, HashMap<String, String> paramaters, final Integer what, final Handler myHandler, final HashMap<String, String> paramater1) {
        // Signs and posts like requestDataByPost. On a 2xx reply it copies every entry of
        // paramater1 into the parsed response JSON before handing it on, so the handler receives
        // the server data together with values the caller supplied.
        String urlStr = MyData.getUrlStr();
        final String apiUrl = urlStr + apiStr;
        Log.e("api uri",apiUrl);
        HashMap<String, String> signMaps = SignUtil2.makeSignReturnMapWithToken( paramaters, MyData.getSecretKey(), MyData.getTokenCode());

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder= new FormBody.Builder();
        for (String key:signMaps.keySet()){
            builder.add(key, Objects.requireNonNull(signMaps.get(key)));
        }
        FormBody body = builder.build();
        final Request request = new Request.Builder()
                .url(apiUrl )
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(apiStr, "response is onFailure!");
                myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_FAULT);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseContent = Objects.requireNonNull(response.body()).string();
                Log.e(apiStr, responseContent);
                if (response.isSuccessful() ){
                    Log.e(apiStr, "response is successful!");
                    // A null or empty paramater1 skips JSON parsing, and the else branch forwards
                    // the raw text exactly as received.
                    if (paramater1!= null && !paramater1.isEmpty()){
                        JSONObject responseContentJSONObject = null;
                        try {
                            // The reply must parse as a JSON object. An array or non-JSON text
                            // throws JSONException, which leads to the -2003 message, with no obj
                            // and nothing saying which what it belonged to.
                            responseContentJSONObject = new JSONObject(responseContent);
                            for (String key : paramater1.keySet()){
                                String value = paramater1.get(key);
                                Objects.requireNonNull(value);
                                // put replaces any key the server already sent. For example, reply
                                // {"code":0,"page":1} with paramater1 {"page":"2"} gives an object
                                // whose page is the string "2". Every added value is a String, and
                                // requireNonNull above stops a null before it reaches put.
                                responseContentJSONObject.put(key, value);
                            }
                            Message msg = myHandler.obtainMessage();
                            msg.what=what;
                            // The message carries the re-serialized object, so its text may differ
                            // from the raw reply in spacing or escaping.
                            msg.obj = responseContentJSONObject.toString();
                            myHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myHandler.sendEmptyMessage( -2003);
                        }
                    } else {
                        Message msg = myHandler.obtainMessage();
                        msg.what=what;
                        msg.obj = responseContent;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Log.e(apiStr, "response is Not successful!");
                    myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_NO_SUCCESSFUL);
                }
            }
        });
    }

    // okhttpPost请求之后，客户端再验证回执签名
    public static void requestDataByPostAndClientCheckSign(final String apiStr, HashMap<String,String> paramaters, final Integer what, final Handler myHandler) {
        // Posts a token-signed form, then checks the reply's own signature with
        // SignUtil2.isSignSuccess and the same secret key. Only a reply that is both 2xx and
        // passes the check reaches the handler under what.
        String urlStr = MyData.getUrlStr();
        final String apiUrl = urlStr + apiStr;
        Log.e("api uri",apiUrl);
        HashMap<String, String> signMaps = SignUtil2.makeSignReturnMapWithToken( paramaters, MyData.getSecretKey(), MyData.getTokenCode());

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder= new FormBody.Builder();
        for (String key:signMaps.keySet()){
            builder.add(key, Objects.requireNonNull(signMaps.get(key)));
        }
        FormBody body = builder.build();
        final Request request = new Request.Builder()
                .url(apiUrl )
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(apiStr, "response is onFailure!");
                myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_FAULT);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseContent = response.body().string();
                Log.e(apiStr, responseContent);
                if (response.isSuccessful() ){
                    Log.e(apiStr, "response is successful!");
                    // The check runs on the raw reply text. A failed check sends -2001 with no
                    // obj, so the reply itself is not passed on.
                    if (SignUtil2.isSignSuccess(responseContent,MyData.getSecretKey())){
                        Message msg = myHandler.obtainMessage();
                        msg.what=what;
                        msg.obj = responseContent;
                        myHandler.sendMessage(msg);
                    } else {
                        myHandler.sendEmptyMessage(-2001);
                    }
                } else {
                    Log.e(apiStr, "response is Not successful!");
                    myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_NO_SUCCESSFUL);
                }
            }
        });
    }

    // okhttpPost请求之后，客户端再验证回执签名 不带Token
    public static void requestDataByPostNoTokenAndClientCheckSign(final String apiStr, HashMap<String,String> paramaters, final Integer what, final Handler myHandler) {
        // Same as requestDataByPostAndClientCheckSign, except that SignUtil2 signs without the
        // token and the reply body is not logged before the status check.
        String urlStr = MyData.getUrlStr();
        final String apiUrl = urlStr + apiStr;
        Log.e("api uri",apiUrl);
        HashMap<String, String> signMaps = SignUtil2.makeSignReturnMapNoToken( paramaters, MyData.getSecretKey());

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder= new FormBody.Builder();
        for (String key:signMaps.keySet()){
            builder.add(key, Objects.requireNonNull(signMaps.get(key)));
        }
        FormBody body = builder.build();
        final Request request = new Request.Builder()
                .url(apiUrl )
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(apiStr, "response is onFailure!");
                myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_FAULT);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseContent = response.body().string();
                if (response.isSuccessful() ){
                    Log.e(apiStr, "response is successful!");
                    if (SignUtil2.isSignSuccess(responseContent,MyData.getSecretKey())){
                        Message msg = myHandler.obtainMessage();
                        msg.what=what;
                        msg.obj = responseContent;
                        myHandler.sendMessage(msg);
                    } else {
                        myHandler.sendEmptyMessage(-2001);
                    }
                } else {
                    Log.e(apiStr, "response is Not successful!");
                    myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_NO_SUCCESSFUL);
                }
            }
        });
    }

    // okhttpPost请求JSON
    public static void requestDataByPostAndJson(final String apiStr, JSONObject jsonObject, final Integer what, final Handler myHandler) {
        // Posts jsonObject as a UTF-8 JSON body with no signature, token or added fields, so the
        // server receives exactly jsonObject.toString().
        String urlStr = MyData.getUrlStr();
        final String apiUrl = urlStr + apiStr;
        Log.e("api uri",apiUrl);

        OkHttpClient client = new OkHttpClient();
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(apiUrl );
        builder.post(requestBody );

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(apiStr, "response is onFailure!");
                myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_FAULT);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Here the body is read only after a 2xx status, inside the success branch, so an
                // error reply is neither read nor logged.
                if (response.isSuccessful() ){
                    Log.e(apiStr, "response is successful!");
                    Message msg = myHandler.obtainMessage();
                    msg.what=what;
                    msg.obj = response.body().string();
                    myHandler.sendMessage(msg);
                } else {
                    Log.e(apiStr, "response is Not successful!");
                    myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_NO_SUCCESSFUL);
                }
            }
        });
    }
    // okhttpPost请求JSON并加签发送
    public static void requestDataByPostAndJsonAndSign(final String apiStr, JSONObject jsonObject, final Integer what, final Handler myHandler) {
        // Like requestDataByPostAndJson, but the body sent is whatever SignUtil2.makeSignJson
        // returns for jsonObject, the secret key and the token. The reply is then handled like
        // requestDataByPost, except that failure messages carry no arg1.
        String urlStr = MyData.getUrlStr();
        final String apiUrl = urlStr + apiStr;
        Log.e("api uri",apiUrl);

        OkHttpClient client = new OkHttpClient();
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                SignUtil2.makeSignJson(jsonObject, MyData.getSecretKey(), MyData.getTokenCode()).toString());
        Request.Builder builder = new Request.Builder();
        builder.url(apiUrl );
        builder.post(requestBody );

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(apiStr, "response is onFailure!");
                myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_FAULT);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseContent = Objects.requireNonNull(response.body()).string();
                Log.e(apiStr, responseContent);
                if (response.isSuccessful() ){
                    Log.e(apiStr, "response is successful!");
                    Message msg = myHandler.obtainMessage();
                    msg.what=what;
                    msg.obj = responseContent;
                    myHandler.sendMessage(msg);
                } else {
                    Log.e(apiStr, "response is Not successful!");
                    myHandler.sendEmptyMessage(MyCode.IS_RESPONSE_NO_SUCCESSFUL);
                }
            }
        });
    }

}
