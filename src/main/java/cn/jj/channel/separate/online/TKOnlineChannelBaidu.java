/*
 * Connects the Baidu game SDK to the channel contract and reports each outcome through
 * JJRouter.dispatchResponse under one event code per flow: 121 for SDK init, 122 for login, 125
 * for payment. initInApplication must run before initInSplashActivity, because it stores the JSON
 * config that the latter parses. onCreate should run before login, because it loads the partner
 * and product ids that go into the partner login. A successful login stores the Baidu uid and the
 * activity; doPay later reuses that uid when it places an order through jjCoreMgr, then hands the
 * returned order fields to BDGameSDK.pay.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;
import sdk.channel.tk.AbstractTKChannel;

import android.app.Activity;
import android.app.Application;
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

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelBaidu extends AbstractTKChannel {
	public String TAG = "TKOnlineChannelBaidu";

	/**
	 * Both stay 0 until onCreate reads them from the application metadata; getParamForPartnerLogin
	 * sends them as PartnerID and ProductID.
	 */
	public int partnerId = 0;
	public int productId = 0;

	public String mProId = ""; // 产品id
	/**
	 * Empty until a Baidu login succeeds, so an order placed before login carries an empty partner
	 * user id.
	 */
	public String uid = "";//baidu user id
	public String initJsonStr = "";
	/**
	 * Kept from channelLogin so that setSuspendWindowChangeAccountListener can register against
	 * the same activity.
	 */
	public Activity activity;//for switch account

	@Override
	public void initInApplication(Application app, String jsonStr) {
		super.initInApplication(app, jsonStr);
		// Saved here only; initInSplashActivity parses it later, so calling that first parses an
		// empty config and reports failure.
		initJsonStr = jsonStr;
		BDGameSDK.initApplication(app);
		// Reports event 120 as success right away, without waiting for any result from the Baidu
		// SDK.
		JJRouter.dispatchResponse(120, 0, "");

	}

	// 初始化SDK
	@Override
	public void initInSplashActivity(final Activity activity) {
		super.initInSplashActivity(activity);
		int appID = 0;
		String appKey = "";
		boolean isDebug = false;
		try {
			// Malformed JSON reports 121 with result 1 and skips SDK init entirely.
			JSONObject jobj = new JSONObject(initJsonStr);
			appID = jobj.optInt("appID", 0);
			appKey = jobj.optString("appKey", "");
			// Only the string "1" selects the DEBUG domain; a missing key or any other value
			// selects RELEASE.
			isDebug = jobj.optString("debug", "0").equals("1");
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouter.dispatchResponse(121, 1, "");
			return;
		}

		// A missing appID (optInt default 0) or an empty appKey fails here, before the SDK is
		// touched.
		if (appID == 0 || StringUtils.isEmptyString(appKey)) {
			JJRouter.dispatchResponse(121, 1, "");
			return;
		}

		// appID appKey
		BDGameSDKSetting bdSettings = new BDGameSDKSetting();
		bdSettings.setAppID(appID);
		bdSettings.setAppKey(appKey);
		bdSettings
				.setDomain(isDebug ? BDGameSDKSetting.Domain.DEBUG
						: BDGameSDKSetting.Domain.RELEASE);
		// Value 0 maps to landscape and 1 to portrait; any other value leaves the settings'
		// orientation unset.
		int screenOrientation = ChannelConfig.getOrientation(activity);
		if (screenOrientation == 0) {
			bdSettings.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		} else if (screenOrientation == 1) {
			bdSettings.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}
		BDGameSDK.init(activity, bdSettings, new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void attr) {
				switch (resultCode) {
				case 0:
					JJRouter.dispatchResponse(121, 0, "init success");
					// The announcement is requested only after a successful init.
					BDGameSDK.getAnnouncementInfo(activity);
					break;
				default:
					JJRouter.dispatchResponse(121, 1, "init failed");
					break;
				}
			}

		});
	}

	/**
	 * Builds the partner-login JSON, using the Baidu uid as both PartnerUserID and OpenID and the
	 * access token as SessionID; the remaining fields are blank or zero. A JSONException is only
	 * printed, so a partly filled object can be returned.
	 */
	private String getParamForPartnerLogin(String uid, String token) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("PartnerUserID", uid);
			jobj.put("PartnerID", partnerId);
			jobj.put("ProductID", productId);
			jobj.put("SessionID", token);
			jobj.put("Timestamp", "");
			jobj.put("MD5", "");
			jobj.put("OpenID", uid);
			jobj.put("Nickname", "");
			jobj.put("LoginName", "");
			jobj.put("Password", "");
			jobj.put("SMSCheckCode", "");
			jobj.put("SMSLongCode", "");
			jobj.put("SMSAccID", 0);
			jobj.put("dwParam1", 0);
			jobj.put("dwParam2", 0);
			jobj.put("strParam1", "");
			jobj.put("strParam2", "");
			jobj.put("IsSPA", true);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return new String(jobj.toString());
	}

	private void checkJJLogin(String uid, String token) {

		// Ends any current core session before starting the partner login.
		jjCoreMgr.logout(0);
		String param = getParamForPartnerLogin(uid, token);
		// A nonzero return is converted and reported at once; a zero return means the 122 result
		// arrives later through callback 10104.
		int ret = jjCoreMgr.loginWithPartnerUser(param);
		if (ret == 0) {
			JJRouter.addCallback(10104,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int result, String param) {
							int tkResult = result;
							// Results 1 and 1306 both become 105; every other result passes
							// through unchanged, so 0 stays 0.
							switch (result) {
							case 1:
							case 1306:
								tkResult = 105;
								break;
							}
							JJRouter.dispatchResponse(122, tkResult, param);
						}
					}, true);
		} else {
			JJRouter.dispatchResponse(122,
					ChannelErrorCodes.convert(ret), "");
		}
	}

	// 登陆渠道
	@Override
	public void channelLogin(final Activity activity, int loginType) {
		this.activity = activity;
		// The Baidu login is started on the UI thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 登录操作
				BDGameSDK.login(activity, new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {
						// On success, the account-switch and session listeners and the float view
						// are set up first; the 122 result then comes from checkJJLogin, not from
						// this callback.
						case 0:// 登录成功
							// 设置切换账号回调监听器
							setSuspendWindowChangeAccountListener();

							// 设置session invalid回调监听器
							setSessionInvalidListener();

							// 显示百度SDK全局浮标
							BDGameSDK.showFloatView(activity);

							uid = BDGameSDK.getLoginUid();
							String token = BDGameSDK.getLoginAccessToken(); // access
																			// token

							checkJJLogin(uid, token);
							break;
						// -20 reports 102 (cancelled); every other nonzero code reports 1.
						case -20:// 取消登录
							JJRouter.dispatchResponse(122, 102, "取消登录");
							break;
						default:
							JJRouter.dispatchResponse(122, 1, "登录失败");
							break;
						}
					}
				});
			}
		});

	}

	// 退出渠道
	@Override
	public void exit(Activity activity) {
		// Event 129 is dispatched only when the SDK's exit listener fires.
		BDGameSDK.gameExit(activity, new OnGameExitListener() {

			@Override
			public void onGameExit() {
				JJRouter.dispatchResponse(129, 0, "");
			}
		});
	}

	// 不支持渠道实名认证
	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouter.dispatchResponse(132, 311,
				"channel donot support auth real name!");
	}

	// 渠道是否支持某些功能
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Every support type, logout included, returns false.
		switch (type) {
		case SUPPORT_LOGOUT:
			return false;
		default:
			return false;
		}
	}

	// 渠道登出
	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// After the base logout, reports event 128 with result 231 and takes no Baidu action.
		JJRouter.dispatchResponse(128, 231, "");
	}

	// 不支持实名认证信息界面
	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Replies with isIgnore true, so the caller gets a success result instead of a
			// real-name screen.
			jsonObject.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouter.dispatchResponse(130, 0, jsonObject.toString());
	}

	// 不支持获取游戏在线时间
	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouter.dispatchResponse(133, 321,
				"channel donot support get online time!");
	}

	// 渠道支付
	@Override
	public void doPay(final Activity activity, String payParams, final int payMode) {
		Ref<String> err = new Ref<String>();
		// Invalid order parameters report 125 with result 5 before anything else runs.
		boolean succ = PayParamUtils.validateAppOrderParams(payParams, err);
		if (!succ) {
			JJRouter.dispatchResponse(125, 5, "param error");
			return;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(payParams);
			// A JSON parse failure also reports 125 with result 5.
			mProId = jsonObject.optString("ProductID");
		} catch (JSONException e2) {
			e2.printStackTrace();
			JJRouter.dispatchResponse(125, 5, "param error");
			return;
		}
		
		// Adds pay type 2 and the stored login uid to the caller's parameters, then places the
		// order with mode 6.
		String newPayParams = appendPartnerPayType(payParams, 2);
		newPayParams = appendPartnerUserIDParam(newPayParams, uid);
		LogUtils.logI(TAG, "placeOrderParam:" + newPayParams);
		int ret = jjCoreMgr.excPayOrderForVirtualGoods(newPayParams, 6);
		if (ret == 0) {

			// A zero return from the order call means its result arrives later through callback
			// 10152.
			JJRouter.addCallback(10152,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int code, String param) {
							if (code == 0) {
								// PayInfo is an ampersand-separated key=value string; for example
								// "productName=Gold&totalPriceCent=600" splits into a two-entry
								// map.
								String payInfo = JSONUtils.getString(param, "PayInfo", "");
								LogUtils.logE(TAG, "payInfo:"+payInfo);
								Map<String, String> orderInfo = SimpleCmdUtils.parseParams(payInfo, "&", "=");
								doPay(activity, orderInfo, payMode);
							} else {
								// Order errors 2153 to 2156 map to 211 to 214; any other nonzero
								// code becomes 205.
								switch (code) {
								case 2153:
									code = 211;
									break;
								case 2154:
									code = 212;
									break;
								case 2155:
									code = 213;
									break;
								case 2156:
									code = 214;
									break;
								default:
									code = 205;
									break;
								}
								JJRouter.dispatchResponse(125, code, param);
							}

						}
					}, true);
			return;
		} else {
			JJRouter.dispatchResponse(125,
					ChannelErrorCodes.convert(ret), "");
		}

	}
	
	/**
	 * Turns the parsed order map into a Baidu PayOrderInfo. A missing price or ratio defaults to
	 * "0", but a non-numeric value makes parseLong or parseInt throw. Keys absent from the map
	 * come through as null.
	 */
	private void doPay(Activity activity, Map<String, String> orderInfo, int payMode){
		String cooperatorOrderSerial = orderInfo.get("cooperatorOrderSerial");
		String productName = orderInfo.get("productName");
		String totalPriceCent = orderInfo.get("totalPriceCent");
		String ratio =  StringUtils.isEmptyString(orderInfo.get("ratio")) ? "0" : 
																		orderInfo.get("ratio");
		String extInfo = orderInfo.get("extInfo");
		// This local uid comes from the order map and shadows the login uid field.
		String uid = orderInfo.get("uid");
		
		if(StringUtils.isEmptyString(totalPriceCent)) totalPriceCent = "0";
		PayOrderInfo po = new PayOrderInfo();
		po.setCooperatorOrderSerial(cooperatorOrderSerial);
		po.setProductName(productName);
		po.setTotalPriceCent(Long.parseLong(totalPriceCent));
		po.setRatio(Integer.parseInt(ratio));
		po.setExtInfo(extInfo);
		po.setCpUid(uid);
		
		BDGameSDK.pay(activity, po, null,
				 new IResponse<PayOrderInfo>() {

					@Override
					public void onResponse(int resultCode,
							String resultDesc, PayOrderInfo extraData) {
						// Only codes 0, -30, -31 and -32 dispatch a 125 result; any other code
						// reports nothing.
						switch (resultCode) {
						case 0:
							JJRouter.dispatchResponse(125, 0, "支付成功");
							break;
						case -30:
							JJRouter.dispatchResponse(125, 202, "玩家取消支付");
							break;
						case -31:
							JJRouter.dispatchResponse(125, 1, "支付失败");
							break;
						case -32:
							JJRouter.dispatchResponse(125, 203, "订单已经提交，支付结果未知");
							break;
						}
					}
				});
	
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle md = PackageUtils.getApplicationMetaData(activity);
		// Each metadata lookup falls back to the field's current value, which starts at 0.
		partnerId = md.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = md.getInt("cn.jj.channel.sdk.product.id", productId);

	}

	@Override
	public void onPause(Activity activity) {
		// Forwards the pause to the Baidu SDK; onResume below does the same for resume.
		BDGameSDK.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		BDGameSDK.onResume(activity);
	}

	/**
	 * 设置切换账号回调接口监听
	 */
	private void setSuspendWindowChangeAccountListener() {
		// Registers against the activity field, so it needs channelLogin to have run first, as it
		// does when called from the login success path.
		BDGameSDK.setSuspendWindowChangeAccountListener(activity,
				new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {
						// Codes -21 and 0 both report 122 with result 101 (need relogin); other
						// codes are ignored.
						case -21:
						case 0:
							JJRouter.dispatchResponse(122, 101, "need relogin");
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 设置session invalid参数监听
	 */
	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {
						// An invalid session reports the same 122/101 relogin event as an account
						// switch.
						case 0:
							LogUtils.logI(TAG, "session invalid");
							JJRouter.dispatchResponse(122, 101, "need relogin");
							break;
						default:
							break;
						}
					}
				});
	}
}
