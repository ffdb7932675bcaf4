/*
 * Connects the OperateCenter channel SDK to the JJ router, and every outcome is reported through
 * JJRouter.dispatchResponse as a response id, a code and a message. initInApplication stores
 * appKey, and onCreate must run after it because it builds and initializes OperateCenter with that
 * key and with partner and product ids read from the manifest. Login goes from the channel account
 * to checkJJLogin, which logs the JJ core in as that partner user. Payment places a JJ order
 * first, then starts the channel recharge from the order callback. mOpeCenter, activity and the
 * two flags are shared by the SDK callbacks and the public entry points.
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
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenter.OnInitGloabListener;
import cn.m4399.operate.OperateCenter.OnLoginFinishedListener;
import cn.m4399.operate.OperateCenter.OnQuitGameListener;
import cn.m4399.operate.OperateCenter.OnRechargeFinishedListener;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.OperateCenterConfig.PopLogoStyle;
import cn.m4399.operate.OperateCenterConfig.PopWinPosition;
import cn.m4399.operate.User;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannel4399 extends AbstractTKChannel {
	
	public String TAG = "TKOnlineChannel4399";
	/**
	 * Filled by initInApplication from the "appKey" field, or empty if the field is absent, and
	 * used by onCreate as the game key.
	 */
	public String appKey = "";
	/**
	 * partnerId and productId come from manifest meta-data in onCreate, stay 0 if no entry exists,
	 * and go into the partner login JSON.
	 */
	public int partnerId = 0;
	public int productId = 0;
	/**
	 * Set by onCreate and set to null by exit once the user confirms quitting, so logout checks it
	 * for null.
	 */
	public OperateCenter mOpeCenter;
	public User loginUser = null;
	public Activity activity = null;
	/**
	 * Set only inside the init callback, whatever initSuccess is, so onCreate skips setup after
	 * that callback has run.
	 */
	public boolean isInit = false;
	/**
	 * Set by logout just before mOpeCenter.logout, so the SDK's logout callback that follows is
	 * swallowed once instead of reported as a forced logout.
	 */
	public boolean isFromClickLogout = false;

	/**
	 * Maps the recharge result to response 125: success gives code 0, failure with resultCode 6001
	 * gives 202, any other failure gives 1, and the SDK message is passed through.
	 */
	public OnRechargeFinishedListener rechargeListener = new OnRechargeFinishedListener() {
		@Override
		public void onRechargeFinished(boolean success, int resultCode,
				String message) {
			if (success) {
				JJRouter.dispatchResponse(
						125, 0, message);
			} else {
				LogUtils.logI(TAG, "channel pay error.errCode:" + resultCode
						+ " msg:" + message);
				if (resultCode == 6001) {
					JJRouter.dispatchResponse(
							125,
							202,
							message);
				} else {
					JJRouter.dispatchResponse(
							125, 1,
							message);
				}
			}
		}
	};

	private void checkJJLogin(String openId, String sessionId) {
		// The current JJ core session is dropped first so the partner login starts from a
		// logged-out state.
		jjCoreMgr.logout(0);
		String param = getParamForPartnerLogin(openId, sessionId);
		int ret = jjCoreMgr.loginWithPartnerUser(param);
		if (ret == 0) {
			// A return of 0 means the request went out, so the result arrives later on message
			// 10104; any other return is converted by ChannelErrorCodes and reported at once.
			JJRouter.addCallback(10104,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int msgId, String data) {
							// Core message id 1 is forwarded as code 105 and every other id
							// unchanged, so a core reply of 1 reaches the router as 122/105.
							if (msgId == 1) {
								msgId = 105;
							}
							JJRouter.dispatchResponse(
									122,
									msgId, data);
						}
			}, true);
		} else {
			JJRouter.dispatchResponse(
					122,
					ChannelErrorCodes.convert(ret), "");
		}
	}

	/**
	 * openId fills both PartnerUserID and OpenID, and sessionId carries the channel user's state;
	 * a JSONException is only printed, so a partly filled object can be returned.
	 */
	private String getParamForPartnerLogin(String openId, String sessionId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PartnerUserID", openId);
			jsonObject.put("PartnerID", partnerId);
			jsonObject.put("ProductID", productId);
			jsonObject.put("SessionID", sessionId);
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
			jsonObject.put("strParam1", "");
			jsonObject.put("strParam2", "");
			jsonObject.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum tkcste) {
		boolean isSupport = false;
		// Only SUPPORT_LOGOUT reports true.
		switch (tkcste) {
		case SUPPORT_LOGOUT:
			isSupport = true;
			break;
		default:
			break;
		}

		return isSupport;
	}
	
	@Override
	public void initInApplication(Application application, String param) {
		super.initInApplication(application, param);
		// The raw init param is kept in ChannelConfig.config before success 120/0 is reported.
		ChannelConfig.config = param;
		appKey = JSONUtils.getString(param, "appKey", "");
		JJRouter.dispatchResponse(
				120,
				0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// Reports splash init success 121/0 unconditionally.
		JJRouter.dispatchResponse(
				121,
				0, "");
	}

	@Override
	public void onCreate(final Activity activity) {
		super.onCreate(activity);
		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		// getInt falls back to the field's current value when the meta-data key is missing.
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
		this.activity = activity;
		if (!this.isInit) {
			LogUtils.logI(TAG, "getOrientation:" + ChannelConfig.getOrientation(activity));
			mOpeCenter = OperateCenter.getInstance();
			OperateCenterConfig mConfig = new OperateCenterConfig.Builder(
					activity).setGameKey(appKey)
					.setDebugEnabled(false)
					.setOrientation(ChannelConfig.getOrientation(activity)) // 游戏设置的横竖屏方向
					.setSupportExcess(false)
					.setPopLogoStyle(PopLogoStyle.POPLOGOSTYLE_ONE)
					.setPopWinPosition(PopWinPosition.POS_LEFT) // 浮层方位
					.build();
			mOpeCenter.setConfig(mConfig);
			LogUtils.logI(TAG, "initInActivity");

			mOpeCenter.init(activity, new OnInitGloabListener() {
				@Override
				public void onInitFinished(boolean initSuccess, User user) {
					LogUtils.logI(TAG, "activity onInitFinished");
					isInit = true;
				}

				@Override
				public void onSwitchUserAccountFinished(boolean switchSuccess, User user) {
					LogUtils.logI(TAG, "swich user,need relogin");
					JJRouter.dispatchResponse(
							122,
							101, "need relogin");
				}

				@Override
				public void onUserAccountLogout(boolean fromUserCenter) {
					// Consumes the flag so only a logout the game did not start produces 122/101.
					if(isFromClickLogout){
						isFromClickLogout = false;
						return ;
					}
					JJRouter.dispatchResponse(
							122,
							101, "accout logout");
				}
				
			});
		}
	}

	@Override
	public void onResume(Activity activity) {
		// Keeps the latest resumed activity, which uploadUserInfo checks before calling setServer.
		this.activity = activity;
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void channelLogin(final Activity activity, int flag) {
		// An account that is still logged in is reused with no login UI; otherwise the SDK login
		// dialog is opened on the UI thread.
		boolean isLogin = mOpeCenter.isLogin();
		if (isLogin) {
			loginUser = mOpeCenter.getCurrentAccount();
			LogUtils.logI(TAG, "登录未过期");

			String uid = loginUser.getUid();
			String token = loginUser.getState();
			checkJJLogin(uid, token);
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mOpeCenter.login(activity, new OnLoginFinishedListener() {

						@Override
						public void onLoginFinished(boolean success,
								int resultCode, User user) {
							if (success) {
								loginUser = user;
								String msg = OperateCenter
										.getResultMsg(resultCode) + ": " + user;
								LogUtils.logI(TAG, "登录成功:" + msg);
								String uid = user.getUid();
								String token = user.getState();
								checkJJLogin(uid, token);
							} else {
								LogUtils.logI(TAG, "channel login failed. resultCode:" + resultCode);
								// resultCode 18 becomes 122/102 "login cancelled"; any other
								// failure forwards the raw resultCode as the code.
								if (resultCode == 18) {
									JJRouter.dispatchResponse(
											122,
											102, "login cancelled");
								} else {
									JJRouter.dispatchResponse(
											122,
											resultCode, "");
								}
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void logout(final Activity activity) {
		if (mOpeCenter != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Success 128/0 is reported before the SDK logout, and the flag is set before
					// mOpeCenter.logout so its callback is ignored.
					JJRouter.dispatchResponse(128, 0, "");
					isFromClickLogout = true;
					jjCoreMgr.logout(0);
					mOpeCenter.logout();
				}
			});
		} else {
			// Without an initialized OperateCenter, logout reports 128/1.
			JJRouter.dispatchResponse(128, 1, "");
		}
	}

	@Override
	public void doPay(final Activity activity, String param, int productType) {
		Ref<String> resutlError = new Ref<String>(); 
		// Invalid order params are reported as 125/5 and no order is placed.
		boolean validateAppOrderParams = PayParamUtils.validateAppOrderParams(param, resutlError);
		if (!validateAppOrderParams) {
			JJRouter.dispatchResponse(
					125,
					5, "param error");
			return;
		}
		// The order param gets a partner pay type from appendPartnerPayType before it goes to
		// excPayOrderForVirtualGoods.
		String placeOrderParam = appendPartnerPayType(param, 2);
		LogUtils.logI(TAG, "placeOrderParam" + placeOrderParam);
		int ret = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam,
				6);
		if (ret == 0) {
			// A return of 0 means the order result arrives on message 10152; any other return is
			// converted and reported as a pay failure.
			JJRouter.addCallback(10152,
					new IGeneralCallback() {
						
						@Override
						public void onMsgResp(int msgId, String data) {
							switch (msgId) {
							case 0:
								// PayInfo is split into key=value pairs on "&" and "=", so
								// "je=6&mark=A1&productName=Gem" yields je "6", mark "A1" and
								// productName "Gem".
								String signedData = JSONUtils.getString(data, "PayInfo", "");
								Map<String, String> paramsMap = SimpleCmdUtils.parseParams(signedData, "&", "=");
								doPay(activity, paramsMap);
								break;
							// Core ids 2153 to 2156 become pay codes 211 to 214, and any other
							// nonzero id becomes 205.
							case 2153:
								JJRouter.dispatchResponse(
										125,
										211, data);
								break;
							case 2154:
								JJRouter.dispatchResponse(
										125,
										212, data);
								break;
							case 2155:
								JJRouter.dispatchResponse(
										125,
										213, data);
								break;
							case 2156:
								JJRouter.dispatchResponse(
										125,
										214, data);
								break;
							default:
								JJRouter.dispatchResponse(
										125,
										205, data);
							}
						}
			}, true);
		} else {
			JJRouter.dispatchResponse(
					125,
					ChannelErrorCodes.convert(ret), "");
		}
	}
	
	/**
	 * Starts the SDK recharge on the UI thread, with je parsed as the integer amount and
	 * rechargeListener reporting the result.
	 */
	private void doPay(final Activity activity, final Map<String, String> paramsMap){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String je = paramsMap.get("je");
				String mark = paramsMap.get("mark");
				String productName = paramsMap.get("productName");
				mOpeCenter.recharge(activity, Integer.parseInt(je), mark, productName, rechargeListener);
			}
		});
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// Real-name auth is always answered as unsupported, 132/311.
		JJRouter.dispatchResponse(
				132,
				311,
				"channel donot support auth real name!");
	}

	@Override
	public void uploadUserInfo(String param) {
		super.uploadUserInfo(param);
		try {
			JSONObject jsonObj = new JSONObject(param);
			String type = jsonObj.optString("type");
			String areaId = jsonObj.optString("areaId");
			// Only type "enterServer" calls setServer with areaId; other types report success with
			// no SDK call.
			if ("enterServer".equals(type)) {
				// A missing or finishing activity reports 126/1, and so does any parse or SDK
				// exception below.
				if (activity == null || activity.isFinishing()) {
					JJRouter.dispatchResponse(126, 1, "上传角色信息失败");
					return;
				}
				mOpeCenter.setServer(areaId);
			}
			JJRouter.dispatchResponse(126, 0, "上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			JJRouter.dispatchResponse(126, 1, "上传角色信息失败");

		}
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Online time is always answered as unsupported, 133/321.
		JJRouter.dispatchResponse(
				133,
				321,
				"channel donot support get online time!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject data = new JSONObject();
		try {
			// The real-name result always reports isIgnore true with code 130/0.
			data.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		JJRouter.dispatchResponse(
				130, 0,
				data.toString());
	}

	@Override
	public void exit(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If the user confirms quitting, mOpeCenter is cleared and 129/0 is sent; if they
				// decline, 129/1 is sent.
				mOpeCenter.shouldQuitGame(activity, new OnQuitGameListener() {
					@Override
					public void onQuitGame(boolean quit) {
						if (quit) {
							mOpeCenter = null;

							JJRouter.dispatchResponse(
									129,
									0, "");
						} else {
							JJRouter.dispatchResponse(
									129,
									1, "");
						}
					}
				});
			}
		});
	}
}
