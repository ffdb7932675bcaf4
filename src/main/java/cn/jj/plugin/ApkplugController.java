/*
 * Static apk-plugin entry points with SUPPORT fixed at false; start only calls init, and the other
 * methods accept their arguments without acting on them.
 */
package cn.jj.plugin;

import android.content.Context;

public class ApkplugController {
	public static final boolean SUPPORT = false;

	public static final String TAG = "ApkplugController";

	public static void init() {
	}

	public static void start(Context context) {
		init();
	}
	
	public static void startBundle(int startListener) {
	}

	public static void loadApkPlug(String sdCardFileName, int startListener) {
	}
	
	public static void startApkPlug(String moduleName, String srcType) {
	}

	public static void stopBundle(int startListener) {
	}
	
	public static void updateApkPlug(String sdCardFileName) {
	}
	
	public static void registerOsgiService(String serviceKey, String serviceAction, int service) {
	}
	
    public static void callApkPlugMethod(String params) {
    }
}
