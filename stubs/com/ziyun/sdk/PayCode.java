// Stand-in for the ZiYun game SDK pay codes (not served by the registry).
package com.ziyun.sdk;

public enum PayCode {PAY_SUCCESS, PAY_IN_PAYMENT, PAY_FAILED}
