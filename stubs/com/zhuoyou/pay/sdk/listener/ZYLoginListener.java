// Stand-in for the Zhuoyou game SDK login listener (not served by the registry).
package com.zhuoyou.pay.sdk.listener;

public interface ZYLoginListener {
    void login();

    void logout();
}
