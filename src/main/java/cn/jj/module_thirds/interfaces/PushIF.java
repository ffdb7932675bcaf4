/*
 * Push entry points that do nothing: getNotificationPushData returns an empty string,
 * isSupportPush returns false for any category, and the void methods have empty bodies.
 */
package cn.jj.module_thirds.interfaces;

import android.content.Intent;

public class PushIF {

    public static void initPushSDK(String pushCate, int nCallback) {
    }

    public static String getNotificationPushData() {
        return "";
    }

	public static void createNotificationChannel() {
    }

    public static boolean isSupportPush(String curcate) {
        return false;
    }
    public static void saveOppoPushData(final Intent in) {
    }

}
