// Stand-in for the Huluxia SDK account (not served by the registry): the login page signs in the
// user named by StandInUser (event 1025, success; else cancelled); logout sends event 1027.
package com.huluxia.sdk.login;

import android.app.Activity;

import com.huluxia.sdk.framework.base.notification.EventNotifyCenter;

import standin.StandInUser;

public class AccountMgr {
    public static class HlxToken {
        public String key, device_code;
        public long uid;
    }

    private static final AccountMgr instance = new AccountMgr();
    private HlxToken token;

    public static AccountMgr getInstance() {
        return instance;
    }

    public void goToLoginActivity(Activity activity, boolean autoLogin) {
        String name = StandInUser.name();
        if (name == null) {
            EventNotifyCenter.notify(1025, new LoginCode(LoginCode.CANCEL), false);
            return;
        }
        token = new HlxToken();
        token.key = StandInUser.token();
        token.device_code = "device";
        token.uid = name.hashCode() & 0x7fffffffL;
        EventNotifyCenter.notify(1025, new LoginCode(LoginCode.SUCC), false);
    }

    public boolean isLogin() {
        return token != null;
    }

    public HlxToken getToken() {
        return token;
    }

    public void getLoginUserInfo() {
    }

    public void logout() {
        token = null;
        EventNotifyCenter.notify(1027);
    }
}
