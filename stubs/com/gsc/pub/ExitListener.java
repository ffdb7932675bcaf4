// Stand-in for the Bilibili game SDK type ExitListener (not served by the registry).
package com.gsc.pub;

public interface ExitListener {
    void onExit();
}
