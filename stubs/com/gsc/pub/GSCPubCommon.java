// Stand-in for the Bilibili game SDK entry (not served by the registry): init succeeds; login signs
// in the user named by StandInUser (numeric uid from the name; else cancelled, 6002); pay answers
// unpaid (failed); logout succeeds; the exit dialog answers as confirmed.
package com.gsc.pub;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;

import standin.StandInUser;

public class GSCPubCommon {
    private static final GSCPubCommon instance = new GSCPubCommon();

    public static GSCPubCommon getInstance() {
        return instance;
    }

    public static void applicationAttach(Application application) {
    }

    public void init(Activity activity, String merchantId, String appId, String serverId, String appKey,
                     InitCallbackListener callback, ExitListener exitListener) {
        callback.onSuccess();
    }

    public void setAccountListener(AccountCallBackListener listener) {
    }

    public void login(CallbackListener callback) {
        String name = StandInUser.name();
        if (name == null) {
            callback.onFailed(new BSGameSdkError(6002, "login cancelled"));
            return;
        }
        Bundle data = new Bundle();
        // The uid is the name's hash with the sign bit cleared, so it is never negative; it is not
        // an account id issued by Bilibili's servers.
        data.putString("uid", String.valueOf(name.hashCode() & 0x7fffffff));
        data.putString("username", name);
        data.putString("nickname", name);
        data.putString("access_token", StandInUser.token());
        callback.onSuccess(data);
    }

    public void pay(long uid, String userName, String roleName, String serverId, int totalFee, int gameMoney,
                    String outTradeNo, String subject, String body, String extensionInfo, String notifyUrl,
                    String orderSign, OrderCallbackListener callback) {
        callback.onFailed(outTradeNo, new BSGameSdkError(7001, "pay cancelled"));
    }

    public void logout(CallbackListener callback) {
        callback.onSuccess(new Bundle());
    }

    public void exit(ExitCallbackListener callback) {
        callback.onExit();
    }

    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
    }

    public void createRole(String roleName, String roleId) {
    }

    public void startHeart(Activity activity) {
    }

    public void stopHeart(Activity activity) {
    }

    public void appOnline(Activity activity) {
    }

    public void appOffline(Activity activity) {
    }

    public void appDestroy(Activity activity) {
    }
}
