/*
 * Builds JSON for registration and notification-click events and sends each one to the single
 * registered callback, or stores it through JJPushData when none is set.
 */
package cn.jj.push_base;

import cn.jj.common.log.JJLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各厂商推送的注册结果和通知点击事件，转成JSON交给事件回调；
 * 还没有回调时（如点击通知拉起进程）先存入JJPushData
 */
public class JJPushEventManager {
    private static final String TAG = "JJPushEventManager";

    public interface EventCallback {
        void onEvent(String param);
    }

    /**
     * Plain static field; setting it does not replay an event already stored, which stays in
     * JJPushData until it is read.
     */
    private static EventCallback eventCallback;

    public static void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    /**
     * status：1成功，2失败；失败时errCode为厂商错误码
     */
    public static void onPushRegister(String pushType, int status, String pushId, int errCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", "register");
            json.put("pushType", pushType);
            json.put("status", status);
            json.put("pushId", pushId);
            json.put("errCode", errCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(json.toString());
    }

    public static void pushNotificationClickedEvent(String pushType, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", "click");
            json.put("pushType", pushType);
            // If data is not valid JSON the exception stops this put, so the event is still sent
            // with only event and pushType.
            json.put("data", new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(json.toString());
    }

    private static void sendEvent(String param) {
        JJLog.i(TAG, "sendEvent, param = " + param);
        // Exactly one path runs: the callback receives the event, or it is stored and may displace
        // an earlier one as JJPushData decides.
        if (eventCallback != null) {
            eventCallback.onEvent(param);
        } else {
            JJPushData.saveNotificationPushData(param);
        }
    }
}
