// Stand-in for the Gamedog SDK login result (not served by the registry).
package gamedog.sdk.bean;

public class InfoBean {
    private final String openId, token;
    private final GdRealNameVerificationInfo realnameInfo;

    public InfoBean(String openId, String token, GdRealNameVerificationInfo realnameInfo) {
        this.openId = openId;
        this.token = token;
        this.realnameInfo = realnameInfo;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public GdRealNameVerificationInfo getRealnameInfo() {
        return realnameInfo;
    }
}
