// Stand-in for the Meizu online game SDK (not served by the registry): login signs in the user
// named by standin.StandInUser (code 0) or answers cancelled (2); pay answers unpaid (2,
// cancelled); the exit dialog is confirmed (1); the account has no real-name record (result 0)
// and the real-name page is cancelled (2).
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzAuthInfo;

import standin.StandInUser;

public class MzGameCenterPlatform {
    public static void init(Application application, String appId, String appKey) {
    }

    public static void setMzAuthenticateListener(Activity activity, MzAuthenticateListener listener) {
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

    public static void exitSDK(Activity activity, MzExitListener listener) {
        listener.callback(1, "");
    }

    public static void payOnline(Activity activity, Bundle payInfo, MzPayListener listener) {
        listener.onPayResult(2, payInfo, "cancel");
    }

    public static void submitRoleInfo(Activity activity, Bundle roleInfo) {
    }

    public static void authenticateID(Activity activity, MzAuthenticateListener listener) {
        listener.onAuthenticateIDResult(2, "cancel");
    }

    public static void getMzAuthInfo(Activity activity, String appId, MzAccountInfo account, MzAuthInfoListener listener) {
        if (account == null) {
            listener.onFailed(1, "not logged in");
        } else {
            listener.onSuccess(0, new MzAuthInfo(0));
        }
    }
}
