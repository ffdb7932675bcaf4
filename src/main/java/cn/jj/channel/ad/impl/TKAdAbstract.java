/*
 * Base class for the ad channel adapters. It keeps the init JSON and the latest reward-video and
 * splash callbacks, and turns each SDK event into a log line and a call to the matching callback.
 * Subclasses store a callback through loadRewardVideoAd or loadSplashAd before events arrive.
 * Every event method checks for null, so an event raised before a callback is stored is only
 * logged. A later load call replaces the stored callback, so events go to whoever loaded last.
 */
package cn.jj.channel.ad.impl;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import cn.jj.channel.ad.callback.ITKRewardVideoAdCallback;
import cn.jj.channel.ad.callback.ITKSplashAdCallback;
import cn.jj.sdkcomtools.utils.LogUtils;

public abstract class TKAdAbstract {

    /**
     * Set only by the base initInApplication, so a subclass override that does not call super
     * leaves it as the empty string.
     */
    public String paramsJsonStr = "";
    /**
     * Shared by all reward-video event methods below; null until loadRewardVideoAd(callback) runs.
     */
    public ITKRewardVideoAdCallback rewardVideoAdCallback = null;
    public ITKSplashAdCallback splashAdCallback = null;

    /**
     * 获取屏幕方向
     * @param activity 当前activity
     * @return 屏幕方向
     */
    private int getScreenOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Only Configuration.ORIENTATION_LANDSCAPE gives true; portrait and undefined orientations
     * both give false.
     */
    public boolean isLandscape(Activity activity){
        int orientation = getScreenOrientation(activity);
        if (Configuration.ORIENTATION_LANDSCAPE == orientation){
            return true;
        }
        return false;
    }

    public void initInApplication(Application application, String paramsJson){
        paramsJsonStr = paramsJson;
    }

    public void loadRewardVideoAd(ITKRewardVideoAdCallback callback){
        rewardVideoAdCallback = callback;
    }

    public void loadSplashAd(ITKSplashAdCallback callback){
        splashAdCallback = callback;
    }

    /**
     * Each event method takes the caller's log tag, so the log shows which channel raised the
     * event. After logging, it forwards to the callback only when one is stored.
     */
    public void onReward(String tag){
        LogUtils.logI(tag, "给用户发放奖励");
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onReward();
        }

    }

    public void onLandingPageClose(String tag){
        LogUtils.logI(tag, "视频广告落地页关闭");
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onLandingPageClose();
        }

    }

    public void onLandingPageOpen(String tag){
        LogUtils.logI(tag, "视频广告落地页打开");
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onLandingPageOpen();
        }

    }

    public void onSplashAdClick(String tag){
        LogUtils.logI(tag, "闪屏广告被点击");
        if (null != splashAdCallback){
            splashAdCallback.onAdClick();
        }

    }

    public void onSplashAdDismissed(String tag){
        LogUtils.logI(tag, "闪屏广告消失");
        if (null != splashAdCallback){
            splashAdCallback.onAdDismissed();
        }

    }

    /**
     * errCode and errMsg reach the callback unchanged. Only errMsg is logged.
     */
    public void onSplashAdFailed(String tag, int errCode, String errMsg){
        LogUtils.logI(tag, "闪屏广告加载失败 msg:" + errMsg);
        if (null != splashAdCallback){
            splashAdCallback.onAdFailed(errCode, errMsg);
        }

    }

    /**
     * This overload passes the extra text to onAdShow(String). The overload without it calls the
     * no-argument onAdShow that ITKSplashAdCallback inherits from ITKBaseAdCallback.
     */
    public void onSplashAdShow(String tag, String isPartAd){
        LogUtils.logI(tag, "闪屏广告展现 msg：" + isPartAd);
        if (null != splashAdCallback){
            splashAdCallback.onAdShow(isPartAd);
        }

    }

    public void onSplashAdShow(String tag){
        LogUtils.logI(tag, "闪屏广告展现");
        if (null != splashAdCallback){
            splashAdCallback.onAdShow();
        }

    }

    /**
     * playTime is logged as seconds and passed to the callback unchanged.
     */
    public void onVideoAdClick(String tag, long playTime){
        LogUtils.logI(tag, "激励视频被点击,当前播放进度 = " + playTime + " 秒");
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onAdClick(playTime);
        }
    }

    public void onVideoAdFailed(String tag, String msg){
        LogUtils.logI(tag, "激励视频请求失败. msg=" + msg);
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onAdFailed(msg);
        }
    }

    public void onVideoAdNeedReload(String tag){
        LogUtils.logI(tag, "激励视频需要重新加载");
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onAdNeedReload();
        }
    }

    /**
     * adCount goes to the callback but is not part of the log line.
     */
    public void onVideoAdSuccess(String tag, int adCount){
        LogUtils.logI(tag, "激励视频请求成功");
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onAdSuccess(adCount);
        }
    }

    public void onVideoCached(String tag){
        LogUtils.logI(tag, "激励视频缓存成功");
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onVideoCached();
        }
    }

    public void onVideoPlayClose(String tag, long playTime){
        LogUtils.logI(tag, "激励视频被关闭，当前播放进度 = " + playTime + " 秒");
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onVideoPlayClose(playTime);
        }
    }

    public void onVideoPlayComplete(String tag){
        LogUtils.logI(tag, "激励视频播放完成");
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onVideoPlayComplete();
        }
    }

    public void onVideoPlayError(String tag, String msg){
        LogUtils.logI(tag, "激励视频播放错误，错误信息=" + msg);
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onVideoPlayError(msg);
        }
    }

    public void onVideoPlayStart(String tag){
        LogUtils.logI(tag, "激励视频开始播放");
        if (null != rewardVideoAdCallback){
            rewardVideoAdCallback.onVideoPlayStart();
        }
    }
}
