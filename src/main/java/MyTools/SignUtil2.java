/*
 * Wraps SignUtils for requests that carry a login token. Map requests get token, oncestr,
 * timestamp and sign added to a copy of the caller's map. JSON requests have those fields put
 * straight into the given object, and the token is always added before signing so it is covered by
 * the signature.
 */
package MyTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 带 token 的签名，规则与 SignUtils 相同
 */
public class SignUtil2 {

    // 加入 token 后签名
    public static HashMap<String, String> makeSignReturnMapWithToken(HashMap<String, String> params, String secretKey, String tokenCode) {
        // Copies the caller's map so the token and signing fields are not added to it.
        HashMap<String, String> map = new HashMap<>(params);
        map.put("token", tokenCode);
        return SignUtils.return_map_by_sign(map, secretKey);
    }

    public static HashMap<String, String> makeSignReturnMapNoToken(HashMap<String, String> params, String secretKey) {
        return SignUtils.return_map_by_sign(params, secretKey);
    }

    // JSON 请求体：加入 oncestr、timestamp、token 和 sign；签名只含顶层的非数组、非对象字段
    public static JSONObject makeSignJson(JSONObject json, String secretKey, String tokenCode) {
        try {
            json.put("oncestr", SignUtils.getOnceStr());
            json.put("timestamp", SignUtils.getTimeStamp());
            json.put("token", tokenCode);
            // Nested arrays and objects are left out of the signature, and a "sign" key already
            // present is dropped inside getSign.
            json.put("sign", SignUtils.getSign(SignUtils.scalarFields(json), secretKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static boolean isSignSuccess(String responseJson, String secretKey) {
        return SignUtils.isSignSuccess(responseJson, secretKey);
    }
}
