/*
 * Holds the current viewer's uid, nickname, token and screen orientation in one lazily created
 * shared instance, filled from launch intent extras by the live activity and read through the
 * getters.
 */
package cn.jj.rn.jjlive.account;

public class UserInfo {

    public String mUid;

    public String mUserNickaname;

    public String mToken;

    public int mOrientation;

    public static UserInfo mInstance;

    /**
     * Created on the first call and reused afterwards; nothing here resets it, so values persist
     * until overwritten.
     */
    public static UserInfo getmInstance() {
        if(mInstance == null){
            mInstance = new UserInfo();
        }
        return mInstance;
    }


    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }

    public String getUserNickaname() {
        return mUserNickaname;
    }

    public void setUserNickaname(String mUserNickaname) {
        this.mUserNickaname = mUserNickaname;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
