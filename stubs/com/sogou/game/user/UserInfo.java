// Stand-in for the Sogou online game SDK user (not served by the registry).
package com.sogou.game.user;

public class UserInfo {
    private final String userId, sessionKey;

    public UserInfo(String userId, String sessionKey) {
        this.userId = userId;
        this.sessionKey = sessionKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
