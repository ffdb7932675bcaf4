/*
 * Reads connectivity and Wi-Fi details from Android system services. While its receiver is
 * registered, it forwards each connectivity broadcast to JS as a JJLiveNetChange event carrying
 * isConnected. The receiver is one static instance guarded by synchronized register and
 * unregister, so repeated registration adds nothing and unregistering with nothing registered is
 * harmless. Both calls go through AppContext's context, so they pair with each other and not with
 * any activity.
 */
package cn.jj.rn.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.ContextHolder;

/**
 * 网络状态：是否联网、本机 IP(int)、MAC；直播间内监听网络变化并通知 JS(JJLiveNetChange)
 */
public class NetworkChecker {
    private static BroadcastReceiver sConnectionReceiver;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    // wifi 下的 IP，未连接时为 0
    public static int getIP(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? 0 : info.getIpAddress();
    }

    public static String getLocalMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        String mac = info == null ? null : info.getMacAddress();
        // Never returns null: a missing Wi-Fi info or MAC yields an empty string.
        return mac == null ? "" : mac;
    }

    public static synchronized void registerConnectionReceiver() {
        // The early return keeps a single registration; a second receiver would send every change
        // twice.
        if (sConnectionReceiver != null) {
            return;
        }
        sConnectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The state is re-read from ConnectivityManager on each broadcast instead of being
                // taken from the intent extras.
                WritableMap map = Arguments.createMap();
                map.putBoolean("isConnected", isNetworkConnected(context));
                // The event goes to whichever React context ContextHolder holds when the broadcast
                // arrives.
                EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "JJLiveNetChange", map);
            }
        };
        AppContext.getInstance().getContext().registerReceiver(sConnectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregisterConnectionReceiver() {
        if (sConnectionReceiver != null) {
            AppContext.getInstance().getContext().unregisterReceiver(sConnectionReceiver);
            // Clearing the field lets a later register call create and register a new receiver.
            sConnectionReceiver = null;
        }
    }
}
