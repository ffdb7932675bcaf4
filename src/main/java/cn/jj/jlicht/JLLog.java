/*
 * Gates engine logging behind a global switch. Messages are dropped until start() is called; after
 * that they go to the IJLLog set by init if there is one, otherwise to Android's log under one
 * fixed tag in the form "[tag]msg".
 */
package cn.jj.jlicht;

import android.util.Log;

public class JLLog {
    public static final String TAG = "JJLog-Java";

    public static IJLLog mLogInterface = null;
    public static boolean DEBUG_ON = false;

    public static void init(IJLLog logInterface) {
        mLogInterface = logInterface;
    }

    public static void start() {
        DEBUG_ON = true;
    }

    public static void stop() {
        DEBUG_ON = false;
    }

    public final static boolean isDebugOn() {
        return DEBUG_ON;
    }

    public static void i(String tag, String msg) {
        // A null tag or message is dropped silently, as is every message while debugging is off.
        if (!DEBUG_ON || tag == null || msg == null) {
            return;
        }

        if(mLogInterface != null) {
            mLogInterface.outInfo(tag, msg);
        } else {
            Log.i(TAG, String.format("[%s]%s", tag, msg));
        }
    }

    public static void d(String tag, String msg) {
        if (!DEBUG_ON || tag == null || msg == null) {
            return;
        }

        if(mLogInterface != null) {
            mLogInterface.outDebug(tag, msg);
        } else {
            Log.d(TAG, String.format("[%s]%s", tag, msg));
        }
    }

    public static void e(String tag, String msg) {
        if (!DEBUG_ON || tag == null || msg == null) {
            return;
        }

        if(mLogInterface != null) {
            mLogInterface.outError(tag, msg);
        } else {
            Log.e(TAG, String.format("[%s]%s", tag, msg));
        }
    }

    public static void traceMemory ()
    {
        Runtime runtime = Runtime.getRuntime();
        long currentTotal = runtime.totalMemory();
        long currentUsed = currentTotal - runtime.freeMemory();
        long currentMax = runtime.maxMemory();

        // Shifting right by 20 divides by 1,048,576, giving whole tenths of a megabyte truncated.
        // For example, 100,000,000 bytes times 10 is 1,000,000,000, which >> 20 is 953, shown as
        // 95.3.
        float Total = ((currentTotal * 10) >> 20) / 10.0f;
        float Used = ((currentUsed * 10) >> 20) / 10.0f;
        float Max = ((currentMax * 10) >> 20) / 10.0f;

        String info = Used + " of " + Total + " MB, Max: " + Max + " MB";

        i(TAG, "traceMemory | " + info);
    }
}
