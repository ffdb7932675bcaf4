// Stand-in for the Ludashi game SDK (not served by the registry): every result goes to the one
// listener given at initialize. Init succeeds; login signs in the user named by
// standin.StandInUser or answers cancelled; recharge answers unpaid (cancelled).
package com.ludashi.sdk;

import android.app.Activity;

import standin.StandInUser;

public class SDKApi {
    private static final SDKApi INSTANCE = new SDKApi();
    private SDKResponseListener listener;

    public static SDKApi getInstance() {
        return INSTANCE;
    }

    public static void initialize(Activity activity, String cpId, String cpKey, SDKResponseListener listener) {
        INSTANCE.listener = listener;
        listener.onResponse(new Response.InitializeResponse(1));
    }

    public void login(boolean autoLogin) {
        String user = StandInUser.name();
        listener.onResponse(user == null ? new Response.LoginResponse(0, null, null)
                : new Response.LoginResponse(1, user, StandInUser.token()));
    }

    public boolean recharge(PayInfo payInfo) {
        listener.onResponse(new Response.RechargeResponse(0));
        return true;
    }

    public void logout() {
        listener.onResponse(new Response.LogOutResponse());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
