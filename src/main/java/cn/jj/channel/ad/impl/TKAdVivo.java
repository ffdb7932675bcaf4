/*
 * Adapts the VivoAdManager ad SDK to the same channel interface, translating its splash, reward
 * and media callbacks into base-class handlers tagged with TAG. SDK setup happens entirely in
 * initInApplication, whose asynchronous callback reports the result; initInSplashActivity only
 * reports success, and destroy, exit and permission results do nothing. Splash ads are configured
 * from paramsJsonStr on every load and are not kept, while reward ads are cached per ad id and
 * reused by later loads and plays.
 */
package cn.jj.channel.ad.impl;

import tk.sdk.core.ad.channel.IAdChannel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.jj.channel.ad.callback.ITKRewardVideoAdCallback;
import cn.jj.channel.ad.callback.ITKSplashAdCallback;
import cn.jj.channel.ad.def.ADC;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.VOpenLog;

import java.util.HashMap;
import java.util.Map;

public class TKAdVivo extends TKAdAbstract implements IAdChannel {
	private String TAG = "TKAdVivo";
	private Map<String, UnifiedVivoRewardVideoAd> mRewardVideoAdMap = new HashMap<String, UnifiedVivoRewardVideoAd>(); // 广告id-激励视频广告
	/**
	 * Last reward ad loaded or looked up for play; overwritten by each such call.
	 */
	public UnifiedVivoRewardVideoAd mRewardVideoAd = null; // 激励视频广告
	public ITKRewardVideoAdCallback rewardVideoAdCallback = null; 
	public ITKSplashAdCallback splashAdCallback = null;	

	public SplashAdListener splashAdListener = new SplashAdListener() {
		@Override
		public void onNoAD(AdError error) {
			// Every splash failure reports code 1 with the SDK's message.
			TKAdVivo.super.onSplashAdFailed(TAG, 1, error.getErrorMsg());
		}

		@Override
		public void onADPresent() {
			TKAdVivo.super.onSplashAdShow(TAG);
		}

		@Override
		public void onADDismissed() {
			TKAdVivo.super.onSplashAdDismissed(TAG);
		}

		@Override
		public void onADClicked() {
			TKAdVivo.super.onSplashAdClick(TAG);
		}
	};
	
	public UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
		
		@Override
		public void onAdShow() {
			// Showing the ad is reported as video play start, because the media listener drops its
			// own start event.
			TKAdVivo.super.onVideoPlayStart(TAG);
		}

		@Override
		public void onAdReady() {
			// Passes -1 as the scene argument; onAdClose and onAdClick below likewise pass -1 as
			// their time argument.
			TKAdVivo.super.onVideoAdSuccess(TAG, -1);
		}

		@Override
		public void onAdFailed(VivoAdError error) {
			TKAdVivo.super.onVideoAdFailed(TAG, error.toString());
		}

		@Override
		public void onAdClose() {
			TKAdVivo.super.onVideoPlayClose(TAG, -1);
		}

		@Override
		public void onAdClick() {
			TKAdVivo.super.onVideoAdClick(TAG, -1);
		}

