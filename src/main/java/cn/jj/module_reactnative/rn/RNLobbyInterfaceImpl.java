/*
 * Implements the RN lobby interface as a lazily created, synchronized singleton. Most queries are
 * answered by delegating to Modularization's base module or to CommonUtil. It keeps two pieces of
 * state: the RN home-page flag set by setRNPageState, which the lifecycle's back handling reads
 * through getRNPageState, and a one-shot byte callback stored by glCapture and fired by
 * dealCommonByteCallback.
 */
package cn.jj.module_reactnative.rn;

import android.content.Context;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.rn.common.CommonBytesCallback;
import cn.jj.rn.common.communicate.RNLobbyInterface;
import cn.jj.rn.common.modules.RNDimenModule;

/**
 * rn公共配置处理实现类
 */
public class RNLobbyInterfaceImpl implements RNLobbyInterface {

    public CommonBytesCallback commonByteCallback;
    public final String TAG = "Rnn_RnLobbyInterfaceImpl";

    public static RNLobbyInterfaceImpl instance;

    public static synchronized RNLobbyInterfaceImpl getInstance() {
        if (instance == null)
            instance = new RNLobbyInterfaceImpl();
        return instance;
    }

    /**
     * Starts true and changes only through setRNPageState; getRNPageState unboxes it.
     */
    public Boolean isRnHomePage = true; // 默认处于RN首页

    @Override
    public int getTabHostHeight() {
        // Returns -1 when CommonUtil has no current activity, otherwise the base module's tab
        // height.
        if (CommonUtil.getActivity() != null) {
            return Modularization.getModuleInterfaceBase().getTabHeight();
        }
        return -1;
    }

    @Override
    public void setTabHostVisible(boolean visible) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "setTabHostVisible " + visible);
        }
        Modularization.getModuleInterfaceBase().setTabHostVisibility(visible, "2");
    }

    @Override
    public void setRNPageState(boolean isHome, String moduleName) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "setRNPageState isHome = " + isHome + ", page = " + moduleName);
        }
        isRnHomePage = isHome;
    }

    public boolean getRNPageState() {
        return isRnHomePage;
    }


    @Override
    public int getDayNightMode() {
        return Modularization.getModuleInterfaceBase().getDayNightMode();
    }

    @Override
    public int getThemeId() {
        return Modularization.getModuleInterfaceBase().getThemeId();
    }

    @Override
    public String getCurrentTabId() {
        return Modularization.getModuleInterfaceBase().getCurTabId();
    }

    @Override
    public int getPromoter() {
        // Defaults to 0. A promoter id that Integer.valueOf cannot parse, such as null or "abc",
        // is logged in debug builds and yields 0.
        int promoterId = 0;
        try {
            promoterId = Integer.valueOf(CommonUtil.getPromoterId());
        } catch (Exception e) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "getPromoter error: " + e.getMessage());
            }
        }
        return promoterId;
    }

    @Override
    public void sendCrashReportsToServer(String mDatas) {
        // Prefixes the data with a fixed marker string before handing it to the base module.
        Modularization.getModuleInterfaceBase().sendCrashReportsToServer("develop.facebook info: at " + mDatas);
    }


    @Override
    public String getIMEI() {
        return CommonUtil.getSDKIMEI();
    }

    @Override
    public int getApkVersion() {
        return Modularization.getModuleInterfaceBase().getVersion();
    }

    public void initAndroidPNotchLocation() {
        RNDimenModule.initAndroidPNotchLocation(CommonUtil.getActivity());
    }

    @Override
    public Context getApplicationContext() {
        return CommonUtil.getContext();

    }

    @Override
    public void glCapture(final CommonBytesCallback curCallBack) {
        // The capture is started before the callback is stored, and the bytes arrive later through
        // dealCommonByteCallback. A second glCapture before delivery replaces the pending
        // callback.
        Modularization.getModuleInterfaceBase().glCapture();
        commonByteCallback = curCallBack;
    }

    @Override
    public int getGlSurfaceHeight() {
        return Modularization.getModuleInterfaceBase().getGlSurfaceHeight();
    }

    @Override
    public int getGlSurfaceWidth() {
        return Modularization.getModuleInterfaceBase().getGlSurfaceWidth();
    }

    @Override
    public boolean isTabHostVisible() {
        return Modularization.getModuleInterfaceTab().isTabHostVisible();
    }

    public void dealCommonByteCallback(byte[] array) {
        // Delivers to the pending callback once and then clears it, so later calls do nothing
        // until glCapture stores a new callback.
        if (commonByteCallback != null) {
            commonByteCallback.execute(array);
            commonByteCallback = null;
        }
    }

}
