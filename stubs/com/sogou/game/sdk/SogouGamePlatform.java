// Stand-in for the Sogou online game SDK platform (not served by the registry): login signs in the
// user named by standin.StandInUser, or fails with code 2 (cancelled) when none is named; pay
// answers unpaid; the exit flow completes at once.
package com.sogou.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.sogou.game.common.callback.LoginListener;
import com.sogou.game.common.callback.OnExitCallback;
import com.sogou.game.common.callback.PayCallback;
import com.sogou.game.common.callback.SwitchUserListener;
import com.sogou.game.sdk.core.FloatMenu;
import com.sogou.game.user.UserInfo;

import standin.StandInUser;

public class SogouGamePlatform {
    private static final SogouGamePlatform INSTANCE = new SogouGamePlatform();
    private boolean loggedIn;

    public static SogouGamePlatform getInstance() {
        return INSTANCE;
    }

    public void init(Builder config) {
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public void login(Activity activity, LoginListener listener) {
        loggedIn = StandInUser.name() != null;
        if (loggedIn) listener.loginSuccess(0, new UserInfo(StandInUser.name(), StandInUser.token()));
        else listener.loginFail(2, "cancel");
    }

    public void logout(Activity activity) {
        loggedIn = false;
    }

    public FloatMenu createFloatMenu(Activity activity, SwitchUserListener listener, boolean right) {
        return new FloatMenu();
    }

    public void pay(Activity activity, String appName, int amount, String appData, boolean isSigned, PayCallback callback) {
        callback.payFail(-1, "not paid", "");
    }

    public void exit(Activity activity, OnExitCallback callback) {
        callback.onCompleted();
    }

    public static class Builder {
        public Builder context(Context context) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder gid(int gid) {
            return this;
        }

        public Builder developMode(boolean debug) {
            return this;
        }

        public Builder sdkOrientation(int orientation) {
            return this;
        }

        public Builder showLog(boolean show) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
