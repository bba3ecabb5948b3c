/*
 * Asks a server for the newest version number and, if it beats the installed one and the user
 * agrees, downloads the APK and launches the system installer. getUpdateMsg starts mAsyncTask,
 * which reads the response text as GBK. Its onPostExecute parses the JSON fields "version" and
 * "describe" into instance fields and compares the version with the installed versionCode. If the
 * server's version is higher, showNoticeDialog offers the update, and its positive button calls
 * showDownloadDialog. downloadAsyncTask streams apk_path to apk/mycollege.apk under the external
 * files directory with a progress bar, and on success installApp opens that file through a
 * FileProvider content URI on API 24 and above or a file URI below it.
 */
package com.zaltedor.mycollege.MyDownloadUntils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import lrvUtils.AppToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 利用AsyncTask apk升级管理
 */

public class UpdateAppManager {
    private static final String TAG = "Update_log";

    //apk版本信息路径和下载路径
    private String version_path = "http://192.168.100.200/myapp/apk/mycollege.apk";
    /**
     * Read by downloadAsyncTask, while version_path is what the check task fetches.
     */
    private String apk_path = "http://192.168.100.200/myapp/apk/mycollege.apk";

    /**
     * Written by the check task's onPostExecute and read right after; a failed parse on a fresh
     * instance leaves 0, which prompts nothing while the installed code is 0 or more.
     */
    private int update_versionCode;
    /**
     * Shown as the notice dialog's message; it stays null if parsing fails before reaching it.
     */
    private String update_describe;
    //apk保存到手机上的路径和名字
    private static final String FILE_PATH = "";
    private static final String FILE_NAME = "/mycollege.apk";
    private static final int INSTALL_TOKEN = 1;

    // 用于显示下载进度对话框
    private ProgressDialog progressDialog;

    private Context context;

    public UpdateAppManager(Context context) {
        this.context = context;
    }

