/*
 * Connects the DKPlatform single-player SDK to the AbstractTKChannel contract and reports every
 * result through JJRouter.dispatchResponse as a numeric code plus a status. onCreate reads partner
 * and product ids from meta-data and initializes the SDK, and the lifecycle hooks forward resume,
 * pause, game-pause and exit to it. Payment takes two steps: the public doPay validates the order,
 * stores its ProductID in mProId and creates the order through jjCoreMgr. When the router answers
 * on 10152, the private doPay turns the PayInfo string into a map and opens the pay center. Its
 * outcome arrives in rechargeCallback.
 */
package cn.jj.channel.separate.offline;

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

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOfflineChannelBaidu extends AbstractTKChannel {
	/**
	 * Log tag used by gamePause and doPay.
	 */
	public String TAG = "TKOfflineChannelBaidu";

	// 渠道参数，从应用 meta-data 读取
	public int partnerId = 0;
	/**
	 * Both ids stay 0 when their meta-data key is absent, because onCreate passes the current
	 * value as getInt's default.
	 */
	public int productId = 0;
	/**
	 * Written by the public doPay and read later by the private doPay when the router replies, so
	 * it holds the ProductID of the most recent doPay call.
	 */
	public String mProId = "";

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle bl = PackageUtils.getApplicationMetaData(activity);
		partnerId = bl.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bl.getInt("cn.jj.channel.sdk.product.id", productId);
		// Initializes the SDK in SDK_PAY mode, with the orientation taken from ChannelConfig; its
		// callback can arrive after onCreate has returned.
		DKPlatform.getInstance().init(activity,
				ChannelConfig.isLandscape(activity), DKPlatformSettings.SdkMode.SDK_PAY, null,
				null, null, new IDKSDKCallBack() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject obj = new JSONObject(arg0);
							// getInt throws when function_code is missing or not numeric; the
							// catch below only prints the trace, so nothing is dispatched.
							int iResCode = obj.getInt("function_code");
							// Only function_code 5001 leads to a dispatch (121 with status 0);
							// every other code is ignored.
							if (iResCode == 5001) {
								JJRouter.dispatchResponse(
										121, 0, "");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void initInApplication(Application application, String params) {
		super.initInApplication(application, params);
		// Success is reported immediately; the DKPlatform SDK is not initialized here but in
		// onCreate.
		JJRouter.dispatchResponse(120, 0, "init success");
	}

	@Override
	public void onResume(Activity activity) {
		DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
		// initAds runs on every resume, not only the first one, and its response is ignored.
		initAds(activity);
	}

	@Override
	public void onPause(Activity activity) {
		DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
		// 释放Baidu浮动按钮
		DKPlatform.getInstance().stopSuspenstionService(activity);
	}

	@Override
	public void gamePause(final Activity activity) {
		LogUtils.logI(TAG, "game pause");
		DKPlatform.getInstance().bdgamePause(activity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String arg0) {
				LogUtils.logI(TAG, "process game pause success");
				// 127 with status 0 is sent whatever string the SDK returns.
				JJRouter.dispatchResponse(127, 0, "");
			}
		});
	}

	private void initAds(Activity activity) {
		DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String arg0) {
			}
		});
	}

	@Override
	public void exit(Activity activity) {
		DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {

			@Override
			public void onResponse(String arg0) {
				// Any exit response is reported as 129 with status 0, whatever its content.
				JJRouter.dispatchResponse(129, 0, "");
			}
		});
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
		// Every type, SUPPORT_LOGOUT included, yields false.
		switch (typeEnum) {
		case SUPPORT_LOGOUT:
			return false;
		default:
			break;
		}
		return false;
	}

	public IDKSDKCallBack rechargeCallback = new IDKSDKCallBack() {
		@Override
		public void onResponse(String payresult) {
			try {
				JSONObject jsonObj = new JSONObject(payresult);
				// If function_status_code is absent or not numeric, getInt throws and no 125
				// result is dispatched for this payment.
				switch (jsonObj.getInt("function_status_code")) {
				case 3010:
					// bd_order_id is optional; when it is absent, concatenation produces the
					// message "支付成功:null".
					String bdOrder = jsonObj.has("bd_order_id") == true ? jsonObj
							.getString("bd_order_id") : null;
					JJRouter.dispatchResponse(
							125, 0,
							"支付成功:" + bdOrder);
					break;
				case 3011:
				case 3013:
					JJRouter.dispatchResponse(
							125,
							1, "支付失败");
					break;
				case 3012:
				case 3014:
					JJRouter.dispatchResponse(
							125,
							202, "玩家取消支付");
					break;
				case 3015:
					// 此状态不回调支付结果
					break;
				// Any status not listed above is reported as a failure with status 1.
				default:
					JJRouter.dispatchResponse(
							125,
							1, "支付失败");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public void doPay(final Activity activity, String param, final int payMode) {
		LogUtils.logE(TAG, "orderParam:" + param);
		Ref<String> res = new Ref<String>();
		boolean success = PayParamUtils.validateAppOrderParams(param, res);
		if (!success) {
			JJRouter.dispatchResponse(125,
					5, "param error");
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(param);
			// optString returns an empty string when ProductID is missing, so mProId can be empty.
			mProId = jsonObj.optString("ProductID");
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouter.dispatchResponse(125,
					5, "param error");
			return;
		}

		// A nonzero return is mapped by ChannelErrorCodes.convert and reported on 125 at once,
		// without waiting for a callback.
		int retCode = super.jjCoreMgr.excPayOrderForVirtualGoods(param,
				6);
		if (retCode == 0) {// 充值流程合法，去请求启动充值
			JJRouter.addCallback(10152,
					new IGeneralCallback() {
						public void onMsgResp(int retcode, String payInfo) {
							if (retcode == 0) {
								// PayInfo is split on "&" and then on "=", so "Price=6&Title=Gold"
								// becomes {Price=6, Title=Gold}. A missing PayInfo yields "" and
								// the map gets no useful keys.
								java.util.Map<String, String> map = SimpleCmdUtils
										.parseParams(
												JSONUtils.getString(payInfo,
														"PayInfo", ""), "&",
												"=");
								doPay(activity, map, payMode);
							} else {
								JJRouter.dispatchResponse(
										125,
										205,
										payInfo);
							}
						}
					}, true);
		} else {

			JJRouter.dispatchResponse(125,
					ChannelErrorCodes.convert(retCode), "");
		}
	}

	private void doPay(Activity activity, Map<String, String> map, int payMode) {
		// The product id comes from mProId, not from the map; the other four values are null when
		// their key is missing.
		String productId = mProId;// 计费点编码
		String productPrice = map.get("Price");// 商品金额
		String productSubject = map.get("Title");// 商品名称
		String tp = map.get("thirdpay");// 第三方支付种类
		String productUserData = map.get("Userdata");// 附加数据

		GamePropsInfo gameProp = new GamePropsInfo(productId, productPrice,
				productSubject, productUserData);
		gameProp.setThirdPay(tp);
		// 0 opens the full pay center, 1 preselects "tencentmm" and 2 preselects "alipay". Any
		// other value opens nothing, so no 125 result follows.
		switch (payMode) {
		case 0:
			DKPlatform.getInstance().invokePayCenterActivity(activity,
					gameProp, null, null, null, null, null, rechargeCallback);
			break;
		case 1:
			DKPlatform.getInstance().invokePayCenterActivity(activity,
					gameProp, rechargeCallback, "tencentmm");
			break;
		case 2:
			DKPlatform.getInstance().invokePayCenterActivity(activity,
					gameProp, rechargeCallback, "alipay");
			break;
		default:
			break;
		}
	}

	@Override
	public void channelLogin(final Activity activity, int loginType) {
		// 这里什么都不用做
	}

}
