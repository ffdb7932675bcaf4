// Stand-in for React Native's PixelUtil (com.facebook.react.uimanager).
package com.facebook.react.uimanager;

import android.content.res.Resources;

public class PixelUtil {
    /**
     * System density here; React Native uses DisplayMetricsHolder.
     */
    private static float density() { return Resources.getSystem().getDisplayMetrics().density; }

    public static float toPixelFromDIP(float value) { return value * density(); }

    public static float toPixelFromDIP(double value) { return toPixelFromDIP((float) value); }

    public static float toDIPFromPixel(float value) { return value / density(); }
}
