package cn.jj.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import cn.jj.common.base.CommonCallback;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态查询与监听。
 */
public class NetworkUtil {
    // getNetworkType 取值
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    public interface NetStateChangeObserver {
        void onNetDisconnected();
        void onNetConnected();
    }

    public static CommonCallback sConnectivityCallback;
    public static CommonCallback sConnectChangeCallback;
    public static BroadcastReceiver sConnectivityReceiver;
    public static BroadcastReceiver sConnectChangeReceiver;
    public static BroadcastReceiver sObserverReceiver;
    public static List<NetStateChangeObserver> sObservers = new CopyOnWriteArrayList<>();

    private static Context ctx() {
        return CommonUtil.getContext();
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static void callNetworkSetting() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx().startActivity(intent);
    }

    // 0 无网络, 1 WiFi, 2 移动网络, 3 其他
    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_OTHER;
    }

    public static String getConnectTypeName() {
        NetworkInfo info = getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    public static boolean hasSim() {
        TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getOperator() {
        TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperatorName();
    }

    // 移动数据开关，arg为getMobileDataEnabled的参数
    public static boolean getMobileDataState(Context context, Object[] arg) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?>[] argsClass = null;
            if (arg != null) {
                argsClass = new Class[arg.length];
                for (int i = 0; i < arg.length; i++) {
                    argsClass[i] = arg[i].getClass();
                }
            }
            Method method = cm.getClass().getMethod("getMobileDataEnabled", argsClass);
            return (Boolean) method.invoke(cm, arg);
        } catch (Exception e) {
            return false;
        }
    }

    private static BroadcastReceiver register(Runnable onChange) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onChange.run();
            }
        };
        ctx().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    private static void unregister(BroadcastReceiver receiver) {
        if (receiver != null) {
            ctx().unregisterReceiver(receiver);
        }
    }

    public static void registerConnectivity(CommonCallback cb) {
        sConnectivityCallback = cb;
    }

    // 网络变化时回调当前网络类型(getNetworkType)
    public static void registerConnectivity() {
        unRegisterConnectivity();
        sConnectivityReceiver = register(() -> {
            if (sConnectivityCallback != null) {
                sConnectivityCallback.execute(String.valueOf(getNetworkType()));
            }
        });
    }

    public static void unRegisterConnectivity() {
        unregister(sConnectivityReceiver);
        sConnectivityReceiver = null;
    }

    public static void registerConnectChange(CommonCallback cb) {
        sConnectChangeCallback = cb;
    }

    // 网络变化时回调{"connected":是否连接,"type":类型名}
    public static void registerConnectStateChange() {
        unRegisterConnectChange();
        sConnectChangeReceiver = register(() -> {
            if (sConnectChangeCallback != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("connected", getNetworkType() != NETWORK_NONE);
                    json.put("type", getConnectTypeName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sConnectChangeCallback.execute(json.toString());
            }
        });
    }

    public static void unRegisterConnectChange() {
        unregister(sConnectChangeReceiver);
        sConnectChangeReceiver = null;
    }

    public static void registerNetStateChangeObserver(NetStateChangeObserver observer) {
        if (observer == null || sObservers.contains(observer)) {
            return;
        }
        sObservers.add(observer);
        if (sObserverReceiver == null) {
            sObserverReceiver = register(() -> {
                boolean connected = getNetworkType() != NETWORK_NONE;
                for (NetStateChangeObserver o : sObservers) {
                    if (connected) {
                        o.onNetConnected();
                    } else {
                        o.onNetDisconnected();
                    }
                }
            });
        }
    }

    public static void unRegisterNetStateChangeObserver(NetStateChangeObserver observer) {
        sObservers.remove(observer);
        if (sObservers.isEmpty()) {
            unregister(sObserverReceiver);
            sObserverReceiver = null;
        }
    }

    // WiFi网络状态：{"connected":..,"state":..,"extra":..}
    public static String getWifiNetworkInfo() {
        JSONObject json = new JSONObject();
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                json.put("connected", info.isConnected());
                json.put("state", String.valueOf(info.getState()));
                json.put("extra", info.getExtraInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getLocalIPAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 基站信息：{"operator":..,"lac":..,"cid":..}
    public static String getBSInfo() {
        JSONObject json = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
            json.put("operator", tm.getNetworkOperator());
            CellLocation location = tm.getCellLocation();
            if (location instanceof GsmCellLocation) {
                json.put("lac", ((GsmCellLocation) location).getLac());
                json.put("cid", ((GsmCellLocation) location).getCid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 当前WiFi：{"ssid":..,"bssid":..,"rssi":..,"linkSpeed":..}
    public static String getWifiInfo() {
        JSONObject json = new JSONObject();
        try {
            WifiManager wm = (WifiManager) ctx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            if (info != null) {
                json.put("ssid", info.getSSID());
                json.put("bssid", info.getBSSID());
                json.put("rssi", info.getRssi());
                json.put("linkSpeed", info.getLinkSpeed());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
