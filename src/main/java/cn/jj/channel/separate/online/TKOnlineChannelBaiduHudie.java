/*
 * Connects the game to the Baidu game SDK for login, payment, exit, lifecycle forwarding and
 * anti-addiction queries, and reports results through JJRouter.dispatchResponse with a numeric
 * message type such as 122 for login, 125 for pay and 133 for online time. Login runs
 * BDGameSDK.login, then hands the Baidu uid and token to jjCoreMgr, whose reply arrives on router
 * callback 10104. Payment first places an order with jjCoreMgr, receives the channel order fields
 * on callback 10152 and passes them to BDGameSDK.pay. onCreate should run before login so
 * partnerId and productId hold meta-data values, and channelLogin sets the activity and uid that
 * online-time polling and payment read.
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
import cn.jj.sdkcomtools.utils.GeneralTimer;
import cn.jj.sdkcomtools.utils.Interface.TimerCallback;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度渠道接入
 */

public class TKOnlineChannelBaiduHudie extends AbstractTKChannel {
    public String TAG = "TKOnlineChannelBaiduHudie";
    public Activity activity = null;
    /**
     * Starts at 0 and is replaced in onCreate from manifest meta-data; it goes into the partner
     * login ticket as PartnerID.
     */
    public int partnerId = 0;
    /**
     * Starts at 0 and is replaced in onCreate from manifest meta-data; it goes into the partner
     * login ticket as ProductID.
     */
    public int productId = 0;
    //下单时传入的产品id
    public String mProId = "";
    //渠道登录的UserID
    public String uid = "";
    //init in application时传入的参数
    public String initJsonStr = "";
    //是否已经拿到了在线时长数据
    public static boolean queryAntiAddictionBack = false;
    //当前玩家的实名信息状态
    public int realInfoStatus = -1;
    /**
     * Static, so the polling timer is shared by all instances; getGameOnlineTime stops and reuses
     * it instead of creating a second one.
     */
    public static GeneralTimer timer;
    /**
     * Static watchdog whose callback stops it on its first fire and reports failure if no
     * anti-addiction response has arrived by then.
     */
    public static GeneralTimer overtimeTimer;
    /**
     * Fired by timer from getGameOnlineTime; it reads the activity saved by channelLogin, so login
     * must have run first. The query is posted to the UI thread, and its response sets
     * queryAntiAddictionBack so the watchdog knows an answer came.
     */
    public TimerCallback getGameOnlineCallback = new TimerCallback() {
        @Override
        public void doRepeat() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logI(TAG, "请求queryAntiAddiction接口...");
                    BDGameSDK.queryAntiAddiction(activity, new IResponse<Long>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, Long onlineTime) {
                            queryAntiAddictionBack = true;
                            LogUtils.logI(TAG, "在线时长返回 resultCode:" + resultCode + "\n" + " resultDesc:" + resultDesc + "\n onlineTime:" + (onlineTime == null ? "null" : String.valueOf(onlineTime / 60)));
                            JSONObject jo = new JSONObject();
                            try {
                                // Sent as 2 here whatever the stored realInfoStatus field holds.
                                jo.put("realInfoStatus", 2);
                                // onlineTime is divided by 60, so 3600 is sent as 60. A null
                                // onlineTime makes this division throw, and the catch then reports
                                // result code 1.
                                jo.put("onlineTime", onlineTime / 60);
                                JJRouter.dispatchResponse(133, 0, jo.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                JJRouter.dispatchResponse(133, 1, "222");
                            }
                        }
                    });
                }
            });

        }
    };

    private void checkJJLogin(final String usrID, final String token) {
        jjCoreMgr.logout(0);
        String loginTicket = getParamForPartnerLogin(usrID, token);
        // A nonzero return is converted to a channel error at once; zero means the result comes
        // later on router callback 10104.
        int ret = jjCoreMgr.loginWithPartnerUser(loginTicket);
        if (ret == 0) {
            JJRouter.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int retCode, String outParam) {
                    // Core codes 1 and 1306 are both reported as 105; for example 1306 becomes 105
                    // while 0 passes through unchanged.
                    retCode = (retCode == 1) || (retCode == 1306) ? 105 : retCode;
                    JJRouter.dispatchResponse(122, retCode, outParam);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(ret), "");
        }
    }

    /**
     * Builds the JSON ticket for loginWithPartnerUser; the Baidu uid fills both PartnerUserID and
     * OpenID and the access token goes in SessionID, while unused fields are sent as empty strings
     * or 0. A JSONException is only printed, so the partly filled object is still returned.
     */
    private String getParamForPartnerLogin(String loginUserID, String loginSessionID) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("PartnerUserID", loginUserID);
            jo.put("PartnerID", partnerId);
            jo.put("ProductID", productId);
            jo.put("SessionID", loginSessionID);
            jo.put("Timestamp", "");
            jo.put("MD5", "");
            jo.put("OpenID", loginUserID);
            jo.put("Nickname", "");
            jo.put("LoginName", "");
            jo.put("Password", "");
            jo.put("SMSCheckCode", "");
            jo.put("SMSLongCode", "");
            jo.put("SMSAccID", 0);
            jo.put("dwParam1", 0);
            jo.put("dwParam2", 0);
            jo.put("strParam1", "");
            jo.put("strParam2", "");
            jo.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    private void setSessionInvalidListener() {
        // Only resultCode 0 is handled, by asking the game to log in again with 122/101; other
        // codes send nothing.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String arg1, Void arg2) {
                if (resultCode == 0) {
                    LogUtils.logI(TAG, "session invalid");
                    //玩家再次登录
                    JJRouter.dispatchResponse(122, 101, "need relogin");
                }
            }
        });

    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // Saved for the switch-account listener and for getGameOnlineCallback, which read this
        // field rather than a parameter.
        this.activity = activity;
        BDGameSDK.login(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String arg1, Void arg2) {
                // -20 is reported as a cancel (102), 0 as success, and any other code as a general
                // failure (1).
                switch (resultCode) {
                    case -20:
                        JJRouter.dispatchResponse(122, 102, "取消登录");
                        break;
                    case 0:
                        // Reset so a status from the previous account is not reused;
                        // getGameOnlineTime fills it again.
                        realInfoStatus = -1;

                        // Both listeners are registered on every successful login, before the jj
                        // login check starts.
                        setSuspendWindowChangeAccountListener();
                        setSessionInvalidListener();
                        //登录接口回调成功（调用浮标等接口）
                        BDGameSDK.showFloatView(activity);
                        uid = BDGameSDK.getLoginUid();
                        LogUtils.logI(TAG, "baudu login success.loginUid:" + uid);
                        String token = BDGameSDK.getLoginAccessToken();
                        // The final login result reaches the game only through checkJJLogin, not
                        // from this callback.
                        checkJJLogin(uid, token);
                        break;
                    default:
                        JJRouter.dispatchResponse(122, 1, "登录失败");
                        break;
                }
            }
        });
    }


    private void setSuspendWindowChangeAccountListener() {
        BDGameSDK.setSuspendWindowChangeAccountListener(activity, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String arg1, Void arg2) {
                // Both a failed switch (-21) and a successful one (0) ask the game to log in again
                // with 122/101; a cancel (-20) and unlisted codes send nothing.
                switch (resultCode) {
                    case -21:
                        LogUtils.logI(TAG, "switch user failed");

                        JJRouter.dispatchResponse(122, 101, "need relogin");
                        break;
                    case -20:
                        break;
                    case 0:
                        String newLoginUid = BDGameSDK.getLoginUid();
                        LogUtils.logI(TAG, "switch user success.loginUid:" + newLoginUid);
                        JJRouter.dispatchResponse(122, 101, "need relogin");
                        break;
                }
            }
        });
    }

    @Override
    public void doPay(final Activity activity, String orderID, final int payMode) {
        Ref<String> errInfo = new Ref<String>();
        // Invalid order JSON stops here with 125/5 before anything is sent to jjCoreMgr.
        if (!PayParamUtils.validateAppOrderParams(orderID, errInfo)) {
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }
        try {
            JSONObject jo = new JSONObject(orderID);
            // optString yields an empty string when ProductID is absent, so only unparsable JSON
            // fails this step.
            mProId = jo.optString("ProductID");
        } catch (JSONException e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }
        // The order is tagged with pay type 2 and the Baidu uid from the last login; before any
        // login uid is still the empty string.
        String placeOrderParam = appendPartnerUserIDParam(appendPartnerPayType(orderID, 2), this.uid);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // Zero means the order request went out and the reply arrives on router callback 10152;
        // any other value is converted to a channel error.
        final int pRet = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
        if (pRet == 0) {
            JJRouter.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int retCode, String outParam) {
                    if (retCode == 0) {
                        String payInfo = JSONUtils.getString(outParam, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        // PayInfo is a query-style string split on & and =, so
                        // productName=Gold&totalPriceCent=600 gives two map entries read by the
                        // private doPay.
                        Map<String, String> placeOrderInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, placeOrderInfoMap, payMode);
                    } else {
                        // Order server codes 2153 to 2156 map one-to-one to 211 to 214; every
                        // other nonzero code becomes 205.
                        switch (retCode) {
                            case 2153:
                                JJRouter.dispatchResponse(125, 211, outParam);
                                break;
                            case 2154:
                                JJRouter.dispatchResponse(125, 212, outParam);
                                break;
                            case 2155:
                                JJRouter.dispatchResponse(125, 213, outParam);
                                break;
                            case 2156:
                                JJRouter.dispatchResponse(125, 214, outParam);
                                break;
                            default:
                                JJRouter.dispatchResponse(125, 205, outParam);
                                break;
                        }
                    }
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(pRet), "");
        }
    }


    /**
     * Fills a Baidu PayOrderInfo from the placed-order map and starts the Baidu payment; the
     * outcome is reported only from the response callback below.
     */
    private void doPay(Activity activity, Map<String, String> placeOrderInfo, int payMode) {
        String cpOrderID = placeOrderInfo.get("cooperatorOrderSerial");
        String prodName = placeOrderInfo.get("productName");
        String prodPrice = placeOrderInfo.get("totalPriceCent");
        String ratio = placeOrderInfo.get("ratio");
        // A missing or empty ratio becomes 0; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException, which nothing here catches.
        ratio = StringUtils.isEmptyString(ratio) ? "0" : ratio;
        int ratioInt = Integer.parseInt(ratio);
        String extInfo = placeOrderInfo.get("extInfo");
        String cpUid = placeOrderInfo.get("uid");
        prodPrice = StringUtils.isEmptyString(prodPrice) ? "0" : prodPrice;
        PayOrderInfo cpOrder = new PayOrderInfo();
        cpOrder.setCooperatorOrderSerial(cpOrderID);
        cpOrder.setProductName(prodName);
        // totalPriceCent is parsed as a long, so 600 sets a price of 600 cents; an empty value is
        // sent as 0.
        cpOrder.setTotalPriceCent(Long.parseLong(prodPrice));
        cpOrder.setRatio(ratioInt);
        cpOrder.setExtInfo(extInfo);
        cpOrder.setCpUid(cpUid);
        BDGameSDK.pay(activity, cpOrder, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                // 0 is success, -30 a user cancel (202), -31 a failed payment (1); any other code
                // is reported as 203, order submitted with an unknown result.
                switch (resultCode) {
                    case 0:
                        //支付成功
                        JJRouter.dispatchResponse(125, 0, "支付成功");
                        break;
                    case -30:
                        //用户取消
                        JJRouter.dispatchResponse(125, 202, "玩家取消支付");
                        break;
                    case -31:
                        //用户支付失败
                        JJRouter.dispatchResponse(125, 1, "支付失败");
                        break;
                    default:
                        JJRouter.dispatchResponse(125, 203, "订单已经提交，支付结果未知");
                        break;
                }
            }
        });

    }

    @Override
    public void initInApplication(Application application, String jsonParamsStr) {
        // Stores the raw params in ChannelConfig.config before initialising the Baidu SDK, then
        // reports init (120) as successful without waiting for any SDK result.
        super.initInApplication(application, jsonParamsStr);
        initJsonStr = jsonParamsStr;
        ChannelConfig.config = jsonParamsStr;
        BDGameSDK.initApplication(application);
        JJRouter.dispatchResponse(120, 0, "");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        // Missing meta-data keys keep the current values, 0 at first, which then go into the login
        // ticket.
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
        BDGameSDK.queryGameUpdateInfo(activity);
    }

    //初始化SDK
    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Splash init does no channel work and reports success on message 121.
        JJRouter.dispatchResponse(121, 0, "init success");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum op) {
        // Every operation, SUPPORT_LOGOUT included, returns false.
        boolean ret = false;
        switch (op) {
            case SUPPORT_LOGOUT:
                ret = false;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void exit(Activity activity) {
        BDGameSDK.gameExit(activity, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                // 129 is sent only when the Baidu exit listener fires.
                JJRouter.dispatchResponse(129, 0, "");
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // Logout reports code 231 on message 128 after the base logout.
        JJRouter.dispatchResponse(128, 231, "");
    }

    @Override
    public void onPause(Activity activity) {
        BDGameSDK.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        BDGameSDK.onResume(activity);
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Real-name authentication is not offered here, so 132 returns 311 on each call.
        JJRouter.dispatchResponse(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // The values are constant and no channel query is made; the reply is 130/0.
        JSONObject jo = new JSONObject();
        try {
            jo.put("isIgnore", false);
            jo.put("backOnlineTime", true);
        } catch (Exception e) {
            e.printStackTrace();

        }
        JJRouter.dispatchResponse(130, 0, jo.toString());
    }

    @Override
    public void getGameOnlineTime(final Activity activity) {
        // The authentication state picks the path: 0 and 2 are answered at once, any other state,
        // including -1 for null, starts online-time polling.
        BDGameSDK.queryLoginUserAuthenticateState(activity, new IResponse<Integer>() {
            @Override
            /**
             * 查询登录用户实名认证状态回调
             */ public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                LogUtils.logI(TAG, "queryLoginUserAuthenticateState onResponse resultCode:" + resultCode + " resultDesc:" + resultDesc + " extraData:" + extraData);
                // Stored so the value reset at login is replaced by the channel's answer, or -1
                // when the channel returns no state.
                realInfoStatus = extraData == null ? -1 : extraData;
                //状态为0或2时直接返回实名信息，其他状态定时查询在线时长
                if (realInfoStatus == 0 || realInfoStatus == 2) {
                    // A poll started by an earlier call is stopped, since these states are
                    // answered without online time.
                    if (timer != null) {
                        timer.stop();
                    }
                    try {
                        JSONObject jo = new JSONObject();
                        // Channel state 0 is reported as 1 and state 2 as 3, each with onlineTime
                        // -1.
                        if (realInfoStatus == 0) {
                            jo.put("realInfoStatus", 1);
                        } else if (realInfoStatus == 2) {
                            jo.put("realInfoStatus", 3);
                        }
                        jo.put("onlineTime", -1);
                        JJRouter.dispatchResponse(133, 0, jo.toString());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        JJRouter.dispatchResponse(133, 1, "111");
                    }
                } else {
                    // The static watchdog is stopped if present, otherwise created, so only one
                    // schedule runs on it.
                    if (overtimeTimer != null) {
                        overtimeTimer.stop();
                    } else {
                        overtimeTimer = new GeneralTimer();
                    }
                    // Cleared before scheduling so a response from an earlier round does not
                    // satisfy this round's watchdog.
                    queryAntiAddictionBack = false;
                    // The callback stops the timer on its first fire, so it reports at most once;
                    // code 1 with 333 goes out only if queryAntiAddictionBack is still false.
                    overtimeTimer.start(10000, 10000, new TimerCallback() {
                        @Override
                        public void doRepeat() {
                            overtimeTimer.stop();
                            if (!queryAntiAddictionBack) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JJRouter.dispatchResponse(133, 1, "333");
                                    }
                                });
                            }
                        }
                    });
                    // Like the watchdog, the poll timer is reused after stopping, so a repeat call
                    // replaces the earlier schedule instead of adding one.
                    if (timer != null) {
                        timer.stop();
                    } else {
                        timer = new GeneralTimer();
                    }
                    LogUtils.logI(TAG, "开始查询在线时长");
                    // Each fire of this timer runs getGameOnlineCallback, whose anti-addiction
                    // reply sends the online time on message 133.
                    timer.start(600 * 1000, 0, getGameOnlineCallback);
                }
            }
        });
    }

}
