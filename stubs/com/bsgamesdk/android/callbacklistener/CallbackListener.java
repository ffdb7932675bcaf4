// Stand-in for the Bilibili game SDK type CallbackListener (not served by the registry).
package com.bsgamesdk.android.callbacklistener;

import android.os.Bundle;

public interface CallbackListener {
    void onSuccess(Bundle userdata);

    void onFailed(BSGameSdkError error);

    void onError(BSGameSdkError error);
}
