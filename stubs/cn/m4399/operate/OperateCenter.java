// Stand-in for the 4399 operate SDK (not served by the registry): init succeeds; login signs in the
// user named by StandInUser (else cancelled, 18); recharge answers unpaid (6001, cancelled); the
// quit dialog answers as confirmed.
package cn.m4399.operate;

import android.app.Activity;

import standin.StandInUser;

/**
 * One shared instance keeps the signed-in user and the init listener: init reports whatever user
 * is held (null until login), logout clears it and tells that listener, and setConfig, setServer
 * and the recharge details are ignored.
 */
public class OperateCenter {
    private static final OperateCenter instance = new OperateCenter();
    private User user;
    private OnInitGloabListener listener;

    public interface OnInitGloabListener {
        void onInitFinished(boolean initSuccess, User user);

        void onSwitchUserAccountFinished(boolean switchSuccess, User user);

        void onUserAccountLogout(boolean fromUserCenter);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String message);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean quit);
    }

    public static OperateCenter getInstance() {
        return instance;
    }

    public static String getResultMsg(int resultCode) {
        return String.valueOf(resultCode);
    }

    public void setConfig(OperateCenterConfig config) {
    }

    public void init(Activity activity, OnInitGloabListener listener) {
        this.listener = listener;
        listener.onInitFinished(true, user);
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getCurrentAccount() {
        return user;
    }

    public void login(Activity activity, OnLoginFinishedListener callback) {
        if (StandInUser.name() == null) {
            callback.onLoginFinished(false, 18, null);
        } else {
            user = new User(StandInUser.name(), StandInUser.token());
            callback.onLoginFinished(true, 0, user);
        }
    }

    public void logout() {
        user = null;
        if (listener != null) listener.onUserAccountLogout(false);
    }

    public void recharge(Activity activity, int je, String mark, String productName, OnRechargeFinishedListener callback) {
        callback.onRechargeFinished(false, 6001, "cancel");
    }

    public void setServer(String serverId) {
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener callback) {
        callback.onQuitGame(true);
    }
}
