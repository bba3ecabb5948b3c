/*
 * Downloads an APK from the base address returned by MyData.getApk_url() into the app's external
 * files directory while a horizontal progress dialog shows the percentage, then passes the saved
 * file's path to MyInstallUtils. showDownloadDialog builds the dialog and starts the inner task.
 * onPreExecute shows the dialog, doInBackground streams the bytes and publishes percentages,
 * onProgressUpdate moves the bar, and onPostExecute dismisses the dialog and installs only when a
 * non-null result came back. The context lives in a static field set by the constructor, so an
 * instance must be constructed before showDownloadDialog, and every later construction replaces it
 * for all instances.
 */
package com.zaltedor.mycollege.MyDownloadUntils;

import MyTools.MyInstallUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zaltedor.mycollege.MyData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 利用AsyncTask apk升级管理
 */

public class AppUpdateManager {
    private static final String TAG = "Update_log";
    /**
     * Only whether the result is null matters to onPostExecute, so any non-null value here means
     * success.
     */
    private static final int INSTALL_TOKEN = 1;
    // 用于显示下载进度对话框
    private ProgressDialog progressDialog;
    /**
     * Shared by every instance and by the inner task; the most recent constructor call decides
     * which context is used.
     */
    private static Context context;

    public AppUpdateManager(Context context) {
        AppUpdateManager.context = context;
    }

    //显示下载apk的进度 打开下载进度的对话框
    public void showDownloadDialog() {
        // The dialog must exist before execute, because onPreExecute shows it right away.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        AppUpdateManager.downloadAsyncTask downloadAsyncTask = new AppUpdateManager.downloadAsyncTask();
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
                String download_path = MyData.getApk_url() + "/apk/mycollege.apk";
                URL url = new URL(download_path);
                Log.e("apk download path: ", url.toString());
                //打开URL
                httpURLConnection = (HttpURLConnection) url.openConnection();
                //获得返回数据---即下载的文件数据
                inputStream = httpURLConnection.getInputStream();
                //获取文件大小
                long fileLength = httpURLConnection.getContentLength();
                //文件的存放路径
                File file = new File(context.getExternalFilesDir(null), "apk");
                // mkdir's result is not checked; if the folder cannot be made, the
                // FileOutputStream below throws and the task returns null.
                if (!file.exists()) {
                    file.mkdir();
                }
                //files/apk/mycollege.apk
                File apkFile = new File(file, "mycollege.apk");
                Log.e("apk file: ", String.valueOf(apkFile));
                // Opening without append truncates any APK left by an earlier download.
                fileOutputStream = new FileOutputStream(new File(String.valueOf(apkFile)));
                //读取文件的变量 1MB
                byte[] buffer = new byte[1024 * 1024];
                //已经读取的字节长度
                long readLength = 0;
                //每次读取的字节长度
                int len;
                Log.e(TAG, "执行至--readLength = 0");
                // Each read returns up to 1 MB, so progress is published once per chunk rather
                // than once per byte.
                while ((len = inputStream.read(buffer)) != -1) {
                    //写进下载地方
                    fileOutputStream.write(buffer, 0, len);
                    readLength += len;
                    // For example, with a length of 4,000,000 and 1,048,576 bytes read, 26.2 is
                    // truncated to 26.
                    int progress = (int) ((float) readLength / fileLength * 100);
                    Log.e(TAG, "当前下载进度：" + progress);
                    //异步更新UI
                    publishProgress(progress);
                    // The loop stops at the declared length even if the stream has not yet
                    // reported its end. When no length is known, it reads until read returns -1.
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
                // Any failure ends here and falls through to return null once the finally block
                // has released the resources.
                e.printStackTrace();
            } finally {
                // This runs on success too, closing the output, then the input, then the
                // connection before the result reaches onPostExecute.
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
            File file = new File(context.getExternalFilesDir(null), "apk");
            // This must rebuild exactly the path doInBackground wrote to, or the installer would
            // be given a missing file.
            File apkFile = new File(file, "mycollege.apk");
            File install_path = new File(String.valueOf(apkFile));
            new MyInstallUtils(context, String.valueOf(install_path)).install();
        }
    }

}
