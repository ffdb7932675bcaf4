// Stand-in for the Sogou single-game SDK init listener (not served by the registry).
package com.sogou.singlegame.sdk.listener;

public interface InitCallbackListener {
    void initSuccess();

    void initFail(int code, String msg);
}
