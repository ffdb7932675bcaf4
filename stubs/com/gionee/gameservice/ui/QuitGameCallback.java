// Stand-in for the Gionee online game SDK quit callback (not served by the registry).
package com.gionee.gameservice.ui;

public interface QuitGameCallback {
    void onQuit();

    void onCancel();
}
