// Stand-in for the Weibo SDK's com.sina.weibo.sdk.share.WbShareCallback (old 4.x API, not served by the registry).
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
