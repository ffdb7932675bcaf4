// Stand-in for the Baidu game SDK exit listener (not served by the registry).
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
