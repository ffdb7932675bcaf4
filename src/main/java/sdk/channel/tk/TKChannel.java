package sdk.channel.tk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import cn.jj.channel.def.TKChannelSupportTypeEnum;

/**
 * Contract a channel integration implements. The host forwards Activity and Application lifecycle
 * events to it, along with account, payment and data requests. AbstractTKChannel supplies empty
 * lifecycle hooks and the shared core-request plumbing.
 */
public interface TKChannel {
    void onConfigurationChanged(Activity paramActivity, Configuration paramConfiguration);

    void disableOAID();

    void uploadUserInfo(String paramString);

    void getProductDetails(String paramString);

    void gamePause(Activity paramActivity);

    void getOIDRequestToken();

    void initInSplashActivity(Activity paramActivity);

    void onStop(Activity paramActivity);

    void onStart(Activity paramActivity);

    void getGameOnlineTime(Activity paramActivity);

    void getRealNameInfo(Activity paramActivity);

    void channelLogin(Activity paramActivity, int paramInt);

    void onDestroy(Activity paramActivity);

    void getGoodsList(int paramInt);

    void dispatchTouchEvent(MotionEvent paramMotionEvent);

    /**
     * Called from the Application. In AbstractTKChannel this sets the context and core manager
     * that most other calls use, so it has to run before them.
     */
    void initInApplication(Application paramApplication, String paramString);

    void sendSourceData(String paramString);

    void queryHISIndex(String paramString);

    void logout(Activity paramActivity);

    void modifyEvtInfoByTag(String paramString);

    void authRealName(Activity paramActivity);

    void statAppAccountInfo(String paramString);

    void exit(Activity paramActivity);

    void queryEvtInfoByTag(String paramString);

    void onTerminate();

    void collectInfoFromApp(String paramString);

    void getGoodsListForSave(int paramInt);

    void onResume(Activity paramActivity);

    void onRequestPermissionsResult(Activity paramActivity, int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt);

    void doPay(Activity paramActivity, String paramString, int paramInt);

    void onPause(Activity paramActivity);

    void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent);

    void queryOrderStatus(String paramString1, String paramString2, int paramInt);

    void commonMiscWork(String paramString);

    void onRestart(Activity paramActivity);

    void attachBaseContext(Application paramApplication);

    void onNewIntent(Intent paramIntent);

    void onCreate(Activity paramActivity);

    boolean isSupport(TKChannelSupportTypeEnum paramTKChannelSupportTypeEnum);
}
