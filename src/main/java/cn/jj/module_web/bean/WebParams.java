/*
 * Mutable holder for the options of a web page request, grouping addressing values (tag, target
 * url, single sign-on url), display values (title, orientation, scale, back control, theme) and
 * login and account values. Every field is public with a plain getter and setter, and neither
 * validates or converts, so a value reads back exactly as written. Most defaults are empty, zero
 * or false, with a few exceptions noted on the fields.
 */
package cn.jj.module_web.bean;

public class WebParams {
    public String mTag = "";
    public String mGoUrl = "";
    public int mAppId = 0;
    public String mTitle = "";
    public String mSSOUrl = "";
    public boolean mSSO = false;
    public boolean mSoftLayer = false;
    public String mResDir = "";
    public int mLoginMode = 0;
    /**
     * Stored as a raw int; this class does not interpret it.
     */
    public int mOrientation = 0;
    /**
     * One of two flags that start true, with mIsOpenPermission; a caller that never sets them gets
     * true.
     */
    public boolean mIsShare = true;
    /**
     * Starts at 1.0 rather than 0, so an unset scale reads as unscaled.
     */
    public double mScale = 1.0d;
    public int mPromoterId = 0;
    public boolean mHideBack = false;
    public String mTimeStamp = "";
    /**
     * Stored beside mTimeStamp as given; it is not derived from the timestamp here.
     */
    public String mMD5TimeStr = "";
    public String mThemeId = "";
    /**
     * Kept apart from mIsSwitchAccount; setting one never changes the other.
     */
    public int mSwitchType = 0;
    public boolean mIsSwitchAccount = false;
    /**
     * Defaults to true, like mIsShare.
     */
    public boolean mIsOpenPermission = true;

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public String getGoUrl() {
        return mGoUrl;
    }

    public void setGoUrl(String url) {
        this.mGoUrl = url;
    }

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        this.mAppId = appId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSSOUrl() {
        return mSSOUrl;
    }

    /**
     * Only the field name differs from the parameter; the value is stored unchanged.
     */
    public void setSSOUrl(String SSOUrl) {
        this.mSSOUrl = SSOUrl;
    }

    public boolean getSSO() {
        return mSSO;
    }

    public void setSSO(boolean SSO) {
        this.mSSO = SSO;
    }

    public boolean getSoftLayer() {
        return mSoftLayer;
    }

    public void setSoftLayer(boolean softLayer) {
        this.mSoftLayer = softLayer;
    }

    public String getResDir() {
        return mResDir;
    }

    public void setResDir(String resDir) {
        this.mResDir = resDir;
    }

    public int getLoginMode() {
        return mLoginMode;
    }

    public void setLoginMode(int loginMode) {
        this.mLoginMode = loginMode;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    public boolean getIsShare() {
        return mIsShare;
    }

    public void setIsShare(boolean isShare) {
        this.mIsShare = isShare;
    }

    public double getScale() {
        return mScale;
    }

    public void setScale(double scale) {
        this.mScale = scale;
    }

    public int getPromoterId() {
        return mPromoterId;
    }

    public void setPromoterId(int promoterId) {
        this.mPromoterId = promoterId;
    }

    public boolean getHideBack() {
        return mHideBack;
    }

    public void setHideBack(boolean hideBack) {
        this.mHideBack = hideBack;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public String getMD5TimeStr() {
        return mMD5TimeStr;
    }

    public void setMD5TimeStr(String md5TimeStr) {
        this.mMD5TimeStr = md5TimeStr;
    }

    public String getThemeId() {
        return mThemeId;
    }

    public void setThemeId(String themeId) {
        this.mThemeId = themeId;
    }

    public int getSwitchType() {
        return mSwitchType;
    }

    public void setSwitchType(int switchType) {
        this.mSwitchType = switchType;
    }

    public boolean getIsSwitchAccount() {
        return mIsSwitchAccount;
    }

    public void setIsSwitchAccount(boolean isSwitchAccount) {
        this.mIsSwitchAccount = isSwitchAccount;
    }

    public boolean getIsOpenPermission() {
        return mIsOpenPermission;
    }

    public void setIsOpenPermission(boolean isOpenPermission) {
        this.mIsOpenPermission = isOpenPermission;
    }
}
