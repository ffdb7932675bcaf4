// Stand-in for the Sogou single-game SDK pay listener (not served by the registry).
package com.sogou.singlegame.sdk.listener;

public interface PayCallbackListener {
    void paySuccess(int code, String glOrderID, String poOrderID, int type);

    void payFail(int code, String poOrderID, String msg);
}
