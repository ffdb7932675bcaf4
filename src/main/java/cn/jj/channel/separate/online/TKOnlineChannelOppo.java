/*
 * Connects the OPPO game-center SDK (GameCenterSDK) to the JJ platform through AbstractTKChannel,
 * and reports each outcome back through JJRouter.dispatchResponse. initInApplication must find
 * appSecret in the config before the SDK is initialised. onCreate loads partnerId and productId
 * from manifest metadata so later login requests carry them. Login chains three SDK calls (login,
 * token and ssoid, user info), then hands the ssoid and token to jjCoreMgr, whose reply arrives on
 * a JJRouter callback. Payment first places a JJ order, parses the PayInfo query string from the
 * reply, and only then opens the OPPO payment screen.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.AbstractTKChannel;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;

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

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelOppo extends AbstractTKChannel {

	public static final String TAG = "TKOnlineChannelOppo";
	/**
	 * Read from the "appSecret" key of cfgInfo in initInApplication and passed to
	 * GameCenterSDK.init.
	 */
	public String appSecret;	// 必须，为空时初始化失败
	/**
	 * Filled from manifest metadata in onCreate, with the current value (0 until set) as the
	 * fallback when a key is absent; both ids go into every partner login request.
	 */
	public int partnerId;
	public int productId;

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	/**
	 * 使用渠道账号登录JJ平台
	 * 
	 * @param openId 渠道用户ID（ssoid）
	 * @param sessionId 渠道登录凭证（token）
	 * @param nickName 扩展参数，渠道号和广告ID组成的JSON串
	 */
	private void checkJJLogin(String openId, String sessionId, String nickName) {
		String loginParams = getParamForPartnerLogin(openId, sessionId,
				nickName);
		LogUtils.logI(TAG, "loginParams: partnerId=" + partnerId + " productId=" + productId);
		// A non-zero return means the request was not sent, so the converted error is dispatched
		// at once; zero means the result comes later through the 10104 callback.
		int caller = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (caller == 0) {
			JJRouter.addCallback(10104,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int eCode, String content) {
							LogUtils.logI(TAG, "errCode:" + eCode + " result:"
									+ content);
							// Codes 1 and 1306 are folded into 105 before forwarding; every other
							// code, including 0, passes through unchanged with the response body.
							if (1 == eCode || 1306 == eCode) {
								eCode = 105;
							}
							JJRouter.dispatchResponse(
									122,
									eCode, content);
						}

					}, true);
		} else {
			JJRouter.dispatchResponse(122,
					ChannelErrorCodes.convert(caller), "");
		}
	}

	/**
	 * 生成登录的参数
	 */
	private String getParamForPartnerLogin(String openId, String sessionId,
			String nickName) {
		// 构造登录请求参数
		JSONObject jo = new JSONObject();
		try {
			// openId (the ssoid) fills both PartnerUserID and OpenID, while the channel and adId
			// JSON goes into strParam1 rather than Nickname.
			jo.put("PartnerUserID", openId); // 用户在合作商平台的ID
			jo.put("PartnerID", this.partnerId); // 合作商ID
			jo.put("ProductID", this.productId);
			jo.put("SessionID", sessionId); // 用户的登陆凭证
			jo.put("Timestamp", ""); // 时间戳
			jo.put("MD5", ""); // 校验值
			jo.put("OpenID", openId); // 用户在合作商的OPENID
			jo.put("Nickname", ""); // 用户在合作商的昵称
			jo.put("LoginName", "");
			jo.put("Password", "");
			jo.put("SMSCheckCode", "");
			jo.put("SMSLongCode", "");
			jo.put("SMSAccID", 0);
			jo.put("dwParam1", 0); // 扩展参数
			jo.put("dwParam2", 0); // 扩展参数2
			jo.put("strParam1", nickName); // 扩展参数
			jo.put("strParam2", "");// 扩展参数
			jo.put("IsSPA", true); // 是否SPA
		} catch (JSONException e) {
			// On JSONException the object keeps only the fields put before the failure and is
			// still returned as a string.
			e.printStackTrace();
		}
		return jo.toString();
	}
	
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Every type, SUPPORT_LOGOUT included, reports false.
		switch (type) {
		case SUPPORT_LOGOUT:
			return false;
		default:
			return false;
		}
	}
	
	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// Real-name authentication is unsupported: 311 is dispatched under 132 right after the
		// superclass call.
		JJRouter.dispatchResponse(132, 311, "channel donot support auth real name!");
		return;
	}
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle metaData = PackageUtils
				.getApplicationMetaData(activity);
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id",
				partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id",
				productId);
		// The version check only logs its outcome; neither branch changes state or dispatches a
		// response.
		GameCenterSDK.getInstance().getNewestVersionCode(new ApiCallback() {

			@Override
			public void onSuccess(String arg0) {
				LogUtils.logI(TAG, "有更新且跳转到商店自动更新");
			}

			@Override
			public void onFailure(String arg0, int arg1) {
				LogUtils.logI(TAG, "无更新");
			}
		});
		// Starts the SDK's children monitor on this activity; dispatchTouchEvent feeds it touch
		// events.
		GameCenterSDK.getInstance().startChildrenMonitor(activity);
	}
	
	@Override
	public void initInApplication(Application app, String cfgInfo) {
		super.initInApplication(app, cfgInfo);
		appSecret = JSONUtils.getString(cfgInfo, "appSecret", null);
		// With no appSecret, 5 is dispatched under 120 and GameCenterSDK.init is skipped.
		if (StringUtils.isEmptyString(appSecret)) {
			JJRouter.dispatchResponse(120, 5, "");
			return;
		}
		GameCenterSDK.init(appSecret, app);
		JJRouter.dispatchResponse(120, 0, "");
	}
	
	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		JJRouter.dispatchResponse(121, 0, "");
	}

	@Override
	public void channelLogin(final Activity activity, int callerChannelCode) {
		// The SDK login runs on the UI thread, and the JJ core session is logged out first so the
		// new partner login does not start on top of a prior session.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				jjCoreMgr.logout(0);
				GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {

					@Override
					public void onSuccess(String arg0) {
						// The token and ssoid pair is requested only after doLogin succeeds; both
						// values are final so the nested user-info callbacks can pass them to
						// checkJJLogin.
						GameCenterSDK.getInstance().doGetTokenAndSsoid(
								new ApiCallback() {

									@Override
									public void onSuccess(String content) {
										try {
											final String token = JSONUtils.getString(content, "token", null);
											final String ssoid = JSONUtils.getString(content, "ssoid", null);
											GameCenterSDK.getInstance()
													.doGetUserInfo(
													new ReqUserInfoParam(
															token, ssoid),
													new ApiCallback() {

														@Override
														public void onSuccess(String content) {
															LogUtils.logI(TAG, "get userinfo success!");
															String channel = JSONUtils.getString(content, "channel", null);
															String adId = JSONUtils.getString(content, "adId", null);
															Map<String, String> extMap = new HashMap<String, String>();
															extMap.put("channel", channel);
															extMap.put("adId", adId);
															String exts = JSONUtils.createJSONString(extMap);
															checkJJLogin(ssoid, token, exts);
														}

														// A failed user-info lookup does not stop login:
														// channel and adId are sent as empty strings in the
														// extension JSON.
														@Override
														public void onFailure(String arg0, int arg1) {
															LogUtils.logI(TAG, "get userinfo failed!");
															String channel = "";
															String adId = "";
															Map<String, String> extMap = new HashMap<String, String>();
															extMap.put("channel", channel);
															extMap.put("adId", adId);
															String exts = JSONUtils.createJSONString(extMap);
															checkJJLogin(ssoid, token, exts);
														}
													});
										} catch (Exception e) {
											// Any exception thrown while reading the token or
											// starting doGetUserInfo ends login with 5 under 122.
											e.printStackTrace();
											// 解析JSON失败
											JJRouter.dispatchResponse(122, 5, "parse json error");
										}
									}
									
									@Override
									public void onFailure(String resultMsg, int resultCode) {
										// SDK failure codes are shifted by 100 before dispatch, so
										// a resultCode of 4 is reported as 104; doLogin failures
										// follow the same rule.
										JJRouter.dispatchResponse(122, resultCode + 100, resultMsg);
									}
								});
					}

					@Override
					public void onFailure(String resultMsg, int resultCode) {
						JJRouter.dispatchResponse(122, resultCode + 100, resultMsg);
					}
				});
			}
		});
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject jo = new JSONObject();
		try {
			// No real-name data is gathered; the reply is {"isIgnore":true} with code 0 under 130.
			jo.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouter.dispatchResponse(
				130,
				0, jo.toString());
	}

	@Override
	public void dispatchTouchEvent(MotionEvent event) {
		GameCenterSDK.getInstance().touchMonitor(event);
	}
	
	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// After the superclass logout, 231 is dispatched under 128 with an empty body.
		JJRouter.dispatchResponse(
				128,
				231,
				"");
	}
	
	@Override
	public void doPay(final Activity activity, String payInfo, int callerChannelCode) {
		// 检查参数
		Ref<String> refErrMsg = new Ref<String>();
		// Invalid order parameters stop here with 5 under 125, before any order is placed.
		if (!PayParamUtils.validateAppOrderParams(payInfo, refErrMsg)) {
			// 参数检查失败
			JJRouter.dispatchResponse(125,
					5, "param error");
			return;
		}
		// The order is tagged with partner pay type 2 and placed with 6 as the second argument; a
		// non-zero return is converted and dispatched at once, while zero waits for the 10152
		// callback.
		String placeOrderParam = appendPartnerPayType(payInfo, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		int caller = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam,
				6);
		if (caller == 0) {
			JJRouter.addCallback(10152,
					new IGeneralCallback() {
						@Override
						public void onMsgResp(int eCode,
								final String orderRespMessage) {
							// On success the PayInfo field is split as a query string, e.g.
							// "order=A1&amount=600" gives order A1 and amount 600, and the private
							// doPay overload opens the SDK payment.
							if (eCode == 0) {
								// 账单生成成功
								Map<String, String> payInfoMap = SimpleCmdUtils
										.parseParams(JSONUtils.getString(
												orderRespMessage, "PayInfo",
												""), "&", "=");
								doPay(activity, payInfoMap);
							} else {
								// 下单失败，转换服务端错误码
								switch (eCode) {
								// Server order errors 2153 to 2156 map one-to-one onto 211 to 214;
								// any other non-zero code becomes 205.
								case 2153:
									JJRouter.dispatchResponse(
											125,
											211,
											orderRespMessage);
									break;
								case 2154:
									JJRouter.dispatchResponse(
											125,
											212,
											orderRespMessage);
									break;
								case 2155:
									JJRouter.dispatchResponse(
											125,
											213,
											orderRespMessage);
									break;
								case 2156:
									JJRouter.dispatchResponse(
											125,
											214,
											orderRespMessage);
									break;
								default:
									JJRouter.dispatchResponse(
											125,
											205,
											orderRespMessage);
									break;
								}
							}

						}
					}, true);
		} else {
			JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(caller), "");
		}
	}
	
	private void doPay(Activity activity, Map<String, String> payInfoMap) {
		String order = payInfoMap.get("order");
		// The attach value is looked up under the key "attch", spelled exactly so.
		String attach = payInfoMap.get("attch");
		String productName = payInfoMap.get("productName");
		String productDesc = payInfoMap.get("productDesc");
		String callbackUrl = payInfoMap.get("callbackUrl");
		// amount must be an integer string; a missing or non-numeric value makes Integer.parseInt
		// throw NumberFormatException before any payment starts.
		int amount = Integer.parseInt(payInfoMap.get("amount"));
		PayInfo payInfo = new PayInfo(order, attach, amount);
		payInfo.setOrder(order);
		payInfo.setProductName(productName);
		payInfo.setProductDesc(productDesc);
		payInfo.setCallbackUrl(callbackUrl);
		
		GameCenterSDK.getInstance().doPay(activity, payInfo,
				new ApiCallback() {

					@Override
					public void onSuccess(String arg0) {
						JJRouter.dispatchResponse(125, 0,
								arg0);
					}

					@Override
					public void onFailure(String arg0, int arg1) {
						LogUtils.logE(TAG, "OPPO返回-> resultCode:" + arg1);
						// Payment failures 1004 and 1010 map to 202 and 206, and any other result
						// code becomes 1; the SDK message is forwarded in each case.
						if (1004 == arg1) {
							JJRouter.dispatchResponse(125, 
									202,
									arg0);
						} else if (1010 == arg1) {
							JJRouter.dispatchResponse(125, 
									206,
									arg0);
						} else {
							JJRouter.dispatchResponse(125, 1,
									arg0);
						}
					}
				});
	}
	
	@Override
	public void uploadUserInfo(String info) {
		super.uploadUserInfo(info);
		/*
		 * 参数示例（JSONObject）：
		 * 	String type       = "enterServer";  // enterServer（角色登入游戏） createRole（创建了角色或者修改了角色名） levelUp（角色升级） exitServer（角色退出游戏）
		 * 	String uid        = "xxx";  // 用户ID
		 *	String roleId     = "1001"; // 角色ID
		 *	String roleName   = "吾皇";   // 角色名称
		 *	int roleLevel     = 60;    // 角色等级
		 *	int roleVip       = 1;     // 角色VIP
		 *	String areaId     = "1"    // 区服ID
		 *	String areaName   = "忘情水"// 区服名称
		 *	String chapter    = "九品";  // 玩家等级/阶级/官阶/段位/荣衔/荣誉
		 *	HashMap<String,String> extMap = new HashMap<String,String>(); // 扩展数据字段
		 *	{
		 *		extMap.put("partyName","魔教"); 	// 帮派名称
		 *		extMap.put("roleCTime","1384248964862");// 角色创建时间
		 *		extMap.put("roleLevelMTime","1384248964862"); // 角色等级变化时间
		 *	}
		 */
		try {
			// Malformed info makes the JSONObject constructor throw, which the catch reports as 1
			// under 126; missing fields become empty strings or 0 through optString and optInt,
			// and the type field is not read.
			JSONObject jObj = new JSONObject(info);
			String roleId = jObj.optString("roleId");
			String roleName = jObj.optString("roleName");
			int roleLevel = jObj.optInt("roleLevel");
			String areaId = jObj.optString("areaId");
			String areaName = jObj.optString("areaName");
			String chapter = jObj.optString("chapter");
			
			Object bean = jObj.opt("extMap");
			// extMap is read from a JSON object, each value as a string. Any other value, or no
			// value, is replaced by an empty map.
			HashMap<String, String> extMap = (bean instanceof JSONObject) ? new HashMap<String, String>(JSONUtils.parseKeyAndValueToMap((JSONObject) bean))
					: new HashMap<String, String>();
			
			ReportUserGameInfoParam param = new ReportUserGameInfoParam(
					roleId, roleName, roleLevel, areaId, areaName, chapter,
					extMap);
			// The 126 result mirrors the SDK callback: 0 on onSuccess, 1 on onFailure.
			GameCenterSDK.getInstance().doReportUserGameInfoData(param, new ApiCallback() {
				
				@Override
				public void onSuccess(String resultMsg) {
					JJRouter.dispatchResponse(
							126,
							0, "上传角色信息成功");					
				}
				
				@Override
				public void onFailure(String resultMsg, int resultCode) {
					JJRouter.dispatchResponse(
							126,
							1,
							"上传角色信息失败");					
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			JJRouter.dispatchResponse(
					126,
					1,
					"上传角色信息失败");
		}
	}
	
	@Override
	public void getGameOnlineTime(Activity activity) {
		// Online time is unsupported: 321 is dispatched under 133.
		JJRouter.dispatchResponse(
				133,
				321, "channel donot support get online time!");
	}

	@Override
	public void exit(Activity activity) {
		// Only the exitGame callback dispatches 129 with 0, so nothing is dispatched unless the
		// SDK calls it.
		GameCenterSDK.getInstance().onExit(activity,
				new GameExitCallback() {

					@Override
					public void exitGame() {
						JJRouter.dispatchResponse(129, 0, "");
					}
				});
	}
}
