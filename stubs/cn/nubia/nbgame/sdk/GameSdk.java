// Stand-in for the Nubia game SDK (not served by the registry): init succeeds; the login screen
// signs in the user named by standin.StandInUser, or answers cancelled (10001, the SDK's cancel
// code) when none is named; pay answers unpaid (10001, cancelled); the real-name page answers
// "not logged in" (11) or cancelled (2302).
package cn.nubia.nbgame.sdk;

import android.app.Activity;
import android.os.Bundle;

import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import java.util.Map;

import standin.StandInUser;

public class GameSdk {
    private static String user;

    public static void initSdk(Activity activity, AppInfo appInfo, CallbackListener<Bundle> listener) {
        listener.callback(0, new Bundle());
    }

    // no session is kept from an earlier start: the login screen is shown each time
    public static boolean isLogined() {
        return false;
    }

    public static void openLoginActivity(Activity activity, CallbackListener<Bundle> listener) {
        user = StandInUser.name();
        listener.callback(user == null ? 10001 : 0, new Bundle());
    }

    public static String getLoginUid() {
        return user;
    }

    public static String getLoginGameId() {
        return user;
    }

    public static String getSessionId() {
        return user == null ? null : "token-" + user;
    }

    public static void checkRealIdentity(Activity activity, CallbackListener listener) {
        listener.callback(user == null ? 11 : 2302, null);
    }

    public static void doPay(Activity activity, Map<String, String> payInfo, CallbackListener<String> listener) {
        listener.callback(10001, "cancel");
    }
}
