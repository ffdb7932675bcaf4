// Stand-in for the Sogou single-game SDK platform (not served by the registry): init succeeds; pay
// answers unpaid; the exit flow completes at once.
package com.sogou.singlegame.sdk;

import android.app.Activity;
import android.content.Context;

import com.sogou.singlegame.sdk.bean.PayParam;
import com.sogou.singlegame.sdk.listener.InitCallbackListener;
import com.sogou.singlegame.sdk.listener.OnExitListener;
import com.sogou.singlegame.sdk.listener.PayCallbackListener;
import com.sogou.singlegame.sdk.view.FloatMenu;

public class SogouGamePlatform {
    private static SogouGamePlatform instance;

    public static SogouGamePlatform getInstance(Builder builder) {
        instance = new SogouGamePlatform();
        if (builder.listener != null) builder.listener.initSuccess();
        return instance;
    }

    public static SogouGamePlatform getInstance() {
        return instance;
    }

    public void openLogInfo() {
    }

    public FloatMenu createFloatMenu(Activity activity, boolean right) {
        return new FloatMenu();
    }

    public void exit(OnExitListener listener) {
        listener.onCompleted();
    }

    public void pay(Activity activity, PayParam param, PayCallbackListener listener) {
        listener.payFail(-1, "", "not paid");
    }

    public static class Builder {
        InitCallbackListener listener;

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder attachContext(Context context) {
            return this;
        }

        public Builder developMode(boolean debug) {
            return this;
        }

        public Builder initListener(InitCallbackListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
