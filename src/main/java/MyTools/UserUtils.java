/*
 * Reads and writes the local user store as a Java properties file in the app's private files
 * directory; saveStringKey loads the whole file, changes one key and writes it all back. It also
 * turns a Base64 image string into a Bitmap.
 */
package MyTools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 本地用户信息：保存在 getFilesDir()/info.properties
 */
public class UserUtils {

    private static final String FILE_NAME = "info.properties";

    // 本地的 user_id，没有时返回 ""
    public static String read_user_id_from_local(Context context) {
        // A null context, a missing or unreadable file and a missing key all give "".
        if (context == null) {
            return "";
        }
        Properties properties = getProObject(context);
        if (properties == null) {
            return "";
        }
        return properties.getProperty("user_id", "");
    }

    // 读出属性文件，失败时返回 null
    public static Properties getProObject(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        // A missing file gives null, the same as a read failure, rather than empty Properties.
        if (!file.exists()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
            return properties;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 写入一个键值，文件不存在时新建
    public static void saveStringKey(Context context, String key, String value) throws IOException {
        File file = new File(context.getFilesDir(), FILE_NAME);
        Properties properties = new Properties();
        // Existing keys are loaded first so that writing one key keeps the others.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
        properties.setProperty(key, value);
        // The whole file is rewritten each time; read or write errors go to the caller as
        // IOException.
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, "MyCollege user info");
        }
    }

    // Base64 字符串转图片，无法解码时返回 null
    public static Bitmap base64_imgStr_to_bitmap(String imgStr) {
        try {
            byte[] bytes = Base64.decode(imgStr, Base64.DEFAULT);
            // Base64.decode throws IllegalArgumentException on bad input, while bytes that are not
            // an image make decodeByteArray return null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
