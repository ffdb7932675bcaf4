// Stand-in for Tencent YSDK's login result (not served by the registry).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag, platform;
    public String open_id = "", pf = "", pf_key = "";
    public String accessToken = "", payToken = "", refreshToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
