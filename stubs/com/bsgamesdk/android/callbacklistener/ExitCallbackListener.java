// Stand-in for the Bilibili game SDK type ExitCallbackListener (not served by the registry).
package com.bsgamesdk.android.callbacklistener;

public interface ExitCallbackListener {
    void onExit();
}
