/*
 * Helpers over PackageManager and Intents for the running app: manifest metadata, version name,
 * signing-certificate MD5, preference file paths, install checks and activity launches.
 */
package cn.jj.sdkcomtools.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class PackageUtils {
    // AndroidManifest中<application>的meta-data, 读取失败时为null
    public static Bundle getApplicationMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getCurrentPackageVersion(Context context) {
        try {
            // Returns "" when the lookup fails; versionName itself may be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // 签名证书的MD5(32位小写十六进制)
    public static String getSignMD5(Context context) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(cert)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSharedPreferencesPath(Context context, String name) {
        // Built by hand; e.g. name "cfg" gives <dataDir>/shared_prefs/cfg.xml, the standard
        // location of SharedPreferences files.
        return context.getApplicationInfo().dataDir + File.separator + "shared_prefs" + File.separator + name + ".xml";
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any exception, including NameNotFoundException, means not installed; on API 30 and
            // up, package visibility rules can hide packages that are installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 启动指定包中的Activity, 带一个字符串参数
    public static void launchPackage(Context context, String packageName, String className,
                                     String key, String value, int flags) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.putExtra(key, value);
        intent.addFlags(flags);
        // From a non-Activity context the caller must pass FLAG_ACTIVITY_NEW_TASK in flags;
        // startActivity throws if no such component exists.
        context.startActivity(intent);
    }

    // 用浏览器打开链接
    public static void lauchUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this run from any context, not only from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
