// Stand-in for the Baidu game SDK entry (not served by the registry): init succeeds at once.
package com.baidu.gamesdk;

import android.app.Activity;

public class BDGameSDK {
    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        response.onResponse(0, "init success", null);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
