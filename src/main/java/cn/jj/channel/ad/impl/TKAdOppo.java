/*
 * Adapts the MobAdManager ad SDK to the shared ad-channel interface, forwarding each SDK event it
 * handles to a base-class handler tagged with TAG. initInApplication must run first: it stores the
 * application context, app id, splash title and description, and builds the init parameters that
 * sdkInit later hands to MobAdManager. initInSplashActivity then switches the window to fullscreen
 * and either initialises the SDK at once or asks for runtime permissions, with the rest handled in
 * onRequestPermissionsResult. Reward video and splash ad objects are kept per ad id in maps, so
 * they can be reused and are all destroyed together in onDestroy.
 */
package cn.jj.channel.ad.impl;

import tk.sdk.core.ad.channel.IAdChannel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jj.channel.ad.callback.ITKRewardVideoAdCallback;
import cn.jj.channel.ad.callback.ITKSplashAdCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TKAdOppo extends TKAdAbstract implements IAdChannel {
	private String TAG = "TKAdOppo";
	private Context context = null;
	/**
	 * Keyed by ad id; filled by loadRewardVideoAd and read by playRewardVideoAd, so a play request
	 * can only succeed for an id that was loaded earlier.
	 */
	private Map<String, RewardVideoAd> mRewardVideoAdMap = new HashMap<String, RewardVideoAd>(); // 广告id-激励视频广告
	/**
	 * Held so onDestroy can release them; a later load with the same id replaces the map entry.
	 */
	private Map<String, SplashAd> mSplashAdMap = new HashMap<String, SplashAd>(); // 广告id-开屏广告(只实例化)
	private Map<String, LandSplashAd> mLandSplashAdMap = new HashMap<String, LandSplashAd>(); // 广告id-横版开屏广告(只实例化)
	private SplashAdParams splashAdParams = null;
	/**
	 * Last reward ad loaded or looked up for play; the shared listener reads its reward scene, so
	 * the scene comes from whichever id was touched last.
	 */
	public RewardVideoAd mRewardVideoAd = null; // 激励视频广告
	public String appId = "";
	/**
	 * Built in initInApplication and consumed only by sdkInit, so it is null if the SDK is
	 * initialised before initInApplication has run.
	 */
	public InitParams initParams = null; // 初始化参数
	public String appTittle = ""; // 开屏广告标题
	public String appDesc = ""; // 开屏广告描述
	// 激励视频广告回调
	private IRewardVideoAdListener rewardVideoAdListener = new IRewardVideoAdListener() {

		@Override
		public void onAdSuccess() {
			// Reads the scene from mRewardVideoAd rather than from the event, which is the ad most
			// recently loaded or played.
			TKAdOppo.super.onVideoAdSuccess(TAG, mRewardVideoAd.getRewardScene());
		}

		@Override
		public void onAdFailed(int code, String msg) {
			TKAdOppo.super.onVideoAdFailed(TAG, msg);
		}

		// Only the overload carrying a code forwards failures; this message-only overload is
		// ignored.
		@Override
		public void onAdFailed(String msg) {
		}

		@Override
		public void onVideoPlayError(String msg) {
			TKAdOppo.super.onVideoPlayError(TAG, msg);
		}


		@Override
		public void onVideoPlayStart() {
			TKAdOppo.super.onVideoPlayStart(TAG);
		}

		@Override
		public void onVideoPlayComplete() {
			TKAdOppo.super.onVideoPlayComplete(TAG);
		}

		@Override
		public void onVideoPlayClose(long time) {
			TKAdOppo.super.onVideoPlayClose(TAG, time);
		}


		@Override
		public void onReward(Object... args) {
			TKAdOppo.super.onReward(TAG);
		}


		@Override
		public void onAdClick(long time) {
			TKAdOppo.super.onVideoAdClick(TAG, time);
		}


		@Override
		public void onLandingPageClose() {
			TKAdOppo.super.onLandingPageClose(TAG);
		}


		@Override
		public void onLandingPageOpen() {
			TKAdOppo.super.onLandingPageOpen(TAG);
		}
	};
	
	// 开屏广告回调
	public ISplashAdListener splashAdListener = new ISplashAdListener() {
		
		@Override
		public void onAdShow(String msg) {
			TKAdOppo.super.onSplashAdShow(TAG, msg);
		}
		
		@Override
		public void onAdShow() {
			TKAdOppo.super.onSplashAdShow(TAG);
		}
		
		// Passes the SDK's numeric code through, whereas the exception path in loadSplashAd always
		// reports 1; the message-only overload below is ignored.
		@Override
		public void onAdFailed(int code, String msg) {
			TKAdOppo.super.onSplashAdFailed(TAG, code, msg);
		}
		
		@Override
		public void onAdFailed(String msg) {
		}
		
		@Override
		public void onAdDismissed() {
			TKAdOppo.super.onSplashAdDismissed(TAG);
		}
		
		@Override
		public void onAdClick() {
			TKAdOppo.super.onSplashAdClick(TAG);
		}
	};

	@Override
	public void initInApplication(Application app, String paramsJsonStr) {
		// Kept because checkAndRequestPermissions checks two permissions against it; calling that
		// before this method would hand it a null context.
		context = app.getApplicationContext();
		appId = JSONUtils.getString(paramsJsonStr, "appId", "");
		int debugMode = JSONUtils.getInt(paramsJsonStr, "debugMode", 0);
		appTittle = JSONUtils.getString(paramsJsonStr, "appTittle", "");
        appDesc = JSONUtils.getString(paramsJsonStr, "appDesc", "");
		// Any non-zero debugMode enables debug, e.g. 2 gives true and the default 0 gives false.
		initParams = new InitParams.Builder().setDebug(debugMode != 0).build();
		// Reports status 0 right away; the SDK itself is not initialised until sdkInit runs from
		// the splash activity.
		JJRouter.dispatchResponse(190, 0, "initInApplication success");
	}

	@Override
	public void exit(Context ctx) {
		MobAdManager.getInstance().exit(ctx);
	}

	@Override
	public void onDestroy(Activity rootAct) {
		// Destroys every cached ad and empties all three maps, so the next load for any id builds
		// a new ad object.
		for (RewardVideoAd ad : mRewardVideoAdMap.values()) { // 释放激励视频广告资源
			ad.destroyAd();
			LogUtils.logI(TAG, "释放激励视频广告资源");
		}
		mRewardVideoAdMap.clear();
		for (SplashAd ad : mSplashAdMap.values()) {
			ad.destroyAd();
		}
		mSplashAdMap.clear();
		for (LandSplashAd ad : mLandSplashAdMap.values()) {
			ad.destroyAd();
		}
		mLandSplashAdMap.clear();
	}

	@Override
	public void initInSplashActivity(Activity splashActivity) {
		int sdk = Build.VERSION.SDK_INT;
		Window _window = splashActivity.getWindow();
		// Hides the status and navigation bars and lays content out behind them; sticky immersive
		// mode lets a swipe show the bars only temporarily.
		_window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		// LOLLIPOP_MR1 is API 22, so the runtime-permission path covers API 23 and above, while
		// older devices initialise directly.
		if (sdk > Build.VERSION_CODES.LOLLIPOP_MR1) { // 6.0才用动态权限 - 检查并申请权限
			checkAndRequestPermissions(splashActivity);
		} else { // 检查并初始化
			sdkInit(splashActivity);
		}
	}
	
	/**
	 * Must match the check in onRequestPermissionsResult, which ignores results carrying any other
	 * code.
	 */
	private static final int REQUEST_NECESSARY_PERMISSIONS_CODE = 1000; // 请求权限常量值
	/**
	 * 检查写外部存储、定位和读取手机信息权限，缺少时申请，否则直接初始化SDK
	 */
	private void checkAndRequestPermissions(Activity activity) {
		// Collects only permissions not yet granted; an empty list means there is nothing to ask,
		// so the SDK is initialised without a dialog and onRequestPermissionsResult is not
		// involved.
		List<String> permissions = new ArrayList<String>();
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) // 写external存储权限
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) // 定位权限
			permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		if (!hasNecessaryPMSGranted(activity)) // 读取手机信息权限
			permissions.add(Manifest.permission.READ_PHONE_STATE);
		if (permissions.size() > 0) {
			String[] tmpPermissions = new String[permissions.size()];
			permissions.toArray(tmpPermissions);
			// Initialisation then continues only in onRequestPermissionsResult, once a result for
			// this request code arrives.
			ActivityCompat.requestPermissions(activity, tmpPermissions, REQUEST_NECESSARY_PERMISSIONS_CODE);
		} else {
			sdkInit(activity);
		}
	}

	/**
	 * 读取手机信息权限检查，Android 10及以上视为已授予
	 */
	private boolean hasNecessaryPMSGranted(Context context) {
		// Q is API 29; from there READ_PHONE_STATE counts as granted, so on such devices only
		// storage and location can end up in the request.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 初始化SDK
	 */
	private void sdkInit(Context ctx) {
		// Uses appId and initParams stored by initInApplication; success and failure are both
		// reported under 191, with status 0 or 1 and the failure reason appended.
		MobAdManager.getInstance().init(ctx, appId, initParams, new IInitListener() {
			@Override
			public void onSuccess() {
				LogUtils.logI("MobAdDemoApp", "IInitListener onSuccess");
                JJRouter.dispatchResponse(191, 0, "sdkInit successful");
			}

			@Override
			public void onFailed(String reason) {
				LogUtils.logI("MobAdDemoApp", "IInitListener onFailed");
				JJRouter.dispatchResponse(191, 1, "sdkInit failed,msg:"+reason);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(Activity rootActivity, int requestCode, String[] permissions, int[] grantResults) {
		// 检查并初始化
		if (requestCode == REQUEST_NECESSARY_PERMISSIONS_CODE) {
			// Only phone-state access decides: denied storage or location still lets init go
			// ahead, while denied phone state below Android 10 reports status 1 and skips init.
			if (hasNecessaryPMSGranted(rootActivity)) {
				sdkInit(rootActivity);
			} else {
				LogUtils.logI(TAG, "READ_PHONE_STATE NO Permitted！");
                JJRouter.dispatchResponse(191, 1, "SdkInit failed.Permissions NO Permitted！");
			}
		}
	}

	@Override
	public void loadRewardVideoAd(Activity activity, String adId, ITKRewardVideoAdCallback callback) {
		// Hands the callback to the base class first, then loads; the listener's events go through
		// the same base-class handlers.
		super.loadRewardVideoAd(callback);
		loadRewardVideoAd(activity, adId);
	}
	
	@Override
	public void loadSplashAd(Activity activity, String adId, ITKSplashAdCallback callback) {
		try {
			super.loadSplashAd(callback);
			// Orientation at load time picks the landscape or portrait splash class; both share
			// splashAdListener and the 3000 ms fetch timeout.
			boolean isScreenLandscape = isLandscape(activity);
			SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(FETCH_TIME_OUT).setTitle(appTittle).setDesc(appDesc).build();
			// 开屏
			if (isScreenLandscape) {
				LandSplashAd landSplashAd = new LandSplashAd(activity, adId, splashAdListener, splashAdParams);
				mLandSplashAdMap.put(adId, landSplashAd);
			} else {
				SplashAd splashAd = new SplashAd(activity, adId, splashAdListener, splashAdParams);
				mSplashAdMap.put(adId, splashAd);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors while building the ad become a splash failure with code 1 and the exception
			// text instead of propagating.
			super.onSplashAdFailed(TAG, 1, e.toString());
		}
	}
	
	@Override
	public void playRewardVideoAd(Activity act, String adId) { // 播放激励视频广告
		// The field is overwritten even for an unknown id, leaving it null after a miss.
		mRewardVideoAd = mRewardVideoAdMap.get(adId);
		// An id never loaded and an ad not yet ready both lead to onVideoAdNeedReload, and nothing
		// is shown.
		boolean isReady = mRewardVideoAd != null && mRewardVideoAd.isReady();
		if (isReady) {
			mRewardVideoAd.showAd();
			LogUtils.logI(TAG, "播放视频广告");
		} else {
			super.onVideoAdNeedReload(TAG);
		}
	}	
	private static final int FETCH_TIME_OUT = 3000;	// 广告最长一次请求时长，单位毫秒
	
	
	private void loadRewardVideoAd(Activity activity, String adId) { // 加载激励视频广告
		try {
			RewardVideoAdParams adParams = null; // 广告参数
			adParams = new RewardVideoAdParams.Builder().setFetchTimeout(FETCH_TIME_OUT).build();
			// 激励视频
			if (mRewardVideoAdMap.containsKey(adId)) {
				// A known id reuses its ad object and only reloads it; a new id gets an object
				// bound to the shared rewardVideoAdListener.
				mRewardVideoAd = mRewardVideoAdMap.get(adId);
			} else {
				mRewardVideoAd = new RewardVideoAd(activity, adId, rewardVideoAdListener);
				LogUtils.logI(TAG, "初始化视频广告");
			}
			mRewardVideoAd.loadAd(adParams);
			LogUtils.logI(TAG, "请求加载视频广告");
			// Putting after loadAd means an exception during construction or loading skips the
			// map, so a failed new id is not cached and a later play reports need-reload.
			mRewardVideoAdMap.put(adId, mRewardVideoAd);
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions become a failure callback carrying the message, which may be null.
			super.onVideoAdFailed(TAG, e.getMessage());
		}
	}
}
