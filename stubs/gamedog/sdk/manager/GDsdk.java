// Stand-in for the Gamedog SDK (not served by the registry): login signs in the user named by
// StandInUser, with no real-name record (else cancelled, code 2); the real-name check waits for a
// user who never verifies; pay answers unpaid (failed); logout and the exit dialog succeed.
package gamedog.sdk.manager;

import android.app.Activity;
import android.content.Context;

import gamedog.sdk.bean.GDRole;
import gamedog.sdk.bean.GdRealNameVerificationInfo;
import gamedog.sdk.bean.InfoBean;
import gamedog.sdk.listen.OnChangeUserListener;
import gamedog.sdk.listen.OnExiteListener;
import gamedog.sdk.listen.OnLoggingListener;
import gamedog.sdk.listen.OnLoggingOutListener;
import gamedog.sdk.listen.OnPayListener;
import gamedog.sdk.listen.OnRealNameVerificationListener;

import standin.StandInUser;

public class GDsdk {
    public static void initSdk(Context context, String appId, String appKey) {
    }

    public static void login(OnLoggingListener listener) {
        if (StandInUser.name() == null) {
            listener.loggingError(2, "login cancelled");
        } else {
            listener.loggingSuccess(new InfoBean(StandInUser.name(), StandInUser.token(), new GdRealNameVerificationInfo(0)));
        }
    }

    public static void verification(OnRealNameVerificationListener listener) {
    }

    public static void setChangeUserListen(OnChangeUserListener listener) {
    }

    public static void setRole(GDRole role) {
    }

    public static void pay(String orderId, int money, String roleId, String productName, String description,
                           String roleName, String roleLevel, String areaId, String areaName, OnPayListener listener) {
        listener.onPayFail("cancel", "pay cancelled");
    }

    public static void LoggingOut(OnLoggingOutListener listener) {
        listener.onLoggingOut();
    }

    public static void ExiteGame(OnExiteListener listener) {
        listener.onExite();
    }

    public static void showFloatingView(Activity activity) {
    }

    public static void hideFloatingView() {
    }

    public static void destroyFloatingView(Activity activity) {
    }
}
