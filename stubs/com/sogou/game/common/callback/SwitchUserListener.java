// Stand-in for the Sogou online game SDK account switch listener (not served by the registry).
package com.sogou.game.common.callback;

import com.sogou.game.user.UserInfo;

public interface SwitchUserListener {
    void switchSuccess(int code, UserInfo result);

    void switchFail(int code, String msg);
}
