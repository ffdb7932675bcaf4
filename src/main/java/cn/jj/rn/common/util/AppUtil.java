/*
 * Small app-level helpers. doGRS stores a location reply and forwards it to React Native.
 * isAppOwnActivity classifies activities by their package prefix. isMainProcess compares the
 * current process name, found by getProcessName, with the package name.
 */
package cn.jj.rn.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.discovery.util.DSYSharePreferenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

public class AppUtil {

    public static void doGRS(JSONObject response) {
        // The response's data field holds a JSON string, which is parsed again here. Latitude and
        // longitude are saved to preferences first, as strings, so they persist even when no React
        // context exists to receive the onLocationResult event.
        JSONObject data = JSON.parseObject(response.getString("data"));
        DSYSharePreferenceUtil.getInstance().put("gps_latitude", data.getString("latitude"));
        DSYSharePreferenceUtil.getInstance().put("gps_longitude", data.getString("longitude"));
        if (ContextHolder.getReactApplicationContext() != null) {
            WritableMap params = Arguments.createMap();
            params.putString("latitude", data.getString("latitude"));
            params.putString("longitude", data.getString("longitude"));
            EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onLocationResult", params);
        }
    }

    /**
     * 判断是否为本应用自己的页面
     */
    public static boolean isAppOwnActivity(Activity activity) {
        String activityStr = activity.getClass().getName();
        // Any class whose name starts with the cn.jj prefix counts, whichever module it comes
        // from.
        if(activityStr.startsWith("cn.jj")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        String packageName = context.getPackageName();
        // A secondary process carries a name different from the package, so it gives false. A null
        // name from getProcessName also gives false.
        return packageName != null && packageName.equals(processName);
    }

    public static String getProcessName(Context context) {
        String processName = null;
        ActivityManager am = ((ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Matches on this process's pid. Returns null when the list is null or empty, or when no
        // entry matches.
        if (processes != null && processes.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    if (processName != null)
                        return processName;
                }
            }
        }
        return processName;
    }
}
