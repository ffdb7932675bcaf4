// Stand-in for the Xiaomi game center SDK exit listener (not served by the registry).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
