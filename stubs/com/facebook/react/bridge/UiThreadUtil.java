// Stand-in for React Native's UiThreadUtil (com.facebook.react.bridge).
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {
    private static Handler sMainHandler;

    public static boolean isOnUiThread() { return Looper.getMainLooper().getThread() == Thread.currentThread(); }

    /**
     * No check here, unlike React Native, which fails off the UI thread.
     */
    public static void assertOnUiThread() { }

    public static void runOnUiThread(Runnable runnable) { runOnUiThread(runnable, 0); }

    public static synchronized void runOnUiThread(Runnable runnable, long delayInMs) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.postDelayed(runnable, delayInMs);
    }
}
