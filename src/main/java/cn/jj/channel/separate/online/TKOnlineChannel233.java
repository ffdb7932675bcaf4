/*
 * Adapts the host router to MetaApi for a channel that requires login before payment.
 * initInApplication initializes the SDK with appKey and installs a server-status listener.
 * initInSplashActivity reports 121/0 and registers the account-change listener that exit later
 * removes, and onCreate reads the partner and product ids from manifest metadata. channelLogin
 * gets a channel uid and session id, keeps them in metaUid and metaSid, and passes them to
 * jjCoreMgr.loginWithPartnerUser. doPay embeds the same pair in the order it places, so login must
 * complete before payment, and all results go back through JJRouter.dispatchResponse.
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

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.callback.ServerStatusListener;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannel233 extends AbstractTKChannel {

    public static final String TAG = "TKOnlineChannel233";
    public String appKey;
    /**
     * Both ids stay 0 until onCreate reads them from metadata; they are sent as PartnerID and
     * ProductID in the partner login JSON.
     */
    public int partnerId;
    public int productId;

    /**
     * Channel uid and session id from the last successful MetaApi.login. doPay copies them into
     * cpUid and cpSid, and they are null until a login succeeds.
     */
    public String metaUid;
    public String metaSid;

    /**
     * Every type, SUPPORT_LOGOUT included, falls through to return false.
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum tkcste) {
        switch (tkcste) {
            case SUPPORT_LOGOUT:
            default:
                return false;
        }
    }

    @Override
    public void initInApplication(Application app, String initParams) {
        super.initInApplication(app, initParams);

        // A missing or empty appKey stops here with 120/5, so neither the SDK init nor the
        // server-status listener is set up.
        appKey = JSONUtils.getString(initParams, "appKey", null);
        if(StringUtils.isEmptyString(appKey)) {
            JJRouter.dispatchResponse(120, 5, "param error");
            return;
        }
        MetaApi.initMetaSdk(app, appKey, new InitCallback() {
            @Override
            public void onInitializeSuccess() {
                LogUtils.logI(TAG, "init success");
                JJRouter.dispatchResponse(120, 0, "");
            }

            @Override
            public void onInitializeFail(int errorCode, String errorMsg) {
                LogUtils.logI(TAG, "init failed");
                JJRouter.dispatchResponse(120, 1, "init failed");
            }
        });
        // Both server-stop notices are reported under 122: code 101 when the notice arrives, and
        // 106 once the stop is confirmed and the game is expected to quit.
        MetaApi.addServerStatusListener(new ServerStatusListener() {
            @Override
            public void onReceiveServerStop() {
                LogUtils.logI(TAG, "onReceiveServerStop");
                JJRouter.dispatchResponse(122, 101, "接收到停服维护通知");
            }

            @Override
            public void onConfirmServerStop() {
                LogUtils.logI(TAG, "onConfirmServerStop");
                JJRouter.dispatchResponse(122, 106, "确认停服维护，需要退出游戏");
            }
        });
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);

        // The splash step reports success immediately with 121/0, without any SDK call.
        JJRouter.dispatchResponse(121, 0, "");

        MetaApi.registerAccountChangedListener(mAccountChangedListener);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // getInt falls back to the current field value, so an absent key leaves the id at 0 on the
        // first run.
        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void doPay(final Activity activity, String orderParam, int payway) {
        if (!PayParamUtils.validateAppOrderParams(orderParam, new Ref<String>())) {
            JJRouter.dispatchResponse(125, 5,
                    "param error");
            return;
        }

        // Partner pay type 2 is added to the order string. A user-info JSON is added next, holding
        // the login's uid and sid, payType 0, voucherId "0" and cpExtra "JJ", before the order
        // goes to jjCoreMgr.
        orderParam = appendPartnerPayType(orderParam, 2);
        JSONObject json = new JSONObject();
        try {
            json.put("cpUid", metaUid);
            json.put("cpSid", metaSid);
            json.put("payType", 0);
            json.put("voucherId", "0");
            json.put("cpExtra", "JJ");

        } catch (Exception e) {
            e.printStackTrace();
        }
        orderParam = appendPartnerUserInfoParam(orderParam, json.toString());

        // 下单参数含会话标识，不写入日志
        LogUtils.logI(TAG, "placeOrder");
        int iRet = jjCoreMgr.excPayOrderForVirtualGoods(orderParam, 6);
        // Zero means the order was accepted and its answer will arrive on callback 10152. Any
        // other value is converted through ChannelErrorCodes and dispatched at once as a 125
        // failure.
        if (iRet == 0) {
            JJRouter.addCallback(10152, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errcode, String result) {
                    if (errcode == 0) {
                        String payInfo = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "jj pay return payInfo:" + payInfo);
                        Map<String, String> payParams = SimpleCmdUtils.parseParams(payInfo, "&", "=");

                        doPay(activity, payParams);
                    } else {
                        LogUtils.logI(TAG, "jj pay return errCode:" + errcode + " result:" + result);
                        // Order errors 2153 to 2156 map in turn to 211 to 214, so for example 2155
                        // becomes 125/213. Every other errcode becomes 125/205, and the raw result
                        // is passed along in each case.
                        switch (errcode) {
                            case 2153:
                                JJRouter.dispatchResponse(125, 211, result);
                                break;
                            case 2154:
                                JJRouter.dispatchResponse(125, 212, result);
                                break;
                            case 2155:
                                JJRouter.dispatchResponse(125, 213, result);
                                break;
                            case 2156:
                                JJRouter.dispatchResponse(125, 214, result);
                                break;
                            default:
                                JJRouter.dispatchResponse(125, 205, result);
                                break;
                        }
                    }
                }

            }, true);
        } else {
            JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(iRet), "");
        }
    }

    /**
     * Exit shows no channel UI. It removes the account listener registered in initInSplashActivity
     * and immediately dispatches 129/2.
     */
    @Override
    public void exit(Activity activity) {

        MetaApi.unregisterAccountChangedListener(mAccountChangedListener);

        JJRouter.dispatchResponse(129, 2, "");
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // The host logout and the channel login are posted together to the UI thread, so
        // MetaApi.login always starts after the logout call.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 先重置登录状态
                jjCoreMgr.logout(0);
                MetaApi.login(activity, new LoginResultCallback() {
                    @Override
                    public void loginSuccess(UserInfo userinfo) {
                        LogUtils.logI(TAG, "channel login success.");
                        // The uid and sid are stored before checkJJLogin, so later doPay calls can
                        // send them as cpUid and cpSid.
                        metaUid = userinfo.uid;
                        metaSid = userinfo.sid;
                        checkJJLogin(metaUid, metaSid);
                    }

                    @Override
                    public void loginFail(int errorCode, String errorMsg) {
                        LogUtils.logI(TAG, "channel login error. code:" + errorCode + " msg:" + errorMsg);
                        // Channel failures forward the SDK's own errorCode and message as the 122
                        // response, without mapping.
                        JJRouter.dispatchResponse(122, errorCode, errorMsg);
                    }
                });
            }
        });
    }


    @Override
    public void authRealName(Activity activity) {
        // Return code 200 from the real-name activity is the only success and is dispatched as
        // 132/0; any other code yields 132/1.
        MetaApi.showMetaRealNameActivity(activity, new RealNameAuthenticationCallback() {
            @Override
            public void realNameAuthenticationResult(RealNameResult realNameResult) {
                LogUtils.logI(TAG, realNameResult.toString());
                LogUtils.logI(TAG, "authenticateID result->ret:" + realNameResult.getReturnCode() + " data:" + realNameResult.getReturnMsg());
                if (200 == realNameResult.getReturnCode()) {
                    JJRouter.dispatchResponse(132, 0, "auth realname success!");
                } else {
                    JJRouter.dispatchResponse(132, 1, "auth realInfo failed!");
                }

            }
        });
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Always answers 130/0 without asking the SDK, with the body {"isIgnore":true}.
        JSONObject json = new JSONObject();
        try {
            json.put("isIgnore", true); // 忽略实名信息校验
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouter.dispatchResponse(130, 0, json.toString());
    }

    @Override
    public void logout(Activity activity) {
        // After the base logout runs, 128/231 is dispatched unconditionally.
        super.logout(activity);

        JJRouter.dispatchResponse(128, 231, "");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Online time is never queried; the reply is always 133/321 with a fixed message.
        JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
    }

    /**
     * Sends the channel credentials to jjCoreMgr for partner login. A nonzero immediate result is
     * converted and dispatched under 122. Zero waits for callback 10104, which forwards its
     * errcode as the 122 code after rewriting 1 and 1306 to 105, so an errcode of 1306 reaches the
     * host as 122/105.
     */
    private void checkJJLogin(String uid, String sessionId) {
        String loginParam = getParamForPartnerLogin(uid, sessionId);

        // 登录参数含会话标识，不写入日志
        LogUtils.logI(TAG, "checkJJLogin uid:" + uid);
        int iRet = jjCoreMgr.loginWithPartnerUser(loginParam);
        if (iRet == 0) {
            JJRouter.addCallback(10104, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errcode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errcode + " result:" + result);
                    if (errcode == 1 || errcode == 1306) {
                        errcode = 105;
                    }
                    JJRouter.dispatchResponse(122, errcode, result);
                }

            }, true);
        } else {
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(iRet), "");
        }
    }

    /**
     * Only PartnerUserID, PartnerID, ProductID and SessionID carry data; every other field is an
     * empty string or 0, except IsSPA, which is true. PartnerID and ProductID come from onCreate,
     * so they are 0 if login runs before onCreate has read the metadata.
     */
    private String getParamForPartnerLogin(String uid, String sessionId) {
        JSONObject loginParams = new JSONObject();
        try {
            loginParams.put("PartnerUserID", uid);
            loginParams.put("PartnerID", partnerId);
            loginParams.put("ProductID", productId);
            loginParams.put("SessionID", sessionId);
            loginParams.put("Timestamp", "");
            loginParams.put("MD5", "");
            loginParams.put("OpenID", "");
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
     * Builds a PayInfo from the lowercase keys of the order's PayInfo map. payAmount and
     * productCount go through Integer.parseInt, so a missing or non-numeric value throws
     * NumberFormatException, which the catch turns into 125/1. cpExtra gets an "extra_" prefix:
     * "JJ" becomes "extra_JJ", and an absent value becomes "extra_null".
     */
    private void doPay(final Activity activity, Map<String, String> payParams) {
        try {
            MetaApi.pay(activity,
                    new PayInfo.Builder()
                            .setProductCode(payParams.get("productCode"))
                            .setPrice(Integer.parseInt(payParams.get("payAmount")))
                            .setProductCount(Integer.parseInt(payParams.get("productCount")))// 商品数量
                            .setProductName(payParams.get("productName"))
                            .setCpOrderId(payParams.get("cpOrderId"))
                            .setCpExtra(String.format("extra_%s", payParams.get("cpExtra")))// 透传扩展字段
                            .build(),
                    new PayResultCallback() {

                        @Override
                        public void onPayResult(int resultCode, String msg) {
                            LogUtils.logI(TAG, "渠道支付返回-> resultCode:" + resultCode + " msg:" + msg);
                            // resultCode 0 maps to 125/0 and 10 maps to 125/202; any other code is
                            // 125/1, and each carries the SDK message.
                            if (resultCode == 0) {
                                JJRouter.dispatchResponse(125, 0, msg);
                            } else if (resultCode == 10) {
                                JJRouter.dispatchResponse(125, 202, msg);
                            } else {
                                JJRouter.dispatchResponse(125, 1, msg);
                            }
                        }

                    });
        } catch (Exception e) {
            LogUtils.logI(TAG, e.getMessage());
            JJRouter.dispatchResponse(125, 1, "Exception happened.");
        }
    }

    /**
     * Registered in initInSplashActivity and removed in exit. Any account change, whatever the new
     * user, asks the host to log in again with 122/101.
     */
    public AccountChangedListener mAccountChangedListener = new AccountChangedListener() {

        @Override
        public void onAccountChanged(UserInfo userInfo) {
            LogUtils.logI(TAG, "账号变更通知=" + userInfo);
            JJRouter.dispatchResponse(122, 101, "need relogin");
        }
    };
}
