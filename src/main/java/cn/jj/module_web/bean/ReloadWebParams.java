/*
 * Mutable holder for a page reload request: tag, to-do string, app id, url and whether it came
 * from WebFragment. Defaults are empty strings, 0 and false. Fields are public, so the setters and
 * direct writes are interchangeable.
 */
package cn.jj.module_web.bean;

public class ReloadWebParams {
    public String mTag = "";
    public String mToDo = "";
    public int mAppId = 0;
    public String mUrl = "";
    public boolean mIsFromWebFragment = false;   // 是否是从WebFragment跳转过来

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public String getToDo() {
        return mToDo;
    }

    public void setToDo(String toDo) {
        this.mToDo = toDo;
    }

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        this.mAppId = appId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public boolean getIsFromWebFragment() {
        return mIsFromWebFragment;
    }

    public void setIsFromWebFragment(boolean isFromWebFragment) {
        this.mIsFromWebFragment = isFromWebFragment;
    }
}
