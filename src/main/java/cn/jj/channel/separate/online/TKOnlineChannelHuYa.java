/*
 * Connects the game's channel layer to the HuyaBerry SDK. initInApplication reads the channel
 * config and starts SDK initialization, and the berryEvent delegate turns each SDK result into a
 * status report through O00000o.O000000o. The isInit flag is set only by a successful init event,
 * and it gates login, logout, payment, activity-result forwarding and role reporting. A HuyaBerry
 * login is exchanged for a jjCoreMgr login in checkJJLogin. A payment first places an order with
 * jjCoreMgr and only then opens the HuyaBerry pay flow with the PayInfo it gets back. A lifecycle
 * callback registered from the splash activity tracks visible activities, so the SDK is told when
 * the app moves to the front or back.
 */
package cn.jj.channel.separate.online;

import O000000o.O000000o.O000000o.O00000oO.O00000Oo;
import O000000o.O000000o.O000000o.O00000oo.O00000oo;
import O000000o.O000000o.O000000o.O00000oo.O0000O0o;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.O00000o;
import cn.jj.sdkcomcore.utils.O0000OoO;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;

import com.huya.berry.client.HuyaBerry;
import com.huya.berry.client.HuyaBerryConfig;
import com.huya.berry.pay.data.PayShopData;
import com.huya.berry.report.game_report.ReportInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelHuYa extends O00000Oo {

    private static final String TAG = "TKOnlineChannelHuYa";
    /**
     * Read with productId from application meta-data in onCreate and sent in every partner login
     * request; both stay 0 if onCreate has not run or the key is absent.
     */
    private int partnerId ;
    private int productId ;
    /**
     * Derived from the config's landscape value: 0 or absent gives true, any other number gives
     * false. It is applied again after a successful init event.
     */
    private boolean landscape = true;
    private JSONObject jsonObj;
    private Activity mActivity;
    private String gameId;
    private String loginClientId;
    private String loginClientSecret;
    private HuyaBerryConfig huyaBerryConfig;
    /**
     * Set only by an init event whose resultCode is "0"; login, logout, payment, activity results
     * and role reporting check it before calling HuyaBerry.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Visible activities keyed by hashCode and held as weak references; an empty map is taken to
     * mean the app is in the background.
     */
    private ConcurrentHashMap<Object, Object> activityHashMap = new ConcurrentHashMap<>();
    private String payAppId;
    private boolean isCanTourisLogin;

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum en) {
        boolean supportFlag = false;
        switch (en) {
            case SUPPORT_LOGOUT: // 支持登出
                supportFlag = true;
                break;
            default:
                break;
        }

        return supportFlag;
    }

    @Override
    public void initInSplashActivity(Activity splashActivity) {
        super.initInSplashActivity(splashActivity);
        // The splash activity is recorded here because the callback registered next only sees
        // lifecycle events that happen after registration.
        activityHashMap.put(splashActivity.hashCode(), new WeakReference<Activity>(splashActivity));
        splashActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Keying by hashCode lets the matching stop event remove this same entry.
                activityHashMap.put(activity.hashCode(), new WeakReference<Activity>(activity));
                if (activityHashMap != null || activityHashMap.size() != 0) {
                    HuyaBerry.instance().onAppFrontGround();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityHashMap.remove(activity.hashCode());
                // Background is reported only when the last tracked activity stops. With A and B
                // resumed, stopping A leaves one entry, so nothing is sent.
                if (activityHashMap == null || activityHashMap.size() == 0) {
                    HuyaBerry.instance().onAppBackGround();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        LogUtils.logI(TAG, "initInSplashActivity");
        O00000o.O000000o(121, 0, "");
    }

    @Override
    public void initInApplication(Application application, String config) {
        super.initInApplication(application, config);
        LogUtils.logI(TAG, "huya version: 1.2.9");
        try {
            // If config is not valid JSON, the fields keep their prior values, a failure with code
            // 120 status 1 is reported, and initialization below still runs with those values.
            jsonObj = new JSONObject(config);
            gameId = jsonObj.optString("hy_gameId", "");
            loginClientId = jsonObj.optString("loginclientId", "");
            loginClientSecret = jsonObj.optString("loginClientSecret", "");
            payAppId = jsonObj.optString("payAppId", "");
            landscape = jsonObj.optInt("landscape", 0) == 0 ? true : false;
            isCanTourisLogin = jsonObj.optBoolean("isCanTourisLogin", false);
        } catch (Exception e) {
            LogUtils.logI(TAG, "initInApplication JSONException" + e.getMessage());

            O00000o.O000000o(120, 1, "");
        }
        // The delegate is set before init so that the init outcome, which is delivered as an init
        // event, reaches berryEvent.
        HuyaBerry.instance().setBerryEventDelegate(berryEvent);
        huyaBerryConfig = new HuyaBerryConfig.Builder().gameId(gameId).loginClientID(loginClientId)
                .loginClientSecret(loginClientSecret).debugMode(false).payAppId(payAppId).payDebugMode(false)
                .landscapeMode(landscape).isCanTourisLogin(isCanTourisLogin).isShowSwitchCountInGameCenter(false).build();
        HuyaBerry.instance().init(application, huyaBerryConfig);
    }

    /**
     * Receives every HuyaBerry result as a string map and dispatches on eventType. A resultCode of
     * "0" counts as success; null input, an empty eventType and unknown event types are ignored.
     */
    public HuyaBerry.BerryEvent berryEvent = new HuyaBerry.BerryEvent() {
        @Override
        public void onEventCallback(Map<String, String> gameResponse) {
            if (gameResponse == null) return;
            String eventType = gameResponse.get("eventType");
            if (TextUtils.isEmpty(eventType)) return;
            LogUtils.logI(TAG, "onEventCallback:" + gameResponse.toString());
            switch (eventType) {
                case "init":
                    if (Objects.equals(gameResponse.get("resultCode"), "0")) {
                        isInit.set(true);
                        HuyaBerry.instance().changeLandscapeMode(landscape);
                        O00000o.O000000o(120, 0, "");
                    } else {
                        O00000o.O000000o(120, 1, "");
                    }
                    break;
                case "login":
                    if (Objects.equals(gameResponse.get("resultCode"), "0")) {
                        try {
                            // msg carries the login JSON. Its unionid becomes the openId and its
                            // accessToken the sessionId for the jjCoreMgr exchange; a malformed
                            // msg reports the same failure as a non-zero resultCode.
                            JSONObject jsonObject = new JSONObject(gameResponse.get("msg"));
                            String unionId = O00000oo.O000000o(jsonObject, "unionid", "");
                            String accessToken = O00000oo.O000000o(jsonObject, "accessToken", "");
                            checkJJLogin(unionId, accessToken);
                        } catch (JSONException e) {
                            O00000o.O000000o(122, 1, "登录失败");
                        }
                    } else {
                        O00000o.O000000o(122, 1, "登录失败");
                    }
                    break;
                case "closeLogin":
                    O00000o.O000000o(122, 102, "用户取消弹窗");
                    break;
                case "pay":
                    // resultCode "0" maps to status 0, "-2" to 102 (the status closeLogin also
                    // uses), and anything else to 1.
                    if (Objects.equals(gameResponse.get("resultCode"), "0")) {
                        O00000o.O000000o(125, 0, "");
                    } else if (Objects.equals(gameResponse.get("resultCode"), "-2")) {
                        O00000o.O000000o(125, 102, "");
                    } else {
                        O00000o.O000000o(125, 1, "");

                    }
                    break;
                case "logout":
                    if (Objects.equals(gameResponse.get("resultCode"), "0")) {
                        O00000o.O000000o(128, 0, "");
                    } else {
                        O00000o.O000000o(128, 0, "");
                    }
                    break;
                case "switch_account":
                    // mActivity is set only by channelLogin, so a switch before any login request
                    // is ignored. Otherwise the HuyaBerry session is logged out and the game is
                    // asked to log in again.
                    if (mActivity != null) {
                        HuyaBerry.instance().logout(mActivity);
                        jjCoreMgr.O00000oo(0);
                        O00000o.O000000o(122, 101, "切换账号，需要重新登录");
                    }
                    break;
                case "quit":
                    O00000o.O000000o(122, 107, "防沉迷生效，需要退出游戏！");
                    break;
                case "queryCertification":
                    LogUtils.logI(TAG, "query certification success:" + Objects.equals(gameResponse.get("resultCode"), "0"));
                    break;
            }
        }
    };

    /**
     * Runs jjCoreMgr's synchronous login call with the HuyaBerry identity. A ret of 0 means the
     * final answer comes later through the callback registered for 10104; any other ret is
     * converted by O0000O0o.O000000o and reported at once.
     */
    private void checkJJLogin(String openId, String sessionId) {
        jjCoreMgr.O00000oo(0);
        String loginParams = getParamForPartnerLogin(openId, sessionId);
        final int ret = jjCoreMgr.O000O0Oo(loginParams);
        LogUtils.logI(TAG, "jj登录 同步返回ret：" + ret);
        if (ret == 0) {
            O00000o.O000000o(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String content) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + content);
                    // errCode 1 and 1306 are both reported as 105, so errCode 1306 yields status
                    // 105, while errCode 0 passes through as 0.
                    O00000o.O000000o(122, (errCode == 1 || errCode == 1306) ? 105 : errCode, content);
                }
            }, true);
        } else {
            O00000o.O000000o(122, O0000O0o.O000000o(ret), "");
        }
    }

    /**
     * Builds the partner login JSON. openId fills both PartnerUserID and OpenID, sessionId fills
     * both SessionID and strParam1, and the remaining credential fields are sent as empty strings
     * or 0.
     */
    public String getParamForPartnerLogin(String openId, String sessionId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("PartnerID", partnerId);
            obj.put("PartnerUserID", openId);
            obj.put("SessionID", sessionId);
            obj.put("ProductID", productId);
            obj.put("Timestamp", "");
            obj.put("MD5", "");
            obj.put("OpenID", openId);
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

    @Override
    public void channelLogin(Activity activity, int loginType) {
        if (isInit.get()) {
            jjCoreMgr.O00000oo(0);
            mActivity = activity;
            HuyaBerry.instance().login(activity);
        } else {
            O00000o.O000000o(122, 2, "SDK未初始化");
            HuyaBerry.instance().init(activity.getApplication(), huyaBerryConfig);
        }
    }

    @Override
    public void attachBaseContext(Application application) {
        super.attachBaseContext(application);

    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        // The current field value serves as the default, so an absent key leaves it unchanged (0
        // at first).
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
    }

    @Override
    public void logout(Activity activity) {
        jjCoreMgr.O00000oo(0);
        if (isInit.get()) {
            HuyaBerry.instance().logout(activity);
        } else {
            HuyaBerry.instance().init(activity.getApplication(), huyaBerryConfig);
            O00000o.O000000o(128, 0, "");
        }
    }

    @Override
    public void doPay(Activity activity, String orderParam, int payType) {
        if (isInit.get()) {
            if (!O0000OoO.O00000Oo(orderParam, new Ref<String>())) {
                O00000o.O000000o(125, 5, "param error");
                return;
            }
            String paramForDoPay = combineDoPayJSON(orderParam, 826, 1002);
            if (TextUtils.isEmpty(paramForDoPay)) {
                O00000o.O000000o(125, 5, "param error");
                return;
            }
            JSONObject json = new JSONObject();
            // game_id is appended as partner user info, so the order carries the configured game
            // id.
            try {
                json.put("game_id", gameId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String placeOrdParam = appendPartnerUserInfoParam(paramForDoPay, json.toString());
            LogUtils.logI(TAG, "placeOrderParam:" + placeOrdParam);
            int ret = jjCoreMgr.O00000Oo(placeOrdParam, 1, 100202);
            LogUtils.logI(TAG, "jjCoreMgr payOrderForVirtualGoods ret:" + ret);
            if (ret == 0) {
                O00000o.O000000o(10152, new IGeneralCallback() {
                    @Override
                    public void onMsgResp(int errCode, String content) {
                        if (errCode == 0) {
                            LogUtils.logI(TAG, "result:" + content);
                            String payInfo = JSONUtils.getString(content, "PayInfo", "");
                            LogUtils.logI(TAG, "payInfo:" + payInfo);
                            // PayInfo is a query-style string;
                            // "amountInCent=600&cpOrderId=A1&sign=S&productName=Gems" becomes four
                            // map entries, which the private doPay reads.
                            Map<String, String> orderPrams = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                            doPay(activity, orderPrams);
                        } else {
                            handleDoPayErrorCode(errCode, content);
                        }
                    }
                }, true);
            } else {
                O00000o.O000000o(125, O0000O0o.O000000o(ret), "");
            }
        } else {
            O00000o.O000000o(125, 2, "SDK未初始化");
            HuyaBerry.instance().init(activity.getApplication(), huyaBerryConfig);
        }
    }

    /**
     * Maps the PayInfo fields onto PayShopData. A missing or non-numeric amountInCent leaves
     * amount at 0 (while "600" gives 600 cents), and missing keys leave the other fields null.
     */
    private void doPay(Activity activity, Map<String, String> orderPrams) {
        Log.i(TAG, orderPrams.toString());
        PayShopData payShopData = new PayShopData();
        int amountInCent = 0;
        try {
            amountInCent = Integer.parseInt(orderPrams.get("amountInCent"));
        } catch (Throwable ex) {
        }
        payShopData.amount = amountInCent; // 金额，单位分
        payShopData.bizOrderId = orderPrams.get("cpOrderId"); // CP的订单号
        payShopData.bizSign = orderPrams.get("sign"); // 签名
        payShopData.prodName = orderPrams.get("productName"); // 产品名称
        LogUtils.logI(TAG, "payShopData:" + payShopData.toString());
        HuyaBerry.instance().pay(activity, payShopData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isInit.get()) {
            // Forwarded to HuyaBerry's login result handler only after init; super is called in
            // either case.
            HuyaBerry.instance().onLoginActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        super.uploadUserInfo(userInfo);
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            Object extMap = jsonObject.opt("extMap");
            HashMap<String, Object> map = new HashMap<>();
            if (extMap instanceof HashMap) {
                map = (HashMap<String, Object>) extMap;
            }
            ReportInfo.Builder builder = new ReportInfo.Builder();
            builder.setRoleId(jsonObject.optString("roleId")).setRoleName(jsonObject.optString("roleName"))
                    .setRealmId(jsonObject.optString("areaId")).setRealmName(jsonObject.optString("areaName"))
                    .setChapter(jsonObject.optString("chapter")).setRoleLevel(jsonObject.optInt("roleLevel"))
                    .setCareer(jsonObject.optString("profession")).setServerId(jsonObject.optString("areaId"))
                    .setServerName(jsonObject.optString("areaName")).setSdkchannelId(jsonObject.optString("sdkchannelid"));
            if (isInit.get()) {
                HuyaBerry.instance().reportRegisterInfo(builder.build());
                LogUtils.logI(TAG, "uploadUserInfo success");
                O00000o.O000000o(126, 0, "上传角色信息成功");
            } else {
                LogUtils.logI(TAG, "uploadUserInfo failed");
                if (mActivity != null) {
                    HuyaBerry.instance().init(mActivity.getApplication(), huyaBerryConfig);
                }
                O00000o.O000000o(126, 1, "上传角色信息失败");
            }
        } catch (Exception e) {
            LogUtils.logI(TAG, "uploadUserInfo:" + e.getMessage());
            O00000o.O000000o(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void exit(Activity activity) {
        O00000o.O000000o(129, 2, "");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        O00000o.O000000o(133, 321, "channel donot support get online time!");
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        O00000o.O000000o(132, 311, "channel donot support auth real name!");
    }
}
