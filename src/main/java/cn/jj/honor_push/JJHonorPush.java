/*
 * Static entry point that forwards Honor push support checks and initialization to
 * JJHonorPushManager.
 */
package cn.jj.honor_push;

import android.content.Context;

/**
 * 荣耀推送基类
 */
public class JJHonorPush
{
	public static boolean isSupportHonorPush(){
		return JJHonorPushManager.isSupportHonorPush();
	}

	/**
	 * 初始化荣耀推送
	 */
	public static void initHonorPush(Context context)
	{
		JJHonorPushManager.initHonorPush(context);
	}
}
