// Stand-in for the Heytap (OPPO) push SDK (not served by the registry): push is supported on
// devices made by OPPO; register answers at once with code 0 and an id made from the app key.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    public static boolean isSupportPush(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        callback.onRegister(0, "OPPO-" + appKey);
    }

    public static void requestNotificationPermission() {
    }
}
