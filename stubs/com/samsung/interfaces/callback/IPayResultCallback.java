// Stand-in for the Samsung game pay SDK pay callback (not served by the registry).
package com.samsung.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
