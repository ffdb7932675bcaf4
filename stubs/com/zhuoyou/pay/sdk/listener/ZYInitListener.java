// Stand-in for the Zhuoyou game SDK user init listener (not served by the registry).
package com.zhuoyou.pay.sdk.listener;

import com.zhuoyou.pay.sdk.account.UserInfo;

public interface ZYInitListener {
    void iniSuccess(UserInfo userInfo);

    void iniFail(String msg);
}
