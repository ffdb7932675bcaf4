// Stand-in for the Oppo game SDK exit callback (not served by the registry).
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
