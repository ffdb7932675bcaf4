// Stand-in for the Samsung notice SDK quit callback (not served by the registry).
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeQuitCallback {
    void noticeQuitCallBack(int resultCode, String resultMsg);
}
