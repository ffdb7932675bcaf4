/*
 * Static facade that passes the support check and initialization with app key and secret straight
 * to JJOppoPushManager.
 */
package cn.jj.oppo_push;

import android.content.Context;

/**
 * OPPO推送基类
 */
public class JJOppoPush {
	public static boolean isSupportOppoPush() {
		return JJOppoPushManager.isSupportOppoPush();
	}

	/**
	 * 初始化OPPO推送
	 */
	public static void initOppoPush(Context context, String appKey, String appSecret) {
		JJOppoPushManager.initOppoPush(context, appKey, appSecret);
	}
}
