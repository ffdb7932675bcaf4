/*
 * Adapts the Lenovo game SDK to the AbstractTKChannel contract and reports each outcome through
 * JJRouter.dispatchResponse as a numeric event plus a result code. initInApplication reads the
 * config, and onCreate then initialises the SDK with the appId it read and loads partner and
 * product ids from manifest metadata. Login runs SDK auto-login, then a partner login through
 * jjCoreMgr, and the callback for that login stores the token and user id. Payment places an order
 * through jjCoreMgr and passes the returned PayInfo to the SDK pay call. Real-name and age queries
 * reuse the stored token and user id, and they finish on a main-thread Handler.
 */
package cn.jj.channel.separate.online;

import sdk.channel.tk.AbstractTKChannel;
import sdk.core.channel.errors.ChannelErrorCodes;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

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

import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联想渠道
 */
public class TKOnlineChannelLenovo extends AbstractTKChannel {
    public static final String TAG = "TKOnlineChannelLenovo";

    /**
     * Holds null until initInApplication sets it, and onCreate hands it to LenovoGameApi.doInit,
     * so initInApplication has to run first.
     */
    public String appId;
    /**
     * Each of these ids keeps its value (0 for siteId, the int default for the other two) when
     * onCreate finds no matching metadata key.
     */
    public int siteId = 0;
    public int partnerId;
    public int productId;

    /**
     * mToken and channelUid are cleared by channelLogin and are set again only when the
     * partner-login callback receives code 0. getRealNameInfo refuses to run while either one is
     * empty.
     */
    public String mToken = "";
    public String channelUid = "";
    /**
     * Starts as true, but initInApplication overwrites it, so after init it is true only when the
     * config value is the string "1".
     */
    public boolean forceRealName = true;

    //授权相关
    private void checkJJLogin(final Activity activity, final String authtoken) {
        // A nonzero synchronous result from loginWithPartnerUser is converted and reported under
        // event 122 straight away. In that case the method returns before any callback is
        // registered, so nothing stays waiting for event 10104.
        String loginParams = getParamForPartnerLogin(authtoken);
        LogUtils.logI(TAG, "loginParams:" + loginParams);

        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (ret != 0) {
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(ret), "");
            return;
        }

        // login callback.
        IGeneralCallback loginCallback = new IGeneralCallback() {
            @Override
            public void onMsgResp(int errorCode, String msg) {
                LogUtils.logI(TAG, "errCode:" + errorCode + " result:" + msg);
                // Code 0 keeps 0 and records the session. Codes 1 and 1306 both become 105, and
                // any other code passes through unchanged. For example, errorCode 1306 is
                // dispatched as 122 with 105 and the original msg.
                int channelRes = errorCode;
                switch(errorCode){
                    case 0:
                    {
                        // The token stored is the SDK auth code this method received, while the
                        // user id comes from the PartnerUserID field of the login response.
                        mToken = authtoken;
                        channelUid = JSONUtils.getString(msg, "PartnerUserID", "");
                    }
                        break;
                    case 1:
                    case 1306:
                        channelRes = 105;
                        break;
                    default:
                        break;
                }
                JJRouter.dispatchResponse(122, channelRes, msg);
            }
        };

