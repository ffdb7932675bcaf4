// Stand-in for the ZiYun game SDK user codes (not served by the registry).
package com.ziyun.sdk;

public enum UserCode {USER_NEED_LOGIN, USER_LOGOUT_FAILED}
