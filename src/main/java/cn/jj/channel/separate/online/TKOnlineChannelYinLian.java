/*
 * Connects the PaySDK login and payment library to the JJ router for a channel that supports
 * login, payment and logout. initInApplication reads accountId and appId from the app info, and
 * initInSplashActivity passes them to PaySDK.init, so it must run afterwards. onCreate reads
 * partner and product IDs from manifest meta-data, and those IDs go into the JJ login parameters.
 * Login runs PaySDK.Login on the UI thread, and its JSON result is turned into a JJ partner login
 * that is answered through callback 10104. Payment places an order with the JJ core, waits for
 * callback 10152, and pays the returned "tn" through PaySDK.Pay. Activity start, stop and destroy
 * are forwarded to PaySDK.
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pay.winner.cn.paylibrary.utils.LoginCallBack;
import pay.winner.cn.paylibrary.utils.PayCallBack;
import pay.winner.cn.paylibrary.utils.PaySDK;

/**
 * 银联在线渠道
 */
public class TKOnlineChannelYinLian extends AbstractTKChannel {

    /**
     * 日志标识
     */
    public static final String TAG = "TKOnlineChannelYinLian";
    /**
     * 渠道商家号
     */
    public String accountId = "";
    /**
     * 渠道应用ID
     */
    public String appId = "";
    /**
     * 商家号
     */
    public int partnerId;
    /**
     * 产品号
     */
    public int productId;

