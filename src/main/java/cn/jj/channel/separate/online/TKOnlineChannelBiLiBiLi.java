/*
 * Connects the GSCPubCommon game SDK to the JJ channel framework. initInApplication reads the app
 * credentials from the config JSON, and onCreate uses them to initialise the SDK and register its
 * exit and account-invalid listeners; the activity lifecycle hooks are forwarded to the SDK. Login
 * runs the SDK login, then sends the returned uid and access token to jjCoreMgr as a partner
 * login, whose asynchronous answer arrives through a JJRouter callback. Payment places an order
 * through jjCoreMgr and feeds the returned PayInfo into the SDK pay call. The static userId,
 * userName and roleName link these flows: login and uploadUserInfo set them and pay reads them, so
 * a login must come before a payment.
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
import cn.jj.sdkcomtools.utils.StringUtils;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.gsc.pub.ExitListener;
import com.gsc.pub.GSCPubCommon;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel adapter that bridges the bilibili game SDK (GSCPubCommon) to the JJ channel interface.
 */
public class TKOnlineChannelBiLiBiLi extends AbstractTKChannel {

    public static final String TAG = "TKOnlineChannelBiLiBiLi";

    /**
     * Set from the config JSON by initInApplication, which passes null as the fallback. They are
     * later passed to SDK init, the login model and pay.
     */
    public String appId = "";
    public String appKey = "";
    public String merchantId = "";
    public String serverId = "";
    /**
     * Static, so all instances share them. Set by the SDK login callback and read by the SDK pay
     * call.
     */
    public static String userId = "";
    public static String userName = "";
    /**
     * Filled by uploadUserInfo and stays empty until a role has been uploaded.
     */
    public static String roleName = "";
    /**
     * Read from the manifest meta-data in onCreate. When a key is absent, Bundle.getInt returns
     * the default, which keeps the current value (0 initially).
     */
    public int partnerId;
    public int productId;
    /**
     * Becomes true only in the SDK init onSuccess callback. A failed init leaves it false, so the
     * next onCreate tries again.
     */
    public boolean isInit = false;

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
        if (!isInit) {
            GSCPubCommon.getInstance().init(activity, merchantId, appId,
                    serverId, appKey, new InitCallbackListener() {

                        @Override
                        public void onSuccess() {
                            isInit = true;
                        }

                        @Override
                        public void onFailed() {
                            isInit = false;
                        }
                    }, new ExitListener() {

                        @Override
                        public void onExit() {
                            // Stops the heartbeat and dispatches 122/106 before finishing the
                            // activity and ending the process. Listeners therefore receive the
                            // response while the process is still alive.
                            GSCPubCommon.getInstance().stopHeart(activity);
                            JJRouter.dispatchResponse(122, 106, "");
                            activity.finish();
                            System.gc();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process
                                    .myPid());
                        }
                    });

