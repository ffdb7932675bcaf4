/*
 * Keeps cookie entries as ready-made "name=value" strings. Each setter puts the fixed name in
 * front of its argument, and each getter returns the whole pair, so setAppID("12") makes
 * getAppID() return "appID=12". Defaults hold the name with an empty value, except appVer, which
 * starts as "appVer=6", and the two version entries. toString joins all nine entries with commas.
 */
package cn.jj.module_web.bean;

import cn.jj.module_base.base.BaseCookie;

public class SetCookie extends BaseCookie {
    public String mAppID = "appID=";
    public String mLoginMode = "loginMode=";
    public String mPromoterID = "promoteId=";
    public String mDevice = "device=";
    public String mAppVer = "appVer=6";
    public String mTimeStamp = "timestamp=";
    public String mMobKey = "mob_key=";
    /**
     * The two version entries are written with spaces around the equals sign and have no setters,
     * so they keep these values.
     */
    public String mDolphinVersion = "dolphinVersion = 0";
    public String mRnVersion = "rnVersion = 0";

    public String getAppID() {
        return mAppID;
    }

    /**
     * Each setter replaces the whole pair rather than appending to it; a null argument gives
     * "appID=null" through string concatenation.
     */
    public void setAppID(String appID) {
        this.mAppID = "appID=" + appID;
    }

    public String getLoginMode() {
        return mLoginMode;
    }

    public void setLoginMode(String loginMode) {
        this.mLoginMode = "loginMode=" + loginMode;
    }

    public String getPromoterID() {
        return mPromoterID;
    }

    public void setPromoterID(String promoterID) {
        this.mPromoterID = "promoteId=" + promoterID;
    }

    public String getDevice() {
        return mDevice;
    }

    public void setDevice(String device) {
        this.mDevice = "device=" + device;
    }

    public String getAppVer() {
        return mAppVer;
    }

    public void setAppVer(String appVer) {
        this.mAppVer = "appVer=" + appVer;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = "timestamp=" + timeStamp;
    }

    public String getMobKey() {
        return mMobKey;
    }

    public void setMobKey(String mobKey) {
        this.mMobKey = "mob_key=" + mobKey;
    }

    public String getDolphinVersion() {
        return mDolphinVersion;
    }

    public String getRnVersion() {
        return mRnVersion;
    }

    @Override
    public String toString() {
        return "SetCookie: " + mAppID + ", " + mLoginMode + ", " + mPromoterID + ", " + mDevice + ", " + mAppVer + ", " + mTimeStamp + ", " + mMobKey + ", " + mDolphinVersion + ", " + mRnVersion;
    }
}
