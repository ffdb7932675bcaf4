/*
 * Wraps one process-wide SharedPreferences file behind typed get and put methods, together with
 * shared key names. init must run before any accessor, because every get and put dereferences the
 * static sp that only init assigns. getInstance lazily creates one instance, which keeps no state
 * of its own. Writes use apply, so the in-memory values change at once and the file is saved
 * asynchronously.
 */
package cn.jj.rn.discovery.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储SharePreference
 */


public class DSYSharePreferenceUtil {

    public static final String TAG = "DSYSharePreferenceUtil";

    public static final boolean isLog = false;

    public static SharedPreferences sp;

    public static DSYSharePreferenceUtil spUtil;

    public static final String USER_COOKIE = "user_cookie";
    public static final String RESET_TIMESTAMP = "reset_timestamp";  // 时间戳
    public static final String RESET_MD5= "reset_md5";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_UID = "uid";

    /**
     * 选择播音模式 内置 外置
     */
    public static final String KEY_SPEAKER_MODEL = "speaker_model";
    public static final int SPEAKER_IN_CALL = 0;
    public static final int SPEAKER_NORMAL = 1;

    public static final String KEY_GPS_LATITUDE = "gps_latitude";
    public static final String KEY_GPS_LONGITUDE = "gps_longitude";

    public static final String KEY_LOBBY_TIME = "lobby_time";

    public static void init(Context context, String prefrencesName) {
        // Calling init again swaps sp to another file, and all later reads and writes then go to
        // that name.
        sp = context.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE);
    }

    public static DSYSharePreferenceUtil getInstance() {
        // Any instance would behave the same, since all of them go through the static sp.
        if(spUtil == null){
            spUtil = new DSYSharePreferenceUtil();
        }
        return spUtil;
    }

    public static final String KEY_CLOSE_AUTO_INIT_BUNDLE = "closeAutoInitBundle";

    /**
     * 默认取字符串的方法
     *
     * @param key
     * @param defValue
     * @return
     */
    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * 默认取boolean的方法
     *
     * @param key
     * @param defValue
     * @return
     */
    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 默认取float的方法
     *
     * @param key
     * @param defValue
     * @return
     */
    public float get(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    /**
     * 默认取int的方法
     *
     * @param key
     * @param defValue
     * @return
     */
    public int getInt(String key, int defValue) {
        // An int default passed to get would bind to the long overload and read with getLong,
        // which fails on a key stored with putInt, so int keys need getInt and putInt.
        return sp.getInt(key, defValue);
    }

    /**
     * 默认取long的方法
     *
     * @param key
     * @param defValue
     * @return
     */
    public long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /**
     * 默认存 字符串
     *
     * @param key
     * @param value
     */
    public void put(String key, String value) {
        // A null value removes the key, so later reads return the caller's default instead of a
        // stored null.
        if(value == null){
            sp.edit().remove(key).apply();
        }else{
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * 默认存 boolean
     *
     * @param key
     * @param value
     */
    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 默认存 float
     * @param key
     * @param value
     */
    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    /**
     * 默认存 long
     *
     * @param key
     * @param value
     */
    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

}
