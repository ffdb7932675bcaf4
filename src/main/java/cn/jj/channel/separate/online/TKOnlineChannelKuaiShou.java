/*
 * Connects the Kwai SDK to the channel base class. initInApplication starts the SDK, and
 * initInSplashActivity registers its callbacks and privacy state. channelLogin gets a Kwai user id
 * and token and hands them to jjCoreMgr as a partner login. doPay places an order through
 * jjCoreMgr, then passes the returned PayInfo to KwaiSdk.pay. Shared fields link these steps:
 * hasInit gates login, openId and accessToken are reused for re-login and orders, userObj feeds
 * order parameters, and two logout counters decide which code each logoff reports through
 * O00000o.O000000o.
 */
package cn.jj.channel.separate.online;

import O000000o.O000000o.O000000o.O00000oO.O00000Oo;
import O000000o.O000000o.O000000o.O00000oo.O000000o_2;
import O000000o.O000000o.O000000o.O00000oo.O00000o0;
import O000000o.O000000o.O000000o.O00000oo.O0000O0o;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.O00000o;
import cn.jj.sdkcomcore.utils.O0000OoO;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.OnLoginResultListener;
import com.kwai.sdk.OnLogoffResultListener;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.callback.KwaiSdkCallback;
import com.kwai.sdk.combus.init.KwaiInitListener;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelKuaiShou extends O00000Oo {

    private static final String TAG = "TKOnlineChannelKuaiShou";
    /**
     * Set only by a successful Kwai login. Reused by the -10008 re-login path and sent as game_id
     * in orders; null until the first login succeeds.
     */
    private String openId;
    private String accessToken;
    private int realInfoStatus = -1;
    /**
     * Holds the latest role info from uploadUserInfo. It starts empty, so an order placed before
     * any upload sends "0" for every role field.
     */
    private JSONObject userObj = new JSONObject();
    /**
     * Filled from KwaiSdk.getChannel() only when init succeeds; otherwise it stays null and goes
     * into the order JSON as null.
     */
    private String channel_id;

    //初始化是否成功，false 初始化失败，true 成功
    private boolean hasInit = false;

    //是否同意隐私协议，false 未同意，true 已同意
    private boolean privacyAgree = false;

    /**
     * Holds the activity from onCreate or initInSplashActivity, whichever ran last.
     * onActivityResult and onNewIntent receive no Activity, so they forward this one to KwaiSdk.
     */
    private Activity activity;

    /**
     * Counts logout() requests still waiting for completion. While it is above zero, a finished
     * logoff reports code 128 instead of 122 and decrements it once. Example: two logout() calls
     * before any callback make the first two completions report 128.
     */
    private int logoutNum = 0;

    /**
     * Raised by the SDK's switchAccount and forceLogout callbacks, but consumed only on the logoff
     * failure path, where it also clears the core session.
     */
    private int forceLogoutNum;

    /**
     * Both ids stay 0 until onCreate reads them from manifest metadata; they are sent as PartnerID
     * and ProductID at login.
     */
    private int partnerId;
    private int productId;

    /**
     * Registered in initInSplashActivity. Account switches and forced logouts both go through
     * channelLogOut without touching logoutNum, so with no pending logout() they report 122 rather
     * than 128.
     */
    private final KwaiSdkCallback SDK_CALLBACK = new KwaiSdkCallback() {

        @Override
        public void switchAccount() {
            forceLogoutNum += 1;
            channelLogOut();
        }

        @Override
        public void forceLogout() {
            forceLogoutNum += 1;
            channelLogOut();
        }

        @Override
        public void onPrivacyAgree(boolean b) {
            //隐私协议是否同意回调
            privacyAgree = KwaiSdk.isSdkPrivacyAgree();
            LogUtils.logI(TAG, "SDK_CALLBACK onPrivacyAgree:" + privacyAgree);
            O00000o.O000000o(121, 0, "");
        }
    };


    @Override
    public void initInApplication(Application application, String appConfig) {
        super.initInApplication(application, appConfig);
        // Keeps the raw config string in O00000o0.O000000o_5 before the SDK is set up.
        O00000o0.O000000o_5 = appConfig;
        LogUtils.logI(TAG, "sdk version:v1.4.3.183-Base");
        String appName = null;

        KwaiAppInfo info = new KwaiAppInfo();
        // 设置 APPID
        info.setAppId(JSONUtils.getString(appConfig, "appId", ""));
        appName = O000000o_2.O000000o(application);
        LogUtils.logI(TAG, "appName:" + appName);
        //设置 appName
        info.setAppName(appName);
        //设置是否接入游客模式登录
        info.setAllowTourist(false);
        //接入方自定义账号弹框
        info.setUserPopup(false);
        //初始化参数
        KwaiSdkInitConfig config = new KwaiSdkInitConfig()
                .setApplication(application) //基本参数，传入应用的Application对象
                .setAppInfo(info)        //基本参数，传入app信息
                .setInitListener(new KwaiInitListener() {
                    @Override
                    public void onSuccess(String result) {
                        O00000o.O000000o(120, 0, "");
                        hasInit = true;
                        LogUtils.logI(TAG, "initInApplication init success!" + result);
                        channel_id = KwaiSdk.getChannel();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hasInit = false;
                        LogUtils.logI(TAG, "initInApplication init failed!" + errorMsg);
                        O00000o.O000000o(120, 1, "");
                    }
                });

        //初始化SDK
        LogUtils.logI(TAG, "KwaiSdk init......");
        // Starts initialization; the result arrives later through the listener above, which
        // reports code 120 with result 0 or 1.
        KwaiSdk.init(config);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        this.activity = activity;
        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        // The current field value is the default, so a missing metadata key leaves the id at 0.
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        this.activity = activity;
        //设置回调
        KwaiSdk.setCallback(SDK_CALLBACK);

        // Only logs the state; any value outside 0, 1, 2 and 4, including 3, falls into the
        // abnormal-state branch.
        KwaiSdk.addLoginStatusListener(new ILoginStatusChangeListener() {
            @Override
            public void onLoginStatusChange(int loginState) {
                switch (loginState) {
                    case 0:
                        LogUtils.logI(TAG, "登陆状态 : 未登陆");
                        break;
                    case 1:
                        LogUtils.logI(TAG, "登陆状态 : 登陆中");
                        break;
                    case 2:
                        LogUtils.logI(TAG, "登陆状态 : 已登陆 ");
                        break;
                    case 4:
                        LogUtils.logI(TAG, "登陆状态 : 登出中");
                        break;
                    default:
                        LogUtils.logI(TAG, "登陆状态 : 异常状态");
                        break;
                }
            }
        });

        privacyAgree = KwaiSdk.isSdkPrivacyAgree();
        LogUtils.logI(TAG, "initInSplashActivity privacyAgree:" + privacyAgree);

        // If privacy is not yet agreed, code 121 is not reported here but later, from
        // SDK_CALLBACK.onPrivacyAgree; if it is already agreed, it is reported at once.
        if (!privacyAgree) {
            KwaiSdk.setPrivacyAgree();
        } else {
            O00000o.O000000o(121, 0, "");
        }

    }


    @Override
    public boolean isSupport(TKChannelSupportTypeEnum eSupportType) {
        // Only SUPPORT_LOGOUT returns true; every other type falls through to false.
        switch (eSupportType) {
            case SUPPORT_LOGOUT:
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void channelLogin(final Activity activity, int iHandleType) {
        if (hasInit) {
            /**
             * 执行登陆动作，登陆结果通过 OnLoginResultListener 返回
             */
            LogUtils.logI(TAG, "channelLogin...");
            // The result arrives asynchronously. On success, the Kwai id and token are stored
            // before checkJJLogin so that a later -10008 failure can reuse them.
            KwaiSdk.login(new OnLoginResultListener() {

                @Override
                public void onSuccess(AccountModel loginModel) {
                    /**
                     * loginModel.getSdkUserId(); 快手平台的用户 ID
                     * loginModel.getSdkToken(); 快手平台的用户的 TOKEN
                     */
                    LogUtils.logI(TAG, "KwaiSdk.login success...");
                    openId = loginModel.getSdkUserId();
                    accessToken = loginModel.getSdkToken();
                    checkJJLogin(openId, accessToken);
                }

                @Override
                public void onFail(int errorCode) {
                    LogUtils.logI(TAG, "KwaiSdk login failed! errCode: " + errorCode);
                    // Maps SDK codes to result codes: 6001 and 6002 give 101, -10004 gives 102,
                    // and -10000 gives 103. -10008 retries with the stored credentials; any other
                    // code goes to handleChannelLoginErrorCode.
                    switch (errorCode) {
                        case 6001:
                        case 6002:
                            O00000o.O000000o(122, 101, "");
                            break;
                        case -10004:
                            O00000o.O000000o(122, 102, "");
                            break;
                        case -10000:
                            O00000o.O000000o(122, 103, "");
                            break;
                        case -10008:
                            // 已有保存的账号信息时直接重新登录，否则登出
                            LogUtils.logI(TAG, "openId:" + openId + "\ntoken:" + accessToken);
                            // With no earlier successful login, channelLogOut runs instead; when
                            // no logout() is pending, that ends in code 122 with result 101.
                            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                                channelLogOut();
                            } else {
                                checkJJLogin(openId, accessToken);
                            }
                            break;
                        default:
                            handleChannelLoginErrorCode(errorCode, "登录失败");
                            break;
                    }
                }
            });
        } else {
            O00000o.O000000o(122, 2, "");
        }

    }

    private void checkJJLogin(String openId, String accessToken) {
        // Calls jjCoreMgr.O00000oo(0) first, a step the log labels as logout, so each partner
        // login starts with no earlier core session.
        int ret = jjCoreMgr.O00000oo(0);
        LogUtils.logI(TAG, "jjCoreMgr.logout result:" + ret);
        String loginParam = getParamForPartnerLogin(openId, accessToken);
        LogUtils.logI(TAG, "loginParams:" + loginParam);
        ret = jjCoreMgr.O000O0Oo(loginParam);
        // A return of 0 means the request was accepted. The final answer then arrives through the
        // callback registered for 10104, where errCode 1 or 1306 becomes 105 and any other code is
        // passed on unchanged.
        if (ret == 0) {
            O00000o.O000000o(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String errMsg) {
                    LogUtils.logI(TAG, "checkJJLogin errCode:" + errCode + " result:" + errMsg);
                    O00000o.O000000o(122, errCode == 1 || errCode == 1306 ? 105 : errCode,
                            errMsg);
                }
            }, true);
        } else {
            LogUtils.logI(TAG, "checkJJLogin ret:" + ret);
            // A synchronous failure is converted by O0000O0o.O000000o before being reported under
            // 122.
            O00000o.O000000o(122, O0000O0o.O000000o(ret), "");
        }
    }

    /**
     * The Kwai user id goes in as both PartnerUserID and OpenID, and the token as both SessionID
     * and strParam1. The remaining fields are fixed empty strings or zeros, with IsSPA true. If a
     * put throws, the fields added so far are still returned.
     */
    private String getParamForPartnerLogin(String partnerUserId, String sessionId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("PartnerUserID", partnerUserId);
            obj.put("PartnerID", partnerId);
            obj.put("ProductID", productId);
            obj.put("SessionID", sessionId);
            obj.put("Timestamp", "");
            obj.put("MD5", "");
            obj.put("OpenID", partnerUserId);
            obj.put("Nickname", "");
            obj.put("LoginName", "");
            obj.put("Password", "");
            obj.put("SMSCheckCode", "");
            obj.put("SMSLongCode", "");
            obj.put("SMSAccID", 0);
            obj.put("dwParam1", 0);
            obj.put("dwParam2", 0);
            obj.put("strParam1", sessionId);
            obj.put("strParam2", "");
            obj.put("IsSPA", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Reports to the listener whose logout() is waiting (code 128) when logoutNum is above zero,
     * and otherwise code 122. Example: a user logout() makes logoutNum 1, a successful logoff
     * drops it to 0 and reports 128 with result 0. An SDK forced logout with logoutNum 0 reports
     * 122 with result 101 instead.
     */
    public void channelLogOut() {
        /**
         * 是否登陆成功
         * true: 登陆成功 false: 未登陆
         */
        if (KwaiSdk.isLoginSuccess()) {
            KwaiSdk.logoff(new OnLogoffResultListener() {

                @Override
                public void onSuccess() {
                    LogUtils.logI(TAG, "channelLogOut success    login status : " + KwaiSdk.isLoginSuccess());
                    jjCoreMgr.O00000oo(0);
                    if (logoutNum > 0) {
                        logoutNum--;
                        O00000o.O000000o(128, 0, "");
                    } else {
                        O00000o.O000000o(122, 101, "");
                    }
                }

                @Override
                public void onFail(int errCode) {
                    LogUtils.logI(TAG, "channelLogOut onFail    login status : " + KwaiSdk.isLoginSuccess());
                    if (logoutNum > 0) {
                        logoutNum--;
                        O00000o.O000000o(128, 1, "");
                    } else {
                        // On a failed logoff caused by an SDK event, the core session is still
                        // cleared and one forced count is consumed. Both branches report 122 with
                        // result 1.
                        if (forceLogoutNum > 0) {
                            jjCoreMgr.O00000oo(0);
                            forceLogoutNum--;
                            O00000o.O000000o(122, 1, "");
                        } else {
                            O00000o.O000000o(122, 1, "");
                        }
                    }
                }
            });
        } else {
            LogUtils.logI(TAG, "channelLogOut. login status : " + KwaiSdk.isLoginSuccess());
            // When Kwai shows no login, the core session is cleared at once, with no asynchronous
            // step, and the same counter rules pick the code.
            jjCoreMgr.O00000oo(0);
            if (logoutNum > 0) {
                logoutNum--;
                O00000o.O000000o(128, 0, "");
            } else {
                O00000o.O000000o(122, 101, "");
            }
        }

    }

    @Override
    public void logout(final Activity activity) {
        super.logout(activity);
        // The increment must come before channelLogOut, because the completion, which may be
        // synchronous, checks logoutNum to choose code 128.
        logoutNum++;
        channelLogOut();
    }


    @Override
    public void doPay(Activity activity, String jsonPayParams, int iHandleType) {
        Ref<String> paramRef = new Ref<String>();

        // Parameters that fail O0000OoO.O00000Oo are rejected with code 125 and result 5, before
        // any order is built.
        if (!O0000OoO.O00000Oo(jsonPayParams, paramRef)) {
            O00000o.O000000o(125, 5, "param error");
            return;
        }

        int payType = 2;
        // The order string gets pay type 2, then a JSON of channel id, Kwai openId and role fields
        // from userObj. Each missing role field defaults to "0".
        String placeOrderForGCloudPayItemParams = appendPartnerPayType(jsonPayParams, payType);
        JSONObject obj = new JSONObject();
        try {
            obj.put("channel_id", channel_id);
            obj.put("game_id", openId);
            obj.put("rode_id", userObj.optString("roleId", "0"));
            obj.put("role_name", userObj.optString("roleName", "0"));
            obj.put("role_level", userObj.optString("roleLevel", "0"));
            obj.put("area_id", userObj.optString("areaId", "0"));
            obj.put("area_name", userObj.optString("areaName", "0"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String srcJsonParam = obj.toString();
        placeOrderForGCloudPayItemParams = this.appendPartnerUserInfoParam(placeOrderForGCloudPayItemParams, srcJsonParam);

        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderForGCloudPayItemParams);
        // A return of 0 means the order request was sent. The PayInfo in the reply to 10152 is a
        // query-style string, and any other return is converted by O0000O0o.O000000o and reported
        // under 125.
        int ret = jjCoreMgr.O000000o(placeOrderForGCloudPayItemParams, 6);
        LogUtils.logI(TAG, "jjCoreMgr.payOrderForVirtualGoods ret:" + ret);
        if (ret == 0) {
            O00000o.O000000o(10152, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errCode, String resultContent) {
                    if (errCode == 0) {
                        String payInfo = JSONUtils.getString(resultContent, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        // Example: PayInfo "money=600&role_id=7" becomes {money=600, role_id=7};
                        // the later getValue calls turn every other key into "0", giving price
                        // 600.
                        Map<String, String> map = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, map);
                    } else {
                        handleDoPayErrorCode(errCode, resultContent);
                    }
                }
            }, true);
        } else {
            O00000o.O000000o(125, O0000O0o.O000000o(ret), "");
        }
    }

    /**
     * Copies the parsed server fields one by one into KwaiPayInfo; the server's
     * third_party_trade_no becomes the SDK orderId.
     */
    private void doPay(Activity activity, Map<String, String> payInfo) {
        KwaiPayInfo info = new KwaiPayInfo();
        info.roleId = getValue(payInfo, "role_id");
        info.roleName = getValue(payInfo, "role_name");
        info.roleLevel = getValue(payInfo, "role_level");
        info.serverId = getValue(payInfo, "server_id");
        info.serverName = getValue(payInfo, "server_name");
        info.productId = getValue(payInfo, "product_id");
        info.productName = getValue(payInfo, "product_name");
        info.productDesc = getValue(payInfo, "product_desc");
        // A missing or empty money field becomes "0" through getValue, so the price would be 0.
        info.price = Integer.parseInt(getValue(payInfo, "money"));
        info.currencyType = getValue(payInfo, "currency_type");
        info.notifyUrl = getValue(payInfo, "notify_url");
        info.userIp = getValue(payInfo, "user_ip");
        info.extension = getValue(payInfo, "extension");
        info.sign = getValue(payInfo, "sign");
        info.orderId = getValue(payInfo, "third_party_trade_no");

        LogUtils.logI(TAG, "info:" + info.toString());
        KwaiSdk.pay(info, new KwaiPayResultListener() {
            @Override
            public void onPaySucceed(DataSucceed dataSucceed) {
                LogUtils.logI(TAG, "dataSucceed...");
                O00000o.O000000o(125, 0, "");
            }

            @Override
            public void onPayFailed(DataFailed dataFailed) {
                LogUtils.logE("渠道支付返回", "erroMsg:" + dataFailed.errcode);
                // 3002 is reported as result 1 and 3003 as 202, both with the SDK message; any
                // other code goes to handleChannelDoPayErrorCode.
                switch (dataFailed.errcode) {
                    case 3002:
                        O00000o.O000000o(125, 1, dataFailed.msg);
                        break;
                    case 3003:
                        O00000o.O000000o(125, 202, dataFailed.msg);
                        break;
                    default:
                        handleChannelDoPayErrorCode(dataFailed.errcode, dataFailed.msg);
                        break;
                }
            }
        });
    }

    /**
     * Returns "0" for both an absent key and an empty value, so no KwaiPayInfo field is ever null.
     */
    public String getValue(Map<String, String> payInfo, String key) {
        return TextUtils.isEmpty(payInfo.get(key)) ? "0" : payInfo.get(key);
    }

    //游戏上报角色信息
    @Override
    public void uploadUserInfo(String jsonUserInfo) {
        super.uploadUserInfo(jsonUserInfo);

        try {
            // On a parse failure the previous userObj stays in place, and later orders keep using
            // the older role data.
            userObj = new JSONObject(jsonUserInfo);
        } catch (JSONException e) {
            LogUtils.logI(TAG, "userInfo parse json error");
            e.printStackTrace();
        }

        // Code 126 with result 0 is reported on every path, including when the JSON could not be
        // parsed.
        O00000o.O000000o(126, 0, "channel donot support upload role info");
    }

    //完善渠道实名认证信息
    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Real-name completion is not offered here; the call always answers code 132 with result
        // 311.
        O00000o.O000000o(132, 311, "channel donot support auth real name!");
    }

    //获取游戏在线时长
    @Override
    public void getGameOnlineTime(Activity activity) {
        // Answers code 133 with result 321 at once, without calling the base class.
        O00000o.O000000o(133, 321, "channel donot support get online time!");
    }

    @Override
    public void exit(Activity activity) {
        // Answers code 129 with result 2 without calling KwaiSdk or the base class.
        O00000o.O000000o(129, 2, "");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Reports a JSON of {"isIgnore":true} under code 130 with result 0, so no real-name data
        // is fetched from the SDK.
        JSONObject obj = new JSONObject();
        try {
            obj.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        O00000o.O000000o(130, 0, obj.toString());
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
        // The Kwai SDK gets every lifecycle event the base class handles, after the base class has
        // seen it.
        KwaiSdk.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        KwaiSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the stored activity field, which is null if neither onCreate nor
        // initInSplashActivity has run.
        KwaiSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KwaiSdk.onNewIntent(activity, intent);
    }
}
