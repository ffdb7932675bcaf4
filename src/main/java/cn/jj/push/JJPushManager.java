/*
 * Picks and starts one vendor push channel at run time. Each vendor module is reached only by
 * reflection on a fixed class name, so this class has no compile-time dependency on any of them.
 * initPushSDK stores the engine callback handle and installs one event callback on
 * JJPushEventManager. It then reads deviceName, appId and appKey from JSON and calls the matching
 * vendor init method. Events that arrive while the handle is 0 are saved through JJPushData, and
 * getNotificationPushData can read them later. The notification channel helpers act only on
 * Android 8.0 and newer.
 */
package cn.jj.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.RequiresApi;

import cn.jj.common.log.JJLog;
import cn.jj.common.reflection.ReflectionManager;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.push_base.JJPushData;
import cn.jj.push_base.JJPushEventManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JJPushManager {

    private static final String TAG = "JJPushManager";

    private static final String XIAOMI_CLASS = "cn.jj.mi_push.JJMiPush";
    private static final String HUAWEI_CLASS = "cn.jj.huawei_push.JJHuaWeiPush";
    private static final String MEIZU_CLASS = "cn.jj.meizu_push.JJMeiZuPush";
    private static final String OPPO_CLASS = "cn.jj.oppo_push.JJOppoPush";
    private static final String VIVO_CLASS = "cn.jj.vivo_push.JJVivoPush";
    private static final String HONOR_CLASS = "cn.jj.honor_push.JJHonorPush";

    /**
     * Handle set by initPushSDK. The event callback reads it each time an event fires, so a later
     * initPushSDK call redirects events. A value of 0 means events are stored instead of
     * delivered.
     */
    private static int jjPushCallback;

    public static boolean isSupportPush(final String manufacturerName) {
        JJLog.i(TAG, "isSupportPush, manufacturerName = " + manufacturerName);
        boolean isSupport = false;
        try {
            Object result = null;
            // A null name throws here and is caught, as are any exception escaping the reflective
            // call and a non-Boolean result, so the method returns false. A name outside the six
            // cases leaves result null and also gives false.
            switch (manufacturerName) {
                case "MIUI":
                    result = ReflectionManager.callStaticMethod(XIAOMI_CLASS, "isSupportMiPush");
                    break;
                case "EMUI":
                    result = ReflectionManager.callStaticMethod(HUAWEI_CLASS, "isSupportHuaWeiPush");
                    break;
                case "FLYME":
                    result = ReflectionManager.callStaticMethod(MEIZU_CLASS, "isSupportMeiZuPush");
                    break;
                case "OPPO":
                    result = ReflectionManager.callStaticMethod(OPPO_CLASS, "isSupportOppoPush");
                    break;
                case "VIVO":
                    result = ReflectionManager.callStaticMethod(VIVO_CLASS, "isSupportVivoPush");
                    break;
                case "HONOR":
                    result = ReflectionManager.callStaticMethod(HONOR_CLASS, "isSupportHonorPush");
                    break;
            }
            if (result != null) {
                isSupport = (boolean) result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJLog.i(TAG, "isSupportPush, isSupport = " + isSupport);
        return isSupport;
    }

    public static void initPushSDK(String initParam, int callback) {
        JJLog.i(TAG, "initPushSDK, params = " + initParam);
        jjPushCallback = callback;
        // With a handle set, the lambda hands param to runOnGLThread for the engine. Otherwise it
        // keeps param so a later getNotificationPushData call can return it.
        JJPushEventManager.setEventCallback(param -> {
            if(jjPushCallback != 0) {
                Modularization.getModuleInterfaceBase().runOnGLThread(jjPushCallback, param);
            } else {
                JJPushData.saveNotificationPushData(param);
            }
        });
        String deviceName = "";
        String appId = "";
        String appKey = "";
        // Missing keys keep the empty default. Malformed JSON leaves all three values empty, so
        // deviceName falls to the default branch. Example:
        // {"deviceName":"OPPO","appId":"a","appKey":"k"} leads to initOppoPush(context, "a", "k")
        // on JJOppoPush.
        try {
            JSONObject jsonObject = new JSONObject(initParam);
            if(jsonObject.has("deviceName")) {
                deviceName = jsonObject.getString("deviceName");
            }
            if(jsonObject.has("appId")) {
                appId = jsonObject.getString("appId");
            }
            if(jsonObject.has("appKey")) {
                appKey = jsonObject.getString("appKey");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JJLog.i(TAG, "initPushSDK, deviceName = " + deviceName + ", appId = " + appId + ", appKey = " + appKey + ", callback = " + callback);
        // The vendors take different arguments: EMUI gets only appId, while VIVO and HONOR get
        // only the context. Any unmatched name, including the empty one, initializes the MIUI
        // channel.
        switch (deviceName) {
            case "MIUI":
                ReflectionManager.callStaticMethod(XIAOMI_CLASS, "initMiPush", CommonUtil.getContext(), appId, appKey);
                break;
            case "EMUI":
                ReflectionManager.callStaticMethod(HUAWEI_CLASS, "initHuaWeiPush", CommonUtil.getContext(), appId);
                break;
            case "FLYME":
                ReflectionManager.callStaticMethod(MEIZU_CLASS, "initMeiZuPush", CommonUtil.getContext(), appId, appKey);
                break;
            case "OPPO":
                ReflectionManager.callStaticMethod(OPPO_CLASS, "initOppoPush", CommonUtil.getContext(), appId, appKey);
                break;
            case "VIVO":
                ReflectionManager.callStaticMethod(VIVO_CLASS, "initVivoPush", CommonUtil.getContext());
                break;
            case "HONOR":
                ReflectionManager.callStaticMethod(HONOR_CLASS, "initHonorPush", CommonUtil.getContext());
                break;
            default:
                ReflectionManager.callStaticMethod(XIAOMI_CLASS, "initMiPush", CommonUtil.getContext(), appId, appKey);
                break;
        }
    }

    public static String getNotificationPushData() {
        return JJPushData.getNotificationPushData();
    }

    /**
     * Below API 26 the call does nothing.
     */
    public static void createNotificationChannel(String channelId, String channelName, int importance) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //Android 8.0 必须创建channel，不创建无法收到通知
            createChannel(channelId, channelName, importance);
        }
    }

    public static void deleteNotificationChannel(String channelId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            deleteChannel(channelId);
        }
    }

    /**
     * Creating a channel whose id already exists does not add a second channel; the platform keeps
     * the existing one.
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    private static void createChannel(String channelId, String channelName, int importance){
        NotificationChannel notificationChannel;
        notificationChannel = new NotificationChannel(
                channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager)CommonUtil.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    private static void deleteChannel(String channelId){
        // Takes the same channel id string that was passed to createNotificationChannel.
        NotificationManager notificationManager = (NotificationManager)CommonUtil.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.deleteNotificationChannel(channelId);
    }
}
