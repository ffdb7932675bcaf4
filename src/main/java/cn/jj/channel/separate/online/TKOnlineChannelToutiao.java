/*
 * Connects the GBCommonSDK union service to the AbstractTKChannel contract and reports results to
 * the app through JJRouter.dispatchResponse, keyed by message type: 120 and 121 for application
 * and splash init, 122 for login, 125 for pay, 126 for role upload, 128 for logout, and 129, 130,
 * 132 and 133 for the other calls. onCreate(Activity) reads the partner and product ids from
 * manifest meta-data and starts the SDK. Login runs the SDK login, then sends the user id and
 * token to jjCoreMgr for verification, whose answer on router message 10104 stores sdkOpenId.
 * Payment places an order through jjCoreMgr, waits for message 10152, and passes that answer's
 * PayInfo query string to the SDK pay call, which also carries sdkOpenId.
 */
package cn.jj.channel.separate.online;

import sdk.core.channel.errors.ChannelErrorCodes;
import sdk.channel.tk.AbstractTKChannel;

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

public class TKOnlineChannelToutiao extends AbstractTKChannel {
    public static final String TAG = "TKOnlineChannelToutiao";
    public static final String NODEX_PROCESS_SUFFIX = ":nodex";
    public static boolean isInit = false;
    /**
     * Holds "0" until a login verification succeeds and replaces it with the PartnerUserID from
     * the 10104 answer. Every PayInfo built by the private doPay copies it, so a payment made
     * before login sends "0".
     */
    public String sdkOpenId = "0";
    /**
     * Both ids start at 0 and are set in onCreate from application meta-data.
     * getParamForPartnerLogin sends them as PartnerID and ProductID, so a missing meta-data key
     * sends 0.
     */
    public int partnerId;
    public int productId;