            GSCPubCommon.getInstance().setAccountListener(
                    new AccountCallBackListener() {

                        @Override
                        public void onAccountInvalid() {
                            // The SDK reports that the account is no longer valid. The heartbeat
                            // stops and 122/101 is dispatched so the game side can log in again.
                            LogUtils.logI(TAG, "swich user,need relogin");
                            GSCPubCommon.getInstance().stopHeart(activity);
                            JJRouter.dispatchResponse(122, 101, "need relogin");
                        }
                    });
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // onStop maps to appOffline and onResume to appOnline, so the SDK tracks when the game is
        // in the foreground.
        GSCPubCommon.getInstance().appDestroy(activity);
    }

    @Override
    public void onStop(Activity activity) {
        GSCPubCommon.getInstance().appOffline(activity);
    }

    @Override
    public void onResume(Activity activity) {
        GSCPubCommon.getInstance().appOnline(activity);
    }

    @Override
    public void initInApplication(Application application, String config) {
        super.initInApplication(application, config);
        ChannelConfig.config = config;

        appId = JSONUtils.getString(config, "appId", null);
        appKey = JSONUtils.getString(config, "appKey", null);
        merchantId = JSONUtils.getString(config, "merchantId", null);
        serverId = JSONUtils.getString(config, "serverId", null);

        // Only appId and appKey are required. An empty one reports 120/5 and returns before
        // applicationAttach, while merchantId and serverId are not checked.
        if (StringUtils.isEmptyString(appId)
                || StringUtils.isEmptyString(appKey)) {
            JJRouter.dispatchResponse(120, 5, "");
            return;
        }

        GSCPubCommon.applicationAttach(application);
        JJRouter.dispatchResponse(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Reports success unconditionally; no SDK work is needed at this stage.
        JJRouter.dispatchResponse(121, 0, "");
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // The SDK login runs on the UI thread. The JJ core session is cleared first, so the
        // partner login that follows starts from a logged-out state.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                jjCoreMgr.logout(0);
                GSCPubCommon.getInstance().login(new CallbackListener() {

                    @Override
                    public void onSuccess(Bundle userdata) {
                        // uid and username go into the statics that doPay later reads. Of the
                        // remaining fields, only accessToken is used further.
                        userId = userdata.getString("uid");
                        userName = userdata.getString("username");
                        String accessToken = userdata.getString("access_token");
                        String expire_times = userdata.getString("expire_times");
                        String refresh_token = userdata.getString("refresh_token");
                        String nickname = userdata.getString("nickname");

                        DataParamsModel dataParamsModel = new DataParamsModel();
                        dataParamsModel.setApp_id(appId);
                        dataParamsModel.setMerchant_id(merchantId);
                        dataParamsModel.setServer_id(serverId);
                        dataParamsModel.setUid(userId);

                        checkJJLogin(activity, userId, accessToken);
                    }

                    @Override
                    public void onFailed(BSGameSdkError gameSdkError) {
                        LogUtils.logI(TAG, "channel login faied.errCode:"
                                + gameSdkError.getErrorCode() + " errMsg:"
                                + gameSdkError.getErrorMessage());
                        // SDK error 6002 is reported as 122/102, and every other failure as 122/1.
                        // Both carry the SDK message.
                        if (gameSdkError.getErrorCode() == 6002) {
                            JJRouter.dispatchResponse(122, 102, gameSdkError.getErrorMessage());
                        } else {
                            JJRouter.dispatchResponse(122, 1, gameSdkError.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(BSGameSdkError gameSdkError) {
                        LogUtils.logI(TAG, "channel login error.errCode:"
                                + gameSdkError.getErrorCode() + " errMsg:"
                                + gameSdkError.getErrorMessage());
                        JJRouter.dispatchResponse(122, 1, gameSdkError.getErrorMessage());
                    }
                });
            }
        });
    }

    /**
     * A non-zero synchronous return means the request was not sent; that code is converted by
     * ChannelErrorCodes. On zero, the real result arrives later on callback 10104.
     */
    private void checkJJLogin(final Activity activity, String partnerUserId, String accessToken) {
        String loginParams = getParamForPartnerLogin(partnerUserId, accessToken);
        LogUtils.logI(TAG, "partner login, partnerUserId:" + partnerUserId);
        int errCode = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (errCode == 0) {
            JJRouter.addCallback(10104, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errcode, String response) {
                    LogUtils.logI(TAG, "errCode:" + errcode + " result:" + response);

                    // 0 starts the SDK heartbeat and is forwarded unchanged. Codes 1 and 1306 are
                    // rewritten to 105, and any other code passes through. For example, a server
                    // reply of 1306 is dispatched as 122/105.
                    switch (errcode) {
                        case 0:
                            GSCPubCommon.getInstance().startHeart(activity);
                            break;
                        case 1:
                        case 1306:
                            errcode = 105;
                            break;
                        default:
                            break;
                    }

                    JJRouter.dispatchResponse(122, errcode, response);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(errCode), "");
        }
    }

    /**
     * The parameter partnerId holds the channel user id and shadows the field, which is why the
     * field is read through this.partnerId. The user id fills both PartnerUserID and OpenID, and
     * the SDK access token travels in strParam1. If put throws, the partly filled object is still
     * serialised and returned.
     */
    private String getParamForPartnerLogin(String partnerId, String accessToken) {
        JSONObject loginParam = new JSONObject();
        try {
            loginParam.put("PartnerUserID", partnerId);
            loginParam.put("PartnerID", this.partnerId);
            loginParam.put("ProductID", productId);
            loginParam.put("SessionID", "");
            loginParam.put("Timestamp", "");
            loginParam.put("MD5", "");
            loginParam.put("OpenID", partnerId);
            loginParam.put("Nickname", "");
            loginParam.put("LoginName", "");
            loginParam.put("Password", "");
            loginParam.put("SMSCheckCode", "");
            loginParam.put("SMSLongCode", "");
            loginParam.put("SMSAccID", 0);
            loginParam.put("dwParam1", 0);
            loginParam.put("dwParam2", 0);
            loginParam.put("strParam1", accessToken);
            loginParam.put("strParam2", "");
            loginParam.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginParam.toString();
    }

    @Override
    public void doPay(final Activity activity, String orderParams, int paytype) {
        // Invalid order parameters are rejected with 125/5 before any order is placed.
        Ref<String> refOut = new Ref<String>();
        if (!PayParamUtils.validateAppOrderParams(orderParams, refOut)) {
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }
        String placeOrderParam = appendPartnerPayType(orderParams, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // A zero return only means the order request was sent. The outcome arrives on callback
        // 10152.
        int errCode = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
        if (errCode == 0) {
            JJRouter.addCallback(10152, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errcode, String response) {
                    // On 0, PayInfo is a query-style string that is split on "&" and "=". For
                    // example, "out_trade_no=A1&total_fee=600" gives a map with those two keys.
                    // Codes 2153 to 2156 map to 211 to 214 in order, and any other code maps to
                    // 205.
                    switch (errcode) {
                        case 0:
                            String payInfo = JSONUtils.getString(response, "PayInfo", "");
                            LogUtils.logI(TAG, "payInfo:" + payInfo);

                            Map<String, String> paramMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                            doPay(activity, paramMap);

                            break;
                        case 2153:
                            JJRouter.dispatchResponse(125, 211, response);
                            break;
                        case 2154:
                            JJRouter.dispatchResponse(125, 212, response);
                            break;
                        case 2155:
                            JJRouter.dispatchResponse(125, 213, response);
                            break;
                        case 2156:
                            JJRouter.dispatchResponse(125, 214, response);
                            break;
                        default:
                            JJRouter.dispatchResponse(125, 205, response);
                            break;
                    }
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(errCode), "");
        }
    }

    /**
     * total_fee and game_money go through Integer.parseInt and userId through Long.parseLong. A
     * missing or non-numeric value throws NumberFormatException here, and userId is only numeric
     * after a successful login.
     */
    private void doPay(final Activity activity, Map<String, String> paramMap) {
        String cp_order_sn = paramMap.get("out_trade_no");
        String product_name = paramMap.get("subject");
        int money_amount = Integer.parseInt(paramMap.get("total_fee"));
        int game_to_money_ratio = Integer.parseInt(paramMap.get("game_money"));
        String product_desc = paramMap.get("body");
        String game_extension = paramMap.get("extension_info");
        String notify_url = paramMap.get("notify_url");
        String server_sign = paramMap.get("order_sign");
        // serverId comes from the config and roleName from uploadUserInfo, so roleName is empty if
        // no role was uploaded. Success reports 125/0 with no payload.
        GSCPubCommon.getInstance().pay(Long.parseLong(userId), userName, roleName, serverId, money_amount, game_to_money_ratio, cp_order_sn, product_name, product_desc, game_extension, notify_url, server_sign, new OrderCallbackListener() {
            @Override
            public void onSuccess(String out_trade_no, String result_msg) {
                JJRouter.dispatchResponse(125, 0, "");
            }

            @Override
            public void onFailed(String out_trade_sn, BSGameSdkError gameSdkError) {
                LogUtils.logI(TAG, "channel pay failed.errCode:"
                        + gameSdkError.getErrorCode() + " errMsg:"
                        + gameSdkError.getErrorMessage());
                // 7005 maps to 206 and 7004 to 203. -5 maps to 1 with "order sign error", and
                // anything else to 1 with "onFailed".
                if (gameSdkError.getErrorCode() == 7005) {
                    JJRouter.dispatchResponse(125, 206, "");
                } else if (gameSdkError.getErrorCode() == 7004) {
                    JJRouter.dispatchResponse(125, 203, "");
                } else if (gameSdkError.getErrorCode() == -5) {
                    JJRouter.dispatchResponse(125, 1, "order sign error");
                } else {
                    JJRouter.dispatchResponse(125, 1, "onFailed");
                }
            }

            @Override
            public void onError(String out_trade_sn, BSGameSdkError gameSdkError) {
                LogUtils.logI(TAG, "channel pay error.errCode:"
                        + gameSdkError.getErrorCode() + " errMsg:"
                        + gameSdkError.getErrorMessage());
                // Unlike onFailed, every SDK error code here gives the same 125/1.
                JJRouter.dispatchResponse(125, 1, "onError");
            }
        });
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Of the support types, only SUPPORT_LOGOUT is reported as supported.
        switch (type) {
            case SUPPORT_LOGOUT:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void logout(final Activity activity) {
        super.logout(activity);
        // The JJ core session is cleared before the SDK logout and regardless of its outcome. SDK
        // success stops the heartbeat and reports 128/0, while failure or error reports 128/1.
        jjCoreMgr.logout(0);
        GSCPubCommon.getInstance().logout(new CallbackListener() {

            @Override
            public void onSuccess(Bundle userdata) {
                GSCPubCommon.getInstance().stopHeart(activity);
                JJRouter.dispatchResponse(128, 0, "");
            }

            @Override
            public void onFailed(BSGameSdkError gameSdkError) {
                JJRouter.dispatchResponse(128, 1, "");
            }

            @Override
            public void onError(BSGameSdkError gameSdkError) {
                JJRouter.dispatchResponse(128, 1, "");
            }
        });
    }

    @Override
    public void exit(final Activity activity) {
        // When the SDK confirms exit, the heartbeat stops and 129/0 is dispatched. Unlike the
        // ExitListener registered in onCreate, this path neither finishes the activity nor ends
        // the process.
        GSCPubCommon.getInstance().exit(new ExitCallbackListener() {

            @Override
            public void onExit() {
                GSCPubCommon.getInstance().stopHeart(activity);
                JJRouter.dispatchResponse(129, 0, "");
            }
        });
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        super.uploadUserInfo(userInfo);
        try {
            LogUtils.logI(TAG, "userInfo:" + userInfo);
            // optString returns an empty string for absent keys, so type.equals is safe on missing
            // fields. An empty roleName falls back to userName; for example,
            // {"type":"enterServer","roleName":"","roleId":"7"} calls notifyZone with userName as
            // the role name. Types other than enterServer and createRole make no SDK call but
            // still report success. Any exception, such as invalid JSON, reports 126/1.
            JSONObject object = new JSONObject(userInfo);
            String type = object.optString("type");
            roleName = StringUtils.isEmptyString(object.optString("roleName")) ? userName
                    : object.optString("roleName");
            String roleId = object.optString("roleId");
            // A fixed server name is sent, while the server id comes from the config.
            String serverName = "bilibili区";

            if (type.equals("enterServer")) {
                GSCPubCommon.getInstance().notifyZone(serverId, serverName,
                        roleId, roleName);
            }
            if (type.equals("createRole")) {
                GSCPubCommon.getInstance().createRole(roleName, roleId);
            }
            JJRouter.dispatchResponse(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Real-name authentication is not offered, so 132/311 is always reported.
        JJRouter.dispatchResponse(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Online-time queries are not offered, so 133/321 is always reported.
        JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Always answers 130/0 with {"isIgnore":true}, with no query to the SDK.
        JSONObject realNameInfoObj = new JSONObject();
        try {
            realNameInfoObj.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JJRouter.dispatchResponse(130, 0, realNameInfoObj.toString());
    }
}
