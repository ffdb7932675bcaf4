/*
 * Connects the Smartisan game SDK (SmartisanApi) to the JJ platform through AbstractTKChannel,
 * reporting results through JJRouter.dispatchResponse. onCreate reads partnerId and productId from
 * manifest metadata and initialises the SDK. initInApplication keeps the application context that
 * uploadUserInfo later passes to setPlayerData. Login sends the Smartisan auth code to jjCoreMgr,
 * and a successful reply fills openId and accessToken; payment and player-data reporting both
 * reuse these, so they depend on an earlier successful login. Payment places a JJ order first,
 * then opens the Smartisan payment with fields parsed from the order reply.
 */
package cn.jj.channel.separate.online;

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

import com.smartisan.gamesdk.SmartisanApi;
import com.smartisan.gamesdk.bean.SmartisanPlayerData;
import com.smartisan.gamesdk.login.listener.SmartisanLoginListener;
import com.smartisan.gamesdk.pay.listener.SmartisanPayListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelSmartisan extends AbstractTKChannel {

	public static final String TAG = "TKOnlineChannelSmartisan";
	/**
	 * Application context captured in initInApplication; it stays null until that call runs.
	 */
	public Context context;
	public int partnerId;
	public int productId;
	/**
	 * Both start empty and are set only when the JJ login reply has code 0; they are sent
	 * unchanged to pay and setPlayerData, so before login those calls get empty strings.
	 */
	public String openId = "";
	public String accessToken = "";

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	/**
	 * 使用渠道授权码登录JJ平台，成功后保存openId和accessToken
	 */
	private void checkJJLogin(String authCode) {
		String loginParams = getParamForPartnerLogin(authCode);
		LogUtils.logI(TAG, "loginParams: partnerId=" + partnerId + " productId=" + productId);
		// A non-zero return is converted and dispatched at once; zero means the reply arrives
		// through the 10104 callback.
		int caller = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (caller == 0) {
			JJRouter.addCallback(10104,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int eCode, String content) {
							LogUtils.logI(TAG, "errCode:" + eCode);
							// 1 and 1306 become 105, so only a reply code of exactly 0 saves the
							// credentials.
							if (1 == eCode || 1306 == eCode) {
								eCode = 105;
							}
							if (eCode == 0) {
								openId = JSONUtils.getString(content, "PartnerUserID", "");
								// StrExtend1 holds a JSON string of its own, and access_token is
								// read from it in a second parse; if the field is missing,
								// accessToken is left empty.
								String strExtend = JSONUtils.getString(content, "StrExtend1", "");
								accessToken = JSONUtils.getString(strExtend, "access_token", "");
							}
							JJRouter.dispatchResponse(122,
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
	private String getParamForPartnerLogin(String sessionId) {
		// 构造登录请求参数
		JSONObject jo = new JSONObject();
		try {
			// Only the auth code is sent, as SessionID; PartnerUserID and OpenID go out empty, and
			// openId is taken from the reply's PartnerUserID instead.
			jo.put("PartnerUserID", ""); // 用户在合作商平台的ID
			jo.put("PartnerID", this.partnerId); // 合作商ID
			jo.put("ProductID", this.productId);
			jo.put("SessionID", sessionId); // 用户的登陆凭证
			jo.put("Timestamp", ""); // 时间戳
			jo.put("MD5", ""); // 校验值
			jo.put("OpenID", ""); // 用户在合作商的OPENID
			jo.put("Nickname", ""); // 用户在合作商的昵称
			jo.put("LoginName", "");
			jo.put("Password", "");
			jo.put("SMSCheckCode", "");
			jo.put("SMSLongCode", "");
			jo.put("SMSAccID", 0);
			jo.put("dwParam1", 0); // 扩展参数
			jo.put("dwParam2", 0); // 扩展参数2
			jo.put("strParam1", ""); // 扩展参数
			jo.put("strParam2", "");// 扩展参数
			jo.put("IsSPA", true); // 是否SPA
		} catch (JSONException e) {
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
		// Real-name authentication is unsupported: 311 is dispatched under 132 after the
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
		// The SDK is initialised here on activity creation, not in initInApplication.
		SmartisanApi.getInstance().init(activity);
	}
	
	@Override
	public void initInApplication(Application app, String cfgInfo) {
		super.initInApplication(app, cfgInfo);
		context = app.getApplicationContext();
		// Nothing is read from cfgInfo; initialisation is reported as 0 under 120 once the context
		// is stored.
		JJRouter.dispatchResponse(120, 0, "");
	}
	
	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		JJRouter.dispatchResponse(121, 0, "");
	}

	@Override
	public void channelLogin(final Activity activity, int callerChannelCode) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The JJ core session is logged out on the UI thread before the Smartisan login
				// screen opens.
				jjCoreMgr.logout(0);
				SmartisanApi.getInstance().login(activity, new SmartisanLoginListener() {
					
					@Override
					public void onSuccess(String authCode) {
						// An auth code that StringUtils reports as empty is dispatched as failure
						// 1 under 122 instead of being sent to the server.
						if(!StringUtils.isEmptyString(authCode)) {
							checkJJLogin(authCode);
						} else {
							JJRouter.dispatchResponse(122, 1, "channel login authCode is null");
						}
					}
					
					@Override
					public void onFail(String reason, int errCode) {
						LogUtils.logI(TAG, "channel login failed.errCode:" + errCode + " reason:" + reason);
						// Failure codes are shifted by 100, e.g. errCode 3 becomes 103; a cancel
						// is reported as 102.
						JJRouter.dispatchResponse(122, errCode + 100, "channel login failed");
					}
					
					@Override
					public void onCancel() {
						JJRouter.dispatchResponse(122, 102, "channel login cancel");
					}
				});
			}
		});
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// No real-name data is gathered; the reply is {"isIgnore":true} with code 0 under 130.
		JSONObject jo = new JSONObject();
		try {
			jo.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouter.dispatchResponse(
				130,
				0, jo.toString());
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
		if (!PayParamUtils.validateAppOrderParams(payInfo, refErrMsg)) {
			// 参数检查失败
			JJRouter.dispatchResponse(125,
					5, "param error");
			return;
		}
		// The order is tagged with partner pay type 2 and placed with 6 as the second argument; a
		// non-zero return is converted and dispatched immediately, while zero waits for the 10152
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
							if (eCode == 0) {
								// 账单生成成功
								String payInfo = JSONUtils.getString(orderRespMessage,
										"PayInfo", "");
								LogUtils.logI(TAG, "payInfo:" + payInfo);
								// PayInfo is split on & and =, e.g. "OrderID=9&OrderPrice=100"
								// gives OrderID 9 and OrderPrice 100 for the private doPay
								// overload.
								Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo,
										"&", "=");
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
	
	private void doPay(final Activity activity, Map<String, String> payInfoMap) {
		String mOrderId = payInfoMap.get("OrderID");
        String mProductID = payInfoMap.get("GoodsId");
        String productName = payInfoMap.get("GoodsName");
        // OrderPrice must be an integer string; otherwise Integer.parseInt throws before the
        // payment opens.
        int mAmount = Integer.parseInt(payInfoMap.get("OrderPrice"));
        String extParam = payInfoMap.get("extraInfo");
		
		// Payment uses the openId and accessToken saved by checkJJLogin; under 125, success
		// dispatches 0, failure dispatches 1 with the reason, and a pending result dispatches 203.
		SmartisanApi.getInstance().pay(activity, openId, accessToken, mOrderId, productName, mAmount, extParam, new SmartisanPayListener() {
			
			@Override
			public void onSuccess(String resultMsg) {
				JJRouter.dispatchResponse(125, 0, resultMsg);
			}
			
			@Override
			public void onFail(String reason) {
				LogUtils.logE("渠道支付失败", "reason:" + reason);
				JJRouter.dispatchResponse(125, 1, reason);
			}
			
			@Override
			public void onPending(String resultMsg) {
				JJRouter.dispatchResponse(125, 203, resultMsg);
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
			// Malformed info throws here and is reported as 1 under 126; absent fields become
			// empty strings or 0.
			JSONObject jObj = new JSONObject(info);
			SmartisanPlayerData playerData = new SmartisanPlayerData();
			playerData.setRoleId(jObj.optString("roleId"));
            playerData.setRoleName(jObj.optString("roleName"));
            playerData.setRoleLevel(jObj.optInt("roleLevel"));
            playerData.setZoneId(jObj.optString("areaId"));
            playerData.setZoneName(jObj.optString("areaName"));
            // Coin count, task, VIP level and party name are fixed values; only the role and zone
            // fields come from info.
            playerData.setCoinNumber(0);
            playerData.setTaskId(0);
            playerData.setTaskName("无");
            playerData.setVipLevel(0);
            playerData.setPartyName("");
            String _type = jObj.optString("type");
            String type = "";
            // The four known event names map to Smartisan type strings; any other or missing type
            // leaves type empty, and the data is still sent.
            if(_type.equals("enterServer")) {	// 角色登入游戏
            	type = "smplayer_login_game";
            } else if (_type.equals("createRole")) {	// 创建了角色或者修改了角色名
            	type = "smplayer_create_role";
            } else if (_type.equals("levelUp")) {	// 角色升级
            	type = "smplayer_level_up";
            } else if (_type.equals("exitServer")) {	// 角色退出游戏
            	type = "smplayer_exit_game";
            }
            SmartisanApi.getInstance().setPlayerData(context, type, openId, playerData);
            // Success is dispatched as soon as setPlayerData returns, without waiting for any SDK
            // result.
            JJRouter.dispatchResponse(126, 0, "上传角色信息成功");	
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

	/**
	 * The activity argument is not used; 2 is dispatched under 129 immediately.
	 */
	@Override
	public void exit(Activity activity) {
		// 不调用渠道退出接口，直接回调结果
		JJRouter.dispatchResponse(129, 2, "");
	}
}
