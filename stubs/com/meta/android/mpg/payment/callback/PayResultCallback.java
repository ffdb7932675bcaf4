// Stand-in for the Meta (233) game SDK pay callback (not served by the registry).
package com.meta.android.mpg.payment.callback;

public interface PayResultCallback {
    void onPayResult(int resultCode, String msg);
}
