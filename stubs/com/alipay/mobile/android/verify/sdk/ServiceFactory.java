// Stand-in for the Alipay face verify SDK (not served by the registry): no verification can run
// here, so every request answers as cancelled by the user (resultStatus 6001).
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    public String getBizCode(Context context) {
        return "FACE";
    }

    public void startService(Activity activity, JSONObject request, ICallback callback) {
        Map<String, String> response = new HashMap<>();
        response.put("resultStatus", "6001");
        callback.onResponse(response);
    }
}
