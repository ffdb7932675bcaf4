/*
 * Holds a timestamp and its MD5 string for a cookie reset; both start empty and are stored as
 * given, with no hashing or checks here.
 */
package cn.jj.module_web.bean;

public class ResetCookieParams {
    public String mTimeStamp = "";
    public String mMd5TimeStr = "";     // MD5加密后字符串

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
}
