/*
 * Gives a channel its shared behaviour: empty default Android lifecycle hooks, a cached list of
 * flat goods JSON strings built from the pay configuration, and relays of core requests to
 * JJRouter. initInApplication must run first, since it sets mContext and jjCoreMgr, which the
 * goods, device and core calls read. Most core calls follow one shape. They call a jjCoreMgr
 * method; on 0 they register a JJRouter callback that passes the reply on, and otherwise they
 * dispatch the converted error code at once. Two HTTP helpers run on a new thread and report
 * through a Handler Message. Subclasses supply channelLogin, doPay and isSupport.
 */
package sdk.channel.tk;

import channel.manager.ChannelManagerImpl;
import sdk.channel.tk.common.ChannelConfig;
import sdk.core.channel.errors.ChannelErrorCodes;
import jj.sdk.core.manager.JJCoreManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import androidx.multidex.MultiDex;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomcore.utils.GoodsQuotationUtils.GoodsEntry;
import cn.jj.sdkcomcore.utils.GoodsQuotationUtils.PayMethodEntry;
import cn.jj.sdkcomcore.utils.GoodsQuotationUtils.QuotationEntry;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.DeviceUtils;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractTKChannel implements TKChannel {
    public final String TAG = "TKChannelAbstract";

    /**
     * The Message what value set by getRequestTokenFormWeb, so a Handler that also receives other
     * messages can pick out the token reply.
     */
    public final int REQUEST_SSOTOKEN_FROM_WEB = 1000;

    /**
     * Application context from initInApplication; read for the MAC address, the ChannelManagerImpl
     * lookup and saving or loading the goods list.
     */
    public Context mContext;

    /**
     * JSON array string of flat goods objects built by getInnerGoodsList. While it is null or
     * empty, getGoodsList and getGoodsListForSave query the core and getProductDetails loads it
     * from ChannelConfig. Once it is set, getGoodsList answers from it without a new query,
     * whatever marketId is passed.
     */
    public String goodsList = null;

    /**
     * Raw PayConf string from the latest pay-config reply that had one.
     */
    public String appPayConfig;

    /**
     * Null until initInApplication, so every jjCoreMgr call before then throws
     * NullPointerException.
     */
    public JJCoreManager jjCoreMgr = null;

    /**
     * 获取支付配置中商品列表对应的json字符串
     */
    public static List<String> getInnerGoodsList(String jsonArr) {
        // Returns an empty list for empty input. Otherwise it emits one string per goods entry of
        // the first quotation of each pay method, in config order. A pay method with no quotation
        // adds nothing, and later quotations are never read.
        final List<String> goodsList = new ArrayList<String>();
        if (StringUtils.isEmptyString(jsonArr)) {
            return goodsList;
        }
        List<PayMethodEntry> allPayMethods = parsePayConf(jsonArr);
        QuotationEntry quotation = null;
        for (PayMethodEntry payMethodEntry : allPayMethods) {
            quotation = payMethodEntry.getFirstQuotation();
            if (quotation == null) {
                continue;
            }
            List<GoodsEntry> goodsEntries = quotation.getGoodsEntries();
            for (GoodsEntry goodsEntry : goodsEntries) {
                JSONObject jsonObj = goodsEntry.json;
                JSONObject assemblyGoods = new JSONObject();
                try {
                    // Numeric fields are read as strings and converted with Integer.valueOf, so
                    // the output holds numbers: a GoodsID of "101" becomes 101. A missing numeric
                    // field defaults to "", which throws NumberFormatException and stops the
                    // filling at that key. GoodsName and ProductID stay strings and accept the
                    // empty default.
                    assemblyGoods.put("GoodsID", Integer.valueOf(JSONUtils.getString(jsonObj, "GoodsID", "")));
                    assemblyGoods.put("GoodsName", JSONUtils.getString(jsonObj, "GoodsName", ""));
                    assemblyGoods.put("GoodsAmount", Integer.valueOf(JSONUtils.getString(jsonObj, "GoodsAmount", "")));
                    assemblyGoods.put("MoneyAmount", Integer.valueOf(JSONUtils.getString(jsonObj, "MoneyAmount", "")));
                    // QuotationType and PayMethodID come from the pay method and its first
                    // quotation, not from the goods JSON, so every goods entry of one method
                    // shares them.
                    assemblyGoods.put("QuotationType", Integer.valueOf(payMethodEntry.getFirstQuotation().getQuotationType()));
                    assemblyGoods.put("ECASchemeID", Integer.valueOf(JSONUtils.getString(jsonObj, "ECASchemeID", "")));
                    assemblyGoods.put("MoneyType", Integer.valueOf(JSONUtils.getString(jsonObj, "MoneyType", "")));
                    assemblyGoods.put("PayMethodID", Integer.valueOf(payMethodEntry.getPayMethodId()));
                    assemblyGoods.put("AppSchemeID", Integer.valueOf(JSONUtils.getString(jsonObj, "AppSchemeID", "")));
                    assemblyGoods.put("ProductID", JSONUtils.getString(jsonObj, "ProductID", ""));
                    assemblyGoods.put("MoneyRate", Integer.valueOf(JSONUtils.getString(jsonObj, "MoneyRate", "")));
                    assemblyGoods.put("PayChannelID", Integer.valueOf(JSONUtils.getString(jsonObj, "PayChannelID", "")));
                    assemblyGoods.put("ShownMoney", Integer.valueOf(JSONUtils.getString(jsonObj, "ShownMoney", "")));
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                // Added even when a put threw JSONException or NumberFormatException, with
                // whatever fields were filled before it.
                goodsList.add(assemblyGoods.toString());
            }
        }

        return goodsList;
    }

    /**
     * Builds the form body that getRequestTokenFormWeb posts to the OAuth URL. szDeviceID,
     * dwCustomID, cltSrc and extendId are fixed, and ullMac is read through mContext, so
     * initInApplication must have run.
     */
    private String genRequestTokenParam(int pnid, String ssoToken, String dwAgent, String szAppKey) {
        StringBuilder sb = new StringBuilder();
        sb.append("pnid=").append(pnid)
                .append("&").append("accessToken=").append(ssoToken)
                .append("&").append("dwAgent=").append(dwAgent)
                .append("&").append("ullMac=").append(DeviceUtils.getMacAddressToLong(mContext))
                .append("&").append("szDeviceID=0&dwCustomID=0")
                .append("&").append("szAppKey=").append(szAppKey)
                .append("&").append("cltSrc=9").append("&extendId=0");
        return sb.toString();
    }

    /**
     * Turns a JSON key/value string into key=value pairs joined by &, in the map's iteration
     * order; {"a":"1","b":"2"} can give a=1&b=2. The deleteCharAt drops the trailing & left by the
     * loop. Input that parses to null or to an empty map gives an empty string.
     */
    private String getRequestparamFromWeb(String params) {
        Map<String, String> paramsMap = JSONUtils.parseKeyAndValueToMap(params);
        StringBuilder sb = new StringBuilder();
        if (paramsMap != null && !paramsMap.isEmpty()) {
            try {
                for (String key : paramsMap.keySet()) {
                    String value = paramsMap.get(key);
                    sb.append(key).append("=").append(value);
                    sb.append("&");
                }
                sb.deleteCharAt(sb.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Returns the part of the first entry that starts with key, skipping the key and one separator
     * character: key "amt" and entry "amt=100" give "100". Matching is by prefix, so the first
     * entry beginning with key wins. No match, an empty key or a null array gives "".
     */
    public String extractPayParam(String key, String[] payParamsArr) {
        if (StringUtils.isEmptyString(key) || payParamsArr == null) {
            return "";
        }
        String value = "";
        for (String parm : payParamsArr) {
            if (parm.startsWith(key)) {
                value = parm.substring(key.length() + 1);
                break;
            }
        }
        return value;
    }

    /**
     * Wraps each element of the JSON array in a PayMethodEntry. Any exception ends parsing and
     * returns the entries built so far, so malformed input yields a shorter or empty list rather
     * than an error.
     */
    public static List<PayMethodEntry> parsePayConf(String jsonArr) {
        final List<PayMethodEntry> methods = new ArrayList<PayMethodEntry>();
        if (StringUtils.isEmptyString(jsonArr)) {
            return methods;
        }
        PayMethodEntry entry = null;
        try {
            JSONArray obj = new JSONArray(jsonArr);
            JSONObject jsonObj = null;
            for (int j = 0; j < obj.length(); ++j) {
                jsonObj = obj.getJSONObject(j);
                entry = new PayMethodEntry(jsonObj);
                methods.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return methods;
    }

    /**
     * Wraps a result code as a one-field JSON object under RC.
     */
    public String genErrorNotify(String rc) {
        return JSONUtils.createJSONString("RC", rc);
    }

    /**
     * params is converted by getRequestparamFromWeb on the calling thread; the request itself runs
     * on a new thread so the caller is not blocked.
     */
    public void getRequestFromWeb(final String url, String params, final String method, final Handler handler) {
        final String requestParams = getRequestparamFromWeb(params);
        LogUtils.logI("TKChannelAbstract", "url:" + url);
        LogUtils.logI("TKChannelAbstract", "params:" + requestParams);
        (new Thread() {
            public void run() {
                super.run();
                Ref<byte[]> httpRespRef = new Ref();
                boolean doResult = false;
                // GET appends the pairs after '?' with a 5000 timeout, and POST sends them as the
                // body. Any other method string makes no request and is reported as failure.
                if ("GET".equals(method)) {
                    doResult = HttpURLConnUtils.doGet(url + '?' + requestParams, 5000, httpRespRef);
                    LogUtils.logI("TKChannelAbstract", "genRequestTokenParam  doGet ret:" + doResult);
                } else if ("POST".equals(method)) {
                    doResult = HttpURLConnUtils.doPost(url, requestParams, httpRespRef);
                    LogUtils.logI("TKChannelAbstract", "genRequestTokenParam  doPost ret:" + doResult);
                }

                // Success sends what 0 with the body in obj; failure sends what 1 with no obj. The
                // Handler delivers it on its own Looper's thread.
                Message msg = handler.obtainMessage();
                if (doResult) {
                    String body = new String((byte[]) httpRespRef.get());
                    LogUtils.logE("TKChannelAbstract", "getRequestFormWeb result:" + body);
                    msg.what = 0;
                    msg.obj = body;
                } else {
                    msg.what = 1;
                }

                handler.sendMessage(msg);
            }
        }).start();
    }

    public void getRequestTokenFormWeb(final int pnid, final String ssoToken, final String dwAgent, final String szAppKey, final Handler handler) {
        final String param = genRequestTokenParam(pnid, ssoToken, dwAgent, szAppKey);

        // 参数中含有accessToken，不写入日志
        LogUtils.logE("TKChannelAbstract", "genRequestTokenParam pnid:" + pnid);

        (new Thread() {
            @Override
            public void run() {
                super.run();
                Ref<byte[]> httpRespRef = new Ref<byte[]>();
                // The OAuth URL comes from ChannelManagerImpl via mContext and is looked up again
                // for the post itself.
                LogUtils.logE("TKChannelAbstract", "genRequestTokenParam  doPost url:" + ChannelManagerImpl.getOrCreate(mContext).getOauthUrl());
                boolean doResult = HttpURLConnUtils.doPost(ChannelManagerImpl.getOrCreate(mContext).getOauthUrl(), param, httpRespRef);
                LogUtils.logE("TKChannelAbstract", "genRequestTokenParam  doPost ret:" + doResult);

                // Token replies use what REQUEST_SSOTOKEN_FROM_WEB and mark the outcome in arg1: 1
                // with the body in obj on success, 2 on failure.
                Message msg = handler.obtainMessage(REQUEST_SSOTOKEN_FROM_WEB);
                if (doResult) {
                    String body = new String(httpRespRef.get());

                    LogUtils.logE("TKChannelAbstract", "getRequestTokenFormWeb post result status:" + JSONUtils.getString(body, "status", "-1") + ", data:" + JSONUtils.getString(body, "data", "") + ", msg:" + JSONUtils.getString(body, "msg", ""));
                    msg.arg1 = 1;
                    msg.obj = body;
                } else {
                    msg.arg1 = 2;
                }

                handler.sendMessage(msg);
            }
        }).start();


    }

    public void exit(Activity activity) {
    }

    @Override
    public void logout(Activity activity) {
    }

    /**
     * Returns jsonstr with OuterParam set, replacing any existing value; input that is not a JSON
     * object gives an empty string.
     */
    public String appendPartnerUserInfoParam(String jsonstr, String outerParam) {
        String reparam = "";
        try {
            JSONObject json = new JSONObject(jsonstr);
            json.put("OuterParam", outerParam);
            reparam = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reparam;
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void getGoodsList(int marketId) {
        LogUtils.logE("TKChannelAbstract", "getGoodsList marketID:" + marketId);
        // On the cached path, a non-empty goodsList is dispatched as response 124 with code 0 at
        // once. Otherwise the pay config is queried, and a nonzero return is converted and
        // dispatched without waiting.
        if (StringUtils.isEmptyString(goodsList)) {
            int ret = jjCoreMgr.queryPayConfInfo(marketId, 6);
            if (ret == 0) {
                JJRouter.addCallback(10151, new IGeneralCallback() {
                    @Override
                    public void onMsgResp(int errorCode, String response) {
                        LogUtils.logI("TKChannelAbstract", "retCode=" + errorCode, "result =" + response);

                        // A failing reply passes its own error code through; an empty PayConf or
                        // any parse error is reported as code 1.
                        if (errorCode != 0) {
                            JJRouter.dispatchResponse(124, errorCode, "");
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(response);

                            appPayConfig = json.optString("PayConf", "");
                            if (StringUtils.isEmptyString(appPayConfig)) {
                                LogUtils.logE(LogUtils.autoTag("TKChannelAbstract"), "queryPayConfResult---config is empty，result:" + response);
                                JJRouter.dispatchResponse(124, 1, "");
                                return;
                            }

                            // goodsList is set before the dispatch, so later calls take the cached
                            // path.
                            goodsList = new JSONArray(getInnerGoodsList(appPayConfig)).toString();
                            JJRouter.dispatchResponse(124, 0, goodsList);
                        } catch (Exception e) {
                            JJRouter.dispatchResponse(124, 1, "");
                        }
                    }
                }, true);
            } else {
                JJRouter.dispatchResponse(124, ChannelErrorCodes.convert(ret), "");
            }
        } else {
            JJRouter.dispatchResponse(124, 0, goodsList);
        }
    }

    @Override
    public void getGoodsListForSave(int marketId) {
        LogUtils.logE("TKChannelAbstract", "getGoodsListForSave marketID:" + marketId);
        // Fills and persists the goods list without dispatching anything; if goodsList is already
        // set, it neither queries nor saves.
        if (StringUtils.isEmptyString(goodsList)) {
            int ret = jjCoreMgr.queryPayConfInfo(marketId, 6);
            if (ret == 0) {
                JJRouter.addCallback(10151, new IGeneralCallback() {
                    @Override
                    public void onMsgResp(int errorCode, String response) {
                        LogUtils.logI("TKChannelAbstract", "getGoodsListForSave retCode=" + errorCode, "result =" + response);

                        // errorCode is only logged here. A reply that is not JSON or lacks PayConf
                        // leaves goodsList and the saved copy unchanged.
                        try {
                            JSONObject json = new JSONObject(response);

                            appPayConfig = json.optString("PayConf", "");
                            if (StringUtils.isEmptyString(appPayConfig)) {
                                LogUtils.logE(LogUtils.autoTag("TKChannelAbstract"), "queryPayConfResult---config is empty，result:" + response);
                                return;
                            }

                            goodsList = new JSONArray(getInnerGoodsList(appPayConfig)).toString();
                            // This saved copy is what getProductDetails loads when goodsList is
                            // empty.
                            ChannelConfig.saveGoodsList(mContext, goodsList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, true);
            } else {
                LogUtils.logE("TKChannelAbstract", "getGoodsListForSave jjCoreMgr queryPayConf failed." + "ret:" + ChannelErrorCodes.convert(ret));
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void attachBaseContext(Application application) {
        // Enables MultiDex for the process; it has to run from Application.attachBaseContext,
        // before classes from secondary dex files load.
        MultiDex.install(application);
    }

    @Override
    public void initInApplication(Application application, String channelConfig) {
        // channelConfig is not read here.
        mContext = application;
        jjCoreMgr = JJCoreManager.getInstance(application);
    }

    @Override
    public void initInSplashActivity(Activity activity) {
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Same as appendPartnerUserInfoParam, setting PartnerSdkType as a number.
     */
    public String appendPartnerPayType(String jsonstr, int partnerSdkType) {
        String reparam = "";
        try {
            JSONObject json = new JSONObject(jsonstr);
            json.put("PartnerSdkType", partnerSdkType);
            reparam = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reparam;
    }

    /**
     * Same as appendPartnerUserInfoParam, setting PartnerUserID.
     */
    public String appendPartnerUserIDParam(String jsonstr, String userID) {
        String reparam = "";
        try {
            JSONObject json = new JSONObject(jsonstr);
            json.put("PartnerUserID", userID);
            reparam = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reparam;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void gamePause(Activity activity) {
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }

    public void disableOAID() {
        jjCoreMgr.disableOaid();
    }

    @Override
    public void statAppAccountInfo(String jsonstr) {
        // A nonzero return is converted by ChannelErrorCodes and dispatched as 155 at once; on 0
        // the reply to callback 10255 is passed on with its own code and body. getOIDRequestToken,
        // commonMiscWork and the query and event methods below repeat this shape with their own
        // ids.
        int ret = jjCoreMgr.uploadExceptionInfo(jsonstr);
        if (ret == 0) {
            JJRouter.addCallback(10255, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String response) {
                    JJRouter.dispatchResponse(155, errorCode, response);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(155, ChannelErrorCodes.convert(ret), "");
        }
    }

    public void getOIDRequestToken() {
        // The reply to callback 10120 is relayed as response 20.
        int ret = jjCoreMgr.requestOidToken0();
        if (ret == 0) {
            JJRouter.addCallback(10120, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String response) {
                    JJRouter.dispatchResponse(20, errorCode, response);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(20, ChannelErrorCodes.convert(ret), "");
        }
    }

    public void uploadUserInfo(String jsonstr) {
    }

    public void authRealName(Activity activity) {
    }

    public void getRealNameInfo(Activity activity) {
    }

    /**
     * Loads the list saved by getGoodsListForSave when none is cached, before the goodId check, so
     * even a rejected call may fill goodsList.
     */
    public void getProductDetails(String goodId) {
        if (StringUtils.isEmptyString(goodsList)) {
            goodsList = ChannelConfig.loadGoodsList(mContext);
        }
        if (StringUtils.isEmptyString(goodId)) {
            LogUtils.logE("TKChannelAbstract", "getProductDetails failed,input goodsId is empty！");
            JJRouter.dispatchResponse(131, 1, "getProductDetails failed,input goodsId is empty！");
            return;
        }

        try {
            // An empty goodsList, with nothing saved either, is not a JSON array, so the
            // constructor throws and the catch reports code 1 with the message.
            JSONArray goodArr = new JSONArray(goodsList);
            String strGood = "";
            for (int i = 0; i < goodArr.length(); ++i) {
                JSONObject good = new JSONObject(goodArr.getString(i));
                // GoodsID is stored as a number by getInnerGoodsList, so its string form is
                // compared: goodId "101" matches GoodsID 101. The first match is returned as
                // stored; an entry without GoodsID throws and is reported with code 1.
                if (good.get("GoodsID").toString().equals(goodId)) {
                    strGood = goodArr.getString(i);
                    break;
                }
            }

            if (StringUtils.isEmptyString(strGood)) {
                LogUtils.logE("TKChannelAbstract", "no find goods info for goodId " + goodId);
                JJRouter.dispatchResponse(131, 1, "no find goods info for goodId " + goodId);
                return;
            }

            JJRouter.dispatchResponse(131, 0, strGood);
        } catch (Exception e) {
            e.printStackTrace();
            JJRouter.dispatchResponse(131, 1, "exception:" + e.getMessage());
        }
    }

    public void commonMiscWork(String jsonstr) {
        int ret = jjCoreMgr.requestGameList(jsonstr);
        if (ret == 0) {
            JJRouter.addCallback(10135, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String response) {
                    JJRouter.dispatchResponse(35, errorCode, response);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(35, ChannelErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void collectInfoFromApp(String jsonstr) {
        int ret = jjCoreMgr.requestAppBizConfig(jsonstr);
        if (ret == 0) {
            JJRouter.addCallback(10258, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String response) {
                    JJRouter.dispatchResponse(158, errorCode, response);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(158, ChannelErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void queryOrderStatus(String jsonstr, String orderID, int payVendorID) {
        // orderID and payVendorID go to the core along with jsonstr; the reply to callback 10154
        // is relayed as response 54.
        int ret = jjCoreMgr.queryPayOrderInfo(jsonstr, orderID, payVendorID);
        if (ret == 0) {
            JJRouter.addCallback(10154, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String response) {
                    JJRouter.dispatchResponse(54, errorCode, response);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(54, ChannelErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void queryHISIndex(String jsonstr) {
        int ret = jjCoreMgr.queryHisIndex(jsonstr);
        if (ret == 0) {
            JJRouter.addCallback(10254, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String response) {
                    JJRouter.dispatchResponse(154, errorCode, response);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(154, ChannelErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void sendSourceData(String jsonstr) {
        int ret = jjCoreMgr.sendSourceData(jsonstr);
        if (ret == 0) {
            JJRouter.addCallback(10253, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String response) {
                    JJRouter.dispatchResponse(153, errorCode, response);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(153, ChannelErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void queryEvtInfoByTag(String jsonstr) {
        int ret = jjCoreMgr.queryEventByTag(jsonstr);
        if (ret == 0) {
            JJRouter.addCallback(10256, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String response) {
                    JJRouter.dispatchResponse(156, errorCode, response);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(156, ChannelErrorCodes.convert(ret), "");
        }
    }

    @Override
    public void modifyEvtInfoByTag(String jsonstr) {
        // Mirrors queryEvtInfoByTag, pairing callback 10257 with response 157.
        int ret = jjCoreMgr.modifyEventByTag(jsonstr);
        if (ret == 0) {
            JJRouter.addCallback(10257, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String response) {
                    JJRouter.dispatchResponse(157, errorCode, response);
                }
            }, true);
        } else {
            JJRouter.dispatchResponse(157, ChannelErrorCodes.convert(ret), "");
        }
    }
}
