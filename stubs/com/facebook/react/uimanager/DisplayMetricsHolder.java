// Stand-in for React Native's DisplayMetricsHolder (com.facebook.react.uimanager).
package com.facebook.react.uimanager;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayMetricsHolder {
    /** Patched-RN switch: whether the metrics are cached once or read again each time. */
    public static boolean cacheEnable = true;
    private static DisplayMetrics sWindowDisplayMetrics;
    private static DisplayMetrics sScreenDisplayMetrics;

    public static void initDisplayMetrics(Context context) {
        sWindowDisplayMetrics = context.getResources().getDisplayMetrics();
        sScreenDisplayMetrics = new DisplayMetrics();
        sScreenDisplayMetrics.setTo(sWindowDisplayMetrics);
    }

    public static DisplayMetrics getWindowDisplayMetrics() { return sWindowDisplayMetrics; }

    public static DisplayMetrics getScreenDisplayMetrics() { return sScreenDisplayMetrics; }
}
