// Stand-in for the Meta (233) game SDK real-name callback (not served by the registry).
package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.RealNameResult;

public interface RealNameAuthenticationCallback {
    void realNameAuthenticationResult(RealNameResult result);
}
