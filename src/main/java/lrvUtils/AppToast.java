/*
 * Shows short or long toasts. Three of the methods build a new Toast on each call and do nothing
 * for a null context; myToastCenter hands the message straight to MyToast.
 */
package lrvUtils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import MyTools.MyToast;

/**
 * Toast 工具，context 为 null 时不显示
 */
public class AppToast {

    // 屏幕中间显示
    public static void makeToastCenter(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Offsets of 0, 0 put the toast exactly at the center.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // 自定义布局，屏幕中间显示
    public static void myToastCenter(Context context, String msg) {
        // No null check here; what happens with a null context is left to MyToast.showCenterShort.
        MyToast.showCenterShort(context, msg);
    }

    public static void makeShortToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
