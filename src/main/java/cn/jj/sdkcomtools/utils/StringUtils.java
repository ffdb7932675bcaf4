/*
 * Small string helpers for empty checks, mobile-number matching, formatting and lenient int
 * parsing.
 */
package cn.jj.sdkcomtools.utils;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Eleven digits, starting with 1, second digit 3 to 9; a number starting 12 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    // 中国大陆手机号: 1开头的11位数字
    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    // 不是整数时返回0
    public static int convertToInt(String s) {
        try {
            // trim accepts surrounding spaces, so " 42 " gives 42; null, decimals and overflow
            // reach the catch and give 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
