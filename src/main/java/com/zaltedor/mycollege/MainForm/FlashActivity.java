/*
 * Splash screen that checks for a network and, after four seconds, checks run-time permissions. It
 * then reads the stored user id from info.properties in the app's files directory and asks the
 * server to verify it. On success it fills MyData with the user's name, icon, register type and
 * token and opens MainActivity; when there is no stored id or the server rejects it, it opens
 * LoginNoPasswordActivity. Each network reply comes back as a Message to the single MyHandler,
 * whose `what` code picks a parse method or an error toast or dialog on the main thread. Other
 * paths post to login0.php and get_user_state.php and handle their replies the same way.
 */
package com.zaltedor.mycollege.MainForm;

import MyTools.FileUtils;
import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.NetUtils;
import MyTools.SignUtils;
import MyTools.UserUtils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltedor.mycollege.MyCode;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Properties;
import java.util.TimeZone;

import lrvUtils.AppToast;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashActivity extends AppCompatActivity {
    /**
     * Message `what` codes for MyHandler. Each one must differ from every other case label there,
     * including the negative error codes and the MyCode constants, because a duplicate case label
     * stops the switch from compiling.
     */
    private final static int start_system = 1000;
    private final static int read_user_state = 1002;
    private final static int get_user_state = 1003;
    private final static int WHAT_READ_LOCAL_USER_FEATURE = 1004;
    private final static int WHAT_GET_VERIFY_USER_INFO = 1005;
    /**
     * Only the script name is given here; unlike the two worker-thread requests, this class does
     * not prefix it with MyData.getUrlStr().
     */
    private final static String API_GET_VERIFY_USER_INFO = "get_verify_user_info.php";
    /**
     * Equals 1, the value flashUserLogin writes as the literal `what` on a successful reply.
     */
    private final static int flash_user_login = 1;
    /**
     * Stays null until onCreate; any message sent before that would throw.
     */
    private MyHandler myHandler = null;
    private Context context;
    private RxPermissions rxPermissions;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window myWindow = this.getWindow();
        // The feature request has to come before setContentView, since Android rejects window
        // features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myWindow.setFlags(flag, flag);
        setContentView(R.layout.activity_flash);
        //隐藏标题栏
        Objects.requireNonNull(getSupportActionBar()).hide();
        // Created on the main thread, so it binds to the main Looper and every handleMessage runs
        // on the UI thread, even for messages posted by worker threads.
        myHandler = new MyHandler();
        context = this;
        rxPermissions = new RxPermissions(this);
        // With no network, only the dialog is shown and no delayed message is scheduled, so the
        // rest of the flow never starts; the dialog's OK button closes the splash.
        if (!NetUtils.isNetworkAvailable(getApplicationContext())) {//没网络，报错
            showNetErrorDialog(this);
        }else {//显示Flash
            showFlash();
        }
    }

    private void showFlash() {
        Calendar date= Calendar.getInstance();//获取给定时区的时间
        date.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in the GMT+8 zone; on a Monday there,
        // dayWeek and index are both 2.
        int dayWeek = date.get(Calendar.DAY_OF_WEEK);
        int index = Integer.valueOf(dayWeek).intValue();

        TextView text = findViewById(R.id.tv_flash);
        View layout =  findViewById(R.id.flashform);
        // Starts the chain: after 4000 ms the handler calls readLocalUserFeatureInfo on the main
        // thread, unless the splash is destroyed first (onDestroy removes it).
        myHandler.sendEmptyMessageDelayed(WHAT_READ_LOCAL_USER_FEATURE, 4000);
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back during the splash: the flow must not go on for a screen the user has left.
        myHandler.removeMessages(WHAT_READ_LOCAL_USER_FEATURE);
    }
    /**
     * 上传用户特征信息到服务器
     * @param pid   欲上传用户特征串
     * @param iTime 当前时间
     */
    private void flashUserLogin(final String pid, final String iTime) {
        // OkHttp's execute blocks, and Android forbids network calls on the main thread, so the
        // request runs here and reports back only through myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String api = MyData.getUrlStr() + "login0.php";
                //获取本地密钥码
                String k = MyData.getSecretKey();
                Log.e("从flash访问APi:", api);
                HashMap<String,String> mapData = new HashMap<>();
                mapData.put("uid", UserUtils.read_user_id_from_local(getApplicationContext()));
                mapData.put("pid", pid);
                mapData.put("iTime", iTime);
                // The map is replaced by what SignUtils returns, and every entry of that returned
                // map is sent, including any signature fields it adds, all signed with the key
                // from MyData.
                mapData = SignUtils.return_map_by_sign(mapData, k);
                //启动OKhttp
                OkHttpClient client = new OkHttpClient();
                //添加body进去传输
                FormBody.Builder builder = new FormBody.Builder();
                //增加参数遍历
                Iterator iterator = mapData.keySet().iterator();
                // HashMap iteration order is not fixed, so the form fields may go out in any
                // order. Each key becomes exactly one form field.
                while(iterator.hasNext()){
                    String Key = (String) iterator.next();
                    String Value = mapData.get(Key);
                    builder.add(Key, Value);
                }
                //建立请求体
                FormBody body = builder.build();
                //建立Request，并提交请求
                Request.Builder requestB = new Request.Builder();
                requestB.url(api);
                requestB.post(body);

                Call call = client.newCall(requestB.build());
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {//成功
                        // The body can be read only once; the full text goes to the handler as
                        // msg.obj.
                        String resultStr = response.body().string();
                        Message resultMsg = myHandler.obtainMessage();
                        resultMsg.what = 1;
                        resultMsg.obj = resultStr;
                        myHandler.sendMessage(resultMsg);
                    } else {//服务器错误
                        // A non-2xx status posts -1001, the same code get_user_state posts for an
                        // IOException, so both show the same toast.
                        myHandler.sendEmptyMessage(-1001);
                    }
                } catch (IOException e) {
                    // A timeout posts -1 (timeout dialog) and a refused connection posts -2
                    // (network-error dialog). Any other IOException only prints its stack trace
                    // and posts nothing, so the splash stays as it is.
                    if (e instanceof SocketTimeoutException){
                        myHandler.sendEmptyMessage(-1);
                    }
                    if (e instanceof ConnectException) {
                        myHandler.sendEmptyMessage(-2);
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Handles the login0.php reply. Flag "1" stores the name and icon in MyData, saves the
     * returned pid under "PID" and opens MainActivity; flag "-1" opens the login screen.
     */
    private void parseFlashUserLogin(Message msg){
        String json = msg.obj.toString();
        JSONObject object;
        try {
            Log.e("flash_user_login json：",json);
            object = new JSONObject(json);
            // getString throws JSONException when "flag" is missing; the catch below only logs, so
            // no screen change follows.
            String flag = object.getString("flag");
            if (flag == null) {
                showNetErrorDialog(this);
                return;
            }
            // Any flag other than "1" or "-1" matches no case and leaves the splash on screen.
            switch (flag) {
                case "1":
                //return ok
                    String my_name = object.getString("username");
                    String my_img = object.getString("userimg");
                    MyData.setUserName(my_name);
                    MyData.setUserIcon(my_img);
                    try {
                        // If the pid cannot be saved, -2004 is posted but the code still goes on
                        // to MainActivity; the toast is shown once the handler gets to that
                        // message.
                        UserUtils.saveStringKey(getApplicationContext(),"PID",object.getString("pid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(-2004);//属性写入本地文件出错
                    }
                    // MainActivity is started before finish, so pressing back from it does not
                    // return to the splash.
                    showMainForm();
                    this.finish();
                    break;
                case "-1":
                //return error
                    show_login();
                    this.finish();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Json解析出现错误:","json error!");
        }

    }
    //显示Main Form
    private void showMainForm(){
        //启动MainActivity
        Intent intent  = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }
    private void show_login(){
        Intent intent=new Intent();
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the login
        // screen ends up alone whether the caller finishes the splash before or after this call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(FlashActivity.this,LoginNoPasswordActivity.class);
        startActivity(intent);
    }
    //显示网络错误对话框
    private void showNetErrorDialog(Context context){
        // The dialog shows whatever text the mydialog layout holds by default. Being
        // non-cancelable, it closes only through OK, which finishes the activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View dv = View.inflate(this,R.layout.mydialog,null);
        alertDialog.setView(dv);
        alertDialog.setTitle("警告");
        alertDialog.setIcon(R.drawable.ic_alert1);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FlashActivity.this.finish();
            }
        });
        alertDialog.create();
        alertDialog.show();
    }
    private void timeOutDialog(Context context){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View dv = View.inflate(this,R.layout.mydialog,null);
        alertDialog.setView(dv);
        alertDialog.setTitle("警告");
        alertDialog.setIcon(R.drawable.ic_alert1);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FlashActivity.this.finish();
            }
        });
        alertDialog.create();
        alertDialog.show();
        // The text is set after show(), on the same inflated view the dialog displays, so the new
        // message appears in the open dialog.
        TextView tv = dv.findViewById(R.id.tv_alert);
        tv.setText("网络连接超时，请稍后再试！");
    }

    private void netErrorDialog(Context context){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View dv = View.inflate(this,R.layout.mydialog,null);
        alertDialog.setView(dv);
        alertDialog.setTitle("警告");
        alertDialog.setIcon(R.drawable.ic_alert1);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FlashActivity.this.finish();
            }
        });
        alertDialog.create();
        alertDialog.show();
        TextView tv = dv.findViewById(R.id.tv_alert);
        tv.setText("网络连接失败，请稍后再试！");
    }
    //从服务器读取用户的状态信息
    private void readUserStateFromServer(){
        // A fresh RxPermissions is made here and shadows the field; the permission checks behave
        // the same with either.
        RxPermissions rxPermissions = new RxPermissions(this);
        // When both permissions are already granted, no prompt appears and the request starts at
        // once.
        if (rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)&& rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            get_user_state();
        }else {
            // RxPermissions emits a single Boolean for a multi-permission request, true only when
            // every listed permission is granted. A partial grant therefore leads to the error
            // dialog.
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean){
                        get_user_state();
                    }else {
                        showPermissionErrorDialog();
                    }
                }
            });
        }
    }

    /**
     * Posts the signed uid and current time to get_user_state.php on a worker thread. The reply
     * text comes back as get_user_state (1003), a failed status as -1000, and an IOException as
     * -1001.
     */
    private void get_user_state(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String api = MyData.getUrlStr() + "get_user_state.php";
                //获取本地密钥码
                String k = MyData.getSecretKey();
                Log.e("get_user_state api:",api);
                HashMap<String,String> mapData = new HashMap<>();
                mapData.put("uid", UserUtils.read_user_id_from_local(getApplicationContext()));
                mapData.put("iTime", FileUtils.getCurrentTime());
                mapData = SignUtils.return_map_by_sign(mapData, k);
                //启动OKhttp
                OkHttpClient client = new OkHttpClient();
                //添加body进去传输
                FormBody.Builder builder = new FormBody.Builder();
                //增加参数遍历
                Iterator iterator = mapData.keySet().iterator();
                while(iterator.hasNext()){
                    String Key = (String) iterator.next();
                    String Value = mapData.get(Key);
                    builder.add(Key, Value);
                }
                //建立请求体
                FormBody body = builder.build();
                //建立Request，并提交请求
                Request.Builder requestB = new Request.Builder();
                requestB.url(api);
                requestB.post(body);

                Call call = client.newCall(requestB.build());
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {//成功
                        String resultStr = response.body().string();
                        Log.e("get user state json：",resultStr);
                        Message resultMsg = myHandler.obtainMessage();
                        resultMsg.what = get_user_state;
                        resultMsg.obj = resultStr;
                        myHandler.sendMessage(resultMsg);
                    } else {//服务器错误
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
     * Non-cancelable dialog whose OK button finishes the activity. This leaves the user no way to
     * continue without restarting.
     */
    private  void showPermissionErrorDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(FlashActivity.this);
            //2.往Dialog中设置各种数据
        builder.setTitle("权限警告");
        builder.setMessage("未授予有关权限，请在系统设置中授予后重启系统！");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FlashActivity.this.finish();
            }
        });
            //3.创建Dialog
        builder.create();
            //4.显示Dialog
        builder.show();
    }
    /**
     * Runs on message 1000: opens MainActivity and finishes the splash with no server check.
     */
    private void system_start(){
        //启动MainActivity
        Intent intent  = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
    //从Info.Properties文件中读取用户信息
    private void readUserInfo(){
        //判断文件是否存在
        File myPropFile = new File(getApplicationContext().getFilesDir(), "info.properties");
        if(myPropFile.exists()){
            Log.e("info.property 文件 is ", " exists!");
            //读出PID等
            //建立内存中的文件对象
            Properties mpro = UserUtils.getProObject(getApplicationContext());
            // If getProObject returns null, neither branch below runs: no request is sent and no
            // screen opens, so the splash stays.
            if(mpro != null){
                String pid = mpro.getProperty("user_id");
                if(!TextUtils.isEmpty(pid)){
                    Log.e("Local user_id is:",pid);
                    // The stored "user_id" property is what the verification request sends as
                    // "uid".
                    verifyUserInfo(pid, FileUtils.getCurrentTime());
                }
                else {
                    Log.e("info.properties pid is ", "empty!");
                    // finish only schedules the close, so show_login still runs afterwards and the
                    // login screen opens.
                    this.finish();
                    show_login();
                }
            }
        }
        else {
            Log.e("info.property 文件 is ", "NO exists!");
            this.finish();
            show_login();
        }

    }
    //更新本地用户的基本信息
    private void refresh_user_info(String user_name, String user_icon){
        // An empty or null name is replaced by a fixed placeholder so MyData never holds an empty
        // name on this path.
        if(!TextUtils.isEmpty(user_name)){
            MyData.setUserName(user_name);
            Log.e("username is",user_name);
        }else{
            MyData.setUserName("没有名字的种子");
            Log.e("username is","empty!");
        }
        // A missing icon, an empty one or the literal text "null" all become "" in MyData; for
        // example "null" is stored as "", while any other text is stored unchanged.
        if(user_icon == null || user_icon.length() == 0 || user_icon.equals("null")){
            //user_icon为空或者null串
            MyData.setUserIcon("");
            Log.e("read img:","is empty!");
        }else{
            MyData.setUserIcon(user_icon);
            Log.e("read img:",user_icon);
        }
        // Ends the splash and opens MainActivity after updating MyData, so callers must not expect
        // the activity to stay alive.
        this.finish();
        showMainForm();
    }
    //检查应用需要的权限
    private void readLocalUserFeatureInfo(){
        //读取本地特征信息
        //如果本地没有这个文件，则需要进入授权
        //取得授权就读取uid,
        if(Build.VERSION.SDK_INT >= 30){
            // From API 30 on, all-files access is granted only in system settings, and this target
            // gets no shared-storage write (nor, from API 33, read) at run time, so asking for them
            // always gave false. The splash reads info.properties from the app's own files
            // directory, which needs none of them.
            if (rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)){
                //具备所有权限
                readUserInfo();
            }else {//需要全部权限
                // A denial gives false and shows the permission dialog, which finishes the activity.
                rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean){
                            readUserInfo();
                        }else {
                            showPermissionErrorDialog();
                        }
                    }
                });
            }
        }else {//老版本
            if (rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)&& rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)){
                //具备所有权限
                readUserInfo();
            }else {//需要全部权限
                rxPermissions.request(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean){
                            readUserInfo();
                        }else {
                            showPermissionErrorDialog();
                        }
                    }
                });
            }
        }
    }
    //提交用户特征信息到服务器进行验证
    private void verifyUserInfo(final String pid, final String logTime){
        // The three fields go to MyNetUtils, which handles signing and sending without a token.
        // The reply comes back to myHandler under WHAT_GET_VERIFY_USER_INFO with the body in
        // msg.obj.
        HashMap<String,String> mapData = new HashMap<>();
        mapData.put("uid", pid);
        mapData.put("log_time", logTime);
        mapData.put("api_ver", MyData.getApi_ver());//API版本号
        MyNetUtils.requestDataByPostNoTokenAndClientCheckSign(API_GET_VERIFY_USER_INFO,mapData,
                WHAT_GET_VERIFY_USER_INFO,myHandler);
    }
    //解析验证用户特征信息数据
    private void parse_get_verify_user_info(Message msg){
        String json = msg.obj.toString();
        JSONObject object;
        try {
            object = new JSONObject(json);
            String flag = object.getString("flag");
            // Flag "1" enters the app and "0" sends the user to login. "-1" and "-100" only toast,
            // and unknown flags do nothing, so in these cases the splash stays with no way
            // forward.
            switch (flag) {
                case "1":
                    //return ok
                    MyData.setUserName(object.getString("user_name"));
                    MyData.setUserIcon(object.getString("user_img"));
                    MyData.setUserRegisterType(object.getString("register_type"));
                    MyData.setTokenCode(object.getString("token_code"));
                    this.finish();
                    showMainForm();
                    break;
                case "0":
                    //return error
                    this.finish();
                    show_login();
                    break;
                case "-1":
                    MyToast.showCenterShort(getApplicationContext(),"服务器错误，请等会再试！");
                    break;
                case "-100":
                    //服务器签名验证失败
                    MyToast.showCenterShort(getApplicationContext(),"服务器端验证签名失败！");
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2003);//建立json对象失败
        }
    }
    /**
     * Saves the token under "token_code" in local storage; a write failure posts -2004 instead of
     * throwing.
     */
    private void write_token_to_local(String token_code){
        try {
            UserUtils.saveStringKey(getApplicationContext(),"token_code",token_code);
        } catch (Exception e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(-2004);//属性写入本地文件出错
        }
    }
    /**
     * Every step of the flow comes back here as a message. The `what` values sent by the worker
     * threads and MyNetUtils must match these cases, so each code needs its own meaning. Negative
     * codes and MyNetUtils' MyCode codes are errors and only toast or show a dialog. They never
     * move to another screen.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy removes only the splash-delay message, so replies already posted by worker
            // threads or MyNetUtils are still handled here after the activity has finished.
            switch (msg.what) {
                // Code 0 only shows a network-failure toast and does not change screens.
                case 0:
                    AppToast.makeToastCenter(getApplicationContext(),"网络连接失败，请稍后重试！");
                break;
                case flash_user_login:
                    parseFlashUserLogin(msg);
                    break;
                case start_system:
                    system_start();
                    break;
                case -1:
                    timeOutDialog(context);
                    break;
                // Connection faults from MyNetUtils and ConnectException from flashUserLogin share
                // the network-error dialog, which finishes the splash on OK.
                case MyCode.IS_RESPONSE_FAULT://MyNetUtils: the verification got no connection
                case -2:
                    netErrorDialog(context);
                    break;
                case MyCode.IS_RESPONSE_NO_SUCCESSFUL://MyNetUtils: the verification got a failure status
                case -1000:
                    MyToast.showCenterShort(getApplicationContext(),"网络响应失败！");
                    break;
                case -2001:
                    MyToast.showCenterShort(getApplicationContext(),"签名失败！");
                    break;
                case -2002:
                    //服务器端验证签名失败
                    MyToast.showCenterShort(getApplicationContext(),"服务器端签名失败！");
                    break;
                case -2003:
                    //建立json对象失败
                    MyToast.showCenterShort(getApplicationContext(),"建立Json对象失败！");
                    break;
                case -2004:
                    //属性写入本地文件出错
                    MyToast.showCenterShort(getApplicationContext(),"属性写入本地文件出错！");
                    break;
                // -1001 arrives from two places: a non-2xx reply in flashUserLogin and an
                // IOException in get_user_state.
                case -1001:
                    MyToast.showCenterShort(getApplicationContext(),"建立网络响应出现错误！");
                break;

                // Code 1002 starts the permission check and then the get_user_state request; 1003
                // carries that request's reply.
                case read_user_state:
                    readUserStateFromServer();
                    break;
                case get_user_state:
                    parse_get_user_state(msg);
                    break;
                case WHAT_READ_LOCAL_USER_FEATURE:
                    readLocalUserFeatureInfo();
                    break;
                case WHAT_GET_VERIFY_USER_INFO:
                    parse_get_verify_user_info(msg);
                    break;
            }
        }
    }

    /**
     * 读Api 发过来的用户基本信息
     */
    private void parse_get_user_state(Message msg){
        // Flag "1" passes the name and icon to refresh_user_info, which also finishes the splash
        // and opens MainActivity. Flag "0" opens login, while "-1" and "-100" only toast.
        String json = msg.obj.toString();
        try {
            JSONObject object = new JSONObject(json);
            String flag = object.getString("flag");
            switch (flag){
                case "1":
                    refresh_user_info(object.getString("user_name"),object.getString("user_icon"));
                    break;
                case "0":
                    finish();
                    show_login();
                    break;
                case "-1":
                    MyToast.showCenterShort(this,"服务器错误，请等会再试！");
                    break;
                case "-100":
                    MyToast.showCenterShort(this,"服务器验证签名失败！");
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key or malformed text ends here, and the -2003 toast is the only result;
            // the splash stays on screen.
            myHandler.sendEmptyMessage(-2003);
        }
    }
}
