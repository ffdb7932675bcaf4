/*
 * Static logging helper that prefixes each message with the current thread and the calling class
 * and method, then sends it to Android's Log at a chosen level. While file output is on, it also
 * appends the message on a shared background thread to one file per day under external storage.
 * The static initializer turns output and file output on together, and only when a marker file
 * exists at the external storage root. The level methods check isEnabled first, while debug always
 * logs.
 */
package com.facebook.react.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志记录工具类
 */
public class JSLogger {
    /**
     * Set only by the static initializer and cleared by toFile when storage permission is denied;
     * buildMessage reads it to decide whether to queue a file write.
     */
    public static boolean isToFile = false;
    /**
     * isEnabled returns its inverse; it stays true unless the marker file was found at class load.
     */
    public static boolean disable = true;
    public final static String TAG = "RNCommon";


    public final static int defaultSaveDays = 7;
    //日志文件存放路径
    public static final String path;

    static {
        // A failure here, such as storage being unreadable, is only printed, so output stays
        // disabled and file output stays off.
        try {
            //确定是否存储到文件
            String filePath = Environment.getExternalStorageDirectory().toString() + "/JJLogConfig.txt";
            Log.i(TAG, "filePath=" + filePath);
            File file = new File(filePath);
            if (file.exists()) {

                isToFile = true;
                disable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned after the try so the final field is set even when the marker check throws: a
        // folder named after TAG with cache/log beneath it.
        path = getAppDataDir(TAG) + "/cache/log";

    }

    public static String buildMessage(String msg) {
        // Index 0 is buildMessage, 1 is the level method that called it, such as d, and 2 is the
        // code that called that method, so the real caller is logged; when buildMessage is called
        // directly, index 2 is one frame further up.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];

        // Example: tid 1234 at priority 0 on thread main, called from app.Foo.bar with "hi", gives
        // thread(1234:0:main)app.Foo.bar(): hi.
        int tid = Process.myTid();
        final StringBuffer sb = new StringBuffer();
        sb.append("thread(" + tid); // thread id
        sb.append(":" + Process.getThreadPriority(tid)); // priority
        sb.append(":" + Thread.currentThread().getName()); //thread name
        sb.append(")");
        sb.append(caller.getClassName()); // class name
        sb.append(".");
        sb.append(caller.getMethodName()); // method name
        sb.append("(): ");
        sb.append(msg); //log info
        // File output is queued here, so debug and direct calls reach the file even while output
        // is disabled; writes run later on pool threads, so lines from different threads may land
        // out of order.
        if (isToFile) {
            ThreadPoolExecutor.executeOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    toFile(sb.toString());
                }
            });
        }
        return sb.toString();
    }


    public static boolean isEnabled() {
        return !disable;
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


    public static void v(String msg, Throwable th) {
        if (isEnabled()) {
            Log.v(TAG, buildMessage(msg), th);
        }
    }


    public static void d(String msg) {
        if (isEnabled()) {
            Log.d(TAG, buildMessage(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, buildMessage(msg));
        }
    }

    public static void d(String msg, Throwable th) {
        if (isEnabled()) {
            Log.d(TAG, buildMessage(msg), th);
        }
    }


    public static void i(String msg) {
        if (isEnabled()) {
            Log.i(TAG, buildMessage(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isEnabled()) {
            Log.i(tag, buildMessage(msg));
        }
    }

    public static void i(String msg, Throwable th) {
        if (isEnabled()) {
            Log.i(TAG, buildMessage(msg), th);
        }
    }


    public static void e(String msg) {
        if (isEnabled()) {
            Log.e(TAG, buildMessage(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isEnabled()) {
            Log.e(tag, buildMessage(msg));
        }
    }

    public static void e(String msg, Throwable th) {
        if (isEnabled()) {
            Log.e(TAG, buildMessage(msg), th);
        }
    }

    public static void w(String msg) {
        if (isEnabled()) {
            Log.w(TAG, buildMessage(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isEnabled()) {
            Log.w(tag, buildMessage(msg));
        }
    }

    public static void w(String msg, Throwable th) {
        if (isEnabled()) {
            Log.w(TAG, buildMessage(msg), th);
        }
    }


    /**
     * Skips the isEnabled check, so it always reaches Log and, while file output is on, the file.
     */
    public static void debug(String msg) {
        Log.d(TAG, buildMessage(msg));
    }

    /**
     * 写本地文件日志
     */
    public static void toFile(String message) {
        // Runtime permission applies from API 23; without it, file output is switched off for the
        // rest of the process and this message is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasStoragePermission = ContextCompat.checkSelfPermission(JSContext.getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!hasStoragePermission) {
                isToFile = false;
                return;
            }
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (!existSdcard()) {
            return;
        }
        // Month and day only, two digits each, so each calendar day gets its own file and a name
        // comes back every year, appending to whatever that file already holds.
        SimpleDateFormat sf = new SimpleDateFormat("MMdd", Locale.getDefault());
        String fileName = sf.format(new Date(System.currentTimeMillis()));//系统当前时间
        File dirPath = new File(path);
        File file = new File(path + "/rnlog_reactandroid_" + fileName + ".log");

        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }

        // If mkdirs failed, nothing is created here and the canWrite check below ends the call.
        if (dirPath.exists() && dirPath.isDirectory()) { //上面路径创建成功了才创建文件
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an int; only the one file named
        // for the day seven days back is checked.
        String delFileName = sf.format(new Date(System.currentTimeMillis() - defaultSaveDays * 24 * 60 * 60 * 1000));//延迟N天的时间
        //删除旧日志文件操作
        File delFile = new File(path + "/rnlog_reactandroid_" + delFileName + ".log");
        if (delFile.exists()) {
            delFile.delete();
        }

        FileWriter filerWriter = null;
        BufferedWriter bufWriter = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String logTime = dateFormat
                    .format(new Date(System.currentTimeMillis()));
            // Each line is the local time as yyyy-MM-dd HH:mm:ss, a space, then the built message;
            // the true flag appends to the file.
            if (file.exists() && file.canWrite()) {
                filerWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            } else {
                Log.e(TAG, "Log file is not exist or can't write");
                return;
            }
            bufWriter = new BufferedWriter(filerWriter);
            bufWriter.append(logTime + " " + message);
            bufWriter.newLine();
            bufWriter.flush();
            filerWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (filerWriter != null) {
                    filerWriter.close();
                }
                if (bufWriter != null) {
                    bufWriter.close();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns null when storage is not mounted or has no root path; otherwise the root joined with
     * appName, so TAG gives root/RNCommon.
     */
    public static String getAppDataDir(String appName) {

        boolean bExist = existSdcard();
        String fullPath = null;
        if (bExist) {
            String rootPath = Environment.getExternalStorageDirectory().getPath();// 获取根目录
            if (rootPath == null) {
                return null;
            }

            fullPath = new String(rootPath + "/" + appName);
        }

        return fullPath;
    }

    /**
     * 判断sd卡是否存在
     */
    public static boolean existSdcard() {
        // Only MEDIA_MOUNTED counts; read-only or removed states return false.
        String stete = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(stete)) {
            return true;
        } else {
            return false;
        }
    }
}
