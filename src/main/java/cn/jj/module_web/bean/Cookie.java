/*
 * Holds two strings, data and rev, both starting empty, with plain accessors and a toString that
 * prints both.
 */
package cn.jj.module_web.bean;

public class Cookie {
    public String mData2 = "";
    public String mRev = "";

    public String getData() {
        return mData2;
    }

    public void setData(String data) {
        this.mData2 = data;
    }

    public String getRev() {
        return mRev;
    }

    public void setRev(String rev) {
        this.mRev = rev;
    }

    @Override
    public String toString() {
        return "Cookie: mData2 = " + mData2 + ", mRev = " + mRev;
    }
}
