/*
 * Bridges game calls to one channel object chosen at init time. init reads the channel type and
 * config from application meta-data, builds the channel through ChannelFactory and attaches the
 * application context. Every request method then registers the caller's callback under a fixed
 * router result id through expect and await, and only then calls into the channel, which answers
 * through JJRouter. Lifecycle hooks are forwarded only when a channel exists. The instance is a
 * lazily created singleton, while the waiting map of callbacks is static and so outlives reset.
 */
package channel.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.def.TKAPIConst;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;

import java.util.HashMap;

import sdk.channel.tk.TKChannel;
import sdk.channel.tk.common.ChannelConfig;

/**
 * 驱动渠道: 渠道类型取自meta-data "cn.jj.sdk.channeltype", 渠道由ChannelFactory创建,
 * 初始化参数取自meta-data "cn.jj.sdk.channelconfig". 渠道结果经路由按结果号送回最近一次
 * 请求的调用者(一次); 登录结果122及其后的通知(重新登录, 防沉迷等)每次都送给游戏的登录回调.
 * 没有对应渠道时生命周期调用被忽略, 请求直接回调失败.
 */
public class ChannelManagerImpl {
    public static final String TAG = "ChannelManagerImpl";
    /**
     * Set by getOrCreate; once it exists, the context passed on later calls is ignored.
     */
    private static ChannelManagerImpl instance = null;

    public Context context;
    public TKChannel channel = null;
    public int channelType = 0;
    public String channelConfig = "";
    /**
     * Only switchToTestEnv sets it and getOauthUrl reads it; nothing here turns it back off.
     */
    public boolean testEnv = false;

    public ChannelManagerImpl(Context context) {
        this.context = context;
    }

    public static synchronized ChannelManagerImpl getOrCreate(Context context) {
        if (instance == null) instance = new ChannelManagerImpl(context);
        return instance;
    }

    /**
     * Clears the channel and the singleton slot so the next getOrCreate builds a fresh instance;
     * the static waiting map and the router listeners already added are kept.
     */
    public void reset() {
        channel = null;
        instance = null;
    }

    public String getOauthUrl() {
        return testEnv ? TKAPIConst.GENERAL_REQUEST_SSO_URL_TEST : TKAPIConst.GENERAL_REQUEST_SSO_URL;
    }

    public void switchToTestEnv() {
        testEnv = true;
    }

    // 各结果号等待应答的调用者: 新请求取代没有得到应答的旧请求
    private static final HashMap<Integer, ITKChannelCallback> waiting = new HashMap<>();

    /**
     * The router listener is added only the first time a result id is seen. After that containsKey
     * stays true even when the stored value is null, so later calls just replace the stored
     * callback. A second request sent before the first is answered therefore overwrites the
     * earlier caller, who is never called back.
     */
    private static void await(final int resultId, ITKChannelCallback callback) {
        synchronized (waiting) {
            if (!waiting.containsKey(resultId)) {
                JJRouter.addCallback(resultId, new IGeneralCallback() {
                    @Override
                    public void onMsgResp(int code, String msg) {
                        ITKChannelCallback cb;
                        synchronized (waiting) {
                            // For 122 the callback is read and kept, so every later login notice
                            // reaches it. For any other id, put(null) returns the caller and
                            // empties the slot, so a second answer for, say, 125 finds null and is
                            // dropped.
                            cb = resultId == 122 ? waiting.get(resultId) : waiting.put(resultId, null);
                        }
                        // The callback runs after the lock is released, so its own work does not
                        // hold up other threads calling await.
                        if (cb != null) cb.onMsgResp(code, msg);
                    }
                }, false);
            }
            waiting.put(resultId, callback);
        }
    }

    // 登记结果号的调用者; 没有渠道时直接回调失败并返回false
    private boolean expect(int resultId, ITKChannelCallback callback) {
        // The failure is reported at once with TK_RESULT_FAILED and the channel call is skipped,
        // so the caller still hears back when no channel exists.
        if (channel == null) {
            if (callback != null) callback.onMsgResp(TKAPIConst.TK_RESULT_FAILED, "no channel");
            return false;
        }
        await(resultId, callback);
        return true;
    }

    public void init(Application application) {
        Bundle meta = PackageUtils.getApplicationMetaData(application);
        // With no meta-data the defaults 0 and "" stay, and ChannelFactory is asked for type 0.
        if (meta != null) {
            channelType = meta.getInt("cn.jj.sdk.channeltype", 0);
            channelConfig = meta.getString("cn.jj.sdk.channelconfig", "");
        }
        // Published to ChannelConfig before createChannel runs.
        ChannelConfig.config = channelConfig;
        // A failing factory call is only logged and leaves channel null. Every later request then
        // fails at once and every lifecycle call does nothing.
        try {
            channel = ChannelFactory.createChannel(channelType);
        } catch (Exception e) {
            LogUtils.logE(TAG, "createChannel type " + channelType + " failed: " + e);
        }
        if (channel != null) channel.attachBaseContext(application);
    }

    public void initApplication(Application application, ITKChannelCallback callback) {
        // Needs init to have run first; otherwise channel is null and the callback fails at once.
        // Result id 120 carries the answer, and the config string read in init is passed along.
        if (expect(120, callback)) channel.initInApplication(application, channelConfig);
    }

