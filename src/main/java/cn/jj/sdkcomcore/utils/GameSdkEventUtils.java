/*
 * Keeps the login state and user id in static fields, merges them with the package name and a
 * timestamp into event JSON, and sends events to the analytics wrapper only while collection is
 * enabled. The login flow is markRequestStart, then onLoginResp, which updates the state and
 * reports the outcome with the elapsed time.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;

import cn.jj.sdkcomtools.utils.JSONUtils;

import jj.sdk.core.manager.AnalyticsWrapper;

import org.json.JSONObject;

/**
 * SDK事件上报: 事件数据补上公共字段后经统计SDK上报. 登录请求计时从markRequestStart开始
 */
public class GameSdkEventUtils {
    /**
     * Off by default, so nothing is reported until setCollectEnabled(true) is called.
     */
    private static boolean collectEnabled = false;
    private static boolean isLogin = false;
    private static int userId = 0;
    private static long requestStart = 0;

    public static void setCollectEnabled(boolean enabled) {
        collectEnabled = enabled;
    }

    public static void markRequestStart() {
        requestStart = System.currentTimeMillis();
    }

    public static void setLogin(boolean login) {
        isLogin = login;
    }

    // 记下登录用户
    public static void updateLoginData(String data) {
        // Keeps the previous id when data lacks UserID or is not valid JSON.
        userId = JSONUtils.getInt(data, "UserID", userId);
        isLogin = true;
    }

    // 在事件数据(JSON)中加入包名, 时间, 登录状态和用户ID
    public static String buildEventData(Context context, String data) {
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            // Non-JSON input is replaced by an empty object, so only the common fields are sent.
            json = new JSONObject();
        }
        try {
            json.put("PackageName", context.getPackageName());
            json.put("Time", System.currentTimeMillis());
            json.put("IsLogin", isLogin);
            json.put("UserID", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void reportEvent(Context context, String eventId, String data) {
        if (collectEnabled) {
            AnalyticsWrapper.logEvent(context, eventId, data);
        }
    }

    // 登录应答: 上报结果与自markRequestStart起的耗时
    public static void onLoginResp(Context context, int errorCode, String data) {
        isLogin = errorCode == 0;
        if (isLogin) updateLoginData(data);
        // e.g. errorCode 0 with requestStart 1000 ms earlier gives {"Result":0,"CostTime":1000};
        // requestStart stays 0 until markRequestStart runs.
        String info = "{\"Result\":" + errorCode + ",\"CostTime\":" + (System.currentTimeMillis() - requestStart) + "}";
        reportEvent(context, "jjgamesdk_login_resp", buildEventData(context, info));
    }
}
