// Stand-in for the Gionee online game SDK pay callback (not served by the registry).
package com.gionee.gamesdk.floatwindow;

public interface GamePayCallBack {
    void onPaySuccess();

    void onPayFail(Exception e);

    void onCreateOrderSuccess(String orderResult);
}
