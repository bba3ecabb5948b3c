/*
 * Checks the request signers, RSA decryption and local user-id storage against the settings in
 * MyData and StubServer's helpers. The signing tests pass whole JSON replies to isSignSuccess, the
 * way a client receives them.
 */
package MyTools;

import com.zaltedor.mycollege.MyData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import stubhost.HostRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
public class ToolsTest {
    @Test
    public void signedMapVerifiesAndAChangedFieldIsRefusedByBothSigners() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "u1");
        // Values containing &, = and Chinese text must still verify after signing.
        params.put("content", "问与答 a&b=c");
        HashMap<String, String> signed = SignUtil2.makeSignReturnMapWithToken(params, MyData.getSecretKey(), "tok");
        assertEquals("tok", signed.get("token"));
        // The reply adds a data array to the signed fields and must still pass with both
        // verifiers.
        JSONObject reply = new JSONObject(signed).put("data", new JSONArray().put(1));
        assertTrue(SignUtils.isSignSuccess(reply.toString(), MyData.getSecretKey()));
        assertTrue(SignUtil2.isSignSuccess(reply.toString(), MyData.getSecretKey()));

        reply.put("uid", "u2");
        assertFalse(SignUtils.isSignSuccess(reply.toString(), MyData.getSecretKey()));
        assertFalse(SignUtil2.isSignSuccess(reply.toString(), MyData.getSecretKey()));
        // The params map never went through a signer, so it carries no sign field and must be
        // refused.
        assertFalse(SignUtils.isSignSuccess(new JSONObject(params).toString(), MyData.getSecretKey()));
    }

    @Test
    public void theSignIsTheUpperCaseMd5OfTheSortedFieldsAndTheKey() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // An existing sign field is left out of the digest, as the expected text "a=1&b=2&key=k"
        // shows.
        params.put("sign", "old");
        byte[] digest = MessageDigest.getInstance("MD5").digest("a=1&b=2&key=k".getBytes(StandardCharsets.UTF_8));
        // %032X gives upper-case hex padded to 32 digits, so a digest that starts with zero bytes
        // keeps its full width.
        assertEquals(String.format("%032X", new BigInteger(1, digest)), SignUtils.getSign(params, "k"));
    }

    @Test
    public void rsaPublicDecryptReadsTextLongerThanOneBlock() throws Exception {
        StringBuilder text = new StringBuilder("{\"vip_case\":2,\"note\":\"");
        for (int i = 0; i < 40; i++) {
            // 80 Chinese characters at 3 UTF-8 bytes each, plus 24 ASCII bytes, make 264 bytes of
            // plain text.
            text.append("志愿");
        }
        text.append("\"}");
        String cipher = StubServer.rsaPrivateEncrypt(text.toString());
        assertEquals(text.toString(), RSAUtils.rsaPublicDecrypt(cipher, MyData.getPublicKey()));
    }

    @Test
    public void userIdIsKeptAcrossCalls() throws Exception {
        // An unsaved user id reads back as the empty string, not null.
        assertEquals("", UserUtils.read_user_id_from_local(RuntimeEnvironment.getApplication()));
        UserUtils.saveStringKey(RuntimeEnvironment.getApplication(), "user_id", "u1000000001");
        // Saving another key afterwards must not overwrite user_id.
        UserUtils.saveStringKey(RuntimeEnvironment.getApplication(), "other", "x");
        assertEquals("u1000000001", UserUtils.read_user_id_from_local(RuntimeEnvironment.getApplication()));
    }
}
