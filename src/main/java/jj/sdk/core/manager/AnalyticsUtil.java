/*
 * Static entry points for event tracking: setup and event logging go through AnalyticsWrapper,
 * while enabling SDK logs and flushing call JJAnalyticsSDK directly.
 */
package jj.sdk.core.manager;

import android.content.Context;

import cn.jj.analytics.JJAnalyticsSDK;

/**
 * 核心使用的统计接口, 经AnalyticsWrapper交给统计SDK
 */
public class AnalyticsUtil {
    public static void setAppIdAndChannelForAnalytics(Context context, int appId, String channel) {
        AnalyticsWrapper.init(context, appId, channel);
    }

    public static void enableSdkLog() {
        JJAnalyticsSDK.setLogEnabled(true);
    }

    public static void logEvent(Context context, String eventId, String value) {
        AnalyticsWrapper.logEvent(context, eventId, value);
    }

    // 把缓存的事件写入文件并上传
    public static void flush() {
        // Nothing happens unless the wrapper is enabled and the SDK's manager already exists, so
        // calling this before setup does nothing.
        if (AnalyticsWrapper.enabled && JJAnalyticsSDK.manager != null) {
            JJAnalyticsSDK.manager.tracker.enqueueEventMessage(null, true);
        }
    }
}
