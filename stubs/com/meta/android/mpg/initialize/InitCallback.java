// Stand-in for the Meta (233) game SDK init callback (not served by the registry).
package com.meta.android.mpg.initialize;

public interface InitCallback {
    void onInitializeSuccess();

    void onInitializeFail(int errorCode, String errorMsg);
}
