// Stand-in for the Duoku (Baidu single-game) SDK entry (not served by the registry): init answers
// at once with function_code 5001; the pay center answers unpaid (3012, cancelled).
package com.duoku.platform.single;

import android.app.Activity;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {
    private static final DKPlatform instance = new DKPlatform();

    public static DKPlatform getInstance() {
        return instance;
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, Object a, Object b, Object c, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":5001}");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
    }

    public void stopSuspenstionService(Activity activity) {
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("");
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("");
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo info, Object a, Object b, Object c, Object d, Object e, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_status_code\":3012}");
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo info, IDKSDKCallBack callback, String payType) {
        callback.onResponse("{\"function_status_code\":3012}");
    }
}
