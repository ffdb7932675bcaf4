/*
 * Callback that the host implements to send a crash report string.
 */
package com.facebook.react.util;

//业务层回调，RN 出错时由宿主上报
public interface BusinessCallback {
    void sendCrashReportsToServer(String context);
}
