/*
 * Connects a game to an external account and payment SDK (GBCommonSDK and its IUnionService)
 * through the AbstractTKChannel contract, and reports every outcome to the game as
 * JJRouter.dispatchResponse messages keyed by number (120 init, 122 login, 125 pay, 128 logout,
 * 126 role upload, among others). Login is two-stage: channelLogin gets a token and user id from
 * the SDK, then checkJJLogin sends them to jjCoreMgr and waits for the JJ result on callback
 * 10104. Payment is also two-stage: the public doPay places a JJ order and waits on 10152, then
 * the private doPay hands the returned PayInfo to the SDK. The partnerId, productId and sdkOpenId
 * fields link these stages: onCreate fills the first two from manifest meta-data, and a successful
 * JJ login sets sdkOpenId for later payments. Which of the two logout callbacks is installed
 * decides whether an SDK-side logout sends the game back to the login page.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.AbstractTKChannel;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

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

import com.bytedance.applog.GameReportHelper;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelMMYu extends AbstractTKChannel {
    public static final String TAG = "TKOnlineChannelMMYu";
    public static boolean isInit;
    /**
     * Stays "0" until a JJ partner login succeeds, then holds the PartnerUserID from that
     * response; every SDK payment carries it.
     */
    public String sdkOpenId = "0";
    // 保存合作方id
    public int partnerId;
    // 保存产品id
    public int productId;
    /**
     * Installed right after each channelLogin and again when a logout request fails, so a logout
     * the SDK reports on its own reaches the game as login message 122 with code 101.
     */
    public ILogoutCallback logoutCallbackForFloat = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "float logout success");
            JJRouter.dispatchResponse(122, 101, "user logout,need back login page");
        }
    };
    /**
     * Installed only for the duration of logout(), so the SDK's logout notification for a
     * game-requested logout is just logged and does not send the 122/101 back-to-login message.
     */
    public ILogoutCallback logoutCallback = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "call logout,logout success");
        }
    };

    /**
     * 校验JJ帐号登录
     */
    private void checkJJLogin(final String userId, final String token) {
        // Any existing JJ session is ended before the partner login starts.
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(userId, token);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        // A return of 0 only means the request was accepted; the real result comes later on
        // callback 10104. Any other value is converted by ChannelErrorCodes and reported as a
        // login failure at once.
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (ret == 0) {
            JJRouter.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int resultCode, String msg) {
                    LogUtils.logI(TAG, "errCode:" + resultCode + " result:" + msg);
                    switch (resultCode) {
                        case 0:
                            // Keeps the PartnerUserID from the success payload for later payments;
                            // it becomes "" if the key is missing.
                            sdkOpenId = JSONUtils.getString(msg, "PartnerUserID", "");
                            JJRouter.dispatchResponse(122,
                                    0,
                                    msg);
                            break;
                        case 1:
                        // Codes 1 and 1306 are both reported as 105; for example a 1306 reply
                        // reaches the game as message 122 with code 105 and the original text.
                        case 1306: {
                            resultCode = 105;
                            JJRouter.dispatchResponse(122,
                                    resultCode,
                                    msg);
                            break;
                        }
                        default:
                            JJRouter.dispatchResponse(122,
                                    resultCode,
                                    msg);
                            break;
                    }
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(ret), "");
        }
    }

    /**
     * 获取PartnerLogin所需参数
     */
    private String getParamForPartnerLogin(String openID, String openKey) {
        // Only the partner user id, partnerId, productId and the SDK token (as strParam1) vary.
        // All other fields are fixed empty strings or zero, and IsSPA is true. If a put throws,
        // the trace is printed and the partly filled object is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PartnerUserID", openID);
            jsonObject.put("PartnerID", partnerId);
            jsonObject.put("ProductID", productId);
            jsonObject.put("SessionID", "");
            jsonObject.put("Timestamp", "");
            jsonObject.put("MD5", "");
            jsonObject.put("OpenID", "");
            jsonObject.put("Nickname", "");
            jsonObject.put("LoginName", "");
            jsonObject.put("Password", "");
            jsonObject.put("SMSCheckCode", "");
            jsonObject.put("SMSLongCode", "");
            jsonObject.put("SMSAccID", 0);
            jsonObject.put("dwParam1", 0);
            jsonObject.put("dwParam2", 0);
            // 用户token
            jsonObject.put("strParam1", openKey);
            jsonObject.put("strParam2", "");
            jsonObject.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void attachBaseContext(Application app) {
        // Passes the application context to the SDK; nothing else is prepared here.
        GBCommonSDK.attachBaseContext(app);
    }
    /**
     * 实名认证
     */
    @Override
    public void authRealName(final Activity activity) {
        super.authRealName(activity);
        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).realNameVerify(activity, 0, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JJRouter.dispatchResponse(132, 0, "auth real name success!");
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                // -100 is the value used when the SDK returns no result; it matches neither
                // special code, so it falls to the generic failure branch.
                int ret = -100;
                if (result!=null) {
                    ret = result.code;
                }
                LogUtils.logI(TAG, "authRealName failed.retCode:" + ret);
                // -1 is reported as a cancel (132/312). -1202 is reported with code 1 like a
                // failure, but with its own message and a toast telling the user the account is
                // already verified. Every other code gives 132/1 "failed".
                if (ret == -1) {
                    // 取消实名认证
                    JJRouter.dispatchResponse(132, 312, "cancle auth real name!");
                } else if (ret == -1202) {
                    // 已实名认证
                    JJRouter.dispatchResponse(132, 1, "auth real name has done");
                    // 提示用户
                    Toast.makeText(activity, "该帐号已经实名认证过", Toast.LENGTH_SHORT).show();
                } else {
                    JJRouter.dispatchResponse(132, 1, "auth real name failed");
                }
            }
        });
    }

    @Override
    public void channelLogin(final Activity activity, int requestCode) {
        // The SDK login and the installation of logoutCallbackForFloat both run on the UI thread,
        // one after the other. The callback is installed right after login is called, without
        // waiting for the login result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((IUnionService) GBCommonSDK.getService(IUnionService.class)).login(activity, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoResult result) {
                        // The SDK token becomes the JJ session key and the numeric user id becomes
                        // the partner user id as a decimal string, e.g. 123456 → "123456".
                        String open_key = result.data.getToken();
                        long open_id = result.data.getExtraData().getUserId();
                        checkJJLogin(String.valueOf(open_id), open_key);
                    }

                    @Override
                    public void onFailed(@Nullable UserInfoResult result) {
                        LogUtils.logI(TAG, "channelLogin failed");
                        if (result!=null) {
                            int code = result.code;
                            String msg = result.message;
                            // -100030 is reported as 102. Any other code is forwarded unchanged
                            // with the SDK message, and a null result is reported as 1.
                            if (code == -100030) {
                                JJRouter.dispatchResponse(122, 102, msg);
                            } else {
                                JJRouter.dispatchResponse(122, code, msg);
                            }
                        } else {
                            JJRouter.dispatchResponse(122, 1, "userinfo is null");
                        }
                    }
                });
                ((IUnionService) GBCommonSDK.getService(IUnionService.class)).setLogoutCallback(logoutCallbackForFloat);
            }
        });
    }

    @Override
    public void doPay(final android.app.Activity activity, String orderParams, int payType) {
        // Invalid order parameters stop here with 125/5, before any JJ order is created.
        if(!PayParamUtils.validateAppOrderParams(orderParams, new Ref<String>())) {
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }

        // 附加识别便参数
        String placeOrderParam = appendPartnerPayType(orderParams, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

        // The order goes out with pay type 2 appended and type argument 6. A return of 0 means the
        // order request was accepted and the server's reply will arrive on callback 10152; any
        // other value is converted and reported as a pay failure immediately.
        int ret = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
        if (ret == 0) {
            JJRouter.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int resultCode, String msg) {
                    if (resultCode == 0) {
                        // PayInfo is a query string that is split on "&" and "=", e.g.
                        // "amount=600&cpOrderId=A1" → {amount=600, cpOrderId=A1}; the SDK-side
                        // doPay reads its keys from that map.
                        String payInfo = JSONUtils.getString(msg, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        // SDK侧支付
                        Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, payInfoMap);
                    } else {
                        // Server codes 2153, 2154, 2155 and 2156 map one-to-one to 211, 212, 213
                        // and 214; every other nonzero code becomes 205.
                        switch (resultCode) {
                            case 2153:
                                JJRouter.dispatchResponse(125,
                                        211, msg);
                                break;
                            case 2154:
                                JJRouter.dispatchResponse(125,
                                        212, msg);
                                break;
                            case 2155:
                                JJRouter.dispatchResponse(125,
                                        213, msg);
                                break;
                            case 2156:
                                JJRouter.dispatchResponse(125,
                                        214, msg);
                                break;
                            default:
                                // 通用支付失败
                                JJRouter.dispatchResponse(125,
                                        205, msg);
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
     * SDK侧支付调用逻辑
     */
    private void doPay(final android.app.Activity activity, final Map<String, String> payInfoMap) {
        // Copies the order fields from the server's PayInfo map into the SDK's PayInfo and starts
        // the SDK payment. Results come back as message 125, the same channel the JJ order stage
        // uses.
        PayInfo payInfo = new PayInfo();
        int amount = 0;
        // amount is taken as cents, e.g. "600" → 600. A missing or non-numeric value makes
        // parseInt throw, the exception is ignored, and 0 is sent.
        try {
            amount = Integer.parseInt(payInfoMap.get("amount"));
        } catch (Throwable ignore) {

        }

        payInfo.setAmountInCent(amount);
        payInfo.setCallbackUrl(payInfoMap.get("callbackUrl"));
        payInfo.setCpOrderId(payInfoMap.get("cpOrderId"));
        // When extraInfo is reported empty, the literal "extraInfo" is sent in its place.
        payInfo.setExtraInfo(StringUtils.isEmptyString(payInfoMap.get("extraInfo")) ? "extraInfo" : payInfoMap.get("extraInfo"));
        payInfo.setProductDesc(payInfoMap.get("productDesc"));
        payInfo.setProductId(payInfoMap.get("productId"));
        payInfo.setProductName(payInfoMap.get("productName"));
        // The PartnerUserID from the last successful JJ login; it is "0" if no login has completed
        // in this instance.
        payInfo.setSdkOpenId(sdkOpenId);
        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).pay(activity, payInfo,
                new IPayCallback<PayResult>() {
                    @Override
                    public void onSuccess(@Nullable PayResult result) {
                        JJRouter.dispatchResponse(125,
                                0,
                                result != null ? result.getSdkMessage() : "");
                    }

                    @Override
                    public void onFailed(@Nullable PayResult result) {
                        // A null result keeps code -1, which lands in the default branch and is
                        // reported as 1 with an empty message.
                        int resultCode = -1;
                        String resultMsg = "";
                        if (result!=null){
                            resultCode = result.getSdkCode();
                            resultMsg = result.getSdkMessage();
                        }

                        LogUtils.logE(TAG, "pay result-> resultCode:" + resultCode);
                        // SDK code -104 becomes 202 and -101 becomes 206; all others become the
                        // generic failure 1.
                        switch (resultCode) {
                            case -104:
                                JJRouter.dispatchResponse(125,
                                        202,
                                        resultMsg);
                                break;
                            case -101:
                                JJRouter.dispatchResponse(125,
                                        206,
                                        resultMsg);
                                break;
                            default:
                                // 支付失败.
                                JJRouter.dispatchResponse(125,
                                        1,
                                        resultMsg);
                                break;
                        }
                    }
                });
    }

    @Override
    public void exit(Activity activity) {
        // Reports code 2 on exit message 129 straight away and calls nothing on the SDK.
        JJRouter.dispatchResponse(129, 2, "");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Online time is not available from this channel, so the request is answered with 321.
        JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
    }


    @Override
    public void getRealNameInfo(Activity activity) {
        // Answered locally with {"isIgnore":true} and code 0; the SDK is not asked.
        JSONObject jo = new JSONObject();
        try {
            jo.put("isIgnore", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JJRouter.dispatchResponse(130, 0, jo.toString());
    }

    @Override
    public void initInApplication(Application app, String channelConfig) {
        // Reports init message 120 with code 0 right after calling the SDK's onCreate, without
        // waiting for any SDK result.
        super.initInApplication(app, channelConfig);
        GBCommonSDK.onCreate(app);

        JJRouter.dispatchResponse(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Reports splash init message 121 with code 0 once the base class has run.
        JJRouter.dispatchResponse(121, 0, "");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
        // Only SUPPORT_LOGOUT returns true; every other enum value falls to default and returns
        // false.
        boolean ret = true;
        switch (typeEnum) {
            case SUPPORT_LOGOUT:
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * 登出
     */
    @Override
    public void logout(final Activity activity) {
        // The quieter logoutCallback must be set before logout is requested so the SDK's own
        // logout notification does not also send 122/101. After a success it stays in place until
        // the next channelLogin installs logoutCallbackForFloat again; after a failure
        // logoutCallbackForFloat is restored at once.
        super.logout(activity);
        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).setLogoutCallback(logoutCallback);
        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JJRouter.dispatchResponse(128, 0, "");
            }

            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                LogUtils.logI(TAG, "logout failed");
                ((IUnionService) GBCommonSDK.getService(IUnionService.class)).setLogoutCallback(logoutCallbackForFloat);
                JJRouter.dispatchResponse(128, 1, "");
            }
        });
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);

        // Reads the partner and product ids from manifest meta-data, keeping the current values (0
        // at first) when a key is absent. These must be loaded before checkJJLogin builds its
        // login parameters.
        Bundle rMeta = PackageUtils.getApplicationMetaData(activity);
        partnerId = rMeta.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = rMeta.getInt("cn.jj.channel.sdk.product.id", productId);

        // 设置主界面activity
        GBCommonSDK.setGameActivity(activity);
        // The SDK is initialised on the UI thread. A PaySuccessListener is registered only when
        // init succeeds. A failed init is only logged; the game receives no message for it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GBCommonSDK.init(activity, new InitCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.logI(TAG, "init success.");

                        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).setPaySuccessListener(new PaySuccessListener() {
                            @Override
                            public void onPaySuccess(int i, String s, String s1) {
                                // Reports payments that complete outside the current pay flow as
                                // 125/0, with the message formatted as a query string, e.g.
                                // "cpOrderId=A1&productId=p1". The first int argument is not used.
                                LogUtils.logI(TAG, "历史订单支付成功 cpOrderId:" + s + " productId:" + s1);
                                JJRouter.dispatchResponse(125, 0,
                                        "cpOrderId=" + s + "&" + "productId=" + s1);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtils.logI(TAG, "init failed,code:" + code + " msg:" + msg);
                    }
                });
            }
        });
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    @Override
    public void onResume(Activity activity) {

    }

    /**
     * 上传角色数据
     */
    @Override
    public void uploadUserInfo(String userinfo) {
        // All three fields are read before either report is made, so roleLevel must parse as an
        // integer for every type. For example, a createRole payload without roleLevel makes
        // parseInt fail, no create event is sent, and 126/1 is returned.
        super.uploadUserInfo(userinfo);
        String type = "";
        String roleId = "";
        int roleLevel = 0;
        try {
            JSONObject json = new JSONObject(userinfo);
            type = json.optString("type");
            roleId = json.optString("roleId");
            roleLevel = Integer.parseInt(json.optString("roleLevel"));
            // createRole reports the role id and levelUp reports the new level. Any other type
            // sends no event but is still reported as 126/0.
            if (type.equals("createRole")) {
                GameReportHelper.onEventCreateGameRole(roleId);
            }
            if (type.equals("levelUp")) {
                GameReportHelper.onEventUpdateLevel(roleLevel);
            }
            JJRouter.dispatchResponse(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(126, 1, "上传角色信息失败");
        }
    }
}
