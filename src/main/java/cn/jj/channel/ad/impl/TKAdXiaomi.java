/*
 * Connects the Xiaomi mediation SDK to the TKAdAbstract reward-video flow. initInApplication
 * stores appId, the debug and test flags from the JSON data, and the package name;
 * initInSplashActivity then initializes MiMoNewSdk with them and reports the outcome through
 * handleInitCallBack. loadRewardImp loads a reward video and stores the SDK ad object in
 * loadedUpIdPool under its upId. playRewardImp takes that object from the pool, attaches listeners
 * that report through playingUpId, and shows it. So the two init calls must come in that order,
 * and a play must follow a successful load of the same upId. The splash, exit, destroy and
 * permission hooks are empty.
 */
package cn.jj.channel.ad.impl;

import SSSSOSSSSSSo.SSSSOSSSSSSo.SSSSOSSSSSSo.SSSSOSSSSSSo.SSSOSSSSSoO.SSSOSSSSSo;
import SSSSOSSSSSSo.SSSSOSSSSSSo.SSSSOSSSSSSo.SSSSOSSSSSSo.SSSOSSSSSoS.SSSSOSSSSSSo_2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jj.channel.ad.callback.ITKSplashAdCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONObject;

/**
 * 小米广告
 */
public class TKAdXiaomi extends TKAdAbstract implements SSSSOSSSSSSo_2 {
    private String TAG = "TK_AdXiaomi";
    /**
     * upId of the latest play request, used in the error reports of playRewardImp; it is copied
     * into playingUpId just before the ad is shown.
     */
    private String playedUpId;
    String appId = "";
    String appName = "";
    /**
     * Set from the JSON flags in initInApplication. debug goes into the SDK config, while this
     * class only logs staging.
     */
    boolean debug = false;
    boolean staging = false;

    @Override
    public void onDestroy(Activity context) {

    }

    /**
     * Must run before initInSplashActivity, which reads the appId, appName and debug values stored
     * here. Any nonzero debugMode or testMode counts as on: debugMode 2 gives debug true, and a
     * missing key gives 0 and false.
     */
    @Override
    public void initInApplication(final Application context, String data) {
        LogUtils.logI(TAG, "mi ad sdk version: 2.2.2");

        super.initInApplication(context, data);
        appId = JSONUtils.getString(data, "appId", "");
        int debugTemp = JSONUtils.getInt(data, "debugMode", 0);
        int sdkModeTemp = JSONUtils.getInt(data, "testMode", 0);
        debug = (debugTemp == 0? false: true);
        staging = (sdkModeTemp == 0? false: true);
        // appName holds the package name, and that is what the SDK init receives.
        appName = context.getPackageName();
        JJRouter.dispatchResponse(190, 0, "initInApplication success");
    }

