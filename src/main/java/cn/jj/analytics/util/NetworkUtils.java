/*
 * Static device facts for analytics: connectivity is delegated to the shared DeviceUtils, the CPU
 * name comes from Build.HARDWARE, total RAM from /proc/meminfo and internal storage size from
 * StatFs. A formatter turns byte counts into readable sizes.
 */
package cn.jj.analytics.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import cn.jj.sdkcomtools.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * 网络状态和设备硬件信息（CPU、内存、存储）
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public static String getCpuInfo() {
        return Build.HARDWARE;
    }

    // 总内存，字节；读不到时为0
    public static long getMemorySize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = reader.readLine();
            // Only the first line is checked; a first line without the MemTotal: prefix gives 0.
            if (line != null && line.startsWith("MemTotal:")) {
                // Every non-digit is stripped, so "MemTotal: 3882000 kB" becomes 3882000, and
                // times 1024 that is 3975168000 bytes.
                return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 内部存储总大小，字节
    public static long getStorageSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The long variants keep large partitions from overflowing int arithmetic.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int i = 0;
        // Divides by 1024 until the value is under 1024 or the unit is TB: 1536 gives 1.50KB, 0
        // gives 0.00B, and anything larger stays in TB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
