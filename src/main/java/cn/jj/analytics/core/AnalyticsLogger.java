/*
 * Static Android logging helpers: errors always go to Log.e, while debug and info messages reach
 * Log.i only when the SessionInfo held as delegate reports debug mode.
 */
package cn.jj.analytics.core;

import android.util.Log;

public class AnalyticsLogger {
    /**
     * Read by logDebug and logInfo; until setDelegate runs it is null, getDebugMode throws, and
     * the catch prints a stack trace instead of the message.
     */
    public static SessionInfo delegate;

    public static void setDelegate(SessionInfo sessionInfo) {
        delegate = sessionInfo;
    }

    public static void logDebug(String msg, String msg2) {
        try {
            if (delegate.getDebugMode()) {
                Log.i(msg, msg2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logError(String msg, String msg2) {
        try {
            Log.e(msg, msg2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logInfo(String msg, String msg2) {
        try {
            if (delegate.getDebugMode()) {
                Log.i(msg, msg2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
