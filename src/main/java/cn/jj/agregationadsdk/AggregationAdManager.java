/*
 * Loads one ad channel class by reflection from application meta-data and forwards ad calls to it.
 * The constructor reads the class name and the config json, then instantiates
 * cn.jj.channel.ad.impl.<name>; a missing name or a failed instantiation leaves channel null. The
 * two init methods register the caller on router ids 190 and 191 and then start the channel. The
 * load and play calls turn an ad position into the ad id found in the config json.
 */
package cn.jj.agregationadsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jj.channel.ad.callback.ITKAdCallback;
import cn.jj.channel.ad.callback.ITKRewardVideoAdCallback;
import cn.jj.channel.ad.callback.ITKSplashAdCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;

import tk.sdk.core.ad.channel.IAdChannel;

/**
 * 驱动广告渠道: 渠道类取自meta-data "cn.jj.sdk.adchannel"(cn.jj.channel.ad.impl下的类名, 如TKAdOppo),
 * 参数json取自meta-data "cn.jj.sdk.adconfig", 广告位n的广告id是参数json中键"n"的值.
 * 初始化结果经路由190/191一次性回给调用者; 没有渠道时直接回调失败, 其余调用被忽略.
 */
public class AggregationAdManager {
    private static final String TAG = "AggregationAdManager";
    /**
     * Created on the first getInstance call; any context given later is not used.
     */
    private static AggregationAdManager instance = null;

    public IAdChannel channel = null;
    public String adConfig = "";

    private AggregationAdManager(Context context) {
        Bundle meta = PackageUtils.getApplicationMetaData(context);
        String name = meta == null ? "" : meta.getString("cn.jj.sdk.adchannel", "");
        if (meta != null) adConfig = meta.getString("cn.jj.sdk.adconfig", "");
        // An empty name means no ad channel is configured; adConfig is still kept.
        if (name.isEmpty()) return;
        try {
            // Needs a public no-argument constructor; any reflection or cast error is logged and
            // leaves channel null.
            channel = (IAdChannel) Class.forName("cn.jj.channel.ad.impl." + name).newInstance();
        } catch (Exception e) {
            LogUtils.logE(TAG, "create ad channel " + name + " failed: " + e);
        }
    }

    public static synchronized AggregationAdManager getInstance(Context context) {
        if (instance == null) instance = new AggregationAdManager(context);
        return instance;
    }

    private String adPosId(int adPosition) {
        // Position 3 looks up key "3" in adConfig; a missing key or an empty config yields "",
        // which is passed to the channel unchanged.
        return JSONUtils.getString(adConfig, String.valueOf(adPosition), "");
    }

    public void initInApplication(Application application, ITKAdCallback callback) {
        if (channel == null) {
            // Code 1 is reported at once and nothing is registered with the router.
            callback.onMsgResp(1, "no ad channel");
            return;
        }
        // Registered before the channel call, so an answer sent during initInApplication already
        // finds the callback.
        JJRouter.addCallback(190, callback, true);
        channel.initInApplication(application, adConfig);
    }

    public void initInActivity(Activity activity, ITKAdCallback callback) {
        if (channel == null) {
            callback.onMsgResp(1, "no ad channel");
            return;
        }
        JJRouter.addCallback(191, callback, true);
        channel.initInSplashActivity(activity);
    }

    public void loadRewardVideoAd(Activity activity, int adPosition, ITKRewardVideoAdCallback callback) {
        if (channel != null) channel.loadRewardVideoAd(activity, adPosId(adPosition), callback);
    }

    public void playRewardVideoAd(Activity activity, int adPosition) {
        if (channel != null) channel.playRewardVideoAd(activity, adPosId(adPosition));
    }

    public void loadSplashAd(Activity activity, int adPosition, ITKSplashAdCallback callback) {
        if (channel != null) channel.loadSplashAd(activity, adPosId(adPosition), callback);
    }

    public void onDestroy(Activity activity) {
        if (channel != null) channel.onDestroy(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (channel != null) channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void exit(Activity activity) {
        if (channel != null) channel.exit(activity);
    }
}
