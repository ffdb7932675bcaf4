// Stand-in for the Gionee offline game SDK pay callback (not served by the registry).
package com.gionee.game.offlinesdk.floatwindow.pay;

public interface PayGameCallback {
    void onSuccess();

    void onFail(String code, String msg);
}
