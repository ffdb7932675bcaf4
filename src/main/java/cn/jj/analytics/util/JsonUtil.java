/*
 * Wraps org.json lookups so that unparsable text, an absent key or a null argument yields a
 * caller-supplied default, or null, instead of an exception. getJsonString parses the text and
 * hands the object to getJsonStringFrom. The debugLog flag decides whether the swallowed
 * JSONExceptions are printed.
 */
package cn.jj.analytics.util;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static boolean debugLog = false;

    public static String getJsonString(String json, String key, String defaultValues) {
        try {

            if (isNullOrEmpty(json)) {
                return defaultValues;
            }

            return getJsonStringFrom(new JSONObject(json), key, defaultValues);
        } catch (JSONException e) {
            if (debugLog) {
                e.printStackTrace();
            }
        }
        return defaultValues;
    }

    public static String getJsonStringFrom(JSONObject jo, String key, String defaultValues) {
        try {
            if (jo != null && !isNullOrEmpty(key)) {
                // getString throws for an absent key, which lands in the catch and returns
                // defaultValues.
                return jo.getString(key);
            }
            return defaultValues;
        } catch (JSONException e) {
            if (debugLog) {
                e.printStackTrace();
            }
        }
        return defaultValues;
    }

    /**
     * A null or empty map gives null rather than an empty object; otherwise every entry is stored
     * with its string value.
     */
    public static JSONObject toJsonObject(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : map.keySet()) {
                jsonObject.put(key, map.get(key));
            }
        } catch (JSONException e) {
            if (debugLog) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Keys already in `to` are overwritten by the values from `from`. A JSONException stops the
     * loop partway, and keys copied before it stay in `to`.
     */
    public static void copyInto(JSONObject from, JSONObject to) {
        try {
            Iterator iter = from.keys();
            while (iter.hasNext()) {
                String key = (String)iter.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.equals("");
    }
}
