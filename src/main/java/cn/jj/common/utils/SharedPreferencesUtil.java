/*
 * Typed get and set helpers over one private preferences file named by PREFS_NAME. Getters first
 * try the typed read; a value stored under another type makes it throw ClassCastException, and the
 * fallback converts the raw value taken from getAll. Setters write through an editor with apply,
 * so this process sees the new value at once and the disk write happens in the background. Doubles
 * are stored and read as float.
 */
package cn.jj.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jj.common.log.JJLog;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesUtil {
    public static final String TAG = "SharedPreferencesUtil";

    public static final String PREFS_NAME = "Cocos2dxPrefsFile";

    /**
     * Logs each stored key with its value's toString at info level.
     */
    public static void logSharedPreferences() {
        SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Map<String, ?> map = data.getAll();
        for (String key : map.keySet()) {
            String outStr =
                    String.format("key = %s, value = %s", key, map.get(key).toString());
            JJLog.i(TAG, outStr);
        }
    }

    /**
     * Builds a map from each key to its value prefixed by a type letter, e.g. true gives "Btrue",
     * 3 gives "I3", 1.5f gives "F1.5" and "abc" gives "Sabc"; Long and string-set values are
     * skipped.
     */
    public static void getAllKeyValues() {
        HashMap<String, String>
                ret =
                new HashMap<String, String>();

        SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Map<String, ?> map = data.getAll();

        for (String key : map.keySet()) {
            //识别暂时只有布尔，整型，浮点，字符串
            String value = "";
            Object obj = map.get(key.toString());
            if (obj instanceof Boolean) {
                value = "B" + obj.toString();
            } else if (obj instanceof Integer) {
                value = "I" + obj.toString();
            } else if (obj instanceof Float || obj instanceof Double) {
                value = "F" + obj.toString();
            } else if (obj instanceof String) {
                value = "S" + obj.toString();
            } else {
                //忽略
                continue;
            }
            ret.put(key, value);
        }

    }

    /*** 根据key获取布尔值**/
    public static boolean getBoolForKey(String key, boolean defValue) {
        // With no context this returns false, not defValue.
        if (CommonUtil.getContext() != null) {
            SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            boolean result;
            try {
                result = data.getBoolean(key, defValue);
            } catch (Exception e) {
                e.printStackTrace();

                // On a type mismatch: a String goes through Boolean.parseBoolean, so only "true"
                // in any case gives true; a nonzero Integer or Float gives true; any other type,
                // including Long, gives false rather than defValue.
                Map<String, ?> map = data.getAll();
                Object obj = map.get(key);
                if (obj instanceof String) {
                    result = Boolean.parseBoolean(obj.toString());
                } else if (obj instanceof Integer) {
                    int val = ((Integer) obj).intValue();

                    result = val == 0 ? false : true;
                } else if (obj instanceof Float) {
                    float fval = ((Float) obj).floatValue();
                    result = fval == 0 ? false : true;
                } else {
                    result = false;
                }

            }

            return result;
        }
        return false;
    }

    /*** 根据key获取整形值**/
    public static int getIntegerForKey(String key, int iDef) {
        SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int result;
        try {
            result = data.getInt(key, iDef);
        } catch (Exception e) {
            e.printStackTrace();

            // On a type mismatch: a String is parsed with Integer.parseInt, which throws
            // NumberFormatException out of this method for text like "1.5"; a Float is truncated
            // toward zero, so 2.9f gives 2 and -2.9f gives -2; a Boolean gives 1 or 0; other types
            // give 0.
            Map<String, ?> map = data.getAll();
            Object obj = map.get(key);
            if (obj instanceof String) {
                result = Integer.parseInt(obj.toString());
            } else if (obj instanceof Float) {
                float fVal = ((Float) obj).floatValue();
                result = (int) fVal;
            } else if (obj instanceof Boolean) {
                boolean val = ((Boolean) obj).booleanValue();

                result = val ? 1 : 0;
            } else {
                result = 0;
            }
        }

        return result;
    }

    /*** 根据key获取单精度值**/
    public static float getFloatForKey(String key, float fDef) {
        SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        float result;
        try {
            result = data.getFloat(key, fDef);
        } catch (Exception e) {
            e.printStackTrace();

            // On a type mismatch: a String is parsed with Float.parseFloat, an Integer is widened,
            // a Boolean gives 1 or 0, and other types such as Long give 0.
            Map<String, ?> map = data.getAll();
            Object obj = map.get(key);
            if (obj instanceof String) {
                result = Float.parseFloat(obj.toString());
            } else if (obj instanceof Integer) {
                int val = ((Integer) obj).intValue();
                result = (float) val;
            } else if (obj instanceof Boolean) {
                boolean val = ((Boolean) obj).booleanValue();

                result = val ? 1 : 0;
            } else {
                result = 0;
            }
        }

        return result;
    }

    /*** 根据key获取双精度值**/
    public static double getDoubleForKey(String key, double dDef) {
        // Reads through the float getter, so precision is that of float: 0.1 saved by
        // setDoubleForKey reads back as about 0.10000000149.
        return getFloatForKey(key, (float)dDef);
    }

    /*** 根据key获取字符串**/
    public static String getStringForKey(String key, String strDef) {
        SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String result;
        try {
            result = data.getString(key, strDef);
        } catch (Exception e) {
            e.printStackTrace();

            Map<String, ?> map = data.getAll();
            Object obj = map.get(key);
            // On a type mismatch the raw value's toString is returned, so an Integer 5 yields "5".
            result = obj.toString();
        }
        return result;
    }

    /*** 保存key-布尔值**/
    public static void setBoolForKey(String key, boolean boolValue) {
        SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = data.edit();
        editor.putBoolean(key, boolValue);
        // apply returns at once and writes to disk later, so a process killed right after may lose
        // the value; the other setters behave the same.
        editor.apply();
    }

    /*** 保存key-整型**/
    public static void setIntegerForKey(String key, int intValue) {
        SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = data.edit();
        editor.putInt(key, intValue);
        editor.apply();
    }

    /*** 保存key-单精度**/
    public static void setFloatForKey(String key, float floatValue) {
        SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = data.edit();
        editor.putFloat(key, floatValue);
        editor.apply();
    }

    /*** 保存key-双精度**/
    public static void setDoubleForKey(String key, double doubleValue) {
        SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = data.edit();
        // SharedPreferences 没有 double 类型，按 float 存储
        editor.putFloat(key, (float)doubleValue);
        editor.apply();
    }

    /*** 保存key-字符串**/
    public static void setStringForKey(String key, String strValue) {
        SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = data.edit();
        editor.putString(key, strValue);
        editor.apply();
    }

    /***
     * 将指定的本地的key从本地磁盘删除.
     */
    public static void deleteValueForKey(String key) {
        SharedPreferences data = CommonUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.remove(key);
        // Removing an absent key leaves the file unchanged.
        editor.apply();
    }

}
