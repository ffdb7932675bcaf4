/*
 * Holds one pending push event string in a static field, guarded by the class lock.
 */
package cn.jj.push_base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暂存没有Lua回调时到来的推送事件，取一次后清空；已存的通知点击不被之后的其他事件（如注册结果）覆盖
 */
public class JJPushData {
    private static String notificationPushData = "";

    /**
     * A stored click survives any non-click event, but a newer click replaces an older click.
     */
    public static synchronized void saveNotificationPushData(String data) {
        if (isClick(notificationPushData) && !isClick(data)) {
            return;
        }
        notificationPushData = data;
    }

    public static synchronized String getNotificationPushData() {
        String data = notificationPushData;
        // Reading clears the slot, so each event is handed out at most once.
        notificationPushData = "";
        return data;
    }

    private static boolean isClick(String data) {
        try {
            // Data that does not parse as JSON counts as not a click.
            return "click".equals(new JSONObject(data).optString("event"));
        } catch (JSONException e) {
            return false;
        }
    }
}
