/*
 * Static entry points for ad configuration, event reporting, reward video and a login action; each
 * method here only writes to the log and has no other effect.
 */
package cn.jj.module_thirds.ads;

import android.content.Context;

import cn.jj.common.log.JJLog;

public class AdsManager {

    public static final String TAG = "AdsManager";

    public static AdsManager sLGLoginManager = null;
    public static String aid = "";

    public static void initAdsConfig(Context context) {
        JJLog.i(TAG, "initAdsConfig param = ");
    }

    public static void sendReportEvent(int type, String param) {
        JJLog.i(TAG, "sendReportEvent param = " + param);
    }

    public static void showAdVideo(String param, int callback) {
        JJLog.i(TAG, "showAdVideo param = " + param);
    }

    public static void loginLGAction(String actionName, String jsonStr, int callback) {
        JJLog.i(TAG, "showAdVideo actionName = " + actionName + ",jsonStr = " + jsonStr);
    }
}
