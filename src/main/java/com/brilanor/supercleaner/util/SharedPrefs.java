/*
 * A static wrapper over one private preferences file named after LogUtil.TAG, opened at class
 * load, so CleanModule's app context must exist before first use. Each write opens an editor and
 * makes one change. It commits with apply, which updates memory at once and writes to disk in the
 * background. Reads fall back to false, 0, 0L or null for absent keys.
 */
package com.brilanor.supercleaner.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilanor.supercleaner.CleanModule;

/**
 * 封装 SharedPreferences 的读写
 */
public class SharedPrefs {
    public static SharedPreferences preferences;

    static {
        preferences = CleanModule.getAppContext().getSharedPreferences(LogUtil.TAG, Context.MODE_PRIVATE);
    }

    public static Boolean getBoolean(String value) {
        return preferences.getBoolean(value, false);
    }

    public static void putInt(String putSafeName, int setBoolean) {
        SharedPreferences.Editor safeCleanRoot = preferences.edit();
        safeCleanRoot.putInt(putSafeName, setBoolean);
        safeCleanRoot.apply();
    }

    public static void putLong(String putSafeName, long setBoolean) {
        SharedPreferences.Editor safeCleanRoot = preferences.edit();
        safeCleanRoot.putLong(putSafeName, setBoolean);
        safeCleanRoot.apply();
    }

    /**
     * setBoolean must not be null: it is unboxed for the primitive putBoolean, and a null would
     * throw NullPointerException.
     */
    public static void putBoolean(String putSafeName, Boolean setBoolean) {
        SharedPreferences.Editor safeCleanRoot = preferences.edit();
        safeCleanRoot.putBoolean(putSafeName, setBoolean);
        safeCleanRoot.apply();
    }

    public static void putString(String putSafeName, String setBoolean) {
        SharedPreferences.Editor safeCleanRoot = preferences.edit();
        safeCleanRoot.putString(putSafeName, setBoolean);
        safeCleanRoot.apply();
    }

    /**
     * All keys share one editor and one apply, so they disappear together; keys that are absent
     * are simply ignored.
     */
    public static void removeKeys(String... keys) {
        SharedPreferences.Editor safeCleanRoot = preferences.edit();
        for (String item : keys) {
            safeCleanRoot.remove(item);
        }
        safeCleanRoot.apply();
    }

    public static int getInt(String putSafeName) {
        return preferences.getInt(putSafeName, 0);
    }

    public static long getLong(String putSafeName) {
        return preferences.getLong(putSafeName, 0L);
    }

    public static String getString(String putSafeName) {
        return preferences.getString(putSafeName, null);
    }
}
