// Stand-in for the Baidu game SDK settings (not served by the registry).
package com.baidu.gamesdk;

public class BDGameSDKSetting {
    public enum SDKMode {ONLINE, OFFLINE}

    public enum Domain {DEBUG, RELEASE}

    public enum Orientation {LANDSCAPE, PORTRAIT}

    public int appID;
    public String appKey;
    public SDKMode mode;
    public Domain domain;
    public Orientation orientation;

    public void setAppID(int v) {
        appID = v;
    }

    public void setAppKey(String v) {
        appKey = v;
    }

    public void setMode(SDKMode v) {
        mode = v;
    }

    public void setDomain(Domain v) {
        domain = v;
    }

    public void setOrientation(Orientation v) {
        orientation = v;
    }
}
