// Stand-in for Tencent YSDK's wakeup result (not served by the registry).
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
