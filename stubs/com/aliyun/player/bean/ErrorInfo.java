// Stand-in for the Aliyun player SDK's ErrorInfo (com.aliyun.player.bean): plays nothing.
package com.aliyun.player.bean;

public class ErrorInfo {
    private ErrorCode mCode = ErrorCode.ERROR_UNKNOWN;
    private String mMsg;
    private String mExtra;

    public ErrorCode getCode() { return mCode; }
    public String getMsg() { return mMsg; }
    public String getExtra() { return mExtra; }
}
