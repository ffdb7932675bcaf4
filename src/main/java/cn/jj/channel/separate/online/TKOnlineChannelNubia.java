/*
 * Connects GameSdk to the JJ core and JJRouter. initInApplication only stores the JSON parameters,
 * and initInSplashActivity later reads appId and appKey from them to call GameSdk.initSdk,
 * recording success in isInit. Login reuses an existing GameSdk session or opens its login screen.
 * loginInJJ then sends the SDK's game id and session id as a JJ partner login, waits on callback
 * 10104, and starts the real-name check on success. Paying places the order with jjCoreMgr, waits
 * on callback 10152, and passes the returned fields plus session data to GameSdk.doPay.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.AbstractTKChannel;
import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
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
import cn.nubia.nbgame.sdk.GameSdk;
import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelNubia extends AbstractTKChannel {
	public static final String TAG = "TKOnlineChannelNubia";
	/**
	 * Read from meta data in onCreate, keeping 0 if a key is absent, and sent in the partner login
	 * JSON.
	 */
	public int partnerId = 0;
	public int productId = 0;

	/**
	 * initInApplication writes this and initInSplashActivity reads it. If that order is not kept,
	 * appId and appKey come back empty and init reports 121/5.
	 */
	public String initJsonStr = "";
	/**
	 * Set only by a 0 result from initSdk; after that, initInSplashActivity answers 121/0 without
	 * calling initSdk.
	 */
	public boolean isInit = false;
	@Override
	public void onCreate(final Activity activity) {
		super.onCreate(activity);
		Bundle bundle = PackageUtils.getApplicationMetaData(activity);

		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
		
		// Permissions are only requested here, together in one request with request code 0. The
		// result is not waited for, and onCreate carries on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 版本6.0及以上
			/*使用SDK时需要申请系统权限*/
			ArrayList<String> permissions = new ArrayList<>();
			if(activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) { //没有权限时，开始申请，并弹出一个对话框
				permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

			if(activity.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED){
				permissions.add(android.Manifest.permission.READ_PHONE_STATE);
			}

			if (!permissions.isEmpty()) {
				activity.requestPermissions(permissions.toArray(new String[0]), 0);
			}
		}
	}

	private String getParamForPartnerLogin(String accountID, String loginToken) {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("PartnerUserID", accountID);
			jsonParam.put("PartnerID", partnerId);
			jsonParam.put("ProductID", productId);
			jsonParam.put("SessionID", loginToken);
			jsonParam.put("Timestamp", "");
			jsonParam.put("MD5", "");
			// OpenID stays empty here; accountID travels in strParam1 and the token in SessionID.
			jsonParam.put("OpenID", "");
			jsonParam.put("Nickname", "");
			jsonParam.put("LoginName", "");
			jsonParam.put("Password", "");
			jsonParam.put("SMSCheckCode", "");
			jsonParam.put("SMSLongCode", "");
			jsonParam.put("SMSAccID", 0);
			jsonParam.put("dwParam1", 0);
			jsonParam.put("dwParam2", 0);
			jsonParam.put("strParam1", accountID); 
			jsonParam.put("strParam2", ""); 
			jsonParam.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonParam.toString();
	}

	@Override
	public void initInApplication(Application app, String jsonParam) {
		super.initInApplication(app, jsonParam);
		// Only stores the parameters and reports 120/0; GameSdk is initialised later, in
		// initInSplashActivity.
		initJsonStr = jsonParam;
		JJRouter.dispatchResponse(120,
				0, "");

	}

	@Override
	public void initInSplashActivity(final Activity activity) {
		super.initInSplashActivity(activity);

		String appID = JSONUtils.getString(initJsonStr, "appId", "");
		String appKey = JSONUtils.getString(initJsonStr, "appKey", "");

		// A missing appId or appKey is reported under 121 with 5.
		if (StringUtils.isEmptyString(appID) || StringUtils.isEmptyString(appKey)) {
			JJRouter.dispatchResponse(121, 5, "");
			return ;
		}
		AppInfo appInfo = new AppInfo();
		// Integer.valueOf needs appId to be a decimal integer, or a NumberFormatException is
		// thrown before initSdk runs.
		appInfo.setAppId(Integer.valueOf(appID));
		appInfo.setAppKey(appKey);
		// Landscape gives 0 and portrait gives 1.
		appInfo.setOrientation(ChannelConfig.isLandscape(activity) ? 0 : 1);
		appInfo.setCanUseAdjunct(true);

		// This check comes after AppInfo is built, so the appId parse still runs on repeat calls.
		if(isInit){ /*已经初始化过，直接返回成功*/
			JJRouter.dispatchResponse(121, 0, "");
			return ;
		}

		GameSdk.initSdk(activity, appInfo, new CallbackListener<Bundle>() {
			@Override
			public void callback(int i, Bundle bundle) {
				// Code 0 sets isInit and reports 121/0; any other code is logged and reported as
				// 121/1.
				switch(i){
					case 0:
						isInit = true;
						LogUtils.logI(TAG,"Nubia init success!");
						JJRouter.dispatchResponse(121, 0, "");
						break;
					default:
						LogUtils.logE(TAG, "Nubia init failed (" + i + ")");
						JJRouter.dispatchResponse(121, 1, "");
				}
			}
		});
	}

	@Override
	public void channelLogin(final Activity activity, final int type) {
		// An existing GameSdk session skips the login screen.
		if(GameSdk.isLogined()){
			loginInJJ(activity);
		}else{
			activity.runOnUiThread( // 当前并无登录态，直接调用login
					new Runnable() {
						@Override
						public void run() {
							GameSdk.openLoginActivity(activity, new CallbackListener<Bundle>() {
								@Override
								public void callback(int responseCode, Bundle params) {
									switch (responseCode) {
										case 0:
											loginInJJ(activity);
											break;
										// Response 22 dispatches nothing. Other nonzero codes go
										// out unchanged under 122.
										case 22:
											break;
										default:
											LogUtils.logE(TAG, "channelLogin responseCode: " + responseCode);
											JJRouter.dispatchResponse(122, responseCode, "");
									}
								}
							});
						}
					});
		}
	}

	/**
	 * 使用nubia 账号直接登录JJ相关账号体系
	 */
	private void loginInJJ(final Activity activity){
		// The GameSdk game id becomes the partner user id and its session id the token.
		jjCoreMgr.logout(0);
		String loginParams = getParamForPartnerLogin(GameSdk.getLoginGameId(), GameSdk.getSessionId());LogUtils.logI(TAG, "loginInJJ start"); //$NON-NLS-1$
		int retCode = jjCoreMgr.loginWithPartnerUser(loginParams);

		if (0 == retCode) {
			// 登录检查成功,等待登录成功回调
			JJRouter.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int error, String result) {
					// The real-name check starts only on a successful 10104 response, and
					// answers separately under 132. Codes 1 and 1306 are then folded into 105.
					if (error == 0) {
						authRealName(activity);
					}
					LogUtils.logI(TAG, "errCode:" + error + " result:" + result); //$NON-NLS-1$//$NON-NLS-2$
					// 错误码1和1306统一按105返回
					if (error == 1 || error == 1306) {
						error = 105;
					}

					JJRouter.dispatchResponse(122, error, result);
				}
			}, true);
		} else {
			// No 10104 callback is awaited here; the code goes through ChannelErrorCodes.convert.
			JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(retCode), ""); //$NON-NLS-1$
		}
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject object = new JSONObject();
		try {
			// Reports 130/0 with isIgnore true without querying GameSdk.
			object.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		JJRouter.dispatchResponse(130, 0, object.toString());
	}

	@Override
	public void authRealName(Activity activity) {
		GameSdk.checkRealIdentity(activity, new CallbackListener() {
			@Override
			public void callback(int ret, Object info) {
				LogUtils.logI(TAG,"authenticateID result->ret:"+ret);
				// Results map as 0 to 0, 2302 to 312 and 11 to 6, and any other to 1, all under
				// 132.
				if(ret == 0){
					JJRouter.dispatchResponse(132, 0, "auth realname success!");
				}else if(2302 == ret){
					JJRouter.dispatchResponse(132, 312, "cancel auth realInfo!");
				}
				else if(11 == ret){
					JJRouter.dispatchResponse(132, 6, "user not login!");
				}else{
					JJRouter.dispatchResponse(132, 1, "auth realInfo failed!");
				}
			}
		});
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
	}

	@Override
	public void doPay(final Activity activity, String orderParam, int mode) {
		if (!PayParamUtils.validateAppOrderParams(orderParam, new Ref<String>())) {
			JJRouter.dispatchResponse(125, 5, "param error"); //$NON-NLS-1$
			return;
		}
		String placeOrderParam = appendPartnerPayType(orderParam, 2);
		// Adds the GameSdk uid as partner user id. No login state is checked before the order is
		// placed.
		placeOrderParam = appendPartnerUserIDParam(placeOrderParam, GameSdk.getLoginUid());

		LogUtils.logI(TAG, "placeOrderParam" + placeOrderParam);

		// Uses the same pay type 2 and argument 6; a 0 return means the result comes later as
		// callback 10152.
		int retCode = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);

		if (0 == retCode) {
			// 校验成功,后台下单
			JJRouter.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int error, String result) {
					if (error == 0) {
						String payInfo = JSONUtils.getString(result, "PayInfo", ""); //$NON-NLS-1$
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						Map<String,String> parsedPayInfoParam = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity, parsedPayInfoParam);
					} else {
						// 2153 to 2156 map in order onto 211 to 214, and any other error onto 205.
						switch (error) {
							case 2153:
								JJRouter.dispatchResponse(125, 211, result);
								break;

							case 2154:
								JJRouter.dispatchResponse(125, 212, result);
								break;

							case 2155:
								JJRouter.dispatchResponse(125, 213, result);
								break;

							case 2156:
								JJRouter.dispatchResponse(125, 214, result);
								break;
							default:
								JJRouter.dispatchResponse(125, 205, result);
								break;
						}
					}
				}
			}, true);
		} else {
			JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(retCode), ""); //$NON-NLS-1$
		}
	}

	/**
	 * 使用下单返回的支付参数调用nubia支付
	 */
	public void doPay(final Activity activity, Map<String, String> orderInfo) {

		// The copy leaves the caller's map untouched. token_id and game_id from the current
		// session overwrite any same-named order keys.
		HashMap<String, String> payInfoMap = new HashMap<>(orderInfo);
		payInfoMap.put("token_id", GameSdk.getSessionId());
		payInfoMap.put("game_id", GameSdk.getLoginGameId());
		LogUtils.logI(TAG, "payInfoMap keys:" + payInfoMap.keySet());

		LogUtils.logI(TAG, "channel pay start...");

		GameSdk.doPay(activity, payInfoMap, new CallbackListener<String>() {
			@Override
			public void callback(int responseCode, String msg) {
				LogUtils.logI(TAG, "doPay callback responseCode:" + responseCode + ",msg:" + msg);
				// Starts at 1 so unlisted codes report failure. 10001 becomes 202, 10002 becomes 3
				// and 10003 becomes 203, while 10099 goes out as 125/1.
				int code = 1;
				switch (responseCode) {
					case 0:
						code = 0;
						break;
					case 10001:
						code = 202;
						break;
					case 10002:
						code = 3;
						break;
					case 10003:
						code = 203;
						break;
					default:
						break;
				}
				JJRouter.dispatchResponse(125, code, "");
			}
		});
	}
	
	@Override
	public void exit(Activity activity) {
		// Answers 129/2 at once, without calling the base class or GameSdk.
		JJRouter.dispatchResponse(129, 2, "");
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// After the base logout, reports 128 with 231; GameSdk is not asked to log out.
		JJRouter.dispatchResponse(128, 231, "");
	}

	/**
	 * 判断渠道是否支持相关的功能
	 *
	 * @return 如果支持，返回true，否则返回false
	 */
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Every type is reported as unsupported.
		switch (type) {
			default:
				return false;
		}
	}
}
