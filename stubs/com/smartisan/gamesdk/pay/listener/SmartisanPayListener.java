// Stand-in for the Smartisan game SDK pay listener (not served by the registry).
package com.smartisan.gamesdk.pay.listener;

public interface SmartisanPayListener {
    void onSuccess(String resultMsg);

    void onFail(String reason);

    void onPending(String resultMsg);
}
