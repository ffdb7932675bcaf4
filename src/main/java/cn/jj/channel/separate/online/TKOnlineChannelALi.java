/*
 * Connects a game-channel abstraction to the UC game SDK and reports every outcome through
 * JJRouter.dispatchResponse, using a request code per operation (120 init, 122 login, 125 pay, 126
 * role data, 128 logout, 129 exit). initInApplication must run before onCreate: it stores the
 * static gameId, and ucSdkInit silently skips SDK init when gameId is empty. onCreate reads the
 * partner and product ids, registers eventReceiver and starts SDK init. A successful SDK login
 * raises an event that runs checkJJLogin, whose core callback records ucAccountID. doPay later
 * adds ucAccountID to the order, then hands the server's PayInfo to the SDK pay call.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.AbstractTKChannel;
import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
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
import cn.uc.gamesdk.UCGameSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * uc线上渠道处理特殊类
 */
public class TKOnlineChannelALi extends AbstractTKChannel {

    /**
     * Log tag shared by every log call in this class, including those inside the anonymous
     * receiver and runnables.
     */
    public static final String TAG = "TKOnlineChannelALi";
    public static final int UC_LOGIN_RESULT = 1;
    public static final int UC_PAY_RESULT = 2;
    /**
     * 退出游戏回调
     */
    public static final int UC_EXIT_RESULT = 3;
    /**
     * 切换账户回调
     */
    public static final int UC_LOGOUT_RESULT = 4;
    /**
     * 初始化回调
     */
    public static final int UC_INIT_RESULT = 5;
    /**
     * 取消支付回调状态码
     */
    public static final int UC_PAY_RESULT_CANCLE = 6;
    /**
     * Stays empty until the 10104 login callback receives non-empty retParams; doPay appends it to
     * every order, so an order placed before login carries an empty partner user ID.
     */
    public String ucAccountID = "";
    /**
     * Read from application meta-data in onCreate; the current value is the fallback, so a missing
     * key keeps 0.
     */
    public int siteId = 0;
    /**
     * Both ids come from meta-data in onCreate and feed PartnerID and ProductID in the partner
     * login JSON, so login depends on onCreate having run.
     */
    public int partnerId;
    public int productId;
    /**
     * Holds the last activity passed to initInSplashActivity, onCreate or channelLogin;
     * uploadUserInfo passes this field, not a parameter, to the SDK.
     */
    public Activity activity;
    /**
     * Static, so it survives across instances; ucSdkInit converts it with Integer.valueOf, so it
     * must hold a decimal integer.
     */
    public static String gameId = "";
    /**
     * Raw JSON string given to initInApplication, kept after gameId is extracted from it.
     */
    public String initJsonStr = "";

