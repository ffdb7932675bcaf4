// Stand-in for the Sogou online game SDK login listener (not served by the registry).
package com.sogou.game.common.callback;

import com.sogou.game.user.UserInfo;

public interface LoginListener {
    void loginFail(int code, String msg);

    void loginSuccess(int code, UserInfo result);
}
