/*
 * Keeps only the latest device config string; it starts as "", and each save overwrites it.
 */
package cn.jj.sdkcomcore.utils;

/**
 * 服务器下发的设备配置(JSON), 保存最近一次
 */
public class DeviceConfigUtils {
    public static String deviceConfig = "";

    public static void saveDeviceConfig(String config) {
        deviceConfig = config;
    }
}
