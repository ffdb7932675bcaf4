// Stand-in for the Heytap (OPPO) push SDK's result callback (not served by the registry).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onSetPushTime(int code, String time);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String message);
}
