/*
 * Connects the LuDaShi SDK to the JJ channel layer by turning SDK callbacks and core-manager
 * results into JJRouter.dispatchResponse calls. initInApplication reads cpId and cpKey from the
 * channel config, onCreate reads partner and product ids from manifest meta-data, and
 * initInSplashActivity starts the SDK with the shared listener, so these must run before login or
 * pay. A successful SDK login stores fid and token, then checkJJLogin logs in to jjCoreMgr as a
 * partner user and waits for callback 10104. Paying places an order through jjCoreMgr, waits for
 * callback 10152, parses the returned PayInfo query string and hands it to SDK recharge, whose
 * result comes back through the same listener.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.AbstractTKChannel;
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
import cn.jj.sdkcomtools.utils.StringUtils;

import com.ludashi.sdk.PayInfo;
import com.ludashi.sdk.Response;
import com.ludashi.sdk.SDKApi;
import com.ludashi.sdk.SDKResponseListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online channel adapter for the LuDaShi SDK: login, pay and real-name info.
 */
public class TKOnlineChannelLuDaShi extends AbstractTKChannel {
	public static final String TAG = "TKOnlineChannelLuDaShi";
	
	/**
	 * Set by initInApplication and passed to SDKApi.initialize, so an empty or missing config
	 * value reaches the SDK unless that method's early return stops the flow first.
	 */
	public String cpId = "";
	public String cpKey = "";
	/**
	 * Both stay 0 until onCreate reads the manifest meta-data; they are sent in every
	 * partner-login request.
	 */
	public int partnerId;
	public int productId;
	/**
	 * Only the SDK's initialize response sets this; while it is false, channelLogin does nothing
	 * and no login response is dispatched.
	 */
	public boolean initialized = false;
	
	/**
	 * -1 until a core login succeeds and CMFlag is parsed; getRealNameInfo treats any value other
	 * than 1, 2 or 3, including -1, as a failure.
	 */
	public int realInfoStatus = -1;
	/**
	 * token and fid are cleared on each login response and on logout; checkJJLogin proceeds only
	 * when both are non-empty.
	 */
	public String token = "";
	public String fid = "";
	
	
	public SDKResponseListener sdkResponseListener = new SDKResponseListener() {  
        @Override    
        public void onResponse(Response response) {      
            if (response instanceof Response.InitializeResponse) {  
                // For init, error code 1 means success; any other code is reported as 121 with 1.
                if (response.getErrorCode() == 1) {  
                	initialized = true;
                	JJRouter.dispatchResponse(121, 0, "");  
                } else{
                	initialized = false;
                	JJRouter.dispatchResponse(121, 1, "");
                }
            } else if (response instanceof Response.LoginResponse) {
            	// Cleared before the result is checked, so a cancelled or failed login leaves no
            	// stale credentials for a later real-name request.
            	token = "";
            	fid = "";
            	if (response.getErrorCode() == 1) {
            		Response.LoginResponse tempResp = (Response.LoginResponse)response;
            		token = tempResp.getToken();//登录token
            		fid = tempResp.getFid();//用户id
            		tempResp.getAdult();//是否成年人
            		tempResp.getGuest();//是否游客登录
            		checkJJLogin(false, fid, token);
            	}else if(response.getErrorCode() == 0) {
            		JJRouter.dispatchResponse(122, 102, "channel login cancled");
            	}else if(response.getErrorCode() == -1) {
            		JJRouter.dispatchResponse(122, 1, "channel login failed");
            	}
            } else if (response instanceof Response.LogOutResponse) {
            	LogUtils.logI(TAG, "logout callback");
            	token = "";
            	fid = "";
            	JJRouter.dispatchResponse(122, 101, "need relogin");
            } else if (response instanceof Response.RechargeResponse) {
            	// 1 reports success with the SDK order id, 0 a cancel, and every other code a
            	// failure.
            	int status = response.getErrorCode();
                switch (status) {
                case 1:
                	String orderId = ((Response.RechargeResponse)response).getOrderId();
                    JJRouter.dispatchResponse(125, 0, "支付完成！ 订单号:" + orderId);
                    break;
                case 0:
                	JJRouter.dispatchResponse(125, 202, "pay cancle");
                	break;
                default:
                	JJRouter.dispatchResponse(125, 1, "channel pay failed");
                	break;
                }
            } else if (response instanceof Response.RealNameResponse) {
            	// Repeats the core login with backRealInfo true, so its outcome is reported as
            	// real-name info (130) rather than as a login result (122).
            	checkJJLogin(true, fid, token);
            }
        }  
	};
	
