/*
 * Turns an image Uri into a file path. A file Uri gives its own path. A content Uri first tries
 * the MediaStore DATA column and keeps that path only if the file can be read. Otherwise the
 * content is copied into the app cache, and that copy's path is returned, or "" if the copy fails.
 */
package MyTools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 由 Uri 取得图片文件路径
 */
public class RealPath {

    // file:// 直接取路径；content:// 先查 DATA 列，读不到时把内容复制到缓存文件
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryDataColumn(context, uri);
        // Recent Android versions may return a path the app cannot open, so readability is checked
        // before the path is trusted.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Returns the first row's DATA value, or null when the query fails, gives no rows or has no
     * such column.
     */
    private static String queryDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "image";
        }
        // new File(name).getName() drops any directory part of the segment so the copy stays in
        // the cache dir, and the millisecond prefix keeps repeated copies from overwriting each
        // other.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The output file is already open here, so a null stream leaves an empty file in the
            // cache and returns "".
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1; both streams are closed by
            // try-with-resources.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
