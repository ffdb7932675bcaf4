// Stand-in for the Duoku (Baidu single-game) SDK callback (not served by the registry).
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String result);
}
