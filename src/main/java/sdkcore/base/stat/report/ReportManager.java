/*
 * Lazily created singleton that keeps the application context rather than the context passed in.
 * report turns the numeric event id into its decimal string and logs it with the value through
 * AnalyticsUtil.
 */
package sdkcore.base.stat.report;

import android.content.Context;

import jj.sdk.core.manager.AnalyticsUtil;

/** SDK事件上报: 事件号与附加值交给统计 */
public class ReportManager {
    private static ReportManager instance;
    private final Context context;

    private ReportManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) instance = new ReportManager(context);
        return instance;
    }

    public void report(int eventId, String value) {
        AnalyticsUtil.logEvent(context, String.valueOf(eventId), value);
    }
}
