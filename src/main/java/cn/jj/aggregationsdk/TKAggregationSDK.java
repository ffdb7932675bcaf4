/*
 * Exposes one entry point for channel login, payment, sharing, page opening, queries and Activity
 * or Application lifecycle events, and passes its calls to an AggregationManager obtained once in
 * the constructor. The class keeps no state of its own beyond that manager reference, the lazily
 * created shared instance and a tag string, so results, callbacks and ordering rules come from the
 * manager. Callers reach the shared object through getInstance. The lifecycle, result and touch
 * methods are meant to be called from the matching host hooks so that the manager receives those
 * events.
 */
package cn.jj.aggregationsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.share.shareobject.TKShareMessageObject;

import java.util.HashMap;

/**
 * Facade over AggregationManager. Each method hands its arguments to one manager call.
 */
public class TKAggregationSDK {

    /**
     * Tag string held per instance; no method in this class reads it.
     */
    public String TAG = "TKAggregationSDK";
    /**
     * Shared instance created lazily by getInstance; volatile so that a thread seeing it non-null
     * also sees the fully constructed object under double-checked locking.
     */
    public static volatile TKAggregationSDK instance = null;
    /**
     * Manager that receives the forwarded calls; assigned once in the constructor and not
     * reassigned by this class.
     */
    public AggregationManager aggregationManager;

    /**
     * Obtains the manager from AggregationManager.getInstance with the given context, so the
     * manager reference exists as soon as the facade does.
     */
    public TKAggregationSDK(Context context) {
        aggregationManager = AggregationManager.getInstance(context);
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building a facade. The
     * context only matters on the first call, because later calls return the existing instance and
     * ignore their argument.
     */
    public static TKAggregationSDK getInstance(Context context) {
        if(instance == null) {
            synchronized (TKAggregationSDK.class) {
                if(instance == null) {
                    instance = new TKAggregationSDK(context);
                }
            }
        }
        return instance;
    }

    public void collectInfoFromApp(String clickTag, ITKChannelCallback callback) {
        aggregationManager.collectInfoFromApp(clickTag, callback);
    }

    public void getUserCommodityLimit(ITKChannelCallback callback) {
        aggregationManager.getUserCommodityLimit(callback);
    }

    /**
     * The amount goes to the manager as an int alongside the click tag, with no check made here.
     */
    public void doPay(Activity activity, String clickTag, ITKChannelCallback callback, int amount) {
        aggregationManager.doPay(activity, clickTag, callback, amount);
    }

    public void openRewardPage(String tag, ITKChannelCallback callback) {
        aggregationManager.openRewardPage(tag, callback);
    }

    public void openBBSPage(String tag, ITKChannelCallback callback) {
        aggregationManager.openBBSPage(tag, callback);
    }

    public void openSubmissionPage(String orderNumberTag, String statTag, String statExtra, ITKChannelCallback callback) {
        aggregationManager.openSubmissionPage(orderNumberTag, statTag, statExtra, callback);
    }

    /**
     * @param activity
     * @param callback
     */
    public void getRealNameInfo(Activity activity, ITKChannelCallback callback) {
        aggregationManager.getRealNameInfo(activity, callback);
    }

    public void uploadUserInfo(String tag, ITKChannelCallback callback) {
        aggregationManager.uploadUserInfo(tag, callback);
    }

    public void queryOrderStatus(String tag, String handlerTag, int status, ITKChannelCallback callback){}

    public void getOIDRequestToken(ITKChannelCallback callback) {
        aggregationManager.getOIDRequestToken(callback);
    }

    public void getGameOnlineTime(Activity activity, ITKChannelCallback callback) {
        aggregationManager.getGameOnlineTime(activity, callback);
    }

    /**
     * This no-argument overload reaches the manager's getGoodsListForSave, while the overload
     * taking a callback reaches getGoodsList.
     */
    public void getGoodsList() {
        aggregationManager.getGoodsListForSave();
    }

    public void exit(Activity activity, ITKChannelCallback callback) {
        aggregationManager.exit(activity, callback);
    }

    /**
     *
     * 处理Activity#onActivityResult方法
     *
     * @param requestCode 收到的请求码
     * @param resultCode 收到的结果码
     * @param resultIntent 用以携带数据的Intent对象
     */
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {

        aggregationManager.onActivityResult(requestCode, resultCode, resultIntent);

    }

    /**
     * @param intent 收到的Intent
     */
    public void onNewIntent(Intent intent) {

        // An onNewIntent delivery goes to the manager's onNewIntent.
        aggregationManager.onNewIntent(intent);

    }

    /**
     * 处理Activity#onRequestPermissionsResult方法
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        aggregationManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
    /**
     * 用户注销
     */
    public void logout(Activity activity, ITKChannelCallback callback) {

        aggregationManager.logout(activity, callback);

    }

    /**
     * Each lifecycle forwarder below passes the activity to the manager method of the same name.
     * The host must call every one of them from its own matching callback, because a callback it
     * skips never reaches the manager.
     */
    public void onStart(Activity activity) {
        aggregationManager.onStart(activity);
    }

    public void onResume(Activity activity) {
        aggregationManager.onResume(activity);
    }

    public void onCreate(Activity activity) {
        aggregationManager.onCreate(activity);
    }

    public void onPause(Activity activity) {
        aggregationManager.onPause(activity);
    }

    public void onRestart(Activity activity) {
        aggregationManager.onRestart(activity);
    }

    public void onStop(Activity activity) {
        aggregationManager.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        aggregationManager.onDestroy(activity);
    }

    public void modifyEvtInfoByTag(String tag, ITKChannelCallback callback) {
        aggregationManager.modifyEvtInfoByTag(tag, callback);
    }

    public void queryEvtInfoByTag(String tag, ITKChannelCallback callback) {
        aggregationManager.queryEvtInfoByTag(tag, callback);
    }

    public void queryHISIndex(String tag, ITKChannelCallback callback) {
        aggregationManager.queryHISIndex(tag, callback);
    }

    public void getAppCommodityInfo(ITKChannelCallback callback)  {
        aggregationManager.getAppCommodityInfo(callback);
    }

    /**
     * The answer comes from the manager for the given context and is not cached here.
     */
    public boolean isTestMode(Context context) {
        return aggregationManager.isTestMode(context);
    }


    /**
     * Returns whatever map getChannelInfo yields, and this method makes no copy of its own.
     */
    public HashMap<String,Object> getChannelType() {
        return aggregationManager.getChannelInfo();
    }

    /**
     * The YYB check is answered by the manager's isTencentApp with the given context.
     */
    public boolean isYYBChannel(Context context) {
        return aggregationManager.isTencentApp(context);
    }

    /**
     * Returns the manager's result for the platform code and extra string unchanged.
     */
    public boolean setPlatform(int platform, String extras1) {
        return aggregationManager.setPlatform(platform, extras1);
    }

    /**
     * Nothing is stored here; the callback is handed to the manager's setLoginCallback.
     */
    public void setLoginCallback(ITKChannelCallback analysisSDKCallback) {
        aggregationManager.setLoginCallback(analysisSDKCallback);
    }

    /**
     * Application-level teardown, forwarded without any activity.
     */
    public void onTerminate() {
        aggregationManager.onTerminate();
    }

    public void shareToPlatform(int type, TKShareMessageObject messageObject, ITKChannelCallback sdkCallback) {
        aggregationManager.shareToPlatform(type, messageObject, sdkCallback);
    }

    /**
     * @param type
     * @return
     */
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Support is decided by the manager's isSupported for the given enum value.
        return aggregationManager.isSupported(type);
    }

