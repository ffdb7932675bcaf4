// Stand-in for the Smartisan game SDK login listener (not served by the registry).
package com.smartisan.gamesdk.login.listener;

public interface SmartisanLoginListener {
    void onSuccess(String authCode);

    void onFail(String reason, int errCode);

    void onCancel();
}
