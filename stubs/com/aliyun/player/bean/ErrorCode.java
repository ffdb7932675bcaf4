// Stand-in for the Aliyun player SDK's ErrorCode (com.aliyun.player.bean): plays nothing.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(0x20000000 - 1);

    private final int mValue;

    ErrorCode(int value) { mValue = value; }

    public int getValue() { return mValue; }
}
