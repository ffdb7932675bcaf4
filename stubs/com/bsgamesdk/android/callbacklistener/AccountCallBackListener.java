// Stand-in for the Bilibili game SDK type AccountCallBackListener (not served by the registry).
package com.bsgamesdk.android.callbacklistener;

public interface AccountCallBackListener {
    void onAccountInvalid();
}
