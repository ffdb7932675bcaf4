// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served by the registry).
// shareToQQ hands the share to the QQ app (package com.tencent.mobileqq) for a result, request
// code 10103 (QQ) or 10104 (Qzone, params "cflag" 1); onActivityResultData turns that result into
// the listener call: RESULT_OK completes, RESULT_CANCELED cancels, any other code is an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return appId == null || context == null ? null : new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra("appid", appId);
        activity.startActivityForResult(intent, params.getInt("cflag") == 1 ? 10104 : 10103);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != 10103 && requestCode != 10104) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null || data.getExtras() == null ? new Bundle() : data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "share failed", null));
        }
        return true;
    }
}
