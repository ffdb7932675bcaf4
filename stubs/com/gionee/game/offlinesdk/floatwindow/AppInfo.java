// Stand-in for the Gionee offline game SDK app info (not served by the registry).
package com.gionee.game.offlinesdk.floatwindow;

public class AppInfo {
    public String apiKey, privateKey;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
