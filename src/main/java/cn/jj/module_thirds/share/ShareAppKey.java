/*
 * Reads share SDK credentials from the app's manifest meta-data through the package manager; both
 * public getters go through one private lookup keyed by a fixed meta-data name.
 */
package cn.jj.module_thirds.share;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 分享SDK的appKey/appSecret，取自清单的meta-data（Mob-AppKey、Mob-AppSecret），没有时为空串
 */
public class ShareAppKey {
    public static String getAppKey(Activity activity) {
        return getMetaData(activity, "Mob-AppKey");
    }

    public static String getAppSecret(Activity activity) {
        return getMetaData(activity, "Mob-AppSecret");
    }

    /**
     * The value is turned into text with String.valueOf, so a number stored in the manifest comes
     * back in its decimal form rather than failing a cast.
     */
    private static String getMetaData(Activity activity, String name) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
