// Stand-in for the ZiYun game SDK login listener (not served by the registry).
package com.ziyun.listener;

import com.ziyun.model.YYBUserInfo;

public interface LoginListener {
    void onSuccess(YYBUserInfo user);

    void onRegisterWindowClose();

    void onFail(int code, String msg);
}
