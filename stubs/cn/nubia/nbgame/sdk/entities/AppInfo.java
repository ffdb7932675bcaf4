// Stand-in for the Nubia game SDK app info (not served by the registry).
package cn.nubia.nbgame.sdk.entities;

public class AppInfo {
    public int appId, orientation;
    public String appKey;
    public boolean canUseAdjunct;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCanUseAdjunct(boolean canUseAdjunct) {
        this.canUseAdjunct = canUseAdjunct;
    }
}