    //获取当前版本号
    private int getCurrentVersion() {
        // Returned unchanged when the package lookup throws, so the comparison then treats any
        // positive server version as newer.
        int version_code = 0;
        try {
            // 包管理者对象PackageManager
            PackageManager pm = context.getPackageManager();
            //集合的信息就是AndroidManifest.xml清单配置文件封装的信息
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            Log.e(TAG, "当前版本名和版本号" + info.versionName + "--" + info.versionCode);
            version_code = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "获取当前版本号出错");
        }
        return version_code;
    }

    //获取版本相关信息 从服务器获取版本号
    public void getUpdateMsg() {
        UpdateAppManager.mAsyncTask mAsyncTask = new UpdateAppManager.mAsyncTask();
        // version_path becomes params[0] in doInBackground.
        mAsyncTask.execute(version_path);
    }

    private class mAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(params[0]);
                // The 8-second timeouts apply only to this version check; the download connection
                // sets none.
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // 设置连接超时
                httpURLConnection.setConnectTimeout(8000);
                // 设置读取超时
                httpURLConnection.setReadTimeout(8000);
                // 获取服务器的输入流
                InputStream inputStream = httpURLConnection.getInputStream();
                String data = null;
                //利用bufferReader读取inputStream流中的数据
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream, "GBK"));
                Log.e(TAG, "bufferReader读到的数据--" + bufferReader);
                //追加操作
                StringBuilder response = new StringBuilder();
                // readLine drops the line breaks, so lines are joined with no separator; a JSON
                // body still parses because those breaks were only whitespace.
                while ((data = bufferReader.readLine()) != null) {
                    response.append(data);
                }
                data = response.toString();
                return data;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    //断开连接
                    httpURLConnection.disconnect();
                }
            }
            // Any exception yields null, which onPostExecute treats as "no answer" and skips the
            // prompt.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            //处理反馈
            Log.e(TAG, "异步消息处理反馈--" + result);
            // With no response, nothing is parsed and no dialog is shown.
            if (result == null) {
                return;
            }
            try {
                // 把jason对象放进去
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws if "version" is missing or not numeric, and then "describe" is not
                // read either. For example, {"version":5,"describe":"..."} with installed code 3
                // leads to the prompt.
                update_versionCode = jsonObject.getInt("version");
                update_describe = jsonObject.getString("describe");

                Log.e(TAG, "新版本号--" + update_versionCode);
                Log.e(TAG, "新版本描述--\n" + update_describe);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //判断是否要升级

            if (update_versionCode > getCurrentVersion()) {
                Log.e(TAG, "提示更新！");
                showNoticeDialog();
            } else {
                Log.e(TAG, "已是最新版本！");
            }
        }
    }

    //提示更新的对话框
    private void showNoticeDialog() {
        //对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Both buttons dismiss the dialog, and only the positive one continues to the download.
        builder.setTitle("检测到新版本！")
                .setMessage(update_describe)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转更新界面
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                })
                .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    //显示下载apk的进度 打开下载进度的对话框
    public void showDownloadDialog() {
        // Created here rather than in the task because onPreExecute needs it before doInBackground
        // starts.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadAsyncTask downloadAsyncTask = new downloadAsyncTask();
        downloadAsyncTask.execute();
    }

    //下载APK的异步线程
    private class downloadAsyncTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            //在开始执行异步任务的时候显示对话框
            Log.e(TAG, "执行至--onPreExecute");
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            Log.e(TAG, "执行至--doInBackground");
            HttpURLConnection httpURLConnection = null;
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
            try {
                //通过下载路径下载apk
                URL url = new URL(apk_path);
                Log.e("apk download path: ", url.toString());
                //打开URL
                httpURLConnection = (HttpURLConnection) url.openConnection();
                //获得返回数据---即下载的文件数据
                inputStream = httpURLConnection.getInputStream();
                //获取文件大小
                final long fileLength = httpURLConnection.getContentLength();
                //文件的存放路径
                File file = new File(context.getExternalFilesDir(null), "apk");
                // mkdir's result is not checked; if it fails, the stream below throws and the task
                // returns null without installing.
                if (!file.exists()) {
                    file.mkdir();
                }

                //files/apk/mycollege.apk
                File apkFile = new File(file, "mycollege.apk");
                Log.e("apk file: ", String.valueOf(apkFile));
                // Overwrites any earlier copy, since the stream is not opened in append mode.
                fileOutputStream = new FileOutputStream(new File(String.valueOf(apkFile)));
                //读取文件的变量 1MB
                byte[] buffer = new byte[1024 * 1024];
                //已经读取的字节长度
                long readLength = 0;
                //每次读取的字节长度
                int len;
                Log.e(TAG, "执行至--readLength = 0");
                while ((len = inputStream.read(buffer)) != -1) {
                    //写进下载地方
                    fileOutputStream.write(buffer, 0, len);
                    readLength += len;
                    // Same arithmetic as the other manager: 2,097,152 read of 8,388,608 gives
                    // 25.0, reported as 25.
                    int progress = (int) ((float) readLength / fileLength * 100);
                    Log.e(TAG, "当前下载进度：" + progress);
                    //异步更新UI
                    publishProgress(progress);
                    // The early stop only applies when the server declared a positive length;
                    // otherwise the loop waits for end of stream.
                    if (fileLength > 0 && readLength >= fileLength) {
                        Log.e(TAG, "执行至--readLength >= fileLength");
                        break;
                    }
                }
                //写至输出流
                fileOutputStream.flush();
                //下载成功
                return INSTALL_TOKEN;
            } catch (Exception e) {
                // Control then runs the finally block and reaches return null, which stops the
                // install.
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, so the file is closed before installApp reads
                // it.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    //断开连接
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //更新进度
            Log.e(TAG, "异步更新进度接收到的值：" + values[0]);
            // Called on the UI thread for each publishProgress from the loop.
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer s) {
            //取消对话框
            progressDialog.dismiss();
            // null: the download failed, and the file holds no whole APK to install
            if (s == null) {
                return;
            }
            //安装apk包
            installApp();
        }
    }

    /**
     * 安卓7.0及以上不能根据“file://”进行安装，
     * 而是通过FileProvider的content://数据进行安装
     */
    private void installApp() {
        // Built by string joining, but it names the same file downloadAsyncTask writes.
        File file = new File(context.getExternalFilesDir(null) + "/apk/mycollege.apk");
        Log.e("安装apk：", String.valueOf(file));
        // A missing file shows a centred toast and stops without starting any installer.
        if (!file.exists()) {
            AppToast.makeToastCenter(context, "未找到安装包，更新失败！");
            return;
        }
        //判断安卓版本
        if (Build.VERSION.SDK_INT >= 24) {
            //7.0以上使用FileProvider，权限在manifests里
            //files/apk/mycollege.apk
            File file1 = new File(context.getExternalFilesDir(null), "apk");
            // Same file as the one checked above, rebuilt for the FileProvider call.
            File file3 = new File(file1, "mycollege.apk");

            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets startActivity work from a context that is not an Activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content URI, which it otherwise could not open.
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            new File(FILE_NAME);
            Log.e("典型的路径：", String.valueOf(file3));
            // The authority must match the FileProvider declared in the manifest, and its
            // configured paths must cover this file, or getUriForFile throws
            // IllegalArgumentException.
            intent1.setDataAndType(FileProvider.getUriForFile(context, "com.zaltedor.mycollege.fileprovider", file3), "application/vnd.android.package-archive");
            context.startActivity(intent1);


        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below API 24, a plain file URI to the same APK is passed to the installer.
            i.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            context.startActivity(i);
        }
    }

}
