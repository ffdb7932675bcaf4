/*
 * Routes analytics calls to JJAnalyticsSDK behind one static switch. Each method passes its
 * arguments through unchanged while enabled is true, and does nothing otherwise.
 */
package jj.sdk.core.manager;

import android.content.Context;

import cn.jj.analytics.JJAnalyticsSDK;

import java.util.Map;

public class AnalyticsWrapper {
    /**
     * Every method reads this flag. disable() sets it to false and nothing here sets it back, so
     * once it is off, init, test mode and all event logging are skipped silently.
     */
    public static boolean enabled = true;

    public static void init(Context context, int appId, String appKey) {
        if (enabled)
            JJAnalyticsSDK.init(context, appId, appKey);
    }

    public static void disable() {
        enabled = false;
    }

    public static void uploadRealtime(Context context, String eventId, Map<String, String> map) {
        if (enabled)
            JJAnalyticsSDK.eventRealtimeUpload(context, eventId, map);
    }

    public static void openTestMode() {
        if (enabled)
            JJAnalyticsSDK.openTestMode();
    }

    public static void logEvent(Context context, String eventId) {
        if (enabled)
            JJAnalyticsSDK.event(context, eventId);
    }

    public static void logEvent(Context context, String eventId, String value) {
        if (enabled)
            JJAnalyticsSDK.event(context, eventId, value);
    }

    public static void logEvent(Context context, String eventId, Map<String, String> map) {
        if (enabled)
            JJAnalyticsSDK.event(context, eventId, map);
    }
}
