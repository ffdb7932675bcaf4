/*
 * Registers the app with the MiPush client, but only when called from the app's main process. The
 * main process is found by matching the current pid against the running process named after the
 * package.
 */
package cn.jj.mi_push;

import android.app.ActivityManager;
import android.content.Context;

import cn.jj.common.log.JJLog;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class JJMiPushManager {

	private final static String TAG = "JJMiPushManager";

	public static void initMiPush(Context context, String appId, String appKey) {
		JJLog.i(TAG, "initMiPush, appId = " + appId + ", appKey = " + appKey);
		if (JJMiPushManager.shouldInitMiPush(context)) {
			MiPushClient.registerPush(context, appId, appKey);
		}
	}
	
	// Only register from the main process
	private static boolean shouldInitMiPush(Context context) {
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
			String mainProcessName = context.getPackageName();
			int myPid = android.os.Process.myPid();
			// A match needs both this process's pid and a process name equal to the package name.
			// A call from a secondary process such as "pkg:remote" therefore returns false and
			// skips registration.
			for (ActivityManager.RunningAppProcessInfo info : processInfos) {
				if (info.pid == myPid && mainProcessName.equals(info.processName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean isSupportMiPush()
	{
		return true;
	}
}
