/*
 * Detects one emulator by checking whether either of two marker files under /system/bin exists.
 */
package cn.jj.sdkcomtools.utils;

import java.io.File;

public class EmulatorUtils {
    // 夜神模拟器: 带有其专用的系统文件
    public static boolean isYeShenEmulator() {
        return new File("/system/bin/nox-prop").exists() || new File("/system/bin/nox").exists();
    }
}
