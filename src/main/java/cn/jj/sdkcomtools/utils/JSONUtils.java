/*
 * Lenient JSON helpers over org.json. String inputs go through parse, which maps any failure to
 * null, and every getter returns the default for a null object. The builders go from StringPair
 * varargs to an ordered map to a JSONObject.
 */
package cn.jj.sdkcomtools.utils;

import cn.jj.sdkcomtools.utils.Container.StringPair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON读写工具: 解析失败或键不存在时返回默认值
 */
public class JSONUtils {
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(String json, String key, String def) {
        return getString(parse(json), key, def);
    }

    public static String getString(JSONObject json, String key, String def) {
        // The has check keeps def for a missing key; non-string values come back as their text,
        // e.g. 5 gives "5".
        return (json == null || !json.has(key)) ? def : json.optString(key, def);
    }

    public static int getInt(String json, String key, int def) {
        return getInt(parse(json), key, def);
    }

    public static int getInt(JSONObject json, String key, int def) {
        // Also returns def when the value cannot be converted to an int, e.g. "abc"; "12" converts
        // to 12.
        return json == null ? def : json.optInt(key, def);
    }

    public static boolean getBoolean(String json, String key, boolean def) {
        JSONObject o = parse(json);
        return o == null ? def : o.optBoolean(key, def);
    }

    public static String createJSONString(String key, String value) {
        return createJSONString(new StringPair(key, value));
    }

    public static String createJSONString(StringPair... pairs) {
        Map<String, String> map = new java.util.LinkedHashMap<>();
        // With duplicate keys the later pair wins, while the key keeps its first position.
        for (StringPair p : pairs) map.put(p.first, p.second);
        return createJSONString(map);
    }

    public static String createJSONString(Map<String, String> map) {
        JSONObject o = createJSON(map);
        // Returns "" when map is null or when a put fails.
        return o == null ? "" : o.toString();
    }

    public static JSONObject createJSON(Map<String, String> map) {
        if (map == null) return null;
        JSONObject o = new JSONObject();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) o.put(e.getKey(), e.getValue());
        } catch (Exception e) {
            // Any failing put, e.g. one with a null key, discards the whole object.
            return null;
        }
        return o;
    }

    public static Map<String, String> parseKeyAndValueToMap(String json) {
        return parseKeyAndValueToMap(parse(json));
    }

    // 每个值都转为字符串
    public static Map<String, String> parseKeyAndValueToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) return map;
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            // Nested objects and arrays become their JSON text.
            map.put(k, json.optString(k));
        }
        return map;
    }
}
