/*
 * Loads and plays Xiaomi reward video ads and reports each stage to a caller identified by an
 * integer callback handle. init creates one portrait and one landscape loader and must run before
 * showAdVideo. showAdVideo turns a JSON request into an ad config and picks a loader by
 * orientation; once an ad loads, showAd attaches the interaction listener and plays it on the
 * current activity. Every load, play and error event goes through onNotify, which posts a small
 * JSON message to the GL thread.
 */
package cn.jj.module_thirds.ads;

import android.content.Context;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.module_base.Modularization;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

public class MiRewardVideoAd {
    public static final String TAG = "MiRewardVideoAd";

    public static final String AD_HORIZONTAL_TAG_ID = "YOUR_MI_REWARD_VIDEO_TAG_ID";
    public static final String AD_VER_TAG_ID = "YOUR_MI_REWARD_VIDEO_TAG_ID";
    /**
     * Lazily created by getInstance and shared; MiAdsManager initialises it when the SDK starts
     * successfully.
     */
    public static MiRewardVideoAd mInstance = null;

    /**
     * Portrait loader, used when the request sets isPortrait to true; null until init runs.
     */
    public MMAdRewardVideo mAdRewardVideo;
    /**
     * Landscape loader, used when isPortrait is false; null until init runs.
     */
    public MMAdRewardVideo mAdHorRewardVideo;

    public static MiRewardVideoAd getInstance() {
        if (mInstance == null) {
            mInstance = new MiRewardVideoAd();
        }
        return mInstance;
    }

    /**
     * Both loaders get onCreate right after construction. If showAdVideo runs before this, calling
     * load on the null loader throws inside its try block and the caller receives a load error
     * instead.
     */
    public void init(Context context) {
        mAdRewardVideo = new MMAdRewardVideo(context, AD_VER_TAG_ID);
        mAdHorRewardVideo = new MMAdRewardVideo(context, AD_HORIZONTAL_TAG_ID);
        mAdRewardVideo.onCreate();
        mAdHorRewardVideo.onCreate();
    }

    public void showAdVideo(String jsonParams, int callback) {
        // A new listener is built for each request and captures this callback, so each request
        // reports to its own caller.
        final int finalCallback = callback;
        MMAdRewardVideo.RewardVideoAdListener mMAdRewardVideoListener = new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                // A loaded call with no ad object is treated as a failure and reported with the
                // error text "-100". Otherwise the loaded event is sent first, then playback
                // starts.
                if (mmRewardVideoAd != null) {
                    JJLog.i(TAG, "showAdVideo onRewardVideoAdLoaded");
                    onNotify(finalCallback, "onRewardVideoAdLoaded");
                    showAd(mmRewardVideoAd, finalCallback);
                } else {
                    JJLog.i(TAG, "showAdVideo onRewardVideoAdLoadError " + (-100));
                    onNotify(finalCallback, "onRewardVideoAdLoadError", String.valueOf(-100));
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                JJLog.i(TAG, "showAdVideo onRewardVideoAdLoadError" + mmAdError.toString());
                onNotify(finalCallback, "onRewardVideoAdLoadError", mmAdError.toString());
            }
        };

        // userId, rewardCount, rewardName, the four sizes and isPortrait are all required. A
        // missing or mistyped key throws and is caught below, and is reported as a load error.
        MMAdConfig rewardVideoConfig = new MMAdConfig();
        try {
            JSONObject obj = new JSONObject(jsonParams);
            rewardVideoConfig.supportDeeplink = true;
            rewardVideoConfig.userId = obj.getString("userId");
            rewardVideoConfig.rewardCount = obj.getInt("rewardCount");
            rewardVideoConfig.rewardName = obj.getString("rewardName");
            // The four sizes are read as ints and converted with ExtraDimenUtil.px2dip against the
            // current activity before going into the config.
            rewardVideoConfig.imageWidth = ExtraDimenUtil.px2dip(CommonUtil.getActivity(), obj.getInt("imageWidth"));
            rewardVideoConfig.imageHeight = ExtraDimenUtil.px2dip(CommonUtil.getActivity(), obj.getInt("imageHeight"));
            rewardVideoConfig.viewWidth = ExtraDimenUtil.px2dip(CommonUtil.getActivity(), obj.getInt("viewWidth"));
            rewardVideoConfig.viewHeight = ExtraDimenUtil.px2dip(CommonUtil.getActivity(), obj.getInt("viewHeight"));

            // The ad is shown in whatever activity CommonUtil.getActivity returns at this moment.
            rewardVideoConfig.setRewardVideoActivity(CommonUtil.getActivity());
            if (obj.getBoolean("isPortrait")) {
                mAdRewardVideo.load(rewardVideoConfig, mMAdRewardVideoListener);
            } else {
                mAdHorRewardVideo.load(rewardVideoConfig, mMAdRewardVideoListener);
            }
        } catch (Exception e) {
            // Any failure here prints the stack trace and is reported to the caller as a load error.
            e.printStackTrace();
            onNotify(finalCallback, "onRewardVideoAdLoadError", e.toString());
        }
    }

    /**
     * Expects an ad from a successful load. The listener is attached before showAd is called, and
     * each interaction event is logged and forwarded under its own name; only onAdError adds
     * errInfo.
     */
    public static void showAd(MMRewardVideoAd mmVideoAd, final int callback) {
        // set ad interaction listener
        mmVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmVideoAd) {
                JJLog.i(TAG, "showAdVideo onAdShown");
                onNotify(callback, "onAdShown");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmVideoAd) {
                JJLog.i(TAG, "showAdVideo onAdClicked");
                onNotify(callback, "onAdClicked");
            }

            @Override
            public void onAdError(MMRewardVideoAd mmVideoAd, MMAdError mmAdError) {
                JJLog.i(TAG, "showAdVideo onAdError" + mmAdError.toString());
                onNotify(callback, "onAdError", mmAdError.toString());
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmVideoAd) {
                JJLog.i(TAG, "showAdVideo onAdVideoComplete");
                onNotify(callback, "onAdVideoComplete");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmVideoAd) {
                JJLog.i(TAG, "showAdVideo onAdClosed");
                onNotify(callback, "onAdClosed");
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmVideoAd) {
                JJLog.i(TAG, "showAdVideo onAdVideoSkipped");
                onNotify(callback, "onAdVideoSkipped");
            }

            // The reward details in mmAdReward are not forwarded; the caller learns only that the
            // reward event happened.
            @Override
            public void onAdReward(MMRewardVideoAd mmVideoAd, MMAdReward mmAdReward) {
                JJLog.i(TAG, "showAdVideo onAdReward");
                onNotify(callback, "onAdReward");
            }
        });
        mmVideoAd.showAd(CommonUtil.getActivity());
    }

    /**
     * A callback of 0 means nobody is listening, so nothing is built or posted. Otherwise the
     * message is a one-key object: onNotify(7, "onAdShown") posts {"onAdShown":true} to handle 7
     * through runOnGLThread.
     */
    public static void onNotify(int callback, String info1) {
        if(callback == 0) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put(info1, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Modularization.getModuleInterfaceBase().runOnGLThread(callback, obj.toString());
    }

    /**
     * Same as the two-argument form but adds the error text; a null loaded ad gives
     * {"onRewardVideoAdLoadError":true,"errInfo":"-100"}.
     */
    public static void onNotify(int callback, String info1, String errInfo) {
        if(callback == 0) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put(info1, true);
            obj.put("errInfo", errInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Modularization.getModuleInterfaceBase().runOnGLThread(callback, obj.toString());
    }
}
