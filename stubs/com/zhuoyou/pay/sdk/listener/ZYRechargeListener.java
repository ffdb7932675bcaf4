// Stand-in for the Zhuoyou game SDK pay listener (not served by the registry).
package com.zhuoyou.pay.sdk.listener;

import com.zhuoyou.pay.sdk.entity.PayParams;

public interface ZYRechargeListener {
    void success(PayParams params, String msg);

    void fail(PayParams params, String msg);
}
