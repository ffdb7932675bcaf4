/*
 * Connects the GDsdk login, payment, real-name and floating-view calls to the AbstractTKChannel
 * contract, and reports each outcome through JJRouter.dispatchResponse with numeric message ids.
 * The intended order is: initInApplication reads appId and appKey, onCreate reads the partner and
 * product ids from manifest meta-data, and initInSplashActivity starts GDsdk. After that,
 * channelLogin passes the channel openId and token to jjCoreMgr.loginWithPartnerUser. Two fields
 * carry state between calls: realInfoStatus is written during login and read by getRealNameInfo,
 * and userRoleObj is written by uploadUserInfo and must be set before doPay can reach GDsdk.pay.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;
import sdk.channel.tk.AbstractTKChannel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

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
import cn.jj.sdkcomtools.utils.ToastUtils;

import gamedog.sdk.activity.GDActivityManager;
import gamedog.sdk.bean.GDRole;
import gamedog.sdk.bean.GdRealNameVerificationInfo;
import gamedog.sdk.bean.InfoBean;
import gamedog.sdk.listen.OnChangeUserListener;
import gamedog.sdk.listen.OnExiteListener;
import gamedog.sdk.listen.OnLoggingListener;
import gamedog.sdk.listen.OnLoggingOutListener;
import gamedog.sdk.listen.OnPayListener;
import gamedog.sdk.listen.OnRealNameVerificationListener;
import gamedog.sdk.manager.GDsdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelGameDog extends AbstractTKChannel {
	public final static String TAG = "TKOnlineChannelGameDog";

	/**
	 * Both values come from the config JSON with a null default, so a missing key leaves them
	 * null; channelInit passes them to GDsdk.initSdk.
	 */
	public String appId = "";
	public String appKey = "";

	/**
	 * Holds the role from the last successful uploadUserInfo; while it is null the payment step
	 * refuses to call GDsdk.pay.
	 */
	public JSONObject userRoleObj;

	/**
	 * Both ids are read from application meta-data in onCreate and stay 0 if the keys are absent;
	 * they go into the partner login JSON.
	 */
	public int partnerId;
	public int productId;

	public final static int PERMISSIONS_REQUEST_CODE = 1002;

	/**
	 * -1 means no login result yet, 1 means not verified, 2 means under 18 and 3 means adult;
	 * getRealNameInfo maps each value to a response.
	 */
	public int realInfoStatus = -1;

	@Override
	public void initInApplication(Application application, String configJson) {
		super.initInApplication(application, configJson);

		ChannelConfig.config = configJson;
		appId = JSONUtils.getString(configJson, "appId", null);
		appKey = JSONUtils.getString(configJson, "appKey", null);

		// If either credential is null or empty, message 120 is sent with code 5 instead of 0.
		if (StringUtils.isEmptyString(appId) || StringUtils.isEmptyString(appKey)) {
			JJRouter.dispatchResponse(120,
					5, "");
			return;
		}
		JJRouter.dispatchResponse(120, 0, "");
	}

	private void channelInit(Context context){
		GDsdk.initSdk(context,appId,appKey);
		// Success (121) is reported as soon as initSdk returns, without waiting for any SDK
		// callback.
		JJRouter.dispatchResponse(121, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);

		channelInit(activity);

		//申请权限，适配android 6.0
		requestPermission(activity);
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(activity, requestCode, permissions,
				grantResults);
		if (requestCode == PERMISSIONS_REQUEST_CODE) {
			LogUtils.logI(TAG, "申请权限返回");
		}
	}

	@Override
	public void channelLogin(final Activity activity, int loginType) {
		// Runs on the UI thread; jjCoreMgr.logout(0) drops any earlier JJ session before the
		// channel login starts.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				jjCoreMgr.logout(0);
				GDsdk.login(new OnLoggingListener() {
					@Override
					public void loggingSuccess(InfoBean bean) {
						//登录成功
						//实名制查询，无返回则调用实名认证
						GdRealNameVerificationInfo info = bean.getRealnameInfo();
						// A positive age decides the status at once, for example 17 gives 2 and 18
						// gives 3; an age of 0 or less sets 1 and opens SDK verification, whose
						// result comes later as message 132.
						if (info.getAge() > 0) {
							if (info.getAge() >= 18) {
								realInfoStatus = 3;
							} else {
								realInfoStatus = 2;
							}
						} else {
							realInfoStatus = 1;
							GDsdk.verification(new OnRealNameVerificationListener() {
								@Override
								public void realAge(int age) {
									LogUtils.logI(TAG, "realinfo callback age:" + age);
									// Applies the same thresholds to the verified age, so age 0
									// keeps status 1 and sends 132 with code 1, while age 20 sets
									// 3 and sends code 0.
									if (age <= 0) {
										realInfoStatus = 1;
									} else if (age < 18) {
										realInfoStatus = 2;
									} else {
										realInfoStatus = 3;
									}
                                    JJRouter.dispatchResponse(132,
                                            age > 0 ? 0 : 1,
                                            age > 0 ? "auth realname success!" : "auth realname failed!");
								}
							});
						}

						// The JJ login starts right away, even while verification is still open,
						// so realInfoStatus may still be 1 when the login result arrives.
						String openId = String.valueOf(bean.getOpenId());
						String token = bean.getToken();
						checkJJLogin(openId, token);
					}

					@Override
					public void loggingError(int code, String msg) {
						//FIXME:登录失败提示
						if (code == 2) {
							// SDK code 2 is reported as a cancel (102); every other SDK error is
							// reported as code 1.
							JJRouter.dispatchResponse(122, 102,
									"login cancle");
						} else {
							LogUtils.logI(TAG, "channel login faied.");
							JJRouter.dispatchResponse(122,
									1, "");
						}
					}
				});
			}
		});

	}

	private void requestPermission(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED
					|| activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED
					|| activity.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(new String[]{
								Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								android.Manifest.permission.READ_EXTERNAL_STORAGE},
						PERMISSIONS_REQUEST_CODE);
			}
		}
	}

	/**
	 * @param openId
	 *            渠道返回的用户id
	 * @param sessionId
	 *            渠道返回的sessionId
	 * @return 给jj登录流程组装的参数json串
	 */
	private String getParamForPartnerLogin(String openId, String sessionId) {
		// openId fills both PartnerUserID and OpenID, and SessionID carries the channel token; the
		// other fields are fixed blanks or zeros. If a put throws, the partly filled object is
		// still returned.
		JSONObject object = new JSONObject();
		try {
			object.put("PartnerUserID", openId);
			object.put("PartnerID", partnerId);
			object.put("ProductID", productId);
			object.put("SessionID", sessionId);
			object.put("Timestamp", "");
			object.put("MD5", "");
			object.put("OpenID", openId);
			object.put("Nickname", "");
			object.put("LoginName", "");
			object.put("Password", "");
			object.put("SMSCheckCode", "");
			object.put("SMSLongCode", "");
			object.put("SMSAccID", 0);
			object.put("dwParam1", 0);
			object.put("dwParam2", 0);
			object.put("strParam1", "");
			object.put("strParam2", "");
			object.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	private void checkJJLogin(String openId, String sessionId) {
		String param = getParamForPartnerLogin(openId, sessionId);
		LogUtils.logI(TAG, "loginParams:" + param);
		int ret = jjCoreMgr.loginWithPartnerUser(param);
		// A return of 0 only means the request was accepted, and the result arrives through
		// callback 10104. There, errors 1 and 1306 become 105, and other codes, including 0, pass
		// through unchanged. A nonzero return is converted by ChannelErrorCodes.convert.
		if (ret == 0) {
			JJRouter.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int error, String result) {
					LogUtils.logI(TAG, "errCode:" + error + " result:" + result);
					int retCode = (error == 1 || error == 1306) ? 105 : error;
					JJRouter.dispatchResponse(122,
							retCode, result);
				}
			}, true);

		} else {
			JJRouter.dispatchResponse(122,
					ChannelErrorCodes.convert(ret), "");
		}
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		boolean result = false;
		// Only SUPPORT_LOGOUT yields true; every other type falls through to false.
		switch (type) {
		case SUPPORT_LOGOUT:
			result = true;
			break;
		}
		return result;
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);

		// The JJ session ends at once, but 128 is sent only when GDsdk calls onLoggingOut.
		jjCoreMgr.logout(0);
		GDsdk.LoggingOut(new OnLoggingOutListener() {
			@Override
			public void onLoggingOut() {
				//注销成功
				JJRouter.dispatchResponse(128,
						0, "");

			}
		});
	}

	@Override
	public void exit(Activity activity) {
		// Message 129 is sent only from the SDK exit callback.
		GDsdk.ExiteGame(new OnExiteListener() {
			@Override
			public void onExite() {
				//TODO:提示退出

				JJRouter.dispatchResponse(129, 0, "");
			}
		});
	}

	@Override
	public void onResume(Activity activity) {
		// The floating view is shown here, hidden in onPause and destroyed in onDestroy.
		GDsdk.showFloatingView(activity);

	}

	@Override
	public void onPause(Activity activity) {
		GDsdk.hideFloatingView();
	}

	@Override
	public void onDestroy(Activity activity) {
		GDsdk.destroyFloatingView(activity);
	}

	@Override
	public void uploadUserInfo(String roleInfo) {
		super.uploadUserInfo(roleInfo);

		try {
			userRoleObj = new JSONObject(roleInfo);
			LogUtils.logI(TAG, "userRoleObj:" + userRoleObj.toString());
			// roleLevel and vip are read as ints and then turned into strings, so a missing key
			// gives "0", while missing string fields give "". The time is the current Unix time in
			// seconds. If parsing throws, userRoleObj keeps its earlier value and 126 is sent with
			// code 1.
			GDsdk.setRole(new GDRole(userRoleObj.optString("roleId"),
					userRoleObj.optString("roleName"),
					String.valueOf(userRoleObj.optInt("roleLevel")),
					userRoleObj.optString("areaId"),
					userRoleObj.optString("areaName"),
					String.valueOf(userRoleObj.optInt("vip")),
					(int) (System.currentTimeMillis() / 1000), -1L));

            JJRouter.dispatchResponse(126, 0, "上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			JJRouter.dispatchResponse(126, 1, "上传角色信息失败");
		}

	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);

		Bundle b = PackageUtils.getApplicationMetaData(activity);

		// The current field value is the default, so a missing key keeps the value it already had.
		partnerId = b.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = b.getInt("cn.jj.channel.sdk.product.id", productId);

		// A user switch inside the SDK is reported as login message 122 with code 101, which asks
		// the caller to log in again.
		GDsdk.setChangeUserListen(new OnChangeUserListener() {
			@Override
			public void OnChangeUser() {
				LogUtils.logI(TAG, "swich user,need relogin");
				//FIXME:提示跳转登录
				JJRouter.dispatchResponse(122, 101, "need relogin");
			}
		});
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject object = new JSONObject();
		try {
			object.put("isIgnore", false);
			object.put("backOnlineTime", false);

			// Status 1 gives 301 (verification needed). Statuses 2 and 3 give success with isAdult
			// false or true and age -1. The initial -1, before any login, gives code 1.
			switch (realInfoStatus) {
				case 1:
					JJRouter.dispatchResponse(130, 301, "need auth realname first!");
					break;
				case 2:
					object.put("isAdult", false);
					object.put("age", -1);
					JJRouter.dispatchResponse(130, 0, object.toString());
					break;
				case 3:
					object.put("isAdult", true);
					object.put("age", -1);
					JJRouter.dispatchResponse(130, 0, object.toString());
					break;
				default:
					JJRouter.dispatchResponse(130, 1, "");
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			JJRouter.dispatchResponse(130, 1, "");
		}
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		LogUtils.logI(TAG, "start auth realName...");
		// Only opens the SDK identity screen; this method sends no response itself.
		GDActivityManager.JumperIdCertificationActivity(activity);
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always answers 321, because online time is not supported here.
		JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
	}

	@Override
	public void doPay(final Activity activity, String param, int payType) {
		// A failed validation sends code 5; the message written into the Ref is discarded.
		if (!PayParamUtils.validateAppOrderParams(param, new Ref<String>())) {
			JJRouter.dispatchResponse(125, 5, "param error");
			return;
		}
		// The base-class helper adds partner pay type 2, and then the order is placed with type 6.
		param = appendPartnerPayType(param, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + param);
		final int res = jjCoreMgr.excPayOrderForVirtualGoods(param, 6);
		if (res == 0) {
			JJRouter.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int error, String result) {
					// On success, the PayInfo field of the result is a string of the form
					// key=value&key=value, which is split into a map and handed to the private
					// doPay overload.
					if (error == 0) { // 下单成功
						String parter = JSONUtils.getString(result, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + parter);
						// 调用使用参数
						Map<String, String> payInfo = SimpleCmdUtils.parseParams(parter, "&", "=");
						doPay(activity, payInfo);
					} else {
						// Server order errors 2153 to 2156 map to 211 to 214, and any other
						// failure maps to 205.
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
							default:// 下单失败
								JJRouter.dispatchResponse(125, 205, result);
								break;
						}
					}
				}
			}, true);
		} else {
			JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(res), "");
		}

	}

	/**
	 * 支付接口
	 *
	 * @param activity
	 * 		上下文
	 * @param info
	 * 		支付信息
	 */
	private void doPay(Activity activity, Map<String, String> info) {
		// A final copy is kept so the anonymous pay listener can show its toast on this activity.
		final Activity context = activity;

		// These keys come from the parsed PayInfo string; Integer.parseInt throws
		// NumberFormatException if "moneny" is missing or not numeric.
		String orderId = info.get("param");
		String productName = info.get("goodname");
		String description = info.get("gooddesc");
		int money = Integer.parseInt(info.get("moneny"));
		String callBackAddr = info.get("listener");

		//游戏信息,必填；
		if (userRoleObj != null) {
			LogUtils.logI(TAG, "userRoleObj:" + userRoleObj.toString());
			// The role id, name, level and area come from the role that was uploaded last, so an
			// outdated upload is sent with the payment.
			GDsdk.pay(orderId, money, userRoleObj.optString("roleId"), productName,
					description, userRoleObj.optString("roleName"),
					String.valueOf(userRoleObj.optInt("roleLevel")),
					userRoleObj.optString("areaId"),
					userRoleObj.optString("areaName"), new OnPayListener() {
						@Override
						public void onPaySuccess() {
							//支付成功
							JJRouter.dispatchResponse(125, 0, "");
						}

						@Override
						public void onPayFail(String s, String s1) {
							//FIXME:支付失败
							LogUtils.logE("渠道支付返回", "s:"+s+" s1:"+s1);
							// Shows the SDK's second failure string to the player, then reports
							// the payment failure with code 1.
							ToastUtils.show(context, s1, Toast.LENGTH_SHORT);
							JJRouter.dispatchResponse(125, 1, "");
						}
					});
		} else {
			LogUtils.logE(TAG, "角色信息未上传");
			JJRouter.dispatchResponse(125, 1, "need upload role info!");
		}
	}

}
