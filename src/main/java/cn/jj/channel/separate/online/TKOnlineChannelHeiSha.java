/*
 * Connects the app's channel layer to the SharkOpenPlatform game SDK, and reports every outcome
 * through O00000o.O000000o as a command number, a result code and a text. initInApplication starts
 * the SDK with the appId and appKey from the app info. onCreate reads the partner and product ids
 * from manifest meta-data. channelLogin runs the SDK login; on success it stores the channel uid
 * and hands uid and session to loginInJJ, which sends a partner-login JSON through jjCoreMgr and
 * waits for response 10104. The public doPay places an order that carries the stored uid, waits
 * for response 10152, and passes the returned PayInfo to the private doPay, which starts the SDK
 * payment. So login must finish before paying or uploading role info, because both read the uid
 * and activity that login stores.
 */
package cn.jj.channel.separate.online;

import O000000o.O000000o.O000000o.O00000oO.O00000Oo;
import O000000o.O000000o.O000000o.O00000oo.O0000O0o;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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
import cn.jj.sdkcomtools.utils.StringUtils;

import com.blackshark.floatview.listener.OnExitListener;
import com.blackshark.gamecenter.sdk.OnInitProcessListener;
import com.blackshark.gamecenter.sdk.OnLoginProcessListener;
import com.blackshark.gamecenter.sdk.OnPayProcessListener;
import com.blackshark.gamecenter.sdk.SharkOpenPlatform;
import com.blackshark.gamecenter.sdk.entry.GameRoleInfo;
import com.blackshark.gamecenter.sdk.entry.SharkAccountInfo;
import com.blackshark.gamecenter.sdk.entry.SharkBuyInfo;
import com.blackshark.gamecenter.sdk.entry.SharkGameInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelHeiSha extends O00000Oo {
    private String TAG = "TKOnlineChannelHeiSha";
    /**
     * Set only by a successful SDK login (code 0); until then it is null, and the payment paths
     * then send no chl_uid.
     */
    private String uid;
    /**
     * This and the next five role fields are overwritten by every uploadUserInfo call and default
     * to empty strings.
     */
    private String roleName = "";
    private String roleId = "";
    private String roleLevel = "";
    private String serverName = "";
    private String serverId = "";
    private String rolePower = "";
    /**
     * This and partnerId keep their previous value, 0 at first, when the matching meta-data key is
     * missing in onCreate; both go into the partner-login JSON.
     */
    private int productId;
    private int partnerId;
    private String heiShaAppID;
    /**
     * Written from the CMFlag of a successful platform login response, or -1 when that key is
     * absent.
     */
    private int realInfoStatus;
    /**
     * Stored by channelLogin and passed to submitRoleInfo, so it is null if role info is uploaded
     * before any login.
     */
    private Activity loginActivity;

    /**
     * Builds the fixed partner-login JSON: the channel uid fills both PartnerUserID and OpenID,
     * and the ids read in onCreate are added; every other field is sent empty, 0 or true.
     */
    private String getParamForPartnerLogin(String partnerUserId, String sessionId) {
        JSONObject json = new JSONObject();
        try {
            json.put("PartnerUserID", partnerUserId);
            json.put("PartnerID", partnerId);
            json.put("ProductID", productId);
            json.put("SessionID", sessionId);
            json.put("Timestamp", "");
            json.put("MD5", "");
            json.put("OpenID", partnerUserId);
            json.put("Nickname", "");
            json.put("LoginName", "");
            json.put("Password", "");
            json.put("SMSCheckCode", "");
            json.put("SMSLongCode", "");
            json.put("SMSAccID", 0);
            json.put("dwParam1", 0);
            json.put("dwParam2", 0);
            json.put("strParam1", "");
            json.put("strParam2", "");
            json.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 在原参数基础上添加渠道参数chl_uid
     */
    public String appendChannelUid(String params, int payType) {
        // Stays empty when params is not valid JSON, so callers get "" instead of an exception.
        String newParams = "";
        try {
            JSONObject partnerUserInfo = new JSONObject(params);
            // With a null uid, org.json's put removes the key, so before login the result carries
            // no chl_uid.
            partnerUserInfo.put("chl_uid", uid);
            newParams = partnerUserInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newParams;
    }

    /**
     * 下单后接受JJ返回的下单参数，调用渠道支付接口
     */
    private void doPay(final Activity context, Map<String, String> payInfo) {
        // Every value comes from the order response map; a missing key gives null, and
        // Integer.parseInt(null) throws. For example, "total_amount" "600" sets price 600, while a
        // missing "buynum" lands in the catch.
        final SharkBuyInfo gameBuyInfo = new SharkBuyInfo();
        try {
            // AppID
            gameBuyInfo.setAppId(payInfo.get("app_id"));
            // 商品编号码
            gameBuyInfo.setProductId(payInfo.get("product_code"));
            // 商品名称
            gameBuyInfo.setProductName(payInfo.get("product_body"));
            // 商品描述
            gameBuyInfo.setProductDesc(payInfo.get("product_detail"));
            // 支付总金额
            gameBuyInfo.setPrice(Integer.parseInt(payInfo.get("total_amount")));
            // 支付唯一订单号
            gameBuyInfo.setOrderId(payInfo.get("out_trade_no"));
            // 支付通知的回调地址
            gameBuyInfo.setPayNotifyUrl(payInfo.get("notify_url"));
            gameBuyInfo.setUid(uid);
            // 支付的开始时间
            gameBuyInfo.setTimeStart(payInfo.get("time_start"));
            // 支付的结束时间
            gameBuyInfo.setTimeExpire(payInfo.get("time_expire"));
            // 数据签名
            gameBuyInfo.setSign(payInfo.get("sign"));
            // 购买数量
            gameBuyInfo.setBuyNum(Integer.parseInt(payInfo.get("buynum")));
        } catch (Exception e) {
            // Any parse failure logs the partly filled info, reports code 5 under 125 and returns,
            // so uniPay is never called.
            e.printStackTrace();
            LogUtils.logI(TAG, gameBuyInfo.toString());
            LogUtils.logE(TAG, "exception:" + e.getMessage());
            O00000o.O000000o(125, 5, "");
            return;
        }
        // Posts the SDK call to the activity's UI thread, whichever thread delivered the order
        // response.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharkOpenPlatform.getInstance().uniPay(context, gameBuyInfo, new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        LogUtils.logI(TAG, "code:" + code);
                        // The SDK codes map as 0→0, 1→202, 3→201 and 9→203, all under 125. For
                        // example, 3 reports 201, and any other code, such as 7, goes unchanged to
                        // handleChannelDoPayErrorCode.
                        switch (code) {
                            case 0:
                                O00000o.O000000o(125, 0, "");
                                break;
                            case 1:
                                O00000o.O000000o(125, 202, "");
                                break;
                            case 3:
                                O00000o.O000000o(125, 201, "");
                                break;
                            case 9:
                                O00000o.O000000o(125, 203, "");
                                break;
                            default:
                                handleChannelDoPayErrorCode(code, "支付失败");
                                break;
                        }
                    }
                });
            }
        });

    }

    @Override
    public void channelLogin(final Activity activity, int nRootMallPayType) {
        // Kept for uploadUserInfo, which calls submitRoleInfo with this activity.
        loginActivity = activity;
        this.jjCoreMgr.O00000oo(0);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharkOpenPlatform.getInstance().login(activity, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, SharkAccountInfo sharkAccountInfo) {
                        LogUtils.logI(TAG, "channel login code. resultCode:" + code);
                        // Starts at 1, so codes 3, 4, 5 and unlisted ones report 1, 2 reports 103
                        // and 6 reports 102. Code 0 reports nothing here because loginInJJ sends
                        // the final result.
                        int resultCode = 1;
                        switch (code) {
                            case 0:
                                uid = sharkAccountInfo.getUid();
                                String session = sharkAccountInfo.getSession();
                                LogUtils.logI(TAG, "uid:" + uid + " session:" + session);
                                loginInJJ(activity, uid, session);
                                resultCode = 0;
                                break;
                            case 1:
                                resultCode = 1;
                                break;
                            case 2:
                                resultCode = 103;
                                break;
                            case 3:
                                resultCode = 1;
                                break;
                            case 4:
                                break;
                            case 5:
                                break;
                            case 6:
                                resultCode = 102;
                                break;
                        }
                        if (resultCode != 0) {
                            O00000o.O000000o(122, resultCode, "");
                        }
                    }

                });
            }
        });
    }

    @Override
    public void doPay(final Activity activity, String params, int nRootMallPayType) {
        Ref<String> oStrResultJson = new Ref<String>();
        // A false result stops the payment with code 5 and "param error" under 125, before
        // anything is sent.
        boolean oRet = O0000OoO.O00000Oo(params, oStrResultJson);
        if (!oRet) {
            O00000o.O000000o(125, 5, "param error");
            return;
        }
        //追加partner_paytype支付类型字段
        String newParams = appendPartnerPayType(params, 2);
        //将渠道uid通过user_info传递
        JSONObject json = new JSONObject();
        try {
            json.put("chl_uid", uid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        newParams = appendPartnerUserInfoParam(newParams, json.toString());
        LogUtils.logI(TAG, "placeOrderParam: " + newParams);
        // A nonzero result from placing the order is converted by O0000O0o.O000000o and reported
        // under 125; the method returns before listening for 10152.
        int oRet1 = this.jjCoreMgr.O000000o(newParams, 6);
        if (oRet1 != 0) {
            O00000o.O000000o(125, O0000O0o.O000000o(oRet1), "");
            return;
        }
        // On result 0 the PayInfo string is split on "&" and "=". For example, "app_id=1&buynum=2"
        // becomes {app_id=1, buynum=2}, which goes to the private Map overload of doPay; other
        // results go to handleDoPayErrorCode.
        O00000o.O000000o(10152, new IGeneralCallback() {
            @Override
            public void onMsgResp(int i, String jsonData) {
                if (i == 0) {
                    //获取JJ返回的下单参数
                    String dataPayInfo = JSONUtils.getString(jsonData, "PayInfo", "");
                    String join = "&";
                    String kv = "=";
                    Map<String, String> payInfo = SimpleCmdUtils.parseParams(dataPayInfo, join, kv);
                    //调用渠道支付接口
                    LogUtils.logI(TAG, "return map:" + payInfo);
                    doPay(activity, payInfo);
                } else {
                    handleDoPayErrorCode(i, jsonData);
                }
            }
        }, true);

    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
        // Returns false for every type.
        return false;
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // Reports 231 under 128 after the base logout, without calling the SDK.
        O00000o.O000000o(128, 231, "");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // These ids must be in place before login, because getParamForPartnerLogin reads them when
        // the login request is built.
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
        final Activity activity1 = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread after the base onCreate has run.
                SharkOpenPlatform.getInstance().onUserAgreed(activity1);
            }
        });
    }

    /**
     * Called from the SDK login callback on success. The built JSON goes to jjCoreMgr.O000O0Oo,
     * and the outcome arrives later through response 10104.
     */
    public void loginInJJ(Context context, String uid, String session) {
        // 下面填写合作者自己的userId和sessionId
        String loginParam = getParamForPartnerLogin(uid, session);
        LogUtils.logI(TAG, "loginParams:" + loginParam);
        int oRet = this.jjCoreMgr.O000O0Oo(loginParam);
        // A nonzero send result is converted and reported under 122 with no callback registered,
        // so response 10104 is never awaited.
        if (oRet != 0) {
            O00000o.O000000o(122, O0000O0o.O000000o(oRet), "");
            return;
        }
        O00000o.O000000o(10104, new IGeneralCallback() {
            @Override
            public void onMsgResp(int resultCode, String jsonData) {
                LogUtils.logI(TAG, "errCode:" + resultCode + " result:" + jsonData);
                // Result 0 also records CMFlag; 1 and 1306 both become 105; any other code passes
                // through unchanged. jsonData is always forwarded under 122.
                switch (resultCode) {
                    case 0:
                        realInfoStatus = JSONUtils.getInt(jsonData, "CMFlag", -1);
                        break;
                    case 1:
                    case 1306:
                        resultCode = 105;
                        break;
                }
                O00000o.O000000o(122, resultCode, jsonData);
            }
        }, true);
    }


    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Reports 0 under 121 at once, with no SDK call.
        O00000o.O000000o(121, 0, "");
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        super.uploadUserInfo(userInfo);
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            // areaId becomes the server id and power the role power. The fields are assigned
            // before parsing, so they keep the new values even when the upload then fails.
            roleId = jsonObject.optString("roleId", "");
            roleLevel = jsonObject.optString("roleLevel", "");
            roleName = jsonObject.optString("roleName", "");
            serverId = jsonObject.optString("areaId", "");
            serverName = jsonObject.optString("areaName", "");
            rolePower = jsonObject.optString("power", "");

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setRoleId(roleId);
            gameRoleInfo.setRoleName(roleName);
            // An empty or non-numeric roleLevel throws NumberFormatException; the catch then
            // reports 1 under 126 and nothing is submitted.
            gameRoleInfo.setRoleLevel(Long.parseLong(roleLevel));
            // An empty power gives 0, but a non-numeric one throws. For example,
            // {"roleLevel":"12","power":""} submits level 12 and power 0.
            gameRoleInfo.setRolePower(TextUtils.isEmpty(rolePower) ? 0L : Long
                    .parseLong(rolePower));
            gameRoleInfo.setRoleServerId(serverId);
            gameRoleInfo.setRoleServerName(serverName);
            // The zone id and zone name are always sent as "0".
            gameRoleInfo.setRoleZoneId("0");
            gameRoleInfo.setRoleZoneName("0");

            SharkOpenPlatform.getInstance().submitRoleInfo(loginActivity, gameRoleInfo);
            O00000o.O000000o(126,
                    0, "上传角色信息成功");
        } catch (Exception e) {
            LogUtils.logI(TAG, e.getMessage());
            e.printStackTrace();
            O00000o.O000000o(126,
                    1, "上传角色信息失败");
        }


    }

    @Override
    public void initInApplication(final Application application, String appInfo) {
        super.initInApplication(application, appInfo);
        // Reset before parsing, so a failed parse leaves the app id empty rather than stale.
        heiShaAppID = "";
        String heiShaAppKey = "";
        LogUtils.logI(TAG, "heisha initInApplication...");
        try {
            JSONObject jsonObject = new JSONObject(appInfo);
            heiShaAppID = jsonObject.optString("appId", "");
            heiShaAppKey = jsonObject.optString("appKey", "");
        } catch (JSONException e) {
            LogUtils.logI(TAG, "heisha initInApplication error...");
            LogUtils.logI(TAG, e.getMessage());
            e.printStackTrace();
            O00000o.O000000o(120,
                    5, "");
            return;
        }
        // A missing or empty appId or appKey reports 5 under 120 and skips SDK init.
        if (StringUtils.isEmptyString(heiShaAppID) || StringUtils.isEmptyString(heiShaAppKey)) {
            O00000o.O000000o(120,
                    5, "");
            return;
        }
        LogUtils.logI(TAG, "heiShaAppID:" + heiShaAppID);
        SharkGameInfo gameInfo = new SharkGameInfo();
        gameInfo.setAppId(heiShaAppID);// 游戏的Appid
        gameInfo.setAppKey(heiShaAppKey);// 游戏的AppKey
        String PkgName = application.getPackageName();
        LogUtils.logE(TAG, "package name:" + PkgName);
        SharkOpenPlatform.init(application, gameInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> permissions, int code) {
                Log.i(TAG, "heiSha channel init success");
                O00000o.O000000o(120,
                        0, "");
            }

            @Override
            public void onSharkSplashEnd() {

            }
        });
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Reports 311 under 132 with the refusal text after the base method runs.
        O00000o.O000000o(132,
                311, "channel donot support auth real name!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        super.getRealNameInfo(activity);
        // The reply is 0 under 130 with the body {"isIgnore":true}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        O00000o.O000000o(130,
                0, jsonObject.toString());
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Reports 321 under 133 and, unlike the other overrides, does not call the base method.
        O00000o.O000000o(133,
                321, "channel donot support get online time!");
    }

    @Override
    public void exit(final Activity activity) {
        super.exit(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharkOpenPlatform.getInstance().appExit(activity, new OnExitListener() {
                    @Override
                    public void onExit(int i) {
                        // Exit value 2 reports 0 under 129; any other value reports 1.
                        if (i == 2) {
                            O00000o.O000000o(129, 0, "");
                        } else {
                            O00000o.O000000o(129, 1, "");
                        }
                    }
                });

            }
        });


    }

}
