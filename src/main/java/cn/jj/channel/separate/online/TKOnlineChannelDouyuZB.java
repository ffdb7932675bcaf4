/*
 * Connects a channel SDK, reached through SdkManager, to the AbstractTKChannel interface. onCreate
 * registers listeners for init, login, pay, logout, exit and password change, then starts the SDK,
 * and each listener turns an SDK result into a JJRouter.dispatchResponse call. Login and payment
 * each take two stages: the SDK result is first checked by jjCoreMgr, through a partner login or a
 * virtual goods order, and the core's reply, delivered through a JJRouter callback, either gives
 * the final response or starts the SDK payment. uploadUserInfo stores roleId and serverId, which
 * the later pay call reads.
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

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelDouyuZB extends AbstractTKChannel {

	public static final String TAG = "TKOnlineChannelDouyuZB";
	/**
	 * Set from manifest meta-data in onCreate. Each getInt call passes the field's current value
	 * as its default, so a missing key leaves the field at 0.
	 */
	public int partnerId;
	public int productId;
	/**
	 * roleId and serverId start empty and are set only by uploadUserInfo, so a payment made before
	 * any role upload passes empty strings to SdkManager.pay.
	 */
	public String roleId = "";
	public String serverId = "";
	/**
	 * Holds the local class name of the activity given to onCreate. onPause, onResume and
	 * onDestroy forward to SdkManager only for an activity with this same name; before onCreate
	 * runs, the value is empty.
	 */
	public String mActivityName = "";
	@Override
	public void onCreate(final Activity activity) {
		super.onCreate(activity);
		Bundle bundle = PackageUtils.getApplicationMetaData(activity);


		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id",partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id",productId);



		// Every listener is registered before init is called below, so the SDK already holds them
		// by the time it starts reporting results.
		SdkManager.getInstance().setInitListener(new InitListener() {

			@Override
			public void onSuccess() {
				LogUtils.logI(TAG, "init onSuccess");
			}

			@Override
			public void onError(String msg) {
				LogUtils.logI(TAG, "init onError msg:"+msg);
			}
		});

		SdkManager.getInstance().setLoginListener(new LoginListener() {

			@Override
			public void onError(String msg) {
				LogUtils.logI(TAG, "channel login error. msg:"+msg);
				// A login error is reported as 122 with code 1 and the SDK message, while a cancel
				// is reported as 122 with code 102.
				JJRouter.dispatchResponse(122, 1, msg);
			}

			@Override
			public void onCancel() {
				JJRouter.dispatchResponse(122, 102, "login cancle");
			}

			@Override
			public void onSuccess() {
				LogUtils.logI(TAG, "channel login success.");
				// A successful SDK login does not finish the login by itself. The uid and session
				// id are handed to checkJJLogin, and the final 122 response comes from that check.
				String userId = SdkManager.getInstance().getUid();
				String sessionId = SdkManager.getInstance().getSessionId();

				checkJJLogin(userId, sessionId);
			}
		});

		SdkManager.getInstance().setPayListener(new PayListener() {

			@Override
			public void onSuccess(String orderId, String extra) {
				// Payment outcomes are reported as 125 with code 0 for success, 1 for an error and
				// 202 for a cancel.
				JJRouter.dispatchResponse(125, 0, "");
			}

			@Override
			public void onError() {
				JJRouter.dispatchResponse(125, 1, "");
			}

			@Override
			public void onCancel() {
				JJRouter.dispatchResponse(125, 202, "");
			}
		});

		SdkManager.getInstance().setLogoutListener(new LogoutListener() {

			@Override
			public void onSuccess() {
				// A successful logout sends two responses in order: 128 with code 0, then 122 with
				// code 101 so the game starts a new login. An error or a cancel both send 128 with
				// code 1.
				JJRouter.dispatchResponse(128, 0, "");
				LogUtils.logI(TAG, "channel logout success.");
				JJRouter.dispatchResponse(122, 101, "channel logout,need relogin");
			}

			@Override
			public void onError() {
				JJRouter.dispatchResponse(128, 1, "channel logout error");
			}

			@Override
			public void onCancel() {
				JJRouter.dispatchResponse(128, 1, "channel logout cancle");
			}
		});

		SdkManager.getInstance().setExitGameListener(new ExitGameListener() {

			@Override
			public void onSuccess() {
				JJRouter.dispatchResponse(129, 0, "退出游戏");
			}

			@Override
			public void onCancel() {
				JJRouter.dispatchResponse(129, 1, "取消退出游戏");
			}
		});

		SdkManager.getInstance().setChangePasswordListener(new ChangePasswordListener() {

			@Override
			public void onSuccess() {
				// A password change is reported the same way as a channel logout, as 122 with code
				// 101, so the player has to log in again.
				JJRouter.dispatchResponse(122, 101, "password change,need relogin");
			}

			@Override
			public void onError() {

			}
		});

		// 设置debug模式
		SdkManager.getInstance().setDebug(true);
		// 设置默认域名
		String HOST_URL = "https://www.r8yx.com/";
		SdkManager.getInstance().setHostUrl(HOST_URL);

		// The SDK's init and onCreate are called only after the debug flag and host URL are set.
		// The activity name used by the lifecycle filters is recorded afterwards.
		SdkManager.getInstance().init(activity);
		SdkManager.getInstance().onCreate(activity);
		mActivityName = activity.getLocalClassName();
		LogUtils.logI(TAG, "mActivityName:"+ mActivityName);
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		SdkManager.getInstance().requestPermission(requestCode,permissions,grantResults);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		if(mActivityName.equals(activity.getLocalClassName())) {
			LogUtils.logI(TAG, "onPause");
			SdkManager.getInstance().onPause(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		if(mActivityName.equals(activity.getLocalClassName())) {
			LogUtils.logI(TAG, "onResume");
			SdkManager.getInstance().onResume(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		if(mActivityName.equals(activity.getLocalClassName())) {
			LogUtils.logI(TAG, "onDestroy");
			SdkManager.getInstance().onDestroy(activity);
		}
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum channelSupportType) {
		// Only SUPPORT_LOGOUT returns true; every other support type falls through to false.
		boolean isSupport = false;
		switch (channelSupportType) {
			case SUPPORT_LOGOUT:
				// 渠道sdk提供注销登出功能。游戏可以调用注销登录按钮
				isSupport = true;
				break;

			default:
				break;
		}
		return isSupport;
	}

	@Override
	public void channelLogin(Activity activity, int loginType) {
		// The SDK login is started on the UI thread. Its result arrives later through the
		// LoginListener set in onCreate.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SdkManager.getInstance().login();
			}
		});
	}

	// 渠道登陆验证交易接口
	private void checkJJLogin(String userId, String sessionId) {
		// Any existing core login is cleared first. A nonzero return from loginWithPartnerUser is
		// a synchronous failure and is converted with ChannelErrorCodes. On 0, the result arrives
		// through callback 10104: errCode 1 or 1306 is reported as 105, and any other code is
		// passed on unchanged. For example, 1306 becomes dispatchResponse(122, 105, result), and 0
		// becomes (122, 0, result).
		jjCoreMgr.logout(0);
		String loginParams = getParamForPartnerLogin(userId, sessionId);
		LogUtils.logI(TAG, "loginParams:" + loginParams);
		int resultCode = jjCoreMgr.loginWithPartnerUser(loginParams);

		if (resultCode == 0) {
			JJRouter.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
					JJRouter.dispatchResponse(122, (errCode == 1 || errCode == 1306) ? 105 : errCode,
							result);
				}
			}, true);

		} else {
			JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(resultCode), "");
		}
	}

	/**
	 * Only PartnerUserID, PartnerID, ProductID and SessionID carry real values; every other field
	 * gets a fixed empty string, a 0, or true for IsSPA. If a put throws, the exception is printed
	 * and whatever was added so far is still serialized.
	 */
	private String getParamForPartnerLogin(String userId, String sessionId) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("PartnerUserID",userId);
			jobj.put("PartnerID", partnerId);
			jobj.put("ProductID", productId);
			jobj.put("SessionID", sessionId);
			jobj.put("Timestamp", "");
			jobj.put("MD5", "");
			jobj.put("OpenID", "");
			jobj.put("Nickname", "");
			jobj.put("LoginName","");
			jobj.put("Password", "");
			jobj.put("SMSCheckCode","");
			jobj.put("SMSLongCode", "");
			jobj.put("SMSAccID", 0);
			jobj.put("dwParam1", 0);
			jobj.put("dwParam2", 0);
			jobj.put("strParam1", "");
			jobj.put("strParam2","");
			jobj.put("IsSPA", true);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobj.toString();
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// The core session is ended before the SDK logout. The SDK's answer comes through the
		// LogoutListener.
		jjCoreMgr.logout(0);
		SdkManager.getInstance().logout();
	}

	@Override
	public void doPay(final Activity activity, String params, int payType) {

		// Parameters that fail validation end the payment at once with 125 and code 5. Otherwise
		// the order is placed with jjCoreMgr, where a nonzero return is converted and reported as
		// a 125 response.
		if(!PayParamUtils.validateAppOrderParams(params, new Ref<String>())) {
			JJRouter.dispatchResponse(125, 5, "param error");
			return;
		}

		String placeOrderParam = appendPartnerPayType(
				params, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		int resultCode = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);

		if (resultCode == 0) {
			JJRouter.addCallback(10152, new IGeneralCallback() {
				public void onMsgResp(int errCode, String result) {
					// On errCode 0, the PayInfo string in the result is split into key-value
					// pairs, with & and = as separators, and the pairs start the SDK payment.
					// Error codes 2153 to 2156 map to 211 to 214 in order, so 2155 becomes 213,
					// and any other code becomes 205.
					if (errCode == 0) {
						String payInfo = JSONUtils.getString(result, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						Map<String, String> reqObj = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity,reqObj);
					} else {
						if (errCode == 2153) {
							JJRouter.dispatchResponse(125, 211, result);
						}
						else
						if (errCode == 2154) {
							JJRouter.dispatchResponse(125, 212, result);
						}
						else
						if (errCode == 2155) {
							JJRouter.dispatchResponse(125, 213, result);
						}
						else
						if (errCode == 2156) {
							JJRouter.dispatchResponse(125, 214, result);
						}
						else {
							JJRouter.dispatchResponse(125, 205, result);
						}
					}
				}
			}, true);

		} else {
			JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(resultCode), "");
		}
	}

	private void doPay(final Activity activity, Map<String,String> payInfo){
		// Keys absent from the map give null from Map.get, and those nulls are passed straight to
		// pay. The server and role come from the last uploadUserInfo call. The outcome arrives
		// through the PayListener.
		final String cpOrderId = payInfo.get("cpOrderId");
		String goodsId = payInfo.get("goodsId");
		String goodsName = payInfo.get("goodsName");
		String ext = payInfo.get("ext");
		String money = payInfo.get("money");
		SdkManager.getInstance().pay(serverId,roleId,goodsId,goodsName,money,cpOrderId,ext);
	}


	@Override
	public void authRealName(Activity activity) {
		SdkManager.getInstance().realNameAuthentication();
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always answers 133 with code 321, because this channel has no online time query.
		JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// Success is reported right after the base class setup, without waiting on the SDK.
		JJRouter.dispatchResponse(121, 0, "");
	}

	@Override
	public void initInApplication(Application app, String channelConfig) {
		super.initInApplication(app, channelConfig);
		// 将渠道初始化需要的参数配置到ChannelConfig类中
		ChannelConfig.config = channelConfig;
		JJRouter.dispatchResponse(120, 0, "");

	}

	@Override
	public void uploadUserInfo(String param) {
		// optString returns an empty string for a missing key, so absent fields do not cause a
		// failure. Only a parse error or an exception thrown by uploadRole reports 126 with code
		// 1. A parse error happens before roleId and serverId are assigned, so both keep their
		// earlier values.
		super.uploadUserInfo(param);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(param);
			roleId = jsonObject.optString("roleId");
			final String roleName = jsonObject.optString("roleName");
			final String roleLevel = jsonObject.optString("roleLevel");
			serverId = jsonObject.optString("areaId");
			SdkManager.getInstance().uploadRole(roleId,roleName,roleLevel,serverId);
			JJRouter.dispatchResponse(126, 0, "上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			JJRouter.dispatchResponse(126, 1, "上传角色信息失败");
		}
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject jsonObject = new JSONObject();
		try{
			String realName = SdkManager.getInstance().getRealName();
			String IDNumber = SdkManager.getInstance().getIDCard();
			boolean isAuth = SdkManager.getInstance().isAuthentication();
			String ageStr =  SdkManager.getInstance().getAge();
			// isIgnore and backOnlineTime are always false. For an age of 17, the response is 130
			// with {"isIgnore":false,"backOnlineTime":false,"isAdult":false,"age":17}; an age of
			// exactly 18 counts as adult.
			jsonObject.put("isIgnore",false);
			jsonObject.put("backOnlineTime",false);
			if(isAuth) {
				// Parsed only for an authenticated account: an account without real-name
				// authentication has no age and gets 301. A non-numeric age reports 1.
				int age = Integer.parseInt(ageStr);
				if(age < 18) {
					jsonObject.put("isAdult",false);
				} else {
					jsonObject.put("isAdult",true);
				}
				jsonObject.put("age",age);
				JJRouter.dispatchResponse(130, 0, jsonObject.toString());
			} else {
				JJRouter.dispatchResponse(130, 301, "need auth realname first!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			JJRouter.dispatchResponse(130, 1, "");
		}
	}


	@Override
	public void exit(Activity activity) {
		// Shows the SDK's exit dialog. The player's choice comes back through the ExitGameListener
		// as 129 with code 0 or 1.
		SdkManager.getInstance().exitDialog();
	}

}
