/*
 * Declares what a channel offers the host game: Android and application lifecycle forwards, login,
 * payment, goods lookups and pass-through requests. Every method but isSupport returns void, so in
 * AbstractTKChannel results reach the caller through JJRouter responses rather than return values.
 */
package sdk.channel.tk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import cn.jj.channel.def.TKChannelSupportTypeEnum;

public interface TKChannel {
    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void disableOAID();

    void uploadUserInfo(String jsonstr);

    void getProductDetails(String goodId);

    void gamePause(Activity activity);

    void getOIDRequestToken();

    void initInSplashActivity(Activity activity);

    void onStop(Activity activity);

    void onStart(Activity activity);

    void getGameOnlineTime(Activity activity);

    void getRealNameInfo(Activity activity);

    void channelLogin(Activity activity, int loginType);

    void onDestroy(Activity activity);

    void getGoodsList(int marketId);

    void dispatchTouchEvent(MotionEvent event);

    /**
     * In AbstractTKChannel this sets the context and core manager that most other methods need, so
     * it has to be called first.
     */
    void initInApplication(Application application, String channelConfig);

    void sendSourceData(String jsonstr);

    void queryHISIndex(String jsonstr);

    void logout(Activity activity);

    void modifyEvtInfoByTag(String jsonstr);

    void authRealName(Activity activity);

    void statAppAccountInfo(String jsonstr);

    void exit(Activity activity);

    void queryEvtInfoByTag(String jsonstr);

    void onTerminate();

    void collectInfoFromApp(String jsonstr);

    void getGoodsListForSave(int marketId);

    void onResume(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void doPay(Activity activity, String orderParam, int payMode);

    void onPause(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void queryOrderStatus(String jsonstr, String orderID, int payVendorID);

    void commonMiscWork(String jsonstr);

    void onRestart(Activity activity);

    /**
     * AbstractTKChannel installs MultiDex here.
     */
    void attachBaseContext(Application application);

    void onNewIntent(Intent intent);

    void onCreate(Activity activity);

    /**
     * The only method returning a value; AbstractTKChannel leaves it, like channelLogin and doPay,
     * to subclasses.
     */
    boolean isSupport(TKChannelSupportTypeEnum supportType);
}