        // This is registered under 10104 only after the login call returned 0, and it reports
        // every outcome under event 122.
        JJRouter.addCallback(10104, loginCallback, true);
    }


    /**
     * Of all the fields, only PartnerID, ProductID and SessionID carry real values. The rest are
     * empty strings, zeros, or IsSPA set to true. If put throws JSONException, the stack trace is
     * printed and the fields added so far are still returned as a string.
     */
    private String getParamForPartnerLogin(String authcode) {
        JSONObject params = new JSONObject();
        try {
            params.put("PartnerUserID", "");
            params.put("PartnerID", partnerId);
            params.put("ProductID", productId);
            params.put("SessionID", authcode); // here you should put in authcode
            params.put("Timestamp", "");
            params.put("MD5", "");
            params.put("OpenID", "");
            params.put("Nickname", "");
            params.put("LoginName", "");
            params.put("Password", "");
            params.put("SMSCheckCode", "");
            params.put("SMSLongCode", "");
            params.put("SMSAccID", 0);
            params.put("dwParam1", 0);
            params.put("dwParam2", 0);
            params.put("strParam1", "");
            params.put("strParam2", "");
            params.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    private void checkRealInfo(final Activity activity) {
        // Success with data equal to "1" moves on to the age request, and success with any other
        // data reports 130/301. String.valueOf turns null data into "null", so null counts as not
        // real-named. A failed SDK call reports 130/1.
        LenovoGameApi.doCheckRealAuth(activity, mToken, new IAuthResult() {
            public void onFinished(boolean arg0, String data) {
                LogUtils.logI(TAG, "doCheckRealAuth result->ret:" + arg0 + " data:" + data);
                if (arg0) {
                    boolean isReal = String.valueOf(data).equals("1");
                    LogUtils.logI(TAG, "doCheckRealAuth isReal->" + isReal);
                    if (!isReal){
                        JJRouter.dispatchResponse(130, 301, "need auth realname first!");
                    }
                    else{
                        requestAge(activity, channelUid);
                    }
                }
                else {
                    JJRouter.dispatchResponse(130, 1, "Channel CheckRealAuth failed!");
                }
            }
        });
    }

    // request age from web.
    private void requestAge(Activity activity, String channelUid){
        // The query carries a fixed command name and the channel user id, and an exception from
        // put is only printed.
        JSONObject params = new JSONObject();
        try {
            params.put("c", "checkBalance");
            params.put("userId", channelUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The handler reads what 0 as a response body in obj and any other what as a failure, and
        // every branch finishes event 130.
        getRequestFromWeb("https://vb.lenovo.com/mobile_check_balance.xhtml", params.toString(), "GET", requestAgeHandler);
    }

    /**
     * The Handler is bound to the main looper, so the event-130 dispatches below always run on the
     * main thread, whichever thread posts the message.
     */
    public Handler requestAgeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:{
                        String data = msg.obj.toString();
                        LogUtils.logI( TAG, "requestAge result->ret:" + msg.what + " data:" + data);

                        // A missing code defaults to 1, so a body without it counts as a failure.
                        int code = JSONUtils.getInt(data, "code", 1);
                        String msgTxt = JSONUtils.getString(data, "msg", "");

                        if (code == 0) {
                            // A missing age becomes -1, which makes isAdult false. For example, 17
                            // gives false, 18 gives true, and an absent age gives false with age
                            // -1.
                            int age = JSONUtils.getInt(data, "age", -1);

                            //根据年龄判断isAdult的值
                            JSONObject jb = new JSONObject();
                            try {
                                // isIgnore and backOnlineTime are always false here, and only
                                // isAdult and age depend on the response.
                                jb.put("isIgnore", false);
                                jb.put("backOnlineTime", false);
                                jb.put("isAdult", age >= 18);
                                jb.put("age", age);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            JJRouter.dispatchResponse(130, 0, jb.toString());
                        }
                        else {
                            JJRouter.dispatchResponse(130, 1, "request age failed!");
                        }

                        break;
                    }
                case 1:{
                        LogUtils.logI(TAG, "requestAge result->ret:" + msg.what);
                        JJRouter.dispatchResponse(130, 1, "request age failed!");
                        break;
                    }
                default:{
                        JJRouter.dispatchResponse(130, 1, "request age failed!");
                    }
                    break;
            }
        }
    };

    @Override
    public void initInApplication(Application application, String appConfig) {
        super.initInApplication(application, appConfig);

        // The empty-string default means a config without appId still reaches doInit, but with an
        // empty id.
        appId = JSONUtils.getString(appConfig, "appId", "");

        // Only the exact string "1" enables forced real-name; a missing key (default "0") or any
        // other string gives false.
        forceRealName = JSONUtils.getString(appConfig, "forceRealName", "0").equals("1");
        LogUtils.logI(TAG, "forceRealName:" + forceRealName);

        // Event 120 is reported as success every time, whatever values the config held.
        JJRouter.dispatchResponse(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        JJRouter.dispatchResponse(121, 0, "");
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);

        // The write-storage permission is requested on API 23 and above with request code 0. The
        // method does not wait for the user's answer before doInit runs.
        if (Build.VERSION.SDK_INT >= 23){
            int hasWriteExternal = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternal != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }

        LenovoGameApi.doInit(activity, appId);

        // Each getInt uses the field's current value as its default, so a missing key leaves the
        // earlier value in place.
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        siteId = bundle.getInt("cn.jj.sdk.promoteid", siteId);

        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
    }


    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Both paths return false, so every support type, SUPPORT_LOGOUT included, is reported as
        // unsupported.
        switch (type) {
            case SUPPORT_LOGOUT:
                return false;

            default:
                break;
        }

        return false;
    }

    @Override
    public void channelLogin(final Activity activity, int type) {
        // The stored session and the core login are cleared before the SDK login starts. Until the
        // new login succeeds, getRealNameInfo answers "please login first!" instead of using old
        // values.
        mToken = "";
        channelUid = "";
        jjCoreMgr.logout(0);
        LogUtils.logI(TAG, "start lenovo login...");

        // The SDK auto-login is started from the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LenovoGameApi.doAutoLogin(activity, new IAuthResult() {
                    public void onFinished(boolean arg0, String arg1) {
                        // Only a successful result with a non-empty auth code goes on to the
                        // partner login. A failure or an empty code reports 122 with code 1.
                        if (arg0) {
                            if (TextUtils.isEmpty(arg1))
                                JJRouter.dispatchResponse(122, 1, "");
                            else
                                checkJJLogin(activity, arg1);
                        } else
                            JJRouter.dispatchResponse(122, 1, "");
                    }
                });
            }
        });
    }

    @Override
    public void doPay(final Activity activity, String placeOrderParams, int type) {
        Ref<String> outError = new Ref<String>();
        // Bad order parameters end the call with 125/5 before any order is placed.
        if(!PayParamUtils.validateAppOrderParams(placeOrderParams, outError)){
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }

        placeOrderParams = appendPartnerPayType(placeOrderParams, 2);
        LogUtils.logI( TAG, "placeOrderParam:" + placeOrderParams);

        // A nonzero result from placing the order is converted and reported under 125. The method
        // then returns before the 10152 callback is registered.
        int ret = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParams, 6);
        if (ret != 0) {
            JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(ret), "");
            return;
        }

        // pay callback
        IGeneralCallback placeOrderCallback = new IGeneralCallback() {
            @Override
            public void onMsgResp(int errocode, String result) {
                // Codes 2153 to 2156 map to 211 to 214 in order, 0 moves on to the SDK payment,
                // and any other code becomes 205.
                switch (errocode) {
                    case 2153: {
                        JJRouter.dispatchResponse(125, 211, result);
                        return;
                    }
                    case 2154: {
                        JJRouter.dispatchResponse(125, 212, result);
                        return;
                    }
                    case 2155: {
                        JJRouter.dispatchResponse(125, 213, result);
                        return;
                    }
                    case 2156: {
                        JJRouter.dispatchResponse(125, 214, result);
                        return;
                    }
                    case 0:{
                        String payParam = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payParam);
                        // The PayInfo string is split on "&" into pairs and each pair on "=". For
                        // example, "waresid=12&price=600" gives waresid→12 and price→600.
                        Map<String, String> payInfo = SimpleCmdUtils.parseParams(payParam, "&", "=");
                        // This calls the private overload that takes the parsed map. Event 125 is
                        // then reported from the SDK's pay result, not from here.
                        doPay(activity, payInfo);
                        return;
                    }
                    default:{
                        JJRouter.dispatchResponse(125, 205, result);
                        return;
                    }
                }
            }
        };

        //placeOrder
        JJRouter.addCallback(10152, placeOrderCallback, true);
    }

    /**
     * The keys are looked up exactly as written, including the capital E in "Exorderno". If
     * waresid or price is missing or not an integer, parseInt throws, the catch only prints the
     * trace, and no event 125 is dispatched.
     */
    private void doPay(Activity activity, Map<String, String> payInfo){
        String waresid = payInfo.get("waresid");//商品编码
        String exorderno = payInfo.get("Exorderno");//订单编号
        String price = payInfo.get("price");//商品价格
        String cpprivate = payInfo.get("cpprivateinfo");//自有参数
        String appid = payInfo.get("appid");//应用编码
        String appkey = payInfo.get("appkey");//键值

        //构建支付请求参数
        GamePayRequest gpr = new GamePayRequest();
        try {
            // The notify URL is sent as an empty string, while the other values come from the
            // order's PayInfo.
            gpr.addParam("notifyurl", "");//通知地址
            gpr.addParam("appid", appid);
            gpr.addParam("waresid",Integer.parseInt(waresid));
            gpr.addParam("exorderno",exorderno);
            gpr.addParam("price", Integer.parseInt(price));
            gpr.addParam("cpprivateinfo",cpprivate);

            LenovoGameApi.doPay(activity, appkey, gpr, new IPayResult() {

                @Override
                public void onPayResult(int resultCode, String signValue, String resultInfo) {
                    // 1001 becomes 0 with resultInfo, and 1003 becomes 202 with an empty message.
                    // Any other code passes through as is, for example 1002 is reported as
                    // 125/1002. signValue is not read.
                    if (1001 == resultCode) {
                        JJRouter.dispatchResponse(125, 0, resultInfo);
                    }
                    else if (1003 == resultCode) {
                        JJRouter.dispatchResponse(125, 202, "");
                    }
                    else {
                        JJRouter.dispatchResponse(125, resultCode, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Activity activity) {
        // After the superclass logout, event 128 is always reported with 231.
        super.logout(activity);
        JJRouter.dispatchResponse(128, 231, "");
    }

    @Override
    public void exit(final Activity activity) {
        // Event 129 is reported with 0 whatever success flag the SDK quit callback passes.
        LenovoGameApi.doQuit(activity, new IAuthResult() {
            public void onFinished(boolean arg0, String arg1) {
                JJRouter.dispatchResponse(129, 0, "");
            }
        });
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // The SDK is not called here, and the request is answered at once with 133/321.
        JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Both values are set only by a successful partner login, so calling this before login
        // reports 130/1.
        if (StringUtils.isEmptyString(mToken) || StringUtils.isEmptyString(channelUid)) {
            JJRouter.dispatchResponse(130, 1, "please login first!");
            return;
        }

        checkRealInfo(activity);
    }

    @Override
    public void authRealName(Activity activity) {
        // The SDK call gets the stored token and the forceRealName flag. A result of "1" reports
        // 132/0, and any other result or a failed call reports 132/1.
        super.authRealName(activity);

        //注册认证信息
        LenovoGameApi.doRegistRealAuth(activity, mToken, forceRealName, new IAuthResult() {
            public void onFinished(boolean arg0, String data) {
                LogUtils.logI(TAG, "doRegistRealAuth result->ret:" + arg0 + " data:" + data);
                if (arg0) {
                    boolean isReal = String.valueOf(data).equals("1");
                    LogUtils.logI(TAG, "doRegistRealAuth isReal->" + isReal);
                    if (!isReal)
                        JJRouter.dispatchResponse(132, 1, "Channel registRealAuth failed!");
                    else
                        JJRouter.dispatchResponse(132, 0, "auth realname success!");
                }
                else {
                    JJRouter.dispatchResponse(132, 1, "Channel registRealAuth failed!");
                }
            }
        });
    }
}
