/*
 * Connects the channel SDK, reached through Api.getInstance(), to the JJ core and JJRouter.
 * Lifecycle, login, pay, quit and logout requests are forwarded to Api, and results come back
 * through the HubAction registered in onCreate, which turns SDK codes into
 * JJRouter.dispatchResponse calls. A successful channel login hands the uid and token to
 * checkJJLogin, which starts a partner login in jjCoreMgr and answers when callback 10104 arrives.
 * Paying places the order through jjCoreMgr, waits for callback 10152, and builds a PayInfo for
 * Api.pay from the returned PayInfo string. The static mIsLogin and isSwichUser flags are shared
 * between these callbacks and doPay.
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

import com.netease.yofun.external.Api;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelMuMu extends AbstractTKChannel {

    public static final String TAG = "TKOnlineChannelMuMu";

    /**
     * The single listener through which every SDK result arrives; each of its methods maps an SDK
     * code to a JJRouter response id and code.
     */
    public HubAction mAction;
    /**
     * Static, so all instances share it. onLogin sets it from the channel result, and it is true
     * on code 0 even before the JJ check finishes. onLogout clears it, and doPay refuses to run
     * while it is false.
     */
    public static boolean mIsLogin = false; // 渠道是否登录
    /**
     * onLogout sets this just before its automatic re-login. The next onLogin sees it, reports
     * 122/101 and clears it without handling that login's result.
     */
    public static boolean isSwichUser = false;
    /**
     * Holds the latest activity passed to onCreate, initInSplashActivity, channelLogin or logout.
     */
    public Activity activity;
    public int partnerId;
    public int productId;

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        this.activity = activity;
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        // These are meta-data ints. When a key is absent, the current field value (0 at first) is
        // kept, and checkJJLogin later sends both values.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);

        // SDK的回调接口
        mAction = new HubAction() {
            @Override
            public void onInit(int code, String error) {
                if (code == 0) {
                    JJRouter.dispatchResponse(120, 0, ""); // 初始化成功
                } else {
                    JJRouter.dispatchResponse(120, 1, ""); // 初始化失败
                }
            }

            @Override
            public void onLogin(int code, String error, UserInfo userInfo) {
                if(isSwichUser){
                    LogUtils.logI(TAG, "swich user,need relogin");
                    JJRouter.dispatchResponse(122, 101, "need relogin");
                    isSwichUser = false;
                    return;
                }
                mIsLogin = (code == 0);

                LogUtils.logI(TAG, "login finish.mIsLogin: " + mIsLogin);
                // Only code 0 reaches the JJ partner login. A null userInfo, or any exception from
                // checkJJLogin, is reported as 122 with 5.
                if (code == 0) {
                    try {
                        String accountID = userInfo.getUid();
                        String sessionID = userInfo.getToken();
                        checkJJLogin(accountID, sessionID);
                    } catch (Exception e) {
                        e.printStackTrace();
                        JJRouter.dispatchResponse(122, 5, "channel login exception");
                    }
                } else if (code == 9002) {
                    JJRouter.dispatchResponse(122, 102, "login cancled");
                } else {
                    LogUtils.logI(TAG, "channel login failed,code:" + code);
                    JJRouter.dispatchResponse(122, code, error);
                }
            }

            @Override
            public void onPay(int code, String error, PayInfo payInfo) {
                // Code 0 stays 0, 9002 becomes 202 and 9004 becomes 5. Any other code is forwarded
                // as is, so 9010 goes out as 125/9010.
                if (code == 0) {
                    JJRouter.dispatchResponse(125, 0, error);
                } else if (code == 9002) {
                    // 取消支付
                    JJRouter.dispatchResponse(125, 202, error);
                } else if (code == 9004) {
                    JJRouter.dispatchResponse(125, 5, error);
                } else {
                    LogUtils.logI(TAG, "channel pay failed,code:" + code);
                    JJRouter.dispatchResponse(125, code, error);
                }
            }

            @Override
            public void onQuit(boolean isQuitGame) {
                if (isQuitGame) {// 确认退出
                    JJRouter.dispatchResponse(129, 0, "");
                } else { // 取消退出
                    JJRouter.dispatchResponse(129, 1, "");
                }
            }

            @Override
            public void onLogout() {
                LogUtils.logI(TAG, "onLogout");
                // Drops the JJ core session before reporting 128, then starts a fresh channel
                // login.
                jjCoreMgr.logout(0);
                mIsLogin = false;
                isSwichUser = true;
                JJRouter.dispatchResponse(128, 0, "");
                // Inside this anonymous class, activity is the onCreate parameter it captured, not
                // the field, because the local name hides the field.
                if(activity != null){
                    channelLogin(activity,0);
                }
            }

            @Override
            public void onSplash() {
                LogUtils.logI(TAG, "TKOnlineChannelMuMu onSplash");
            }
        };

        LogUtils.logI(TAG, "register mumu Action");
        Api.getInstance().register(mAction);
        Api.getInstance().setDebugMode(false);
    }


    @Override
    public void attachBaseContext(Application application) {
        super.attachBaseContext(application);
        Api.getInstance().applicationAttach(application);
    }

    @Override
    public void initInApplication(Application app, String jsonParam) {
        super.initInApplication(app, jsonParam);
        // Reports 120/0 right after applicationCreate without waiting for onInit, so onInit can
        // dispatch 120 again if the SDK calls it.
        Api.getInstance().applicationCreate(app);
        // 直接到initSplash进行初始化就好了
        JJRouter.dispatchResponse(120,
                0, "");
    }

    @Override
    public void initInSplashActivity(final Activity activity) {
        super.initInSplashActivity(activity);
        this.activity = activity;
        // Both steps run in order on the UI thread, so 121 is sent only after splashCreate
        // returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Api.getInstance().splashCreate(activity);
                JJRouter.dispatchResponse(121, 0, "");
            }
        });
    }

    @Override
    public void channelLogin(final Activity activity, final int type) {
        this.activity = activity;
        // Ends any JJ core session first, so the partner login that follows a successful onLogin
        // starts without an old session.
        jjCoreMgr.logout(0);
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Api.getInstance().login(activity);
                    }
                });
    }

    @Override
    public void doPay(final Activity activity, String orderParam, int mode) {
        // This is the channel flag, so the check passes once onLogin got code 0, whatever the JJ
        // login outcome.
        if (!mIsLogin) {
            LogUtils.logI(TAG, "doPay but not login");
            JJRouter.dispatchResponse(125, 201, "please login first!");
            return;
        }
        // The Ref is created only to satisfy the call and is not read afterwards.
        if (!PayParamUtils.validateAppOrderParams(orderParam, new Ref<String>())) {
            JJRouter.dispatchResponse(125, 5, "param error");
            return;
        }
        // Pay type 2 is appended to the app's order string, and the order is then placed with 6 as
        // the second argument.
        String placeOrderParam = appendPartnerPayType(orderParam, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

        int retCode = jjCoreMgr.excPayOrderForVirtualGoods(placeOrderParam, 6);

        if (0 == retCode) {
            // 校验成功,后台下单
            JJRouter.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int error, String result) {
                    if (error == 0) {
                        String payInfo = JSONUtils.getString(result, "PayInfo", ""); //$NON-NLS-1$
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        Map<String, String> parsedPayInfoParam = SimpleCmdUtils.parseParams(payInfo, "&",
                                "=");
                        doPay(activity, parsedPayInfoParam);
                    } else {
                        // Errors 2153 to 2156 map in order onto 211 to 214, so 2155 becomes 213.
                        // Any other nonzero error becomes 205.
                        switch (error) {
                            case 2153:
                                JJRouter.dispatchResponse(125, 211, result);
                                break;

                            case 2154:
                                JJRouter.dispatchResponse(125, 212, result);
                                break;

                            case 2155:
                                JJRouter.dispatchResponse(125, 213, result);
                                break;

                            case 2156:
                                JJRouter.dispatchResponse(125, 214, result);
                                break;
                            default:
                                JJRouter.dispatchResponse(125, 205, result);
                                break;
                        }
                    }
                }
            }, true);
        } else {
            // A nonzero return means no 10152 callback is awaited, and the code is translated by
            // ChannelErrorCodes.convert.
            JJRouter.dispatchResponse(125, ChannelErrorCodes.convert(retCode),
                    ""); //$NON-NLS-1$
        }
    }

    /**
     * Reads fixed keys from the parsed map. GoodsCount, GoodsPrice, OrderPrice and ActualPrice go
     * through Integer.parseInt, so each must be a decimal integer string or a
     * NumberFormatException is thrown.
     */
    private void doPay(final Activity activity, Map<String, String> payInfo) {
        String orderID = payInfo.get("GameOrderId"); //$NON-NLS-1$

        String goodsID = payInfo.get("GoodsId");
        String goodsName = payInfo.get("GoodsName");
        String goodsCount = payInfo.get("GoodsCount");
        String goodsPrice = payInfo.get("GoodsPrice");
        String orderPrice = payInfo.get("OrderPrice");
        String actualOrderPrice = payInfo.get("ActualPrice");
        String currency = payInfo.get("Currency");
        String notifyUrl = payInfo.get("NotifyUrl");
        PayInfo tmpPayInfo = new PayInfo();
        tmpPayInfo.setGameOrderId(orderID);
        tmpPayInfo.setGoodsId(goodsID);
        tmpPayInfo.setGoodsName(goodsName);
        tmpPayInfo.setGoodsCount(Integer.parseInt(goodsCount));
        tmpPayInfo.setGoodsPrice(Integer.parseInt(goodsPrice));
        tmpPayInfo.setOrderPrice(Integer.parseInt(orderPrice));
        tmpPayInfo.setActualPrice(Integer.parseInt(actualOrderPrice));
        tmpPayInfo.setCurrency(currency);
        tmpPayInfo.setNotifyUrl(notifyUrl);
        tmpPayInfo.setReserved(""); //$NON-NLS-1$

        // Api.pay runs on the UI thread, and its outcome returns through onPay.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Api.getInstance().pay(activity, tmpPayInfo);

            }
        });
    }

    @Override
    public void exit(final Activity activity) {
        super.exit(activity);

        // The answer comes back through onQuit: 129/0 when quitting is confirmed, 129/1 otherwise.
        Api.getInstance().quit(activity);
    }

    @Override
    public void logout(final Activity activity) {
        super.logout(activity);
        this.activity = activity;
        LogUtils.logI(TAG, "logout");
        // Clears the JJ session, then asks Api to log out. If the SDK then calls onLogout, that
        // callback clears mIsLogin and re-logs in.
        jjCoreMgr.logout(0);
        Api.getInstance().logout(activity);
    }

    @Override
    public void onDestroy(final Activity activity) {
        super.onDestroy(activity);
        // mAction is null only if onCreate never ran.
        if (mAction != null) {
            LogUtils.logI(TAG, "unregister mumu Action");
            Api.getInstance().unregister(mAction);
        }
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject object = new JSONObject();
        try {
            // Answers 130/0 with isIgnore true without asking the SDK.
            object.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JJRouter.dispatchResponse(130, 0, object.toString());
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Replies at once with 311 under 132; getGameOnlineTime likewise replies 321 under 133.
        JJRouter.dispatchResponse(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouter.dispatchResponse(133, 321, "channel donot support get online time!");
    }

    /**
     * 上传角色信息
     */
    @Override
    public void uploadUserInfo(final String userInfo) {
        super.uploadUserInfo(userInfo);

        // Reports 126/0 after the base class handles userInfo; nothing is sent to Api.
        JJRouter.dispatchResponse(126, 0, "上传角色信息成功"); //$NON-NLS-1$
    }

    private void checkJJLogin(String accountID, String sessionID) {
        String loginParams = getParamForPartnerLogin(accountID, sessionID);
        LogUtils.logI(TAG, "checkJJLogin accountID:" + accountID); //$NON-NLS-1$
        int retCode = jjCoreMgr.loginWithPartnerUser(loginParams);

        if (0 == retCode) {
            // 登录检查成功,等待登录成功回调
            JJRouter.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int error, String result) {
                    LogUtils.logI(TAG, "errCode:" + error + " result:" + result); //$NON-NLS-1$//$NON-NLS-2$
                    // 错误码1和1306统一按105返回
                    if (error == 1 || error == 1306) {
                        error = 105;
                    }
                    // Both branches dispatch identically, so the only change is the remap above;
                    // 1306 reaches the caller as 122/105.
                    if (error == 0) {
                        // 登录成功
                        JJRouter.dispatchResponse(122, error, result);
                    } else {
                        JJRouter.dispatchResponse(122, error, result);
                    }

                }
            }, true);
        } else {
            // A nonzero return means no 10104 callback is registered.
            JJRouter.dispatchResponse(122, ChannelErrorCodes.convert(retCode), ""); //$NON-NLS-1$
        }
    }

    /**
     * OpenID repeats accountID and the token goes in SessionID. The rest are fixed blanks or
     * zeros, with IsSPA true.
     */
    private String getParamForPartnerLogin(String accountID, String loginToken) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("PartnerUserID", accountID);
            jsonParam.put("PartnerID", partnerId);
            jsonParam.put("ProductID", productId);
            jsonParam.put("SessionID", loginToken);
            jsonParam.put("Timestamp", "");
            jsonParam.put("MD5", "");
            jsonParam.put("OpenID", accountID);
            jsonParam.put("Nickname", ""); //$NON-NLS-1$
            jsonParam.put("LoginName", ""); //$NON-NLS-1$
            jsonParam.put("Password", ""); //$NON-NLS-1$
            jsonParam.put("SMSCheckCode", ""); //$NON-NLS-1$
            jsonParam.put("SMSLongCode", ""); //$NON-NLS-1$
            jsonParam.put("SMSAccID", 0);
            jsonParam.put("dwParam1", 0);
            jsonParam.put("dwParam2", 0);
            jsonParam.put("strParam1", ""); //$NON-NLS-1$
            jsonParam.put("strParam2", ""); //$NON-NLS-1$
            jsonParam.put("IsSPA", true);
        } catch (JSONException e) {
            // A JSONException keeps the keys already put, and that partial object is still
            // returned.
            e.printStackTrace();
        }

        return jsonParam.toString();
    }

    @Override
    public void gamePause(Activity activity) {
        super.gamePause(activity);
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // SUPPORT_LOGOUT is the only type reported as supported.
        switch (type) {
            case SUPPORT_LOGOUT:
                return true;
            default:
                return false;
        }
    }
}
