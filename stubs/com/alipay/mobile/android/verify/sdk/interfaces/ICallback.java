// Stand-in for the Alipay face verify SDK's result callback (not served by the registry).
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
