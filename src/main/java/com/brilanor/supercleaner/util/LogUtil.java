/*
 * Logs under the "clean_module" tag, but only after setDebug(true), since DEBUG starts false.
 */
package com.brilanor.supercleaner.util;

import android.util.Log;

/**
 *这个类用来封装一些日志打印
 */
public class LogUtil {
    public static final String TAG = "clean_module";
    public static boolean DEBUG;

    /**
     * 设置是否打开调试
     */
    public static void setDebug(boolean debug){
        DEBUG=debug;
    }

    public static void d(String msg){
        if(DEBUG){
            Log.d(TAG, msg);
        }
    }

}
