// Stand-in for the Meizu game SDK real-name listener (not served by the registry).
package com.meizu.gamesdk.model.callback;

public interface MzAuthenticateListener {
    void onAuthenticateIDResult(int result, String msg);
}
