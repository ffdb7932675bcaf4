// Stand-in for the Meta (233) game SDK login callback (not served by the registry).
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.UserInfo;

public interface LoginResultCallback {
    void loginSuccess(UserInfo userInfo);

    void loginFail(int errorCode, String errorMsg);
}
