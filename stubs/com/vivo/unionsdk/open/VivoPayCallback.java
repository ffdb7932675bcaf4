// Stand-in for the Vivo union SDK pay callback (not served by the registry).
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo resultInfo);
}