    /**
     * 事件回调广播接收者
     */
    public SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        // Init success and failure are only logged; the 120 init result is already dispatched by
        // initInApplication and is not sent from here.
        @Subscribe(event = 1)
        private void onInitSucc() {
            LogUtils.logI(TAG, "ali sdk init success");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            LogUtils.logI(TAG, "ali sdk init failed");
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            LogUtils.logI(TAG, "ali sdk login success");
            // The SDK session id becomes SessionID in the core partner login, which produces the
            // final 122 result.
            checkJJLogin(sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            LogUtils.logI(TAG, "ali sdk login failed");
            // SDK login failure goes to the caller as 122 with code 1 and the SDK's message as
            // payload.
            JJRouter.dispatchResponse(122,
                    1, msg);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // Logout success and failure share request 128, told apart by code 0 or 1.
            JJRouter.dispatchResponse(128, 0, "");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            JJRouter.dispatchResponse(128, 1, "");
        }

        @Subscribe(event = 15)
        // 游戏退出成功的回调函数。
        private void onExitSucc() {
            LogUtils.logI(TAG, "exit success");
            // This is the only place where the receiver is unregistered; a later onCreate
            // registers it again.
            JJRouter.dispatchResponse(129, 0, "");
            // 取消事件接收
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        }

        // 游戏退出取消的回调函数。
        @Subscribe(event = 16)
        private void onExitCanceled() {
            LogUtils.logI(TAG, "exit cancel");
            // A cancelled exit reports 129 with code 1, so the caller can tell it apart from the
            // code 0 sent on success.
            JJRouter.dispatchResponse(129,
                    1, "");
        }

        /**
         * 创建订单成功的回调
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo osi) {
            // A null order returns without dispatching anything, so the caller gets no 125
            // response for that event.
            if (osi == null) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            sb.append(String.format("'orderId':'%s'", osi.getOrderId()));
            sb.append(String.format("'orderAmount':'%s'", osi.getOrderAmount()));
            sb.append(String.format("'payWay':'%s'", osi.getPayWay()));
            sb.append(String.format("'payWayName':'%s'", osi.getPayWayName()));
            LogUtils.logI(TAG, "pay create order success");
            // Order creation is reported as pay success, code 0 with an empty payload.
            JJRouter.dispatchResponse(125, 0, "");
        }

        // 用户退出支付界面的回调
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo osi) {
            if (osi == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("'orderId':'%s'", osi.getOrderId()));
            sb.append(String.format("'orderAmount':'%s'", osi.getOrderAmount()));
            sb.append(String.format("'payWay':'%s'", osi.getPayWay()));
            sb.append(String.format("'payWayName':'%s'", osi.getPayWayName()));
            LogUtils.logI(TAG, "onPayUserExit");
            // Leaving the pay screen reports 125 with code 207 and an empty payload.
            JJRouter.dispatchResponse(125,
                    207, "");

        }

    };

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportType) {
        // Only SUPPORT_LOGOUT answers true; every other support type falls through to false.
        boolean isSupport = false;
        switch (supportType) {
            case SUPPORT_LOGOUT:
                isSupport = true;
                break;
            default:
                break;
        }
        return isSupport;
    }

    // 初始化
    @Override
    public void initInApplication(Application app, String jsonString) {
        // The base class runs first; then the JSON is kept and gameId is read from it.
        super.initInApplication(app, jsonString);
        initJsonStr = jsonString;
        try {
            JSONObject json = new JSONObject(initJsonStr);
            // A missing key gives "" and is treated like an explicit empty value: {"gameId":"123"}
            // dispatches 120 with 0, {} dispatches 120 with 5, and unparsable text reaches the
            // catch and also sends 5.
            gameId = json.optString("gameId", "");
            if (StringUtils.isEmptyString(gameId)) {
                LogUtils.logE(TAG, "init param is empty!");
                JJRouter.dispatchResponse(120, 5, "");
            } else {
                JJRouter.dispatchResponse(120, 0, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(120, 5, "");
        }

    }

    @Override
    public void initInSplashActivity(Activity activity) {
        this.activity = activity;
        // The activity is stored before this check, so it is kept even when the null-intent case
        // reports 121 with code 5.
        if (activity.getIntent() == null) {
            LogUtils.logE(TAG, "init sdk, the intent is null!");
            JJRouter.dispatchResponse(121, 5, "");
            return;
        }
        JJRouter.dispatchResponse(121, 0, "");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        this.activity = activity;
        // Each getInt passes the field's current value as its default, so a missing meta-data key
        // leaves that field unchanged.
        Bundle data = PackageUtils.getApplicationMetaData(activity);
        // 获取渠道编码
        siteId = data.getInt("cn.jj.sdk.promoteid", siteId);
        partnerId = data.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = data.getInt("cn.jj.channel.sdk.product.id", productId);
        // Registering before ucSdkInit puts the receiver in place before initSdk is called on the
        // UI thread.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        ucSdkInit(activity);
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Real-name auth is not offered by this channel; after the base call it always reports 132
        // with 311.
        JJRouter.dispatchResponse(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Never asks the SDK; always answers 130 with code 0 and {"isIgnore":true}.
        JSONObject data = new JSONObject();
        try {
            data.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouter.dispatchResponse(130,
                0, data.toString());
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Online time is not offered; always reports 133 with 321.
        JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
    }

    @Override
    public void channelLogin(Activity activity, int type) {
        this.activity = activity;
        LogUtils.logI(TAG, "start login...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login result arrives later through events 4 and 5; only exceptions thrown at
                // once are reported here: 5 for a missing activity, 106 for uninitialised SDK, 1
                // for anything else.
                try {
                    // 启动登陆流程
                    UCGameSdk.defaultSdk().login(activity, null);
                } catch (AliLackActivityException e) {
                    LogUtils.logE(TAG, "login activity is null!");
                    e.printStackTrace();
                    JJRouter.dispatchResponse(122, 5, "login activity is null!");
                } catch (AliNotInitException e) {
                    LogUtils.logE(TAG, "login UCSDK is not init!");
                    e.printStackTrace();
                    JJRouter.dispatchResponse(122, 106, "UCSDK is not init");
                } catch (Exception e) {
                    e.printStackTrace();
                    JJRouter.dispatchResponse(122, 1, "UCSDK login exception");
                }
            }
        });
    }

    private void checkJJLogin(String sid) {
        // Any earlier core session is logged out first, so the partner login below starts from no
        // session.
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(sid);
        // 登录参数含会话ID，不写入日志
        LogUtils.logI(TAG, "loginParams ready");
        // A return of 0 only means the request was sent; the result comes through the 10104
        // callback, while a non-zero return is converted by ChannelErrorCodes.convert and reported
        // on 122 at once.
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (ret == 0) {
            JJRouter.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String retParams) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + retParams);
                    // 这两种错误码按未注册处理
                    if (errCode == 1 || errCode == 1306) {
                        // For example, 1306 from the core reaches the caller as 122 with 105;
                        // every other code, including 0, passes through unchanged.
                        errCode = 105;
                    }
                    if (!StringUtils.isEmptyString(retParams)) {
                        // Updated whenever retParams is non-empty, whatever the error code; a
                        // payload without PartnerUserID sets it to "".
                        ucAccountID = JSONUtils.getString(retParams, "PartnerUserID", "");
                    }
                    JJRouter.dispatchResponse(122, errCode, retParams);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(ret), "");
        }
    }

    private String getParamForPartnerLogin(String sid) {
        // Only PartnerID, ProductID and SessionID carry values; the other fields are fixed empties
        // or zeros, and IsSPA is true.
        JSONObject object = new JSONObject();
        try {
            object.put("PartnerUserID", "");
            object.put("PartnerID", partnerId);
            object.put("ProductID", productId);
            object.put("SessionID", sid);
            object.put("Timestamp", "");
            object.put("MD5", "");
            object.put("OpenID", "");
            object.put("Nickname", "");
            object.put("LoginName", "");
            object.put("Password", "");
            object.put("SMSCheckCode", "");
            object.put("SMSLongCode", "");
            object.put("SMSAccID", 0);
            object.put("dwParam1", 0);
            object.put("dwParam2", 0);
            object.put("strParam1", "");
            object.put("strParam2", "");
            object.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void doPay(final Activity activity, String param, int prodType) {
        Ref<String> errPrefix = new Ref<String>();
        // Invalid order params stop here with 125 code 5, before any order is placed.
        if (!PayParamUtils.validateAppOrderParams(param, errPrefix)) {
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }
        // 附加渠道支付类型
        String partnerParam = appendPartnerPayType(param, 2);
        // 附加渠道用户ID
        String placeOrderParam = appendPartnerUserIDParam(partnerParam, ucAccountID);
        LogUtils.logI(TAG, "placeOrderParam" + placeOrderParam);
        // A return of 0 means the order request was sent and the result comes via callback 10152;
        // a non-zero return is converted and reported on 125.
        int ret = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
        if (ret == 0) {
            JJRouter.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String retParams) {
                    if (errCode == 0) {
                        // PayInfo is an &-separated list of key=value pairs;
                        // "amount=6.00&cpOrderId=A1" becomes {amount=6.00, cpOrderId=A1} for the
                        // overload below.
                        String payInfo = JSONUtils.getString(retParams, "PayInfo", "");
                        LogUtils.logE(TAG, "payInfo:" + payInfo);
                        Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, payInfoMap);
                    } else {
                        // Core order errors 2153, 2154, 2155 and 2156 map to 211, 212, 213 and
                        // 214; any other non-zero code becomes 205, always with retParams as
                        // payload.
                        switch (errCode) {
                            case 2153:
                                JJRouter.dispatchResponse(125, 211, retParams);
                                break;
                            case 2154:
                                JJRouter.dispatchResponse(125, 212, retParams);
                                break;
                            case 2155:
                                JJRouter.dispatchResponse(125, 213, retParams);
                                break;
                            case 2156:
                                JJRouter.dispatchResponse(125, 214, retParams);
                                break;
                            default:
                                JJRouter.dispatchResponse(125, 205, retParams);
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
     * Copies seven PayInfo keys into SDK params; a missing key yields null from map.get and is put
     * as null. The pay outcome comes through events 7 and 8, while exceptions thrown here all
     * report 125 with code 1.
     */
    public void doPay(final Activity activity, Map<String, String> payInfoMap) {
        String callbackInfo = payInfoMap.get("callbackInfo");
        String amount = payInfoMap.get("amount");
        String notifyUrl = payInfoMap.get("notifyUrl");
        String cpOrderId = payInfoMap.get("cpOrderId");
        String accountId = payInfoMap.get("accountId");
        String signType = payInfoMap.get("signType");
        String sign = payInfoMap.get("sign");

        final SDKParams payParam = new SDKParams();
        payParam.put("callbackInfo", callbackInfo);
        payParam.put("notifyUrl", notifyUrl);
        payParam.put("cpOrderId", cpOrderId);
        payParam.put("amount", amount);
        payParam.put("accountId", accountId);
        payParam.put("signType", signType);
        payParam.put("sign", sign);
        // The SDK pay call is posted to the activity's UI thread; the callback above may arrive on
        // another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().pay(activity, payParam);
                } catch (IllegalArgumentException e) {
                    LogUtils.logE(TAG, "uc report payParam error");
                    e.printStackTrace();
                    JJRouter.dispatchResponse(125, 1, "uc report payParam error");
                } catch (AliLackActivityException e) {
                    LogUtils.logE(TAG, "uc report activity  is null");
                    e.printStackTrace();
                    JJRouter.dispatchResponse(125, 1, "uc report activity  is null");
                } catch (AliNotInitException e) {
                    LogUtils.logE(TAG, "uc report UCSDK is not init");
                    e.printStackTrace();
                    JJRouter.dispatchResponse(125, 1, "UCSDK is not init");
                } catch (Exception e) {
                    e.printStackTrace();
                    JJRouter.dispatchResponse(125, 1, "UCSDK pay exception");
                }
            }
        });

    }

    @Override
    public void uploadUserInfo(String param) {
        super.uploadUserInfo(param);
        // Null or empty input reports 126 with 5 before any parsing.
        if (StringUtils.isEmptyString(param)) {
            JJRouter.dispatchResponse(126, 5, "");
            return;
        }
        String roleId = "";
        String roleName = "";
        long roleLevel = 0;
        long roleCTime = 0;
        String serverId = "";
        String serverName = "";
        try {
            JSONObject jsonObj = new JSONObject(param);
            // Missing fields keep their defaults of "" or 0; areaId and areaName are sent to the
            // SDK as zoneId and zoneName.
            roleId = jsonObj.optString("roleId", roleId);
            roleName = jsonObj.optString("roleName", roleName);
            roleLevel = jsonObj.optLong("roleLevel", roleLevel);
            roleCTime = jsonObj.optLong("roleCTime", roleCTime);
            serverId = jsonObj.optString("areaId", serverId);
            serverName = jsonObj.optString("areaName", serverName);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG, "userInfo is not standard JsonObject!");
            JJRouter.dispatchResponse(126, 5, "");
            return;
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleId);
        sdkParams.put("roleName", roleName);
        sdkParams.put("roleLevel", roleLevel);
        sdkParams.put("roleCTime", roleCTime);
        // 服务器 ID
        sdkParams.put("zoneId", serverId);
        sdkParams.put("zoneName", serverName);

        try {
            // Uses the activity field, so onCreate, initInSplashActivity or channelLogin must have
            // run first; success is reported as soon as submitRoleData returns without throwing.
            UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
            JJRouter.dispatchResponse(126, 0, "上传角色信息成功");
        } catch (IllegalArgumentException e) {
            LogUtils.logE(TAG, "uc report payParam error");
            e.printStackTrace();
            JJRouter.dispatchResponse(126, 5, "uc report upload user info Param error");
        } catch (AliNotInitException e) {
            LogUtils.logE(TAG, "uc report UCSDK is not init");
            e.printStackTrace();
            JJRouter.dispatchResponse(126, 1, "uc report UCSDK is not init");
        } catch (AliLackActivityException e) {
            LogUtils.logE(TAG, "uc report activity  is null");
            e.printStackTrace();
            JJRouter.dispatchResponse(126, 1, "uc report activity  is null");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(126, 1, "UCSDK uploadinfo exception");
        }
    }

    @Override
    public void logout(Activity activity) {
        // A null activity reports 128 failure without calling the SDK; a real success is only
        // reported by the receiver's logout handler.
        if (activity == null) {
            LogUtils.logE(TAG, "logout activity can not be null!");
            JJRouter.dispatchResponse(128, 1, "");
            return;
        }
        try {
            // Only exceptions thrown at once are handled here, all reported as 128 with code 1.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException e) {
            LogUtils.logE(TAG, "uc report activity  is null");
            e.printStackTrace();
            JJRouter.dispatchResponse(128, 1, "");
        } catch (AliNotInitException e) {
            LogUtils.logE(TAG, "uc report UCSDK is not init");
            e.printStackTrace();
            JJRouter.dispatchResponse(128, 1, "");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(128, 1, "UCSDK logout exception");
        }
    }

    @Override
    public void exit(final Activity activity) {
        if (activity == null) {
            LogUtils.logE(TAG, "exit activity is null !");
            // A null activity reports 129 with code 0, the same code as a completed exit.
            JJRouter.dispatchResponse(129, 0, "");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(activity, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                    LogUtils.logE(TAG, "exit activity is null !");
                    JJRouter.dispatchResponse(129, 0, "");
                } catch (AliNotInitException e) {
                    e.printStackTrace();
                    LogUtils.logE(TAG, "exit UCSDK is not init !");
                    JJRouter.dispatchResponse(129, 0, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    JJRouter.dispatchResponse(129, 1, "UCSDK exit exception");
                }
            }
        });
    }

    /**
     * 初始化ucSDK
     */
    private void ucSdkInit(final Activity activity) {
        ParamInfo gameParamInfo = new ParamInfo();
        // Returns without dispatching any result when gameId is empty, which happens when
        // initInApplication has not stored one.
        if (StringUtils.isEmptyString(gameId)) {
            LogUtils.logI(TAG, "UCSDK init failed,gameId is null!");
            return;
        }
        gameParamInfo.setGameId(Integer.valueOf(gameId));
        // Orientation follows ChannelConfig.isLandscape for this activity; anything not landscape
        // is sent as portrait.
        if (ChannelConfig.isLandscape(activity)) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        final SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("game_had_request_permission", Boolean.TRUE);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 初始化SDK
                    LogUtils.logI(TAG, "ali sdk start init...");
                    LogUtils.logI(TAG, "current thread:" + Thread.currentThread().getId());
                    // Only AliLackActivityException is caught; the init result arrives through
                    // events 1 and 2, which only log it.
                    UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
                } catch (AliLackActivityException e) {
                    LogUtils.logE(TAG, "UCSDK init failed,init context must be activity!");
                    e.printStackTrace();
                }
            }
        });

    }


}
