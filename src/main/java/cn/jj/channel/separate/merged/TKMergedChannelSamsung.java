/*
 * Connects the app to a Samsung payment and login SDK as one sales channel, and reports each
 * outcome through JJRouter.dispatchResponse with a fixed first argument per operation.
 * initInApplication stores the raw config string, and initInSplashActivity later reads appId and
 * acId from it to start IAppPay, so the two must run in that order. Login is a chain of
 * asynchronous steps: fetch partner login params (callback 10137), run the Samsung login, then log
 * in to the core with the returned sign value (callback 10104). That login fills loginParam,
 * ucAccountID and realInfoStatus, which payment and getRealNameInfo read later. Payment places a
 * core order (callback 10152) and passes its PayInfo to the Samsung cashier.
 */
package cn.jj.channel.separate.merged;

import sdk.channel.tk.AbstractTKChannel;
import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomcore.utils.PayParamUtils;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;
import com.samsung.sdk.main.IAppPay;
import com.samsung.sdk.notice.SamsungNoticeSdk;
import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannelSamsung extends AbstractTKChannel {

    public static final String TAG = "TKMergedChannelSamsung";

    /**
     * Set from "UserID" in a successful core login reply, defaulting to "0" if that key is absent,
     * and appended to every pay order; it stays empty until a login succeeds.
     */
    public String ucAccountID = "";

    /**
     * The ids start at 0 and are replaced in onCreate from application meta data when the keys
     * exist; partnerId selects the login params to fetch, and partnerId and productId also go into
     * the partner login JSON.
     */
    public int partnerId = 0;
    public int productId = 0;
    public int siteId = 0;
    /**
     * Filled by initInSplashActivity from the config's "appId"; the login notice also receives it.
     */
    public String appID_SamSung = "";

    /**
     * Raw config saved by initInApplication; if initInSplashActivity runs first it reads an empty
     * appId and reports failure.
     */
    public String initJsonStr = "";
    /**
     * The "loginParams" value from the 10137 reply, passed to startLogin, startPay and the login
     * notice; before any login has fetched it, payment sends an empty string.
     */
    public String loginParam = "";
    /**
     * Stays -1 until a core login succeeds and stores "CMFlag"; getRealNameInfo maps its values.
     */
    public int realInfoStatus = -1;

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        // Each getInt falls back to the field's current value, 0, when the key is missing.
        siteId = metaData.getInt("cn.jj.sdk.promoteid", siteId);
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
        // Runtime permission checks only exist from API 23. All missing permissions are requested
        // together in one call, with request code 0.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> missing = new ArrayList<String>();
            int i = activity.checkSelfPermission("android.permission.READ_CONTACTS");
            if (i != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.READ_CONTACTS);
            }

            int j = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            if (j != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            int k = activity.checkSelfPermission("android.permission.CAMERA");
            if (k != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.CAMERA);
            }
            // The request is only made when at least one permission is missing, and this class
            // does not handle the grant result.
            if (!missing.isEmpty()) {
                activity.requestPermissions(missing.toArray(new String[0]), 0);
            }
        }
    }

    @Override
    public void initInApplication(Application application, String channelConfig) {
        super.initInApplication(application, channelConfig);
        this.initJsonStr = channelConfig;
        // Reports 120 with code 0 unconditionally; the config is not checked until the splash
        // step.
        JJRouter.dispatchResponse(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        this.appID_SamSung = JSONUtils.getString(this.initJsonStr, "appId", "");
        // acId falls back to "999" when the config has no such key.
        String acId = JSONUtils.getString(this.initJsonStr, "acId", "999");
        // An empty appId stops initialization: 121 is reported with code 5 and IAppPay.init is
        // never called.
        if (StringUtils.isEmptyString(this.appID_SamSung)) {
            LogUtils.logI(TAG, "init param is empty!");
            JJRouter.dispatchResponse(121, 5, "");
            return;
        }
        // The second argument is 0 in debug mode and 1 otherwise.
        IAppPay.init(activity,
                ChannelConfig.isDebugMode(activity) ? 0 : 1, this.appID_SamSung, acId);
        JJRouter.dispatchResponse(121, 0, "");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportType) {
        // Returns false for every support type; the SUPPORT_LOGOUT case sets the same value the
        // default leaves.
        boolean flag = false;

        switch (supportType) {
            case SUPPORT_LOGOUT:
                flag = false;
                break;
            default:
                break;
        }

        return flag;
    }

    @Override
    public void channelLogin(Activity activity, int loginType) {
        // Clears any existing core session before a new login starts.
        jjCoreMgr.logout(0);

        LogUtils.logI(TAG, "login begain");

        // A result of 0 means the request was accepted and the reply arrives through the 10137
        // callback; any other value is converted and reported as a login failure.
        int result = jjCoreMgr.getPartnerLoginParam(this.partnerId, "1.0", "tag_game_srv1_0001");

        if (result == 0) {
            JJRouter.addCallback(10137, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String resultMsg) {
                    if (errCode == 0) {
                        try {
                            LogUtils.logI(TAG, "getPartnerLoginParam result:" + resultMsg);
                            JSONObject result = new JSONObject(resultMsg);
                            // JSONObject.get throws when "loginParams" is missing, which the catch
                            // below turns into 122 with code 1.
                            loginParam = String.valueOf(result.get("loginParams"));
                            if (StringUtils.isEmptyString(loginParam)) {
                                LogUtils.logI(TAG, "getPartnerLoginParam success , but loginParam isEmpty!");
                                JJRouter.dispatchResponse(122, 1, "get loginparams error");
                            } else {
                                loignInSamSung(activity);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            JJRouter.dispatchResponse(122, 1, "");
                        }

                    } else {
                        LogUtils.logI(TAG, "getPartnerLoginParam Failed!");
                        JJRouter.dispatchResponse(122, 1, "");
                    }
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(result), "");
        }

        // Logged as soon as the callback is registered, before any reply has arrived.
        LogUtils.logI(TAG, "login do SamSung login end");
    }

    public void loignInSamSung(final Activity activity) {
        LogUtils.logI(TAG, "loignInSamSung begain");
        // Failure reports 122 with code 1 and cancel with 102; success shows the notice and hands
        // signValue to checkJJLogin, which sends the final 122.
        IAppPay.startLogin(activity, this.loginParam, new ILoginResultCallback() {
            @Override
            public void onFaild(String errorCode, String errorMessage) {
                LogUtils.logI(TAG, "do SamSung login result: errorCode:" + errorCode + ", errorMessage:"
                        + errorMessage);

                JJRouter.dispatchResponse(122, 1, "");
            }

            @Override
            public void onSuccess(String signValue, Map<String, String> mapIdToken) {
                LogUtils.logI(TAG, "do SamSung login Success.");
                showLoginNotice(activity);
                checkJJLogin(signValue);
            }

            @Override
            public void onCanceled() {
                LogUtils.logI(TAG, "do SamSung login result: user canceled!");
                JJRouter.dispatchResponse(122, 102, "user login cancel");
            }
        });
        LogUtils.logI(TAG, "loignInSamSung end");
    }

    @Override
    public void doPay(final Activity activity, String php, final int payMode) {
        Ref<String> orderRef = new Ref<String>();
        // A rejected order string reports 125 with code 5 and no order is placed.
        if (!PayParamUtils.validateAppOrderParams(php, orderRef)) {
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }

        // Adds pay type 2 and the account id from the last successful login, which is empty if
        // none succeeded.
        php = appendPartnerPayType(php, 2);
        php = appendPartnerUserIDParam(php, this.ucAccountID);

        String placeOrderParam = php;
        LogUtils.logI(TAG, "placeOrderParam" + placeOrderParam);
        // A result of 0 means the order request went out and its reply comes through the 10152
        // callback.
        int result = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);
        if (result == 0) {
            JJRouter.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String resultMsg) {

                    if (errCode == 0) {
                        // PayInfo is empty when the reply lacks it and is still passed to the
                        // Samsung cashier.
                        String payInfo = JSONUtils.getString(resultMsg, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        doPay(activity, payInfo);
                    } else {
                        // Order errors 2153 to 2156 map in sequence to 211 to 214 (2155 gives
                        // 213); any other nonzero code gives 205, and resultMsg is forwarded each
                        // time.
                        switch (errCode) {
                            case 2153:

                                JJRouter.dispatchResponse(125, 211, resultMsg);

                                break;

                            case 2154:

                                JJRouter.dispatchResponse(125, 212, resultMsg);

                                break;

                            case 2155:

                                JJRouter.dispatchResponse(125, 213, resultMsg);

                                break;

                            case 2156:

                                JJRouter.dispatchResponse(125, 214, resultMsg);

                                break;

                            default:

                                JJRouter.dispatchResponse(125, 205, resultMsg);

                                break;
                        }
                    }

                }
            }, true);

        } else {
            JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(result), "");
        }

    }

    /**
     * Starts the Samsung cashier with the order's PayInfo and the stored loginParam; the
     * three-argument overload places the order first.
     */
    public void doPay(Activity activity, String payInfo) {
        LogUtils.logI(TAG, "doPay samsung Pay");
        IAppPay.startPay(activity, this.loginParam, payInfo, new IPayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                LogUtils.logI(TAG, "doPay samsung Pay result resultCode:" + resultCode);
                if (StringUtils.isEmptyString(signvalue)) {
                    LogUtils.logI(TAG, "doPay samsung Pay result signvalue is empty!");
                } else {
                    LogUtils.logI(TAG, "doPay samsung Pay result signvalue :" + signvalue);
                }

                if (StringUtils.isEmptyString(resultInfo)) {
                    LogUtils.logI(TAG, "doPay samsung Pay result resultInfo is empty!");
                } else {
                    LogUtils.logI(TAG, "doPay samsung Pay result resultInfo :" + resultInfo);
                }

                // Samsung codes map 0 to 0, 2 to 202, 4 to 203 and 2020 to 201; any other code,
                // such as 3, stays 1. signvalue and resultInfo are only logged, and the dispatched
                // message is empty.
                int retCode = 1;
                switch (resultCode) {
                    case 0:
                        retCode = 0;
                        break;

                    case 2:
                        retCode = 202;
                        break;
                    case 4:
                        retCode = 203;
                        break;
                    case 2020:
                        retCode = 201;
                        break;
                }

                LogUtils.logI(TAG, "doPay samsung Pay resultCode:" + resultCode + ",retCode:" + retCode);
                JJRouter.dispatchResponse(125, retCode, "");
            }
        });
    }

    /**
     * Only PartnerID, ProductID and SessionID carry real values, SessionID being the Samsung sign
     * value; the other fields are blank or zero and IsSPA is true. A JSONException is only
     * printed, so the JSON built up to that point is returned.
     */
    private String getParamForPartnerLogin(String sessionID) {
        JSONObject userInfoObject = new JSONObject();
        try {
            userInfoObject.put("PartnerUserID", "");
            userInfoObject.put("PartnerID", this.partnerId);
            userInfoObject.put("ProductID", this.productId);
            userInfoObject.put("SessionID", sessionID);
            userInfoObject.put("Timestamp", "");
            userInfoObject.put("MD5", "");
            userInfoObject.put("OpenID", "");
            userInfoObject.put("Nickname", "");
            userInfoObject.put("LoginName", "");
            userInfoObject.put("Password", "");
            userInfoObject.put("SMSCheckCode", "");
            userInfoObject.put("SMSLongCode", "");
            userInfoObject.put("SMSAccID", 0);
            userInfoObject.put("dwParam1", 0);
            userInfoObject.put("dwParam2", 0);
            userInfoObject.put("strParam1", "");
            userInfoObject.put("strParam2", "");
            userInfoObject.put("IsSPA", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userInfoObject.toString();
    }

    @Override
    public void exit(Activity activity) {
        // Exit is reported only through the quit notice callback, under 129.
        showQuitNotice(activity);
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // After the base logout, 128 is always reported with code 231.
        JJRouter.dispatchResponse(128, 231, "");
    }

    /**
     * 当前渠道不支持查询在线时长接口
     */
    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
    }

    /**
     * 当前渠道不支持实名登记接口
     */
    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // The base method runs first, then 311 is always reported.
        JJRouter.dispatchResponse(132, 311, "channel donot support auth real name!");
    }

    /**
     * realInfoStatus comes from the login response "CMFlag":
     * 1 needs real-name auth, 2 is a minor, 3 is an adult.
     */
    @Override
    public void getRealNameInfo(Activity activity) {
        // Each success payload has isIgnore and backOnlineTime false and age fixed at -1; with
        // CMFlag 3 the result is
        // {"isIgnore":false,"backOnlineTime":false,"isAdult":true,"age":-1}. Status 1 reports 301,
        // and -1 before any login, or any unlisted value, reports 1.
        JSONObject realNameObject = new JSONObject();
        try {
            realNameObject.put("isIgnore", false);
            realNameObject.put("backOnlineTime", false);
            switch (this.realInfoStatus) {
                case 1:
                    JJRouter.dispatchResponse(130, 301, "need auth realname first!");
                    break;
                case 2:
                    realNameObject.put("isAdult", false);
                    realNameObject.put("age", -1);
                    JJRouter.dispatchResponse(130, 0, realNameObject.toString());
                    break;
                case 3:
                    realNameObject.put("isAdult", true);
                    realNameObject.put("age", -1);
                    JJRouter.dispatchResponse(130, 0, realNameObject.toString());
                    break;
                default:
                    JJRouter.dispatchResponse(130, 1, "");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(130, 1, "");
        }
    }


    private void checkJJLogin(String signValue) {
        String loginParams = getParamForPartnerLogin(signValue);
        LogUtils.logI(TAG, "loginParams prepared");

        // A nonzero return means the request was not sent; it is converted and reported as a login
        // failure.
        int result = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (result == 0) {
            JJRouter.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String resultMsg) {

                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + resultMsg);

                    int errorCode = errCode;
                    // Codes 1 and 1306 become 105; code 0 stores CMFlag and UserID and then falls
                    // into default, so 0 is kept; any other code passes through unchanged with
                    // resultMsg.
                    switch (errCode) {
                        case 1:
                        case 1306:
                            errorCode = 105;
                            break;
                        case 0:
                            realInfoStatus = JSONUtils.getInt(resultMsg, "CMFlag", -1);
                            ucAccountID = JSONUtils.getString(resultMsg, "UserID", "0");
                        default:
                            break;
                    }
                    JJRouter.dispatchResponse(122, errorCode, resultMsg);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(result), "");
        }

    }

    private void showLoginNotice(Activity context) {
        // The callback does nothing, and login goes on to checkJJLogin without waiting for the
        // notice.
        SamsungNoticeSdk.showLoginNotice(context, this.appID_SamSung, this.loginParam,
                new SamsungNoticeLoginCallback() {
                    @Override
                    public void noticeLoginCallBack(int resultCode, String resultMsg) {

                    }
                });
    }

    private void showQuitNotice(Activity context) {
        SamsungNoticeSdk.showQuitNotice(context, new SamsungNoticeQuitCallback() {
            @Override
            public void noticeQuitCallBack(int resultCode, String resultMsg) {
                // Only resultCode 1 reports 1; -2, 2 and any other code report 0.
                switch (resultCode) {
                    case -2:
                        JJRouter.dispatchResponse(129, 0, "");
                        break;
                    case 1:
                        JJRouter.dispatchResponse(129, 1, "");
                        break;
                    case 2:
                        JJRouter.dispatchResponse(129, 0, "");
                        break;
                    default:
                        JJRouter.dispatchResponse(129, 0, "");
                        break;
                }
            }
        });
    }

    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSFNeULyWcIBSq0jHDuF1lNq0bHs03O0QcNysG0Q5eWkpFj+QTyIcPqzxKyJGlFuLHXYM26zMM/YPUlHwZtLpRM/BqQONwoXFheArnaNMe6UhwOJFyr6Tkno5BwpQ7jrCW2TiXsdz6PgS+m8ku0un17rae15flZs4AUmFUBFXf3QIDAQAB";

}
