/*
 * Keeps one SessionInfo per application context in a static map: getOrCreate builds it and
 * getInstance only looks it up. Callers set session id, uid, channel, tag, ip and the reporting
 * and debug flags through plain accessors. newEventJson stamps each event with the current session
 * id, uid and a seconds timestamp. getDeviceInfo builds a device description from Build, the
 * package manager, display metrics, telephony and helper utilities on first use, then caches it
 * unmodifiable. Only the static map is guarded by a lock; instance fields are not.
 */
package cn.jj.analytics.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import cn.jj.analytics.util.DeviceUtils2;
import cn.jj.analytics.util.NetworkUtils;

/**
 * Holds the session state and device information used for analytics events.
 */
public class SessionInfo {
    public int appId;
    public String channel;
    public String sessionId;
    public String uid;
    /**
     * Null until the first getDeviceInfo call, then the cached unmodifiable map returned on every
     * later call.
     */
    public Map<String, String> deviceInfo;
    public String tag;
    public boolean reporting;
    public boolean debugMode;
    public String ip;
    /**
     * Starts false and is only ever set, by markDone; nothing here clears it.
     */
    public boolean done;
    public final Context context;
    /**
     * Keyed by application context; both lookups hold this map's lock so racing first calls share
     * one instance.
     */
    public static final Map<Context, SessionInfo> instances = new HashMap<Context, SessionInfo>();

    /**
     * Use {@link #getOrCreate(android.content.Context, int, String)} to obtain shared instances.
     */
    public SessionInfo(final Context context, final int appId, String channel) {
        this.context = context;
        reporting = true;
        debugMode = false;
        sessionId = "";
        tag = "";
        ip = "";
        this.channel = channel;
        uid = "";
        this.appId = appId;
        deviceInfo = null;
        done = false;
    }

    /**
     * Get the SessionInfo of the specified Context, creating it if needed.
     *
     * @param context the Context for the SessionInfo
     * @param appId The appId of the SessionInfo
     * @param channel The channel of the SessionInfo
     * @return the SessionInfo of the application context
     */
    public static SessionInfo getOrCreate(Context context, int appId, String channel) {
        if (null == context) {
            return null;
        } else {
            synchronized (instances) {
                SessionInfo ret;
                // Normalizing to the application context lets an Activity and its Application
                // resolve to one entry, and keeps Activities out of the static map.
                context = context.getApplicationContext();
                ret = instances.get(context);
                if (ret == null) {
                    // appId and channel take effect only on creation; a later call with other
                    // values returns the existing instance unchanged.
                    ret = new SessionInfo(context, appId, channel);
                    instances.put(context, ret);
                }
                return ret;
            }
        }
    }

    /**
     * Unlike getOrCreate this never creates, so it returns null until getOrCreate has run for the
     * same application.
     */
    public static SessionInfo getInstance(Context context) {
        if (null == context) {
            return null;
        } else {
            synchronized (instances) {
                SessionInfo ret;
                context = context.getApplicationContext();
                ret = instances.get(context);
                if (ret == null) {
                    return null;
                }
                return ret;
            }
        }
    }

    public int getAppId() {
        return appId;
    }

