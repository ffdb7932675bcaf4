// Stand-in for the Aliyun player SDK's InfoBean (com.aliyun.player.bean): plays nothing.
package com.aliyun.player.bean;

public class InfoBean {
    private InfoCode mCode = InfoCode.Unknown;
    private long mExtraValue;
    private String mExtraMsg;

    public InfoCode getCode() { return mCode; }
    public long getExtraValue() { return mExtraValue; }
    public String getExtraMsg() { return mExtraMsg; }
}
