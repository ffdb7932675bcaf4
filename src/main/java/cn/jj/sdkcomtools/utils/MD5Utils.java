/*
 * MD5 of a string's UTF-8 bytes, as hex.
 */
package cn.jj.sdkcomtools.utils;

import java.security.MessageDigest;

public class MD5Utils {
    // 32位小写十六进制
    public static String md5(String src) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff avoids negative bytes; e.g. byte -1 gives "ff", and 16 bytes give
            // 32 chars.
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            // A null src also ends here, with "".
            return "";
        }
    }
}