    public JSONObject newEventJson(String event) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("session_id", sessionId);
            eventJson.put("uid", uid);
            // Milliseconds divided down to whole seconds and cast to int, e.g. 1234567 ms becomes
            // 1234.
            eventJson.put("ts", (int) (System.currentTimeMillis() / 1000));
            eventJson.put("operation", event);
        } catch (Exception e) {
            // A failed put is only printed; the partly filled object is still returned.
            e.printStackTrace();
        }

        return eventJson;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public Map<String, String> getDeviceInfo() {
        // A built map always holds entries, so in practice the rebuild happens only while the
        // cache is null.
        if (null != this.deviceInfo && !this.deviceInfo.isEmpty()) {
            return this.deviceInfo;
        }

        Map<String, String> deviceInfo = new HashMap<String, String>();
        deviceInfo.put("app_id", String.valueOf(appId));
        deviceInfo.put("app_channel", null == channel ? "" : channel);
        deviceInfo.put("sdk_version", "1.3.5");
        deviceInfo.put("os_name", "Android");
        deviceInfo.put("os_version", null == Build.VERSION.RELEASE ? "UNKNOWN" : Build.VERSION.RELEASE);
        deviceInfo.put("manufacturer", null == Build.MANUFACTURER ? "UNKNOWN" : Build.MANUFACTURER);
        // Empty or null model falls back to "UNKNOWN"; otherwise surrounding whitespace is
        // trimmed.
        if (TextUtils.isEmpty(Build.MODEL)) {
            deviceInfo.put("model", "UNKNOWN");
        } else {
            deviceInfo.put("model", Build.MODEL.trim());
        }

        try {
            final PackageManager packageManager = context.getPackageManager();
            deviceInfo.put("app_version", packageManager.getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (final Exception e) {
            // On failure app_version is simply absent from the map.
            Log.i("JA.JJDataAPI", "Exception getting app version name", e);
        }

        // Metrics supply both dimensions first; their height can be smaller than the physical
        // display.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceInfo.put("screen_height", String.valueOf(metrics.heightPixels));
        deviceInfo.put("screen_width", String.valueOf(metrics.widthPixels));

        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point size = new Point();
                if (null != windowManager) {
                    // On API 17 and up only screen_height is replaced by the full display size, so
                    // width stays from metrics: metrics 1080x1920 with real size 1080x2040 gives
                    // height 2040, width 1080.
                    windowManager.getDefaultDisplay().getRealSize(size);
                    deviceInfo.put("screen_height", String.valueOf(size.y));
                }
            }

        } catch (Exception e) {
            // Any failure restores the metrics height so the key is never left missing.
            deviceInfo.put("screen_height", String.valueOf(metrics.heightPixels));
        }

        // The subscriber id is read only with READ_PHONE_STATE granted, and carrier is added only
        // when it is non-empty.
        if (DeviceUtils2.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != tm) {
                    String carrier = tm.getSubscriberId();
                    if (!TextUtils.isEmpty(carrier)) {
                        deviceInfo.put("carrier", DeviceUtils2.getCarrier(carrier));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String deviceId = DeviceUtils2.getDeviceId(context);
        // device_id is added only when non-empty, whereas the values below are put whatever the
        // helpers return.
        if (!TextUtils.isEmpty(deviceId)) {
            deviceInfo.put("device_id", deviceId);
        }

        deviceInfo.put("imei", DeviceUtils2.getImei(context));
        deviceInfo.put("mac_addr", DeviceUtils2.getMacAddress(context));
        deviceInfo.put("package_id", String.valueOf(DeviceUtils2.getPackageId(context)));
        deviceInfo.put("promote_id", String.valueOf(DeviceUtils2.getPromoteId(context)));
        deviceInfo.put("network", DeviceUtils2.getNetworkType(context));

        // The ip is captured at build time; calling setIp after the cache exists does not change
        // the returned map.
        deviceInfo.put("ip", ip);
        deviceInfo.put("cpu", NetworkUtils.getCpuInfo());
        deviceInfo.put("memory", NetworkUtils.formatSize(NetworkUtils.getMemorySize()));
        deviceInfo.put("store", NetworkUtils.formatSize(NetworkUtils.getStorageSize()));

        // Wrapping prevents callers from altering the shared cache.
        this.deviceInfo = Collections.unmodifiableMap(deviceInfo);
        return this.deviceInfo;
    }

    public void setChannel(String value) {
        channel = value;
    }

    public void setReporting(boolean flag) {
        reporting = flag;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean getReporting() {
        return reporting;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setIp(String value) {
        ip = value;
    }

    public String getTag() {
        return tag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public void setTag(String value) {
        tag = value;
    }

    public boolean getDone() {
        return done;
    }

    public void markDone() {
        done = true;
    }
}