    /**
     * 进行渠道登录
     */
    @Override
    public void channelLogin(Activity currentActivity, int channelId) {
        // PaySDK.Login is started from the UI thread. Its three callbacks map to a JJ login
        // attempt, a failure with code 1, or a relogin request with code 101.
        currentActivity
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PaySDK.Login(new LoginCallBack() {

                            @Override
                            public void LoginFailure() {
                                JJRouter.dispatchResponse(
                                        122,
                                        1, "channel login failed");
                            }

                            @Override
                            public void LoginSucceed(String data) {
                                // Empty login data is reported as failure code 1, so no JJ login
                                // is tried.
                                if (!StringUtils.isEmptyString(data)) {
                                    LogUtils.logI(TAG, "channel login result received");
                                    // 渠道用户ID
                                    String _id = JSONUtils.getString(data, "uid", "");
                                    // 渠道登录时间
                                    String time = JSONUtils.getString(data, "time", "");
                                    // 签名
                                    String sign = JSONUtils.getString(data, "sign", "");
                                    // 渠道登录token
                                    String token = JSONUtils.getString(data, "token", "");
                                    // uid, time, sign and token are passed in that order, matching
                                    // the openID, timeStamp, md5String and sessionID parameters of
                                    // getParamForPartnerLogin.
                                    checkJJLogin(_id, time, sign, token);
                                } else {
                                    JJRouter.dispatchResponse(
                                            122,
                                            1, "channel login data is null");
                                }
                            }

                            @Override
                            public void LoginSwitch() {
                                // An account switch is reported as 101 "need relogin", and no
                                // login is started here.
                                JJRouter.dispatchResponse(122,
                                        101, "need relogin");
                            }
                        });
                    }
                });
    }

    /**
     * JJ平台登录验证
     */
    private void checkJJLogin(final String _id, final String time, final String sign, final String token) {
        // The existing JJ core session is cleared before the new partner login is sent.
        jjCoreMgr.logout(0);
        final String loginParams = getParamForPartnerLogin(_id, time, sign, token);
        LogUtils.logI(TAG, "loginParams ready");
        int err = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (err == 0) {
            JJRouter.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int resultCode, String resultData) {
                    LogUtils.logI(TAG, "errCode:" + resultCode + " result:"
                            + resultData);
                    // Results 1 and 1306 are both sent as 105; every other result code is
                    // forwarded unchanged.
                    if (resultCode == 1 || resultCode == 1306) {
                        JJRouter.dispatchResponse(122,
                                105, resultData);
                    } else {
                        JJRouter.dispatchResponse(122,
                                resultCode, resultData);
                    }
                }

            }, true);
        } else {
            // A login request the core rejected right away is reported through
            // ChannelErrorCodes.convert, and no 10104 listener is added.
            JJRouter.dispatchResponse(122,
                    ChannelErrorCodes.convert(err), "");
        }
    }

    /**
     * 组装登录参数
     */
    private String getParamForPartnerLogin(String openID, String timeStamp,
                                           String md5String, String sessionID) {

        // The values are placed as follows: uid goes into OpenID, time into Timestamp, token into
        // SessionID, and sign into strParam1, while MD5 and PartnerUserID stay empty. A
        // JSONException is only printed, and the partial JSON is returned.
        JSONObject params = new JSONObject();
        try {
            params.put("PartnerUserID", "");
            params.put("PartnerID", partnerId);
            params.put("ProductID", productId);
            params.put("SessionID", sessionID);
            params.put("Timestamp", timeStamp);
            params.put("MD5", "");
            params.put("OpenID", openID);
            params.put("Nickname", "");
            params.put("LoginName", "");
            params.put("Password", "");
            params.put("SMSCheckCode", "");
            params.put("SMSLongCode", "");
            params.put("SMSAccID", 0);
            params.put("dwParam1", 0);
            params.put("dwParam2", 0);
            params.put("strParam1", md5String);
            params.put("strParam2", "");
            params.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * 根据appOrderInfo进行支付
     *
     * @param activity     当前的Activity
     * @param appOrderInfo 应用服务器返回的订单信息
     * @param payAmount    支付的金额数值
     */
    @Override
    public void doPay(final Activity activity, String appOrderInfo, int payAmount) {
        Ref<String> errMsg = new Ref<String>();
        if (!PayParamUtils.validateAppOrderParams(appOrderInfo, errMsg)) {
            JJRouter.dispatchResponse(125,
                    5, "param error");
            return;
        }
        // The order is tagged with partner pay type 2, and PaySDK.getParam() is appended as
        // partner user info before the order is placed.
        appOrderInfo = appendPartnerPayType(appOrderInfo,
                2);
        appOrderInfo = appendPartnerUserInfoParam(appOrderInfo, PaySDK.getParam());
        LogUtils.logI(TAG, "placeOrderParam:" + appOrderInfo);
        int err = jjCoreMgr
                .excPayOrderForVirtualGoods(appOrderInfo, 6);
        // A nonzero return means placeOrder itself failed, and the code is translated by
        // ChannelErrorCodes.convert.
        if (err == 0) {
            // Registered only when the order request was accepted; otherwise the converted error
            // is dispatched at once.
            JJRouter.addCallback(10152, new IGeneralCallback() {

                @Override
                public void onMsgResp(int resultCode, String resultData) {
                    if (resultCode == 0) {
                        // PayInfo is a query string such as "OrderID=x&tn=y". It is split on "&"
                        // and "=", and the map is handed to the private doPay.
                        String payInfo = JSONUtils.getString(
                                resultData, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);

                        /**
                         * 解析银联支付参数
                         */
                        Map<String, String> paramMap = SimpleCmdUtils.parseParams(payInfo,
                                "&", "=");
                        doPay(activity, paramMap);
                    } else {
                        // Non-zero server codes are translated as follows: 2153 to 211, 2154 to
                        // 212, 2155 to 213 and 2156 to 214. Anything else becomes 205, with
                        // resultData attached.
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
                                        212, resultData);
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

    /**
     * 渠道退出
     *
     * @param activity 当前的Activity
     */
    @Override
    public void exit(Activity activity) {
        // No confirmation is offered: the PaySDK login is ended and code 2 is dispatched
        // immediately.
        PaySDK.exitLogin();
        JJRouter.dispatchResponse(129,
                2, "");

    }

    /**
     * 实名认证，渠道不支持
     *
     * @param currentActivity 当前的Activity
     */
    @Override
    public void authRealName(Activity currentActivity) {
        super.authRealName(currentActivity);
        // Always answered with 311 after the base call.
        JJRouter.dispatchResponse(
                132,
                311,
                "channel donot support auth real name!");
    }

    /**
     * 上传用户信息，渠道不支持
     *
     * @param userInfo 角色信息
     */
    @Override
    public void uploadUserInfo(String userInfo) {
        super.uploadUserInfo(userInfo);

        // No role data is sent to PaySDK. The response carries code 0 and an explanatory message.
        JJRouter.dispatchResponse(
                126,
                0,
                "channel donot support upload role info");
    }

    /**
     * 是否支持某项功能
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
        // Only SUPPORT_LOGOUT returns true; every other type returns false.
        switch (typeEnum) {
            case SUPPORT_LOGOUT:
                return true;
            default:
                return false;
        }
    }

    /**
     * 获取实名认证信息
     *
     * @param currentActivity 当前的Activity
     */
    @Override
    public void getRealNameInfo(Activity currentActivity) {
        JSONObject ret = new JSONObject();
        try {
            // The reply is always {"isIgnore":true} with code 0.
            ret.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouter.dispatchResponse(130,
                0, ret.toString());
    }

    /**
     * 获取渠道在线时间，渠道不支持
     *
     * @param currentActivity 当前的Activity
     */
    @Override
    public void getGameOnlineTime(Activity currentActivity) {
        // Always answered with 321, and PaySDK is not called.
        JJRouter.dispatchResponse(133,
                321,
                "channel donot support get online time!");
    }

    @Override
    public void logout(Activity currentActivity) {
        super.logout(currentActivity);
        // Both the JJ core session and the PaySDK login are ended before code 0 is dispatched.
        jjCoreMgr.logout(0);
        PaySDK.exitLogin();
        JJRouter.dispatchResponse(
                128, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity currentActivity) {
        super.initInSplashActivity(currentActivity);
        // Uses the accountId and appId stored by initInApplication. If they were empty, PaySDK is
        // still initialised with them.
        PaySDK.init(currentActivity, currentActivity, accountId, appId);
        JJRouter.dispatchResponse(121,
                0, "");
    }

    @Override
    public void initInApplication(Application currentApplication, String appInfo) {
        super.initInApplication(currentApplication, appInfo);
        // The values are stored even when empty. Only the reported code differs: 0 when both are
        // non-empty, 5 otherwise.
        accountId = JSONUtils.getString(appInfo, "accountId", null);
        appId = JSONUtils.getString(appInfo, "appId", null);
        if (!StringUtils.isEmptyString(accountId)
                && !StringUtils.isEmptyString(appId)) {
            JJRouter.dispatchResponse(120,
                    0, "");
        } else {
            JJRouter.dispatchResponse(120,
                    5, "");
        }
    }

    @Override
    public void onDestroy(Activity currentActivity) {
        // Each activity lifecycle event is forwarded directly to the matching PaySDK call.
        PaySDK.onDestroy();
    }

    @Override
    public void onStart(Activity currentActivity) {
        PaySDK.onStart();
    }

    @Override
    public void onStop(Activity currentActivity) {
        PaySDK.onStop();
    }

    @Override
    public void onCreate(Activity currentActivity) {
        super.onCreate(currentActivity);
        /**
         * 商家号、产品号等必要参数获取
         */
        Bundle bundle = PackageUtils
                .getApplicationMetaData(currentActivity);
        // Missing meta-data keys keep the current field value, which starts at 0.
        this.partnerId = bundle.getInt(
                "cn.jj.channel.sdk.partner.id", partnerId);
        this.productId = bundle.getInt(
                "cn.jj.channel.sdk.product.id", productId);
    }

    private void doPay(final Activity currentActivity,
                       final Map<String, String> paramMap) {
        // Only "tn" is passed on to PaySDK.Pay. If it is absent, the map lookup gives null.
        String out_trade_no = paramMap.get("OrderID");
        String TN = paramMap.get("tn");
        // PaySucceed dispatches 0. PayFailure is logged and dispatched as 202 with the message
        // "cancle pay".
        PaySDK.Pay(TN, new PayCallBack() {
            @Override
            public void PaySucceed() {
                JJRouter.dispatchResponse(125,
                        0, "");
            }

            @Override
            public void PayFailure() {
                LogUtils.logE(TAG, "渠道支付失败");
                JJRouter.dispatchResponse(125,
                        202, "cancle pay");
            }
        });
    }

}
