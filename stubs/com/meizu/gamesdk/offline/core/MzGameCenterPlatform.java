// Stand-in for the Meizu offline game SDK (not served by the registry): login signs in the user
// named by standin.StandInUser (code 0) or answers cancelled (2); pay answers unpaid (2, cancelled);
// no unconfirmed orders are found.
package com.meizu.gamesdk.offline.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

import standin.StandInUser;

public class MzGameCenterPlatform {
    public static void init(Application application, String appId, String appKey) {
    }

    public static void login(Activity activity, MzLoginListener listener) {
        if (StandInUser.name() == null) {
            listener.onLoginResult(2, null, "cancel");
        } else {
            listener.onLoginResult(0, new MzAccountInfo(StandInUser.name(), StandInUser.token()), "");
        }
    }

    public static void logout(Activity activity, MzLoginListener listener) {
        listener.onLoginResult(0, null, "");
    }

    public static void orderQueryConfirm(Activity activity, MzPayListener listener) {
    }

    public static void singlePay(Activity activity, Bundle payInfo, MzPayListener listener) {
        listener.onPayResult(2, payInfo, "cancel");
    }

    public static void submitSMSPayoff(String uid, int type, String orderId, double amount) {
    }
}
