// Stand-in for the ZiYun game SDK user (not served by the registry).
package com.ziyun.model;

public class YYBUserInfo {
    private final String type, openId, accessToken;

    public YYBUserInfo(String type, String openId, String accessToken) {
        this.type = type;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
