/*
 * Connects the vivo union SDK to the JJ router for one vivo channel: app-level init, account
 * login, role reporting, payment, exit and missed-order reporting. onCreate reads partner and
 * product IDs from manifest meta-data and registers this object for vivo account callbacks.
 * initInApplication stores the application context and initialises the SDK. A vivo login result
 * arrives in onVivoAccountLogin, which fetches channel info and then logs into the JJ core through
 * checkJJLogin. Payment places an order with the JJ core, waits for callback 10152, and hands the
 * parsed PayInfo to vivo payV2. The openID stored at login is sent as the paying user's
 * identifier.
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

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vivo在线渠道
 *
 */
public class TKOnlineChannelVivo extends AbstractTKChannel implements VivoAccountCallback {

    /**
     * 日志tag
     */
    public static final String TAG = "TKOnlineChannelVivo";
    /** 
    *上下文环境 
    */
    public Context context;
    /**
     * 平台号
     */
    public int siteId = 0;
    /**
     * 商家号
     */
    public int partnerId;
    /**
     * 产品号
     */
    public int productId;
    /**
     * vivo openid
     */
    public String vivoOpenID = "";
    /**
     * 服务端为vivo分配的应用ID
     */
    public String vivoAppID = "";
    
    /**
     * 最近一次上报的角色信息
     */
    public VivoRoleInfo vivoRoleInfo = null;
    
    
    /**
    * 设置补单回调接口处理流程
    */
	public MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
		// Called by the vivo SDK with orders it has replenished. The raw list is passed to
		// checkOrder, which reads each element as an OrderResultInfo.
		@Override
		public void process(List orderResultInfos) {
			LogUtils.logI(TAG, "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
			checkOrder(orderResultInfos);
		}
	};
    /**
     * Missing meta-data keys keep each field's current value (0 at first), because that value is
     * passed as the default. Registering this object as the account callback is what routes vivo
     * login results to the onVivoAccount methods below.
     */
    @Override
    public void onCreate(Activity currentActivity) {
        super.onCreate(currentActivity);
        
        //读取AndroidManifest.xml中的渠道信息
        
        Bundle bundle = PackageUtils.getApplicationMetaData(currentActivity);
        this.siteId = bundle.getInt("cn.jj.sdk.promoteid", siteId);
        this.partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        this.productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
        VivoUnionSDK.registerAccountCallback(currentActivity, this);
        
        
    }
    
    /**
     * The context stored here is reused later by registerMissOrderEventHandler and by
     * registerSecretaryHandler in onVivoAccountLogin, so this method has to run before login.
     */
    @Override
    public void initInApplication(Application application, String appInfo){
        super.initInApplication(application, appInfo);
        context = application;
        //获取客户端配置:AppID(应用ID)
        vivoAppID = JSONUtils.getString(appInfo, "appId","");
        // With an empty appId the method reports code 5 and returns before initSdk, so the SDK is
        // not initialised and the missed-order handler is not registered.
        if (StringUtils.isEmptyString(vivoAppID)) {
            LogUtils.logE(TAG, "init vivoAppID is empty!");
            JJRouter.dispatchResponse(
                    120,
                    5, "");
            return;
        }
        
        // Logging is on only when "debug" is exactly the string "1". A value such as "true", or no
        // key at all, turns it off.
        boolean isOpenLog = JSONUtils.getString(appInfo, "debug", "0").equals("1");
        //初始化vivo SDK
        VivoUnionSDK.initSdk(this.context, vivoAppID, isOpenLog);
        
        //注册补单的回调接口
        VivoUnionSDK.registerMissOrderEventHandler(this.context, mMissOrderEventHandler);
        
        // Success is reported only after SDK init and handler registration have both been called.
        JJRouter.dispatchResponse(120,
                0, "");
    }

