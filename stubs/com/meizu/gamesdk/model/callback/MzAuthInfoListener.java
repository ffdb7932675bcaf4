// Stand-in for the Meizu game SDK real-name info listener (not served by the registry).
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAuthInfo;

public interface MzAuthInfoListener {
    void onFailed(int result, String msg);

    void onSuccess(int result, MzAuthInfo info);
}
