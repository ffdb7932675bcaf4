// Stand-in for the Bilibili game SDK type InitCallbackListener (not served by the registry).
package com.bsgamesdk.android.callbacklistener;

public interface InitCallbackListener {
    void onSuccess();

    void onFailed();
}
