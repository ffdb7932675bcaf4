/*
 * Connects the channel abstraction to the MiCommplatform SDK and reports results through
 * JJRouter.dispatchResponse as a numeric id plus code. Init reads appId and appKey from the
 * channel config and starts the SDK. Login runs the SDK login, then sends the returned uid and
 * session to jjCoreMgr as a partner-login JSON and waits for a router callback. Pay first places
 * an order through jjCoreMgr, parses PayInfo from the callback result, and then launches the SDK
 * payment. uploadUserInfo stores role fields that later payments reuse, and it submits them with
 * the activity saved by channelLogin, so login should come first.
 */
package cn.jj.channel.separate.merged;

import sdk.channel.tk.AbstractTKChannel;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannelXiaoMi extends AbstractTKChannel {
	public static final String TAG = "TKMergedChannelXiaoMi";
	
	/**
	 * Set on each channelLogin. uploadUserInfo passes it to submitRoleData, so it is null until a
	 * login has started.
	 */
	public Activity loginActivity;

	/**
	 * Filled from application meta-data in onCreate. Zero remains when a key is absent, and both
	 * values go into the partner-login JSON.
	 */
	public int partnerId = 0;
	public int productId = 0;
	/**
	 * Role and server fields are filled by uploadUserInfo. doPay copies roleLevel, roleName,
	 * roleId and serverName into the payment extra bundle, so a payment made before any upload
	 * sends empty strings.
	 */
	public String roleName = "";
	public String roleId = "";
	public String roleLevel = "";
	public String serverName = "";
	public String serverId = "";
	/**
	 * Starts at -1. A successful partner login overwrites it with that result's CMFlag field,
	 * using -1 as the default.
	 */
	public int realInfoStatus = -1;

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		
		Bundle metaBundle = PackageUtils.getApplicationMetaData(activity);
		// The second argument is the fallback. Bundle.getInt returns the current field value, 0,
		// when the key is missing or is not an int.
		partnerId = metaBundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaBundle.getInt("cn.jj.channel.sdk.product.id", productId);		
	}

	@Override
	public void initInApplication(Application application, String channelConfig) {
		super.initInApplication(application, channelConfig);
		
		// Both values must be non-empty. A parse error or an empty value dispatches id 120 with
		// code 5 and skips SDK init, so no success response follows.
		String appId = "";
		String appKey = "";
		try {
			JSONObject jChanelConfig = new JSONObject(channelConfig);
			appId = jChanelConfig.optString("appId", "");
			appKey = jChanelConfig.optString("appKey", "");
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouter.dispatchResponse(120, 5, 
					"");
			return;
		}

		if (StringUtils.isEmptyString(appId)
				|| StringUtils.isEmptyString(appKey)) {
			JJRouter.dispatchResponse(120, 5, 
					"");
			return;
		}
		
		MiCommplatform.setCheckSDKElements(false);		
		MiAppInfo miAppInfo = new MiAppInfo();
		miAppInfo.setAppId(appId);
		miAppInfo.setAppKey(appKey);
		// Success is reported asynchronously: the listener dispatches id 120 with code 0 only once
		// the SDK finishes init.
		MiCommplatform.Init(application, miAppInfo, new OnInitProcessListener() {

			@Override
			public void finishInitProcess(List<String> loginMethods, int gameConfig) {
				LogUtils.logI(TAG, "init finish");
				JJRouter.dispatchResponse(120, 0, "");
			}

			@Override
			public void onMiSplashEnd() {
			}
		});
		
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		
		// Splash init does no SDK work here and reports id 121 with code 0 at once.
		JJRouter.dispatchResponse(121, 0, "");
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		// Every support type, SUPPORT_LOGOUT included, ends in false.
		switch (supportType) {
		case SUPPORT_LOGOUT:
			return false;
		default:
			break;
		}
		return false;
	}

	@Override
	public void channelLogin(final Activity activity, int loginType) {
		loginActivity = activity;
		
		// Ends any existing core session with logout(0) before the new channel login begins.
		jjCoreMgr.logout(0);

		// The SDK calls run on the UI thread. requestPermission and onUserAgreed are issued before
		// miLogin on every attempt.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				MiCommplatform.getInstance().requestPermission(activity);
				MiCommplatform.getInstance().onUserAgreed(activity);
				
				MiCommplatform.getInstance().miLogin(activity,
						new OnLoginProcessListener() {

							@Override
							public void finishLoginProcess(final int code, final MiAccountInfo accInfo) {
								int errCode = 0;
								LogUtils.logI(TAG, "milogin result code:"+code);
								if (accInfo == null) {
									LogUtils.logE(TAG, "milogin result accInfo is null!");
								} else {
									LogUtils.logI(TAG, "milogin result accInfo uid:" + accInfo.getUid());
								}
								// map Xiaomi login result codes to router response codes
								switch (code) {
								case -18006:
									errCode = 103;
									break;
								case -12:
									errCode = 102;
									break;
								case 0:
									// Only code 0 reaches here. The SDK uid becomes the partner
									// user id and the session id becomes the token passed on to
									// loginInJJ.
									String loginUin = accInfo.getUid();
									String token = accInfo.getSessionId();
									loginInJJ(activity, loginUin, token);
									errCode = 0;
									break;
								default:
									errCode = 1;
									break;
								}
								
								// Success is not reported here, because loginInJJ dispatches the
								// id 122 response later from the core callback. For example, SDK
								// code -12 gives 102 and is dispatched at once.
								if (0 != errCode) {
									JJRouter.dispatchResponse(122, errCode, "");
								}
							}
						});
			}
		});
	}
	
	/**
	 * Builds the partner-login JSON and hands it to jjCoreMgr. A nonzero return is converted by
	 * ChannelErrorCodes and dispatched immediately. Zero registers a callback for message 10104,
	 * which produces the final id 122 response.
	 */
	public void loginInJJ(Context context, String loginUin, String sessionId) {
		String loginParams = getParamForPartnerLogin(loginUin, sessionId);
		LogUtils.logI(TAG, "loginParams for uid:" + loginUin);
		
		int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (ret == 0) {
			JJRouter.addCallback(10104, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:"+errCode+" result:" + result);
					// Core codes 1 and 1306 are both reported as 105. On 0, CMFlag is stored in
					// realInfoStatus. Other codes pass through unchanged, and the raw result
					// string is sent in every case.
					switch (errCode) {
					case 1:
					case 1306:
						errCode = 105;
						break;
					case 0:
						realInfoStatus = JSONUtils.getInt(result, "CMFlag", -1);
						break;
					default:
						break;
					}
					
					JJRouter.dispatchResponse(122, errCode, result);
				}
			}, true);
		} else {
			JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(ret), "");
		}
	}
	
	/**
	 * Only PartnerUserID and OpenID (both the SDK uid), PartnerID, ProductID and SessionID carry
	 * login data. Every other field is a fixed empty string, zero or true.
	 */
	private String getParamForPartnerLogin(String accountId,
			String sessionToken) {		
		JSONObject authJson = new JSONObject();
		try {
			authJson.put("PartnerUserID", accountId);
			authJson.put("PartnerID", partnerId);
			authJson.put("ProductID", productId);
			authJson.put("SessionID", sessionToken);
			authJson.put("Timestamp", "");
			authJson.put("MD5", "");
			authJson.put("OpenID", accountId);
			authJson.put("Nickname", "");
			authJson.put("LoginName", "");
			authJson.put("Password", "");
			authJson.put("SMSCheckCode", "");
			authJson.put("SMSLongCode", "");
			authJson.put("SMSAccID", 0);
			authJson.put("dwParam1", 0);
			authJson.put("dwParam2", 0);
			authJson.put("strParam1", "");
			authJson.put("strParam2", "");
			authJson.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return authJson.toString();
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		
		// After the base logout, always reports id 128 with code 231.
		JJRouter.dispatchResponse(128, 231, "");
	}

	@Override
	public void doPay(final Activity activity, String appOrderParams,
			int payChannelType) {
		// A validation failure stops before any order is placed and dispatches id 125, code 5,
		// with "param error".
		if (!PayParamUtils.validateAppOrderParams(appOrderParams, new Ref<String>())) {
			JJRouter.dispatchResponse(125, 5, 
					"param error");
			return;
		}
		
		// Partner pay type 2 is appended before the params go to excPayOrderForVirtualGoods with
		// type 6.
		String placeOrderParam = appendPartnerPayType(appOrderParams, 
				2);
		
		LogUtils.logI(TAG, "placeOrderParam" + placeOrderParam);
		
		int ret = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
		
		if (ret == 0) {
			// Message 10152 carries the place-order result. On 0, its PayInfo string is split on &
			// and = into a map and handed to the private doPay overload. For example,
			// "cpOrderId=A1&amount=6&cpUserInfo=u" yields three entries.
			JJRouter.addCallback(10152, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errCode, String result) {

					if (errCode == 0) {
						String payInfo = JSONUtils.getString(result, 
								"PayInfo", "");
						
						Map<String, String> params = SimpleCmdUtils.
								parseParams(payInfo, "&", "=");

						doPay(activity, params);
					} else {
						// map place-order backend codes to pay response codes
						switch (errCode) {
						case 2153:
							errCode = 211;
							break;
						case 2154:
							errCode = 212;
							break;
						case 2155:
							errCode = 213;
							break;
						case 2156:
							errCode = 214;
							break;
						default:
							errCode = 205;
							break;
						}
						JJRouter.dispatchResponse(125, errCode, result);
					}					
				}
			}, true);

		} else {
			JJRouter.dispatchResponse(125, 
					ChannelErrorCodes.convert(ret), 
					"");
		}
	}
	
	/**
	 * Reads cpOrderId, amount and cpUserInfo from the parsed map. The amount text is parsed as a
	 * whole integer, so "6" becomes 6 for setAmount.
	 */
	private void doPay(final Activity activity, Map<String, String> payParams) {
		final String cpOrderId = payParams.get("cpOrderId");
		final String amount = payParams.get("amount");
		final String cpUserInfo = payParams.get("cpUserInfo");
		final int dAmount = Integer.valueOf(amount);
		
		LogUtils.logI(TAG, "doPay cpOrderId:" +cpOrderId + ", dAmount:" + dAmount+ ",cpUserInfo:" + cpUserInfo);
		
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(cpOrderId);
		miBuyInfo.setCpUserInfo(cpUserInfo);
		miBuyInfo.setAmount(dAmount);

		// balance, vip and partyName are sent empty. The remaining entries come from the last
		// uploadUserInfo.
		final Bundle mBundle = new Bundle();
		mBundle.putString("balance", "");
		mBundle.putString("vip", "");
		mBundle.putString("lv", roleLevel);
		mBundle.putString("partyName", "");
		mBundle.putString("roleName", roleName);
		mBundle.putString("roleId", roleId);
		mBundle.putString("serverName", serverName);
		miBuyInfo.setExtraInfo(mBundle);
		
		MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
			
			@Override
			public void finishPayProcess(int code) {
				LogUtils.logI(TAG, "doPay miUniPay finishPayProcess code:" + code);
				// All results go under id 125: 0 stays 0, -12 and -18004 both become 202, -102
				// becomes 201, -18006 becomes 203, and anything else becomes 1.
				switch (code) {
				case 0:
					JJRouter.dispatchResponse(125, 0, "");
					break;
				case -12:
				case -18004:
					JJRouter.dispatchResponse(125, 202, "");
					break;
				case -102:
					JJRouter.dispatchResponse(125, 
							201, "");
					break;
				case -18006:
					JJRouter.dispatchResponse(125, 
							203, "");
					break;
				default:
					JJRouter.dispatchResponse(125, 
							1, "");
					break;
				}
			}
		}); 	
	}
	
	@Override
	public void exit(Activity activity) {
		MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {			
			@Override
			public void onExit(int code) {
				// Only SDK exit code 10001 counts as success (id 129, code 0). Every other code
				// reports 1.
				if (code == 10001) {
					JJRouter.dispatchResponse(129, 0, "");
				} else {
					JJRouter.dispatchResponse(129, 1, "");
				}
			}
		});
		
	}

	@Override
	public void uploadUserInfo(String userInfo) {
		super.uploadUserInfo(userInfo);
		
		// All five fields are assigned before the completeness check, so an incomplete upload
		// still replaces the role values doPay uses. The keys areaId and areaName feed serverId
		// and serverName.
		try {
			JSONObject userInfoJson = new JSONObject(userInfo);
			roleId = userInfoJson.optString("roleId", "");
			roleLevel = userInfoJson.optString("roleLevel", "");
			roleName = userInfoJson.optString("roleName", "");
			serverId = userInfoJson.optString("areaId", "");
			serverName = userInfoJson.optString("areaName", "");
			
			// optString turns missing keys into empty strings. Any empty field dispatches id 126
			// with code 5 and skips submitRoleData.
			if (StringUtils.isEmptyString(roleId)
					|| StringUtils.isEmptyString(roleLevel)
					|| StringUtils.isEmptyString(roleName)
					|| StringUtils.isEmptyString(serverId)
					|| StringUtils.isEmptyString(serverName)) {
				LogUtils.logI(TAG, "uploadUserInfo userInfo is incomplete!");
				JJRouter.dispatchResponse(126, 
						5, "");
				return;
			}
			
			RoleData roleData = new RoleData();
			roleData.setLevel(roleLevel);
			roleData.setRoleId(roleId);
			roleData.setRoleName(roleName);
			roleData.setServerId(serverId);
			roleData.setServerName(serverName);
			
			MiCommplatform.getInstance().submitRoleData(loginActivity, roleData);
			JJRouter.dispatchResponse(126, 0, 
					"上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();

			JJRouter.dispatchResponse(126, 
					1, "上传角色信息失败");
		}

	
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		
		// Dispatches id 132 with code 311 unconditionally after the base call.
		JJRouter.dispatchResponse(132, 
				311, "channel donot support auth real name!");	
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// Returns the fixed JSON {"isIgnore":true} under id 130 with code 0, without consulting
		// realInfoStatus.
		JSONObject jRealNameInfo = new JSONObject();
		try {
			jRealNameInfo.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouter.dispatchResponse(130, 0, 
				jRealNameInfo.toString());
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always answers id 133 with code 321 and makes no SDK call.
		JJRouter.dispatchResponse(133, 321, 
				"channel donot support get online time!");
	}
}
