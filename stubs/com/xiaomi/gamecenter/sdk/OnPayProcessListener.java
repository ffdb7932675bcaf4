// Stand-in for the Xiaomi game center SDK pay listener (not served by the registry).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
