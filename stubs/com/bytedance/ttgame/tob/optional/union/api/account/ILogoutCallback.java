// Stand-in for the ByteDance game SDK logout callback (not served by the registry).
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface ILogoutCallback {
    void onLogout();
}
