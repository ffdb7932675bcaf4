/*
 * Connects Huawei Mobile Services to the abstract channel: it configures AppGallery Connect and
 * game services at startup, signs the player in, handles in-app purchases, and reports each
 * outcome through JJRouter.dispatchResponse. Login tries silentSignIn and falls back to a sign-in
 * Activity whose result returns through onActivityResult. It then fetches the game Player and
 * passes its identifiers to jjCoreMgr.loginWithPartnerUser, waiting for callback 10104. Payment
 * places an order through jjCoreMgr, waits for callback 10152 carrying PayInfo, and launches
 * Huawei's purchase intent. On success the signed purchase goes to the server through
 * notifyBoughtInfo and is consumed when the reply asks for it; the activity and payInfoTemp fields
 * carry state between these asynchronous steps.
 */
package cn.jj.channel.separate.merged;

import sdk.channel.tk.AbstractTKChannel;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomcore.utils.PayParamUtils;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 合体渠道示例 - 华为渠道
 * </p>
 */
public class TKMergedChannelHuaWei extends AbstractTKChannel {
    /**
     * Both ids are read from application meta-data in onCreate and keep 0 when a key is absent;
     * getParamForPartnerLogin copies them into the partner login JSON.
     */
    public int partnerId = 0;
	public int productId = 0;
    public static final String TAG = "TKMergedChannelHuaWei";
    /**
     * Reassigned on each getCurrentPlayer call and read only there.
     */
    public PlayersClient playerClient;
	/**
	 * The last Activity passed to channelLogin or doPay. getCurrentPlayer, checkJJLogin, the
	 * PAY_INTENT_RETRY path and handlePayResult read it, so a login or payment call must come
	 * first.
	 */
	public Activity activity;
	/**
	 * Holds the Task from the init call in initInSplashActivity; the re-init calls made after
	 * status 7400 or 7018 are not stored here.
	 */
	public Task<Void> initTask;

	/**
	 * The last PayInfo string from the order callback. The PAY_INTENT_RETRY result relaunches
	 * getBuyIntentWithPrice with it, so the same order is retried; several failure paths reset it
	 * to empty.
	 */
	public String payInfoTemp = "";

	/**
	 * Request codes that onActivityResult routes: the sign-in Activity, the purchase Activity, and
	 * the resolution Activity shown before a purchase retry.
	 */
	public static final int SIGN_IN_INTENT = 3000;
	public static final int PAY_INTENT = 3001;
	public static final int PAY_INTENT_RETRY = 3002;
	/**
	 * A purchase return code that handlePayResult treats the same as 60051: it rescans owned
	 * purchases and reports 207.
	 */
	public static final int DEFAULT_VALUE = -1;

	public JosAppsClient appsClient = null;
	/**
	 * One instance is shared by the first init and by every re-init after status 7400 or 7018, so
	 * the auth scope and anti-addiction callback set in initInSplashActivity carry over to each.
	 */
	public AppParams appParams = new AppParams();
	/**
	 * When the anti-addiction service calls onExit, the core session is logged out and response
	 * 122 is sent with code 101, the same code handleSignInResult sends for status 2001, 2002 or
	 * 2004.
	 */
	public AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback() {
		@Override
		public void onExit() {
			jjCoreMgr.logout(0);
			JJRouter.dispatchResponse(122, 101, "");
		}
	};

