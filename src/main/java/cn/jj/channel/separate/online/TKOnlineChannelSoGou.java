/*
 * Connects a host app's login, payment, exit and lifecycle calls to the SogouGamePlatform SDK and
 * to the JJ core manager, and reports each outcome through JJRouter.dispatchResponse. The order of
 * setup matters: initInApplication stores the context and init JSON, onCreate reads partner and
 * product IDs from manifest meta-data, and initInSplashActivity builds the platform object that
 * login, logout, exit and pay all use. A channel login goes to the SDK login screen, then to a
 * partner login on the JJ core, whose result comes back through a one-shot router callback.
 * Payment first places an order on the JJ core, then passes the returned PayInfo fields to the SDK
 * pay screen.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.AbstractTKChannel;
import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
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
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.sogou.game.common.callback.LoginListener;
import com.sogou.game.common.callback.OnExitCallback;
import com.sogou.game.common.callback.PayCallback;
import com.sogou.game.common.callback.SwitchUserListener;
import com.sogou.game.sdk.SogouGamePlatform;
import com.sogou.game.sdk.core.FloatMenu;
import com.sogou.game.user.UserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 搜狗
 */
public class TKOnlineChannelSoGou extends AbstractTKChannel {

    public static final String TAG = "TKOnlineChannelSoGou";
    /**
     * Set to the Application in initInApplication and passed to the SDK builder in
     * initInSplashActivity.
     */
    public Context context = null;          //sogou app context
    public int gid = 0;
    public SogouGamePlatform mSogouGamePlatform = null;
    /**
     * Channel user ID from the last successful SDK login, sent as the partner user ID when an
     * order is placed; it stays empty until a login succeeds.
     */
    public String uid = "";
    /**
     * Filled in onCreate from application meta-data, keeping the current value when the key is
     * absent; used in the partner-login JSON.
     */
    public int partnerId;
    public int productId;
    public String appName = "";
    public String sogouAppKey = ""; //sogou app key
    /**
     * Raw init JSON kept from initInApplication so that initInSplashActivity can read appName,
     * appKey and gid from it later.
     */
    public String initJsonStr = "";

    /**
     * Static, so the menu outlives any one channel object; the lifecycle callbacks check it for
     * null before use.
     */
    public static FloatMenu sogouMenu = null;


    /**
     * Given to the float menu; a successful account switch reports code 101 on the login channel
     * 122 so the host logs in again, while a failed switch reports nothing.
     */
    public SwitchUserListener switchUserListener = new SwitchUserListener() {
        @Override
        public void switchSuccess(int code, UserInfo result) {
            LogUtils.logI(TAG, "swich user,need relogin");
            JJRouter.dispatchResponse(122, 101, "need relogin");
        }

        @Override
        public void switchFail(int code, String msg) {

        }
    };

