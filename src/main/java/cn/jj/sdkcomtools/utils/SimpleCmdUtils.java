/*
 * Splits a delimited parameter string into a map of keys to values.
 */
package cn.jj.sdkcomtools.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SimpleCmdUtils {
    // "a=1&b=2" 按 itemSep 与 kvSep 拆成键值表
    public static Map<String, String> parseParams(String src, String itemSep, String kvSep) {
        Map<String, String> map = new HashMap<>();
        if (StringUtils.isEmptyString(src)) return map;
        // Pattern.quote makes itemSep literal, so separators such as "|" or "." are not read as
        // regex.
        for (String item : src.split(Pattern.quote(itemSep))) {
            int i = item.indexOf(kvSep);
            // Items with no kvSep, or starting with it (i == 0), are dropped, and a repeated key
            // keeps its last value; "a=1=2" gives a -> "1=2".
            if (i > 0) map.put(item.substring(0, i), item.substring(i + kvSep.length()));
        }
        return map;
    }
}
