/*
 * Connects a channel login and payment SDK (ZYGameManager) to the platform's channel interface and
 * reports outcomes through JJRouter.dispatchResponse. For login, channelLogin opens the SDK login.
 * On success, zhuoYiInit reads the user's authentication and birthday into realInfoStatus.
 * checkJJLogin then sends a partner-login JSON to jjCoreMgr and waits for callback 10104. For
 * payment, doPay places an order with jjCoreMgr and waits for callback 10152, then parses the
 * returned PayInfo string and hands it to the SDK pay call. partnerId and productId come from
 * onCreate, so it must run before login, and getRealNameInfo answers from the status left by the
 * latest login.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;
import sdk.channel.tk.AbstractTKChannel;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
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

import com.zhuoyou.pay.sdk.ZYGameManager;
import com.zhuoyou.pay.sdk.account.UserInfo;
import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYLoginListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelZhuoYi extends AbstractTKChannel {

	public static final String TAG = "TKOnlineChannelZhuoYi";

	/**
	 * Read from manifest meta-data in onCreate and sent as PartnerID and ProductID; they stay 0 if
	 * the keys are absent.
	 */
	public int partnerId;
	public int productId;

	// 1: 未实名；2: 已实名未成年；3: 已实名成年
	public int realInfoStatus = -1;

	@Override
	public void channelLogin(final Activity activity,final int flag) {
		// The whole login sequence is posted to the activity's UI thread, so callers may invoke
		// channelLogin from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The core session is logged out before every channel login attempt, so a failed
				// SDK login leaves no earlier core login active.
				jjCoreMgr.logout(0);
				// The last argument is 1 for a landscape activity and 0 otherwise.
				ZYGameManager.login(activity,new ZYLoginListener() {

					@Override
					public void logout() {
						// Called by the SDK when the user switches account; the 122/101 response
						// asks the caller to start login again.
						LogUtils.logI(TAG, "swich user,need relogin");
						JJRouter.dispatchResponse(122, 101, "need relogin");
					}

					@Override
					public void login() {
						// SDK login success only starts the init step, which is where the user
						// info for the partner login arrives.
						zhuoYiInit(activity);
					}
				}, ChannelConfig.isLandscape(activity) ? 1 : 0);
			}
		});
	}

	@Override
	public void initInApplication(Application application, String channelId) {
		super.initInApplication(application, channelId);

		// Stored in the static ChannelConfig so other channel code can read the id.
		ChannelConfig.channelId = channelId;

		// 第一个参数为Application的Context
		ZYGameManager.initSDK(application);
		// Reported at once after initSDK returns; no SDK callback is awaited.
		JJRouter.dispatchResponse(120, 0, "");
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle configInfo = PackageUtils.getApplicationMetaData(activity);
		// getInt falls back to the field's current value, 0 on the first call, when the key is
		// missing.
		partnerId = configInfo.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = configInfo.getInt("cn.jj.channel.sdk.product.id", productId);
	}
	
	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		JJRouter.dispatchResponse(121, 0, "");
	}
	
	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// Only the superclass logout runs; the SDK is not called and 128/231 is reported.
		JJRouter.dispatchResponse(128, 231, "");
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouter.dispatchResponse(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Answers immediately with the unsupported code; the SDK is not asked.
		JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject info = new JSONObject();
		try {
			info.put("isIgnore", false);
			info.put("backOnlineTime", false);
			// Value -1 means no login has set the status yet and falls to the default 130/1; for 2
			// and 3 age is sent as -1 because only adulthood is known.
			switch (realInfoStatus) {
				case 1:
					JJRouter.dispatchResponse(130, 301, "need auth realname first!");
					break;
				case 2:
					info.put("isAdult", false);
					info.put("age", -1);
					JJRouter.dispatchResponse(130, 0, info.toString());
					break;
				case 3:
					info.put("isAdult", true);
					info.put("age", -1);
					JJRouter.dispatchResponse(130, 0, info.toString());
					break;
				default:
					JJRouter.dispatchResponse(130, 1, "");
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A JSON put failure is reported the same way as an unknown status.
			JJRouter.dispatchResponse(130, 1, "");
		}
	}

	@Override
	public void exit(final Activity activity) {
		// Exit is answered with 129/2 without any SDK call or dialog.
		JJRouter.dispatchResponse(129, 2, "");
	}

	@Override
	public void uploadUserInfo(String roleInfo) {
		super.uploadUserInfo(roleInfo);
		// Role info only reaches the superclass, but code 0 is still reported along with the text.
		JJRouter.dispatchResponse(126, 0, "channel donot support upload role info");
	}

	@Override
	public void doPay(final Activity activity,String param,int flag) {
		// The validation message written to the Ref is discarded; any failure becomes 125/5.
		if(!PayParamUtils.validateAppOrderParams(param, new Ref<String>())) {
			JJRouter.dispatchResponse(125, 5, "param error");
			return;
		}
		final String placeOrderParam = appendPartnerPayType(param,2);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		// A return of 0 means the order request was sent and its result comes through callback
		// 10152; other values are mapped by ChannelErrorCodes.convert below.
		int tmpParamID = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam,6);
		if (tmpParamID == 0) {
			JJRouter.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String result) {
					if (errCode == 0) {
						// PayInfo is a query-style string, e.g.
						// "orderId=A1&amount=600&propsName=Gold&listener=x" parses to four map
						// entries used by the private doPay.
						String payInfo = JSONUtils.getString(result,"PayInfo","");
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						Map<String,String> payMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity, payMap);
					} else {
						// Order errors 2153 to 2156 map one-to-one to 211 to 214; any other
						// non-zero code becomes 205, and the raw result is passed along each time.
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
			JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(tmpParamID), "");
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		ZYGameManager.onDestroy(activity);
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		ZYGameManager.onConfigurationChanged(activity);
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
		boolean ret = false;
		// No case sets ret, so every type, SUPPORT_LOGOUT included, is reported as unsupported.
		switch (typeEnum) {
			case SUPPORT_LOGOUT:
                break;
			default:
				break;
		}
		return ret;
	}

	/**
	 * Expects orderId, propsName, amount and listener from PayInfo; amount must be an integer
	 * string, or parseInt throws.
	 */
	private void doPay(Activity activity,final Map<String, String> payMap) {
		String oID  =  payMap.get("orderId");
		String propName = payMap.get("propsName");
		int priceID = Integer.parseInt(payMap.get("amount"));
		String extra = payMap.get("listener");

		PayParams params = new PayParams();
		// 支付的金额
		params.setAmount(priceID);
		// 道具名称
		params.setPropsName(propName);
		// 订单号
		params.setOrderId(oID);
		// The listener value from PayInfo travels to the SDK as its extra parameter.
		params.setExtraParam(extra);
		ZYGameManager.pay(params, activity, new ZYRechargeListener() {
			@Override
			public void success(PayParams params, String msg) {
				// The SDK result becomes 125/0 on success and 125/1 on failure, with the SDK
				// message as text.
				JJRouter.dispatchResponse(125, 0, msg);
			}

			@Override
			public void fail(PayParams params, String msg) {
				LogUtils.logE("渠道支付返回", "erroMsg:" + msg);
				JJRouter.dispatchResponse(125, 1, msg);
			}
		});
	}


	private void zhuoYiInit(Activity activity) {

		ZYGameManager.init(activity,new ZYInitListener() {
			@Override
			public void iniSuccess(UserInfo userInfo) {
				String openId;
				String accessToken;
				// The do/while(false) has no break, so the block runs exactly once.
				do {
					// The status set here is the one getRealNameInfo reads later.
					if (userInfo.isAuthenticated()) {
						String birthday = userInfo.getBirthday();
						boolean isAdult = convertIsAdult(birthday);
						realInfoStatus = isAdult ? 3 : 2;
					} else {
						realInfoStatus = 1;
					}
					// The open id is used both as PartnerUserID and OpenID, and the access token
					// as SessionID.
					openId = String.valueOf(userInfo.getOpenId());
					accessToken = userInfo.getAccessToken();

				} while (false);
				checkJJLogin(openId, accessToken);
			}

			@Override
			public void iniFail(String msg) {
				LogUtils.logI(TAG, "channel login faied. msg:" + msg);
				// Init failure ends the login with 122/1 and the SDK message.
				JJRouter.dispatchResponse(122, 1, msg);
			}
		});
	}

	private void checkJJLogin(String uid, String sessionID) {
		final String loginParams = getParamForPartnerLogin(uid,sessionID);
		LogUtils.logI(TAG, "loginParams:" + loginParams);
		// A return of 0 means the request was sent and the reply comes through callback 10104;
		// otherwise the code is converted and reported at once.
		final int tmpParamID = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (tmpParamID == 0) {
			JJRouter.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
					// Core codes 1 and 1306 are both reported as 105; every other code passes
					// through unchanged.
					JJRouter.dispatchResponse(122, errCode == 1 || errCode == 1306 ? 105 : errCode, result);
				}
			}, true);
		} else {
			JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(tmpParamID), "");
		}
	}

	/**
	 * Only the user id, ids and session id carry data; the other fields are sent as empty strings,
	 * 0, or IsSPA true.
	 */
	private String getParamForPartnerLogin(String uid, String sid) {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("PartnerUserID", uid);
			jsonParam.put("PartnerID", partnerId);
			jsonParam.put("ProductID", productId);
			jsonParam.put("SessionID", sid);
			jsonParam.put("Timestamp", "");
			jsonParam.put("MD5", "");
			jsonParam.put("OpenID", uid);
			jsonParam.put("Nickname", "");
			jsonParam.put("LoginName", "");
			jsonParam.put("Password", "");
			jsonParam.put("SMSCheckCode", "");
			jsonParam.put("SMSLongCode", "");
			jsonParam.put("SMSAccID", 0);
			jsonParam.put("dwParam1", 0);
			jsonParam.put("dwParam2", 0);
			jsonParam.put("strParam1", "");
			jsonParam.put("strParam2", "");
			jsonParam.put("IsSPA", true);
		} catch (JSONException e1) {
			// A JSON error is only printed, and the string holds whatever fields were put before
			// it.
			e1.printStackTrace();
		}
		return jsonParam.toString();
	}

	private boolean convertIsAdult(String birthday) {
		// A missing birthday is treated as adult.
		if (StringUtils.isEmptyString(birthday)) {
			return true;
		}
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
			String currentDate = sDateFormat.format(new Date(System.currentTimeMillis()));
			int birthDate = Integer.parseInt(birthday);
			// 当前日期往前推18年
			int adultDate = Integer.parseInt(currentDate) - 180000;
			LogUtils.logI(TAG, "birthDate:" + birthDate + " adultDate:" + adultDate);
			// A difference of 0 means the 18th birthday is today, which counts as adult; any later
			// birthday gives a positive difference and returns false.
			return (birthDate - adultDate <= 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A birthday that fails to parse is also treated as adult.
		return true;
	}

}
