/*
 * Holds one RSA public key in a static field; encryption uses whatever key was last loaded
 * successfully.
 */
package cn.jj.sdkcomtools.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密. loadPublicKey载入的公钥供之后的encryptWithPubKey使用
 */
public class RSAUtils {
    private static PublicKey publicKey = null;

    // Base64编码的X.509公钥
    public static void loadPublicKey(String base64Key) {
        try {
            publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(android.util.Base64.decode(base64Key, android.util.Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 返回Base64编码的密文, 失败时为空串
    public static String encryptWithPubKey(String src) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // With no key loaded, init throws and the result is "".
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding caps the input at the key's byte length minus 11, e.g. 245 UTF-8
            // bytes for a 2048-bit key; longer input fails and gives "".
            return android.util.Base64.encodeToString(cipher.doFinal(src.getBytes("UTF-8")), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
