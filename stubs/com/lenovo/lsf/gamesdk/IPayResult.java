// Stand-in for the Lenovo game SDK pay callback (not served by the registry).
package com.lenovo.lsf.gamesdk;

public interface IPayResult {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
