// Stand-in for the Gionee offline game SDK quit callback (not served by the registry).
package com.gionee.game.offlinesdk.floatwindow;

public interface QuitGameCallback {
    void onQuit();

    void onCancel();
}