    /**************************************************************
     * private method
     **************************************************************/
    private void checkJJLogin(Activity activity, String uid, String sessionId) {

        //此处请传入0
        int jjLoginType = 0;
        // Logs out of the JJ core before the partner login so that the new login does not start on
        // top of an existing session.
        jjCoreMgr.logout(jjLoginType);
        String loginParams = getParamForPartnerLogin(uid, sessionId);
        LogUtils.logI(TAG, "partner login, uid:" + uid);
        // A return of 0 means only that the request was sent; the actual login result arrives
        // later on router message 10104.
        int nRetVal = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (nRetVal == 0) {


            // Passing true with the callback registers it for the next 10104 response.
            JJRouter.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String data) {
                    //根据返回码来判断 登录操作是否成功
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + data);
                    int resultCode = errCode;
                    // Codes 1 and 1306 are both reported to the host as 105; any other code passes
                    // through unchanged, so 0 stays 0.
                    if (errCode == 1 || errCode == 1306) {
                        resultCode = 105;
                    }
                    JJRouter.dispatchResponse(122, resultCode, data);
                }
            }, true);
        } else {
            // A send failure is mapped through ChannelErrorCodes.convert and reported on 122 with
            // empty data.
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(nRetVal), "");
        }
    }

    /**
     * Builds the JSON body for loginWithPartnerUser from the channel user ID, the session key and
     * the manifest IDs; the same user ID also fills OpenID.
     */
    private String getParamForPartnerLogin(String partnerUserId, String sessionId) {
        String params = "";
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("PartnerUserID", partnerUserId); //渠道的用户ID
            jObj.put("PartnerID", partnerId);//渠道ID
            jObj.put("ProductID", productId);//产品号ID
            jObj.put("SessionID", sessionId);
            // Fields the core may expect but this channel does not supply are sent as empty
            // strings or zeros.
            jObj.put("Timestamp", "");
            jObj.put("MD5", "");
            jObj.put("OpenID", partnerUserId);
            jObj.put("Nickname", "");//昵称
            jObj.put("LoginName", "");//登陆名称
            jObj.put("Password", "");//登录用户密码
            jObj.put("SMSCheckCode", "");//短信校验码
            jObj.put("SMSLongCode", "");//短信接入码
            jObj.put("SMSAccID", 0);//短信应用商ID
            jObj.put("dwParam1", 0);
            jObj.put("dwParam2", 0);
            jObj.put("strParam1", "");
            jObj.put("strParam2", "");
            jObj.put("IsSPA", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params = jObj.toString();
        return params;
    }

    /**************************************************************
     * override from AbstractTKChannel
     **************************************************************/
    @Override
    public void authRealName(Activity activity) {
        // Real-name authentication is always answered with 311 after the base class has run.
        super.authRealName(activity);
        JJRouter.dispatchResponse(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // Clears any JJ core session before the SDK login screen is opened.
        jjCoreMgr.logout(0);

        mSogouGamePlatform.isLogin();
        // The SDK login screen is opened on the UI thread, because channelLogin may be called from
        // another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSogouGamePlatform.login(activity, new LoginListener() {
                    @Override
                    public void loginFail(int code, String msg) {
                        // SDK failure codes are shifted by 100 before reporting, so an SDK code of
                        // 3 is reported as 103.
                        JJRouter.dispatchResponse(122,
                                code + 100,
                                "渠道登录失败"
                        );
                    }

                    @Override
                    public void loginSuccess(int code, UserInfo result) {
                        // The float menu is static and is created on the first successful login
                        // after start or destroy; later logins reuse it and just show it again.
                        if (sogouMenu == null) {
                            sogouMenu = mSogouGamePlatform.createFloatMenu(activity, switchUserListener, true);
                        }
                        sogouMenu.show();
                        // The numeric SDK user ID becomes a string and is stored in uid for later
                        // orders; the session key serves as the session ID for the JJ core login.
                        String sdID = String.valueOf(result.getUserId());
                        uid = sdID;
                        String token = result.getSessionKey();
                        checkJJLogin(activity, sdID, token);
                    }
                });


            }
        });
    }

    @Override
    public void doPay(final Activity activity, String payParams, int useOBT) {
        //JSON格式检测
        Ref<String> errorTipRef = new Ref<>();
        // Rejects malformed order parameters before any core call and reports result 5 on the pay
        // channel 125.
        if (!PayParamUtils.validateAppOrderParams(payParams, errorTipRef)) {
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }

        //JJ Core生成订单时Partner类型为：
        int partnerPayType = 2;
        //构造生成订单参数
        String orderParam = appendPartnerPayType(payParams, partnerPayType);
        // Adds the partner pay type 2 and the logged-in channel user ID to the host's order JSON.
        orderParam = appendPartnerUserIDParam(orderParam, uid);
        LogUtils.logI(TAG, "placeOrderParam:" + orderParam);
        //生成订单
        int nRetVal = jjCoreMgr.excPayOrderForVirtualGoods(orderParam, 6);
        if (nRetVal == 0) {
            // Order creation is asynchronous; a return of 0 means the result will arrive on router
            // message 10152.
            JJRouter.addCallback(10152, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errCode, String result) {
                    if (errCode == 0) {
                        // PayInfo is a query-style string such as "Amount=6&AppData=x"; it is
                        // split on "&" and "=" into the map that the second doPay reads.
                        String payInfo = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);

                        Map<String, String> response = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, response);

                    } else {
                        int resultCode = 205;
                        // Core errors 2153 to 2156 map to 211 to 214 in order, so 2155 becomes
                        // 213; any other nonzero code becomes 205.
                        switch (errCode) {
                            case 2153:
                                resultCode = 211;
                                break;
                            case 2154:
                                resultCode = 212;
                                break;
                            case 2155:
                                resultCode = 213;
                                break;
                            case 2156:
                                resultCode = 214;
                                break;
                            default:
                                break;
                        }
                        JJRouter.dispatchResponse(125, resultCode, result);
                    }
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(nRetVal), "");
        }
    }

    @Override
    public void exit(final Activity activity) {
        // The exit result 0 on 129 is sent only when the SDK reports completion; nothing is
        // dispatched before that.
        mSogouGamePlatform.exit(activity, new OnExitCallback() {
            @Override
            public void onCompleted() {
                JJRouter.dispatchResponse(129, 0,
                        "");
            }
        });
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
    }

    /**
     * Always reports success with isIgnore set to true, so the host skips real-name handling for
     * this channel.
     */
    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject data = new JSONObject();
        try {
            data.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouter.dispatchResponse(130, 0, data.toString());
    }

    @Override
    public void initInApplication(Application application, String initJsonStr) {
        super.initInApplication(application, initJsonStr);
        this.context = application;
        this.initJsonStr = initJsonStr;
        // Also published through ChannelConfig.initJson for code that reads the shared config.
        ChannelConfig.initJson = initJsonStr;
        // The application-stage init always reports success, because parsing is deferred to the
        // splash stage.
        JJRouter.dispatchResponse(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        try {
            //parse app key info from json string
            JSONObject jObj = new JSONObject(initJsonStr);
            // optString and optInt fall back to empty strings and 0, so missing keys are caught by
            // the empty check below rather than by the catch.
            appName = jObj.optString("appName", "");
            sogouAppKey = jObj.optString("appKey", "");
            gid = jObj.optInt("gid",0);
        } catch (JSONException e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(121, 1, "");
            return;
        }
        //appName & appKey should not be null
        if (StringUtils.isEmptyString(appName) || StringUtils.isEmptyString(sogouAppKey)) {
            // A missing appName or appKey fails the splash init with code 1, and no platform
            // object is created.
            JJRouter.dispatchResponse(121, 1, "");
            return;
        }
        // From here on mSogouGamePlatform is non-null; login, logout, exit and pay all depend on
        // this step having run.
        mSogouGamePlatform = SogouGamePlatform.getInstance();

        // Orientation is 1 when the activity is not portrait and 0 when it is.
        mSogouGamePlatform.init(new SogouGamePlatform.Builder()
                .context(context)
                .appKey(sogouAppKey)
                .appName(appName)
                .gid(gid)
                .developMode(false)
                .sdkOrientation(!ChannelConfig.isPortrait(activity) ? 1 : 0)
                .showLog(false)
                .build());
        JJRouter.dispatchResponse(121, 0, "init success");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum tkChannelSupportType) {
        // Only logout is declared as supported; every other type falls through to false.
        switch (tkChannelSupportType) {
            case SUPPORT_LOGOUT:
                return true;
        }
        return false;
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        //let channel do logout
        jjCoreMgr.logout(0);
        // After the JJ core logout, the SDK is logged out too and success is reported on 128
        // without waiting for the SDK.
        mSogouGamePlatform.logout(activity);
        JJRouter.dispatchResponse(128, 0, "");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // Manifest meta-data supplies the partner and product IDs that must be set before a
        // partner login is built.
        Bundle applicationMetaData = PackageUtils.getApplicationMetaData(activity);
        partnerId = applicationMetaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = applicationMetaData.getInt("cn.jj.channel.sdk.product.id", productId);
        // The SEND_SMS runtime check runs only on API level 23 and above; on older levels the
        // permission is granted at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            int sendSmsPermission = activity.checkSelfPermission(Manifest.permission.SEND_SMS);
            if (sendSmsPermission != PackageManager.PERMISSION_GRANTED) {
                String[] perms = {Manifest.permission.SEND_SMS};
                activity.requestPermissions(perms, 0);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Releasing the menu and clearing the static field makes the next successful login create
        // a fresh menu.
        if (sogouMenu != null) {
            sogouMenu.release();
            sogouMenu = null;
        }

    }

    @Override
    public void onPause(Activity activity) {
        // Hides the menu while the activity is paused and shows it again on resume, once a login
        // has created it.
        if (sogouMenu != null) {
            sogouMenu.hide();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (sogouMenu != null) {
            sogouMenu.show();
        }

    }

    /**************************************************************
     * new internal method
     **************************************************************/
    public void doPay(final Activity activity, Map<String, String> paramMap) {
        String appModes = "";
        String appData = "";
        String strProductName = paramMap.get("ProductName");//商品名称
        String strDAmount = paramMap.get("Amount");
        appData = paramMap.get("AppData");
        appModes = (paramMap.get("AppModes"));
        // Boolean.valueOf returns true only for "true" in any case; any other value, or a missing
        // one, gives false.
        boolean isSigned = Boolean.valueOf(appModes);
        // The amount must be an integer string; for example "6" gives 6, which is passed unchanged
        // to the SDK.
        int dAmount = Integer.valueOf(strDAmount);
        LogUtils.logI(TAG, "appName:" + appName + ", dAmount:" + dAmount + ",AppData:" + appData + ",appModes:" + isSigned);
        // Every SDK payment failure is reported as 1 whatever the SDK code is; a success reports 0
        // with the order ID added to the message.
        mSogouGamePlatform.pay(activity, appName, dAmount,
                appData,
                isSigned,
                new PayCallback() {
                    @Override
                    public void payFail(int code, String msg, String orderId) {
                        JJRouter.dispatchResponse(125, 1, "");
                    }

                    @Override
                    public void paySuccess(String orderId, String status) {
                        JJRouter.dispatchResponse(125, 0, "支付成功:" + orderId);
                    }
                });
    }

}
