// Stand-in for the Weibo SDK's com.sina.weibo.sdk.share.WbShareHandler (old 4.x API, not served by
// the registry). shareMessage hands text and image to the Weibo app (package com.sina.weibo) for a
// result; doResultIntent reads the int extra "errcode" of the answer: 0 success, 1 or no answer
// cancel, anything else fail. Without the Weibo app the share fails at once.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final int REQUEST_CODE = 765;

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            registered = false;
        }
        if (!registered) {
            if (activity instanceof WbShareCallback) {
                ((WbShareCallback) activity).onWbShareFail();
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
                .putExtra("appKey", WbSdk.getAuthInfo().appKey);
        if (message.textObject != null) {
            intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.putExtra("imageData", message.imageObject.imageData);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        int code = data == null ? 1 : data.getIntExtra("errcode", 1);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
