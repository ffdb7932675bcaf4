/*
 * Connects a channel SDK, driven through Matrix calls and ContainerActivity intents, to the
 * jjCoreMgr login and payment services, and reports results through JJRouter.dispatchResponse.
 * Login runs from channelLogin (or a Matrix callback) into dealChannelLoginBack. That method takes
 * the channel access token and submits it as a partner login. The asynchronous reply stores the JJ
 * user ID and the partner user ID. Payment first places an order with jjCoreMgr, then turns the
 * returned PayInfo string into a map and opens the channel pay screen. The fields hold state that
 * later calls read, so channelLogin must run first: it supplies the stored activity, and login
 * supplies the token and IDs.
 */
package cn.jj.channel.separate.merged;

import sdk.channel.tk.AbstractTKChannel;
import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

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

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannel360 extends AbstractTKChannel {
	public static final String TAG = "TKMergedChannel360";

	/**
	 * Starts at 0 and is replaced in initInApplication from application meta-data; if the key is
	 * absent, the current value is kept.
	 */
	public int siteId = 0;

	/**
	 * Set only by channelLogin. doSdkSwitchAccount, onNewIntent, onActivityResult, getPayIntent
	 * and uploadUserInfo read it, so they get null if channelLogin has not run.
	 */
	public Activity activity;

	/**
	 * Replaced by uploadUserInfo; getPayIntent reads its roleName as the payer name, which is an
	 * empty string until a role is uploaded.
	 */
	public JSONObject userRoleObj = new JSONObject();
	public String jj_userId = "";

	/**
	 * partnerId and productId default to 0 and are loaded from meta-data in initInApplication;
	 * both go into the partner login JSON, and productId also goes into the pay bundle.
	 */
	public int partnerId;
	public int productId;
	/**
	 * Written by dealChannelLoginBack; getRealNameInfo refuses to query while it is empty.
	 */
	public String mAccessToken = "";
	public String partnerUid = "";

	/**
	 * Registered with Matrix in onCreate; any function code other than the three tested here is
	 * ignored without a response.
	 */
	public CPCallBackMgr.MatrixCallBack matrixCallback = new CPCallBackMgr.MatrixCallBack() {
	@Override
	public void execute(Context context, int function, String data) {
		if(function == 258) {
			// 切换账号
			doSdkSwitchAccount();
		}else if(function == 2092) {
			// 不处理
		}else if(function == 257) {
			// 登录回调
			dealChannelLoginBack(data);
		}
	}
	};

	public IDispatcherCallback partenerLoginCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			// A reply with no errno, or errno -1, counts as a cancel and is reported as 102. Any
			// other errno goes on to token extraction.
			if (isCancelLogin(data)) {
				JJRouter.dispatchResponse(122,
						102,
						"cancle login");
			} else {
				dealChannelLoginBack(data);
			}
		}
	};

	/**
	 * Expects a reply shaped like {"data":{"access_token":"..."}}. A missing key or unparsable
	 * text throws, and the catch reports code 1, the same code as an empty token.
	 */
	private void dealChannelLoginBack(String data) {
		try {
			JSONObject json = new JSONObject(data);
			JSONObject obj = json.getJSONObject("data");
			mAccessToken = obj.getString("access_token");
			if (!TextUtils.isEmpty(mAccessToken)) 
			{
				checkJJLogin(mAccessToken);
			}
			else 
			{
				JJRouter.dispatchResponse(122,
						1, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			JJRouter.dispatchResponse(122,
					1, "");
		}
	}

	/**
	 * Logs out of the core first, then submits the partner login. If submission returns 0, the
	 * result arrives later through the 10104 callback; any other value is converted by
	 * ChannelErrorCodes and reported at once.
	 */
	private void checkJJLogin(String sessionId) {
		jjCoreMgr.logout(0);
		String loginParam = getParamForPartnerLogin(sessionId);
		LogUtils.logI(TAG, "loginParams:" + loginParam);
		int error_code = jjCoreMgr.loginWithPartnerUser(loginParam);
		if (error_code == 0) 
		{
			JJRouter.addCallback(
				10104,
				new IGeneralCallback() {

					@Override
					public void onMsgResp(
							int errCode, String result) {
						LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
						// Both 1 and 1306 are reported as 105, so, for example, a reply of 1306
						// reaches listeners as 105; every other code passes through unchanged.
						if (errCode == 1
								|| errCode == 1306)
						{
							errCode = 105;
						}
						// The IDs are only overwritten when the reply has text, so an empty reply
						// keeps the values from an earlier login.
						if (!StringUtils.isEmptyString(result)) {
							jj_userId = JSONUtils.getString(
									result, "UserID", "");
							partnerUid = JSONUtils
									.getString(result, "PartnerUserID",
											"");
						}
						JJRouter.dispatchResponse(
								122,
								errCode, result);
					}
				}, true);
		} else {
			JJRouter.dispatchResponse(122,
					ChannelErrorCodes.convert(error_code), "");
		}

	}

	/**
	 * Only PartnerID, ProductID and SessionID carry values; every other field is sent as a fixed
	 * empty string, 0 or true. If a put throws, the partly filled object is still returned.
	 */
	private String getParamForPartnerLogin(String session) {
		JSONObject json = new JSONObject();
		try {
			json.put("PartnerUserID", "");
			json.put("PartnerID", partnerId);
			json.put("ProductID", productId);
			json.put("SessionID", session);
			json.put("Timestamp", "");
			json.put("MD5", "");
			json.put("OpenID", "");
			json.put("Nickname", "");
			json.put("LoginName", "");
			json.put("Password", "");
			json.put("SMSCheckCode", "");
			json.put("SMSLongCode", "");
			json.put("SMSAccID", 0);
			json.put("dwParam1", 0);
			json.put("dwParam2", 0);
			json.put("strParam1", "");
			json.put("strParam2", "");
			json.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Returns true when the text parses and errno is absent or -1 (optInt defaults to -1). For
	 * example, {"errno":0} gives false and {"data":{}} gives true; unparsable text gives false.
	 */
	private boolean isCancelLogin(String loginResult) {
		try {
			JSONObject json = new JSONObject(loginResult);
			int errno = json.optInt("errno", -1);
			if (-1 == errno)
				return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Sends the partnerUid stored at login. An empty reply dispatches nothing, so the 132 listener
	 * only hears back when data is present.
	 */
	@Override
	public void authRealName(Activity act) {
		super.authRealName(act);
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation",
				ChannelConfig.isLandscape(act));
		bundle.putString("qihoo_user_id", partnerUid);
		bundle.putString("ui_background_pictrue", "");
		bundle.putInt("function_code",
				260);
		Intent call = new Intent(act, ContainerActivity.class);
		call.putExtras(bundle);
		Matrix.invokeActivity(act, call, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				LogUtils.logI(TAG, "authRealName result->data:" + data);
				if (!StringUtils.isEmptyString(data))
				{
					try
					{
						JSONObject json = new JSONObject(data);
						// optInt returns 0 for a missing key, so a reply without error_code is
						// reported as success.
						int errCode = json.optInt("error_code");
						if (errCode == 0) 
						{
							JJRouter.dispatchResponse(
									132,
									0,
									"auth realname success!");
						} 
						else
						{
							JJRouter.dispatchResponse(
									132,
									1,
									"auth realname failed!");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						JJRouter.dispatchResponse(132,
								1, "");
					}
				}
			}
		});
	}
	
	@Override
	public void channelLogin(Activity activity, int loginMode) {
		// Stored so that later calls without an activity parameter (switch account, pay intent,
		// Matrix forwarding) can use it.
		this.activity = activity;
		Intent msgIntent = new Intent(activity, ContainerActivity.class);
		msgIntent.putExtra("function_code",
				257);
		msgIntent.putExtra("screen_orientation",
				ChannelConfig.isLandscape(activity));
		msgIntent.putExtra("autologin_noui", false);
		Matrix.execute(activity, msgIntent, partenerLoginCallback);
	}

	/**
	 * Validates the order first and returns 5 without contacting the core if validation fails.
	 * Otherwise it tags the order with partner pay type 2 and submits it. The channel pay screen
	 * opens only after the 10152 callback returns 0.
	 */
	@Override
	public void doPay(final Activity activity, String payInfo,
			final int payMode) {
		Ref<String> errorMsg = new Ref<String>();
		if (!PayParamUtils.validateAppOrderParams(payInfo, errorMsg)) {
			JJRouter.dispatchResponse(125,
					5, "param error");
			return;
		}
		payInfo = appendPartnerPayType(payInfo,
				2);
		LogUtils.logI(TAG, "placeOrderParam:" + payInfo);
		int error_code = jjCoreMgr.excPayOrderForVirtualGoods(payInfo,
				6);
		if (error_code == 0) {
			JJRouter.addCallback(
					10152,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int errCode,
								String result) {
							// PayInfo is split on "&" and "="; for example,
							// "amount=100&app_order_id=A1" becomes {amount=100, app_order_id=A1}.
							// The captured payMode is passed on to the private overload.
							if (errCode == 0) {
								String payInfo = JSONUtils.getString(result,
										"PayInfo", "");
								LogUtils.logI(TAG, "payInfo:" + payInfo);
								Map<String, String> payMap = SimpleCmdUtils
										.parseParams(payInfo, "&", "=");
								doPay(activity, payMap, payMode);
							} else {
								// Order errors 2153 to 2156 map one-to-one onto 211 to 214 (for
								// example, 2155 gives 213); any other non-zero code becomes 205.
								switch (errCode) {
								case 2153:
									JJRouter.dispatchResponse(
											125,
											211,
											result);
									break;
								case 2154:
									JJRouter.dispatchResponse(
											125,
											212,
											result);
									break;
								case 2155:
									JJRouter.dispatchResponse(
											125,
											213,
											result);
									break;
								case 2156:
									JJRouter.dispatchResponse(
											125,
											214,
											result);
									break;
								default:
									JJRouter.dispatchResponse(
											125,
											205,
											result);
									break;
								}
							}

						}
					}, true);
		} else {
			JJRouter.dispatchResponse(125,
					ChannelErrorCodes.convert(error_code), "");
		}
	}

	/**
	 * Turns the parsed order into a pay screen launch; for example, payMode 1 gives function code
	 * 1036, which is written both into the bundle and as an extra.
	 */
	private void doPay(final Activity activity, Map<String, String> payMap,
			int payMode) {
		// 支付方式对应的功能码，其他值原样使用
		int requestCode = payMode;
		switch (payMode) {
		case 0:
			requestCode = 1025;
			break;
		case 1:
			requestCode = 1036;
			break;
		case 2:
			requestCode = 1035;
			break;
		default:
			break;
		}
		boolean screenLandscape = ChannelConfig.isLandscape(activity);
		Intent intent = getPayIntent(screenLandscape, payMap, requestCode);
		intent.putExtra("function_code", requestCode);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// An empty reply ends without any pay response.
				if (TextUtils.isEmpty(data)) {
					return;
				}
				// Every switch branch clears the flag, so it stays true only when the reply fails
				// to parse as JSON; that case reports 1 after the catch.
				boolean isFailed = true;
				try {
					JSONObject json = new JSONObject(data);
					// A missing error_code reads as 0 here and is reported as success.
					int statedCode = json.optInt("error_code");
					switch (statedCode) {
					case -1:
						isFailed = false;
						JJRouter.dispatchResponse(
								125,
								202, "支付取消");
						break;
					case -2:
						isFailed = false;
						JJRouter.dispatchResponse(
								125,
								203,
								"支付进行中");
						break;
					case 0:
						isFailed = false;
						JJRouter.dispatchResponse(
								125,
								0, "支付成功");
						break;
					case 1:
						isFailed = false;
						JJRouter.dispatchResponse(
								125,
								1, "支付失败");
						break;
					// Both channel codes are reported as the same result, 201.
					case 4009911:
					case 4010201:
						isFailed = false;
						JJRouter.dispatchResponse(
								125,
								201,
								"需要登录");
						break;
					// Unlisted channel codes are forwarded unchanged as the result code.
					default:
						isFailed = false;
						JJRouter.dispatchResponse(
								125, statedCode,
								"支付失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (isFailed) {
					JJRouter.dispatchResponse(125,
							1, "数据解析失败");
				}
			}
		});
	}

	/**
	 * Builds its context from the stored activity, not from a parameter. Keys missing from the map
	 * are put as null. The user name comes from the uploaded role, and the user ID from the JJ
	 * login reply.
	 */
	public Intent getPayIntent(boolean isHorizontal,
			Map<String, String> payInfo, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isHorizontal);
		bundle.putString("qihoo_user_id", partnerUid);
		bundle.putString("amount", payInfo.get("amount"));
		bundle.putString("product_name", payInfo.get("product_name"));
		bundle.putString("product_id", String.valueOf(productId));
		bundle.putString("notify_uri", payInfo.get("notify_uri"));
		bundle.putString("app_name", payInfo.get("app_name"));
		bundle.putString("app_user_name", userRoleObj.optString("roleName"));
		bundle.putString("app_user_id", jj_userId);
		bundle.putString("app_ext_1", payInfo.get("app_ext_1"));
		bundle.putString("app_ext_2", payInfo.get("app_ext_2"));
		bundle.putString("app_order_id", payInfo.get("app_order_id"));
		bundle.putInt("function_code", requestCode);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * Only SUPPORT_LOGOUT returns true; every other feature reports false.
	 */
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum funName) {
		boolean b = true;
		switch (funName) {
		case SUPPORT_LOGOUT:
			b = true;
			break;
		default:
			b = false;
			break;
		}
		return b;
	}

	@Override
	public void logout(final Activity activity) {
		// Logs out of the core before asking the channel to log out. Response 128 with 0 is sent
		// whatever data the channel returns.
		jjCoreMgr.logout(0);
		Intent call = new Intent();
		call.putExtra("function_code",
				265);
		Matrix.execute(activity, call, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				JJRouter.dispatchResponse(128,
						0, "");
			}
		});
	}

	/**
	 * Uses the activity stored by channelLogin. A reply judged a cancel ends silently; any other
	 * reply only asks listeners to log in again (101) and does not complete a login here.
	 */
	public void doSdkSwitchAccount() {
		final Activity activity = this.activity;
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("function_code",
				258);
		intent.putExtra("screen_orientation",
				ChannelConfig.isLandscape(activity));
		intent.putExtra("autologin_noui", false);
		
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (isCancelLogin(data)) {
					return;
				}
				JJRouter.dispatchResponse(122,
						101, "need relogin");
			}
		});
	}
	
	@Override
	public void onCreate(Activity act) {
		super.onCreate(act);
		// Registers matrixCallback, which is what routes account switches and channel-side logins
		// into this class.
		Matrix.setActivity(act, this.matrixCallback, false);
	}
	@Override
	public void onPause(Activity act)
	{
		Matrix.onPause(act);
	}
	@Override
	public void onResume(Activity act)
	{
		Matrix.onResume(act);
	}
	/**
	 * Both forwarders use the stored activity, not one passed in, so they depend on channelLogin
	 * having run.
	 */
	@Override
	public void onNewIntent(Intent intent)
	{
		Matrix.onNewIntent(this.activity, intent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Matrix.onActivityResult(this.activity, requestCode, resultCode, intent);
	}

	@Override
	public void onStop(Activity act) {
		Matrix.onStop(act);
	}

	@Override
	public void onDestroy(Activity act) {
		super.onDestroy(act);
		Matrix.destroy(act);
	}
	@Override
	public void onRestart(Activity act) {
		Matrix.onRestart(act);
	}
	@Override
	public void onStart(Activity act) {
		Matrix.onStart(act);
	}
	/**
	 * Reads siteId, partnerId and productId from manifest meta-data, keeping the defaults for
	 * absent keys, then initialises Matrix. It reports 120 with 0 unconditionally.
	 */
	@Override
	public void initInApplication(Application application, String channelConfig) {
		super.initInApplication(application, channelConfig);
		
		Bundle bundle = PackageUtils.getApplicationMetaData(application);
		siteId = bundle.getInt("cn.jj.sdk.promoteid", siteId);
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
		Matrix.initInApplication(application);
		JJRouter.dispatchResponse(120,
				0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		JJRouter.dispatchResponse(121,
				0, "");
	}

	/**
	 * Copies camelCase role fields onto the lowercase keys passed to Matrix.statEventInfo;
	 * optString yields an empty string for any missing field. If the info text does not parse, the
	 * constructor throws before assignment, so userRoleObj keeps its old value and 1 is reported.
	 */
	@Override
	public void uploadUserInfo(String info) {
		try
		{
			userRoleObj = new JSONObject(info);
			HashMap<String, String> roleInfos = new HashMap<String, String>();
			roleInfos.put("zoneid", userRoleObj.optString("areaId"));
			roleInfos.put("zonename", userRoleObj.optString("areaName"));
			roleInfos.put("roleid", userRoleObj.optString("roleId"));
			roleInfos.put("rolename", userRoleObj.optString("roleName"));
			roleInfos.put("rolelevel", userRoleObj.optString("roleLevel"));
			roleInfos.put("professionid", userRoleObj.optString("professionId"));
			roleInfos.put("profession", userRoleObj.optString("profession"));
			roleInfos.put("gender", userRoleObj.optString("gender"));
			roleInfos.put("type", userRoleObj.optString("type"));
			roleInfos.put("power", userRoleObj.optString("power"));
			roleInfos.put("vip", userRoleObj.optString("vip"));
			roleInfos.put("balance", userRoleObj.optString("balance"));
			roleInfos.put("partyid", userRoleObj.optString("partyId"));
			roleInfos.put("partyname", userRoleObj.optString("partyName"));
			roleInfos.put("partyroleid", userRoleObj.optString("partyroleId"));
			roleInfos.put("partyrolename", userRoleObj.optString("partyroleName"));
			roleInfos.put("friendlist", userRoleObj.optString("friendlist"));
			roleInfos.put("ranking", userRoleObj.optString("ranking"));
			roleInfos.put("professionroleid", userRoleObj.optString("professionroleid"));
			roleInfos.put("professionrolename", userRoleObj.optString("professionrolename"));
			Matrix.statEventInfo(this.activity, roleInfos);
			JJRouter.dispatchResponse(126,
					0, "上传角色信息成功");
		}catch (Exception e)
		{
			e.printStackTrace();
			JJRouter.dispatchResponse(126,
					1, "上传角色信息失败");
		}
	}

	@Override
	public void exit(Activity activity) {
		LogUtils.logI(TAG, "exit...");
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation",
				ChannelConfig.isLandscape(activity));
		bundle.putInt("function_code", 2050);
		bundle.putString("ui_background_pictrue", "");
		Intent call = new Intent(activity, ContainerActivity.class);
		call.putExtras(bundle);
		
		Matrix.invokeActivity(activity, call, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				try {
					LogUtils.logI(TAG, "退出:" + data);
					JSONObject json = new JSONObject(data);
					// A missing which defaults to -1. Any non-zero value, including that default,
					// is reported as exiting the game (0); only 0 reports that the exit page was
					// closed (1).
					int which = json.optInt("which", -1);
					if (which != 0) {
						JJRouter.dispatchResponse(
								129,
								0, "退出游戏");
					} else {
						JJRouter.dispatchResponse(
								129,
								1,
								"关闭退出页面");
					}
				} catch (Exception e) {
					// A reply that cannot be parsed is treated like an exit.
					e.printStackTrace();
					JJRouter.dispatchResponse(129,
							0, "退出游戏");
					
				}
			}
		});
	}

	/**
	 * Requires the token stored at login and reports 1 immediately without it. The channel reply
	 * must carry content.ret, a non-empty array whose first element holds the status.
	 */
	@Override
	public void getRealNameInfo(Activity act) {
		if (TextUtils.isEmpty(mAccessToken)) 
		{
			JJRouter.dispatchResponse(130,
					1, "");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("access_token", mAccessToken);
		bundle.putString("qihoo_user_id", partnerUid);
		bundle.putInt("function_code",
				2052);
		Intent call = new Intent(act, ContainerActivity.class);
		call.putExtras(bundle);
		Matrix.execute(act, call, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				LogUtils.logI(TAG, "getRealNameInfo result->data:" + data);
				if (!StringUtils.isEmptyString(data))
				{
					try
					{
						JSONObject json = new JSONObject(data);
						int errCode = json.optInt("error_code");
						if (errCode == 0) 
						{
							// getJSONObject and getJSONArray throw when the key is missing, so a
							// reply without content or ret lands in the catch and reports 1.
							JSONObject content = json
									.getJSONObject("content");
							if (content != null) {
								JSONArray ret = content
										.getJSONArray("ret");
								if (ret != null && ret.length() > 0) 
								{
									JSONObject itemJson = ret.getJSONObject(0);
									int status = itemJson.optInt("status");
									JSONObject result = new JSONObject();
									result.put("isIgnore", false);
									result.put("backOnlineTime", false);
									// Status 0 asks for real-name auth (301). Status 1 and status
									// 2 both report success, with isAdult false and true
									// respectively and age -1. Any other status dispatches
									// nothing.
									switch (status) 
									{
									case 0:
										JJRouter.dispatchResponse(
												130,
												301,
												"need auth realname first!");
										break;
									case 1:
										result.put("isAdult", false);
										result.put("age", -1);
										JJRouter.dispatchResponse(
												130,
												0,
												result.toString());
										break;
									case 2:
										result.put("isAdult", true);
										result.put("age", -1);
										JJRouter.dispatchResponse(
												130,
												0,	 
												result.toString());
										break;

									default:
										break;
									}
								} 
								else 
								{
									JJRouter.dispatchResponse(
											130,
											1,
											"");
								}
							} 
							else 
							{
								JJRouter.dispatchResponse(
										130,
										1, "");
							}
						} 
						else 
						{
							JJRouter.dispatchResponse(
									130,
									1, "");
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						JJRouter.dispatchResponse(130,
								1, "");
					}
				}
				else
				{
					JJRouter.dispatchResponse(130,
							1, "");
				}
			}
		});
	}
	
	@Override
	public void getGameOnlineTime(Activity activity)
	{
		// Unconditionally reports 321.
		JJRouter.dispatchResponse(133,
			321,
			"channel donot support get online time!");
	}
}
