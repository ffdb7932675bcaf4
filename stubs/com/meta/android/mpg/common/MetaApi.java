// Stand-in for the Meta (233) game SDK entry (not served by the registry): init succeeds; login
// signs in the user named by StandInUser (else fails as cancelled); pay answers unpaid (10,
// cancelled); the real-name page answers not verified.
package com.meta.android.mpg.common;

import android.app.Activity;
import android.app.Application;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.callback.ServerStatusListener;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

import standin.StandInUser;

public class MetaApi {
    public static void initMetaSdk(Application app, String appKey, InitCallback callback) {
        callback.onInitializeSuccess();
    }

    /**
     * Listeners are not kept here, so no server-stop or account-change callback ever fires, unlike
     * the SDK, which calls them when those events occur.
     */
    public static void addServerStatusListener(ServerStatusListener listener) {
    }

    public static void registerAccountChangedListener(AccountChangedListener listener) {
    }

    public static void unregisterAccountChangedListener(AccountChangedListener listener) {
    }

    public static void login(Activity activity, LoginResultCallback callback) {
        if (StandInUser.name() == null) {
            callback.loginFail(102, "login cancelled");
            return;
        }
        UserInfo user = new UserInfo();
        user.uid = StandInUser.name();
        user.sid = StandInUser.token();
        callback.loginSuccess(user);
    }

    public static void showMetaRealNameActivity(Activity activity, RealNameAuthenticationCallback callback) {
        callback.realNameAuthenticationResult(new RealNameResult(0, "not verified"));
    }

    public static void pay(Activity activity, PayInfo info, PayResultCallback callback) {
        callback.onPayResult(10, "cancel");
    }
}
