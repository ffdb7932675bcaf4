/*
 * Connects the MzGameCenterPlatform offline SDK to AbstractTKChannel and adds login and logout on
 * top of payment. initInApplication initializes the SDK with appId and appKey from the global
 * JSON. onCreate reads partner and product ids from meta-data and passes this object, which is
 * also the pay listener, to orderQueryConfirm. channelLogin logs out first when isOnline is set; a
 * successful SDK login stores uid and sends uid and session to checkJJLogin, which builds the
 * partner-login JSON and waits for the router's reply on 10104. Payment validates and creates the
 * order through jjCoreMgr, builds a Bundle from the PayInfo in the 10152 reply, and calls
 * singlePay, whose outcome arrives in onPayResult. isOnline and uid are shared by the login
 * callbacks, logout and onPayResult.
 */
package cn.jj.channel.separate.offline;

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

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOfflineChannelMeizu extends AbstractTKChannel implements MzPayListener {
    public static final String TAG = "TKOfflineChannelMeizu";

    /**
     * Filled by initInApplication from the global JSON; generatePayInfo uses the order's own
     * app_id instead of this field.
     */
    public String appId = "";
    public String appKey = "";
    /**
     * Both ids stay 0 when their meta-data key is absent; getParamForPartnerLogin sends them as
     * PartnerID and ProductID.
     */
    public int partnerId = 0;
    public int productId = 0;
    /**
     * Set on a successful SDK login and passed to submitSMSPayoff in onPayResult; it stays "" if
     * that path runs before any login.
     */
    public String uid = "";
    /**
     * Becomes true only in the login-success branch, and every logout callback clears it.
     */
    public boolean isOnline = false;

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Bundle bl = PackageUtils.getApplicationMetaData(activity);
        partnerId = bl.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bl.getInt("cn.jj.channel.sdk.product.id", productId);

        // Passes this object, the same MzPayListener later given to singlePay, so results from
        // this call can also arrive in onPayResult.
        MzGameCenterPlatform.orderQueryConfirm(activity,this);

    }

    @Override
    public void initInApplication(Application application, String globalParam) {
        super.initInApplication(application, globalParam);
        try {
            JSONObject jsonObject = new JSONObject(globalParam);
            // getString throws when either key is missing, which leads to the catch below.
            appId = jsonObject.getString("appId");
            appKey = jsonObject.getString("appKey");
            // Runs only when both appId and appKey parse. On JSONException init is skipped and 120
            // with 1 is dispatched.
            MzGameCenterPlatform.init(application, appId, appKey);
        } catch (JSONException e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(120, 1, "");
            return;
        }
        JJRouter.dispatchResponse(120, 0, "init success");

    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
        // Every type, SUPPORT_LOGOUT included, yields false.
        switch (typeEnum) {
            case SUPPORT_LOGOUT:
                return false;
            default:
                break;
        }
        return false;
    }

    /**
     * Does nothing, so no exit result is dispatched for this channel.
     */
    @Override
    public void exit(Activity activity) {
    }

    @Override
    public void logout(Activity activity) {
        // The callback ignores code and errorMsg: it always clears isOnline and dispatches 128
        // with status 0.
        MzGameCenterPlatform.logout(activity, new MzLoginListener() {
            @Override
            public void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg) {
                isOnline = false;
                JJRouter.dispatchResponse(128, 0, "");
            }
        });
    }

    @Override
    public void channelLogin(final Activity activity, final int logintype) {
        // When already online, the SDK session is logged out first and channelLogin is called
        // again. isOnline is false by then, so the second call takes the login branch.
        if (isOnline) {
            MzGameCenterPlatform.logout(activity, new MzLoginListener() {
                @Override
                public void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg) {
                    isOnline = false;
                    channelLogin(activity, logintype);
                }
            });
        } else {
            MzGameCenterPlatform.login(activity, new MzLoginListener() {
                @Override
                public void onLoginResult(final int code, final MzAccountInfo accountInfo, final String errorMsg) {
                    // The login result is handled on the UI thread of the passed activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (code) {
                                case 0:
                                    //login success  获取uid和 sessionId
                                    isOnline = true;
                                    uid = accountInfo.getUid();
                                    String session = accountInfo.getSession();
                                    // The SDK uid is used as the openId, so it fills both
                                    // PartnerUserID and OpenID.
                                    checkJJLogin(activity, uid, session);
                                    break;
                                case 2:
                                        //login cancle by user
                                    JJRouter.dispatchResponse(
                                            122,
                                            102,
                                            "meizu login cancle");
                                    break;
                                default:
                                        //login fail
                                    JJRouter.dispatchResponse(122, 100 + code, errorMsg);
                                    break;
                            }
                        }
                    });
                }
            });
        }

    }


    private void checkJJLogin(Activity activity, String openId, String session) {
        String loginParams = getParamForPartnerLogin(openId, session);
        LogUtils.logE(TAG, "checkJJLogin loginParams:" + loginParams);
        // 0 means the parameters were accepted and the result will come on 10104; any other value
        // is an immediate failure.
        int ret = super.jjCoreMgr
                .loginWithPartnerUser(loginParams);
        if (ret == 0) {
            //登录参数合法，等待登录结果
            LogUtils.logE(TAG, "checkJJLogin ret:" + ret);
            JJRouter.addCallback(
                    10104,
                    new IGeneralCallback() {
                        public void onMsgResp(int retcode, String msg) {
                            // Router codes 1 and 1306 are both reported as 105; every other
                            // retcode, 0 included, passes through unchanged.
                            if (retcode == 1
                                    || retcode == 1306) {
                                retcode = 105;
                            }
                            LogUtils.logE(TAG, "checkJJLogin onMsgResp:" + retcode + " result:" + msg);
                            JJRouter.dispatchResponse(
                                    122, retcode, msg);
                        }
                    }, true);
        } else {
            // After reporting the converted error, the SDK session is logged out so the next
            // channelLogin starts from a fresh login; isOnline is cleared in that callback.
            JJRouter.dispatchResponse(122, ChannelErrorCodes
                    .convert(ret), "");
            MzGameCenterPlatform.logout(activity, new MzLoginListener() {
                @Override
                public void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg) {
                    isOnline = false;

                }
            });
        }
    }

    private String getParamForPartnerLogin(String openid, String session) {
        // Only openid and session carry real data: openid fills PartnerUserID and OpenID, session
        // goes in strParam1, and the other fields are empty or 0.
        JSONObject json = new JSONObject();
        try {
            json.put("PartnerUserID", openid);
            json.put("PartnerID", partnerId);
            json.put("ProductID", productId);
            json.put("SessionID", "");
            json.put("Timestamp", "");
            json.put("MD5", "");
            json.put("OpenID", openid);
            json.put("Nickname", "");
            json.put("LoginName", "");
            json.put("Password", "");
            json.put("SMSCheckCode", "");
            json.put("SMSLongCode", "");
            json.put("SMSAccID", 0);
            json.put("dwParam1", 0);
            json.put("dwParam2", 0);
            json.put("strParam1", session);
            json.put("strParam2", "");
        } catch (JSONException e) {
            // If a put fails, the JSON built up to that point is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void doPay(final Activity activity, String param, final int payMode) {
        LogUtils.logE(TAG, "orderParam:" + param);
        Ref<String> res = new Ref<String>();
        // A failed validation is reported as 125 with status 5, and no order is created.
        boolean success = PayParamUtils.validateAppOrderParams(param, res);
        if (!success) {
            JJRouter.dispatchResponse(125,
                    5, "param error");
            return;
        }
        // A nonzero return is converted by ChannelErrorCodes.convert and reported on 125 without
        // waiting for 10152.
        int retCode = super.jjCoreMgr.excPayOrderForVirtualGoods(param,
                6);
        if (retCode == 0) {// 充值流程合法，去请求启动充值
            JJRouter.addCallback(10152,
                    new IGeneralCallback() {
                        public void onMsgResp(int retcode, String payInfo) {
                            if (retcode == 0) {
                                // PayInfo is split on "&" and then on "=", so
                                // "pay_type=1&total_price=6" yields {pay_type=1, total_price=6}.
                                java.util.Map<String, String> map = SimpleCmdUtils
                                        .parseParams(
                                                JSONUtils.getString(payInfo,
                                                        "PayInfo", ""), "&",
                                                "=");
                                doPay(activity, map, payMode);
                            } else {
                                JJRouter.dispatchResponse(
                                        125,
                                        205,
                                        payInfo);
                            }
                        }
                    }, true);
        } else {

            JJRouter.dispatchResponse(125,
                    ChannelErrorCodes.convert(retCode), "");
        }

    }

    private void doPay(Activity activity,java.util.Map<String, String> map,int payMode) {
        Bundle bundle = generatePayInfo(activity,map,payMode);
        if(bundle == null)
            return ;
        // singlePay gets this object as listener, so the payment outcome is handled in
        // onPayResult.
        MzGameCenterPlatform.singlePay(activity, bundle, this);
    }

    private Bundle generatePayInfo(Activity activity,java.util.Map<String, String> map,int payMode) {
        // Map.get returns null for any missing key, and those nulls are copied into the Bundle as
        // they are.
        String productSubject = map.get("product_subject");
        String appId = map.get("app_id");
        String cpInfo = map.get("user_info");
        String price = map.get("total_price");
        String orderId = map.get("cp_order_id");
        String productId = map.get("product_id");
        String productBody = map.get("product_body");
        String payType = map.get("pay_type");
        String createTime = map.get("create_time");

        int iPayType = 0;
        long lCreateTime = 0;

        // Both values are parsed in one try block, so a failure on pay_type also skips
        // create_time. For example, pay_type "x" with create_time "1700" leaves payType 0 and
        // createTime 0; a null string also fails and keeps 0.
        try{
            iPayType = Integer.parseInt(payType);
            lCreateTime = Long.parseLong(createTime);
        } catch (Exception e){
            // 解析失败时保留默认值
        }
        String sign = map.get("sign");
        String signType = map.get("signType");

        Bundle bundle = new Bundle();
        bundle.putString("orderAppid", appId);
        bundle.putString("cpInfo", cpInfo);
        bundle.putString("amount", price);
        bundle.putString("orderId", orderId);
        bundle.putString("productBody", productBody);
        bundle.putString("productId", productId);
        bundle.putString("productSubject",productSubject);
        bundle.putInt("payType",iPayType);
        bundle.putString("sign",sign);
        bundle.putString("signType",signType);
        // dis_sms is always false.
        bundle.putBoolean("dis_sms",false);
        bundle.putLong("createTime",lCreateTime);

        // payMode 1 preselects weixin, 2 preselects alipay and 3 preselects unionpay; 0 or any
        // other value sets no preselectedPayWay.
        if (payMode == 1){
            bundle.putString("preSelectedPayWay","weixin");
        }else if (payMode == 2){
            bundle.putString("preSelectedPayWay","alipay");
        }else if (payMode == 3){
            bundle.putString("preSelectedPayWay","unionpay");
        }

        return  bundle;
    }

    @Override
    public void onPayResult(int i, Bundle bundle, String message) {
        String cpOrderId = null;
        // orderId is read back from the SDK's bundle; when the bundle is null, the messages below
        // read "null".
        if (bundle != null)
            cpOrderId = bundle.getString("orderId");
        // Result 0 is reported as 125 with status 0.
        if (i == 0) {
            JJRouter.dispatchResponse(
                    125, 0,
                    "支付成功:" + cpOrderId);
        }
        else if (i == -1) {
            // Result -1 is also reported as status 0, but first submitSMSPayoff is called with the
            // stored uid and the order id.
            MzGameCenterPlatform.submitSMSPayoff(uid,0,cpOrderId,0.0);

            JJRouter.dispatchResponse(
                    125, 0,
                    "支付成功:" + cpOrderId);
        }
        else if (i == 2) {
            // Result 2 is reported with status 202; any other result is reported with status 1 and
            // the SDK's message.
            JJRouter.dispatchResponse(
                    125,
                    202, "用户取消:" + cpOrderId);
        } else {
            JJRouter.dispatchResponse(
                    125,
                    1, "支付失败:" + message);
        }
    }
}
