/*
 * Produces lowercase hex MD5 digests of strings. md5 hashes the string's bytes in the platform
 * default charset, and toHex turns the 16-byte digest into 32 characters.
 */
package cn.jj.analytics.util;

import java.security.MessageDigest;

public class Md5Util {
    public static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String md5(String rawString) {
        if (rawString == null) {
            return null;
        }
        // Empty input yields "" rather than the digest of zero bytes.
        if (rawString.isEmpty()) {
            return "";
        }

        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(rawString.getBytes());
            // 获取摘要
            final byte[] md5Bytes = messageDigest.digest();
            return new String(toHex(md5Bytes));
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static char[] toHex(final byte[] data) {
        final int nl = data.length;
        final char[] out = new char[nl << 1];
        // Each byte becomes two characters, high nibble first. For example, byte 0xAB (-85) masks
        // to 0xA0, which shifts to 10 for 'a', and its low nibble 11 gives 'b'. Masking before the
        // shift keeps sign-extended bits out of the index.
        for (int i = 0, j = 0; i < nl; i++) {
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }
        return out;
    }
}
