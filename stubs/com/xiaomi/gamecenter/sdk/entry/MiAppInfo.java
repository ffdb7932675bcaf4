// Stand-in for the Xiaomi game center SDK app info (not served by the registry).
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    public String appId, appKey;

    public void setAppId(String v) {
        appId = v;
    }

    public void setAppKey(String v) {
        appKey = v;
    }
}
