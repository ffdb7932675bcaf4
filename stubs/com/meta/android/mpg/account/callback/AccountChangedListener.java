// Stand-in for the Meta (233) game SDK account listener (not served by the registry).
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.UserInfo;

public interface AccountChangedListener {
    void onAccountChanged(UserInfo userInfo);
}
