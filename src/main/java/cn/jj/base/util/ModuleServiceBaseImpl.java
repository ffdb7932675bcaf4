/*
 * Implements IModuleServiceBase as a lazily created singleton whose every method forwards to
 * another helper: JJUtil for thread hops and Lua callbacks, Modularization's tab and react-native
 * module interfaces, UIUtil for theme, day/night and launch state, and JJActivity for the GL
 * surface. Lua functions are passed around as int ids, and runOnGLThread treats an id of 0 as "no
 * callback". Work that touches views (tab visibility) is posted to the main thread, and screen
 * capture is posted to the GL thread; other calls run on the caller's thread.
 */
package cn.jj.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jj.base.AndroidInterface;
import cn.jj.base.JJActivity;
import cn.jj.base.JJLuaJavaBridge;
import cn.jj.base.log.CrashHandler;
import cn.jj.common.utils.CommonUtil;
import cn.jj.jlicht.JLHelper;
import cn.jj.jlicht.JLScreenCapture;
import cn.jj.mobile.lobby.view.Main;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.export.IModuleServiceBase;

public class ModuleServiceBaseImpl implements IModuleServiceBase {

    public static final String TAG = "ModuleUtil";

    //横屏配置的key
    public static final String XML_KEY_IS_LANDSCAPE = "isLandscape";

    public static ModuleServiceBaseImpl instance;

    /**
     * Synchronized so that concurrent first calls create only one instance through this method.
     */
    public synchronized static ModuleServiceBaseImpl getInstance() {
        if (instance == null) {
            instance = new ModuleServiceBaseImpl();
        }
        return instance;
    }

    /**
     * 在GL线程执行回调
     *
     * @param luaCallback
     * @param argument
     */
    @Override
    public void runOnGLThread(int luaCallback, String argument) {
        // An id of 0 means no Lua function was supplied, so nothing is posted and only an error is
        // logged.
        if (luaCallback != 0) {
            JJUtil.runOnGLThread(() -> JJLuaJavaBridge.callLuaFunctionWithString(luaCallback, argument));
        } else {
            Log.e(TAG, "runOnGLThread, luaCallback is 0");
        }
    }

    /**
     * 在GL线程执行回调
     *
     * @param luaCallback
     * @param argument
     * @param resetFlag
     */
    @Override
    public void runOnGLThread(int luaCallback, String argument, boolean resetFlag) {
        JJUtil.callGLCallback(luaCallback, argument, resetFlag);
    }

    /**
     * 在主线程执行用户任务
     *
     * @param action
     */
    @Override
    public void runOnMainThread(Runnable action) {
        JJUtil.runOnMainThread(action);
    }

    /**
     * 处理UI消息
     *
     * @param msg
     */
    @Override
    public void sendMessage(Message msg) {
        // The message goes to JJActivity's handler; with no activity it is dropped and only
        // logged.
        if (JJUtil.getJJActivity() != null) {
            JJUtil.getJJActivity().getHandler().sendMessage(msg);
        } else {
            Log.e(TAG, "sendMessage, mActivity is null");
        }
    }

    /**
     * 启动主界面
     *
     * @param activity
     */
    @Override
    public void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, Main.class));
    }

    //大厅接口begin
    //1.获取版本号
    @Override
    public int getVersion() {
        return AndroidInterface.getVersion();
    }

    //3.获取Tab高度
    @Override
    public int getTabHeight() {
        return Modularization.getModuleInterfaceTab().getTabHeight();
    }

    //4.设置Tab隐藏/显示
    @Override
    public void setTabHostVisibility(boolean visible, String tabid) {

        // Posted to the main thread because tab views are changed there, so this returns before
        // the visibility has actually changed.
        JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceTab().setTabHostVisibility(visible, tabid));
    }

    @Override
    public int getDayNightMode() {
        // Returns 1 while CommonUtil has no activity, otherwise the value stored in
        // UIUtil.dayModel.
        int daynightMode = 1;
        if (CommonUtil.getActivity() != null) {
            daynightMode = UIUtil.getDayNightMode();
        }
        return daynightMode;
    }

    @Override
    public int getThemeId() {
        // Returns 7 while CommonUtil has no activity, otherwise UIUtil.mThemeId, which stays 0
        // until setThemeId is called.
        int themeId = 7;
        if (CommonUtil.getActivity() != null) {
            themeId = UIUtil.getThemeId();
        }
        return themeId;
    }

    @Override
    public String getCurTabId() {
        return UIUtil.getCurTabId();
    }
    //大厅接口end

    @Override
    public void sendCrashReportsToServer(String crashreports) {
        CrashHandler.sendCrashReportsToServer(CommonUtil.getContext(), crashreports, false);
    }

    //GL截屏相关接口
    @Override
    public String getWritablePath() {
        return JLHelper.getWritablePath();
    }

    @Override
    public void glCapture() {
        // glCapture 调用封装到GL线程
        JJUtil.runOnGLThread(() -> {
            // The capture callback is registered before the capture starts, and both steps run on
            // the GL thread, so the captured data is handed to the react-native module's
            // dealIDataTranserCallback.
            JLHelper.registerGLCaptureCallback(dataTransData -> Modularization.getModuleInterfaceReactnative().dealIDataTranserCallback(dataTransData));
            JLScreenCapture mJLScreenCapture = new JLScreenCapture();
            mJLScreenCapture.captureScreenData();
        });
    }

    @Override
    public int getGlSurfaceWidth() {
        return JJActivity.getGLSurfaceView().getWidth();
    }

    @Override
    public int getGlSurfaceHeight() {
        return JJActivity.getGLSurfaceView().getHeight();
    }

    //releaseLuaFunction
    @Override
    public void releaseLuaFunction(int luaFunctionId) {
        JJUtil.ReleaseLuarFunction(luaFunctionId);
    }

    @Override
    public void sendMsgToWebFragment(int what, String content) {
        JJUtil.sendMsgToWebFragment(what, content);
    }

    //sendMsgToWebDialog
    @Override
    public void sendMsgToWebDialog(int what, String content) {
        JJUtil.sendMsgToWebDialog(what, content);
    }

    //挂载fragment到Activity
    @Override
    public void attachFragment(Activity activity, View view) {
        Modularization.getModuleInterfaceTab().attachFragment(activity, view);
    }

    //从Activity中分离fragment
    @Override
    public void detachFragment() {
        Modularization.getModuleInterfaceTab().detachFragment();
    }

    //resumeObserverView
    @Override
    public void resumeObserverView() {
        Modularization.getModuleInterfaceTab().resumeObserverView();
    }

    @Override
    public View getGLSurfaceView() {
        return JJActivity.getGLSurfaceView();
    }

    @Override
    public void onGLViewHidden(boolean value) {
        UIUtil.onGLViewHidden(value);
    }

    @Override
    public Boolean isOrientationLandscape() {
        // Reads the "screenConfig" private preferences and returns false when the landscape key
        // has never been written.
        return CommonUtil.getContext().getSharedPreferences("screenConfig", Context.MODE_PRIVATE).getBoolean(XML_KEY_IS_LANDSCAPE, false);
    }

    @Override
    public boolean registerLuaCbForLaunch(int funcid) {
        // Stores the Lua id and returns true if callbackForLaunch has already run, so the caller
        // can tell that this callback may never fire.
        return UIUtil.registerLuaCbForLaunch(funcid);
    }

    @Override
    public void callbackForLaunch() {
        UIUtil.callbackForLaunch();
    }
}
