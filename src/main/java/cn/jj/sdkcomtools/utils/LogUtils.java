/*
 * Thin wrappers over android.util.Log that join the message parts with spaces.
 */
package cn.jj.sdkcomtools.utils;

import android.util.Log;

/**
 * 日志工具: 多段消息以空格连接
 */
public class LogUtils {
    public static void logI(String tag, String... msg) {
        Log.i(tag, join(msg));
    }

    public static void logE(String tag, String... msg) {
        Log.e(tag, join(msg));
    }

    // 在tag后加上调用者的方法名
    public static String autoTag(String tag) {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // Takes stack frame index 3, and falls back to the bare tag when the trace is shorter than
        // that.
        return st.length > 3 ? tag + "." + st[3].getMethodName() : tag;
    }

    private static String join(String... msg) {
        // null varargs log ""; e.g. ("a","b") logs "a b".
        return msg == null ? "" : String.join(" ", msg);
    }
}
