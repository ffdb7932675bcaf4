/*
 * Wraps android.util.Log so that each message is prefixed with the current thread's id, priority
 * and name plus the calling class and method, and can also be appended to a per-day log file.
 * Logcat output and file output both start switched off. The static initializer switches both on
 * together when a JJLogConfig.txt marker exists at the external storage root, and setEnable
 * changes only the Logcat gate afterwards. Each leveled method checks isEnabled and then calls
 * buildMessage, which also hands the same text to toFile on a background thread when isToFile is
 * set.
 */
package cn.jj.rn.common.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.FileUtil;
import cn.jj.rn.common.AppContext;

import com.facebook.react.util.ThreadPoolExecutor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    public static final String TAG = "RNCommon";
    /**
     * Inverted gate: true makes every leveled method print nothing, but it does not affect
     * debug().
     */
    public static boolean disable = true;
    /**
     * When true, buildMessage queues each message for toFile. toFile sets it back to false once
     * the storage permission is found missing, so later messages stop being queued.
     */
    public static boolean isToFile = false;
    public static final int defaultSaveDays = 7;
    /**
     * Resolved once from the app data directory for TAG plus /cache/log. toFile returns early if
     * it is empty.
     */
    public static final String path;
    static {
        // A failure here is only printed. Logging then stays disabled, and path is still assigned
        // below.
        try {
            String pathStr = Environment.getExternalStorageDirectory().toString() + "/JJLogConfig.txt";
            Log.i(TAG, "filePath=" + pathStr);
            File file = new File(pathStr);
            if (file.exists()) {
                isToFile = true;
                disable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        path = FileUtil.getAppDataDir(TAG) + "/cache/log";
    }

    public static String buildMessage(String msg)
    {
        // Index 2 skips this method (frame 0) and the Logger method that called it (frame 1), so
        // it names the code that called v/d/i/e/w/debug. A direct call to buildMessage would
        // report one frame further up.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        int tid = android.os.Process.myTid();
        StringBuffer sb = new StringBuffer();
        sb.append("thread(").append(tid).append(":").append(android.os.Process.getThreadPriority(tid)).append(":").append(Thread.currentThread().getName()).append(")")
                .append(caller.getClassName()).append(".").append(caller.getMethodName()).append("(): ")
                .append(msg);
        // The write runs later on a background thread, so the timestamp that toFile adds is taken
        // when the task runs, not when the message was logged. Messages from debug() are queued
        // too, whatever disable is.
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

    public static boolean isEnabled()
    {
        return !(disable);
    }

    /**
     * 打开关闭日志开关
     */
    public static void setEnable(boolean enable)
    {
        disable = !enable;
    }

    /**
     * 打印LOG的方法
     */
    public static void v(String msg)
    {
        if (isEnabled()) {
            Log.v(TAG, buildMessage(msg));
        }
    }

    /**
     * Tag overloads log to Logcat under the given tag, but the file copy carries only the built
     * message, not the tag.
     */
    public static void v(String tag, String msg)
    {
        if (isEnabled()) {
            Log.v(tag, buildMessage(msg));
        }
    }

    /**
     * The throwable goes only to Logcat; the file copy holds just the message text.
     */
    public static void v(String msg, Throwable tr)
    {
        if (isEnabled()) {
            Log.v(TAG, buildMessage(msg), tr);
        }
    }

    /**
     * 打印LOG的方法
     */
    public static void d(String msg)
    {
        if (isEnabled()) {
            Log.d(TAG, buildMessage(msg));
        }
    }

    public static void d(String tag, String msg)
    {
        if (isEnabled()) {
            Log.d(tag, buildMessage(msg));
        }
    }

    public static void d(String msg, Throwable tr)
    {
        if (isEnabled()) {
            Log.d(TAG, buildMessage(msg), tr);
        }
    }

    /**
     * 打印LOG的方法
     */
    public static void i(String msg)
    {
        if (isEnabled()) {
            Log.i(TAG, buildMessage(msg));
        }
    }

    public static void i(String tag, String msg)
    {
        if (isEnabled()) {
            Log.i(tag, buildMessage(msg));
        }
    }

    public static void i(String msg, Throwable tr)
    {
        if (isEnabled()) {
            Log.i(TAG, buildMessage(msg), tr);
        }
    }

    /**
     * 打印LOG的方法
     */
    public static void e(String msg)
    {
        if (isEnabled()) {
            Log.e(TAG, buildMessage(msg));
        }
    }

    public static void e(String tag, String msg)
    {
        if (isEnabled()) {
            Log.e(tag, buildMessage(msg));
        }
    }

    public static void e(String msg, Throwable tr)
    {
        if (isEnabled()) {
            Log.e(TAG, buildMessage(msg), tr);
        }
    }

    /**
     * 打印LOG的方法
     */
    public static void w(String msg)
    {
        if (isEnabled()) {
            Log.w(TAG, buildMessage(msg));
        }
    }

    public static void w(String tag, String msg)
    {
        if (isEnabled()) {
            Log.w(tag, buildMessage(msg));
        }
    }

    public static void w(String msg, Throwable tr)
    {
        if (isEnabled()) {
            Log.w(TAG, buildMessage(msg), tr);
        }
    }

    /**
     * 不需要控制开关即可打印日志
     */
    public static void debug(String msg)
    {
        // Still reaches the log file only when isToFile is set.
        Log.d(TAG, buildMessage(msg));
    }

    /**
     * Appends msg, prefixed with a yyyy-MM-dd HH:mm:ss timestamp, to
     * <path>/<package>_rnlog_java_<MMdd>.log and creates the directory and file as needed. Every
     * early return drops the message without output.
     */
    public static void toFile(String msg){
        //判断权限
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            // Without the runtime write permission on API 23+, file logging is turned off for the
            // rest of the process rather than checked again on each call.
            boolean checkPermission = ContextCompat.checkSelfPermission(AppContext.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if(!checkPermission){
                isToFile = false;
                return;
            }
        }

        if(TextUtils.isEmpty(path))
        {
            return;
        }
        if(!FileUtil.existSdcard()){
            return;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMdd",Locale.getDefault());
        String dateStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        File dir = new File(path);
        File logFile = new File(path + "/" + CommonUtil.getContext().getPackageName() + "_rnlog_java_" + dateStr + ".log");
        if(!dir.exists())
            dir.mkdirs();
        if(dir.exists() && dir.isDirectory()){
            try {
                if(!logFile.exists())
                    logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        //delete old log file according to save log days configuration
        String fileDelete = simpleDateFormat.format(new Date(System.currentTimeMillis() - defaultSaveDays * 24 * 3600 * 1000L));
        File fileToDelete = new File(path + "/" + CommonUtil.getContext().getPackageName() + "_rnlog_java_" + fileDelete + ".log");
        if(fileToDelete.exists()){
            fileToDelete.delete();
        }

        FileWriter output = null;
        BufferedWriter writer = null;
        try{
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
            String formatMessage = dateFormat.format(new Date(System.currentTimeMillis()));
            //write log to log file
            if(logFile.exists() && logFile.canWrite()){
                // Opened in append mode, so each call adds one line to the day's file.
                output = new FileWriter(logFile, true);
                writer = new BufferedWriter(output);
                writer.append(formatMessage + " " + msg);
                writer.newLine();
                writer.flush();
                output.flush();

            }else{
                if (isEnabled()) Log.e(TAG, "Log file is not exist or can't write");
            }

        }catch (IOException e){
            e.printStackTrace();
        }
        finally {
            try{
                if(output != null)
                    output.close();
                if(writer != null)
                    writer.close();
            }catch (Exception e){
            }
        }
    }

}
