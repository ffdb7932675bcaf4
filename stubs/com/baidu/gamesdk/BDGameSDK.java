// Stand-in for the Baidu game SDK entry (not served by the registry): init succeeds at once; login
// signs in the user named by StandInUser (else cancelled, -20); pay answers unpaid (-30, cancelled).
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;

import com.baidu.platformsdk.PayOrderInfo;

import standin.StandInUser;

public class BDGameSDK {
    private static String uid;

    public static void initApplication(Application application) {
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        response.onResponse(0, "init success", null);
    }

    public static void login(Activity activity, IResponse<Void> response) {
        login(response);
    }

    public static void login(IResponse<Void> response) {
        uid = StandInUser.name();
        if (uid == null) {
            response.onResponse(-20, "cancel", null);
        } else {
            response.onResponse(0, "success", null);
        }
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return uid == null ? null : StandInUser.token();
    }

    public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        response.onResponse(-30, "cancel", order);
    }

    /**
     * Calls the listener at once, while the real SDK first shows its exit dialog.
     */
    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    public static void queryLoginUserAuthenticateState(Activity activity, IResponse<Integer> response) {
        response.onResponse(0, "", 0);
    }

    public static void queryAntiAddiction(Activity activity, IResponse<Long> response) {
        response.onResponse(0, "", 0L);
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
    }

    /**
     * The listener is dropped, so no session end is ever reported.
     */
    public static void setSessionInvalidListener(IResponse<Void> listener) {
    }

    public static void showFloatView(Activity activity) {
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void queryGameUpdateInfo(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
