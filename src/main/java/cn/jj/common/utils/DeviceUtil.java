package cn.jj.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import cn.jj.common.log.JJLog;
import cn.jj.oaid.OaidManager;
import cn.jj.sdkcomtools.utils.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipFile;

/**
 * 设备信息。取不到的值返回""。
 */
public class DeviceUtil {
    public static final String TAG = "DeviceUtil";

    private static Context ctx() {
        return CommonUtil.getContext();
    }

    private static TelephonyManager tm() {
        return (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    // 屏幕像素 "宽*高"
    public static String getScreenSize() {
        DisplayMetrics dm = ctx().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getDeviceModel() {
        return nonNull(Build.MODEL);
    }

    public static String getDeviceProduct() {
        return nonNull(Build.PRODUCT);
    }

    public static String getDeviceBrand() {
        return nonNull(Build.BRAND);
    }

    public static String getDeviceManufacturer() {
        return nonNull(Build.MANUFACTURER);
    }

    public static String getSysVersion() {
        return nonNull(Build.VERSION.RELEASE);
    }

    public static int getSysSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceFingerprint() {
        return nonNull(Build.FINGERPRINT);
    }

    public static String getDeviceDisplay() {
        return nonNull(Build.DISPLAY);
    }

    public static String getDeviceSystemVerisonID() {
        return nonNull(Build.ID);
    }

    public static String getDeviceHardware() {
        return nonNull(Build.HARDWARE);
    }

    public static String getDeviceIncremental() {
        return nonNull(Build.VERSION.INCREMENTAL);
    }

    public static String getDeviceHost() {
        return nonNull(Build.HOST);
    }

    public static String getDeviceBuildTime() {
        return String.valueOf(Build.TIME);
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static boolean isAndroidQUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    // 系统WiFi接口给出的MAC
    public static String getMacAddress() {
        return DeviceUtils.getMacAddress(ctx());
    }

    // 网卡wlan0的硬件地址
    public static String getRealMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRealIMEI() {
        return DeviceUtils.getIMEI(ctx());
    }

    // 取不到真实IMEI时用SDK同步来的IMEI
    public static String getIMEI() {
        String imei = getRealIMEI();
        return imei.isEmpty() ? nonNull(CommonUtil.getSDKIMEI()) : imei;
    }

    public static String getIMSI() {
        return DeviceUtils.getIMSI(ctx());
    }

    public static String getICCID() {
        try {
            return nonNull(tm().getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    // 随机生成的15位IMEI（末位为Luhn校验位）
    public static String randomIMEI() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder("86");
        while (sb.length() < 14) {
            sb.append(random.nextInt(10));
        }
        int sum = 0;
        for (int i = 0; i < 14; i++) {
            int d = sb.charAt(i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                d = d > 9 ? d - 9 : d;
            }
            sum += d;
        }
        return sb.append((10 - sum % 10) % 10).toString();
    }

    public static String getAppName() {
        ApplicationInfo ai = ctx().getApplicationInfo();
        return String.valueOf(ctx().getPackageManager().getApplicationLabel(ai));
    }

    public static String getPackageName() {
        return ctx().getPackageName();
    }

    // 已安装应用的versionCode，未安装返回-1
    public static int getPackageVersion(String pkgName) {
        try {
            return ctx().getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getAndroidID() {
        return nonNull(Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    // 由硬件参数拼出的15位ID
    public static String getPseudoUniqueID() {
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + getCpuAbi().length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
    }

    // 由AndroidID和伪ID组成的UUID
    public static String getAndroidUUID() {
        return new UUID(getAndroidID().hashCode(), ((long) getPseudoUniqueID().hashCode() << 32)
                | (getDeviceFingerprint().hashCode() & 0xffffffffL)).toString();
    }

    // 由AndroidID生成的名字UUID
    public static String getAndroidUUID2() {
        return UUID.nameUUIDFromBytes(getAndroidID().getBytes()).toString();
    }

    private static String readCpuInfo(String... keys) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (String key : keys) {
                    if (line.startsWith(key) && line.contains(":")) {
                        return line.substring(line.indexOf(':') + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
            JJLog.i(TAG, "readCpuInfo " + e);
        }
        return "";
    }

    // 处理器名称
    public static String getProcessor() {
        return readCpuInfo("Processor", "model name");
    }

    // 芯片型号
    public static String getChipsetModel() {
        String hardware = readCpuInfo("Hardware");
        return hardware.isEmpty() ? getDeviceHardware() : hardware;
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    // 各核最高频率中的最大值，读不到返回-1
    public static int getCPUMaxFreqKHz() {
        int max = -1;
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                max = Math.max(max, Integer.parseInt(reader.readLine().trim()));
            } catch (Exception e) {
                // 该核无频率信息
            }
        }
        return max;
    }

    // 总内存(GB)
    public static float getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / (1024f * 1024f * 1024f);
    }

    public static boolean isSupportGLES3(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;
    }

    public static String getExternalStoragePath() {
        File dir = ctx().getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    // 安装包中classes.dex的时间
    public static String getApkBuildTime() {
        try (ZipFile zip = new ZipFile(ctx().getApplicationInfo().sourceDir)) {
            long time = zip.getEntry("classes.dex").getTime();
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDisplayMetricsString() {
        DisplayMetrics dm = ctx().getResources().getDisplayMetrics();
        JSONObject json = new JSONObject();
        try {
            json.put("widthPixels", dm.widthPixels);
            json.put("heightPixels", dm.heightPixels);
            json.put("density", dm.density);
            json.put("densityDpi", dm.densityDpi);
            json.put("scaledDensity", dm.scaledDensity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // 用户是否改过显示大小
    public static boolean isDisplayMetricsModified() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && ctx().getResources().getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    public static boolean isEmulator(Activity activity) {
        String fp = getDeviceFingerprint();
        return fp.startsWith("generic") || fp.contains("vbox") || fp.contains("test-keys")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || Build.PRODUCT.contains("sdk");
    }

    // 非系统应用的包名列表(JSON数组)
    public static String getInstalledAppList() {
        JSONArray array = new JSONArray();
        for (PackageInfo pi : ctx().getPackageManager().getInstalledPackages(0)) {
            if (pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                array.put(pi.packageName);
            }
        }
        return array.toString();
    }

    public static String getUserAgentBySysProperty() {
        return nonNull(System.getProperty("http.agent"));
    }

    public static String getUserAgentByWebView() {
        try {
            return WebSettings.getDefaultUserAgent(ctx());
        } catch (Exception e) {
            return "";
        }
    }

    public static void initOAID(Context context) {
        OaidManager.initOAID(context, null);
    }

    public static String getOAID() {
        return OaidManager.getOAID();
    }

    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(nonNull(str).getBytes())) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // 是否播放启动视频：低内存设备只显示logo
    public static boolean isLoadingView() {
        ActivityManager am = (ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE);
        return !am.isLowRamDevice();
    }
}
