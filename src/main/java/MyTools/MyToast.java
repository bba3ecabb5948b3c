/*
 * Shows a short toast centred on screen using the app's own mytoast layout, with the message text
 * placed in its tv_msg view.
 */
package MyTools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltedor.mycollege.R;

public class MyToast {

    protected final static String TAG = "MyToast";
    public static Toast toast;

    public static void showCenterShort(Context context, String str){
        if( context ==null){
            return;
        }
        // One Toast, built with the first context passed in, is kept and reused, and each call
        // inflates a fresh view for it.
        if (toast ==null){
            toast = new Toast(context);
        }
        View mView = LayoutInflater.from(context).inflate(R.layout.mytoast, null);
        toast.setView(mView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        TextView tv_msg = mView.findViewById(R.id.tv_msg);
        tv_msg.setText(str);
        toast.show();
    }
}
