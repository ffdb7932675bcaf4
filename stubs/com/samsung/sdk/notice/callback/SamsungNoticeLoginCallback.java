// Stand-in for the Samsung notice SDK login callback (not served by the registry).
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeLoginCallback {
    void noticeLoginCallBack(int resultCode, String resultMsg);
}
