/*
 * Builds a QR code for the share page, which is MyData.getShareUrl() followed by
 * /html/explan.html, and shows it with the round launcher icon laid over it. The save button
 * writes the image view's drawing cache to mycollege.bmp in the public Pictures directory. A long
 * press on the code opens a two-item list that shares the current bitmap through the WeChat SDK,
 * either to a chat or to Moments. toFriend, toFriendCircle and the two share entries in
 * show_pop_menu each create an IWXAPI, stop with a toast if WeChat is missing, register the app,
 * wrap the bitmap in a WXImageObject and send it; they differ only in the scene.
 */
package com.zaltedor.mycollege.MineFrag.MySystem;

import MyTools.FileUtils;
import MyTools.SignUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lrvUtils.AppToast;

public class ToShareActivity extends AppCompatActivity {

    /**
     * Each of the four share paths assigns a new instance here, so it holds the one made by the
     * latest share attempt.
     */
    private IWXAPI iwxapi;

    // 上下文
    private Context mContext;

    // 弹出式窗口
    private View menuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_share);
        getSupportActionBar().hide();

        // 获取上下文
        mContext = this;

        // 生成动态二维码打开下载链接网页
        String shareUrl = MyData.getShareUrl();
        String way = "/html/explan.html";
        // The base is joined as returned, so a base of X gives X/html/explan.html; a base ending
        // in a slash would produce a double slash.
        String apk_url = shareUrl + way;

        Log.e("apk ip is:", apk_url);

        // 生成二维码
        createQr(apk_url);


        // 定义返回按钮
        findViewById(R.id.iv_goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取二维码图片，保存到系统图片目录
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iv_qr = findViewById(R.id.iv_qr);

                // Enabling the cache makes getDrawingCache render the view as it now looks, logo
                // included. The cache is switched off right after the save so that bitmap is not
                // kept, and each save targets the same file name.
                iv_qr.setDrawingCacheEnabled(true);
                FileUtils.saveBitmapFile(iv_qr.getDrawingCache(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/mycollege.bmp");

                iv_qr.setDrawingCacheEnabled(false);
                AppToast.makeToastCenter(getApplicationContext(), "二维码已保存到系统图片目录！");

            }
        });

        ImageView imageQr = findViewById(R.id.iv_qr);
        imageQr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The cast needs the view's drawable to be a BitmapDrawable, which setImageBitmap
                // in createQr provides; the bitmap passed on is the one with the logo.
                Bitmap bitmap = ((BitmapDrawable) imageQr.getDrawable()).getBitmap();
                showChoose(bitmap);

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }


    /**
     * The item index selects the target: 0 sends to a chat and 1 to Moments; any other index falls
     * to the default and does nothing.
     */
    private void showChoose(final Bitmap bmp) {

        final String items[] = {"发送给朋友", "分享到朋友圈"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(ToShareActivity.this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        toFriend(bmp);
                        break;
                    case 1:
                        toFriendCircle(bmp);
                        break;
                    default:
                        break;
                }
            }
        });
        listDialog.create().show();

    }


    /**
     * createWXAPI receives a null app id, and the id is given later by registerApp. The install
     * check comes first, so without WeChat neither the registration nor the request happens.
     */
    private void toFriendCircle(final Bitmap bmp) {

        iwxapi = WXAPIFactory.createWXAPI(mContext, null);
        if (!iwxapi.isWXAppInstalled()) {
            //提醒用户没有按照微信
            AppToast.makeToastCenter(mContext, "没有安装微信APP！");
            return;
        }

        // 将APP注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        // 设置异步分享参数
        WXImageObject imageObject = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The SDK returns transaction in its response, so a result can be matched to its request;
        // SignUtils.getTimeStamp supplies the value.
        req.transaction = SignUtils.getTimeStamp();
        req.message = msg;
        // 发送到朋友圈
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // 发送分享信息
        iwxapi.sendReq(req);

    }


    /**
     * Same steps as toFriendCircle; only the scene differs, since WXSceneSession sends the image
     * into a WeChat chat instead of Moments.
     */
    private void toFriend(final Bitmap bmp) {

        iwxapi = WXAPIFactory.createWXAPI(mContext, null);
        if (!iwxapi.isWXAppInstalled()) {
            //提醒用户没有按照微信
            AppToast.makeToastCenter(mContext, "没有安装微信APP！");
            return;
        }

        // 将APP注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        // 设置异步分享参数
        WXImageObject imageObject = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = SignUtils.getTimeStamp();
        req.message = msg;
        // 发送到朋友
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 发送分享信息
        iwxapi.sendReq(req);
    }

    /**
     * Shows menu_pop_toshare in a popup that fills the window, centred on the decor view over a
     * dark translucent background. The close entry dismisses it, and each share entry repeats the
     * steps of toFriend or toFriendCircle before dismissing. If WeChat is missing, the early
     * return skips the dismiss, so the popup stays open beside the toast.
     */
    private void show_pop_menu(final Bitmap bmp) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        menuView = inflater.inflate(R.layout.menu_pop_toshare, null);

        // 创建对话框
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(menuView);
        // With outside touch and focus set, a tap outside closes the popup and it receives key
        // events, including Back, before the activity.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 设置背景透明度为60%，必须设置，为PopupWindow增加黑色的背景，这样可以突出PopupWindow
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xA0000000));
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // 显示在中间
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView tv_menuClose = menuView.findViewById(R.id.tv_menuClose);
        tv_menuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 分享到朋友
        TextView tv_toFriend = menuView.findViewById(R.id.tv_toFriend);
        tv_toFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iwxapi = WXAPIFactory.createWXAPI(mContext, null);
                if (!iwxapi.isWXAppInstalled()) {
                    //提醒用户没有按照微信
                    AppToast.makeToastCenter(mContext, "没有安装微信APP！");
                    return;
                }

                // 将APP注册到微信
                iwxapi.registerApp("YOUR_WECHAT_APP_ID");

                // 设置异步分享参数
                WXImageObject imageObject = new WXImageObject(bmp);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = SignUtils.getTimeStamp();
                req.message = msg;
                // 发送到朋友
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // 发送分享信息
                iwxapi.sendReq(req);

                popupWindow.dismiss();

            }
        });

        // 分享到朋友圈
        TextView tv_toGroup = menuView.findViewById(R.id.tv_toGroup);
        tv_toGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iwxapi = WXAPIFactory.createWXAPI(mContext, null);
                if (!iwxapi.isWXAppInstalled()) {
                    //提醒用户没有按照微信
                    AppToast.makeToastCenter(mContext, "没有安装微信APP！");
                    return;
                }

                // 将APP注册到微信
                iwxapi.registerApp("YOUR_WECHAT_APP_ID");

                // 设置异步分享参数
                WXImageObject imageObject = new WXImageObject(bmp);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = SignUtils.getTimeStamp();
                req.message = msg;
                // 发送到朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                // 发送分享信息
                iwxapi.sendReq(req);

                popupWindow.dismiss();

            }
        });
    }



    /**
     * Encodes url at 450 by 450 pixels. When generateBitmap returns null, nothing is set and iv_qr
     * keeps whatever the layout gave it. Otherwise addLogo merges the code with the launcher icon,
     * and that merged bitmap is what the save and share actions read later.
     */
    public void createQr(String url) {

        // 生成二维码
        Bitmap qrBitmap = FileUtils.generateBitmap(url, 450, 450);
        if (qrBitmap != null) {
            Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_round);
            Bitmap bitmap = FileUtils.addLogo(qrBitmap, logo);
            // 显示到一个ImageView上面
            ImageView mImageView = findViewById(R.id.iv_qr);
            mImageView.setImageBitmap(bitmap);

            Log.e("add logo:", "is here !");

        }

    }
}
