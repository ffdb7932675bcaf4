// Stand-in for the Heytap (Oppo) mobile ad SDK init listener (not served by the registry).
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String reason);
}
