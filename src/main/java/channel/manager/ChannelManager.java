package channel.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.def.TKChannelSupportTypeEnum;

import java.util.HashMap;

/**
 * Facade that forwards each call to a ChannelManagerImpl obtained through getOrCreate with the
 * context it is given.
 */
public class ChannelManager {
    /**
     * Shared instance. release clears it, so the next getInstance builds a fresh one.
     */
    public static ChannelManager channelManager = null;
    public ChannelManagerImpl channelmanagerImpl = null;

    /**
     * The public constructor does not set the shared instance, so an object built directly is
     * separate from the one getInstance returns.
     */
    public ChannelManager(Context context) {
        channelmanagerImpl = ChannelManagerImpl.getOrCreate(context);
    }

    /**
     * Only the context from the call that creates the instance is used. Later contexts are ignored
     * until release clears the shared reference. There is no locking, so the first call should
     * come from a single thread.
     */
    static public ChannelManager getInstance(Context context) {
        if (channelManager == null) {
            channelManager = new ChannelManager(context);
        }
        return channelManager;
    }

    /**
     * The requestCode and callback given here are forwarded unchanged.
     */
    public void login(Activity activity, int requestCode, ITKChannelCallback callback) {
        channelmanagerImpl.login(activity, requestCode, callback);
    }

    public HashMap<String, Object> getChannelInfo() {
        return channelmanagerImpl.getChannelInfo();
    }

    public void modifyEventInfo(String json, ITKChannelCallback callback) {
        channelmanagerImpl.modifyEventInfo(json, callback);
    }

    public void queryEventInfo(String json, ITKChannelCallback callback) {
        channelmanagerImpl.queryEventInfo(json, callback);
    }

    public void queryHisIndex(String json, ITKChannelCallback channelCallback) {
        channelmanagerImpl.queryHisIndex(json, channelCallback);
    }

    public void collectInfoFromApp(String json, ITKChannelCallback channelCallback) {
        channelmanagerImpl.collectInfoFromApp(json, channelCallback);
    }

    public boolean isSupported(TKChannelSupportTypeEnum channelSupportTypeEnum) {
        return channelmanagerImpl.isSupported(channelSupportTypeEnum);
    }

    /**
     * The amount is forwarded unchanged. Going by its name it is in cents, so 600 stands for 6.00.
     */
    public void pay(Activity activity, String productId, ITKChannelCallback channelCallback, final int moneyAmountCent) {
        channelmanagerImpl.pay(activity, productId, channelCallback, moneyAmountCent);
    }

    /**
     * After release this object holds no impl, so any other method on it would throw
     * NullPointerException. Get a new manager through getInstance instead.
     */
    public void release() {
        if (channelmanagerImpl != null) {
            channelmanagerImpl.reset();
            channelmanagerImpl = null;
        }
        // The shared reference is cleared even when the impl was already null, so calling release
        // twice does no harm.
        channelManager = null;
    }

    public void initApplication(Application application, ITKChannelCallback channelCallback) {
        channelmanagerImpl.initApplication(application, channelCallback);
    }

    public void attachApplication(Application application) {
        channelmanagerImpl.init(application);
    }

    public void onCreate(Activity activity) {
        channelmanagerImpl.onCreate(activity);
    }

    public void terminate() {
        channelmanagerImpl.terminate();
    }

    public void onDestroy(Activity activity) {
        channelmanagerImpl.onDestroy(activity);
    }

    public void switchToTestEnv() {
        channelmanagerImpl.switchToTestEnv();
    }

    public void onStop(Activity activity) {
        channelmanagerImpl.onStop(activity);
    }

    public void onResume(Activity activity) {
        channelmanagerImpl.onResume(activity);
    }

    public void onRestart(Activity activity) {
        channelmanagerImpl.onRestart(activity);
    }

    public void onStart(Activity activity) {
        channelmanagerImpl.onStart(activity);
    }

    public void onNewIntent(Intent intent) {
       channelmanagerImpl.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        channelmanagerImpl.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channelmanagerImpl.handlePermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onTouchEvent(MotionEvent motionEvent) {
        channelmanagerImpl.dispatchTouch(motionEvent);;
    }

    public void getGoodsList(ITKChannelCallback channelCallback) {
        channelmanagerImpl.getGoodsList(channelCallback);
    }


    public void onPause(Activity activity) {
        channelmanagerImpl.onPause(activity);
    }

    public void getOid(ITKChannelCallback channelCallback) {
        channelmanagerImpl.getOid(channelCallback);
    }

    public void exit(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.exit(activity, channelCallback);
    }

    public void getProductDetails(String goodsId, ITKChannelCallback channelCallback) {
        channelmanagerImpl.getProductDetails(goodsId, channelCallback);
    }

    public void getOnlineTime(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.getOnlineTime(activity, channelCallback);
    }

    public void commonMiscWork(String json, ITKChannelCallback channelCallback) {
        channelmanagerImpl.commonMiscWork(json, channelCallback);
    }

    public void statAccountInfo(String json, ITKChannelCallback channelCallback) {
        channelmanagerImpl.statAccountInfo(json, channelCallback);
    }

    public void logout(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.logout(activity, channelCallback);
    }

    public void getRealNameInfo(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.getRealNameInfo(activity, channelCallback);
    }

    public void authRealName(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.authRealName(activity, channelCallback);
    }

    public void queryGoodsForSave() {
        channelmanagerImpl.queryGoodsForSave();
    }

    public void sendSourceData(String json, ITKChannelCallback channelCallback) {
        channelmanagerImpl.sendSourceData(json, channelCallback);
    }

    public void initInSplash(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.initInSplash(activity, channelCallback);
    }

    public void uploadUserInfo(String userInfo, ITKChannelCallback channelCallback) {
        channelmanagerImpl.uploadUserInfo(userInfo, channelCallback);
    }

    public void pauseGame(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.pauseGame(activity, channelCallback);
    }

    public void disableOAID() {
        channelmanagerImpl.disableOAID();
    }

    /**
     * Goes through the same login entry point as login, but with no activity and request
     * code -10. The impl therefore receives null for the activity here.
     */
    public void setLoginCallback(ITKChannelCallback channelCallback) {
        channelmanagerImpl.login(null, -10, channelCallback);
    }

    public void notifyPending(String orderInfo, ITKChannelCallback channelCallback) {
        channelmanagerImpl.notifyPending(orderInfo, channelCallback);
    }
}
