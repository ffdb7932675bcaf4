// Stand-in for the Xiaomi game center SDK (not served by the registry): init finishes at once;
// login signs in the user named by standin.StandInUser (0) or answers cancelled (-12); pay answers
// unpaid (-12, cancelled); the exit dialog answers as confirmed (10001).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

import standin.StandInUser;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void setCheckSDKElements(boolean check) {
    }

    public static void Init(Application application, MiAppInfo info, OnInitProcessListener listener) {
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public void requestPermission(Activity activity) {
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (StandInUser.name() == null) {
            listener.finishLoginProcess(-12, null);
        } else {
            listener.finishLoginProcess(0, new MiAccountInfo(StandInUser.name(), StandInUser.token()));
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        listener.finishPayProcess(-12);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void submitRoleData(Activity activity, RoleData data) {
    }
}
