// Stand-in for the Samsung game pay SDK (not served by the registry): login signs in the user
// named by standin.StandInUser or answers cancelled; pay answers unpaid (2, cancelled).
package com.samsung.sdk.main;

import android.app.Activity;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;

import java.util.HashMap;

import standin.StandInUser;

public class IAppPay {
    public static void init(Activity activity, int mode, String appId, String acId) {
    }

    public static void startLogin(Activity activity, String loginParam, ILoginResultCallback callback) {
        if (StandInUser.name() == null) {
            callback.onCanceled();
        } else {
            callback.onSuccess(StandInUser.token(), new HashMap<String, String>());
        }
    }

    public static void startPay(Activity activity, String loginParam, String payInfo, IPayResultCallback callback) {
        callback.onPayResult(2, "", "not paid");
    }
}
