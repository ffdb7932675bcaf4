// Stand-in for Tencent YSDK's platform enum (not served by the registry).
package com.tencent.ysdk.framework.common;

public enum ePlatform {None, QQ, WX}
