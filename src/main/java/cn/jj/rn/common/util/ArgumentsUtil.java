/*
 * Bridges data into React Native map types. It has readers that fall back to a default, and a
 * converter from org.json trees to WritableMap and WritableArray. parseJsonObject and
 * parseJsonArray call each other for nested values. A failure inside a nested object yields null
 * for that object only, while a failure inside an array propagates up to the nearest enclosing
 * parseJsonObject, which then returns null.
 */
package cn.jj.rn.common.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * ReadableMap 取值(缺省值)与 JSON 转 WritableMap
 */
public class ArgumentsUtil {

    public static int getInt(ReadableMap map, String key, int defaultValue) {
        // The checks short-circuit in order, so a null map never reaches hasKey, and isNull is
        // only asked about a key that exists.
        return map != null && map.hasKey(key) && !map.isNull(key) ? map.getInt(key) : defaultValue;
    }

    public static boolean getBoolean(ReadableMap map, String key, boolean defaultValue) {
        return map != null && map.hasKey(key) && !map.isNull(key) ? map.getBoolean(key) : defaultValue;
    }

    // 转换失败返回 null
    public static WritableMap parseJsonObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            WritableMap map = Arguments.createMap();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                // Containers are tested first, then scalars, with the string fallback last.
                if (value instanceof JSONObject) {
                    map.putMap(key, parseJsonObject((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    map.putArray(key, parseJsonArray((JSONArray) value));
                } else if (value instanceof Boolean) {
                    map.putBoolean(key, (Boolean) value);
                } else if (value instanceof Number) {
                    // Every number becomes a double, so a long such as 9007199254740993 arrives in
                    // JS as 9007199254740992.
                    map.putDouble(key, ((Number) value).doubleValue());
                } else if (value == JSONObject.NULL) {
                    map.putNull(key);
                } else {
                    map.putString(key, value.toString());
                }
            }
            return map;
        } catch (Exception e) {
            Logger.e("ArgumentsUtil", "parseJsonObject " + e);
            return null;
        }
    }

    /**
     * Mirrors parseJsonObject for arrays but throws instead of catching. Its only callers pass a
     * value that already passed instanceof, so json is never null here.
     */
    private static WritableArray parseJsonArray(JSONArray json) throws Exception {
        WritableArray array = Arguments.createArray();
        for (int i = 0; i < json.length(); i++) {
            Object value = json.get(i);
            if (value instanceof JSONObject) {
                // A nested object that fails to convert yields null, which is handed to pushMap
                // instead of aborting the array.
                array.pushMap(parseJsonObject((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(parseJsonArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value == JSONObject.NULL) {
                array.pushNull();
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }
}
