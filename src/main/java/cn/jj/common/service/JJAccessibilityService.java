package cn.jj.common.service;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 无障碍服务：检测前台窗口切换到指定的应用。
 */
public class JJAccessibilityService extends AccessibilityService {
    public static final String TAG = "JJAccessibilityService";

    public static CommonCallback sCallback;
    public static List<String> sPackages = new ArrayList<>();

    /**
     * params: {"packages":[包名,...]}，为空时检测所有应用。每当这些应用的窗口到前台，回调
     * {"packageName":..,"className":..}。服务未开启时打开系统无障碍设置。
     */
    public static void startDetection(Context context, String params, CommonCallback cb) {
        sCallback = cb;
        sPackages.clear();
        try {
            JSONArray array = new JSONObject(params).optJSONArray("packages");
            for (int i = 0; array != null && i < array.length(); i++) {
                sPackages.add(array.getString(i));
            }
        } catch (Exception e) {
            JJLog.i(TAG, "startDetection params " + e);
        }
        if (!isAccessibilitySettingsOn(context)) {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isAccessibilitySettingsOn(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        String self = new ComponentName(context, JJAccessibilityService.class).flattenToString();
        if (services != null) {
            for (String s : TextUtils.split(services, ":")) {
                if (s.equalsIgnoreCase(self)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (sCallback == null || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                || event.getPackageName() == null) {
            return;
        }
        String pkg = event.getPackageName().toString();
        if (!sPackages.isEmpty() && !sPackages.contains(pkg)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", pkg);
            json.put("className", String.valueOf(event.getClassName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sCallback.execute(json.toString());
    }

    @Override
    public void onInterrupt() {
    }
}
