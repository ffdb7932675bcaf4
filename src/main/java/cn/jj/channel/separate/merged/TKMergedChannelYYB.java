/*
 * Connects the game to Tencent YSDK for login, payment, anti-addiction and role reporting, and
 * reports each outcome through JJRouter.dispatchResponse, whose first argument groups results by
 * operation (122 login, 125 pay, 126 role upload, 128 logout). onCreate must run first, because it
 * initialises YSDK and registers the listeners through which results arrive. A successful YSDK
 * login fills loginResultObj and hands the open id and access token to a JJ partner login; when JJ
 * answers on callback 10104, tencent profile data is added and unfinished coin deductions are
 * retried. Payment places a JJ order, waits for callback 10152, launches YSDK recharge, and on
 * success asks JJ to sync the balance on callback 10301. Each pending deduction is stored through
 * ChannelConfig per openId and order with status 1 until it settles, and a failed first attempt
 * starts a delayed retry loop on a HandlerThread driven by the loop fields.
 */
package cn.jj.channel.separate.merged;

import sdk.channel.tk.AbstractTKChannel;
import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomcore.utils.PayParamUtils;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class TKMergedChannelYYB extends AbstractTKChannel {
	public static final String TAG = "TKMergedChannelYYB";
	public static final int ULT_TENCENT = 3;
	public static final int LOGIN_TYPE_WX = 1;
	public static final int LOGIN_TYPE_QQ = 2;

	public Context context;
	public Activity activity;

	/**
	 * Set from the UserID field of the JJ login result, falling back to DISABLE_VALUE_INT when
	 * that field is absent.
	 */
	public int userID = 0;// 用户UserID
	/**
	 * Replaced in onCreate by the manifest meta-data value, keeping 0 when the key is absent.
	 */
	public int productId = 0;
	public int siteId = 0; // 渠道号

	public int drawableId;// 充值时需要显示的Icon
	public String goodurl;
	public Handler mCostGameCoinLoopHander;// 循环扣币条件Handler
	public HandlerThread costGameCoinHandlerThread;// 循环扣币条件Thread
	/**
	 * Reset to 5 only after a JJ order is placed; costGameCoinRunnable decrements it once per run
	 * and stops the loop once it reaches 1.
	 */
	public int loopNum = 5; // 循环次数
	public boolean loginTimeout = false;
	/**
	 * Written by the deduction callback and polled by the retry thread in
	 * dealRepeatCostCoinAfterLogin, so it is volatile to make the change visible across threads.
	 */
	public volatile boolean costCoinFinished = true;
	/**
	 * Holds the YSDK login record built by getLoginResultObj; doPay and costGameCoin treat null as
	 * not logged in, and costGameCoin copies its fields into the sync request.
	 */
	public JSONObject loginResultObj = null;
	/**
	 * Together with loopJJOrder, names the order the retry loop is working on; when either is
	 * empty, costGameCoinRunnable does nothing and does not reschedule itself.
	 */
	public String loopOpenId = "";
	public String loopJJOrder = "";
	public static final int DISABLE_VALUE_INT = -1000;
	/**
	 * Guards against handling a second success notification for the same login; it is cleared by
	 * any failure flag, wakeup, logout or new channelLogin.
	 */
	public boolean hasChannelLogin = false; // 当前渠道是否登陆成功
	/**
	 * Lets dealRepeatCostCoinAfterLogin learn that one costGameCoin call has ended, so it can move
	 * on to the next stored order.
	 */
	public interface ICostCoinCallback{
		public void actionFinish();	
	}
	/**
	 * Supplies no extra crash data: an empty byte array and a null message.
	 */
	public BuglyListener buglyListener = new BuglyListener() {
		@Override
		public byte[] OnCrashExtDataNotify() {
			return new byte[]{};
		}

		@Override
		public String OnCrashExtMessageNotify() {
			return null;

		}
	};
	public UserListener userListener = new UserListener() {
		@Override
		public void OnLoginNotify(UserLoginRet ret) {
			LogUtils.logI(TAG, "OnLoginNotify ret.flag："+ret.flag);
			// Any non-zero flag clears the flag first, so a later success notification is handled
			// again.
			if (ret.flag != 0) {
				hasChannelLogin = false;
			}
			switch (ret.flag) {
			case 0:
				// A second success notification while already logged in is ignored, so the JJ
				// partner login is not started twice.
				if(hasChannelLogin){
					LogUtils.logI(TAG, "channle login notify need ignore");
					return;
				}
				hasChannelLogin = true;
				// May be null if the stored login record carries a non-zero flag, in which case
				// doPay later answers with 201.
				loginResultObj = getLoginResultObj();
				YSDKApi.setSensitivePermissionSwitchStatus(true);
				LogUtils.logI(TAG, "到JJ登录");
				checkJJLogin(ret.platform, ret.open_id, ret.getAccessToken());
				break;
			case 1001:
				// Flags 1001, 2002 and 2003 all report 102, so the game sees one cancel code for
				// both QQ and WeChat.
				dealLoginResultFailed(102, "用户取消授权，请重试");
				break;
			case 1002:
				dealLoginResultFailed(1002, "QQ登录失败，请重试");
				break;
			case 1003:
				dealLoginResultFailed(3, "网络错误");
				break;
			case 1004:
				dealLoginResultFailed(1004, "手机未安装手Q，请安装后重试");
				break;
			case 1005:
				dealLoginResultFailed(1005, "手机手Q版本太低，请升级后重试");
				break;
			case 2000:
				dealLoginResultFailed(2000, "手机未安装微信，请安装后重试");
				break;
			case 2001:
				dealLoginResultFailed(2001, "手机微信版本太低，请升级后重试");
				break;
			case 2002:
				dealLoginResultFailed(102, "用户取消授权，请重试");
				break;
			case 2003:
				dealLoginResultFailed(102, "用户拒绝了授权，请重试");
				break;
			case 2004:
				dealLoginResultFailed(2004, "微信登录失败，请重试");
				break;
			case 3103:
				// Only logged; no login response is dispatched for this flag.
				LogUtils.logI(TAG, "channel code:110 msg:您的账号没有进行实名认证，请实名认证后重试");
				break;
			case 3100:
				// The session is torn down before the failure is reported, so the game's 101
				// handling starts from a logged-out state.
				letUserLogout();
				dealLoginResultFailed(101, "token invalid");
				break;
			case 3105:
				letUserLogout();
				dealLoginResultFailed(101, "user logout,game need back login page");
				break;
			default:
				dealLoginResultFailed(1,
						"登录失败");
				break;
			}
		}

		@Override
		public void OnRelationNotify(UserRelationRet ret) {
			LogUtils.logI(TAG, "OnRelationNotify");
		}

		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			// Every wakeup resets the login guard, whatever its flag.
			hasChannelLogin = false;
			LogUtils.logI(TAG, "OnWakeupNotify ret.flag："+ret.flag);

			if (3302 == ret.flag) {
				// 3302 时不做处理
			} else if (3301 == ret.flag) {
				dealLoginResultFailed(101, "need relogin");
			} else if (ret.flag == 3303) {
				// Flag 3303 lets the user choose between the local account and the one that
				// launched the game; other unlisted flags log out.
				showDiffLogin();
			} else {
				letUserLogout();
			}
		}
	};

	public AntiAddictListener antiAddictListener = new AntiAddictListener() {

		/**
		 * 登录限制指令回调
		 * 
		 * @param ret
		 *            用于执行回调的指令数据
		 */
		@Override
		public void onLoginLimitNotify(AntiAddictRet ret) {
			LogUtils.logI(TAG, "onLoginLimitNotify callback");
			// Both limit callbacks share one handler, which reads the instruction type and modal
			// value from the result.
			executeInstruction(ret);
		}

		/**
		 * 时长限制指令回调
		 * 
		 * @param ret
		 *            用于执行回调的指令数据
		 */
		@Override
		public void onTimeLimitNotify(AntiAddictRet ret) {
			LogUtils.logI(TAG, "onTimeLimitNotify callback");
			executeInstruction(ret);
		}
	};
	/**
	 * Looks up the QQ profile when pf is 1 and the WeChat profile for any other value, then sends
	 * the JJ result as the 122 response; profile fields are added only when at least one person is
	 * returned.
	 */
	private void addtencentLoginInfo(int pf, int flag, final JSONObject jsonObject){
		ePlatform platform;
		if( pf == 1){
			platform = ePlatform.QQ;
		}else{
			platform = ePlatform.WX;
		}
		 YSDKApi.queryUserInfo(platform, new UserRelationListener() {
			 @Override
				public void OnRelationNotify(UserRelationRet userRelationRet) {
				 // 获取个人信息
				 if (null != userRelationRet.persons && userRelationRet.persons.size() > 0){
					 // Only the first person in the returned list is used for nickname and
					 // pictures.
					 PersonInfo person = userRelationRet.persons.firstElement();
					try{
						jsonObject.put("tencentNickName", person.nickName);
						jsonObject.put("pictureLarge", person.pictureLarge);
						jsonObject.put("pictureMiddle", person.pictureMiddle);
						jsonObject.put("pictureSmall", person.pictureSmall);
						jsonObject.put("isVisitor", YSDKApi.isVisitorState());
					}catch(JSONException e){
						e.printStackTrace();
					}
					finally{
						// The response is sent in finally, so a JSON error still reports the login
						// with whatever fields were added.
						LogUtils.logI(TAG, "login finished. retCode:"+ flag +"  result:"+jsonObject.toString());
						JJRouter.dispatchResponse(122, flag, jsonObject.toString());
					}
				 }else{
					 LogUtils.logI(TAG, "login finished. retCode:"+ flag +"  result:"+jsonObject.toString());
					 JJRouter.dispatchResponse(122, flag, jsonObject.toString());
				 }
			 }
		 });
	}
	/**
	 * 使用渠道账号到JJ进行登录
	 */
	private void checkJJLogin(final int platformType, final String openId, String sessionId) {
		// Calls jjCoreMgr.logout(0) first, as letUserLogout does, before starting a new partner
		// login.
		jjCoreMgr.logout(0);
		final String loginParams = getParamForPartnerLogin(platformType, openId, sessionId);
		LogUtils.logI(TAG, "loginParams:"+loginParams);
		int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
		LogUtils.logI(TAG, "jj登录 同步返回ret："+ret);
		// A zero synchronous result means the outcome will arrive later on callback 10104; any
		// other value is converted and reported at once as a login failure.
		if(ret == 0){
			JJRouter.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String resultInfo) {
					LogUtils.logI(TAG, "jj login errCode:" + errCode
							+ " result:" + resultInfo);
					if (errCode == 0) {
						try {
							JSONObject jsonResult = new JSONObject(resultInfo);
							LogUtils.logI(TAG, jsonResult.toString());
							// The 122 success response is not sent here; addtencentLoginInfo sends
							// it after the profile query returns.
							userID = JSONUtils.getInt(jsonResult, "UserID",DISABLE_VALUE_INT);

							addtencentLoginInfo(platformType,errCode,jsonResult);
							// 设置游戏进行状态
							YSDKApi.setAntiAddictGameStart();

							// 清除循环扣币的订单信息
							loopOpenId = "";
							// Clearing both loop keys makes any still-scheduled
							// costGameCoinRunnable a no-op, so a retry for the previous session
							// stops.
							loopJJOrder = "";
							// 执行登录完成后可能需要进行的扣币操作
							String loginResultObjOpenId = JSONUtils.getString(loginResultObj,"openid", "");
							LogUtils.logI(TAG, "openId in loginResultObj:"+ loginResultObjOpenId);
							dealRepeatCostCoinAfterLogin(loginResultObjOpenId);
						} catch (Exception e) {
							return;
						}
					} else if (errCode == 1 || errCode == 1306) {
						// JJ codes 1 and 1306 are both reported to the game as 105.
						JJRouter.dispatchResponse(
								122,
								105, resultInfo);
					} else {
						JJRouter.dispatchResponse(
								122, errCode,
								resultInfo);
					}
				}
			}, true);
		}else{
			JJRouter.dispatchResponse(122,
					ChannelErrorCodes.convert(ret), "");
		}
	}

	/**
	 * Builds the JSON for jjCoreMgr.loginWithPartnerUser; platformType 1 sets PartnerID 45 and 2
	 * sets 42, while any other value leaves PartnerID out.
	 */
	public String getParamForPartnerLogin(int platformType, String openId,
			String sessionId) {
		JSONObject loginParams = new JSONObject();
		try {
			if (platformType == 1) {
				loginParams.put("PartnerID", 45);
			} else if (platformType == 2) {
				loginParams.put("PartnerID", 42);
			}
			loginParams.put("PartnerUserID", openId);
			loginParams.put("SessionID", sessionId);
			loginParams.put("ProductID", productId);
			loginParams.put("Timestamp", "");
			loginParams.put("MD5", "");
			loginParams.put("OpenID", openId);
			loginParams.put("Nickname", "");
			loginParams.put("LoginName", "");
			loginParams.put("Password", "");
			loginParams.put("SMSCheckCode", "");
			loginParams.put("SMSLongCode", "");
			loginParams.put("SMSAccID", 0);
			loginParams.put("dwParam1", 0);
			loginParams.put("dwParam2", 0);
			loginParams.put("strParam1", "");
			loginParams.put("strParam2", "");
			loginParams.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginParams.toString();
	}

	/**
	 * 处理登录失败情况
	 * 
	 * @param code
	 * @param msg
	 */
	private void dealLoginResultFailed(int code, String msg) {
		LogUtils.logI(TAG, "login failed." + "retCode:" + code
				+ " resultMsg:" + msg);
		// 登录失败转发

		JJRouter.dispatchResponse(122, code, msg);
	}

	/**
	 * 在Application中初始化，读取drawableId与goodurl配置
	 */
	@Override
	public void initInApplication(final Application application,
			String extraConfigJson) {
		// Fails with response 120 code 1 when extraConfigJson cannot be parsed or lacks either
		// drawableId (int) or goodurl, since getInt and getString throw on missing keys.
		super.initInApplication(application, extraConfigJson);

		context = application;

		// 初始化开发者基本信息
		initDevAuthInfo();

		try {
			JSONObject jsonObj = new JSONObject(extraConfigJson);

			drawableId = jsonObj.getInt("drawableId");

			goodurl = jsonObj.getString("goodurl");
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouter.dispatchResponse(120, 1, "");
			return;
		}

		JJRouter.dispatchResponse(120, 0, "");

	}

	/**
	 * 游戏的界面Activity对象加载完成后执行
	 * 
	 * @param splashActivity
	 */

	@Override
	public void initInSplashActivity(Activity splashActivity) {
		super.initInSplashActivity(splashActivity);
		LogUtils.logI(TAG, "initInSplashActivity....");

		JJRouter.dispatchResponse(121, 0, "");
	}

	/**
	 * 用户登录
	 */

	@Override
	public void channelLogin(Activity loginActivity, int loginType) {
		// Clears all login state and stops any retry loop before a new login, so old results are
		// not reused.
		this.hasChannelLogin = false;
		loginResultObj = null; // 设置lognResultObj状态
		loginTimeout = false;
		
		stopCostGameCoinLoop();
		// Type 0 returns without logging in, and any type other than 1 or 2 also starts no login.
		if(loginType ==0){
			return;
		}else if (loginType == LOGIN_TYPE_WX) {
			LogUtils.logI(TAG, "LOGIN_TYPE_WX");
			YSDKApi.login(ePlatform.WX);
		} else if (loginType == LOGIN_TYPE_QQ) {
			LogUtils.logI(TAG, "LOGIN_TYPE_QQ");
			YSDKApi.login(ePlatform.QQ);
		}
		return;
	}

	/**
	 * 用户登出
	 */

	@Override
	public void logout(Activity activity) {
		LogUtils.logI(TAG, "logout...");
		// After tearing down YSDK and JJ sessions, logout always reports 128 with code 0.
		letUserLogout();

		JJRouter.dispatchResponse(128, 0, "");
	}

	/**
	 * 让用户注销操作
	 */
	private void letUserLogout() {
		// 结束游戏状态
		YSDKApi.setAntiAddictGameEnd();
		// 停止循环扣币
		stopCostGameCoinLoop();

		LogUtils.logI(TAG, "YSDK 退出登录");
		YSDKApi.logout();
		// 清空cookie
		jjCoreMgr.logout(0);
		hasChannelLogin = false;
	}

	/**
	 * 用户支付，先到JJ下单，再拉起渠道支付
	 */

	@Override
	public void doPay(final Activity payActivity, final String orderParam, final int payType) {
		// Checks order params (125/5) and login (125/201) before any order is placed, so nothing
		// is recorded locally in either failure case.
		LogUtils.logI(TAG, "orderParam:" + orderParam);

		Ref<String> orderInfoRef = new Ref<String>();
		if (!PayParamUtils.validateAppOrderParams(orderParam, orderInfoRef)) {
			JJRouter.dispatchResponse(125, 5, "param error");
			return;
		}
		if (loginResultObj == null) {
			JJRouter.dispatchResponse(125, 201,
					"please login first");
			return;
		}
		// 创建订单
		String placeOrderParamsAppend = appendPartnerPayType(orderParam,2);
		// The order parameters carry the partner pay type 2 and the whole login record, which the
		// JJ side needs to place the order.
		placeOrderParamsAppend = appendPartnerUserInfoParam(placeOrderParamsAppend,loginResultObj.toString());
		LogUtils.logI(TAG,"placeOrderParam" + placeOrderParamsAppend);
		final String openId = JSONUtils.getString(loginResultObj, "openid", "");
		// As with login, a zero return means the order result will arrive on callback 10152.
		int ret = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParamsAppend, 6);
		if(ret == 0){
			JJRouter.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String resultInfo) {
					if (errCode == 0) {
						// The YSDK pay parameter is nested: resultInfo.PayInfo.saveValue; an
						// absent level yields an empty string.
						String payParamInfo = JSONUtils.getString(resultInfo, "PayInfo", "");
						payParamInfo= JSONUtils.getString(payParamInfo, "saveValue", "");
						final String payParaInfoWithU = payParamInfo;
						
						String jjOrder = JSONUtils.getString(resultInfo, "JJOrder", "");	
						loopNum = 5; // 设置容错次数
						doPay(payActivity, payParaInfoWithU, openId, jjOrder);
					} else {
						// JJ order errors 2153 to 2156 map to 211 to 214 in order, and any other
						// code maps to 205.
						switch(errCode)
						{
						case 2153:
							JJRouter.dispatchResponse(125,
									211,
									resultInfo);
							break;
						case 2154:
							JJRouter.dispatchResponse(125,
									212,
									resultInfo);
							break;
						case 2155:
							JJRouter.dispatchResponse(125,
									213,
									resultInfo);
							break;
						case 2156:
							JJRouter.dispatchResponse(125,
									214,
									resultInfo);
							break;
						default:
							JJRouter.dispatchResponse(125,
									205,
									resultInfo);
						}
					}
				}
			}, true);
		}else{
			JJRouter.dispatchResponse(125,
					ChannelErrorCodes.convert(ret), "");
		}
	}
	/**
	 * 拉起渠道充值，支付成功后执行扣币操作
	 */

	private void doPay(Activity activity, final String payParaInfoWithU,
			final String openId, final String jjOrderId) {
		// When drawableId is 0, a 1024-byte zeroed buffer is passed as the icon instead of an
		// encoded PNG.
		byte[] iconBytes = new byte[1024];
		if (drawableId != 0) {
			Bitmap bmp = BitmapFactory.decodeResource(
					activity.getResources(), drawableId);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

			iconBytes = baos.toByteArray();
		}
		// 在本地记录需要重复扣币的支付订单状态
		ChannelConfig.setCostStatus(context, openId, jjOrderId, 1);
		LogUtils.logI(TAG, "record local pay status");
		YSDKApi.recharge("1", payParaInfoWithU, false, iconBytes, jjOrderId, new PayListener() {
			@Override
			public void OnPayNotify(PayRet ret) {
				LogUtils.logI(TAG, "clear local pay status");
				// Only ret 0 with payState 0 leads to a deduction; every other outcome clears the
				// stored status before reporting.
				if (0 == ret.ret) {
					switch (ret.payState) {
					case 0: {
						LogUtils.logI(TAG, "支付成功，开始扣币");
						// 支付成功，进行扣币操作
						costGameCoin(false, openId, jjOrderId, null);
					}
						break;
					case 1:
						// 用户取消

						clearCostGameCoinRepeatStatus(context, openId, jjOrderId);
						LogUtils.logI(TAG, "用户取消支付");
						JJRouter.dispatchResponse(
								125, 202,
								"用户取消支付");
						break;
					case -1:
						// 支付结果未知
						clearCostGameCoinRepeatStatus(context, openId, jjOrderId);
						JJRouter.dispatchResponse(
								125, 1,
								"支付结果未知");
						break;
					default:
						// 支付失败
						clearCostGameCoinRepeatStatus(context, openId, jjOrderId);
						JJRouter.dispatchResponse(
								125, 1,
								"支付失败");
						break;
					}
				} else {
					clearCostGameCoinRepeatStatus(context, openId, jjOrderId);
					switch (ret.flag) {
					// Here ret.flag decides the code: 3100 maps to 201, 4001 to 202, 4002 to 5,
					// and anything else to 1.
					case 3100:
						JJRouter.dispatchResponse(
								125, 201,
								"登陆过期");
						break;
					case 4001:
						JJRouter.dispatchResponse(
								125, 202,
								"用户取消支付");
						break;
					case 4002:
						JJRouter.dispatchResponse(
								125, 5,
								"支付失败，参数错误");
						break;
					default:
						JJRouter.dispatchResponse(
								125, 1,
								"支付失败");
						break;
					}
				}
			}
		});
	}

	/**
	 * 用户扣币操作
	 */
	private void costGameCoin(final boolean isRepeat, String openId, final String jjOrderId, final ICostCoinCallback costCoinCallback) {
		if (loginResultObj == null) {
			// A retry with no login record ends silently, while a first attempt reports a
			// parameter error.
			if (!isRepeat) {
				JJRouter.dispatchResponse(125, 5, "支付失败，参数错误");
			}
			if (costCoinCallback != null) {
				costCoinCallback.actionFinish();
			}
			return;
		}

		if (JSONUtils.getString(loginResultObj, "openid", "") != openId) {
			if (costCoinCallback != null) {
				costCoinCallback.actionFinish();
			}
			return;
		}

		JSONObject jsonObj = new JSONObject();
		try {
			// The request data is a copy of the login record plus zoneid "1" and billno set to the
			// JJ order, wrapped under page "midasnet_sync".
			JSONObject params = JSONUtils.createJSON(
					JSONUtils.parseKeyAndValueToMap(loginResultObj));

			if (params != null) {
				params.put("zoneid", "1");
				params.put("billno", jjOrderId);
			}
			jsonObj.put("page", "midasnet_sync");
			jsonObj.put("data", params);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		LogUtils.logI(TAG, ".paySISyncCommonInfo params：" + jsonObj.toString());
		if (jjCoreMgr.requestAccountInfo(jsonObj.toString()) == 0) {
			JJRouter.addCallback(10301, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String resultInfo) {
					LogUtils.logI(TAG, "paySISyncCommonInfo result："
							+ errCode + "  resultInfo:"+resultInfo);
					if (errCode == 0) {
						LogUtils.logI(TAG, "扣币成功");
						// On success the stored status is cleared, so the order is not retried at
						// the next login.
						clearCostGameCoinRepeatStatus(context, openId,jjOrderId);
						if (!isRepeat) {
							JJRouter.dispatchResponse(125, 0,
									"用户支付成功");
						} else {
							// 停止循环检测条件
							stopCostGameCoinLoop();
						}
						
					} else {
						// Only a first attempt reports 207 and starts the loop; a failed retry
						// reports nothing and leaves the already scheduled next run in place.
						if (!isRepeat) {
							// 发送后需要进行轮询查单
							JJRouter.dispatchResponse(
									125,
									207,
									"请稍后查看到账情况或联系客服");
							startCostGameCoinLoop(openId, jjOrderId);
						}
					}
					if (costCoinCallback != null) {
						costCoinCallback.actionFinish();
					}
				}

			},false);
		} else {
			// A non-zero synchronous result means no callback will come, so the completion
			// callback is called directly here.
			if (!isRepeat) {
				JJRouter.dispatchResponse(
						125,
						207,
						"请重新登录后查看到账情况");
			}
			if (costCoinCallback != null) {
				costCoinCallback.actionFinish();
			}
		}
	}

	/**
	 * 启动一个循环Handler,用来检测支付是否完成
	 * 
	 * @param openId
	 * 
	 * @param jjOrderId
	 */
	public void startCostGameCoinLoop(final String openId, final String jjOrderId) {
		try {
			LogUtils.logI(TAG, "开始执行循环扣币");
			// 初始化循环条件
			ChannelConfig.setCostStatus(context, openId, jjOrderId, 1);
			loopOpenId = openId;
			loopJJOrder = jjOrderId;

			// 循环线程已退出时重新创建
			if (costGameCoinHandlerThread == null || !costGameCoinHandlerThread.isAlive()) {
				costGameCoinHandlerThread = new HandlerThread("CostCoinLoopThread");
				costGameCoinHandlerThread.start();
				mCostGameCoinLoopHander = null;
			}

			if (mCostGameCoinLoopHander == null) {
				mCostGameCoinLoopHander = new Handler(costGameCoinHandlerThread.getLooper());
			}
			// 清除线程中的指令
			mCostGameCoinLoopHander.removeCallbacks(costGameCoinRunnable);
			// 将运行方法加入循环
			mCostGameCoinLoopHander.postDelayed(costGameCoinRunnable, 30*1000);
		} catch (Exception e) {
			LogUtils.logE(LogUtils.autoTag(TAG), e.getMessage());
		}
	}
	/**
	 * 循环Handler
	 */
	public Runnable costGameCoinRunnable = new Runnable() {
		@Override
		public void run() {
			// Both loop keys must be non-empty; the JJ login callback clears them to cancel the
			// loop.
			if (!StringUtils.isEmptyString(loopOpenId) && !StringUtils.isEmptyString(loopJJOrder)) {
				if (loopNum > 1) {
					// With loopNum starting at 5, the next delay is (7-loopNum)^3 x 30 s: 5 gives
					// 2^3 x 30000 = 240000 ms, then 4 gives 810000 ms, 3 gives 1920000 ms and 2
					// gives 3750000 ms; at 1 the loop stops, so there are four retries in all.
					costGameCoin(true, loopOpenId, loopJJOrder, null);
					// 剩余次数越少，间隔越长
					mCostGameCoinLoopHander.postDelayed(costGameCoinRunnable, (7-loopNum)*30*1000*(7-loopNum)*(7-loopNum));
				} else {
					stopCostGameCoinLoop();
				}
				loopNum--;
			}
		}
	};

	/**
	 * 登陆完成后处理本地记录的扣币状态
	 */
	private void dealRepeatCostCoinAfterLogin(final String openId) {
		// 从本地判断是否需要进行扣币操作
		final Map<String, String> orderRetryMap = JSONUtils.parseKeyAndValueToMap(ChannelConfig.loadCostStatus(context, openId));
		if (orderRetryMap != null) {
			// A separate thread is used because it blocks while each deduction finishes, so orders
			// are processed one at a time.
			new Thread(new Runnable() {
				@Override
				public void run() {
					for(Map.Entry<String, String> entry : orderRetryMap.entrySet()){
						try{
							String jjOrder = entry.getKey();
							int status = Integer.parseInt(entry.getValue());
							// 状态为1时，扣币失败，需要继续进行扣币
							if (status == 1) {
								// The flag is cleared before the call, and the callback sets it
								// again, so the wait loop below holds until this order's request
								// ends.
								costCoinFinished = false;
								costGameCoin(true, openId, jjOrder, new ICostCoinCallback() {
									@Override
									public void actionFinish() {
										costCoinFinished = true;
									}
								});
							}
							
							
							while(!costCoinFinished){
								Thread.sleep(50);
							}
						}catch(Exception e){
							// A bad entry, such as a non-numeric status, resets the flag so the
							// next order is still processed.
							costCoinFinished = true;
						}
					}
					
				}
			}).start();
			
		} else {
			return;
		}
	}


	/**
	 * 停止循环扣币
	 */
	private void stopCostGameCoinLoop() {
		LogUtils.logI(TAG, "stop loop cost coin.");
		// Removing the runnable and then quitting the thread stops both pending and future runs;
		// startCostGameCoinLoop recreates them.
		if (mCostGameCoinLoopHander != null) {
			mCostGameCoinLoopHander.removeCallbacks(costGameCoinRunnable);
		}
		if (costGameCoinHandlerThread != null) {
			costGameCoinHandlerThread.quit();
		}
	}

	/**
	 * 帐号处于未成年用户处于受限状态时，游戏需要在游戏进行对应的操作
	 * 
	 * @param ret
	 */
	private void executeInstruction(AntiAddictRet ret) {
		// Acts only when ret.ret is 0; type 1 or 2 sends title and content as 122/111, type 3
		// sends a URL as 122/112, and other types are ignored.
		int returnEnum = (int) ret.ret;
		if (returnEnum == 0) {
			LogUtils.logI(TAG,
					"executeInstruction return success:" + ret.ret);
			try {
				int modal = ret.modal; // modal
										// 值为1时需要进行登出并回到登录界面，为0时不需要进行登出
				boolean backLogin = modal == 1;
				switch (ret.type) {
					case 1:
					case 2:
						String title = ret.title;
						String contente = ret.content;
						JSONObject jsobj = new JSONObject();
						jsobj.put("backLogin", backLogin);
						// The key spelling "tittle" is what the receiving side reads, so it must
						// stay as written.
						jsobj.put("tittle", title);
						jsobj.put("content", contente);

						JJRouter.dispatchResponse(122,
								111,
								jsobj.toString());
						// 上报指令执行
						YSDKApi.reportAntiAddictExecute(ret,
								System.currentTimeMillis());
						// modal为1时登出
						if (modal == 1) {
							letUserLogout();
						}
						break;
					case 3:
						String url = ret.url;
						JSONObject jsobj2 = new JSONObject();
						jsobj2.put("backLogin", backLogin);
						jsobj2.put("url", url);

						JJRouter.dispatchResponse(122,
								112,
								jsobj2.toString());
						// 上报指令执行
						YSDKApi.reportAntiAddictExecute(ret,
								System.currentTimeMillis());
						// modal为1时登出
						if (modal == 1) {
							letUserLogout();
						}
						break;
					default:
						break;
				}
			} catch (Exception e1) {
				LogUtils.logI(TAG, e1.getMessage());
			}
		} else {
			LogUtils.logI(TAG,
					"executeInstruction return failed:" + ret.ret);
		}
	}

	

	/**
	 * 活动回调时执行
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// YSDK needs activity results forwarded to complete login and pay flows started from this
		// activity.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
		LogUtils.logI(TAG, "onActivityResult....");
	}

	/**
	 * 创建界面时执行
	 * 
	 * @param activity
	 */
	@Override
	public void onCreate(Activity activity) {
		// Stores the activity for showDiffLogin and reads productId from meta-data before YSDK is
		// initialised and its listeners are attached.
		super.onCreate(activity);
		this.activity = activity ;

		Bundle bundle = PackageUtils
				.getApplicationMetaData(activity);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id",productId);
		
		YSDKApi.init();
		// Login, wakeup, crash and anti-addiction results reach this class only through the
		// listeners registered here.
		YSDKApi.setUserListener(userListener);
		YSDKApi.setBuglyListener(buglyListener);
		YSDKApi.setAntiAddictListener(antiAddictListener);
		LogUtils.logI(TAG,"setListener 完毕");

		LogUtils.logI(TAG, "onCreate....");
		YSDKApi.setAntiAddictLogEnable(false);
	}
	

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
		boolean result = false;
		switch (typeEnum) {
			case SUPPORT_LOGOUT:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * Builds the login record from YSDK's stored login data, returning null when its flag is
	 * non-zero; record 2 is tagged "weixin", 1 "qq", and any other value an empty source.
	 */
	private JSONObject getLoginResultObj() {
		UserLoginRet ret = new UserLoginRet();
		int loginRecord = YSDKApi.getLoginRecord(ret);
		String openId = ret.open_id;
		String pf = ret.pf;
		String pfKey = ret.pf_key;
		int resultFlag = ret.flag;
		String accessToken = ret.getAccessToken();
		String payToken = ret.getPayToken();
		String refreshToken = ret.getRefreshToken();

		if(resultFlag != 0){
			return null;
		}

		String source = "";
		
		if(loginRecord == 2){
			source = "weixin";
		}else if(loginRecord == 1){
			source = "qq";
		}

		JSONObject loginResultObj = new JSONObject();
		try {
			loginResultObj.put("openid", openId);
			loginResultObj.put("access_token", accessToken);
			loginResultObj.put("refresh_token", refreshToken);
			loginResultObj.put("paytoken", payToken);
			loginResultObj.put("pf", pf);
			loginResultObj.put("source", source);
			loginResultObj.put("flag", resultFlag);
			loginResultObj.put("pfkey", pfKey);
			// goodurl comes from initInApplication, so it is null if that config failed to parse.
			loginResultObj.put("goodurl", goodurl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginResultObj;
	}

	/**
	 * Reads the promote id from application meta-data, keeping the current siteId when the bundle
	 * or key is absent.
	 */
	private void initDevAuthInfo() {
		// 获取渠道号
		Bundle bundle = PackageUtils
				.getApplicationMetaData(context);
		if (bundle == null)
			return;
		siteId = bundle.getInt("cn.jj.sdk.promoteid",
				siteId);
	}
	/**
	 * 根据扣币结果，清除本地记录的扣币状态
	 */
	private void clearCostGameCoinRepeatStatus(Context context, String openId, String jjOrderId) {
		// 状态置为0
		ChannelConfig.setCostStatus(context, openId, jjOrderId, 0);
		// 清理状态
		ChannelConfig.clearCostStatus(context, openId, jjOrderId);
	}


	/**
	 * Requires onCreate to have stored the activity, and builds the dialog on the UI thread as
	 * Android requires.
	 */
	public void showDiffLogin() {
		this.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(TKMergedChannelYYB.this.activity);
				b.setTitle("异账号提示");
				b.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
				b.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// false keeps the local account and true switches to the launching one; if
						// the switch fails, the user is fully logged out.
						if (!YSDKApi.switchUser(false)) {
							letUserLogout();
						}
					}
				});
				b.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!YSDKApi.switchUser(true)) {
							letUserLogout();
						}
					}
				});
				b.show();
			}
		});

	}

	/**
	 * 退出游戏
	 * @param activity
	 */
	@Override
	public void exit(Activity activity){
		// Ends the anti-addiction game state and reports 129 with code 2.
		YSDKApi.setAntiAddictGameEnd();
		JJRouter.dispatchResponse(129,2,"");
	}

	/**
	 * 渠道本身不支持获取游戏时长
	 * @param activity
	 *
	 *        out:
	 *        133:321
	 *        channel donot support get online time!
	 *
	 */
	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always answers 133 with code 321, because no online time is available from this channel.
		String messageTips = "channel donot support get online time!";
		JJRouter.dispatchResponse(133
				, 321, messageTips);
	}

	/**
	 * 渠道本身不支持实名认证
	 * @param activity
	 *
	 *        out:
	 *        132:311
	 *        channel donot support auth real name!
	 *
	 */
	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		String messageTips = "channel donot support auth real name!";
		JJRouter.dispatchResponse(132
				, 311, messageTips);
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// Always reports 130 with code 0 and isIgnore true, so the game skips real-name checks.
		boolean isIgnore = true;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("isIgnore",isIgnore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String messageTips = jsonObject.toString();
		JJRouter.dispatchResponse(130
				, 0, messageTips);
	}

	/**
	 * out:126
	 * 0 success
	 * 1 failed
	 */
	@Override
	public void uploadUserInfo(String postData) {
		super.uploadUserInfo(postData);
		try{
			JSONObject obj = new JSONObject(postData);
			// opt returns null when extMap is missing, which leaves dataMap as an empty map.
			Object tempMap= obj.opt("extMap");
			HashMap<String, String> dataMap = new HashMap<String, String>();
			// extMap is used when the stored value is a HashMap or a JSON object. Otherwise an empty
			// map is reported.
			dataMap = tempMap instanceof HashMap ? (HashMap<String, String>)tempMap : dataMap;
			if (tempMap instanceof JSONObject) {
				JSONObject extObj = (JSONObject) tempMap;
				Iterator<String> keys = extObj.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					dataMap.put(key, extObj.optString(key));
				}
			}

			// roleCTime defaults to 0 when absent, empty or not a valid long, e.g. "abc" leaves it
			// at 0.
			String roleCTimeVal = dataMap.get("roleCTime") == null ? "" : dataMap.get("roleCTime").toString();
			long roleCTime = 0;
			if (!StringUtils.isEmptyString(roleCTimeVal)) {
				try {
					roleCTime = Long.parseLong(roleCTimeVal);
				}catch (Exception e){

				}
			}

			// Missing role fields become empty strings or 0 through optString and optInt, and -1L
			// is passed for the remaining time argument.
			YSDKApi.reportGameRoleInfo( obj.optString("areaId"), obj.optString("areaName")
					, obj.optString("roleId"), obj.optString("roleName")
					, roleCTime, obj.optInt("roleLevel")
					, -1L, dataMap);

			JJRouter.dispatchResponse(126, 0, "上传角色信息成功");
		}catch (Exception e){
			e.printStackTrace();
			// Any parse or report error yields 126 with code 1.
			JJRouter.dispatchResponse(126, 1, "上传角色信息失败");
		}

	}
}
