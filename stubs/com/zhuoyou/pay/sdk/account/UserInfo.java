// Stand-in for the Zhuoyou game SDK user (not served by the registry).
package com.zhuoyou.pay.sdk.account;

public class UserInfo {
    private final String openId, accessToken, birthday;

    public UserInfo(String openId, String accessToken, String birthday) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.birthday = birthday;
    }

    public boolean isAuthenticated() {
        return birthday != null;
    }

    // yyyyMMdd
    public String getBirthday() {
        return birthday;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
