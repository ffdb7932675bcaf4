// Stand-in for the Zhuoyou game SDK (not served by the registry): login signs in the user named by
// standin.StandInUser (a real-name verified adult, born 1990-01-01); with none named the login
// screen is closed, which the listener has no answer for; pay answers unpaid (failed).
package com.zhuoyou.pay.sdk;

import android.app.Activity;
import android.app.Application;

import com.zhuoyou.pay.sdk.account.UserInfo;
import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYLoginListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

import standin.StandInUser;

public class ZYGameManager {
    public static void initSDK(Application application) {
    }

    public static void login(Activity activity, ZYLoginListener listener, int landscape) {
        if (StandInUser.name() != null) listener.login();
    }

    public static void init(Activity activity, ZYInitListener listener) {
        if (StandInUser.name() == null) listener.iniFail("not logged in");
        else listener.iniSuccess(new UserInfo(StandInUser.name(), StandInUser.token(), "19900101"));
    }

    public static void pay(PayParams params, Activity activity, ZYRechargeListener listener) {
        listener.fail(params, "not paid");
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onConfigurationChanged(Activity activity) {
    }
}
