/*
 * Connects the GBCommonSDK union service to the AbstractTKChannel lifecycle and reports results
 * through JJRouter.dispatchResponse. onCreate reads the partner and product ids from manifest
 * meta-data and starts the SDK on the UI thread; initInApplication runs the SDK's
 * application-level setup. Login has two stages: the SDK login yields a token and a user id, then
 * checkJJLogin logs into jjCoreMgr as a partner user and stores the returned PartnerUserID in
 * sdkOpenId. Payment also has two stages: jjCoreMgr places the order, then its PayInfo string is
 * parsed into an SDK PayInfo that carries sdkOpenId from the earlier login.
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

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;

import java.util.Map;

import org.json.JSONObject;

public class TKOnlineChannelDouyinZB extends AbstractTKChannel {
    public static final String TAG = "TKOnlineChannelDouyinZB";

    /**
     * Read from manifest meta-data in onCreate and sent as PartnerID and ProductID in the partner
     * login JSON; both stay 0 if the keys are absent on first create.
     */
    public int partnerId;
    public int productId;
    /**
     * Holds "0" until a successful partner login stores PartnerUserID here ("" if the reply lacks
     * that key); the private doPay copies it into PayInfo, so a payment made before login sends
     * "0".
     */
    public String sdkOpenId = "0";

    public static boolean isInit;

    /**
     * Only SUPPORT_LOGOUT is reported as supported; every other type returns false.
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        boolean bRet = false;
        switch (type) {
            case SUPPORT_LOGOUT:
                bRet = true;
                break;
            default:
                bRet = false;
        }

        return bRet;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // getInt takes the current field value as its default, so a missing key keeps the previous
        // value rather than resetting it.
        Bundle appMetaData = PackageUtils.getApplicationMetaData(activity);
        partnerId = appMetaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = appMetaData.getInt("cn.jj.channel.sdk.product.id", productId);

        // SDK init is posted to the UI thread and its result is only logged; nothing is dispatched
        // to the router, so callers are not told when init fails.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GBCommonSDK.init(activity, new InitCallback() {

                    @Override
                    public void onFailed(int retCode, String retMsg) {
                        LogUtils.logI(TAG, "init failed,code:" + retCode + " msg:" + retMsg);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.logI(TAG, "init success.");
                    }
                });

                return;
            }
        });

        return;
    }

    @Override
    public void attachBaseContext(Application app) {
        GBCommonSDK.attachBaseContext(app.getApplicationContext());
    }

    @Override
    public void initInApplication(Application app, String appData) {
        super.initInApplication(app, appData);

        // The SDK's application-level onCreate runs before response 120 is sent; no SDK result is
        // checked, so 120 always carries code 0.
        GBCommonSDK.onCreate(app.getApplicationContext());
        JJRouter.dispatchResponse(120, 0, "");

        return;
    }

    @Override
    public void initInSplashActivity(Activity splashActivity) {
        super.initInSplashActivity(splashActivity);
        // Splash init does no SDK work and always reports 121 with code 0.
        JJRouter.dispatchResponse(121, 0, "");
    }

    @Override
    public void channelLogin(Activity activity, int loginType) {
        final Activity currentActivity = activity;

        // The SDK login runs on the UI thread; failures are reported on 122 from here, while
        // success goes on to checkJJLogin, which sends the final 122.
        currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ((IUnionService) GBCommonSDK.getService(IUnionService.class)).login(activity, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onFailed(@Nullable UserInfoResult userInfoResult) {
                        LogUtils.logI(TAG, "channelLogin failed");

                        // A null result is reported as code 1; otherwise SDK code -100030 becomes
                        // 102, and any other code, for example -5, is passed through unchanged
                        // with the SDK message.
                        if (userInfoResult != null) {
                            int code = userInfoResult.code;
                            String msg = userInfoResult.message;

                            switch (code) {
                                case -100030:
                                    JJRouter.dispatchResponse(122,
                                            102, msg);
                                    break;
                                default:
                                    JJRouter.dispatchResponse(122,
                                            code, msg);
                                    break;
                            }

                        } else {
                            JJRouter.dispatchResponse(122,
                                    1, "userinfo is null");
                        }
                    }

                    @Override
                    public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                        // The SDK token becomes the session sent as strParam1, and the numeric
                        // user id, for example 12345, becomes the string "12345" used as
                        // PartnerUserID.
                        String session = userInfoResult.data.getToken();
                        long openId = userInfoResult.data.getExtraData().getUserId();

                        checkJJLogin(String.valueOf(openId), session);
                    }
                });
            }
        });

        return;
    }

    /**
     * Any earlier jjCoreMgr session is logged out first, then the partner login is requested; a
     * non-zero return is converted by ChannelErrorCodes and reported on 122 at once, while 0 means
     * the outcome arrives later as router message 10104.
     */
    private void checkJJLogin(String openId, String sessionId) {
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(openId, sessionId);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);

        if (0 == ret) {
            // The listener is registered only after the request is accepted; it remaps 1 and 1306
            // to 105, keeps 0 and all other codes, and forwards the reply JSON on 122.
            JJRouter.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String jsonData) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + jsonData);

                    if (1 == errCode ||
                            1306 == errCode) {

                        errCode = 105;

                    } else if (0 == errCode) {
                        // 保存partnerUserId
                        sdkOpenId = JSONUtils.getString(jsonData, "PartnerUserID", "");
                    }

                    JJRouter.dispatchResponse(122,
                            errCode, jsonData);
                }
            }, true);

        } else {
            JJRouter.dispatchResponse(122,
                    ChannelErrorCodes.convert(ret), "");
        }

        return;
    }

    /**
     * Validates the app order string, places a virtual-goods order through jjCoreMgr and waits for
     * message 10152 with the PayInfo; invalid parameters stop at 125 with code 5 before any order
     * is placed.
     */
    @Override
    public void doPay(Activity activity, String appPrams, int payType) {
        Ref<String> signatureRef = new Ref<>();
        boolean rlt = PayParamUtils.validateAppOrderParams(appPrams, signatureRef);

        if (!rlt) {
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }

        // The caller's payType is overwritten, so the order always carries partner pay type 2.
        payType = 2;
        String placeOrderParam = appendPartnerPayType(appPrams, payType);

        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

        int ret = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
        if (0 == ret) {
            final Activity currentActivity = activity;
            JJRouter.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String jsonData) {
                    if (0 == errCode) {
                        String payInfo = JSONUtils.getString(jsonData, "PayInfo", "");

                        LogUtils.logI(TAG, "payInfo:" + payInfo);

                        Map<String, String> params = null;
                        // PayInfo is a query-style string split on & and =; for example
                        // amount=600&cpOrderId=A1 gives a map with amount "600" and cpOrderId
                        // "A1", which the private doPay turns into the SDK request.
                        params = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(currentActivity, params);

                    } else {
                        // Order errors 2153 to 2156 map one-to-one onto 211 to 214 (2155 gives
                        // 213); any other non-zero code becomes 205, each sent with the raw reply
                        // JSON.
                        switch (errCode) {
                            case 2153:
                                JJRouter.dispatchResponse(125, 211, jsonData);
                                break;
                            case 2154:
                                JJRouter.dispatchResponse(125, 212, jsonData);
                                break;
                            case 2155:
                                JJRouter.dispatchResponse(125, 213, jsonData);
                                break;
                            case 2156:
                                JJRouter.dispatchResponse(125, 214, jsonData);
                                break;
                            default:
                                JJRouter.dispatchResponse(125, 205, jsonData);
                        }
                    }
                }
            }, true);

        } else {
            JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(ret), "");
        }

        return;
    }

    /**
     * Builds the SDK PayInfo from the parsed order fields plus sdkOpenId, then reports the SDK pay
     * outcome on 125.
     */
    private void doPay(final Activity activity, Map<String, String> params) {
        PayInfo payInfo = new PayInfo();
        String tmp = params.get("amount");
        int amount = 0;

        // A missing or non-numeric amount makes parseInt throw; the exception is swallowed, so
        // amount stays 0 and the request goes out with 0 cents.
        try {
            amount = Integer.parseInt(tmp);
        } catch (Throwable throwable) {

        }

        payInfo.setAmountInCent(amount);
        payInfo.setCallbackUrl(params.get("callbackUrl"));
        payInfo.setCpOrderId(params.get("cpOrderId"));
        String extraInfo = null;
        // When extraInfo is empty by StringUtils.isEmptyString, the literal "extraInfo" is sent in
        // its place.
        if (!StringUtils.isEmptyString(params.get("extraInfo"))) {
            extraInfo = params.get("extraInfo");
        } else {
            extraInfo = "extraInfo";
        }
        payInfo.setExtraInfo(extraInfo);
        payInfo.setProductDesc(params.get("productDesc"));
        payInfo.setProductId(params.get("productId"));
        payInfo.setProductName(params.get("productName"));
        payInfo.setSdkOpenId(sdkOpenId);

        ((IUnionService)GBCommonSDK.getService(IUnionService.class)).pay(activity, payInfo, new IPayCallback<PayResult>() {
            @Override
            public void onFailed(@Nullable PayResult payResult) {
                // With a null result the code stays -1 and falls through to the generic branch
                // below.
                int resultCode = -1;
                String resultMsg = "";

                if (payResult != null) {
                    resultCode = payResult.getSdkCode();
                    resultMsg = payResult.getSdkMessage();
                }

                LogUtils.logE(TAG, "pay result-> resultCode:" + resultCode);

                // SDK code -104 becomes 202 and -101 becomes 206; anything else, for example -1,
                // is reported as 1 with the channel code and message embedded in the text.
                if (-104 == resultCode) {
                    JJRouter.dispatchResponse(125,
                            202, resultMsg);
                } else if (-101 == resultCode) {
                    JJRouter.dispatchResponse(125,
                            206, resultMsg);
                } else {
                    JJRouter.dispatchResponse(125,
                            1, "渠道retCode：" + resultCode + " retMsg：" + resultMsg);
                }
            }

            @Override
            public void onSuccess(@Nullable PayResult payResult) {
                String resultMsg = payResult != null ? payResult.getSdkMessage() : "";
                JJRouter.dispatchResponse(125, 0, resultMsg);
            }
        });

        return;
    }

    @Override
    public void logout(Activity activity) {
        // The base logout runs before the SDK logout, and the SDK callback alone decides whether
        // 128 carries 0 or 1.
        super.logout(activity);

        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                LogUtils.logI(TAG, "logout failed");
                JJRouter.dispatchResponse(128, 1, "");
            }

            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                LogUtils.logI(TAG, "logout success");
                JJRouter.dispatchResponse(128, 0, "");
            }
        });

        return;
    }

    @Override
    public void exit(Activity activity) {
        // Exit shows no dialog and calls neither the SDK nor the base method; it reports 129 with
        // code 2 at once.
        JJRouter.dispatchResponse(129, 2, "");
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);

        final Activity realNameActivity = activity;

        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).realNameVerify(activity, 0, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                int resultCode = -100;
                if (userInfoResult != null) {
                    resultCode = userInfoResult.code;
                }

                LogUtils.logI(TAG, "authRealName failed" + ".retCode:" + resultCode);

                // SDK code -1 maps to 312; -1202 reports 1 and also shows a toast; a null result
                // keeps -100 and, like any other code, reports 1.
                if (-1 == resultCode) {
                    JJRouter.dispatchResponse(132,
                            312, "cancle auth real name!");

                } else if (-1202 == resultCode) {
                    JJRouter.dispatchResponse(132,
                            1, "auth real name has done");
                    Toast.makeText(realNameActivity, "该帐号已经实名认证过", Toast.LENGTH_SHORT).show();

                } else {
                    JJRouter.dispatchResponse(132,
                            1, "auth real name failed");
                }
            }

            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                JJRouter.dispatchResponse(132, 0, "auth real name success!");
                return;
            }
        });

        return;
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Real-name data is not queried; the reply is always code 0 with {"isIgnore":true}.
        JSONObject param = new JSONObject();

        try {
            param.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JJRouter.dispatchResponse(130, 0, param.toString());
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouter.dispatchResponse(133,
                321, "channel donot support get online time!");
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity mainActivity, int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(mainActivity, requestCode, permissions, grantResults);
    }

    /**
     * openId goes in PartnerUserID and the SDK token in strParam1, while SessionID and the other
     * credential fields stay empty; a JSONException is only printed, so a partly filled object can
     * still be returned.
     */
    private String getParamForPartnerLogin(String openId, String sessionId) {
        JSONObject json = new JSONObject();

        try {
            json.put("PartnerUserID", openId);
            json.put("PartnerID", partnerId);
            json.put("ProductID", productId);
            json.put("SessionID", "");

            json.put("Timestamp", "");
            json.put("MD5", "");
            json.put("OpenID", "");

            json.put("Nickname", "");

            json.put("LoginName", "");
            json.put("Password", "");

            json.put("SMSCheckCode", "");
            json.put("SMSLongCode", "");
            json.put("SMSAccID", 0);

            json.put("dwParam1", 0);
            json.put("dwParam2", 0);
            json.put("strParam1", sessionId);
            json.put("strParam2", "");
            json.put("IsSPA", true);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
