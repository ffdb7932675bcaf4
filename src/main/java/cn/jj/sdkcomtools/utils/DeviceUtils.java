/*
 * Static device and network queries over Android system services and Build fields. Telephony and
 * Wi-Fi lookups catch every exception, including a missing permission, and return "" instead,
 * while the Build getters return the fields directly.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息. 取不到(无权限等)时返回空串
 */
public class DeviceUtils {
    /**
     * Returns null when the connectivity service or an active network is missing; callers treat
     * null as disconnected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as not connected.
        return info != null && info.isConnected();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getIMEI(Context context) {
        try {
            // Without the phone-state permission this throws a SecurityException, which is caught
            // below and gives "".
            String s = telephony(context).getDeviceId();
            return s == null ? "" : s;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            // Needs the same permission; a null result or a failure gives "".
            String s = telephony(context).getSubscriberId();
            return s == null ? "" : s;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimNetworkOperator(Context context) {
        try {
            // The SIM operator code (MCC plus MNC), or "" on failure.
            String s = telephony(context).getSimOperator();
            return s == null ? "" : s;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // The application context is used for the Wi-Fi service rather than the caller's
            // context.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String s = wm.getConnectionInfo().getMacAddress();
            return s == null ? "" : s;
        } catch (Exception e) {
            return "";
        }
    }

    // "00:11:22:33:44:55" -> 0x001122334455
    public static long getMacAddressToLong(Context context) {
        try {
            // Colons are stripped and the 12 hex digits parsed; e.g. "00:00:00:00:00:0a" gives 10.
            // An empty or malformed string throws and yields 0.
            return Long.parseLong(getMacAddress(context).replace(":", ""), 16);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getLanIPAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order; IPv6
            // addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a null interface list, ends in "".
            e.printStackTrace();
        }
        return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSerialNO() {
        return Build.SERIAL;
    }

    /**
     * 网络类型: 1 WIFI, 2 2G, 3 3G, 4 4G及以上, 5 无网络或未知
     */
    public static int getNetworkClass(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A missing active network or a disconnected one gives 5.
        if (info == null || !info.isConnected()) return 5;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        // Any connected type other than Wi-Fi or mobile, e.g. ethernet, gives 5.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return 5;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 5;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            // Subtypes not listed above, e.g. UMTS or HSPA, count as 3G.
            default:
                return 3;
        }
    }
}
