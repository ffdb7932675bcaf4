// Stand-in for the Samsung game pay SDK login callback (not served by the registry).
package com.samsung.interfaces.callback;

import java.util.Map;

public interface ILoginResultCallback {
    void onSuccess(String signValue, Map<String, String> idToken);

    void onFaild(String errorCode, String errorMessage);

    void onCanceled();
}
