/*
 * Reads and writes typed values in one shared-preferences file named by CONFIG_PREF, each method
 * passing that name to SharedPrefUtils so callers give only a key and a default or a value.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;

import cn.jj.sdkcomtools.utils.SharedPrefUtils;

/**
 * SDK配置文件读写
 */
public class SdkConfig {
	
	/**
	 * Every getter and setter in this class uses this preference name, so all SDK config keys
	 * share one file.
	 */
	public static final String CONFIG_PREF = "cn.jj.jjgamesdk.config";
	
	public static String getString(Context context, String key, String defaultValue) {
		return SharedPrefUtils.getStringData(context, CONFIG_PREF, key, defaultValue);
	}
	
	/**
	 * The put methods return SharedPrefUtils' boolean result from the save call.
	 */
	public static boolean putString(Context context, String key, String value) {
		return SharedPrefUtils.saveStringData(context, CONFIG_PREF, key, value);
	}
	
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return SharedPrefUtils.getBooleanData(context, CONFIG_PREF, key, defaultValue);
	}
	
	public static boolean putBoolean(Context context, String key, boolean value) {
		return SharedPrefUtils.saveBooleanData(context, CONFIG_PREF, key, value);
	} 
	
	public static int getInt(Context context, String key, int defaultValue) {
		return SharedPrefUtils.getIntegerData(context, CONFIG_PREF, key, defaultValue);
	}
	
	public static boolean putInt(Context context, String key, int value) {
		return SharedPrefUtils.saveIntegerData(context, CONFIG_PREF, key, value);
	} 
}
