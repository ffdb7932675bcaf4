// Stand-in for the MuMu (NetEase) game SDK (not served by the registry): results go to the
// registered HubActions. Init at splash succeeds; login signs in the user named by
// standin.StandInUser or answers cancelled (9002); pay answers unpaid (9002, cancelled); the quit
// dialog is confirmed; logout answers onLogout.
package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import standin.StandInUser;

public class Api {
    private static final Api INSTANCE = new Api();
    private final List<HubAction> actions = new ArrayList<>();

    public static Api getInstance() {
        return INSTANCE;
    }

    public void register(HubAction action) {
        actions.add(action);
    }

    public void unregister(HubAction action) {
        actions.remove(action);
    }

    public void setDebugMode(boolean debug) {
    }

    public void applicationAttach(Application application) {
    }

    public void applicationCreate(Application application) {
    }

    public void splashCreate(Activity activity) {
        for (HubAction a : new ArrayList<>(actions)) a.onInit(0, "");
    }

    public void login(Activity activity) {
        String user = StandInUser.name();
        for (HubAction a : new ArrayList<>(actions)) {
            if (user == null) a.onLogin(9002, "cancel", null);
            else a.onLogin(0, "", new UserInfo(user, StandInUser.token()));
        }
    }

    public void pay(Activity activity, PayInfo payInfo) {
        for (HubAction a : new ArrayList<>(actions)) a.onPay(9002, "cancel", payInfo);
    }

    public void quit(Activity activity) {
        for (HubAction a : new ArrayList<>(actions)) a.onQuit(true);
    }

    public void logout(Activity activity) {
        for (HubAction a : new ArrayList<>(actions)) a.onLogout();
    }
}
