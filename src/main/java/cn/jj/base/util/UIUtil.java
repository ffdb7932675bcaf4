/*
 * Static UI helpers that mostly forward to Modularization's tab and UI module interfaces, plus
 * launch-screen and callback state kept in static fields. Lua callbacks are stored as int ids,
 * with 0 meaning none: the register methods set them, and callbackForLaunch, onGLViewHidden and
 * callbackForConfigurationChanged send JSON strings to them through JJUtil. During launch,
 * showLoadingView picks a video or a logo dialog and counts starts in the "JJStatistics"
 * preferences. callbackForLaunch then marks launch finished, counts ends and reports both counts
 * to the registered launch callback. Only showNativeMask coordinates threads, using a one-permit
 * semaphore.
 */
package cn.jj.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.Toast;

import cn.jj.base.JJLuaJavaBridge;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.common.utils.JJActivityManager;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.module_base.Modularization;

import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

public class UIUtil {

    public static final String TAG = "UIUtil";

    //启动结束的CallBack
    public static boolean bVideoCompleted = false;
    /**
     * Set by callbackForLaunch and returned by registerLuaCbForLaunch; launchCB is reset to 0
     * after it fires, so each registration is called at most once.
     */
    public static boolean bLauchFinished = false;
    public static int launchCB = 0;

    //GLView显示状态的CallBack
    public static int mGLViewListener = 0;

    //屏幕配置变化的CallBack
    public static int configurationChangedCB = 0;

    /**
     * Day/night mode starts at 1; mThemeId starts at 0 until setThemeId is called.
     */
    public static int dayModel = 1;
    public static int mThemeId;

    //GL线程与调用线程同步用的信号量
    public static Semaphore mOneSemaphore = new Semaphore(1, true);

    //初始化tab
    public static void initTab(String imgPath, int initIndex) {
        Modularization.getModuleInterfaceTab().initTab(imgPath, initIndex);
    }

    //重置tab
    public static void resetTab(String tableID) {
        Modularization.getModuleInterfaceTab().resetTab(tableID);
    }

    //隐藏显示Tab
    public static void setTabHostVisibility(boolean visible, String animType) {
        JJUtil.runOnMainThread(() -> Modularization.getModuleInterfaceTab().setTabHostVisibility(visible, animType));
    }