	/**
	 * Reads the stored fields this.fid and this.token for its empty check. When backRealInfo is
	 * true, every path that would send 122 stays silent.
	 */
	private void checkJJLogin(final boolean backRealInfo, String fid, String token){
		if(StringUtils.isEmptyString(this.token) || StringUtils.isEmptyString(this.fid)){
			//登录token或userId为空，重新登录
			if (false == backRealInfo) {
				JJRouter.dispatchResponse(122, 101, "need relogin");
			}
			return;
		}
		
		// Ends any existing core session before the partner login, so the new login starts from a
		// clean state.
		jjCoreMgr.logout(0);
		
		String params = getParamForPartnerLogin(fid, token);
		LogUtils.logI(TAG, "loginParams:" + params);
		int coreRet = jjCoreMgr.loginWithPartnerUser(params);
		if (coreRet == 0) {
			// The callback is registered only after loginWithPartnerUser returns 0; the result
			// then arrives asynchronously under 10104.
			JJRouter.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int respCode, String respContent) {
					LogUtils.logI(TAG, "errCode:" + respCode + " result:" + respContent);
					// Codes 1 and 1306 are both rewritten to 105. Code 0 stores CMFlag, for
					// example {"CMFlag":3} gives realInfoStatus 3. Every other code is forwarded
					// unchanged.
					switch (respCode) {
					case 1:
					case 1306:
						respCode = 105;
						break;
					case 0:
						realInfoStatus = JSONUtils.getInt(respContent, "CMFlag", -1);
						LogUtils.logI(TAG, "realInfoStatus:" + realInfoStatus);
						if (backRealInfo) {
							getRealNameInfo(null);
						}
						break;
					default:
						break;
					}
					if (false == backRealInfo) {
						JJRouter.dispatchResponse(122, respCode, respContent);
					}
				}
			}, true);
		}else{
			if (false == backRealInfo) {
				JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(coreRet), "");
			}
		}
	}
	
	/**
	 * Only PartnerUserID, PartnerID, ProductID and SessionID carry data; every other field is
	 * empty or zero, and IsSPA is true. If put fails, the partly filled object is still returned.
	 */
	private String getParamForPartnerLogin(String fid, String resultParam){
		JSONObject params = new JSONObject();
		try {
			params.put("PartnerUserID", fid);
			params.put("PartnerID", partnerId);
			params.put("ProductID", productId);
			params.put("SessionID", resultParam);//合作商返回的sessionId
			params.put("Timestamp", "");
			params.put("MD5", "");
			params.put("OpenID", "");
			params.put("Nickname", "");
			params.put("LoginName", "");
			params.put("Password", "");
			params.put("SMSCheckCode", "");// 短信验证码
			params.put("SMSLongCode", "");// 短信长号码
			params.put("SMSAccID", 0);
			params.put("dwParam1", 0);// 接入方参数1
			params.put("dwParam2", 0);// 接入方参数2
			params.put("strParam1", "");// 接入方参数3
			params.put("strParam2", "");// 接入方参数4
			params.put("IsSPA", true);// 是否SPA
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params.toString();
	}

	@Override
	public void initInApplication(Application application, String channelConfig) {
		super.initInApplication(application, channelConfig);
		
		cpId = JSONUtils.getString(channelConfig, "cpId", null);
		cpKey = JSONUtils.getString(channelConfig, "cpKey", null);
		// Either key empty dispatches 120 with 5 and skips the success report.
		if (StringUtils.isEmptyString(cpId)
			|| StringUtils.isEmptyString(cpKey)) {
			JJRouter.dispatchResponse(120, 5, "");
			return;
		}
		
		JJRouter.dispatchResponse(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		
		// The SDK is initialized once; a later splash start reports success at once instead of
		// initializing again.
		if(initialized){
			JJRouter.dispatchResponse(121, 0, "");
			return;
		}
		SDKApi.initialize( activity , cpId , cpKey , sdkResponseListener);
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		//获取合作商携带在AndroidManifest.xml中的id
		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		// The current field values act as defaults, so a missing meta-data key keeps 0 or the
		// value from an earlier onCreate.
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
	}
	
	@Override
	public void onResume(Activity activity) {
		SDKApi.getInstance().onResume();
	}
	
	@Override
	public void onPause(Activity activity) {
		SDKApi.getInstance().onPause();
	}
	
	@Override
	public void onDestroy(Activity activity) {
		SDKApi.getInstance().onDestroy();
	}

	@Override
	public void channelLogin(final Activity activity, int params) {
		// The SDK login call is posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(initialized){
					SDKApi.getInstance().login(true);
				}
			}
		});
	}

	@Override
	public void doPay(final Activity activity, String payParams, int type) {
		Ref<String> receiver = new Ref<String>();
		if (!PayParamUtils.validateAppOrderParams(payParams, receiver)) {
			// 参数错误
			JJRouter.dispatchResponse(125, 5, "param error");
			return;
		}
		
		// The order is placed with partner pay type 2 and pay flag 6; the SDK is only called after
		// the server returns a PayInfo.
		String params = appendPartnerPayType(payParams, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + params);
		int coreRet = jjCoreMgr.excPayOrderForVirtualGoods(params, 6);
		if (coreRet == 0) {
			JJRouter.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int respCode, String respContent) {
					// PayInfo is an &-separated key=value list, for example "OrderID=A1&Amount=1"
					// becomes {OrderID=A1, Amount=1}.
					if (respCode == 0) {
						String payInfo = JSONUtils.getString(respContent, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						Map<String, String> paramMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity, paramMap);
					}else{
						// Server codes 2153 to 2156 map to 211 to 214 in order; any other nonzero
						// code becomes 205.
						switch (respCode) {
						case 2153:
							JJRouter.dispatchResponse(125, 211, respContent);
							break;
						case 2154:
							JJRouter.dispatchResponse(125, 212, respContent);
							break;
						case 2155:
							JJRouter.dispatchResponse(125, 213, respContent);
							break;
						case 2156:
							JJRouter.dispatchResponse(125, 214, respContent);
							break;
						default:
							JJRouter.dispatchResponse(125, 205, respContent);
							break;
						}
					}
				} 
			}, true);
		}
		else {
			JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(coreRet), "");
		}
	}
	
	/**
	 * Needs the OrderID, GoodsID, GoodsName, Amount and OrderPrice keys; Amount must parse as an
	 * int and OrderPrice as a float, otherwise a NumberFormatException is thrown from within the
	 * callback.
	 */
	private void doPay(Activity activity, Map<String, String> paramMap){
		String cpOrderId = paramMap.get("OrderID");
		String goodsId = paramMap.get("GoodsID");
		String goodsName = paramMap.get("GoodsName");
		int amount = Integer.parseInt(paramMap.get("Amount"));
		float orderPrice = Float.parseFloat(paramMap.get("OrderPrice"));
		
		PayInfo payInfo = new PayInfo();
		payInfo.setAmount(amount);
		payInfo.setCpOrderId(cpOrderId);
		payInfo.setPrice(orderPrice);
		payInfo.setProductId(goodsId);
		payInfo.setProductName(goodsName); 
		payInfo.setExtData("extData");

		// A false return is reported as a failure at once; otherwise the outcome arrives later as
		// a RechargeResponse in the listener.
		if (!SDKApi.getInstance().recharge(payInfo)) {  
			JJRouter.dispatchResponse(125, 1, "channel pay failed");
		}
	}

	
	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		jjCoreMgr.logout(0);
		SDKApi.getInstance().logout();
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// isIgnore and backOnlineTime are always false and age is always -1; only isAdult depends
		// on realInfoStatus.
		JSONObject info = new JSONObject();
        try {
    		info.put("isIgnore", false);
    		info.put("backOnlineTime", false);
    		switch (realInfoStatus) {
    		case 1: // 未实名认证
    			JJRouter.dispatchResponse(130, 301, "need auth realname first!");
    			break;
    		case 2: // 未成年
    			info.put("isAdult", false);
    			info.put("age", -1);
    			JJRouter.dispatchResponse(130, 0, info.toString());
    			break;
    		case 3: // 成年人
    			info.put("isAdult", true);
    			info.put("age", -1);
    			JJRouter.dispatchResponse(130, 0, info.toString());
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
	public void authRealName(final Activity activity) {
		super.authRealName(activity);
		JJRouter.dispatchResponse(132, 311, "channel donot support auth real name!");
	}
	
	@Override
	public void uploadUserInfo(String params) {
		super.uploadUserInfo(params);
		JJRouter.dispatchResponse(126, 0, "channel donot support upload role info");
	}
	
	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
	}

	/**
	 * Exit is handed back at once with code 2; the SDK is not asked to show any exit dialog.
	 */
	@Override
	public void exit(Activity activity) {
		JJRouter.dispatchResponse(129, 2, "");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Only SUPPORT_LOGOUT returns true; every other type falls to false.
		boolean ret = false;
		switch (type) {
		case SUPPORT_LOGOUT:
			ret = true;
			break;
		default:
			break;
		}
		return ret;
	}
}
