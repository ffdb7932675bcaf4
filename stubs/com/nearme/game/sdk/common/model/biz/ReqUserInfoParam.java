// Stand-in for the Oppo game SDK user info request (not served by the registry).
package com.nearme.game.sdk.common.model.biz;

public class ReqUserInfoParam {
    public final String token, ssoid;

    public ReqUserInfoParam(String token, String ssoid) {
        this.token = token;
        this.ssoid = ssoid;
    }
}
