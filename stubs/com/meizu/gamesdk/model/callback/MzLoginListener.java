// Stand-in for the Meizu game SDK login listener (not served by the registry).
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

public interface MzLoginListener {
    void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg);
}
