// Stand-in for the Lenovo game SDK (not served by the registry): login hands back a token for the
// user named by standin.StandInUser, or fails when none is named; pay answers unpaid (1003,
// cancelled); the account has no real-name record and none is registered; quit is confirmed.
package com.lenovo.lsf.gamesdk;

import android.app.Activity;

import standin.StandInUser;

public class LenovoGameApi {
    public static void doInit(Activity activity, String appId) {
    }

    public static void doAutoLogin(Activity activity, IAuthResult result) {
        result.onFinished(StandInUser.name() != null, StandInUser.name() == null ? null : StandInUser.token());
    }

    public static void doPay(Activity activity, String appKey, GamePayRequest request, IPayResult result) {
        result.onPayResult(1003, "", "");
    }

    public static void doQuit(Activity activity, IAuthResult result) {
        result.onFinished(true, "");
    }

    public static void doCheckRealAuth(Activity activity, String token, IAuthResult result) {
        result.onFinished(true, "0");
    }

    public static void doRegistRealAuth(Activity activity, String token, boolean force, IAuthResult result) {
        result.onFinished(false, null);
    }
}