    /**
     * @param callback
     */
    public void getGoodsList(ITKChannelCallback callback) {
        // The given callback goes to the manager's getGoodsList.
        aggregationManager.getGoodsList(callback);
    }

    /**
     * @param isShowed
     * @param areaId
     * @param regionId
     * @param callback
     */
    public void getAreaInfo(boolean isShowed, String areaId, String regionId, ITKChannelCallback callback) {
        aggregationManager.getAreaInfo(isShowed, areaId, regionId, callback);
    }

    /**
     * Application-level setup goes to initApplication. This is separate from initInActivity, which
     * reaches initSdk with an activity and orientation.
     */
    public void initInApplication(Application application, ITKChannelCallback channelCallback) {
        aggregationManager.initApplication(application, channelCallback);
    }

    public void initInActivity(Activity activity, int orientation, ITKChannelCallback channelCallback) {
        aggregationManager.initSdk(activity, orientation, channelCallback);
    }
    /**
     * Hands the Application received in attachBaseContext to the manager's attachApplication.
     */
    public void attachBaseContext(Application application) {
        aggregationManager.attachApplication(application);
    }

    /**
     * The login type is an int code, forwarded unchanged together with the activity and callback.
     */
    public void channelLogin(Activity activity, int loginType, ITKChannelCallback channelCallback) {
        aggregationManager.channelLogin(activity, loginType, channelCallback);
    }
    /**
     * The time is passed as a long together with the show flag, and neither is checked here.
     */
    public void getCoordinate(boolean isShowed, long time, ITKChannelCallback callback) {
        aggregationManager.getCoordinate(isShowed, time, callback);
    }

    public void authRealName(Activity activity, ITKChannelCallback callback) {
        aggregationManager.authRealName(activity, callback);
    }

    public void gamePause(Activity activity, ITKChannelCallback callback) {
        aggregationManager.gamePause(activity, callback);
    }

    public void commonMiscWork(String tag, ITKChannelCallback callback) {
        aggregationManager.commonMiscWork(tag, callback);
    }

    public void sendSourceData(String tag, ITKChannelCallback callback) {
        aggregationManager.sendSourceData(tag, callback);
    }

    public void getProductDetails(String tag, ITKChannelCallback callback) {
        aggregationManager.getProductDetails(tag, callback);
    }

    public void statAppAccountInfo(String tag, ITKChannelCallback callback) {
        aggregationManager.statAppAccountInfo(tag, callback);
    }

    public void openQuestionnairePage(String tag, ITKChannelCallback callback) {
        aggregationManager.openQuestionnairePage(tag, callback);
    }

    /**
     * Passes the enable flag straight to the manager.
     */
    public void setGreyMallLinkFlag(boolean enable) {
        aggregationManager.setGreyMallLinkFlag(enable);
    }

    /**
     * Touch events are forwarded one at a time. The host must call this from its own
     * dispatchTouchEvent for the manager to see each event.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        aggregationManager.dispatchTouchEvent(event);
    }

}
