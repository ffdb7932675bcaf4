/*
 * Lists the services the React Native layer asks the host lobby for: promoter, IMEI, tab host
 * state, theme, crash report upload and GL surface capture. RNConstant uses getPromoter to decide
 * whether debugging is allowed.
 */
package cn.jj.rn.common.communicate;

import android.content.Context;

import cn.jj.rn.common.CommonBytesCallback;

public interface RNLobbyInterface {

    /**
     * 获取 promoter
     */
    int getPromoter();

    /**
     * 获取 IMEI
     */

    String getIMEI();

    int getDayNightMode();
    void setTabHostVisible(boolean isShow);
    boolean isTabHostVisible();
    String getCurrentTabId();
    int getTabHostHeight();
    int getThemeId();
    void setRNPageState(boolean isShow, String style);

    // 向服务器发送崩溃重启报告
    void sendCrashReportsToServer(String crashReports);
    /**
     * The captured GL surface bytes arrive through the callback, not as a return value.
     */
    void glCapture( CommonBytesCallback cb );
    int getGlSurfaceWidth();
    int getGlSurfaceHeight();

    /**
     * 获取大厅apk 版本号
     */
    int getApkVersion();

    Context getApplicationContext();
}