    /**
     * Installed after each login and restored when an explicit logout fails. A logout that the SDK
     * reports outside logout() therefore tells the app, through 122/101, to return to the login
     * page.
     */
    public ILogoutCallback logoutCallbackForFloat = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "float logout success");
            JJRouter.dispatchResponse(122, 101, "user logout,need back login page");
        }
    };

    /**
     * Swapped in by logout() so the SDK's logout notice only logs and does not send the 122/101
     * return-to-login message. After a successful logout it stays installed until the next
     * channelLogin puts logoutCallbackForFloat back.
     */
    public ILogoutCallback logoutCallback = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "call logout,logout success");
        }
    };

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportType) {
        boolean isSupport = false;
        switch (supportType){
            case SUPPORT_LOGOUT:
                isSupport = true;
                break;
            default:
                isSupport = false;
                break;
        }
        return isSupport;
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);

        // getInt is given the field's current value as its default, so a missing or non-integer
        // key leaves the id unchanged, which is 0 on the first run.
        Bundle ab = PackageUtils.getApplicationMetaData(activity);
        partnerId = ab.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = ab.getInt("cn.jj.channel.sdk.product.id", productId);

        // The game activity is handed to the SDK before init starts on the UI thread below.
        GBCommonSDK.setGameActivity(activity);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GBCommonSDK.init(activity, new InitCallback() {
                    @Override
                    public void onFailed(int code, String message) {
                        LogUtils.logI(TAG, "init failed,code:" + code + " msg:" + message);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.logI(TAG, "init success.");

                        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).setPaySuccessListener(new PaySuccessListener() {
                            @Override
                            public void onPaySuccess(int channelId, String cpOrderId, String channelOrderId) {
                                LogUtils.logI(TAG, "历史订单支付成功 cpOrderId:" + cpOrderId + " productId:" + channelOrderId);
                                JJRouter.dispatchResponse(125, 0, "cpOrderId=" + cpOrderId + "&productId=" + channelOrderId);
                            }
                        });

                    }
                });
            }
        });

    } // onCreate

    @Override
    public void onRequestPermissionsResult(Activity game, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(game, requestCode, permissions, grantResults);
    }

    @Override
    public void initInApplication(Application app, final String param) {
        super.initInApplication(app, param);
        // The application-level SDK hook runs first, and then 120/0 is reported with no check of
        // its outcome.
        GBCommonSDK.onCreate(app);
        JJRouter.dispatchResponse(120, 0, "");
    }

    @Override
    public void attachBaseContext(Application app) {
        // Forwards the application's base context to the SDK without calling super.
        GBCommonSDK.attachBaseContext(app);

    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // The splash step does no SDK work of its own and always reports 121/0.
        JJRouter.dispatchResponse(121, 0, "");
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {

        // Login and the setting of the floating logout callback both run on the UI thread. Login
        // failure maps -100030 to 122/102, passes any other code through unchanged, and reports
        // 122/1 when the result is null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((IUnionService) GBCommonSDK.getService(IUnionService.class)).login(activity, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onFailed(@Nullable UserInfoResult result) {
                        LogUtils.logI(TAG, "channelLogin failed");
                        if (result != null) {
                            int errorCode = result.code;
                            String message = result.message;
                            if (errorCode == -100030) {
                                JJRouter.dispatchResponse(122, 102, message);
                            } else {
                                JJRouter.dispatchResponse(122, errorCode, message);
                            }
                        } else {
                            JJRouter.dispatchResponse(122, 1, "userinfo is null");
                        }
                    }

                    @Override
                    public void onSuccess(@Nullable UserInfoResult result) {
                        String token = result.data.getToken();
                        long userId = result.data.getExtraData().getUserId();

                        // The SDK user id, a long, is converted to its decimal string and used as
                        // PartnerUserID, while the SDK token travels separately to the partner
                        // login.
                        checkJJLogin(String.valueOf(userId), token);

                    }
                });

                ((IUnionService) GBCommonSDK.getService(IUnionService.class)).setLogoutCallback(logoutCallbackForFloat);
            }
        });

    } //channelLogin

    /**
     * 将user/token通过jjCoreMgr发起登录校验
     */
    private void checkJJLogin(String user, String token) {
        // Ends any earlier JJ session before the new partner login is sent, so a repeat login
        // starts from a logged-out core.
        jjCoreMgr.logout(0);
        String ret = getParamForPartnerLogin(user, token);
        LogUtils.logI(TAG, "loginParams:" + ret);

        // A return of 0 means the request went out, and the answer arrives later on router message
        // 10104. Any other value is converted by ChannelErrorCodes.convert and reported at
        // once.
        int resultCode = jjCoreMgr.loginWithPartnerUser(ret);
        if (resultCode == 0) {
            JJRouter.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String result) {
                    int statusCode = errorCode;
                    LogUtils.logI(TAG, "errCode:" + statusCode + " result:" + result);
                    // Core codes 1 and 1306 both become 105. Code 0 stores PartnerUserID, or "" if
                    // that field is absent, and any other code passes through as is. For example,
                    // 1306 dispatches 122/105 with the raw result string.
                    if (1 == statusCode ||
                            1306 == statusCode) {
                        statusCode = 105;
                    } else if (errorCode == 0) {
                        sdkOpenId = JSONUtils.getString(result, "PartnerUserID", "");//PartnerUserID为渠道openid
                    }

                    JJRouter.dispatchResponse(122, statusCode, result);
                }

            }, true);
        } else {
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(resultCode), "");
        }
    } // checkJJLogin

    /**
     * 获取校验登录的参数列表
     */
    private String getParamForPartnerLogin(String user, String token) {
        String ret;
        // Only PartnerUserID, PartnerID, ProductID, strParam1, which carries the token, and IsSPA
        // hold real values. The rest are fixed empty strings or zeros. A JSONException is only
        // printed, and toString returns whatever fields were already put.
        JSONObject obj = new JSONObject();
        try {
            obj.put("PartnerUserID", user);
            obj.put("PartnerID", partnerId);
            obj.put("ProductID", productId);
            obj.put("SessionID", "");
            obj.put("Timestamp", "");
            obj.put("MD5", "");
            obj.put("OpenID", "");
            obj.put("Nickname", "");
            obj.put("LoginName", "");
            obj.put("Password", "");
            obj.put("SMSCheckCode", "");
            obj.put("SMSLongCode", "");
            obj.put("SMSAccID", 0);
            obj.put("dwParam1", 0);
            obj.put("dwParam2", 0);
            obj.put("strParam1", token);// 将token传给strParam1
            obj.put("strParam2", "");
            obj.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ret = obj.toString();
        return ret;
    } // getParamForPartnerLogin

    /**
     * Receives the key/value map parsed from the 10152 answer and turns it into the SDK's PayInfo.
     */
    private void doPay(final Activity activity, Map<String, String> payinfo) {
        PayInfo itemInfo = new PayInfo();

        // amount is read as whole cents. A missing or non-numeric value such as null or "6.00" is
        // caught and leaves 0, while "600" gives 600 cents.
        int amount = 0;
        try {
            //noinspection ConstantConditions
            amount = Integer.parseInt(payinfo.get("amount"));
        } catch (Throwable ignored) {
        }
        //1.设置金额（单位为分）
        itemInfo.setAmountInCent(amount);
        //2.设置回调链接
        itemInfo.setCallbackUrl(payinfo.get("callbackUrl"));
        //3.设置游戏订单 ID
        itemInfo.setCpOrderId(payinfo.get("cpOrderId"));
        //4.设置游戏自定义拓展信息
        itemInfo.setExtraInfo(StringUtils.isEmptyString(payinfo.get("extraInfo")) ? "extraInfo" : payinfo.get("extraInfo"));
        //5.设置游戏商品描述
        itemInfo.setProductDesc(payinfo.get("productDesc"));
        //6.设置游戏商品 id
        itemInfo.setProductId(payinfo.get("productId"));
        //7.设置游戏商品名称
        itemInfo.setProductName(payinfo.get("productName"));

        // Uses the open id saved by the last successful login verification.
        itemInfo.setSdkOpenId(sdkOpenId);


        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).pay(activity, itemInfo, new IPayCallback<PayResult>() {
            @Override
            public void onFailed(@Nullable PayResult result) {
                // A null result keeps -1 and reports 125/1. SDK code -104 maps to 202, -101 maps
                // to 206, and every other code maps to 1, with the SDK message attached when there
                // is one.
                int resultCode = -1;
                String message = "";
                if (result != null) {
                    resultCode = result.getSdkCode();
                    message = result.getSdkMessage();
                }
                LogUtils.logE(TAG, "pay result-> resultCode:" + resultCode);
                if (-104 == resultCode) {
                    JJRouter.dispatchResponse(125, 202, message);
                } else if (-101 == resultCode) {
                    JJRouter.dispatchResponse(125, 206, message);
                } else {
                    JJRouter.dispatchResponse(125, 1, message);
                }

            }

            @Override
            public void onSuccess(@Nullable PayResult result) {
                // Success is reported as 125/0 with the SDK message, or "" if the result is null.
                String message = "";
                if (result != null) {
                    message = result.getSdkMessage();
                }
                JJRouter.dispatchResponse(125, 0, message);

            }
        });
    } // doPay

    @Override
    public void uploadUserInfo(String userInfoJson) {
        super.uploadUserInfo(userInfoJson);
        //上传信息区域：1创建角色 2玩家等级提升
        try {
            // roleLevel must parse as an int for every type, including createRole. A missing or
            // empty level throws NumberFormatException before any event is sent and reports 126/1.
            // Types other than createRole and levelUp send no event but still report 126/0.
            JSONObject jsonObj = new JSONObject(userInfoJson);
            String uType = jsonObj.optString("type");
            String roleId = jsonObj.optString("roleId");
            String roleLevel = jsonObj.optString("roleLevel");

            int roleLevelInt = Integer.parseInt(roleLevel);

            if (uType.equals("createRole")) {
                GameReportHelper.onEventCreateGameRole(roleId);
            }

            if (uType.equals("levelUp")) {
                GameReportHelper.onEventUpdateLevel(roleLevelInt);
            }

            JJRouter.dispatchResponse(126, 0, "上传角色信息成功");
        } catch (Exception ex) {
            ex.printStackTrace();
            JJRouter.dispatchResponse(126, 1, "上传角色信息失败");
        }

    } // uploadUserInfo

    @Override
    public void getRealNameInfo(Activity activity) {
        // Answers at once with 130/0 and {"isIgnore":true} without asking the SDK; the put can
        // only fail inside the catch.
        JSONObject data = new JSONObject();
        try {
            data.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouter.dispatchResponse(130, 0, data.toString());
    } // getRealNameInfo

    @Override
    public void authRealName(final Activity activity) {
        super.authRealName(activity);
        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).realNameVerify(activity, 0, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                // A null result keeps -100 and falls to the generic failure. Code -1 reports
                // 132/312. Code -1202 reports 132/1 and also shows a short toast saying the
                // account is already verified.
                int errorCode = -100;
                if (result != null) {
                    errorCode = result.code;
                }
                LogUtils.logI(TAG, "authRealName failed.retCode:" + errorCode);
                if (errorCode == -1) {
                    JJRouter.dispatchResponse(132, 312, "cancle auth real name!");
                } else if (errorCode == -1202) {
                    JJRouter.dispatchResponse(132, 1, "auth real name has done");
                    Toast.makeText(activity, "该帐号已经实名认证过", Toast.LENGTH_SHORT).show();
                } else {
                    JJRouter.dispatchResponse(132, 1, "auth real name failed");
                }
            }

            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JJRouter.dispatchResponse(132, 0, "auth real name success!");
            }
        });

    } // authRealName

    @Override
    public void getGameOnlineTime(Activity activity) {
        // The SDK is never asked for online time; the call always reports 133/321.
        JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
    } // getGameOnlineTime


    @Override
    public void exit(Activity activity) {
        // Reports 129/2 immediately without calling the SDK, which leaves the exit flow to the
        // app.
        JJRouter.dispatchResponse(129, 2, "");
    } // exit

    @Override
    public void logout(Activity activity) {
        // The plain callback is installed before the SDK logout so that this logout does not also
        // trigger 122/101. On failure the floating callback is restored and 128/1 is sent, and on
        // success 128/0 is sent.
        super.logout(activity);
        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).setLogoutCallback(logoutCallback);
        ((IUnionService) GBCommonSDK.getService(IUnionService.class)).logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onFailed(@Nullable UserInfoResult result) {
                LogUtils.logI(TAG, "logout failed");
                ((IUnionService) GBCommonSDK.getService(IUnionService.class)).setLogoutCallback(logoutCallbackForFloat);
                JJRouter.dispatchResponse(128, 1, "");
            }

            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                JJRouter.dispatchResponse(128, 0, "");
            }
        });
    } // logout

    @Override
    public void doPay(Activity activity, String payInfo, int extraType) {
        Ref<String> tempRef = new Ref<String>();
        // Invalid order parameters stop the call with 125/5 before any order is placed; tempRef is
        // filled by the validator and not read here.
        boolean isValidate = PayParamUtils.validateAppOrderParams(payInfo, tempRef);
        if (!isValidate) {
            JJRouter.dispatchResponse(125,
                    5,
                    "param error");
            return;
        }

        // Partner pay type 2 is appended to the order string, and excPayOrderForVirtualGoods
        // receives it with type 6. A nonzero return is converted by ChannelErrorCodes.convert and
        // reported as 125 at once.
        payInfo = appendPartnerPayType(payInfo, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + payInfo);

        int result = jjCoreMgr.excPayOrderForVirtualGoods(payInfo, 6);
        if (result == 0) {
            // The core's order answer arrives on router message 10152, and only errorCode 0
            // continues to the SDK payment.
            JJRouter.addCallback(10152, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errorCode, String result) {
                    if (errorCode == 0) {
                        String payinfo = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payinfo);

                        // PayInfo is a query string split on "&" and "=". For example,
                        // "amount=600&cpOrderId=A1" becomes amount 600 and cpOrderId A1, the keys
                        // the private doPay reads.
                        Map<String, String> infoMap = SimpleCmdUtils.parseParams(payinfo, "&", "=");

                        doPay(activity, infoMap);
                    } else {
                        // Order errors 2153 to 2156 map in order to 211 to 214, and any other
                        // nonzero code reports 205, each with the core's result string.
                        switch (errorCode) {
                            case 2153:
                                JJRouter.dispatchResponse(125,
                                        211,
                                        result);
                                break;
                            case 2154:
                                JJRouter.dispatchResponse(125,
                                        212,
                                        result);
                                break;
                            case 2155:
                                JJRouter.dispatchResponse(125,
                                        213,
                                        result);
                                break;
                            case 2156:
                                JJRouter.dispatchResponse(125,
                                        214,
                                        result);
                                break;
                            default:
                                JJRouter.dispatchResponse(125,
                                        205,
                                        result);
                                break;
                        }
                    }

                }

            }, true);
        } else {
            JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(result), "");
        }

    }
}
