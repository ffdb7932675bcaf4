// Stand-in for the Sogou online game SDK pay callback (not served by the registry).
package com.sogou.game.common.callback;

public interface PayCallback {
    void payFail(int code, String msg, String orderId);

    void paySuccess(String orderId, String status);
}