    /**
     * No vivo work is done at splash time; the step only reports success.
     */
    @Override
    public void initInSplashActivity(final Activity currentActivity) {
        super.initInSplashActivity(currentActivity);
        JJRouter.dispatchResponse(121,
                0, "");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {

        // The switch has only a default branch, so every feature type reports false.
        switch (typeEnum) {
        default:
            return false;
        }

    }

    @Override
    public void channelLogin(Activity currentActivity, final int loginType) {
        LogUtils.logI(TAG, "login begain");
        // Clears any current JJ core session before vivo login starts. The outcome arrives
        // asynchronously in onVivoAccountLogin, onVivoAccountLoginCancel or onVivoAccountLogout.
        jjCoreMgr.logout(0);
        VivoUnionSDK.login(currentActivity);
        
        LogUtils.logI(TAG, "login do vivo login end");
    }
    
    /**
     * 将补单回调中的订单上报为已完成
     */
    public void checkOrder(List<OrderResultInfo> orderResultInfos) {
		// A null or empty list returns without reporting anything.
		if(orderResultInfos==null || orderResultInfos.isEmpty()){
			return;
		}
		
		List<String> vivoPayOrderIdList = new ArrayList<String>();   //Vivo 订单id 
		for (int i = 0; i < orderResultInfos.size(); i++) {
			OrderResultInfo info = orderResultInfos.get(i);
			String transNo = info.getTransNo(); 
			vivoPayOrderIdList.add(transNo);
		}
		// The flag passed here is true. The payment callback in doPay(Activity, Map) passes false
		// for a single order.
		VivoUnionSDK.reportOrderComplete(vivoPayOrderIdList, true);
	}

    /**
     * Validates the order info, tags it with partner pay type 3 and places it with the JJ core.
     * When the server answers, the vivo payment is started or an error is dispatched under 125.
     */
    @Override
    public void doPay(Activity currentActivity, String appOrderInfo,
            int payAmount) {

        Ref<String> errMsg = new Ref<String>();
        if (!PayParamUtils.validateAppOrderParams(appOrderInfo, errMsg)) {
            // 错误信息 "param error"
            JJRouter.dispatchResponse(125,
                    5, "param error");
            return;
        }

        appOrderInfo = appendPartnerPayType(appOrderInfo,
                3);
        LogUtils.logI(TAG, "placeOrderParam:" + appOrderInfo);

        // A nonzero return means placeOrder itself failed, and the code is translated by
        // ChannelErrorCodes.convert. The server result arrives later through callback 10152.
        int err = jjCoreMgr.excPayOrderForVirtualGoods(appOrderInfo,
                6);

        // The result listener is registered only when the order request was accepted. An order
        // that fails locally never waits for 10152.
        if (err == 0) {
            JJRouter.addCallback(10152,
                    new IGeneralCallback() {

                        @Override
                        public void onMsgResp(int resultCode, String resultData) {

                            // PayInfo is a query string split on "&" and "=". For example
                            // "appId=a&cpOrderNumber=b" becomes {appId=a, cpOrderNumber=b}, and
                            // that map drives doPay(Activity, Map).
                            if (resultCode == 0) {
                                Map<String, String> paramMap = SimpleCmdUtils
                                        .parseParams(JSONUtils.getString(
                                                resultData, "PayInfo", ""),
                                                "&", "=");
                                doPay(currentActivity, paramMap);
                            } else {
                                // Server codes are translated one to one: 2153 to 211, 2154 to
                                // 212, 2155 to 213 and 2156 to 214. Any other non-zero code
                                // becomes 205, and resultData is forwarded in every case.
                                switch (resultCode) {
                                case 2153:
                                    JJRouter.dispatchResponse(
                                            125,
                                            211,
                                            resultData);
                                    break;
                                case 2154:
                                    JJRouter.dispatchResponse(
                                            125,
                                            212,
                                            resultData);
                                    break;
                                case 2155:
                                    JJRouter.dispatchResponse(
                                            125,
                                            213,
                                            resultData);
                                    break;
                                case 2156:
                                    JJRouter.dispatchResponse(
                                            125,
                                            214,
                                            resultData);
                                    break;
                                default:
                                    JJRouter.dispatchResponse(
                                            125,
                                            205,
                                            resultData);
                                }
                            }
                        }

                    }, true);
        } else {
            JJRouter.dispatchResponse(125,
                    ChannelErrorCodes.convert(err), "");
        }
    }

    @Override
    public void authRealName(Activity currentActivity) {
        // The base class is called first, then the request is always answered with code 311.
        super.authRealName(currentActivity);

        JJRouter.dispatchResponse(132,
                311, "channel donot support auth real name!");
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        super.uploadUserInfo(userInfo);
        // Malformed JSON throws inside the try block and is answered with code 1.
        try {

            JSONObject jsonObject = new JSONObject(userInfo);
            String roleid = jsonObject.optString("roleId", "");
            String rolelevel = jsonObject.optString("roleLevel", "");
            String rolename = jsonObject.optString("roleName", "");
            String zoneid = jsonObject.optString("areaId", "");
            String zonename = jsonObject.optString("areaName", "");

            // All five fields must be non-empty. areaId and areaName supply the vivo zone ID and
            // zone name. If any field is blank, code 5 is sent and nothing reaches vivo.
            if (StringUtils.isEmptyString(roleid)
                    || StringUtils.isEmptyString(rolelevel)
                    || StringUtils.isEmptyString(rolename)
                    || StringUtils.isEmptyString(zoneid)
                    || StringUtils.isEmptyString(zonename)) {
                LogUtils.logI(TAG, "uploadUserInfo userInfo is incomplete!");
                JJRouter.dispatchResponse(
                        126,
                        5, "");
            } else {
                //保存并上报角色信息
                vivoRoleInfo = new VivoRoleInfo(roleid, rolelevel, rolename, zoneid, zonename);
                // The role info is kept in vivoRoleInfo, replacing any earlier one, before it is
                // reported.
                VivoUnionSDK
                .reportRoleInfo(vivoRoleInfo);
                
                
                JJRouter.dispatchResponse(
                        126,
                        0, "上传角色信息成功");
            }
        } catch (Exception e) {
        	e.printStackTrace();
            JJRouter.dispatchResponse(
                    126,
                    1, "上传角色信息失败");
        }
    }

    @Override
    public void exit(final Activity currentActivity) {
    	// vivo decides whether to exit and reports back: confirm dispatches 0 and cancel
    	// dispatches 1, both under 129.
    	VivoUnionSDK.exit(currentActivity, new VivoExitCallback() {
			
			@Override
			public void onExitConfirm() {
				JJRouter.dispatchResponse(129,
	                    0, "");
			}
			
			@Override
			public void onExitCancel() {
				JJRouter.dispatchResponse(129,
	                    1, "");
			}
		});
    }

    @Override
    public void getRealNameInfo(Activity currentActivity) {
        // The reply is always {"isIgnore":true} with code 0.
        JSONObject ret = new JSONObject();
        try {
            ret.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouter.dispatchResponse(
                130,
                0, ret.toString());

    }

    @Override
    public void getGameOnlineTime(Activity currentActivity) {
        // Always answered with code 321; no vivo call is made.
        JJRouter.dispatchResponse(
                133,
                321,
                "channel donot support get online time!");
    }

    @Override
    public void logout(Activity currentActivity) {
        // After the base logout, code 231 is dispatched without calling the vivo SDK.
        super.logout(currentActivity);
        
        JJRouter.dispatchResponse(128,
                231, "");
    }

    @Override
    public void onVivoAccountLogin(String userName, String openID, String token) {
        LogUtils.logI(TAG, "onVivoAccountLogin userName:" + userName +",openID:"+openID);
        // The stored openID becomes the ExtUid of later payments and the key for the missed-order
        // query. Results of that query arrive through mMissOrderEventHandler.
        vivoOpenID = openID;
        
        //查询补单
        VivoUnionSDK.queryMissOrderResult(vivoOpenID);
        
        // The JJ login waits for this asynchronous channel-info read. If the callback never fires,
        // the JJ login is not attempted.
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
			
			@Override
			public void onReadResult(String channelInfo) {
				
		    	LogUtils.logI(TAG, "channelInfo=" + channelInfo);
		    	
		    	//注意格式： {"channelInfo":"def"}
				String strParam1 = JSONUtils.createJSONString("channelInfo",
						channelInfo);
				// The channel info is wrapped as {"channelInfo": value} into strParam1, and the
				// vivo token is passed as the session ID.
				checkJJLogin(token, vivoOpenID, strParam1);
			}
		});
        
        
        // Uses the context from initInApplication and only logs unread-message counts.
        VivoUnionSDK.registerSecretaryHandler(context, new SecretaryHandler(){

			@Override
			public void onSecretaryEnable(boolean enable, int date) {
				
			}

			@Override
			public void onMessageCountChanged(int count) {
				LogUtils.logI(TAG, "未读消息数: "+count);  	
			}
			
			
		});
        
    }

