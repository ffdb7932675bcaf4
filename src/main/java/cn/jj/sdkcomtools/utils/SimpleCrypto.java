/*
 * Decrypts hex-encoded AES ciphertext with the given key and returns the plaintext as a UTF-8
 * string.
 */
package cn.jj.sdkcomtools.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密: 输入为十六进制密文, 失败时返回空串
 */
public class SimpleCrypto {
    public static String decrypt(byte[] key, String hex) {
        try {
            // Two hex digits make one byte, so an odd trailing digit is ignored; 5 characters give
            // 2 bytes.
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(data), "UTF-8");
        } catch (Exception e) {
            // Bad hex, a key of unsupported length, bad padding and a null argument all end up
            // here.
            e.printStackTrace();
            return "";
        }
    }
}
