/*
 * Connects the host channel layer to the Meizu online game SDK. It reads partner and product ids
 * from manifest metadata, initializes the Meizu platform from JSON app params, and drives login,
 * payment, role upload, logout, exit and real-name checks. Each operation reports its outcome
 * through JJRouter.dispatchResponse as an operation code plus a result code, usually after a Meizu
 * listener or a JJRouter callback fires. Login and payment each run in two stages: a Meizu or core
 * request whose asynchronous reply triggers the next step. Fields set by earlier calls (appId in
 * initInApplication; uid, activity and mzAccountInfo in channelLogin) are read by later ones, so
 * init and login must come before payment, role upload and real-name lookup.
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

import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.GameRoleInfo;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzAuthInfo;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelMeizu extends AbstractTKChannel {
    public static final String TAG = "TKOnlineChannelMeizu";
    /**
     * Filled from appParams in initInApplication and later passed to getMzAuthInfo.
     */
    public String appId = "";
    public String appKey = "";
    /**
     * Keeps its default of 0 when the manifest metadata lacks the key; it is sent as PartnerID in
     * the partner login params.
     */
    public int partnerId = 0;
    public int productId = 0;
    /**
     * Meizu uid from a successful login, reused as PartnerUserID and OpenID and appended to pay
     * params; it stays empty until a login succeeds.
     */
    public String uid = "";
    /**
     * Set from the UserID field of a successful partner login reply, falling back to "0" when the
     * field is absent.
     */
    public String jjUserId = "0";
    /**
     * Stored by channelLogin and later used by uploadUserInfo to submit role info, so role upload
     * depends on a prior login call.
     */
    public Activity activity;
    public boolean isOnline = false;
    /**
     * Assigned on every login result, including failures, and handed to getMzAuthInfo in
     * getRealNameInfo.
     */
    public MzAccountInfo mzAccountInfo = null;
    public MzGameBarPlatform mzGameBarPlatform;

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        // getInt returns the current field value as the default, so a missing key leaves the id at
        // 0.
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
        // 游戏悬浮窗
        mzGameBarPlatform = new MzGameBarPlatform(activity, 4);
        // The game bar must be created here because the resume, pause and destroy hooks forward to
        // this same instance.
        mzGameBarPlatform.onActivityCreate();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The bar exists only after onCreate has run, so the guard skips forwarding when it has
        // not been created.
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityResume();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityDestroy();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityPause();
        }
    }

    @Override
    public void initInApplication(Application app, String appParams) {
        super.initInApplication(app, appParams);
        try {
            // {"appId":"xxx","appKey":"yyy"}
            JSONObject jo = new JSONObject(appParams);
            // getString throws JSONException for a missing key, so a missing appId or appKey skips
            // SDK init and reports failure code 1.
            appId = jo.getString("appId");
            appKey = jo.getString("appKey");

            MzGameCenterPlatform.init(app, appId, appKey);

        } catch (JSONException e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(120, 1, "");
            return;
        }

        // Reached only when parsing succeeded and init returned without throwing.
        JJRouter.dispatchResponse(120, 0, "init success");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);

        // Registers the shared listener, which only logs the real-name result and dispatches
        // nothing.
        MzGameCenterPlatform.setMzAuthenticateListener(activity, mzAuthenticateListener);

        JJRouter.dispatchResponse(121, 0, "");
    }

    /**
     * 魅族实名制
     */
    public MzAuthenticateListener mzAuthenticateListener = new MzAuthenticateListener() {
        @Override
        public void onAuthenticateIDResult(int ret, String msg) {
            LogUtils.logI(TAG, "onAuthenticateIDResult result->ret:" + ret + " data:" + msg);
        }
    };

    /**
     * 渠道登录操作
     */
    @Override
    public void channelLogin(final Activity activity, int channelRule) {
        // Saved so uploadUserInfo can later submit role info with this activity.
        this.activity = activity;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Login is started on the UI thread; the listener decides between core login,
                // cancel and failure.
                MzGameCenterPlatform.login(activity, new MzLoginListener() {
                    @Override
                    public void onLoginResult(int code, MzAccountInfo account, String msg) {
                        // Stored before the code check, so a failed login still replaces any
                        // earlier account object.
                        mzAccountInfo = account;
                        if (code == 0) {
                            // 登录成功
                            isOnline = true;
                            uid = account.getUid();
                            String nick = account.getName();
                            String session = account.getSession();

                            checkJJLogin(activity, uid, nick, session);

                        } else if (code == 2) {
                            // 操作被取消
                            JJRouter.dispatchResponse(122, 102, "meizu login cancle");
                        } else {
                            LogUtils.logI(TAG, "Login failed.code:" + code);
                            // Other failure codes are shifted by 100, e.g. Meizu code 1 is
                            // reported as 122 with result 101, while cancel (2) is always reported
                            // as 102.
                            JJRouter.dispatchResponse(122, code + 100, msg);
                        }
                    }
                });
            }
        });
    }

    private void checkJJLogin(final Activity activity, String uid, String nick, String session) {
        // Any existing core session is logged out first so the partner login starts from a clean
        // state.
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(uid, nick, session);
        LogUtils.logI(TAG, "checkJJLogin loginParams:" + loginParams);
        // A return of 0 only means the request was accepted; the actual result arrives later on
        // callback 10104.
        final int actRet = jjCoreMgr.loginWithPartnerUser(loginParams);

        if (actRet == 0) {
            LogUtils.logI(TAG, "checkJJLogin ret:" + actRet);
            // 等待用户中心合作方登录结果
            JJRouter.addCallback(10104, new IGeneralCallback() {

                @Override
                public void onMsgResp(int code, String data) {
                    // Codes 1 and 1306 are both reported as 105, e.g. 1306 becomes 122/105; all
                    // other codes pass through unchanged.
                    if (code == 1 || code == 1306) {
                        code = 105;
                    }
                    if (code == 0) {
                        jjUserId = JSONUtils.getString(data, "UserID", "0");
                    }
                    LogUtils.logI(TAG, "checkJJLogin onMsgResp:" + code + " result:" + data);
                    JJRouter.dispatchResponse(122, code, data);
                }
            }, true);
        } else {
            // 用户中心登陆失败
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(actRet), "");
            // When the core rejects the request, the Meizu session is also logged out so isOnline
            // returns to false.
            MzGameCenterPlatform.logout(activity, new MzLoginListener() {
                @Override
                public void onLoginResult(int code, MzAccountInfo arg1, String msg) {
                    isOnline = false;
                }
            });
        }
    }

    /**
     * 用户中心平台登陆参数
     */
    private String getParamForPartnerLogin(String uid, String nick, String session) {
        // Only uid, session, nick, partnerId and productId carry data; the remaining fields are
        // fixed empty strings, zeros or true.
        JSONObject _obj = new JSONObject();
        try {
            _obj.put("PartnerUserID", uid);
            _obj.put("PartnerID", partnerId);
            _obj.put("ProductID", productId);
            _obj.put("SessionID", session);
            _obj.put("Timestamp", "");
            _obj.put("MD5", "");
            _obj.put("OpenID", uid);
            _obj.put("Nickname", "");
            _obj.put("LoginName", "");
            _obj.put("Password", "");
            _obj.put("SMSCheckCode", "");
            _obj.put("SMSLongCode", "");
            _obj.put("SMSAccID", 0);
            _obj.put("dwParam1", 0);
            _obj.put("dwParam2", 0);
            // The Meizu nickname travels in strParam1 while the Nickname field stays empty.
            _obj.put("strParam1", nick);
            _obj.put("strParam2", "");
            _obj.put("IsSPA", true);
        } catch (JSONException e) {
            // On a put failure the partly filled object is still serialized and returned.
            e.printStackTrace();
        }
        return _obj.toString();
    }

    @Override
    public void exit(Activity activity) {
        // 应用退出
        MzGameCenterPlatform.exitSDK(activity, new MzExitListener() {
            @Override
            public void callback(int code, String msg) {
                // Exit code 1 maps to 129/0 and code 2 to 129/1; any other code dispatches
                // nothing.
                if (code == 1) {
                    JJRouter.dispatchResponse(129, 0, "");
                } else if (code == 2) {
                    JJRouter.dispatchResponse(129, 1, "");
                }
            }
        });
    }

    /**
     * 渠道支付：先向平台下单，再用返回的支付信息调起魅族支付
     */
    @Override
    public void doPay(final Activity activity, String payParam, final int payMode) {
        // A payParam that fails validation is rejected with result 5 before any order is placed.
        if (!PayParamUtils.validateAppOrderParams(payParam, new Ref<String>())) {
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }
        // 拼装合作方参数
        payParam = appendPartnerPayType(payParam, 2);
        payParam = appendPartnerUserIDParam(payParam, uid);

        LogUtils.logI(TAG, "placeOrderParam:" + payParam);
        // A return of 0 means the order request was sent; the order result arrives on callback
        // 10152.
        final int actRet = jjCoreMgr.excPayOrderForVirtualGoods(payParam, 6);
        if (actRet == 0) {
            // 等待平台下单结果
            JJRouter.addCallback(10152, new IGeneralCallback() {

                @Override
                public void onMsgResp(int code, String data) {
                    if (code == 0) {
                        String payInfo = JSONUtils.getString(data, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        // PayInfo is a query-style string, e.g. "cp_order_id=9&buy_amount=2"
                        // becomes a map with keys cp_order_id and buy_amount.
                        Map<String, String> params = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        // Calls the private overload, which builds the Meizu bundle and starts
                        // payment.
                        doPay(activity, params, payMode);
                    } else {

                        // Order errors 2153 to 2156 map one to one onto 211 to 214, e.g. 2155
                        // becomes 213; any other code becomes 205.
                        switch (code) {
                            case 2153:
                                JJRouter.dispatchResponse(125, 211, data);
                                break;
                            case 2154:
                                JJRouter.dispatchResponse(125, 212, data);
                                break;
                            case 2155:
                                JJRouter.dispatchResponse(125, 213, data);
                                break;
                            case 2156:
                                JJRouter.dispatchResponse(125, 214, data);
                                break;
                            default:        //其他错误
                                JJRouter.dispatchResponse(125, 205, data);
                                break;
                        }
                    }
                }
            }, true);
        } else {
            // ChannelErrorCodes.convert translates the synchronous core return into the reported
            // pay result.
            JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(actRet), "");
        }
    }

    /**
     * Builds the Meizu purchase bundle from the parsed pay map and returns null when any numeric
     * field fails to parse.
     */
    private Bundle generatePayInfo(Map<String, String> payInfo) {
        Bundle result = null;
        try {
            String buyAmountStr = payInfo.get("buy_amount");
            String orderId = payInfo.get("cp_order_id");
            String sign = payInfo.get("sign");
            String signType = payInfo.get("sign_type");
            // An empty or missing buy_amount defaults to 1, e.g. "" gives 1 and "3" gives 3; a
            // non-numeric value throws.
            int buyAmount = Integer.parseInt(StringUtils.isEmptyString(buyAmountStr) ? "1" : buyAmountStr);
            String cpUserInfo = payInfo.get("user_info");
            String totalPrice = payInfo.get("total_price");
            String productId = payInfo.get("product_id");
            String productSubject = payInfo.get("product_subject");
            String productBody = payInfo.get("product_body");
            String productUnit = payInfo.get("product_unit");
            String appId = payInfo.get("app_id");
            String uid = payInfo.get("uid");
            String productPerPrice = payInfo.get("product_per_price");
            // create_time and pay_type must be present and numeric; a missing value throws, the
            // catch swallows it and null is returned.
            long createTime = Long.parseLong(payInfo.get("create_time"));
            int payType = Integer.parseInt(payInfo.get("pay_type"));

            // String fields absent from the map are passed as null to the builder.
            result = new MzBuyInfo().setBuyCount(buyAmount).setCpUserInfo(cpUserInfo).setOrderAmount(totalPrice).setOrderId(orderId)
                    .setPerPrice(productPerPrice).setProductBody(productBody).setProductId(productId).setProductSubject(productSubject)
                    .setProductUnit(productUnit).setSign(sign).setSignType(signType).setCreateTime(createTime).setAppid(appId).setUserUid(uid)
                    .setPayType(payType).toBundle();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void doPay(final Activity activity, Map<String, String> payInfo, final int payMode) {
        final Bundle payBundle = generatePayInfo(payInfo);
        // When the bundle could not be built, a pay failure (1) is dispatched and this returns.
        if (payBundle == null) {
            JJRouter.dispatchResponse(125, 1, "支付失败:pay info error");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MzGameCenterPlatform.payOnline(activity, payBundle, new MzPayListener() {
                    @Override
                    public void onPayResult(int code, Bundle info, String msg) {
                        String tips = null;
                        // Meizu code 0 maps to 125/0, code 2 (cancel) to 125/202, and every other
                        // code to 125/1, each with the SDK message appended.
                        if (code == 0) {
                            tips = "支付成功:" + msg;
                            JJRouter.dispatchResponse(125, 0, tips);
                        } else if (code == 2) {
                            tips = "用户取消:" + msg;
                            JJRouter.dispatchResponse(125, 202, tips);
                        } else {
                            tips = "支付失败:" + msg;
                            JJRouter.dispatchResponse(125, 1, tips);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void uploadUserInfo(String userInfo) {
        super.uploadUserInfo(userInfo);
        try {
            JSONObject jo = new JSONObject(userInfo);

            // optString turns missing keys into empty strings, so absent and empty values are both
            // caught by the check below.
            String roleId = jo.optString("roleId", "");
            String roleLevel = jo.optString("roleLevel", "");
            String roleName = jo.optString("roleName", "");
            String areaId = jo.optString("areaId", "");
            String areaName = jo.optString("areaName", "");

            // All five fields must be non-empty, otherwise result 5 is dispatched and nothing is
            // submitted.
            if (StringUtils.isEmptyString(roleId) || StringUtils.isEmptyString(roleLevel) || StringUtils.isEmptyString(roleName)
                    || StringUtils.isEmptyString(areaId) || StringUtils.isEmptyString(areaName)) {
                LogUtils.logI(TAG, "uploadUserInfo userInfo is incomplete!");
                JJRouter.dispatchResponse(126, 5, "");
                return;
            }

            GameRoleInfo gameRoleInfo = new GameRoleInfo().setRoleId(roleId).setRoleName(roleName).setRoleZone(areaId)
                    .setRoleLevel(Integer.parseInt(roleLevel));
            MzGameCenterPlatform.submitRoleInfo(activity, gameRoleInfo.toBundle());

            JJRouter.dispatchResponse(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void logout(Activity activity) {
        // The core session is logged out before the Meizu logout, and 128/0 is dispatched whatever
        // code the listener receives.
        jjCoreMgr.logout(0);
        MzGameCenterPlatform.logout(activity, new MzLoginListener() {
            @Override
            public void onLoginResult(int code, MzAccountInfo info, String msg) {
                isOnline = false;
                JJRouter.dispatchResponse(128, 0, "");
            }
        });
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Only SUPPORT_LOGOUT yields true; every other type reports unsupported.
        boolean result = false;
        switch (type) {
            case SUPPORT_LOGOUT:// 支持注销
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Always reports unsupported with result 321 without contacting the SDK.
        JJRouter.dispatchResponse(133, 321,
                "channel donot support get online time!");
    }

    @Override
    public void authRealName(Activity activity) {
        MzGameCenterPlatform.authenticateID(activity, new MzAuthenticateListener() {
            @Override
            public void onAuthenticateIDResult(int result, String msg) {
                LogUtils.logI(TAG, "authenticateID result->ret:" + result + " data:" + msg);
                // Result 0 maps to 132/0, 2 (cancel) to 132/312, and any other result to 132/1.
                if (result == 0) {
                    JJRouter.dispatchResponse(132, 0, "auth realname success!");
                } else if (2 == result) {
                    JJRouter.dispatchResponse(132, 312, "cancel auth realInfo!");
                } else {
                    JJRouter.dispatchResponse(132, 1, "auth realInfo failed!");
                }
            }
        });
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        LogUtils.logI(TAG, "request getRealNameInfo start...");
        // Relies on appId from initInApplication and mzAccountInfo from the last login result.
        MzGameCenterPlatform.getMzAuthInfo(activity, appId, mzAccountInfo, new MzAuthInfoListener() {
            @Override
            public void onFailed(int result, String msg) {
                LogUtils.logI(TAG, "getMzAuthInfo result failed,code:" + result + " errorMsg:" + msg);
                JJRouter.dispatchResponse(130, 1, "get realInfo failed!");
            }

            @Override
            public void onSuccess(int result, MzAuthInfo info) {
                int age = info.getAge();
                LogUtils.logI(TAG, "getMzAuthInfo result->ret:" + result + " age:" + age);
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("isIgnore", false); // 是否忽略防沉迷
                    jo.put("backOnlineTime", false); // 是否已经返回在线时间
                    // Result 1 reports age and adulthood, e.g. age 17 gives isAdult false and age
                    // 18 gives true; result 0 asks the game to run real-name auth first with 301.
                    if (result == 1) {
                        jo.put("isAdult", age >= 18 ? true : false);
                        jo.put("age", age);
                        JJRouter.dispatchResponse(130, 0, jo.toString());
                    } else if (result == 0) {
                        // 游戏返回此code，需要游戏再次进行实名认证
                        JJRouter.dispatchResponse(130, 301,
                                "need auth realname first!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A JSON failure while building the reply is reported as result 1.
                    JJRouter.dispatchResponse(130, 1, "get realInfo exception!");
                }
            }
        });
    }
}
