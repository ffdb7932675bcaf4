// Stand-in for the MuMu (NetEase) game SDK user (not served by the registry).
package com.netease.yofun.external.data;

public class UserInfo {
    private final String uid, token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