	/**
	 * 有待完善
	 */
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum tkcste) {
		// The switch sets nothing in any case, so the method returns false for every enum value,
		// SUPPORT_LOGOUT included.
		boolean isSupport = false;
		switch (tkcste) {
		case SUPPORT_LOGOUT:
		    break;
		default:
		    break;
		}
		return isSupport;
	}

	/** 实名认证，渠道不提供实名认证功能 */
	@Override
	public void authRealName(Activity activity) {
		// Runs the base implementation first, then answers response 132 with code 311 and a
		// not-supported message.
		super.authRealName(activity);
		JJRouter.dispatchResponse(132, 311,
				"channel donot support auth real name!");
	}

	/** 获取上一次时长，渠道不支持 */
	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouter.dispatchResponse(133,
				321, "channel donot support get online time!");
	}

	/** 初始化回调 */
	@Override
	public void attachBaseContext(Application app) {
		super.attachBaseContext(app);
		// 通过传入动态获取的agconnect-services.json实例，初始化SDK的AppGallery Connect服务
		AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(app);
		// Overlays the config with agconnect-services.json read from the app's assets, using the
		// Application passed into attachBaseContext.
		config.overlayWith(new LazyInputStream(app) {
			public InputStream get(Context context) {
				try {
					return context.getAssets().open("agconnect-services.json");
				} catch (IOException e) {

				}
				// On an IOException the error is dropped and the stream returned is null.
				return null;
			}
		});
	}


	/** 在启动页的Activity中执行初始化方法 */
	@Override
	public void initInSplashActivity(final Activity activity) {
		super.initInSplashActivity(activity);

		// 配置华为移动服务全局参数
		appParams.setAuthScope(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
		// The callback is set on appParams before init is called, so the init request carries it.
		appParams.setAntiAddictionCallback(antiAddictionCallback);
		// 获取华为游戏服务实例
		appsClient = JosApps.getJosAppsClient(activity);
		//保存context上下文
		ResourceLoaderUtil.setmContext(activity.getApplicationContext());

		// 游戏初始化
		initTask = appsClient.init(appParams);
		// Success sends 121 with code 0. The failure path always sends 121 with code 1, even when
		// it starts another init for status 7400 or 7018.
		initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				LogUtils.logI(TAG, "huawei init success");

				JJRouter.dispatchResponse(121, 0, "");
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					int statusCode = apiException.getStatusCode();
					LogUtils.logI(TAG,"huawei init failed.statusCode:" + statusCode);
					// The repeated init call has no listeners attached, so its own result is not
					// reported.
					if (statusCode == 7400 || statusCode == 7018) {
						appsClient.init(appParams);
					}
				}
				JJRouter.dispatchResponse(121, 1, "");
			}
		});

		//游戏更新检测
		checkUpdate(activity);
	}

	/** 登出回调 */
	@Override
	public void logout(Activity activity) {
		// Only dispatches response 128 with code 231; no Huawei sign-out and no jjCoreMgr call
		// happen here.
		JJRouter.dispatchResponse(128, 231, "");
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	/** 退出回调 */
	@Override
	public void exit(Activity activity) {
		JJRouter.dispatchResponse(129, 2, "");
	}

	/** 登录回调 */
	@Override
	public void channelLogin(final Activity activity, int flag) {
		// Saved so that getCurrentPlayer and the later purchase scan, which run inside callbacks
		// with no Activity argument, have one to use.
		this.activity = activity;

		HuaweiIdAuthParams AccountParams = HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

		//登录
		HuaweiIdAuthService mAuthManager = HuaweiIdAuthManager.getService(activity, new HuaweiIdAuthParamsHelper(AccountParams).createParams());
		// silentSignIn shows no UI. Success leads to getCurrentPlayer; an ApiException falls back
		// to the interactive screen through signInNewWay; any other exception ends login with 122
		// and code 1.
		Task<AuthHuaweiId> ret = mAuthManager.silentSignIn();
		ret.addOnSuccessListener(
				new OnSuccessListener<AuthHuaweiId>() {
					@Override
					public void onSuccess(AuthHuaweiId id) {
						// 登录成功，获取用户的帐户信息。
						LogUtils.logI(TAG, "signIn success");
						LogUtils.logI(TAG, "display:" + id.getDisplayName());

						//获取Player对象
						getCurrentPlayer();
					}
				}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					// 登录失败。
					LogUtils.logI(TAG, "signIn failed:" + apiException.getStatusCode());
					// 遇到silentSignIn登录失败后，调用getSignInIntent()方法来拉起登录界面

					LogUtils.logI(TAG, "start getSignInIntent");
					signInNewWay(activity);
				} else {
					JJRouter.dispatchResponse(122, 1, "huawei signIn failed");
				}
			}
		});


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routes by request code. Codes this class did not start only produce a log line.
		if (SIGN_IN_INTENT == requestCode) {
			LogUtils.logI(TAG, "onActivityResult requestCode：SIGN_IN_INTENT");
			handleSignInResult(data);
		}else if(PAY_INTENT == requestCode){
			LogUtils.logI(TAG, "onActivityResult requestCode：PAY_INTENT");
			handlePayResult(data);
		} else if(PAY_INTENT_RETRY == requestCode){
			LogUtils.logI(TAG, "onActivityResult requestCode：PAY_INTENT_RETRY");
			// On the retry request, returnCode 0 in the result Intent relaunches the purchase with
			// the stored payInfoTemp. A missing Intent or any other code ends the payment with 125
			// and code 1.
			if(data != null){
				int returnCode = data.getIntExtra("returnCode",-1);
				LogUtils.logI(TAG, "PAY_INTENT_RETRY returnCode:" + returnCode);
				if(returnCode == 0){
					getBuyIntentWithPrice(activity,payInfoTemp);
					return;
				}
			}
			JJRouter.dispatchResponse(125, 1, "huawei pay failed");
		} else {
			LogUtils.logI(TAG, "unknown requestCode in onActivityResult");
		}
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);

		// getInt falls back to the current field values, so a missing key leaves 0.
		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
	}

	@Override
	public void onPause(Activity activity) {
		// Hides the floating buoy while paused, and onResume shows it again. Each method calls
		// Games.getBuoyClient twice: once for the null check and once for the call.
		if (Games.getBuoyClient(activity) != null) {
			Games.getBuoyClient(activity).hideFloatWindow();
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (Games.getBuoyClient(activity) != null) {
			Games.getBuoyClient(activity).showFloatWindow();
		}
	}

	/** 游戏购买 */
	@Override
	public void doPay(final Activity activity, String orderParams, int flag) {
		this.activity = activity;

		Ref<String> errMsg = new Ref<String>();

		// Validation runs before any order request. errMsg is filled by the validator, but the
		// response only says 'param error'.
		if (!PayParamUtils.validateAppOrderParams(orderParams, errMsg)) {
			// 传入的支付参数非法
			JJRouter.dispatchResponse(125, 5, "param error");
			return;
		}
		// 添加渠道号
		String placeOrderParam = appendPartnerPayType(orderParams, 3);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		
		// Only a zero return registers the 10152 handler that receives the order result. Any other
		// return is mapped with ChannelErrorCodes.convert and reported at once.
		int ret = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
		if (ret == 0) {
			JJRouter.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errorCode, String resultInfo) {
					if (errorCode == 0) {
						//下单成功，获取下单返回参数payInfo
						try {
							// PayInfo is an '&'/'=' string that getBuyIntentWithPrice splits into
							// productId, priceType and developerPayload. A missing PayInfo key
							// gives an empty string.
							String payInfo = JSONUtils.getString(resultInfo, "PayInfo", "");

							payInfoTemp = payInfo;

							LogUtils.logI(TAG, "payInfo:" + payInfo);
							getBuyIntentWithPrice(activity,payInfo);
						} catch (Exception e) {
							e.printStackTrace();
							JJRouter.dispatchResponse(125, 205, "jj place order exception");
						}
						return;
					}

					// Order errors 2153 to 2156 map one-to-one onto 211 to 214, so 2155 is sent as
					// 213; every other non-zero code becomes 205. The raw resultInfo goes with
					// each.
					switch (errorCode){
						case 2153:
							JJRouter.dispatchResponse(125, 211, resultInfo);
							break;
						case 2154:
							JJRouter.dispatchResponse(125, 212, resultInfo);
							break;
						case 2155:
							JJRouter.dispatchResponse(125, 213, resultInfo);
							break;
						case 2156:
							JJRouter.dispatchResponse(125, 214, resultInfo);
							break;
						default:
							JJRouter.dispatchResponse(125, 205, resultInfo);
							break;
					}
				}
			}, true);
		} else {
			JJRouter.dispatchResponse(125,
					ChannelErrorCodes.convert(ret), "");
		}
	}

	/** 实名认证回调,不接受定义的实名认证接口,传出实名信息表示在游戏防沉迷提示中隐藏实名认证 */
	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The response body is always {"isIgnore":true} with code 0.
			jsonObject.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouter.dispatchResponse(130,
				0, jsonObject.toString());
	}

	@Override
	public void initInApplication(Application application, String channelConfig) {
		super.initInApplication(application, channelConfig);
		// Registers the Application with HMS before any Activity-level init, then reports 120 with
		// code 0 without checking anything.
		HuaweiMobileServicesUtil.setApplication(application);

        JJRouter.dispatchResponse(120,
                0, "");
	}

	/**
	 * 华为客户端游戏更新检测
	 */
	private void checkUpdate(Activity activity){
		// Only onUpdateInfo acts. The store and install callbacks below are empty, so those errors
		// produce neither a response nor a log line.
		JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {
			@Override
			public void onUpdateInfo(Intent intent) {
				if (intent != null) {
					int status = intent.getIntExtra("status", -1);
					int failCause = intent.getIntExtra("failcause", -1);
					String failReason = intent.getStringExtra("failreason");
					Serializable info = intent.getSerializableExtra("updatesdk_update_info");
					// The update dialog appears only when the extra is an ApkUpgradeInfo. status,
					// failcause and failreason are logged either way, with -1 when the int extras
					// are absent.
					if (info instanceof ApkUpgradeInfo) {
						LogUtils.logI(TAG,"There is a new update");
						ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
						//展示新版本信息并进行安装
						JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, upgradeInfo, false);
					}
					LogUtils.logI(TAG, "onUpdateInfo status: " + status + ", rtnCode: " + failCause
							+ ", rtnMessage: " + failReason);
				}
			}

			@Override
			public void onMarketInstallInfo(Intent intent) {
			}

			@Override
			public void onMarketStoreError(int responseCode) {
			}

			@Override
			public void onUpdateStoreError(int responseCode) {
			}

		});
	}

	/**
	 * 处理SIGN_IN_INTENT返回的登陆结果
	 */
	private void handleSignInResult(Intent intent) {
		// A null Intent and an empty HUAWEIID_SIGNIN_RESULT extra both end login with code 1
		// before the parser is called.
		if (null == intent) {
			LogUtils.logI(TAG, "handleSignInResult intent is null");
			JJRouter.dispatchResponse(122, 1, "signIn intent is null");
			return;
		}
		String jsonSignInResult = intent.getStringExtra("HUAWEIID_SIGNIN_RESULT");
		if (StringUtils.isEmptyString(jsonSignInResult)) {
			LogUtils.logI(TAG, "SignIn result is empty");
			JJRouter.dispatchResponse(122, 1, "SignIn result is empty");
			return;
		}
		try {
			Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(intent);
			if (authHuaweiIdTask.isSuccessful()) {
				LogUtils.logI(TAG, "handleSignInResult success");

				getCurrentPlayer();

			} else {
				// A null exception or one of another type makes this line throw; the catch below
				// then reports code 1.
				ApiException apiException = (ApiException) authHuaweiIdTask.getException();
				int errCode = apiException.getStatusCode();
				LogUtils.logI(TAG, "handleSignInResult failed.errCode:" + errCode);
				// Status 2013 maps to 103, 2012 to 102, and 2001, 2002 or 2004 to 101. Status 7400
				// or 7018 restarts init and maps to 2, and anything else maps to 1. For example,
				// status 2012 dispatches 122 with code 102.
				if(2013 == errCode){
					JJRouter.dispatchResponse(122, 103, "login is processing");
				}else if(2012 == errCode){
					JJRouter.dispatchResponse(122, 102, "cancle login");
				}else if(2001 == errCode || 2002 == errCode || 2004 == errCode){
					JJRouter.dispatchResponse(122, 101, "need relogin");
				}else if(7400 == errCode || 7018 == errCode){
					if (appsClient != null) {
                        appsClient.init(appParams);
                    }
					JJRouter.dispatchResponse(122, 2, "huawei init failed: " + errCode);
				}else {
					JJRouter.dispatchResponse(122, 1, "huawei login failed: " + errCode);
				}

			}
		} catch (Exception je) {
			LogUtils.logI(TAG, "Failed to convert json from signInResult.");
			JJRouter.dispatchResponse(122, 1, "huawei login failed to convert json from signInResult.");
		}
	}

	/**
	 * Starts the interactive sign-in. Its result comes back through onActivityResult with
	 * SIGN_IN_INTENT, where handleSignInResult parses it.
	 */
	public void signInNewWay(Activity activity) {
		HuaweiIdAuthParams AccountParams = HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
		HuaweiIdAuthService mAuthManager = HuaweiIdAuthManager.getService(activity, new HuaweiIdAuthParamsHelper(AccountParams).createParams());
		activity.startActivityForResult(mAuthManager.getSignInIntent(), SIGN_IN_INTENT);

	}

	private void getCurrentPlayer() {
		// The players client is built from the activity saved by channelLogin; without it login
		// ends with code 1.
		if (activity == null) {
			JJRouter.dispatchResponse(122, 1, "activity is null when getCurrentPlayer!");
			return;
		}

		playerClient = (PlayersClientImpl) Games.getPlayersClient(activity);
		Task<Player> task = playerClient.getGamePlayer(true);
		task.addOnSuccessListener(new OnSuccessListener<Player>() {
			@Override
			public void onSuccess(Player player) {
				// accessToken, unionId, openId and playerId go to checkJJLogin. The log line below
				// leaves out the token.
				String accessToken = player.getAccessToken();
				String displayName = player.getDisplayName();
				String unionId = player.getUnionId();
				String openId = player.getOpenId();
				String openIdSign = player.getOpenIdSign();
				String playerId = player.getPlayerId();

				String getCurrentPlayerInfo = "displayName:" + displayName
						+ "\nunionId:" + unionId + "\nopenId:" + openId + "\nplayerId:" + playerId;
				LogUtils.logI(TAG, "getCurrentPlayer success:" + getCurrentPlayerInfo);

				//华为游戏登陆成功，进行聚境登陆
				checkJJLogin(openId,playerId,accessToken,unionId);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					ApiException apiException = (ApiException) e;
					int rtnCode = apiException.getStatusCode();
					String getCurrentPlayerFailedMsg = "rtnCode:" + rtnCode;
					LogUtils.logI(TAG, "getCurrentPlayer failed:" + getCurrentPlayerFailedMsg);

					// As in the other failure paths, status 7400 or 7018 restarts init when
					// appsClient exists, and login still ends with code 2.
					if (7400 == rtnCode || 7018 == rtnCode) {
						if (appsClient != null) {
							appsClient.init(appParams);
						}
					}

					JJRouter.dispatchResponse(122, 2, "getCurrentPlayer failed: " + getCurrentPlayerFailedMsg);
				} else {
					JJRouter.dispatchResponse(122, 2, "getCurrentPlayer failed");
				}
			}
		});
	}

	private void checkJJLogin(String openId,String openPlayerId,String accessToken,String unionId) {
		// Ends any current core session with logout(0) before starting the partner login.
		jjCoreMgr.logout(0);

		String loginParams = getParamForPartnerLogin(openId, openPlayerId, accessToken, unionId);
		// 登录参数中含有token，不写入日志
		LogUtils.logI(TAG, "loginParams prepared");
		// A zero return means the result will arrive on callback 10104. Any other return is mapped
		// with ChannelErrorCodes.convert and reported at once.
		int result = jjCoreMgr.loginWithPartnerUser(loginParams);

		if (result == 0) {
			JJRouter.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int reqType, String resultInfo) {
					LogUtils.logI(TAG, "jj login errCode:" + reqType + " result:" + resultInfo);
					// Server codes 1 and 1306 are both reported as 105; every other code, 0
					// included, passes through unchanged. Only 0 then scans owned consumables
					// through getHuaweiPurchases.
					if (reqType == 1 || reqType == 1306){
						reqType = 105;
					}
					JJRouter.dispatchResponse(122, reqType, resultInfo);
					if(reqType == 0){
						//初始化消耗型商品
						getHuaweiPurchases(activity,"");
					}
				}
			}, true);
		} else {
			JJRouter.dispatchResponse(122,
					ChannelErrorCodes.convert(result), "");
		}
	}
	/**
	 * PartnerUserID gets the Huawei playerId and OpenID gets openId, with partnerId and productId
	 * taken from meta-data. The other credential fields are sent empty or fixed: dwParam1 is 1,
	 * dwParam2 is 0 and IsSPA is true.
	 */
	private String getParamForPartnerLogin(String openID, String partnerUserID, String accessToken, String unionId) {
		JSONObject json = new JSONObject();
		try {
			json.put("PartnerUserID", partnerUserID);// 合作方用户ID
			json.put("PartnerID", partnerId);
			json.put("ProductID", productId);
			json.put("SessionID", "");
			json.put("Timestamp", "");
			json.put("MD5", "");
			json.put("OpenID", openID);
			json.put("Nickname", "");
			json.put("LoginName", "");
			json.put("Password", "");
			json.put("SMSCheckCode", "");
			json.put("SMSLongCode", "");
			json.put("SMSAccID", 0);
			json.put("dwParam1", 1);
			json.put("dwParam2", 0);
			json.put("strParam1", accessToken);//game token
			json.put("strParam2", unionId);//填充unionId
			json.put("IsSPA", true);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return json.toString();
	}

	/** 华为内购接口·step.2 */
	private void getBuyIntentWithPrice(Activity activity,String payInfo) {
		try {
			// Example: "productId=p1&priceType=0&developerPayload=x" gives productId p1, priceType
			// 0 and payload x. A null map asks the user to pay again. A missing or non-numeric
			// priceType throws here, and the outer catch reports 'huawei pay exception' and clears
			// payInfoTemp.
			Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
			if (null == payInfoMap) {
				JJRouter.dispatchResponse(125, 1, "please pay again");
				return;
			}
			String productIdStr = payInfoMap.get("productId");
			int priceTypeStr = Integer.parseInt(payInfoMap.get("priceType"));
			String developerPayloadStr = payInfoMap.get("developerPayload");

			PurchaseIntentReq req = new PurchaseIntentReq();
			req.setProductId(productIdStr);
			req.setPriceType(priceTypeStr);
			req.setDeveloperPayload(developerPayloadStr);
			Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
			task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
				@Override
				public void onSuccess(PurchaseIntentResult result) {
					//获取成功,获取支付意图
					Status status = result.getStatus();
					// The resolution is started with PAY_INTENT, so its outcome reaches
					// handlePayResult through onActivityResult.
					if (status.hasResolution()) {
						try {
							status.startResolutionForResult(activity, PAY_INTENT);
						} catch (IntentSender.SendIntentException exp) {
							JJRouter.dispatchResponse(125, 1, "huawei pay exception");
						}
					} else {
						JJRouter.dispatchResponse(125, 1, "huawei pay failed,no resolution");
					}
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					if (e instanceof IapApiException) {
						IapApiException apiException = (IapApiException) e;
						Status status = apiException.getStatus();
						int returnCode = apiException.getStatusCode();
						LogUtils.logI(TAG,"huawei pay failed.returnCode:" + returnCode);
						// The resolution starts with PAY_INTENT_RETRY, and payInfoTemp is kept so
						// that onActivityResult can relaunch this same order.
						if (60050 == returnCode || 60055 == returnCode) {
							//错误码60050或60055:有可能是因为未登陆华为帐号或没有同意联运服务协议，需要重新登录、获取授权或同意联运服务协议
							if (status.hasResolution()) {
								try {
									status.startResolutionForResult(activity, PAY_INTENT_RETRY);
								} catch (IntentSender.SendIntentException exp) {
									payInfoTemp = "";
									JJRouter.dispatchResponse(125, 1, "huawei pay exception,user need login or not agree agreement");
								}
							} else {
								payInfoTemp = "";
								JJRouter.dispatchResponse(125, 1, "huawei pay failed,no resolution");
							}
						}else if(60000 == returnCode){
							// Code 60000 reports 202 and, unlike the other failures here, leaves
							// payInfoTemp as it is.
							JJRouter.dispatchResponse(125, 202, "支付取消");
						} else if (60051 == returnCode || -1 == returnCode) {
							//错误码-1:可能由于购买已经存在导致，进行已购查询
							payInfoTemp = "";
							// Starts a scan of owned consumables, so any unconsumed purchase is
							// posted to the server, and tells the game through 207 to check again
							// later.
							getHuaweiPurchases(activity,"");
							JJRouter.dispatchResponse(125, 207, "请稍后查看购买情况");
						}else {
							payInfoTemp = "";
							JJRouter.dispatchResponse(125, 1, "huawei pay failed.pay result code:" + returnCode);
						}
					} else {
						payInfoTemp = "";
						JJRouter.dispatchResponse(125, 1, "huawei pay failed");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			payInfoTemp = "";
			JJRouter.dispatchResponse(125, 1, "huawei pay exception");
		}

	}

	/** 华为内购接口·step.3 */
	private void handlePayResult(Intent intent) {
		if (null == intent) {
			LogUtils.logI(TAG, "handlePayResult intentData is null");
			JJRouter.dispatchResponse(125, 1, "handlePayResult data is null");
			return;
		}
		// Uses the activity field, not a parameter, so the purchase result depends on doPay having
		// stored an Activity.
		PurchaseResultInfo buyResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(intent);
		if (buyResultInfo == null) {
			LogUtils.logI(TAG, "handlePayResult buyResultInfo is null");
			JJRouter.dispatchResponse(125, 1, "buyResultInfo is null");
			return;
		}

		int buyResultCode = buyResultInfo.getReturnCode();
		LogUtils.logI(TAG, "buyResultCode: " + buyResultCode);
		// 60051 falls through into DEFAULT_VALUE, and both rescan and report 207. Code 0 sends
		// success to the game before the server is notified. Any code not listed is forwarded as
		// the response code itself, so 60005 goes out as 125 with code 60005.
		switch (buyResultCode) {
			case 60051:
				//商品已经拥有
			case DEFAULT_VALUE:
				payInfoTemp = "";
				getHuaweiPurchases(activity,"");
				JJRouter.dispatchResponse(125, 207, "请稍后查看购买情况");
				break;
			case 0:
				LogUtils.logI(TAG, "onResult: pay success");
				JJRouter.dispatchResponse(125, 0, "支付成功");
				//成功
				String inAppPurchaseData = buyResultInfo.getInAppPurchaseData();
				String inAppSignature = buyResultInfo.getInAppDataSignature();
				LogUtils.logI(TAG, "inAppPurchaseData: " + inAppPurchaseData);

				/*其他通知服务端*/
				notifyBoughtInfo(activity, inAppPurchaseData, inAppSignature);

				break;
			case 60000:
				//取消支付
				JJRouter.dispatchResponse(125, 202, "pay cancle");
				break;
			default:
				JJRouter.dispatchResponse(125, buyResultCode, "huawei pay failed!");
				break;
		}
	}

	/**
	 * 消耗型商品
	 *
	 * 查询意外中断（退出、崩溃、网络异常等）的未完成的持有消耗型商品
	 *
	 * 成功后在接受到对应通知时进行通知聚境服务端进行发货通知,然后进行发货回调通知进行该消耗性item的消耗
	 **/
    private void getHuaweiPurchases(final Activity activity,String purchaseToken) {
		// Only price type 0 purchases are requested.
		final OwnedPurchasesReq purchasesReq = new OwnedPurchasesReq();
		//商品类型:0-消耗型,1-非消耗型,2-订阅型
		purchasesReq.setPriceType(0);

		Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(purchasesReq);
		task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
			@Override
			public void onSuccess(OwnedPurchasesResult result) {
				if (result != null && result.getInAppPurchaseDataList() != null) {
					// The data list and the signature list are paired by index, with entry i of
					// one matching entry i of the other.
					for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
						String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
						String InAppSignature = result.getInAppSignature().get(i);

						try {
							InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
							int purchaseState = inAppPurchaseDataBean.getPurchaseState();

							// Only entries with purchaseState 0 are posted, each as its own server
							// request; an entry whose JSON fails to parse is skipped without a log
							// line.
							if(purchaseState == 0){
								notifyBoughtInfo(activity, inAppPurchaseData, InAppSignature);
							}

						} catch (JSONException e) {

						}
					}
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// Failures are only logged and no response is dispatched, so the game gets no
				// signal from this query.
				if (e instanceof IapApiException) {
					IapApiException apiException = (IapApiException) e;
					Status status = apiException.getStatus();
					int returnCode = apiException.getStatusCode();
					LogUtils.logI(TAG,"getPurchases failed.returnCode:" + returnCode);
				}else{
					LogUtils.logI(TAG,"getPurchases failed.");
				}
			}
		});
	}

    /**
     * Consumes the purchase by its token. Success and failure are only logged and no response goes
     * to the game.
     */
    private void consumePurchase(Activity activity,String purchaseToken){
		ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
		req.setPurchaseToken(purchaseToken);
		Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
		task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
			@Override
			public void onSuccess(ConsumeOwnedPurchaseResult result) {
				LogUtils.logI(TAG, "consumePurchase success,consumePurchaseData:" + result.getConsumePurchaseData() );
            }
        }).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof IapApiException) {
					IapApiException apiException = (IapApiException) e;
					Status status = apiException.getStatus();
					int returnCode = apiException.getStatusCode();
					LogUtils.logI(TAG, "consumePurchase failed,returnCode:" + returnCode);
				} else {
                    LogUtils.logI(TAG, "consumePurchase failed");
                }
			}
		});
	}

	/**
	 * 与JJSDK合作方接口接入
	 * 通知服务端发货接口
	 * 执行paySISyncCommonInfo进行对发票校验进行通知
	 */
	private void notifyBoughtInfo(final Activity activity, String inAppPurchaseData, String InAppSignature){
		// Wraps the purchase as {page:"huawei_sync", data:{originData, sign}} and sends it through
		// jjCoreMgr.requestAccountInfo. A zero return registers the 10301 handler for the server's
		// answer.
		JSONObject paySISyncCommonInfoJsonObj = new JSONObject();

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("originData", inAppPurchaseData);
			jsonObject.put("sign",InAppSignature);

			paySISyncCommonInfoJsonObj.put("page", "huawei_sync");
			paySISyncCommonInfoJsonObj.put("data",jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LogUtils.logI(TAG, ".paySISyncCommonInfo params：" + paySISyncCommonInfoJsonObj.toString());
		int result = jjCoreMgr.requestAccountInfo(paySISyncCommonInfoJsonObj.toString());

		if (result == 0) {
			JJRouter.addCallback(10301, new IGeneralCallback() {
				@Override
				public void onMsgResp(int reqType, String resultInfo) {
					LogUtils.logI(TAG, "paySISyncCommonInfo result：" + reqType + "  resultInfo:" + resultInfo);
					if(reqType == 0){
						LogUtils.logI(TAG, "服务端发货成功");

						//huawei giveGoodsParamMap
						Map<String, String> giveGoodsParamMap = null;
						// The reply's info field is an '&'/'=' string, and a null parse stops here
						// without consuming. needConsume is taken as 0 when empty, so only an
						// explicit 1 consumes. Example: "purchaseToken=t&needConsume=1" consumes
						// token t.
						String payInfoStr = JSONUtils.getString(resultInfo, "info", "");
						giveGoodsParamMap = SimpleCmdUtils.parseParams(payInfoStr, "&", "=");
						if (giveGoodsParamMap == null) {
							LogUtils.logI(TAG, "paySISyncInfo is empty");
							return;
						}

						LogUtils.logI(TAG, "paySISyncInfo:" + JSONUtils.createJSONString(giveGoodsParamMap));
						String purchaseToken = giveGoodsParamMap.get("purchaseToken");
						String developerChallenge = giveGoodsParamMap.get("developerChallenge");
						String needConsumeStr = giveGoodsParamMap.get("needConsume");
						int needConsume = StringUtils.isEmptyString(needConsumeStr) ? 0 : Integer.parseInt(needConsumeStr);

						//1为消耗型
						if(needConsume == 1){
							// 消耗型商品
							consumePurchase(activity,purchaseToken);
						}

					}else {
						LogUtils.logI(TAG, "服务端发货失败");
					}
				}
			}, true);
		} else {
			// A non-zero return is only logged; the purchase is not consumed here, so a later scan
			// with getHuaweiPurchases can post it again.
			LogUtils.logI(TAG, "paySISyncCommonInfo 同步返回错误！");
		}
	}
}
