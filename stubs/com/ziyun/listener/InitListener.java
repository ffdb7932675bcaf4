// Stand-in for the ZiYun game SDK init listener (not served by the registry).
package com.ziyun.listener;

public interface InitListener {
    void onSuccess();

    void onFail(int code, String msg);
}
