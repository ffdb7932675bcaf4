/*
 * Contract for an ad channel: initialisation in two stages, loading of splash and reward video ads
 * by position id, playback of a loaded reward video, and exit and lifecycle hooks passed on from
 * the host.
 */
package tk.sdk.core.ad.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jj.channel.ad.callback.ITKRewardVideoAdCallback;
import cn.jj.channel.ad.callback.ITKSplashAdCallback;

/**
 * 广告渠道: 初始化结果经路由 190(Application)/191(SplashActivity) 返回, 广告事件回给传入的回调
 */
public interface IAdChannel {
    void initInApplication(Application application, String paramsJson);

    void initInSplashActivity(Activity activity);

    void loadSplashAd(Activity activity, String adPosId, ITKSplashAdCallback callback);

    void loadRewardVideoAd(Activity activity, String adPosId, ITKRewardVideoAdCallback callback);

    void playRewardVideoAd(Activity activity, String adPosId);

    void exit(Context context);

    void onDestroy(Activity activity);

    /**
     * Has the same arguments as Activity.onRequestPermissionsResult, so the channel receives the
     * user's permission answers.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
