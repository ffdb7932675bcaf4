// Stand-in for the Umeng analytics SDK (not served by the registry): events go nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * All methods are empty here, while Umeng's agent records these for reporting.
 */
public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onProfileSignIn(String uid) {
    }

    public static void onProfileSignOff() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
