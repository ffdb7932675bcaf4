/*
 * Static helpers for the analytics code: device identifiers, network type, the carrier derived
 * from an IMSI, package meta-data values, a cache directory, and two values kept in the private
 * SharedPreferences file "jj_analytics". The config text and the activation flag live there, so
 * saveConfig/getLocalConfig and markActivated/isNeedActivation survive restarts. Writes use apply,
 * which returns before the data reaches disk.
 */
package cn.jj.analytics.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import cn.jj.sdkcomtools.utils.DeviceUtils;

import java.io.File;

/**
 * 统计SDK用到的设备信息、缓存目录和本地保存的配置
 */
public class DeviceUtils2 {
    private static final String PREFS = "jj_analytics";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_ACTIVATED = "activated";

    /**
     * Opened on every call; MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // 日志缓存文件目录，不存在时创建
    public static String getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "jj_analytics");
        // Returns "" when the directory is missing and cannot be created, so callers must handle
        // an empty path.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only the MD5 of ANDROID_ID from Md5Util is returned, never the raw value; with no id the
        // result is "".
        return androidId == null ? "" : Md5Util.md5(androidId);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    // WIFI、MOBILE，无网络时为NONE
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network and a network not yet connected all
        // give "NONE". Every connected type other than Wi-Fi counts as "MOBILE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getLocalConfig(Context context) {
        return prefs(context).getString(KEY_CONFIG, "");
    }

    public static void saveConfig(Context context, String config) {
        prefs(context).edit().putString(KEY_CONFIG, config).apply();
    }

    public static boolean isNeedActivation(Context context) {
        // True until markActivated has stored true; a cleared preference file makes it true again.
        return !prefs(context).getBoolean(KEY_ACTIVATED, false);
    }

    public static void markActivated(Context context) {
        prefs(context).edit().putBoolean(KEY_ACTIVATED, true).apply();
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // 由IMSI前缀得到运营商
    public static String getCarrier(String imsi) {
        // Only the first five digits (MCC plus MNC) are compared. For example, "460011234567890"
        // matches 46001 and gives 中国联通; any other prefix returns "unknown".
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            return "中国移动";
        } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
            return "中国联通";
        } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            return "中国电信";
        }
        return "unknown";
    }

    public static String getImei(Context context) {
        return DeviceUtils.getIMEI(context);
    }

    public static String getMacAddress(Context context) {
        return DeviceUtils.getMacAddress(context);
    }

    public static int getPackageId(Context context) {
        return getMetaInt(context, "cn.jj.sdk.packageid");
    }

    public static int getPromoteId(Context context) {
        return getMetaInt(context, "cn.jj.sdk.promoteid");
    }

    private static int getMetaInt(Context context, String name) {
        try {
            // Reads the app's own manifest meta-data; a missing bundle, a missing key or a
            // non-integer value all yield 0.
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? 0 : meta.getInt(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Not finding its own package is also reported as 0.
            return 0;
        }
    }
}
