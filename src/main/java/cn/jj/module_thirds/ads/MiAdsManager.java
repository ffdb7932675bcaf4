/*
 * Initialises the Xiaomi mediation ad SDK with the fixed app id and the app name, and prepares the
 * shared reward video instance only after the SDK reports success. showAdVideo simply forwards to
 * that instance.
 */
package cn.jj.module_thirds.ads;

import android.content.Context;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.DeviceUtil;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * 小米管理器
 */
public class MiAdsManager {

    public static final String TAG = "AdsManager";

    public static final String appId = "YOUR_MI_APP_ID";
    public static final String appName = DeviceUtil.getAppName();

    public static void init(final Context context) {
        JJLog.i(TAG, "init appId = " + appId + " appName = " + appName);
        // Debug and staging are both off in the SDK config. On failure only the error code is
        // logged, so this path never creates the reward video loaders.
        MiMoNewSdk.init(context, appId, appName,
                new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build(),
                new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                JJLog.i(TAG, "init onSuccess");
                MiRewardVideoAd.getInstance().init(context);
            }

            @Override
            public void onFailed(int errCode) {
                JJLog.i(TAG, "init onFailed errCode = " + errCode);
            }
        });
    }

    public static void showAdVideo(String param, int callback) {
        MiRewardVideoAd.getInstance().showAdVideo(param, callback);
    }
}
