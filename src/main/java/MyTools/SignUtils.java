/*
 * Signs request parameters and checks signed replies. return_map_by_sign copies the parameters and
 * adds a random 32-character oncestr and a seconds timestamp. It then signs all of them with
 * getSign, which sorts the keys, joins k=v with "&", appends key=secret and uppercases the MD5.
 * isSignSuccess and SignUtil2.makeSignJson feed getSign the top-level scalar JSON fields from
 * scalarFields.
 */
package MyTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名工具：sign = MD5(k1=v1&k2=v2&...&key=密钥) 大写，键按升序，不含 sign 本身
 */
public class SignUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    // 返回新的 map：原参数加 oncestr、timestamp 和 sign，这就是要发送的全部字段
    public static HashMap<String, String> return_map_by_sign(HashMap<String, String> params, String secretKey) {
        // The copy leaves the caller's map without the added fields.
        HashMap<String, String> map = new HashMap<>(params);
        map.put("oncestr", getOnceStr());
        map.put("timestamp", getTimeStamp());
        // Signing runs after oncestr and timestamp are put, so both are covered by the signature.
        map.put("sign", getSign(map, secretKey));
        return map;
    }

    // 32 位随机字母和数字
    public static String getOnceStr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    // 秒级时间戳
    public static String getTimeStamp() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    // Signs every entry except "sign", keys in ascending order, with the secret appended as "key".
    public static String getSign(HashMap<String, String> params, String secretKey) {
        // TreeMap orders keys by String.compareTo, which is case-sensitive: uppercase keys sort
        // before lowercase ones.
        TreeMap<String, String> sorted = new TreeMap<>(params);
        // Dropping any existing sign lets a received map be re-signed for comparison.
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // Example: {b=2, a=1} with secret k builds "a=1&b=2&key=k". Values are appended as
            // they are, without encoding, and a null value appears as "null".
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(secretKey);
        return MD5Utils.md5(sb.toString()).toUpperCase();
    }

    // 校验回执签名：对顶层的非数组、非对象字段重新计算；没有 sign 或不是 JSON 时返回 false
    public static boolean isSignSuccess(String responseJson, String secretKey) {
        try {
            JSONObject json = new JSONObject(responseJson);
            if (!json.has("sign")) {
                return false;
            }
            // The comparison is exact and case-sensitive, so the server must send the uppercase
            // hex that getSign produces.
            return getSign(scalarFields(json), secretKey).equals(json.getString("sign"));
        } catch (Exception e) {
            return false;
        }
    }

    // The top-level fields that are not JSON arrays or objects, each in the string form
    // JSONObject.getString gives it.
    public static HashMap<String, String> scalarFields(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Nested arrays and objects are skipped; numbers and booleans become text such as "1"
            // or "true", and JSONObject.NULL becomes "null".
            if (!(value instanceof JSONArray) && !(value instanceof JSONObject)) {
                map.put(key, String.valueOf(value));
            }
        }
        return map;
    }
}
