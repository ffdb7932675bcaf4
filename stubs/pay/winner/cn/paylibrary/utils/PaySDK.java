// Stand-in for the UnionPay game pay library (not served by the registry): login signs in the user
// named by standin.StandInUser, or fails when none is named; pay answers unpaid (failure).
package pay.winner.cn.paylibrary.utils;

import android.app.Activity;
import android.content.Context;

import standin.StandInUser;

public class PaySDK {
    private static String user;

    public static void init(Context context, Activity activity, String accountId, String appId) {
    }

    public static void Login(LoginCallBack callBack) {
        user = StandInUser.name();
        if (user == null) {
            callBack.LoginFailure();
        } else {
            callBack.LoginSucceed("{\"uid\":\"" + user + "\",\"time\":\"0\",\"sign\":\"\",\"token\":\"" + StandInUser.token() + "\"}");
        }
    }

    // the signed-in user, for the order
    public static String getParam() {
        return user == null ? "" : "{\"uid\":\"" + user + "\"}";
    }

    public static void exitLogin() {
        user = null;
    }

    public static void Pay(String tn, PayCallBack callBack) {
        callBack.PayFailure();
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }
}