    //判断tab是否可见
    public static boolean isTabHostVisible() {
        // Returns false while CommonUtil has no activity, without asking the tab module.
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "isTabHostVisible");
        }
        boolean bVisible = false;
        if (CommonUtil.getActivity() != null) {
            bVisible = Modularization.getModuleInterfaceTab().isTabHostVisible();
        }
        return bVisible;
    }

    //切换tab页
    public static void setTabHostSwitch(int arg) {
        Modularization.getModuleInterfaceTab().setTabHostSwitch(arg);
    }

    //播放tab消失，出现动画
    public static void playTabAnim(boolean bIn, int duration) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "playTabAnim in = " + bIn + ", duration = " + duration);
        }
        Modularization.getModuleInterfaceTab().playTabAnim(bIn, duration);
    }

    //返回tab的高度
    public static int getTabHeight() {
        return Modularization.getModuleInterfaceTab().getTabHeight();
    }

    //设置Tab未读消息标志
    public static void setTabUnReadFlag(int index, boolean hasRed) {
        Modularization.getModuleInterfaceTab().setTabUnReadFlag(index, hasRed);
    }

    public static void setFullScreen() {
        // Fullscreen is applied only on tab ids "0" and "3"; any other tab leaves the screen mode
        // untouched.
        if (CommonUtil.getActivity() != null && (getCurTabId().equals("0") || getCurTabId().equals("3")))
            ScreenUtils.setFullScreen(true, CommonUtil.getActivity());
    }

    //判断当前的tab id
    public static String getCurTabId() {
        return Modularization.getModuleInterfaceTab().getCurTabId();
    }

    //Fragment回退
    public static boolean onFragmentBackPressed() {
        boolean isConsumed = false;
        // On tab "0" it returns false so the caller handles back itself; on any other tab the tab
        // module handles it and true is returned.
        if (!getCurTabId().equals("0")) { //不是大厅,让Fragment消费
            Modularization.getModuleInterfaceTab().onBackPressed();
            isConsumed = true;
        }
        return isConsumed;
    }

    // 弹出遮罩层
    public static void showNativeMask(String argument, int luaCallback, int maskType) {
        // With id 0 the mask is shown directly on the calling thread. Otherwise the Lua call is
        // posted to the GL thread while the calling thread shows the mask. Both take the single
        // permit, so the two steps never overlap, but whichever acquires it first runs first.
        if (luaCallback == 0) {
            Modularization.getModuleInterfaceUI().showTabMask(CommonUtil.getActivity(), argument, maskType);
        } else {
            JJUtil.runOnGLThread(() -> {
                try {
                    mOneSemaphore.acquire();
                    JJLuaJavaBridge.callLuaFunctionWithString(luaCallback, argument);
                    mOneSemaphore.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            try {
                mOneSemaphore.acquire();
                Modularization.getModuleInterfaceUI().showTabMask(CommonUtil.getActivity(), argument, maskType);
                mOneSemaphore.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 弹出自定义对话框，返回对话框索引
    public static int showCustomDialog(String context, int dialogType) {
        // The index is taken synchronously and returned at once, while the dialog itself is shown
        // later on the main thread under the same index.
        int dialogIndex = Modularization.getModuleInterfaceUI().getDialogIndex();
        JJUtil.runOnMainThread(() -> {
            Activity activity = JJActivityManager.getInstance().getCurrentActivity();
            Modularization.getModuleInterfaceUI().showCustomDialog(activity, context, dialogType, dialogIndex);
        });
        return dialogIndex;
    }

    //刷新对话框数据
    public static void updateNativeDialog(String data) {
        Modularization.getModuleInterfaceUI().refreshCustomDialog(data);
    }

    //关闭对话框
    public static void removeNativeDialog(int index) {
        Modularization.getModuleInterfaceUI().closeCustomDialog(index);
    }

    //弹出toast
    public static void showNativeToast(String argument) {
        if (JJLog.isDebugOn())
            JJLog.i("JJUtil", "showNativeToast" + argument);
        // The current activity from JJActivityManager is used as the toast's context.
        Toast.makeText(JJActivityManager.getInstance().getCurrentActivity(), argument,
                Toast.LENGTH_SHORT).show();
    }

    public static void showDynamicNativeToast(final String data) {
        final Activity activity = JJActivityManager.getInstance().getCurrentActivity();
        // Shown with the current activity's application context rather than the activity itself.
        Modularization.getModuleInterfaceUI().showDynamicToast(activity.getApplicationContext(), data);
    }

    // 弹出SnackBar
    public static void showSnackBar(String argument, int duration) {
        final Activity activity = JJActivityManager.getInstance().getCurrentActivity();
        Modularization.getModuleInterfaceUI().showSnackBar(activity, argument, duration);
    }

    // 弹出分享
    public static void showShareDialog(String imgPath, int luaCallback) {
        Modularization.getModuleInterfaceUI().showShareDialog(CommonUtil.getActivity(), imgPath, luaCallback);
    }

    public static int getThemeId() {
        return mThemeId;
    }

    public static void setThemeId(int value) {
        mThemeId = value;
    }

    //获取日夜模式：夜间,日间
    public static int getDayNightMode() {
        return dayModel;
    }

    public static void setDayNightMode(int mode) {
        dayModel = mode;
        Modularization.getModuleInterfaceTab().setDayNightMode(mode);
    }

    //显示Loading View
    public static boolean showLoadingView() {
        if(JJLog.isDebugOn())
            JJLog.i(TAG, "showLoadingView IN");

        boolean bHave = false;
        // If isJJAuth is true, the logo dialog is shown and true is returned on every call.
        // Otherwise only the first call while bVideoCompleted is false shows something and returns
        // true, and later calls return false.
        if (!isJJAuth()) { //非一拉授权
            //播放启动画面
            if (!bVideoCompleted) {
                bVideoCompleted = true;
                bHave = true;
                // The video is used only above SDK 18, on devices not listed in isFilterDevice,
                // and when DeviceUtil.isLoadingView is true; every other case falls back to the
                // logo dialog.
                if (Build.VERSION.SDK_INT > 18 && !isFilterDevice() && DeviceUtil.isLoadingView()) {
                    Modularization.getModuleInterfaceUI().playLoadingVideo(CommonUtil.getActivity());
                    SharedPreferences lobbyPreferences = CommonUtil.getContext().getSharedPreferences("JJStatistics", Context.MODE_PRIVATE);
                    // Counts launch videos: a stored startTimes of 4 becomes 5; callbackForLaunch
                    // reads this value back.
                    int iStartCount = lobbyPreferences.getInt("startTimes", 0);
                    lobbyPreferences.edit().putInt("startTimes", ++iStartCount).apply();
                } else {
                    UIUtil.showLogoDialog();
                }
            }
        } else {  //一拉授权,播放logo弹窗
            bHave = true;
            UIUtil.showLogoDialog();
        }

        if(JJLog.isDebugOn())
            JJLog.i(TAG, "showLoadingView OUT");
        return bHave;
    }

    //判断是否为一拉授权
    public static boolean isJJAuth() {
        boolean bJJAuth = false;
        try {
            String fullUrl = JJLianYunUtil.getLaunchUriData();
            String[] arr = fullUrl.split("\\?");
            if (arr.length > 1) {
                arr = arr[1].split("&");
                for (String anArr : arr) {
                    String[] arr2 = anArr.split("=");
                    if (arr2[0].equals("starttype")) {
                        if (arr2[1].equals("7")) {
                            bJJAuth = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bJJAuth;
    }

    //判断是否为需过滤的设备
    public static boolean isFilterDevice()
    {
        boolean bRet = false;
        String model = DeviceUtil.getDeviceModel();
        // Matches are exact and case-sensitive; the loop bound of 2 equals the length of this
        // array.
        String[] deviceName = {"Lenovo S898t+", "T9000"};
        for (int i = 0; i < 2; i++)
        {
            if (model.equals(deviceName[i]))
            {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    //显示Logo弹窗
    public static void showLogoDialog() {
        Modularization.getModuleInterfaceUI().showLogoDialog();
    }

    //关闭Logo弹窗
    public static void closeLogoDialog() {
        Modularization.getModuleInterfaceUI().closeLogoDialog();
    }

    //注册Lua启动动画完成回调
    public static boolean registerLuaCbForLaunch(int luaCB) {
        // Replaces any earlier registered id.
        launchCB = luaCB;
        return bLauchFinished;
    }

    //完成启动动画回调
    public static void callbackForLaunch() {
        if (JJLog.isDebugOn())
            JJLog.i(TAG, "callbackForLaunch");
        bVideoCompleted = true;
        // Setting bVideoCompleted here also stops a later showLoadingView from starting the video.
        bLauchFinished = true;

        //统计闪屏打开，关闭次数
        SharedPreferences lobbyPreferences = CommonUtil.getContext().getSharedPreferences("JJStatistics", Context.MODE_PRIVATE);
        // End counts are always incremented, even with no callback. For example, stored startTimes
        // 5 and endTimes 3 stores endTimes 4 and sends {"startTimes":5,"endTimes":4}.
        int iStartCount = lobbyPreferences.getInt("startTimes", 0);
        int iEndTime = lobbyPreferences.getInt("endTimes", 0);
        lobbyPreferences.edit().putInt("endTimes", ++iEndTime).apply();

        if (launchCB != 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("startTimes", iStartCount);
                jsonObject.put("endTimes", iEndTime);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "callbackForLaunch jsonObject = " + jsonObject.toString());
            }

            JJUtil.runOnGlCallback(launchCB, jsonObject.toString());
            // Cleared so that a repeated callbackForLaunch does not call the same Lua function
            // again.
            launchCB = 0;
        }
    }

    public static void registerGLViewObserver(int luaCb)
    {
        mGLViewListener = luaCb;
    }

    public static void onGLViewHidden(boolean value)
    {
        // The listener is never cleared, so every change is reported, as {"isGLViewHidden":true}
        // or false, through JJUtil.RefreshByGL. This uses fastjson's JSONObject, unlike the
        // org.json objects used elsewhere in this class.
        if(mGLViewListener != 0) {
            try {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("isGLViewHidden", value);
                JJUtil.RefreshByGL(mGLViewListener, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //注册屏幕配置变化回调
    public static void registerLuaCbForConfigurationChanged(int luaCB) {
        configurationChangedCB = luaCB;
    }

    //屏幕旋转回调
    public static void callbackForConfigurationChanged(Configuration configuration) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "callbackForConfigurationChanged");
        }

        if (configurationChangedCB != 0) {
            int bLandScape = 0;
            // Reports 1 for landscape and 0 for any other orientation; the callback stays
            // registered for later changes.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bLandScape = 1;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orientation", bLandScape);

                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "callbackForConfigurationChanged object = " + jsonObject.toString());
                }

                JJUtil.runOnGlCallback(configurationChangedCB, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
