/*
 * Random strings of digits and letters, drawn with SecureRandom.
 */
package cn.jj.sdkcomtools.utils;

import java.security.SecureRandom;

public class RandomUtils {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String getRandomNumbersAndLetters(int length) {
        SecureRandom r = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        // Each char is uniform over the 62 symbols; a length of 0 or less gives "".
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(r.nextInt(CHARS.length())));
        return sb.toString();
    }
}
