// Stand-in for the cy.yyjia (Douyu ZB) game SDK (not served by the registry): results go to the
// listeners set before. Init succeeds; login signs in the user named by StandInUser (else
// cancelled); pay answers unpaid (cancelled); logout succeeds; the exit dialog answers as
// confirmed; the account has no real-name record.
package com.cy.yyjia.sdk.center;

import android.app.Activity;

import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import standin.StandInUser;

public class SdkManager {
    private static final SdkManager instance = new SdkManager();
    private InitListener initListener;
    private LoginListener loginListener;
    private PayListener payListener;
    private LogoutListener logoutListener;
    private ExitGameListener exitGameListener;
    private String uid;

    public static SdkManager getInstance() {
        return instance;
    }

    public void setInitListener(InitListener l) {
        initListener = l;
    }

    public void setLoginListener(LoginListener l) {
        loginListener = l;
    }

    public void setPayListener(PayListener l) {
        payListener = l;
    }

    public void setLogoutListener(LogoutListener l) {
        logoutListener = l;
    }

    public void setExitGameListener(ExitGameListener l) {
        exitGameListener = l;
    }

    public void setChangePasswordListener(ChangePasswordListener l) {
    }

    public void setDebug(boolean debug) {
    }

    public void setHostUrl(String url) {
    }

    public void init(Activity activity) {
        if (initListener != null) initListener.onSuccess();
    }

    public void login() {
        uid = StandInUser.name();
        if (uid == null) {
            loginListener.onCancel();
        } else {
            loginListener.onSuccess();
        }
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return uid == null ? null : StandInUser.token();
    }

    public void pay(String serverId, String roleId, String goodsId, String goodsName, String money, String cpOrderId, String ext) {
        payListener.onCancel();
    }

    public void logout() {
        uid = null;
        logoutListener.onSuccess();
    }

    public void exitDialog() {
        exitGameListener.onSuccess();
    }

    public void uploadRole(String roleId, String roleName, String roleLevel, String serverId) {
    }

    public void realNameAuthentication() {
    }

    public boolean isAuthentication() {
        return false;
    }

    public String getRealName() {
        return "";
    }

    public String getIDCard() {
        return "";
    }

    public String getAge() {
        return "0";
    }

    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onCreate(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
