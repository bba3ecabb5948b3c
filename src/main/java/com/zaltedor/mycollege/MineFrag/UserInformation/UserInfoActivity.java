/*
 * Edits the signed-in user's name and avatar. onCreate fills both from MyData. A tap on the avatar
 * opens a picker; onActivityResult shrinks the chosen image and keeps it in userImg as Base64 JPEG
 * text. Submit posts the trimmed name together with userImg. Only when the server replies with
 * flag "1" does onReply copy these values into MyData and finish with RESULT_OK; until then MyData
 * keeps the old ones.
 */
package com.zaltedor.mycollege.MineFrag.UserInformation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaltedor.mycollege.MineFrag.MineBaseActivity;
import com.zaltedor.mycollege.MyData;
import com.zaltedor.mycollege.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import MyTools.MyNetUtils;
import MyTools.MyToast;
import MyTools.UserUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息：修改昵称和头像（从相册选取，以 Base64 保存），成功后写入 MyData 并返回 RESULT_OK
 */
public class UserInfoActivity extends MineBaseActivity {
    private static final String API_UPDATE_USER_INFO = "update_user_info.php";
    private static final int WHAT_UPDATE_USER_INFO = 7001;
    private static final int CHOOSE_PICTURE = 1;
    private static final int ICON_SIZE = 160;
    private EditText et_name;
    private CircleImageView civ_icon;
    /**
     * Starts as the stored avatar text and is replaced by each picked image. When no new image is
     * picked, it is sent unchanged.
     */
    private String userImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_user_info);
        et_name = findViewById(R.id.et_userName);
        et_name.setText(MyData.getUserName());
        civ_icon = findViewById(R.id.civ_icon);
        userImg = MyData.getUserIcon();
        // The stored avatar may be empty or the literal text "null"; neither is decoded, and the
        // view keeps what the layout shows.
        if (StringUtils.isNotEmpty(userImg) && !"null".equals(userImg)) {
            civ_icon.setImageBitmap(UserUtils.base64_imgStr_to_bitmap(userImg));
        }
        civ_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PICTURE);
            }
        });
        Button submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name of only spaces counts as empty. The same trimmed text is what gets sent
                // and, later, saved.
                if (StringUtils.isEmpty(et_name.getText().toString().trim())) {
                    MyToast.showCenterShort(getApplicationContext(), "昵称不能为空！");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", UserUtils.read_user_id_from_local(getApplicationContext()));
                map.put("userName", et_name.getText().toString().trim());
                map.put("userImg", userImg);
                MyNetUtils.requestDataByPost(API_UPDATE_USER_INFO, map, WHAT_UPDATE_USER_INFO, myHandler);
            }
        });
    }

    /**
     * 相册选取的图片缩小后以 JPEG 的 Base64 文本作为头像
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns for any other request, a cancelled picker or a result with no content Uri,
        // leaving userImg as it was.
        if (requestCode != CHOOSE_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream. A read error leaves bitmap null, and that is
        // handled below like a file that could not be decoded.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            MyToast.showCenterShort(getApplicationContext(), "图片读取失败！");
            return;
        }
        // Every picture becomes a 160 by 160 square, stretched if it is not square. A 640 by 480
        // photo, for example, is scaled by 0.25 across and 0.333 down, which keeps the Base64 text
        // short.
        bitmap = Bitmap.createScaledBitmap(bitmap, ICON_SIZE, ICON_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP leaves out line breaks, so the avatar is one line of text in the form field.
        userImg = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        // Only the preview changes here. The server and MyData see the new image only after submit
        // succeeds.
        civ_icon.setImageBitmap(bitmap);
    }

    @Override
    protected void onReply(int what, JSONObject reply) throws JSONException {
        if ("1".equals(reply.getString("flag"))) {
            // Reads the name again from the field, trimmed the same way as the submitted one.
            MyData.setUserName(et_name.getText().toString().trim());
            MyData.setUserIcon(userImg);
            MyToast.showCenterShort(getApplicationContext(), "个人信息修改成功！");
            setResult(RESULT_OK);
            finish();
        } else {
            MyToast.showCenterShort(getApplicationContext(), "修改失败，请等会再试！");
        }
    }
}
