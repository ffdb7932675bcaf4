// Stand-in for Tencent YSDK's pay listener (not served by the registry).
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
