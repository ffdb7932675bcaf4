/*
 * Failure sink for JJPluginManager: exceptions go through onThrowable, text logs through
 * onSendLog.
 */
package plugin.jj.internal;

/**
 * 插件异常、日志上报给宿主。
 */
public interface JJPluginCrashListener {
    void onThrowable(Exception ex);

    void onSendLog(String tag, String message);
}