		@Override
		public void onRewardVerify() {
			TKAdVivo.super.onReward(TAG);
		}

	};

	/**
	 * Attached to each reward ad in loadRewardVideoAd; only error, completion and cached events
	 * are forwarded, while start, play and pause are dropped.
	 */
	public MediaListener mediaListener = new MediaListener() {
		@Override
		public void onVideoStart() {
		}
		@Override
		public void onVideoPlay() {
		}
		@Override
		public void onVideoPause() {
		}
		@Override
		public void onVideoError(VivoAdError error) {
			TKAdVivo.super.onVideoPlayError(TAG, error.toString());
		}
		@Override
		public void onVideoCompletion() {
			TKAdVivo.super.onVideoPlayComplete(TAG);
		}
		@Override
		public void onVideoCached() {
			TKAdVivo.super.onVideoCached(TAG);
		}
	};

	@Override
	public void initInApplication(Application app, String paramsJsonStr) {
		// Base-class init runs first, then the SDK's asynchronous init, whose callback reports
		// status 0 or 1 under 190.
		super.initInApplication(app, paramsJsonStr);
		String mediaId = JSONUtils.getString(paramsJsonStr, "mediaId", ""); // VIVO平台上申请的广告的mediaid
		VivoAdManager.getInstance().init(app, mediaId, new VInitCallback() {
			@Override
			public void suceess() {
				LogUtils.logI(TAG, "init success");
				JJRouter.dispatchResponse(190, 0, "initInApplication success");
			}
			@Override
			public void failed(@NonNull VivoAdError error) {
				LogUtils.logI(TAG, "init failed:" + error.toString());
				JJRouter.dispatchResponse(190, 1, "initInApplication failed,msg:" + error.toString());
			}
		});
		// Enabled right after init is started, whatever its outcome.
		VOpenLog.setEnableLog(true);	// 设置打印日志
	}
	
	@Override
	public void initInSplashActivity(Activity splashActivity) {
		// Reports success at once with an empty message; this channel requests no permissions.
		JJRouter.dispatchResponse(191, 0, "");
	}

	@Override
	public void onDestroy(Activity rootAct) {
	}

	@Override
	public void exit(Context ctx) {
	}
	
	@Override
	public void loadRewardVideoAd(Activity activity, String adId, ITKRewardVideoAdCallback callback) {
		super.loadRewardVideoAd(callback);
		loadRewardVideoAd(activity, adId);
	}
	
	@Override
	public void loadSplashAd(Activity activity, String adId, ITKSplashAdCallback callback) {
		try {
			super.loadSplashAd(callback);
			// 广告配置
			boolean isScreenPortrait = JSONUtils.getBoolean(paramsJsonStr, ADC.vivo_isScreenPortrait, false);                // 屏幕方向 true-竖版 false-横版
			int channelCode = JSONUtils.getInt(paramsJsonStr, ADC.vivo_channelCode, 0);                							// 用作拉取超时时间
			String appTittle = JSONUtils.getString(paramsJsonStr, ADC.vivo_appTittle, "");         								// 广告标题
			String appDesc = JSONUtils.getString(paramsJsonStr, ADC.vivo_appDesc, "");           								// 广告描述
		
			SplashAdParams.Builder builder = new SplashAdParams.Builder(adId).setFetchTimeout(channelCode).setAppTitle(appTittle).setAppDesc(appDesc);
			// Orientation is set only for portrait; landscape relies on the builder's default.
			if (isScreenPortrait) {
				builder.setSplashOrientation(1); // 竖
			}
			SplashAdParams adParams = builder.build();
			// A new splash ad is built and loaded on each call and not stored, so onDestroy has
			// nothing to release for splash.
			VivoSplashAd splashAd = new VivoSplashAd(activity, splashAdListener, adParams);
			splashAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
			super.onSplashAdFailed(TAG, 1, e.toString());
		}
	}
		
	
	@Override
	public void playRewardVideoAd(Activity act, String adId) { // 播放激励视频广告
		mRewardVideoAd = mRewardVideoAdMap.get(adId);
		// Only a missing id leads to onVideoAdNeedReload; there is no readiness check, so an ad
		// still loading is passed to showAd as it is.
		if (mRewardVideoAd != null) {
			mRewardVideoAd.showAd(act);
			LogUtils.logI(TAG, "播放视频广告");
		} else {
			super.onVideoAdNeedReload(TAG);
		}
	}	 

	private void loadRewardVideoAd(Activity activity, String adId) { // 加载激励视频广告
		// Built on every call but used only when a new ad object is created; a reused ad is not
		// given them.
		AdParams adParams = new AdParams.Builder(adId).build();
		if (mRewardVideoAdMap.containsKey(adId)) { // 已有则复用，否则新建
			mRewardVideoAd = mRewardVideoAdMap.get(adId);
		} else {
			mRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, adParams, rewardVideoAdListener);
		}
		// Set again on every load, reused ads included.
		mRewardVideoAd.setMediaListener(mediaListener);
		mRewardVideoAd.loadAd();
		// Nothing here catches exceptions, so a failure in construction or loading reaches the
		// caller, and a new id stays out of the map.
		mRewardVideoAdMap.put(adId, mRewardVideoAd);
	}

	@Override
	public void onRequestPermissionsResult(Activity rootActivity, int requestCode, String[] permissions, int[] grantResults) {
	}
}