    public void initInSplash(Activity activity, ITKChannelCallback callback) {
        if (expect(121, callback)) channel.initInSplashActivity(activity);
    }

    /**
     * requestCode -10 只登记登录结果的回调, 不发起登录
     */
    public void login(Activity activity, int requestCode, ITKChannelCallback callback) {
        // -10 skips the channel check, so the callback is registered for login result 122 even
        // without a channel, and no failure is reported.
        if (requestCode == -10) {
            await(122, callback);
        } else if (expect(122, callback)) {
            channel.channelLogin(activity, requestCode);
        }
    }

    public void logout(Activity activity, ITKChannelCallback callback) {
        if (expect(128, callback)) channel.logout(activity);
    }

    public void exit(Activity activity, ITKChannelCallback callback) {
        if (expect(129, callback)) channel.exit(activity);
    }

    public void pay(Activity activity, String productId, ITKChannelCallback callback, int moneyAmountCent) {
        if (expect(125, callback)) channel.doPay(activity, productId, moneyAmountCent);
    }

    // 查询挂起订单的状态
    public void notifyPending(String orderInfo, ITKChannelCallback callback) {
        // The answer comes back under id 54; the empty string and 0 fill the other two query
        // arguments.
        if (expect(54, callback)) channel.queryOrderStatus(orderInfo, "", 0);
    }

    public void getGoodsList(ITKChannelCallback callback) {
        if (expect(124, callback)) channel.getGoodsList(channelType);
    }

    /**
     * No callback is registered, so no caller receives this query's answer through this class.
     */
    public void queryGoodsForSave() {
        if (channel != null) channel.getGoodsListForSave(channelType);
    }

    public void getProductDetails(String goodsId, ITKChannelCallback callback) {
        if (expect(131, callback)) channel.getProductDetails(goodsId);
    }

    public void getOid(ITKChannelCallback callback) {
        if (expect(20, callback)) channel.getOIDRequestToken();
    }

    public void uploadUserInfo(String userInfo, ITKChannelCallback callback) {
        if (expect(126, callback)) channel.uploadUserInfo(userInfo);
    }

    public void getRealNameInfo(Activity activity, ITKChannelCallback callback) {
        if (expect(130, callback)) channel.getRealNameInfo(activity);
    }

    public void authRealName(Activity activity, ITKChannelCallback callback) {
        if (expect(132, callback)) channel.authRealName(activity);
    }

    public void getOnlineTime(Activity activity, ITKChannelCallback callback) {
        if (expect(133, callback)) channel.getGameOnlineTime(activity);
    }

    public void pauseGame(Activity activity, ITKChannelCallback callback) {
        if (expect(127, callback)) channel.gamePause(activity);
    }

    public void commonMiscWork(String json, ITKChannelCallback callback) {
        if (expect(35, callback)) channel.commonMiscWork(json);
    }

    public void statAccountInfo(String json, ITKChannelCallback callback) {
        if (expect(155, callback)) channel.statAppAccountInfo(json);
    }

    public void sendSourceData(String json, ITKChannelCallback callback) {
        if (expect(153, callback)) channel.sendSourceData(json);
    }

    public void queryHisIndex(String json, ITKChannelCallback callback) {
        if (expect(154, callback)) channel.queryHISIndex(json);
    }

    public void queryEventInfo(String json, ITKChannelCallback callback) {
        if (expect(156, callback)) channel.queryEvtInfoByTag(json);
    }

    public void modifyEventInfo(String json, ITKChannelCallback callback) {
        if (expect(157, callback)) channel.modifyEvtInfoByTag(json);
    }

    public void collectInfoFromApp(String json, ITKChannelCallback callback) {
        if (expect(158, callback)) channel.collectInfoFromApp(json);
    }

    public HashMap<String, Object> getChannelInfo() {
        HashMap<String, Object> info = new HashMap<>();
        // With no channel both fields fall back to 0 and "", even when channelType holds a
        // meta-data value.
        info.put("channelId", channel == null ? 0 : channelType);
        info.put("channelName", channel == null ? "" : channel.getClass().getSimpleName());
        return info;
    }

    public boolean isSupported(TKChannelSupportTypeEnum type) {
        // false whenever no channel exists.
        return channel != null && channel.isSupport(type);
    }

    public void disableOAID() {
        if (channel != null) channel.disableOAID();
    }

    public void onCreate(Activity activity) {
        if (channel != null) channel.onCreate(activity);
    }

    public void onStart(Activity activity) {
        if (channel != null) channel.onStart(activity);
    }

    public void onResume(Activity activity) {
        if (channel != null) channel.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (channel != null) channel.onPause(activity);
    }

    public void onStop(Activity activity) {
        if (channel != null) channel.onStop(activity);
    }

    public void onRestart(Activity activity) {
        if (channel != null) channel.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        if (channel != null) channel.onDestroy(activity);
    }

    public void terminate() {
        if (channel != null) channel.onTerminate();
    }

    public void onNewIntent(Intent intent) {
        if (channel != null) channel.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (channel != null) channel.onActivityResult(requestCode, resultCode, data);
    }

    public void handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (channel != null) channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void dispatchTouch(MotionEvent event) {
        if (channel != null) channel.dispatchTouchEvent(event);
    }
}
