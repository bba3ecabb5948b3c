/*
 * Starts the system installer for an APK path given at construction. On API 26 and above, when the
 * app may not yet install packages and the context is an Activity, it opens the unknown-sources
 * settings page for result and returns. install() must be called again after the user grants the
 * right.
 */
package MyTools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的 APK
 */
public class MyInstallUtils {

    // MyAboutActivity.onActivityResult 用这个请求码重新安装
    private static final int REQUEST_INSTALL_PERMISSION = 2018;

    private final Context context;
    private final String apkPath;

    public MyInstallUtils(Context context, String apkPath) {
        this.context = context;
        this.apkPath = apkPath;
    }

    // Android 8.0 以上没有"安装未知应用"权限时，先打开设置页（只有 Activity 能等结果）
    public void install() {
        // canRequestPackageInstalls exists only from API 26; older versions take the install path
        // directly.
        if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) {
            // A non-Activity context cannot wait for a result, so it skips the settings page and
            // goes straight to the installer.
            if (context instanceof Activity) {
                Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.getPackageName()));
                ((Activity) context).startActivityForResult(settings, REQUEST_INSTALL_PERMISSION);
                return;
            }
        }
        // The authority must match a FileProvider declared by the app, and the file must lie under
        // one of that provider's paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.zaltedor.mycollege.fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content Uri; NEW_TASK is needed when the
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
