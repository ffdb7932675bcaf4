// Stand-in for the Douyu game SDK callback (not served by the registry).
package com.douyu.gamesdk;

public interface DouyuCallback {
    void onSuccess(DouyuSdkParams params);

    void onError(String code, String msg);
}
