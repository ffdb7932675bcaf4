// Stand-in for the Huluxia SDK config (not served by the registry).
package com.huluxia.sdk;

public class SdkConfig {
    public enum Oriention {ORIENTATION_LANDSCAPE, ORIENTATION_PORTRAIT}

    private static final SdkConfig instance = new SdkConfig();
    private int apkId;
    public String activityName, notifyUrl;
    public Oriention oriention;

    public static SdkConfig getInstance() {
        return instance;
    }

    public SdkConfig setApkId(int v) {
        apkId = v;
        return this;
    }

    public String getApkId() {
        return String.valueOf(apkId);
    }

    public SdkConfig setActivityName(String v) {
        activityName = v;
        return this;
    }

    public SdkConfig setNotifyUrl(String v) {
        notifyUrl = v;
        return this;
    }

    public SdkConfig setOriention(Oriention v) {
        oriention = v;
        return this;
    }
}
