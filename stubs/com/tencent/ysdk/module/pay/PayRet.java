// Stand-in for Tencent YSDK's pay result (not served by the registry).
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret, flag, payState;
}
