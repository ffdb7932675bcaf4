/*
 * Writes Android log lines that name the calling thread, class and method, behind one global
 * switch. Logging starts disabled. The static initializer turns it on when a file JJLogConfig.txt
 * exists at the external storage root, and setEnable can change it at runtime. Each v, d, i, w and
 * e overload checks isEnabled before it builds the message, while debug always logs.
 */
package cn.jj.rn.jjlive.util;

import android.os.Environment;
import android.util.Log;

import cn.jj.common.utils.FileUtil;

import java.io.File;

public class Logger {
    /**
     * 用于标识是否保存log,如需保存log,在sd卡根目录下添加log文件
     */
    public static boolean isToFile = false;
    /**
     * 默认保存log的时间限制,7天
     */
    public static final int defaultSaveDays = 7;
    /**
     * log落地路径
     */
    public static final String path;

    public static final String TAG = "JJLiveLogger";
    /**
     * True means logging is off; isEnabled and setEnable expose the inverse of this flag.
     */
    public static boolean disable = true;

    public static String buildMessage(String msg) {
        // Index 2 skips buildMessage and the Logger method that called it, so it lands on the code
        // that called Logger. For example, Foo.bar calling Logger.d(msg) on thread 1234 named main
        // yields thread(1234:main)Foo.bar(): msg, with the class name fully qualified. Calling
        // buildMessage directly moves the result up by one frame.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        int threadId = android.os.Process.myTid();
        StringBuffer sb = new StringBuffer();
        sb.append("thread(").append(threadId).append(":").append(Thread.currentThread().getName()).append(")")
                .append(caller.getClassName()).append(".").append(caller.getMethodName()).append("(): ").append(msg);
        return sb.toString();
    }

    public static boolean isEnabled() {
        return !disable;
    }

    public static void setEnable(boolean enable) {
        Logger.disable = !enable;
    }

    public static void v(String msg) {
        if (isEnabled()) {
            Log.v(TAG, buildMessage(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (isEnabled()) {
            Log.v(tag, buildMessage(msg));
        }
    }

    /**
     * 最全的日志输出，用于输出异常时使用
     *
     * @param msg 日志信息
     * @param tr  异常对象
     */
    public static void v(String msg, Throwable tr) {
        if (isEnabled()) {
            Log.v(TAG, buildMessage(msg), tr);
        }
    }

    public static void d(String msg) {
        if (isEnabled()) {
            Log.d(TAG, buildMessage(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isEnabled()) {
            Log.v(tag, buildMessage(msg));
        }
    }

    public static void d(String msg, Throwable tr) {
        if (isEnabled()) {
            Log.d(TAG, buildMessage(msg), tr);
        }
    }

    public static void i(String msg) {
        if (isEnabled()) {
            Log.i(TAG, buildMessage(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isEnabled()) {
            Log.v(tag, buildMessage(msg));
        }
    }

    public static void i(String msg, Throwable tr) {
        if (isEnabled()) {
            Log.i(TAG, buildMessage(msg), tr);
        }
    }

    public static void e(String msg) {
        if (isEnabled()) {
            Log.e(TAG, buildMessage(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isEnabled()) {
            Log.v(tag, buildMessage(msg));
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isEnabled()) {
            Log.e(TAG, buildMessage(msg), tr);
        }
    }

    public static void w(String msg) {
        if (isEnabled()) {
            Log.w(TAG, buildMessage(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isEnabled()) {
            Log.v(tag, buildMessage(msg));
        }
    }

    public static void w(String msg, Throwable tr) {
        if (isEnabled()) {
            Log.w(TAG, buildMessage(msg), tr);
        }
    }

    public static void debug(String msg) {
        Log.d(TAG, buildMessage(msg));
    }

    static {
        // The config file is checked once, when the class loads, so creating or deleting it later
        // has no effect until the process restarts. Any exception is printed and leaves logging in
        // its default state.
        try {
            String sFilePath = Environment.getExternalStorageDirectory().toString() + "/JJLogConfig.txt";
            Log.i(TAG, "filePath=" + sFilePath);
            File fCfgFile = new File(sFilePath);
            if (fCfgFile.exists()) {
                isToFile = true;
                disable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Assigned after the try block, so the final field is set even when the file check throws.
        path = getAppDataDir() + "/cache/log";
    }

    /**
     * Returns the JJLiveApp folder under external storage, or null when FileUtil reports no sdcard
     * or the storage path is null.
     */
    public static String getAppDataDir() {
        if (FileUtil.existSdcard()) {
            String filePath = Environment.getExternalStorageDirectory().getPath();
            if (filePath == null) {
                return null;
            }
            return filePath + "/JJLiveApp";
        } else {
            return null;
        }
    }

}
