/*
 * Decrypts Base64 ciphertext with a Base64 X.509 public key, block by block, for data the server
 * encrypted with the matching private key.
 */
package MyTools;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥解密（服务器用私钥分段加密的推送消息）
 */
public class RSAUtils {

    // 按密钥长度/8 字节分段解密，返回 UTF-8 文本；失败时返回 ""
    public static String rsaPublicDecrypt(String cipherBase64, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            // The block size is the modulus length in whole bytes, e.g. a 1024-bit key gives (1024
            // + 7) / 8 = 128.
            int blockSize = (key.getModulus().bitLength() + 7) / 8;

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] data = Base64.decode(cipherBase64, Base64.DEFAULT);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each block is a separate RSA ciphertext, so the input length must be a multiple of
            // blockSize; a short last chunk makes doFinal throw, and the result is "".
            for (int offset = 0; offset < data.length; offset += blockSize) {
                int len = Math.min(blockSize, data.length - offset);
                // doFinal resets the cipher to its init state, so the same object decrypts the
                // next block; plaintext pieces are appended in order.
                out.write(cipher.doFinal(data, offset, len));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
