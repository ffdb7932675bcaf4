package cn.jj.common.utils;

import cn.jj.common.log.JJLog;

/**
 * Lua通知的事件。
 */
public class JJEventManager {
    public static final String TAG = "JJEventManager";

    public static void onReceiveEvent(int eventId) {
        JJLog.i(TAG, "onReceiveEvent eventId = " + eventId);
    }
}