    @Override
    public void initInSplashActivity(final Activity context) {
        LogUtils.logE(TAG, "appid:"+appId);
        LogUtils.logE(TAG, "appName:"+appName);
        LogUtils.logE(TAG, "debug:"+debug);
        LogUtils.logE(TAG, "staging:"+staging);
        // Initializes with the application context. Both outcomes go through handleInitCallBack:
        // success reports 0, and a failure's retCode is mapped by convertAdInitFailCode.
        MiMoNewSdk.init(context.getApplicationContext(), appId, appName,
                new MIMOAdSdkConfig.Builder().setDebug(debug).build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        handleInitCallBack(0, "initInSplashActivity success", false);
                    }

                    @Override
                    public void onFailed(int retCode) {
                        handleInitCallBack(convertAdInitFailCode(retCode), "initInSplashActivity fail", false);
                    }
                });
    }

    @Override
    public void loadRewardImp(Activity context, String upId, String param) {
        // Stores the upId in the shared loadingUpId field. The listener below reads its own copy
        // of this request's upId when it fires, not that field.
        loadingUpId = new String(upId);
        final String requestUpId = loadingUpId;
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Fixed portrait size of 1080 by 1920 for both image and view, whatever the device.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setRewardVideoActivity(context);
        // The activity is passed both to the config above and to this constructor, whose own
        // comment requires an activity.
        MMAdRewardVideo mRewardVideoAd = new MMAdRewardVideo(context, upId);// context上下文，注意必须为activity,posId广告位id
        mRewardVideoAd.onCreate();
        // 调用加载方法，传入广告配置信息和RewardVideo广告监听
        mRewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                // A null ad counts as a successful request with no fill and is reported with code
                // -1.
                if (ad != null) {
                    LogUtils.logI(TAG, "mupId:" + requestUpId);
                    JSONObject jsonRet = new JSONObject();
                    // The pool entry is a JSONObject bundling the upId, the SDK ad object and
                    // rewardSceneType -1; playRewardImp reads the ad back by the rewardVideoAd
                    // key.
                    SSSOSSSSSo.SSSOSSSSSOo(jsonRet, "upId", requestUpId);
                    SSSOSSSSSo.SSSOSSSSSOo(jsonRet, "rewardVideoAd", ad);
                    SSSOSSSSSo.SSSOSSSSSOo(jsonRet,"rewardSceneType",-1);

                    // A later successful load with the same upId replaces the earlier entry.
                    loadedUpIdPool.put(requestUpId, jsonRet);
                    onVideoAdSuccess(TAG, requestUpId, 0);
                } else {
                    onVideoAdFailed(TAG, requestUpId, -1, "广告请求成功，但无填充");
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                LogUtils.logI(TAG, "loading... MMAdError:" + error.toString());
                // The failure code comes from convertAdLoadFailCode, and the message joins the
                // SDK's external code and its error message.
                onVideoAdFailed(TAG, requestUpId, convertAdLoadFailCode(error.errorCode), error.externalErrorCode + "  " + error.errorMessage);
            }
        });
    }

    /**
     * Each missing piece, whether an absent pool entry, a lookup exception, or a missing or
     * wrongly typed ad object, ends in onVideoPlayError with code 102 and returns without showing
     * anything.
     */
    @Override
    public void playRewardImp(final Activity context, String upId, String param) {
        playedUpId = upId;
        JSONObject jsonRet;
        try {
            jsonRet = loadedUpIdPool.get(upId);
        } catch (Exception ex) {
            onVideoPlayError(TAG, playedUpId, 102, "upId is not ready:" + upId);
            return;
        }
        if (jsonRet != null) {
            MMRewardVideoAd rewardVideoAd = null;
            try {
                rewardVideoAd = (MMRewardVideoAd) SSSOSSSSSo.SSSSOSSSSSSo(jsonRet, "rewardVideoAd", (Object) null);
             } catch (Exception ex) {
                onVideoPlayError(TAG, playedUpId, 102, "upId is not ready:" + upId);
                return;
            }

            if (rewardVideoAd != null) {
                rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd adWrapper) {
                        onVideoPlayStart(TAG, playingUpId);
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd adWrapper) {
                        onVideoPlayComplete(TAG, playingUpId);
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd adWrapper) {
                        onVideoPlayClose(TAG, playingUpId, 0);
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd adWrapper, MMAdError error) {
                        int errorCode = error.errorCode;
                        String errorMsg = error.errorMessage;

                        // Positive SDK codes are negated so play errors always reach
                        // onVideoPlayError as zero or negative: 3 becomes -3, and -3 stays -3.
                        if (errorCode > 0) {
                            errorCode = 0 - errorCode;
                        }

                        onVideoPlayError(TAG, playingUpId, errorCode, error.externalErrorCode + " " + errorMsg);
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd adWrapper) {
                        onVideoAdClick(TAG, playingUpId, 0);
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd adWrapper) {
                        onVideoPlaySkip(TAG, playingUpId, 0);
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd adWrapper, MMAdReward reward) {
                        onReward(TAG, playingUpId);
                    }
                });
                // Set before showAd, because every listener method above reads playingUpId when it
                // fires and must see this upId.
                playingUpId = playedUpId;
                rewardVideoAd.showAd(context);
            } else {
                onVideoPlayError(TAG, playedUpId, 102, "upId is not ready:" + upId);
            }
        } else {
            onVideoPlayError(TAG, playedUpId, 102, "upId is not ready:" + upId);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    public void exit(Context context) {

    }

    @Override
    public void loadSplashAd(Application context, String upId, final ITKSplashAdCallback callback) {

    }
}
