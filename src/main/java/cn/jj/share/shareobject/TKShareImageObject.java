/*
 * Image share payload; image holds the picture sent to the platform.
 */
package cn.jj.share.shareobject;

//图片类型

public class TKShareImageObject extends TKShareObject {
	
	public Object image;//分享到某个平台所应用的图片
}
