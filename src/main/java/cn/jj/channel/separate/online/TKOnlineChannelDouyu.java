/*
 * Connects DouyuGameSdk to the AbstractTKChannel lifecycle and sends results through
 * JJRouter.dispatchResponse. onCreate reads the partner, product and debug settings from manifest
 * meta-data and installs a global SDK callback; initInSplashActivity records the SDK version,
 * which getParamForPartnerLogin later sends. Login passes the SDK sid to jjCoreMgr as a partner
 * session and keeps the returned CMFlag in realInfoStatus for getRealNameInfo. Payment places an
 * order through jjCoreMgr, tagged with the areaId and roleName that uploadUserInfo stored in
 * static fields, then hands the returned fields to DouyuGameSdk.pay.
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
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.douyu.gamesdk.DouyuCallback;
import com.douyu.gamesdk.DouyuGameSdk;
import com.douyu.gamesdk.DouyuSdkParams;

import java.util.Map;

import org.json.JSONObject;

public class TKOnlineChannelDouyu extends AbstractTKChannel {
    public static final String TAG = "TKOnlineChannelDouyu";

    /**
     * Static, so shared by all instances; set only by uploadUserInfo and empty until then, and
     * sent both with the order placement and in the SDK pay request.
     */
    public static String areaId = "";

    public static String roleName = "";

    public int partnerId;
    public int productId;
    public boolean mDebug = false;

    /**
     * Filled in initInSplashActivity; a login that runs before it sends an empty strParam1.
     */
    public String chanelSdkVersion = "";
    /**
     * Stays -1 until a successful partner login stores CMFlag (-1 again if the reply lacks it);
     * getRealNameInfo branches on this value.
     */
    public int realInfoStatus = -1;

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // SUPPORT_LOGOUT falls through to default, so every type returns false.
        boolean bRet = false;
        switch (type) {
            case SUPPORT_LOGOUT:
            default:
                bRet = false;
        }

        return bRet;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        Bundle appMetaData = PackageUtils.getApplicationMetaData(activity);
        partnerId = appMetaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = appMetaData.getInt("cn.jj.channel.sdk.product.id", productId);

        // Any non-zero debug_mode value turns on SDK debug mode; a missing key reads as 0.
        mDebug = appMetaData.getInt("debug_mode", 0) != 0;
        DouyuGameSdk.debugMode(mDebug);
        if(mDebug == true){
            LogUtils.logI(TAG, "渠道开启测试模式");
        }

        // This global callback ignores success; any error it receives is reported on 122 as 101
        // with "need relogin", apart from any login call in progress.
        DouyuCallback mLoginCallback = new DouyuCallback() {

            @Override
            public void onSuccess(DouyuSdkParams p) {
            }

            @Override
            public void onError(String code, String error) {
                LogUtils.logI(TAG, "渠道SDK设置回调 code:" + code + " msg:" + error);
                JJRouter.dispatchResponse(122,
                        101, "need relogin");
            }
        };

        // 设置回调
        DouyuGameSdk.getInstance().setSdkCallback(mLoginCallback);
    }

    @Override
    public void initInApplication(Application app, String appData) {
        super.initInApplication(app, appData);

        // The raw appData is stored in ChannelConfig.config before the 120 response.
        ChannelConfig.config = appData;
        JJRouter.dispatchResponse(120, 0, "");

        return;
    }

    @Override
    public void initInSplashActivity(Activity splashActivity) {
        super.initInSplashActivity(splashActivity);
        // Stored here so the partner login can send it as strParam1.
        chanelSdkVersion = DouyuGameSdk.getSDKVersion();
        JJRouter.dispatchResponse(121, 0, "");
    }

    @Override
    public void channelLogin(Activity activity, int loginType) {
        DouyuGameSdk.getInstance().login(activity, new DouyuCallback() {

            @Override
            public void onSuccess(DouyuSdkParams params) {
                LogUtils.logI(TAG, "channel login success. data:" + params);

                // A missing sid yields "", which is still passed to checkJJLogin as the session.
                String sid = params.get("sid", "");
                checkJJLogin(sid);
            }

            @Override
            public void onError(String code, String msg) {
                LogUtils.logI(TAG, "channel login error. code:" + code + " msg:" + msg);

                // Code "-100" becomes 102; any other code becomes 105 with the channel code in the
                // message.
                if ("-100".equals(code)) {
                    JJRouter.dispatchResponse(122,
                            102, "login cancel");

                } else {
                    JJRouter.dispatchResponse(122,
                            105, "channel login failed. code:" + code);
                }
            }
        });

        return;
    }

    /**
     * Logs out of jjCoreMgr, then requests a partner login; a non-zero return is converted and
     * reported on 122 immediately, otherwise the reply arrives later as message 10104.
     */
    private void checkJJLogin(String sessionId) {
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(sessionId);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);

        if (0 == ret) {
            JJRouter.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String jsonData) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + jsonData);

                    // 1 and 1306 are remapped to 105; on 0 the reply's CMFlag is kept for
                    // getRealNameInfo before the reply JSON is forwarded on 122.
                    if (1 == errCode ||
                            1306 == errCode) {

                        errCode = 105;

                    } else if (0 == errCode) {
                        // 保存实名认证状态
                        realInfoStatus = JSONUtils.getInt(jsonData, "CMFlag", -1);
                        LogUtils.logI(TAG, "realInfoStatus:" + realInfoStatus);
                    }

                    JJRouter.dispatchResponse(122,
                            errCode, jsonData);
                }
            }, true);

        } else {
            JJRouter.dispatchResponse(122,
                    ChannelErrorCodes.convert(ret), "");
        }
    }

    /**
     * PartnerUserID stays empty here; the channel sid goes in SessionID and the SDK version in
     * strParam1.
     */
    private String getParamForPartnerLogin(String sessionId) {
        JSONObject json = new JSONObject();

        try {
            json.put("PartnerUserID", "");
            json.put("PartnerID", partnerId);
            json.put("ProductID", productId);
            json.put("SessionID", sessionId);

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
            json.put("strParam1", chanelSdkVersion);
            json.put("strParam2", "");
            json.put("IsSPA", true);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public void doPay(final Activity activity, String appPrams, int payType) {
        Ref<String> signatureRef = new Ref<>();
        boolean rlt = PayParamUtils.validateAppOrderParams(appPrams, signatureRef);

        if (!rlt) {
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }

        // payType is replaced by 2 whatever the caller passed.
        payType = 2;
        String placeOrderParam = appendPartnerPayType(appPrams, payType);

        // The stored role data is wrapped as {"area_id":...,"role_name":...} and added to the
        // order parameters through appendPartnerUserInfoParam.
        JSONObject json = new JSONObject();

        try {
            json.put("area_id", areaId);
            json.put("role_name", roleName);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        placeOrderParam = appendPartnerUserInfoParam(placeOrderParam, json.toString());

        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

        int ret = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
        if (0 == ret) {
            final Activity currentActivity = activity;
            JJRouter.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String jsonData) {
                    if (0 == errCode) {
                        String payInfo = JSONUtils.getString(jsonData, "PayInfo", "");

                        Map<String, String> params = null;
                        params = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(currentActivity, params);

                    } else {
                        // Order errors 2153 to 2156 map onto 211 to 214 (2153 gives 211); any
                        // other non-zero code becomes 205 with the raw reply.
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
     * Reads order_id, title, sign, callback and amount from the parsed PayInfo map and passes them
     * on as they are, so a missing key arrives as null; order_id is sent as third_order_id and the
     * stored areaId and roleName are repeated.
     */
    private void doPay(final Activity activity, Map<String, String> params) {
        String order_id = params.get("order_id");
        String transparent = params.get("title");
        String sign = params.get("sign");
        String callback = params.get("callback");
        String amount = params.get("amount");
        // 构造参数
        DouyuSdkParams p = new DouyuSdkParams().put("method_version", "v2").put("third_order_id", order_id)
                .put("area_id", areaId).put("role_name", roleName).put("title", transparent).put("amount", amount)
                .put("sign", sign).put("callback", callback);

        // 发起支付
        DouyuGameSdk.getInstance().pay(p, new DouyuCallback() {

            @Override
            public void onSuccess(final DouyuSdkParams arg0) {
                JJRouter.dispatchResponse(125, 0, "");
            }

            @Override
            public void onError(final String code, final String msg) {
                LogUtils.logE(TAG, "渠道支付返回-> resultCode:" + code + " msg:" + msg);

                // "-100" maps to 202, "-105" to 201 and "8000" to 203; any other code reports 1
                // with the SDK message.
                if ("-100".equals(code)) {
                    JJRouter.dispatchResponse(125, 202, msg);
                } else if ("-105".equals(code)) {
                    JJRouter.dispatchResponse(125, 201, msg);
                } else if ("8000".equals(code)) {
                    JJRouter.dispatchResponse(125, 203, msg);
                } else {
                    JJRouter.dispatchResponse(125, 1, msg);
                }
            }
        });

        return;
    }

    @Override
    public void logout(Activity activity) {
        // The base logout still runs before the fixed 231 reply on 128.
        super.logout(activity);
        // 渠道不支持登出，直接返回
        JJRouter.dispatchResponse(128, 231, "");
    }

    @Override
    public void exit(Activity activity) {
        super.exit(activity);

        // The exit dialog decides the reply: its success reports 129 with 0, an error reports 129
        // with 1.
        DouyuGameSdk.getInstance().showExitDialog(activity, new DouyuCallback() {

            @Override
            public void onSuccess(DouyuSdkParams p) {
                JJRouter.dispatchResponse(129, 0, "退出游戏");
            }

            @Override
            public void onError(String code, String error) {
                JJRouter.dispatchResponse(129, 1, "继续游戏");
            }
        });
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);

        // After the base call this always reports 311 on 132.
        JJRouter.dispatchResponse(132,
                311, "channel donot support auth real name!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject resObject = new JSONObject();
        try {
            resObject.put("isIgnore", false);
            resObject.put("backOnlineTime", false);

            // Flag 1 reports 301 without the JSON; 2 and 3 report 0 with isAdult false or true and
            // age -1; -1 (no successful login yet) or any other value reports 1.
            switch (realInfoStatus) {
                case 1:
                    JJRouter.dispatchResponse(130,
                            301, "need auth realname first!");
                    break;
                case 2:
                    resObject.put("isAdult", false);
                    resObject.put("age", -1);

                    JJRouter.dispatchResponse(130,
                            0, resObject.toString());
                    break;
                case 3:
                    resObject.put("isAdult", true);
                    resObject.put("age", -1);

                    JJRouter.dispatchResponse(130,
                            0, resObject.toString());
                    break;
                default:
                    JJRouter.dispatchResponse(130,
                            1, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(130,
                    1, "");
        }
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Always reports 321 on 133; no online time is fetched.
        JJRouter.dispatchResponse(133,
                321, "channel donot support get online time!");
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        super.uploadUserInfo(userInfo);

        try {
            // A malformed userInfo string makes the JSONObject constructor throw, so 126 reports 1
            // and the stored role data stays as it was; missing keys instead store empty strings
            // and report 0.
            JSONObject data = new JSONObject(userInfo);
            areaId = data.optString("areaId");
            roleName = data.optString("roleName");
            JJRouter.dispatchResponse(126,
                    0, "");

        } catch (Exception e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(126,
                    1, "");
        }
    }
}
