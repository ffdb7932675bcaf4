// Stand-in for the ZiYun game SDK pay listener (not served by the registry).
package com.ziyun.listener;

import com.ziyun.sdk.PayCode;

public interface PayListener {
    void onSuccess();

    void onInPayment(PayCode code, String msg);

    void onFaile(PayCode code, String msg);
}
