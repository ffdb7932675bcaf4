/*
 * Reads and writes three device ids as strings in one private preferences file, each under its own
 * key, through SharedPrefUtils. The getters return "" when a key was never saved; the save methods
 * commit synchronously and return the commit result.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;

import cn.jj.sdkcomtools.utils.SharedPrefUtils;

/**
 * 持久保存的设备标识: OAID, 软IMEI, UUID. save返回是否保存成功
 */
public class DeviceIdStore {
    /**
     * All three ids share this file, so renaming it leaves previously saved ids unread.
     */
    private static final String PREF_FILE = "cn.jj.jjgamesdk.device";

    public static String getOaid(Context context) {
        return SharedPrefUtils.getStringData(context, PREF_FILE, "oaid", "");
    }

    public static boolean saveOaid(Context context, String oaid) {
        return SharedPrefUtils.saveStringData(context, PREF_FILE, "oaid", oaid);
    }

    public static String getSimei(Context context) {
        return SharedPrefUtils.getStringData(context, PREF_FILE, "simei", "");
    }

    public static boolean saveSimei(Context context, String simei) {
        return SharedPrefUtils.saveStringData(context, PREF_FILE, "simei", simei);
    }

    public static String getUuid(Context context) {
        return SharedPrefUtils.getStringData(context, PREF_FILE, "uuid", "");
    }

    public static boolean saveUuid(Context context, String uuid) {
        return SharedPrefUtils.saveStringData(context, PREF_FILE, "uuid", uuid);
    }
}
