// Stand-in for the Samsung notice SDK (not served by the registry): shows no notice; the quit
// notice answers as confirmed (2).
package com.samsung.sdk.notice;

import android.app.Activity;

import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

public class SamsungNoticeSdk {
    public static void showLoginNotice(Activity activity, String appId, String loginParam, SamsungNoticeLoginCallback callback) {
    }

    public static void showQuitNotice(Activity activity, SamsungNoticeQuitCallback callback) {
        callback.noticeQuitCallBack(2, "");
    }
}
