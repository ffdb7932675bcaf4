/*
 * Mutable holder for the values used to open a new web page: target url and title, whether to hide
 * the back control, a timestamp with its MD5 string, app id, login mode, promoter id and whether
 * the request came from WebFragment. Strings start empty, numbers 0 and flags false, so a field
 * that was never set never reads as null. Fields are public, so writing them directly is the same
 * as using the setters.
 */
package cn.jj.module_web.bean;

public class OpenNewWebParams {
    public String mUrl = "";    // url
    public String mTimeStamp = "";
    /**
     * Stored exactly as given next to mTimeStamp; nothing here computes or checks the hash.
     */
    public String mMd5TimeStr = "";     // MD5加密后字符串
    public String mTitle = "";
    public boolean mHideBack = false;
    public boolean mIsFromWebFragment = false;   // 是否是从WebFragment跳转过来

    /**
     * mAppId is declared further down; these accessors read and write it like any other field.
     */
    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        this.mAppId = appId;
    }

    public int mAppId = 0;     // appid
    public int mLoginMode = 0; // loginmode
    public int mPromoterId = 0;    //促销员id

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public String getMd5TimeStr() {
        return mMd5TimeStr;
    }

    public void setMd5TimeStr(String md5TimeStr) {
        this.mMd5TimeStr = md5TimeStr;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public boolean getHideBack() {
        return mHideBack;
    }

    public void setHideBack(boolean hideBack) {
        this.mHideBack = hideBack;
    }

    public int getLoginMode() {
        return mLoginMode;
    }

    public void setLoginMode(int loginMode) {
        this.mLoginMode = loginMode;
    }

    public int getPromoterId() {
        return mPromoterId;
    }

    public void setPromoterId(int promoterId) {
        this.mPromoterId = promoterId;
    }

    public boolean getIsFromWebFragment() {
        return mIsFromWebFragment;
    }

    public void setIsFromWebFragment(boolean isFromWebFragment) {
        this.mIsFromWebFragment = isFromWebFragment;
    }
}
