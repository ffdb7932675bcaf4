// Stand-in for the ByteDance game SDK init callback (not served by the registry).
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(int retCode, String retMsg);
}
