/*
 * Builds random identifiers from one shared SecureRandom: letter-and-digit strings, all-digit
 * strings whose first digit is never zero, and a time-prefixed id made of the current second plus
 * six random digits.
 */
package MyTools;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 在客户端生成随机 ID，用作服务器的主键
 */
public class MyIDUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    // len 位随机字母和数字
    public static String randomBaseID(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // Each character is drawn uniformly from the 62 letters and digits; len 0 or less
            // gives "".
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    // 时间（yyyyMMddHHmmss）加 6 位随机数字，共 20 位
    public static String my_RandId() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // The 14-digit second plus 6 random digits makes 20 characters; ids made in the same
        // second differ only in those digits, which have 9 × 10^5 possible values.
        return time + rand(6);
    }

    // 20 位随机数字
    public static String rand() {
        return rand(20);
    }

    // len 位随机数字，首位不为 0
    public static String rand(int len) {
        StringBuilder sb = new StringBuilder();
        // The first digit comes from 1–9 and is always appended, so the result has len digits only
        // when len is at least 1.
        sb.append(1 + random.nextInt(9));
        for (int i = 1; i < len; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