    @Override
    public void onVivoAccountLoginCancel() {
        // A cancelled vivo login is reported as 102 under 122.
        JJRouter.dispatchResponse(122,
                102, "user login cancel");
    }

    @Override
    public void onVivoAccountLogout(int errorCode) {
        // The vivo errorCode is not forwarded; every vivo-side logout is reported as 101.
        JJRouter.dispatchResponse(122,
                101, "need relogin");
    }

    /**
     * JJ平台登录验证
     */
    private void checkJJLogin(String sessionID, String openID, String strParam1) {
        String loginParams = getParamForPartnerLogin(sessionID, openID, strParam1);
        LogUtils.logI(TAG, "loginParams ready");
        int err = jjCoreMgr.loginWithPartnerUser(loginParams);
        // The 10104 listener is added only when the core accepted the login request. Otherwise the
        // error is converted and reported at once.
        if (err == 0) {
            JJRouter.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int resultCode, String resultData) {
                    LogUtils.logI(TAG, "errCode:" + resultCode + " result:"
                            + resultData);
                    // Results 1 and 1306 both collapse to 105, and all other codes pass through.
                    // For example, 1306 is sent as 105 and 0 is sent as 0.
                    JJRouter.dispatchResponse(122,
                            resultCode == 1 || resultCode == 1306 ? 105 : resultCode, resultData);
                }

            }, true);
        } else {
            JJRouter.dispatchResponse(122,
                    ChannelErrorCodes.convert(err), "");
        }
    }

    /**
     * 组装登录参数
     */
    private String getParamForPartnerLogin(String sessionID, String openID, String strParam1) {
        // The vivo openID goes into PartnerUserID and OpenID stays empty. Partner and product IDs
        // come from onCreate, and the other fields are fixed empty strings, zeros, or true for
        // IsSPA. A JSONException is only printed, and whatever was built is returned.
        JSONObject params = new JSONObject();
        try {
            params.put("PartnerUserID", openID);
            params.put("PartnerID", partnerId);
            params.put("ProductID", productId);
            params.put("SessionID", sessionID);
            params.put("Timestamp", "");
            params.put("MD5", "");
            params.put("OpenID", "");
            params.put("Nickname", "");
            params.put("LoginName", "");
            params.put("Password", "");
            params.put("SMSCheckCode", "");
            params.put("SMSLongCode", "");
            params.put("SMSAccID", 0);
            params.put("dwParam1", 0);
            params.put("dwParam2", 0);
            params.put("strParam1", strParam1);
            params.put("strParam2", "");
            params.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
    
    /**
     * 执行玩家支付动作
     * @param currentActivity
     */
    public void doPay(Activity currentActivity, Map<String, String> paramMap) {
    	
    	LogUtils.logI(TAG, "doPay vivoPay");
        // Keys absent from PayInfo yield null values, which are passed to the builder unchanged.
        // cpOrderNumber becomes the CP order number.
        String productName = paramMap.get("productName");
        String productDesc = paramMap.get("productDesc");
        String orderAmount = paramMap.get("orderAmount");
        String vivoSignature = paramMap.get("vivoSignature");
        String appId = paramMap.get("appId");
        String transNo = paramMap.get("cpOrderNumber");
        String extInfo = paramMap.get("extInfo");
        String notifyUrl = paramMap.get("notifyUrl");
        
		LogUtils.logI(TAG, "doPay extractParam result, productName:" + productName + ", productDes:" + productDesc
				+ ", orderAmount:" + orderAmount + ", vivoSignature:" + vivoSignature + ", appId:" + appId + ", transNo:" + transNo
				+",vivoOpenID:"+vivoOpenID);
        
        // vivoOpenID is still the empty string if no vivo login has completed.
        VivoPayInfo.Builder vivoPayinfo = new VivoPayInfo.Builder();
        //设置 APP ID
        vivoPayinfo.setAppId(appId)
     //cp 订单号
         .setCpOrderNo(transNo)
     //cp 扩展域信息
         .setExtInfo(extInfo)
     //支付后台通知地址
         .setNotifyUrl(notifyUrl)
     //订单金额
         .setOrderAmount(orderAmount)
     //商品描述
         .setProductDesc(productDesc)
     //商品名称
         .setProductName(productName)
     //vivo签名
         .setVivoSignature(vivoSignature)
     //用户标识
        .setExtUid(vivoOpenID);
    
        VivoPayInfo info = vivoPayinfo.build();
        VivoUnionSDK.payV2(currentActivity, info, new VivoPayCallback() {
			
			@Override
			public void onVivoPayResult(int resultCode, OrderResultInfo resultInfo) {
				
				// Success is dispatched first. The vivo transNo is then reported complete with
				// flag false, unless it is empty, in which case reporting is skipped but success
				// has already been sent.
				if (resultCode == 0) {
                    JJRouter.dispatchResponse(
                            125,
                            0, "");
                    
                    String vivoOrderId = resultInfo.getTransNo();
                    if (StringUtils.isEmptyString(vivoOrderId)) {
						return;
					}
					List<String> vivoPayOrderIdList = new ArrayList<String>();
					vivoPayOrderIdList.add(vivoOrderId);
					VivoUnionSDK.reportOrderComplete(vivoPayOrderIdList, false);
            } else if (resultCode == -1) {
            	
                // vivo result -1 maps to 202 and -100 maps to 204. Every other non-zero result is
                // reported as 1.
                JJRouter.dispatchResponse(
                        125,
                        202, "");
            } else if (resultCode == -100) {
            	
                JJRouter.dispatchResponse(
                        125,
                        204, "");
            } else {
                // 支付失败
                JJRouter.dispatchResponse(
                        125,
                        1, "");
            }
			}
		});
        
	}
    
}
