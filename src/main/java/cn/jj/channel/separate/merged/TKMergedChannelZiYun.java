/*
 * Connects a channel SDK and YSDK anti-addiction notices to the AbstractTKChannel contract, and
 * reports each outcome as a numeric response through JJRouter.dispatchResponse. initInApplication
 * reads the app id and key, onCreate reads the partner and product ids from manifest meta-data and
 * installs listeners, and initInSplashActivity then starts the SDK. Login goes from the SDK login
 * to checkJJLogin, which sends a partner-login JSON to jjCoreMgr and waits for callback 10104.
 * Payment places an order through jjCoreMgr, waits for callback 10152, parses its PayInfo and
 * calls the SDK recharge with the server and role fields that uploadUserInfo fills.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.ziyun.listener.InitListener;
import com.ziyun.listener.LoginListener;
import com.ziyun.listener.LogoutListener;
import com.ziyun.listener.PayListener;
import com.ziyun.model.YYBUserInfo;
import com.ziyun.sdk.PayCode;
import com.ziyun.sdk.UserCode;
import com.ziyun.sdk.ZiyunSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.channel.tk.AbstractTKChannel;
import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;

public class TKMergedChannelZiYun extends AbstractTKChannel{
	public static final String TAG = "TKMergedChannelZiYun";
	/**
	 * Both are read in initInApplication; appid must also parse as an int, which
	 * initInSplashActivity checks.
	 */
	public String appid;
	public String appkey;
	/**
	 * Both start at 0, and onCreate keeps the current value when the meta-data key is absent,
	 * since it is passed as the getInt default.
	 */
	public int partnerId;
	public int productId;
	/**
	 * No shown code assigns serverId, so "1" is what submitGameData and recharge receive; the
	 * other three stay empty until uploadUserInfo runs.
	 */
	public String serverId = "1";
	public String serverName = "";
	public String roleId = "";
	public String roleName = "";
	
	/**
	 * Application context from initInApplication, later passed to activityResult; it is null until
	 * then.
	 */
	public Context mContext = null;
	/**
	 * Checks only that both values are non-empty, reporting 120 with 0, or with 5 when either is
	 * missing; whether appid is numeric is checked later, in initInSplashActivity.
	 */
	@Override
	public void initInApplication(Application application, String config) {
		super.initInApplication(application, config);
		mContext = application.getApplicationContext();
		appid = JSONUtils.getString(config, "zy_appid", null);
		appkey = JSONUtils.getString(config, "zy_appkey", null);
		if (!StringUtils.isEmptyString(appid) && !StringUtils.isEmptyString(appkey)) {
			JJRouter.dispatchResponse(120,
					0, "");
		} else {
			JJRouter.dispatchResponse(120,
					5, "");
		}
	}

	/**
	 * A successful logout and a failure with USER_NEED_LOGIN both report 122/101; any other
	 * failure code is dropped without a response.
	 */
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
		
		ZiyunSdk.getInstance().createActivity(activity);
		YSDKApi.setAntiAddictListener(antiAddictListener);
		ZiyunSdk.getInstance().setLogoutListener(new LogoutListener() {
			
			@Override
			public void onSuccess() {
				JJRouter.dispatchResponse(122, 
						101,
						"need relogin");
			}
			
			@Override
			public void onFail(UserCode retCode, String resultMsg) {
				if(retCode == UserCode.USER_NEED_LOGIN){
					JJRouter.dispatchResponse(122, 
							101,
							"need relogin");
				}
			}
		});
	}

	/**
	 * None of these forwards passes an Activity; the one from onCreate is the only Activity the
	 * SDK gets through these hooks.
	 */
	@Override
	public void onRestart(Activity activity) {
		ZiyunSdk.getInstance().restartActivity();
	}

	@Override
	public void onStart(Activity activity) {
		ZiyunSdk.getInstance().startActivity();
	}

	@Override
	public void onResume(Activity activity) {
		ZiyunSdk.getInstance().resumeActivity();
	}

	@Override
	public void onPause(Activity activity) {
		ZiyunSdk.getInstance().pauseActivity();
	}

	@Override
	public void onStop(Activity activity) {
		ZiyunSdk.getInstance().stopActivity();
	}

	@Override
	public void onDestroy(Activity activity) {
		ZiyunSdk.getInstance().destroyActivity();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		ZiyunSdk.getInstance().newIntent(intent);
	}
	
	/**
	 * Only SUPPORT_LOGOUT returns true; any other type returns false.
	 */
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		boolean ret = false;
		switch(supportType){
		case SUPPORT_LOGOUT:
			ret = true;
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// appid must be a decimal integer string. A null or non-numeric appid is reported as an
		// init failure with 121/1 and the SDK is not initialised.
		int zyAppId;
		try {
			zyAppId = Integer.parseInt(appid);
		} catch (NumberFormatException e) {
			JJRouter.dispatchResponse(121,
					1, "");
			return;
		}
		// Orientation follows ChannelConfig.isLandscape. The SDK's own init failure also reports
		// 121/1, so a caller cannot tell it from a bad appid.
		ZiyunSdk.getInstance().init(activity, zyAppId, appkey, 
				ChannelConfig.isLandscape(activity) ? ZiyunSdk.LANDSCAPE : ZiyunSdk.PORTRAIT,
				new InitListener() {

			@Override
			public void onFail(int resultCode, String resultMsg) {
				JJRouter.dispatchResponse(121,
						1, "");
			}

			@Override
			public void onSuccess() {
				JJRouter.dispatchResponse(121,
						0, "");
			}
			
		});
		
	}

	/**
	 * The SDK login is started on the UI thread. On success loginType is 1 for a user of type "qq"
	 * and 2 for any other type, and the access token becomes the session id.
	 */
	@Override
	public void channelLogin(final Activity activity, int loginSrc) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ZiyunSdk.getInstance().login(activity, new LoginListener() {
					
					@Override
					public void onSuccess(YYBUserInfo user) {
						int loginType;
						if (user.getType().equals("qq")) {
							loginType = 1;
						}else{
							loginType = 2;
						}
						String openId = user.getOpenId();
						String sessionId = user.getAccessToken();
						LogUtils.logI(TAG, "到JJ登录");
						checkJJLogin(loginType, openId, sessionId);
					}
					
					@Override
					public void onRegisterWindowClose() {
					}
					
					@Override
					public void onFail(int resultCode, String resultMsg) {
						LogUtils.logI(TAG, "login failed.retCode:"+resultCode+" resultMsg:" + resultMsg);
						// Several codes pass through unchanged, e.g. 100700 stays 100700; 1011000
						// becomes 110, 100500 (cancel) becomes 102, and any unlisted code becomes
						// 1.
						switch(resultCode){
						case 1011000:
							JJRouter.dispatchResponse(
									122,
									110,
									"请完成实名认证后重试");
							break;
						case 100800:
							JJRouter.dispatchResponse(
									122,
									100800,
									"其他登陆错误");
							break;
						case 100700:
							JJRouter.dispatchResponse(
									122,
									100700,
									"当前版本微信不支持该功能");
							break;
						case 100900:
							JJRouter.dispatchResponse(
									122,
									100900,
									"登陆信息无效");
							break;
						case 100500:
							JJRouter.dispatchResponse(
									122,
									102,
									"cancle login");
							break;
						case 100600:
							JJRouter.dispatchResponse(
									122,
									100600,
									"手机未安装微信，请安装后重试");
							break;
						default:
							JJRouter.dispatchResponse(
									122,
									1,
									"登陆失败");
							break;
						}
					}
				});
			}
		});
	}
	
	
	/**
	 * The current core session is logged out before the partner login is sent. A non-zero return
	 * is converted and reported at once; zero means the result arrives through callback 10104.
	 */
	private void checkJJLogin(int loginType, String openId, String sessionId){
		jjCoreMgr.logout(0);
		String loginParams = getParamForPartnerLogin(loginType, openId, sessionId);
		// the params carry the session token, so only the login type is logged
		LogUtils.logI(TAG, "loginParams built, loginType:"+loginType);
		int queryRet = jjCoreMgr.loginWithPartnerUser(loginParams);
		if(queryRet == 0){
			JJRouter.addCallback(10104, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:"+errCode+" result:" + result);
					// errCode 1 and 1306 are both reported as 105, e.g. 1306 gives 105; any other
					// code is passed on unchanged with the result text.
					JJRouter.dispatchResponse(122, 
							errCode == 1 || errCode == 1306 ? 105 : errCode , 
							result);
				}
			}, true);
		}else{
			JJRouter.dispatchResponse(122,
					ChannelErrorCodes.convert(queryRet) , "");
		}
	}
	
	/**
	 * openId fills both PartnerUserID and OpenID, and dwParam1 carries loginType; the other fields
	 * are fixed. If a put throws, the trace is printed and whatever was built so far is returned.
	 */
	private String getParamForPartnerLogin(int loginType, String openId, String sessionId){
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("PartnerUserID", openId);
			jobj.put("PartnerID", partnerId);
			jobj.put("ProductID", productId);
			jobj.put("SessionID", sessionId);
			jobj.put("Timestamp", "");
			jobj.put("MD5", "");
			jobj.put("OpenID", openId);
			jobj.put("Nickname", "");
			jobj.put("LoginName", "");
			jobj.put("Password", "");
			jobj.put("SMSCheckCode", "");
			jobj.put("SMSLongCode", "");
			jobj.put("SMSAccID", 0);
			jobj.put("dwParam1", loginType);
			jobj.put("dwParam2", 0);
			jobj.put("strParam1", "");
			jobj.put("strParam2", "");
			jobj.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj.toString();
	}
	
	/**
	 * An order that fails validation reports 125/5 and nothing is placed. Otherwise partner pay
	 * type 2 is appended and the order is sent with 6; a non-zero return is converted and reported
	 * at once.
	 */
	@Override
	public void doPay(final Activity activity, String placeOrderParam,
			int payWay) {
		if (!PayParamUtils.validateAppOrderParams(placeOrderParam, new Ref<String>())) {
			JJRouter.dispatchResponse(125, 5,
                    "param error");
			return ;
		}
		placeOrderParam = appendPartnerPayType(placeOrderParam, 2);
		LogUtils.logI(TAG, "placeOrderParam:"+placeOrderParam);
		int retCode = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
		if (retCode == 0) {
			JJRouter.addCallback(10152, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errCode, String msg) {
					if(errCode == 0){
						// PayInfo is split on "&" and "=", e.g. "OrderID=9&Amount=6&ratio=10"
						// gives a map with those three keys, which the private doPay reads.
						String payInfo = JSONUtils.getString(msg, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:"+payInfo);
						Map<String, String> params = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity, params);
					}else{
						// Codes 2153 to 2156 map to 211 to 214 in order, e.g. 2155 gives 213; any
						// other non-zero code gives 205. Each one passes the server message on.
						switch(errCode){
							case 2153:
								JJRouter.dispatchResponse(125, 
										211,
										msg);
								break;
							case 2154:
								JJRouter.dispatchResponse(125, 
										212,
										msg);
								break;
							case 2155:
								JJRouter.dispatchResponse(125, 
										213,
										msg);
								break;
							case 2156:
								JJRouter.dispatchResponse(125, 
										214,
										msg);
								break;
						default:
							JJRouter.dispatchResponse(125,
									205, msg);
						}
					}
				}
			}, true);
		} else {
			JJRouter.dispatchResponse(125,
					ChannelErrorCodes.convert(retCode), "");
		}
	}

	/**
	 * Amount goes to recharge as a string and ratio as an int. Server and role values come from
	 * the fields, so before uploadUserInfo they are "1" and empty. Outcomes under 125 are 0 for
	 * success, 203 while payment is in progress and 1 for failure.
	 */
	private void doPay(Activity activity, Map<String, String> payParams){
		final String orderId = payParams.get("OrderID");
		String goodsId = payParams.get("GoodsID");
		String goodsName = payParams.get("GoodsName");
		String amount = payParams.get("Amount");
		int ratio = Integer.parseInt(payParams.get("ratio"));
		String ext = payParams.get("ext");
		LogUtils.logI(TAG, "serverId:"+serverId);
		LogUtils.logI(TAG, "serverName:"+serverName);
		LogUtils.logI(TAG, "roleName:"+roleName);
		
		ZiyunSdk.getInstance().recharge(activity, serverId, serverName, roleName, amount, ratio, ext, new PayListener() {
			
			@Override
			public void onSuccess() {
				JJRouter.dispatchResponse(125,
						0, "pay success");
			}
			
			@Override
			public void onInPayment(PayCode retCode, String resultMsg) {
				JJRouter.dispatchResponse(125,
						203, "pay is processing");
			}
			
			@Override
			public void onFaile(PayCode retCode, String resultMsg) {
				LogUtils.logI(TAG, "pay failed.PayCode:"+retCode+" message:"+resultMsg);
				JJRouter.dispatchResponse(125,
						1, "pay failed");
			}
		});
	}

	/**
	 * The SDK is not called; exit always reports 129/2.
	 */
	@Override
	public void exit(Activity activity) {
		JJRouter.dispatchResponse(129, 
				2, "");
	}

	/**
	 * areaName becomes serverName, while serverId is not taken from info. optString gives "" for a
	 * missing key. Invalid JSON or any exception from the SDK call reports 126/1, and success
	 * reports 126/0.
	 */
	@Override
	public void uploadUserInfo(String info) {
		super.uploadUserInfo(info);
		try {
			JSONObject jobj = new JSONObject(info);
			serverName = jobj.optString("areaName");
			roleId = jobj.optString("roleId");
			roleName = jobj.optString("roleName");
			ZiyunSdk.getInstance().submitGameData(serverId, serverName, roleId, roleName);
			JJRouter.dispatchResponse(126, 0,
					"上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			JJRouter.dispatchResponse(126,	1, 
					"上传角色信息失败");
		}
	}

	/**
	 * 128/0 is reported right after the SDK logOut call, without waiting for the logout listener
	 * set in onCreate.
	 */
	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		ZiyunSdk.getInstance().logOut();
		JJRouter.dispatchResponse(128, 
				0, "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ZiyunSdk.getInstance().activityResult(mContext, requestCode, resultCode, data);
	}
	
	/**
	 * Both notices go through executeInstruction, so time-limit and login-limit messages are
	 * handled the same way.
	 */
	public AntiAddictListener antiAddictListener = new AntiAddictListener() {
		
		@Override
		public void onTimeLimitNotify(AntiAddictRet arg0) {
			LogUtils.logI(TAG, "onTimeLimitNotify callback");
			executeInstruction(arg0);
		}
		
		@Override
		public void onLoginLimitNotify(AntiAddictRet arg0) {
			LogUtils.logI(TAG, "onLoginLimitNotify callback");
			executeInstruction(arg0);
		}
	};
	
	/**
	 * A notice with ret other than 0 is only logged. When modal is 1, the user is also logged out
	 * of YSDK and of the core session after the message is sent.
	 */
	private void executeInstruction(AntiAddictRet arg0){
		if (arg0.ret == 0) {
			LogUtils.logI(TAG, "executeInstruction return success:"+arg0.ret);
			try {
				boolean isForce = false; // 是否强制退出
				if (arg0.modal == 1) { // 需要强制退出的消息
					isForce = true;
				}
				int responseCode; // 当前消息的消息类型
				String responseMsg;
				// Types 1 and 2 send 122/111 with backLogin, title key "tittle" and content; type
				// 3 sends 122/112 with backLogin and url. Any other type sends nothing and is not
				// reported to YSDK.
				if (arg0.type == 1 || arg0.type == 2) {
					responseCode = 111;
					responseMsg = arg0.title;
					String content = arg0.content;
					JSONObject jobj = new JSONObject();
					jobj.put("backLogin", isForce);
					jobj.put("tittle", responseMsg);
					jobj.put("content", content);

					JJRouter.dispatchResponse(122, responseCode, jobj.toString());
					// The execution report goes out after the response is sent, and carries the
					// current time in milliseconds.
					YSDKApi.reportAntiAddictExecute(arg0, System.currentTimeMillis());
					
					if (isForce) { // 强制退出，调用YSDK退出
						LogUtils.logI(TAG, "YSDK 退出登录");
						YSDKApi.logout();
						jjCoreMgr.logout(0);
					}
				} else if (arg0.type == 3) {
					responseCode = 112;
					String url = arg0.url;
					JSONObject jobj = new JSONObject();
					jobj.put("backLogin", isForce);
					jobj.put("url", url);
					JJRouter.dispatchResponse(122, responseCode, jobj.toString());
					YSDKApi.reportAntiAddictExecute(arg0, System.currentTimeMillis());
					
					if (isForce) {// 强制退出，调用YSDK退出
						LogUtils.logI(TAG, "YSDK 退出登录");
						YSDKApi.logout();
						jjCoreMgr.logout(0);
					}
				}
			} catch (Exception e) {
				// Any exception in building or sending is only logged, by its message.
				LogUtils.logI(TAG, e.getMessage());
			}
		}else{
			LogUtils.logI(TAG, "executeInstruction return failed:"+arg0.ret);
		}
	}

	/**
	 * Always reports 133/321; the channel has no online-time query.
	 */
	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouter.dispatchResponse(133, 
				321,
				"channel donot support get online time!");
	}

	/**
	 * After the base call it always reports 132/311.
	 */
	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouter.dispatchResponse(132,
				311,
				"channel donot support auth real name!");
	}

	/**
	 * Always reports 130/0 with {"isIgnore":true}; the channel SDK is not asked.
	 */
	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouter.dispatchResponse(130,
				0, jobj.toString());
	}

}
