/*
 * Static helpers with no shared state. They format the current time and compare dates, read the
 * app's version name, and show HTML in a TextView. They also URL-encode and URL-decode text in a
 * matched pair that keeps a literal plus sign intact, and strip text down to letters, digits and
 * CJK ideographs. The rest name and save photos, and draw a QR code bitmap that addLogo can
 * overlay with a centred logo.
 */
package MyTools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 时间、文本、图片等工具
 */
public class FileUtils {

    // 当前时间 yyyy-MM-dd HH:mm:ss
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // 两个时间是否在同一天；只看开头的 yyyy-MM-dd，无法解析时为 false
    public static Boolean is_sameDate(String date1, String date2) {
        // The pattern covers only the date, and parse(String) stops once the pattern is matched,
        // so any time of day after it is ignored: two stamps from the same day at different hours
        // parse to the same midnight and compare equal.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            return d1 != null && d1.equals(d2);
        } catch (ParseException e) {
            return false;
        }
    }

    // 数据年份（当前年份）
    public static String get_key_year() {
        return Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
    }

    // 应用的版本名
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void setTextViewForHtml(TextView textView, String html) {
        // Html.FROM_HTML_MODE_LEGACY exists from API 24; older devices only have the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= 24) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }

    // 上传前编码（UTF-8 URL 编码，空格为 %20，结果中没有 +）
    public static String stringToUtf8(String str) {
        try {
            // URLEncoder writes a space as "+" and a literal plus as "%2B", so the replace touches
            // only spaces: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
            return URLEncoder.encode(str, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // 解码；+ 保持原样，不是编码文本（如单独的 %）时原样返回
    public static String utf8ToString(String str) {
        if (str == null) {
            return "";
        }
        try {
            // URLDecoder would turn "+" into a space; escaping it to "%2B" first keeps it a plus,
            // e.g. "a+b%20c" → "a%2Bb%20c" → "a+b c".
            return URLDecoder.decode(str.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }

    // 只保留汉字、字母和数字
    public static String stringFilter(String str) {
        return str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }

    // 照片文件名 IMG_yyyyMMdd_HHmmss.jpg
    public static String getPhotoFileName() {
        // The quotes make IMG literal text in the pattern rather than format letters.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }

    // 图片写入文件（PNG 压缩）
    public static void saveBitmapFile(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect; a failed write is only
            // printed, and the caller gets no signal.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 生成二维码，失败时返回 null
    public static Bitmap generateBitmap(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The quiet zone around the code is one module wide instead of the library's wider
        // default.
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//中间的 logo 遮住的部分可以恢复
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so index y*width+x maps matrix cell (x, y) to black or
            // white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 二维码中间加 logo，logo 占宽度的 1/5；没有 logo 时返回原图
    public static Bitmap addLogo(Bitmap qrBitmap, Bitmap logo) {
        if (logo == null) {
            return qrBitmap;
        }
        int qrWidth = qrBitmap.getWidth();
        int qrHeight = qrBitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero logo size would make the scale below infinite, so the plain QR image is returned
        // instead.
        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap;
        }
        // Example: a 500-pixel QR and a 200-pixel logo give 500 / 5 / 200 = 0.5. The logo is drawn
        // at (150,150) at full size, and scaling about the centre (250,250) shrinks it to 100
        // pixels at (200,200).
        float scale = qrWidth / 5f / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The QR is drawn before canvas.scale, so only the logo drawn afterwards is scaled.
        canvas.drawBitmap(qrBitmap, 0, 0, null);
        canvas.scale(scale, scale, qrWidth / 2f, qrHeight / 2f);
        canvas.drawBitmap(logo, (qrWidth - logoWidth) / 2f, (qrHeight - logoHeight) / 2f, null);
        return bitmap;
    }
}
