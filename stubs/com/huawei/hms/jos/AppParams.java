// Stand-in for the Huawei HMS game init parameters (not served by the registry).
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    public AccountAuthParams authScope;
    public AntiAddictionCallback antiAddictionCallback;

    public void setAuthScope(AccountAuthParams v) {
        authScope = v;
    }

    public void setAntiAddictionCallback(AntiAddictionCallback v) {
        antiAddictionCallback = v;
    }
}
