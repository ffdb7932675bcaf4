// Stand-in for the Meta (233) game SDK real-name result (not served by the registry).
package com.meta.android.mpg.account.model;

public class RealNameResult {
    private final int code;
    private final String msg;

    public RealNameResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getReturnCode() {
        return code;
    }

    public String getReturnMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + " " + msg;
    }
}
