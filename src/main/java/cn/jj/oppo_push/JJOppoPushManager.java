/*
 * Connects the Heytap push SDK to the shared push event layer. initOppoPush initializes the SDK,
 * registers it with the app key and secret, and asks for notification permission; the static
 * callback then reports the registration result through JJPushEventManager.onPushRegister.
 * savePushData is a separate entry point that turns a clicked notification's extras Bundle into
 * JSON and forwards it as a click event. Exceptions from the SDK calls in initOppoPush are caught
 * and printed, so callers never see them.
 */
package cn.jj.oppo_push;

import android.content.Context;
import android.os.Bundle;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.push_base.JJPushEventManager;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import org.json.JSONException;
import org.json.JSONObject;

public class JJOppoPushManager {

    private static final String TAG = "JJOppoPushManager";

    //是否当前手机支持OPPO推送
    public static boolean isSupportOppoPush() {
        return HeytapPushManager.isSupportPush(CommonUtil.getContext());
    }

    public static void initOppoPush(Context context, String sAppKey, String sAppSecret) {
        JJLog.i(TAG, "initOppoPush, sAppKey = " + sAppKey);
        try {
            // 需在调用注册方法之前，调用init()进行初始化操作
            HeytapPushManager.init(context, true);
            // mOppoPushCallback is a static field, so the same listener object serves every
            // registration call.
            HeytapPushManager.register(context, sAppKey, sAppSecret, mOppoPushCallback);
            // 通知检测跳转
            HeytapPushManager.requestNotificationPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final ICallBackResultService mOppoPushCallback = new ICallBackResultService() {

        @Override
        public void onRegister(int code, String registerId) {
            JJLog.i(TAG, "onRegister, code = " + code + ", registerId = " + registerId);
            // Code 0 reports status 1 with the register id and error 0. Any other code reports
            // status 2 with an empty id and the SDK code as the error.
            if(code == 0) {
                JJPushEventManager.onPushRegister("OPPO", 1, registerId, 0);
            } else {
                JJPushEventManager.onPushRegister("OPPO", 2, "", code);
            }
        }

        @Override
        public void onUnRegister(int i) {
            JJLog.i(TAG, "onUnRegister, i =" + i);
        }

        @Override
        public void onGetPushStatus(int i, int i1) {
            JJLog.i(TAG, "onGetPushStatus, code =" + i);
        }

        @Override
        public void onSetPushTime(int i, String s) {
            JJLog.i(TAG, "onSetPushTime, code =" + i);
        }

        @Override
        public void onGetNotificationStatus(int i, int i1) {
            JJLog.i(TAG, "onGetNotificationStatus, code =" + i);
        }

        @Override
        public void onError(int i, String s) {
            JJLog.i("onError", "onError code : " + i + "   message : " + s);
        }
    };

    public static void savePushData(Bundle data) {
        JJLog.i(TAG, "savePushData");
        if(data != null) {
            String pushType = data.getString("pushType");
            JJLog.i(TAG, "savePushData, pushType = " + pushType);
            // Bundles tagged with any other push type, or with no pushType at all, are ignored.
            if("OPPO".equals(pushType)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Every extra is copied, including pushType itself. A JSONException ends the
                    // loop early, and the partly filled object is still forwarded.
                    for (String key : data.keySet()) {
                        jsonObject.put(key, data.get(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JJLog.i(TAG, "savePushData, json = " + jsonObject);
                JJPushEventManager.pushNotificationClickedEvent("OPPO", jsonObject.toString());
            }
        }
    }
}
