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
    public void startForResult(Activity activity, int requestCode, ITKChannelCallback callback) {
        channelmanagerImpl.login(activity, requestCode, callback);
    }

    public HashMap<String, Object> getInfo() {
        return channelmanagerImpl.getChannelInfo();
    }

    public void sendEvent(String product, ITKChannelCallback callback) {
        channelmanagerImpl.modifyEventInfo(product, callback);
    }

    public void trackEvent(String product, ITKChannelCallback callback) {
        channelmanagerImpl.queryEventInfo(product, callback);
    }

    public void sendMessage(String product, ITKChannelCallback channelCallback) {
        channelmanagerImpl.queryHisIndex(product, channelCallback);
    }

    public void callFunction(String product, ITKChannelCallback channelCallback) {
        channelmanagerImpl.collectInfoFromApp(product, channelCallback);
    }

    public boolean isSupported(TKChannelSupportTypeEnum channelSupportTypeEnum) {
        return channelmanagerImpl.isSupported(channelSupportTypeEnum);
    }

    /**
     * The amount is forwarded unchanged. Going by its name it is in cents, so 600 stands for 6.00.
     */
    public void payOrder(Activity activity, String productId, ITKChannelCallback channelCallback, final int moneyAmountCent) {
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

    public void pause() {
        channelmanagerImpl.terminate();
    }

    public void onStart(Activity activity) {
        channelmanagerImpl.onDestroy(activity);
    }

    public void resume() {
        channelmanagerImpl.switchToTestEnv();
    }

    public void onRestart(Activity activity) {
        channelmanagerImpl.onStop(activity);
    }

    public void onStop(Activity activity) {
        channelmanagerImpl.onResume(activity);
    }

    public void onPause(Activity activity) {
        channelmanagerImpl.onRestart(activity);
    }

    public void onDestroyActivity(Activity activity) {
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

    public void initWithCallback(ITKChannelCallback channelCallback) {
        channelmanagerImpl.getGoodsList(channelCallback);
    }


    public void onResumeActivity(Activity activity) {
        channelmanagerImpl.onPause(activity);
    }

    public void init(ITKChannelCallback channelCallback) {
        channelmanagerImpl.getOid(channelCallback);
    }

    public void bindAccount(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.exit(activity, channelCallback);
    }

    public void setRoleInfo(String string, ITKChannelCallback channelCallback) {
        channelmanagerImpl.getProductDetails(string, channelCallback);
    }

    public void openForum(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.getOnlineTime(activity, channelCallback);
    }

    public void queryPurchase(String string, ITKChannelCallback channelCallback) {
        channelmanagerImpl.commonMiscWork(string, channelCallback);
    }

    public void consume(String productId, ITKChannelCallback channelCallback) {
        channelmanagerImpl.statAccountInfo(productId, channelCallback);
    }

    public void loadAd(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.logout(activity, channelCallback);
    }

    public void openCenter(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.getRealNameInfo(activity, channelCallback);
    }

    public void showLogin(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.authRealName(activity, channelCallback);
    }

    public void switchAccount() {
        channelmanagerImpl.queryGoodsForSave();
    }

    public void submitExtraData(String string, ITKChannelCallback channelCallback) {
        channelmanagerImpl.sendSourceData(string, channelCallback);
    }

    public void login(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.initInSplash(activity, channelCallback);
    }

    public void queryOrder(String productId, ITKChannelCallback channelCallback) {
        channelmanagerImpl.uploadUserInfo(productId, channelCallback);
    }

    public void startSdk(Activity activity, ITKChannelCallback channelCallback) {
        channelmanagerImpl.pauseGame(activity, channelCallback);
    }

    public void destroy() {
        channelmanagerImpl.disableOAID();
    }

    /**
     * Goes through the same login entry point as startForResult, but with no activity and request
     * code -10. The impl therefore receives null for the activity here.
     */
    public void exit(ITKChannelCallback channelCallback) {
        channelmanagerImpl.login(null, -10, channelCallback);
    }

    public void pay(String productId, ITKChannelCallback channelCallback) {
        channelmanagerImpl.notifyPending(productId, channelCallback);
    }
}
