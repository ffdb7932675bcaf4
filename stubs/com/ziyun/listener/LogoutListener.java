// Stand-in for the ZiYun game SDK logout listener (not served by the registry).
package com.ziyun.listener;

import com.ziyun.sdk.UserCode;

public interface LogoutListener {
    void onSuccess();

    void onFail(UserCode code, String msg);
}
