/*
 * Holds cookie, MD5 and timestamp strings in one lazily created shared instance, so separate
 * callers exchange them in memory without persisting them. The setters log as they store, and
 * clearAllData resets all three fields to "".
 */
package cn.jj.rn.discovery.util;

import cn.jj.rn.common.util.Logger;

/**
 * 用于传递数据
 */
public class WebViewDataUtil {
    public static final String TAG = "WebViewDataUtil";
    public String cookieStr = "";
    public String md5Str = "";
    public String timeStampStr = "";


    public static WebViewDataUtil instance = null;

    /**
     * Synchronization ensures concurrent first calls create only one instance.
     */
    public static synchronized WebViewDataUtil getInstance() {
        if (instance == null) {
            instance = new WebViewDataUtil();
        }
        return instance;
    }

    public void setCookie(final String str) {
        // Only the cookie's length is logged, with null logged as 0 and stored as null.
        Logger.i("setCookie, length: " + (str == null ? 0 : str.length()));
        this.cookieStr = str;
    }

    public String getCookie() {
        return this.cookieStr;
    }

    public void setTimeStamp(final String str) {
        Logger.i("setTimeStamp: " + str);
        this.timeStampStr = str;
    }

    public String getTimeStamp() {
        return this.timeStampStr;
    }

    public void setMd5(final String str) {
        Logger.i("setMd5: " + str);
        this.md5Str = str;
    }

    public String getMd5() {
        return this.md5Str;
    }

    public void clearAllData() {
        this.timeStampStr = "";
        this.md5Str = "";
        this.cookieStr = "";
    }
}
