/*
 * Connects a third-party channel SDK to the JJ router. The lifecycle hooks configure and start the
 * SDK, channelLogin opens the channel login screen, and the result comes back through the event
 * handler mLoginCallbak, which onCreate registers and onDestroy removes. A successful channel
 * login is then exchanged for a JJ login through loginWithPartnerUser, and the outcome is reported
 * as response 122. Payment first places an order with the JJ core and waits for the order reply,
 * then opens the channel pay screen; the final pay status arrives later as a 1033 event and is
 * reported as response 125. The activity field is shared across these calls so the event handler
 * can reach the current screen.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.AbstractTKChannel;
import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;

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

import com.huluxia.sdk.HLXManager;
import com.huluxia.sdk.SdkConfig;
import com.huluxia.sdk.SdkEvent;
import com.huluxia.sdk.framework.base.notification.CallbackHandler;
import com.huluxia.sdk.framework.base.notification.EventNotifyCenter;
import com.huluxia.sdk.framework.base.utils.UtilsFunction;
import com.huluxia.sdk.framework.base.utils.UtilsNetwork;
import com.huluxia.sdk.login.AccountMgr;
import com.huluxia.sdk.login.HttpMgr;
import com.huluxia.sdk.login.LoginCode;
import com.huluxia.sdk.login.ui.floatview.HlxFloatManager;
import com.huluxia.sdk.pay.OrderInfo;
import com.huluxia.sdk.pay.PayCode;
import com.huluxia.sdk.pay.PayMgr;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HuLuXia 渠道
 */
public class TKOnlineChannelHuLuXia extends AbstractTKChannel {

	public static final String TAG = "TKOnlineChannelHuLuXia";
	
	/**
	 * Filled from the jsonCfg passed to initInApplication; gameId must parse as an int because it
	 * becomes the SDK apk id.
	 */
	public String gameId = "";
	public String mainActivityName = "";
	public String payNotifyUrl = "";
	/**
	 * productId and partnerId are read from the application meta-data in onCreate and are sent in
	 * every partner-login request; they stay 0 when the meta-data keys are absent.
	 */
	public int productId;
	public int partnerId;
	
	/**
	 * Created on the first successful channel login and destroyed on the logout event; null means
	 * no floating window exists.
	 */
	public HlxFloatManager mHlxFloatManager;
	/**
	 * Last activity seen by onCreate or channelLogin; the event handler uses it to build the
	 * floating window, check the network and reopen the login screen.
	 */
	public Activity activity;
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		this.activity = activity;
		
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
		
