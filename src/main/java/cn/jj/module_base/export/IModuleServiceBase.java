/*
 * Declares what a base module offers other modules: attaching and detaching a fragment on a host
 * view, and passing int-coded messages with a url to web fragments and dialogs. It also covers
 * launch callbacks keyed by int handles, GL surface size and GL-thread dispatch, and orientation,
 * theme and tab state. Because it extends IModuleService, an implementation can be held as that
 * type.
 */
package cn.jj.module_base.export;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import cn.jj.module_base.service.IModuleService;

public interface IModuleServiceBase extends IModuleService {
    void attachFragment(Activity parentActivity, View view);

    void detachFragment();

    /**
     * This method and sendMsgToWebDialog take the same pair of arguments: an int message code and
     * a url string.
     */
    void sendMsgToWebFragment(int msg, String url);

    void sendMsgToWebDialog(int msg, String url);

    void callbackForLaunch();

    // 注册启动后lua回调
    boolean registerLuaCbForLaunch(int luaCallback);

    // 删除lua方法回调
    void releaseLuaFunction(int luaCallbackHandler);

    // 是否横屏
    Boolean isOrientationLandscape();

    View getGLSurfaceView();

    int getDayNightMode();

    int getThemeId();

    void resumeObserverView();

    void startMainActivity(Activity launcherActivity);

    String getWritablePath();

    int getTabHeight();

    void runOnGLThread(int id, String data);
    void runOnGLThread(int id, String data, boolean wait);

    void runOnMainThread(Runnable runnable);

    void glCapture();

    String getCurTabId();

    int getVersion();

    int getGlSurfaceHeight();

    int getGlSurfaceWidth();

    void setTabHostVisibility(boolean needShow, String title);

    /**
     * Takes a whole android.os.Message object, unlike the int-code senders above.
     */
    void sendMessage(Message msg);

    void sendCrashReportsToServer(String info);

    void onGLViewHidden(boolean filterTouch);
}
