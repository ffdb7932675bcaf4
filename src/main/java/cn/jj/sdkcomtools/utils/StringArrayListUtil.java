/*
 * Splits a string into a mutable list on a separator that callers can change.
 */
package cn.jj.sdkcomtools.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 以分隔符连接的字符串与列表互转
 */
public class StringArrayListUtil {
    /**
     * Static and shared, so setSeparator changes how every later call splits, process-wide.
     */
    private static String separator = ",";

    public static void setSeparator(String sep) {
        separator = sep;
    }

    public static ArrayList<String> stringToArray(String src) {
        if (StringUtils.isEmptyString(src)) return new ArrayList<>();
        // String.split drops trailing empty items, so "a,b," gives [a, b].
        return new ArrayList<>(Arrays.asList(src.split(Pattern.quote(separator))));
    }
}
