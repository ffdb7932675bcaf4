/*
 * Reads and writes single typed values in named private preference files; each call gets the file
 * through getSharedPreferences.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写, file为偏好文件名
 */
public class SharedPrefUtils {
    private static SharedPreferences prefs(Context context, String file) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getStringData(Context context, String file, String key, String def) {
        return prefs(context, file).getString(key, def);
    }

    public static int getIntegerData(Context context, String file, String key, int def) {
        // Throws ClassCastException if the key holds a value of another type; the other typed
        // getters behave the same way.
        return prefs(context, file).getInt(key, def);
    }

    public static boolean getBooleanData(Context context, String file, String key, boolean def) {
        return prefs(context, file).getBoolean(key, def);
    }

    public static boolean saveStringData(Context context, String file, String key, String value) {
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        return prefs(context, file).edit().putString(key, value).commit();
    }

    public static boolean saveIntegerData(Context context, String file, String key, int value) {
        return prefs(context, file).edit().putInt(key, value).commit();
    }

    public static boolean saveBooleanData(Context context, String file, String key, boolean value) {
        return prefs(context, file).edit().putBoolean(key, value).commit();
    }
}
