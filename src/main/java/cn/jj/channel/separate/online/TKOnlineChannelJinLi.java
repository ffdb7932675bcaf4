/*
 * Connects another channel SDK, driven through GamePlatform, to the JJ router. initInApplication
 * stores API_KEY from the config, and later onCreate or the permission result starts GamePlatform
 * on a background thread with that key. Login runs through GamePlatform.loginAccount, stores the
 * channel user id, and exchanges the player id and token for a JJ login that is reported as
 * response 122. Payment places a JJ order carrying the stored user id, then passes the returned
 * PayInfo string straight to GamePayManager, whose callback reports response 125.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.AbstractTKChannel;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.app.Activity;
import android.app.Application;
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

import com.gionee.gamesdk.floatwindow.AccountInfo;
import com.gionee.gamesdk.floatwindow.GamePayCallBack;
import com.gionee.gamesdk.floatwindow.GamePayManager;
import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.gionee.gameservice.ui.QuitGameCallback;
import com.gionee.gsp.GnEFloatingBoxPositionModel;
import com.lcstudio.comm.support.SdkMng;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelJinLi extends AbstractTKChannel {
	public static final String TAG = "TKOnlineChannelJinLi";

	/**
	 * Both keys are required in jsonCfg; API_KEY is the value GamePlatform.init receives.
	 */
	public String API_KEY = "";
	public String PRIVATE_KEY = "";
	public int productId;
	public int partnerId;
	/**
	 * Set on each successful channel login and appended to pay orders; it stays empty until then.
	 */
	public String userId = "";

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		// The switch has no cases, so every type reports unsupported.
		boolean result = false;
		switch (supportType) {

		}
		return result;
	}

	@Override
	public void onCreate(final Activity activity) {
		super.onCreate(activity);
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);

		SdkMng sdkMng = new SdkMng();
		// When no permission request is needed, the platform starts right away; otherwise startup
		// waits for onRequestPermissionsResult with code 1000005. The runnable reads API_KEY only
		// when it runs, so it sees either the value stored by initInApplication or the empty
		// default.
		if (!sdkMng.needRequestPermission(activity)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					GamePlatform.init(activity, API_KEY, GnEFloatingBoxPositionModel.RIGHT_TOP);
				}
			}).start();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1000005:
				// The platform is started the same way whether or not the first permission is
				// granted; other request codes are ignored.
				if (grantResults.length > 0 && grantResults[0] == 0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							GamePlatform.init(activity, API_KEY, GnEFloatingBoxPositionModel.RIGHT_TOP);
						}
					}).start();
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							GamePlatform.init(activity, API_KEY, GnEFloatingBoxPositionModel.RIGHT_TOP);
						}
					}).start();
				}
				break;
		}
	}

	@Override
	public void initInApplication(Application application, String jsonCfg) {
		super.initInApplication(application, jsonCfg);
		boolean needCallback = true;

		try {
			JSONObject jsonObj = new JSONObject(jsonCfg);
			// getString throws on a missing key, so if either key is absent, response 120 reports
			// status 1.
			API_KEY = jsonObj.getString("API_KEY");
			PRIVATE_KEY = jsonObj.getString("PRIVATE_KEY");
		} catch (Exception e) {
			needCallback = false;
		}

		if (needCallback) {
			JJRouter.dispatchResponse(120, 0, "init success");
		} else {
			JJRouter.dispatchResponse(120, 1, "");
		}
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		JJRouter.dispatchResponse(121, 0, "");
	}

	@Override
	public void channelLogin(final Activity activity, int loginType) {
		// Any JJ session is dropped before the channel login opens.
		jjCoreMgr.logout(0);
		GamePlatform.loginAccount(activity, true, new GamePlatform.LoginListener() {
			@Override
			public void onSuccess(AccountInfo info) {
				String mPlayerId = info.mPlayerId;
				String mToken = info.mToken;

				// Kept for doPay, which appends it as the partner user id.
				userId = info.mUserId;

				checkJJLogin(activity, mPlayerId, mToken);
			}

			@Override
			public void onError(Object o) {
				JJRouter.dispatchResponse(122, 1, "渠道登录失败");
			}

			@Override
			public void onCancel() {
				JJRouter.dispatchResponse(122, 102, "渠道登录取消");
			}
		});
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// No channel sign-out happens here; only status 231 is reported.
		JJRouter.dispatchResponse(128, 231, "");
	}

	@Override
	public void exit(Activity activity) {
		// The status comes from the channel quit dialog: quitting reports 0 and cancelling reports
		// 1.
		GamePlatform.quitGame(activity, new QuitGameCallback() {

			public void onQuit() {
				JJRouter.dispatchResponse(129, 0, "");
			}

			public void onCancel() {
				JJRouter.dispatchResponse(129, 1, "");
			}
		});
	}

	@Override
	public void doPay(final Activity activity, String appOrderParams, int payStatType) {
		// Validation is the only check before the order is placed; before any login, userId is
		// still empty when it is appended below.
		Ref<String> paramErrDesc = new Ref<String>();
		if (!PayParamUtils.validateAppOrderParams(appOrderParams, paramErrDesc)) {
			JJRouter.dispatchResponse(125, 5, "param error");
			return;
		}

		String placeOrderParam = appendPartnerPayType(appOrderParams, 2);
		placeOrderParam = appendPartnerUserIDParam(placeOrderParam, userId);

		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

		// Pay type 2 and order type 6 are used; a non-zero return is converted and reported
		// without waiting for 10152.
		int ret = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
		if (ret == 0) {
			// Errors 2153 to 2156 map to 211 to 214, and any other error maps to 205; on success
			// the raw PayInfo string is passed on without parsing.
			JJRouter.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String result) {
					if (errCode == 0) {
						String payInfo = JSONUtils.getString(result, "PayInfo", "");

						LogUtils.logI(TAG, "payInfo:" + payInfo);

						doPay(activity, payInfo);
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
			JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(ret), "");
		}
	}

	/**
	 * Reports 0 on success. On failure, a message equal to "6001" maps to 202 and any other
	 * message maps to 1, with the message text passed on.
	 */
	private void doPay(Activity activity, String payInfo) {
		GamePayManager.getInstance().pay(activity, payInfo, new GamePayCallBack() {

			@Override
			public void onPaySuccess() {
				JJRouter.dispatchResponse(125, 0, "");
			}

			@Override
			public void onPayFail(Exception e) {
				int resuleCode;
				if (e.getMessage().toString().equals("6001")) {
					resuleCode = 202;
				} else {
					resuleCode = 1;
				}
				JJRouter.dispatchResponse(125, resuleCode, e.getMessage().toString());
			}

			@Override
			public void onCreateOrderSuccess(String orderResult) {
			}
		});
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// Status 311 states that real-name auth is not offered.
		JJRouter.dispatchResponse(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// Always answers with status 0 and {"isIgnore":true}.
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
		JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
	}

	/**
	 * Sends the partner login and waits for 10104; statuses 1 and 1306 become 105 and others pass
	 * through, while a non-zero send result is converted to a channel code.
	 */
	private void checkJJLogin(Activity activity, String PlayerId, String Token) {
		String loginParams = getParamForPartnerLogin(PlayerId, Token);

		int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (ret == 0) {
			JJRouter.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);

					if (errCode == 1 || errCode == 1306) {
						errCode = 105;
					}
					JJRouter.dispatchResponse(122, errCode, result);
				}
			}, true);
		} else {
			JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(ret), "");
		}
	}

	/**
	 * The player id fills both PartnerUserID and OpenID and the token fills SessionID; every other
	 * field is blank or zero.
	 */
	private String getParamForPartnerLogin(String userId, String sessionLogin) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PartnerUserID", userId);
			jsonObject.put("PartnerID", partnerId);
			jsonObject.put("ProductID", productId);
			jsonObject.put("SessionID", sessionLogin);
			jsonObject.put("Timestamp", "");
			jsonObject.put("MD5", "");
			jsonObject.put("OpenID", userId);
			jsonObject.put("Nickname", "");
			jsonObject.put("LoginName", "");
			jsonObject.put("Password", "");
			jsonObject.put("SMSCheckCode", "");
			jsonObject.put("SMSLongCode", "");
			jsonObject.put("SMSAccID", 0);
			jsonObject.put("dwParam1", 0);
			jsonObject.put("dwParam2", 0);
			jsonObject.put("strParam1", "");
			jsonObject.put("strParam2", "");
			jsonObject.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
