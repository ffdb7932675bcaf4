package cn.jj.push_base;

/**
 * 暂存没有Lua回调时到来的推送事件，取一次后清空
 */
public class JJPushData {
    private static String notificationPushData = "";

    public static synchronized void saveNotificationPushData(String data) {
        notificationPushData = data;
    }

    public static synchronized String getNotificationPushData() {
        String data = notificationPushData;
        notificationPushData = "";
        return data;
    }
}
