/*
 * Platform type codes used by setPlatform and share. ShareManagerImpl accepts only 1 through 5, so
 * a type added outside that contiguous range fails its check.
 */
package cn.jj.share;

public class TKShareConst {
	// 转发平台类型
	public static final int TKSharePlatformType_UnKnown = 0;					// 未知平台
	public static final int TKSharePlatformType_Sina = 1;						// 微博
	public static final int TKSharePlatformType_WechatSession = 2;				// 微信好友
	public static final int TKSharePlatformType_WechatTimeLine = 3;				// 微信朋友圈
	public static final int TKSharePlatformType_QQ = 4;					        // QQ好友
	public static final int TKSharePlatformType_Qzone = 5;						// Q空间
}