		// Must be registered before any login or pay so that their 1025, 1027 and 1033 events
		// reach the handler; onDestroy removes it again.
		EventNotifyCenter.add(SdkEvent.class, mLoginCallbak);
	}
	
	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		EventNotifyCenter.remove(mLoginCallbak);
	}

	@Override
	public void onTerminate() {
		HLXManager.getInstance().onTerminate();
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		// Only logout is reported as supported; every other type returns false.
		boolean result = false;
		switch (supportType) {
		case SUPPORT_LOGOUT:
			result = true;
			break;
		}
		return result;
	}

	/**
	 * Config problems never throw. An empty gameId or a config that does not parse falls back to
	 * gameId "1000", and both report status 1 on response 120.
	 */
	@Override
	public void initInApplication(Application application, String jsonCfg) {
		super.initInApplication(application, jsonCfg);
		boolean needCallback = true;
		try {
			JSONObject jsonObj = new JSONObject(jsonCfg);
			gameId = jsonObj.optString("gameId", "");
			mainActivityName = jsonObj.optString("mainActivityName", "");
			payNotifyUrl = jsonObj.optString("payNotifyUrl", "");
			if (StringUtils.isEmptyString(gameId)) {
				gameId = "1000";
				needCallback = false;
			} else {
				// The parsed value is discarded; the call only validates, so a non-numeric id
				// throws here and takes the fallback in the catch.
				Integer.parseInt(gameId);
			}
		} catch (Exception e) {
			gameId = "1000";
			needCallback = false;
		}
		
		int orientation = ChannelConfig.getOrientation(application);

		// The SDK is configured before init runs. Example: orientation 0 gives landscape and any
		// other value gives portrait, and an empty mainActivityName becomes "UnityPlayerActivity".
		SdkConfig.getInstance()
		.setApkId(Integer.parseInt(gameId))
		.setActivityName(StringUtils.isEmptyString(mainActivityName) ? "UnityPlayerActivity" : mainActivityName)
		.setNotifyUrl(payNotifyUrl)
		.setOriention(orientation == 0 ? SdkConfig.Oriention.ORIENTATION_LANDSCAPE
				: SdkConfig.Oriention.ORIENTATION_PORTRAIT);
		
		HLXManager.getInstance().init(application);
		if (needCallback) {
			JJRouter.dispatchResponse(120, 0, "");
		} else {
			JJRouter.dispatchResponse(120, 1, "");
		}
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// The splash step needs no channel work and reports success at once.
		JJRouter.dispatchResponse(121, 0, "");
	}

	@Override
	public void channelLogin(Activity activity, int loginType) {
		this.activity = activity;
		// Any JJ session is dropped before the channel login screen opens; the result arrives
		// later in onLogin, not as a return value.
		jjCoreMgr.logout(0);
		AccountMgr.getInstance().goToLoginActivity(activity, false);
	}

	@Override
	public void exit(Activity activity) {
		// Status 2 is reported immediately, without any channel exit dialog.
		JJRouter.dispatchResponse(129, 2, "");
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		
		jjCoreMgr.logout(0);
		// Both the JJ core and the channel account are signed out before status 0 is sent.
		AccountMgr.getInstance().logout();
		JJRouter.dispatchResponse(128, 0, "");
	}

	@Override
	public void doPay(final Activity activity, String appOrderParams,
			int payStatType) {
		// Checks run in order: channel login (201), parameter validation (5), then order
		// placement; each failure ends the call with exactly one response 125.
		if (!AccountMgr.getInstance().isLogin()) {
			JJRouter.dispatchResponse(125, 201, "please login first!");
			return;
		}
		Ref<String> paramErrDesc = new Ref<String>();
		if (!PayParamUtils.validateAppOrderParams(appOrderParams, paramErrDesc)) {
			JJRouter.dispatchResponse(125, 5, "param error");
			return;
		}
		// Pay type 2 is appended and the order is placed with type 6; a non-zero return is
		// converted to a channel error code instead of waiting for a callback.
		String placeOrderParam = appendPartnerPayType(appOrderParams, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		int ret = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
		if (ret == 0) {
			// The 10152 order reply carries PayInfo; errors 2153 to 2156 map to 211 to 214, and
			// any other error maps to 205.
			JJRouter.addCallback(10152,
					new IGeneralCallback() {
						@Override
						public void onMsgResp(int errCode, String result) {
							if (errCode == 0) {
								String sresult = JSONUtils.getString(result,
										"PayInfo", "");
								// 将字符串解析成键值对形式，存放于map中
								Map<String, String> map = SimpleCmdUtils
										.parseParams(sresult, "&", "=");

								// Example: a PayInfo of "subject=Gold&amount=600&orderNo=A1"
								// yields a map with those three keys, which the private overload
								// below turns into an OrderInfo.
								doPay(activity, map);
							} else {
								switch (errCode) {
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
			JJRouter.dispatchResponse(125,
					ChannelErrorCodes.convert(ret), "");
		}
	}

	/**
	 * Keys missing from the map leave their OrderInfo fields null, except amount, which becomes
	 * "0" when empty. The pay result is not returned here; it arrives as the 1033 event in onPay.
	 */
	private void doPay(Activity activity, Map<String, String> map) {
		String subject = map.get("subject");
		String body = map.get("body");
		String price = map.get("amount");
		String apkid = map.get("apkid");
		String orderNo = map.get("orderNo");
		String notifyurl = map.get("NotifyUrl");
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.subject = subject;
		orderInfo.body = body;
		orderInfo.amount = UtilsFunction.empty(price) ? "0" : price;
		orderInfo.notifyUrl = notifyurl;
		orderInfo.orderNo = orderNo;
		orderInfo.apkid = apkid;
		orderInfo.extraParam = "";
		PayMgr.getInstance().goToPayActivity(activity, orderInfo);
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// Real-name auth is not offered, and status 311 tells the caller so.
		JJRouter.dispatchResponse(132, 311,
				"channel donot support auth real name!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		super.getRealNameInfo(activity);
		// The reply is always {"isIgnore":true} with status 0.
		JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
		JJRouter.dispatchResponse(130, 0, jsonObject.toString());
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouter.dispatchResponse(133, 321,
				"channel donot support get online time!");
	}

	@Override
	public void uploadUserInfo(String roleInfoJson) {
		super.uploadUserInfo(roleInfoJson);
		try {
			JSONObject jsonObject = new JSONObject(roleInfoJson);

            // A missing roleLevel reads as 0 and is sent as "0"; other missing fields are sent as
            // empty strings.
            HttpMgr.getInstance().submitRoleData(
                    jsonObject.optString("roleId"),
                    jsonObject.optString("roleName"),
                    String.valueOf(jsonObject.optInt("roleLevel")),
                    jsonObject.optString("areaId"),
                    jsonObject.optString("areaName"));
            // Success is reported as soon as submitRoleData returns; only an exception, such as
            // roleInfoJson that is not valid JSON, produces status 1.
            JJRouter.dispatchResponse(126, 0,
                    "上传角色信息成功");
		} catch (Exception e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(126, 1,
                    "上传角色信息失败");
		}
	}
	
	private void checkJJLogin(String apkId, String sessionId, String userId ,String openId) {
		// Traced from onLogin's call: SessionID receives the token key, PartnerUserID and OpenID
		// receive the uid, strParam1 receives the device_code, and strParam2 receives the apk id.
		String loginParams = getParamForPartnerLogin(apkId , sessionId, userId,openId);

		int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (ret == 0) {
			// The partner-login reply arrives under 10104; statuses 1 and 1306 are both reported
			// as 105, and any other status passes through unchanged.
			JJRouter.addCallback(10104,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int errCode, String result) {
                            LogUtils.logI(TAG, "errCode:" + errCode +" result:" + result);
						
							if (errCode == 1 || errCode == 1306) {
								errCode = 105;
							}
							JJRouter.dispatchResponse(122,
									errCode, result);
						}
					}, true);

		} else {
			JJRouter.dispatchResponse(122,
					ChannelErrorCodes.convert(ret), "");
		}
	}
	
	private String getParamForPartnerLogin(String userId, String sessionId, String userName ,String openId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PartnerUserID", openId);
			jsonObject.put("PartnerID", partnerId);
			jsonObject.put("ProductID", productId);
			jsonObject.put("SessionID", sessionId);
			// Blank and zero fields are still written, so the request always carries the full set
			// of keys.
			jsonObject.put("Timestamp", "");
			jsonObject.put("MD5", "");
			jsonObject.put("OpenID", openId);
			jsonObject.put("Nickname", "");
			jsonObject.put("LoginName", "");
			jsonObject.put("Password", "");
			jsonObject.put("SMSCheckCode", "");
			jsonObject.put("SMSLongCode", "");
			jsonObject.put("SMSAccID", 0);
			jsonObject.put("dwParam1", 0);
			jsonObject.put("dwParam2", 0);
			jsonObject.put("strParam1", userName);
			jsonObject.put("strParam2", userId);
			jsonObject.put("IsSPA", true);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public CallbackHandler mLoginCallbak = new CallbackHandler() {
		@EventNotifyCenter.MessageHandler(message = 1025)
		public void onLogin(LoginCode code, boolean hasCache) {
			LogUtils.logI(TAG, "channel login result " + code.getCode().Value());
			// On success the floating window is created only once; later successes just request
			// the notice list and message count again.
			if (code.isSucc()) {
				if (mHlxFloatManager == null) {
					mHlxFloatManager = new HlxFloatManager(activity);
					mHlxFloatManager.create();
				} else {
					HttpMgr.getInstance().getNoticeList(0, 20);
					HttpMgr.getInstance().getMsgCount();
				}
				
				// The token supplies the values for the JJ partner login; getLoginUserInfo is
				// called between reading the token and sending the login.
				AccountMgr.HlxToken hlxToken = AccountMgr.getInstance().getToken();
                AccountMgr.getInstance().getLoginUserInfo();
                
                checkJJLogin(SdkConfig.getInstance().getApkId(), hlxToken.key,
                		hlxToken.device_code, String.valueOf(hlxToken.uid));
			} else if (code.isCancle()) {
				JJRouter.dispatchResponse(122, 102, "channle login cancle");
			} else {
				// A failure with hasCache set reports status 1 and stops. Without it, a missing
				// network gives status 3; otherwise the login screen is opened again through
				// channelLogin.
				if (hasCache) {
					JJRouter.dispatchResponse(122, 1,
							"channle login failed, code:"
									+ code.getCode().Value());
					return;
				}

				if (!UtilsNetwork.isNetworkConnected(activity)) {
					JJRouter.dispatchResponse(122, 3, "网络不可用");
					return;
				}

				channelLogin(activity, 0);
			}
		}

		@EventNotifyCenter.MessageHandler(message = 1027)
		public void onLogOut() {
			// The null check keeps a second logout event from destroying the window twice.
			if (mHlxFloatManager != null) {
				mHlxFloatManager.destory();
				mHlxFloatManager = null;
			}
		}
		
		@EventNotifyCenter.MessageHandler(message = 1033)
		public void onPay(PayCode code, String result) {
            LogUtils.logE("渠道返回", "resultCode:" + code.getCode().Value());
			// Maps the channel pay result to response 125: success gives 0, cancel gives 202, and
			// anything else gives 1 with the channel code in the message.
			if (code.isSucc()) {
				JJRouter.dispatchResponse(125, 0, "支付成功");
			} else if (code.isCancle()) {
				JJRouter.dispatchResponse(125, 202, "用户取消");
			} else {
				JJRouter.dispatchResponse(125, 1, "支付失败," + "code:" + code.getCode().Value());
			}
		}
	};

}
