// Stand-in for the Meizu game SDK exit listener (not served by the registry).
package com.meizu.gamesdk.model.callback;

public interface MzExitListener {
    void callback(int code, String msg);
}
