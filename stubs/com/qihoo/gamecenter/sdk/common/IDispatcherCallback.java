// Stand-in for the 360 game center SDK result callback (not served by the registry).
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
