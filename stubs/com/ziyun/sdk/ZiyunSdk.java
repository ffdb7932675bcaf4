// Stand-in for the ZiYun game SDK (not served by the registry): init succeeds; login signs in the
// user named by standin.StandInUser (as a QQ user) or answers cancelled (100500); recharge answers
// unpaid.
package com.ziyun.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ziyun.listener.InitListener;
import com.ziyun.listener.LoginListener;
import com.ziyun.listener.LogoutListener;
import com.ziyun.listener.PayListener;
import com.ziyun.model.YYBUserInfo;

import standin.StandInUser;

/**
 * Does nothing real: every lifecycle, data-submit and logout call is an empty body, and init
 * reports success without using the app id, key or orientation.
 */
public class ZiyunSdk {
    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    private static final ZiyunSdk instance = new ZiyunSdk();

    public static ZiyunSdk getInstance() {
        return instance;
    }

    public void init(Activity activity, int appId, String appKey, int orientation, InitListener listener) {
        listener.onSuccess();
    }

    public void login(Activity activity, LoginListener listener) {
        if (StandInUser.name() == null) {
            listener.onFail(100500, "cancel");
        } else {
            listener.onSuccess(new YYBUserInfo("qq", StandInUser.name(), StandInUser.token()));
        }
    }

    /**
     * The listener is dropped, not stored, so no logout event can ever reach it.
     */
    public void setLogoutListener(LogoutListener listener) {
    }

    public void logOut() {
    }

    public void recharge(Activity activity, String serverId, String serverName, String roleName, String amount,
                         int ratio, String ext, PayListener listener) {
        // Each recharge reports failure at once without using its arguments, so onSuccess and
        // onInPayment are never called.
        listener.onFaile(PayCode.PAY_FAILED, "not paid");
    }

    public void submitGameData(String serverId, String serverName, String roleId, String roleName) {
    }

    public void createActivity(Activity activity) {
    }

    public void startActivity() {
    }

    public void restartActivity() {
    }

    public void resumeActivity() {
    }

    public void pauseActivity() {
    }

    public void stopActivity() {
    }

    public void destroyActivity() {
    }

    public void newIntent(Intent intent) {
    }

    public void activityResult(Context context, int requestCode, int resultCode, Intent data) {
    }
}
