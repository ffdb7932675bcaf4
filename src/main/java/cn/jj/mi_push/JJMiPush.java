/*
 * Static pass-through: both calls hand their arguments directly to JJMiPushManager.
 */
package cn.jj.mi_push;

import android.content.Context;

/**
 * 小米推送基类
 */
public class JJMiPush {
	public static boolean isSupportMiPush() {
		return JJMiPushManager.isSupportMiPush();
	}

	/**
	 * 初始化小米推送
	 */
	public static void initMiPush(Context context, String appId, String appKey) {
		JJMiPushManager.initMiPush(context, appId, appKey);
	}
}
