// Stand-in for the Aliyun player SDK's Logger (com.cicada.player.utils): plays nothing.
package com.cicada.player.utils;

import android.content.Context;

public class Logger {
    public enum LogLevel {
        AF_LOG_LEVEL_NONE(0), AF_LOG_LEVEL_FATAL(8), AF_LOG_LEVEL_ERROR(16), AF_LOG_LEVEL_WARNING(24), AF_LOG_LEVEL_INFO(32), AF_LOG_LEVEL_DEBUG(48), AF_LOG_LEVEL_TRACE(56);

        private final int mValue;

        LogLevel(int value) { mValue = value; }

        public int getValue() { return mValue; }
    }

    public interface OnLogCallback {
        void onLog(LogLevel level, String msg);
    }

    private static Logger sInstance;
    private OnLogCallback mCallback;
    private boolean mConsoleLog;

    public static synchronized Logger getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Logger();
        }
        return sInstance;
    }

    public void enableConsoleLog(boolean enable) { mConsoleLog = enable; }

    public void setLogCallback(OnLogCallback callback) { mCallback = callback; }

    /**
     * The level is ignored here, while the Aliyun player's Logger applies it to the player's log
     * output.
     */
    public void setLogLevel(LogLevel level) { }
}
