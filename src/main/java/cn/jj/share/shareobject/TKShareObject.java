package cn.jj.share.shareobject;

public class TKShareObject {
	public String title;//标题
	public String descr;//描述
	/**
	 * Set as a String path or URL. SinaWbManager replaces it with a decoded Bitmap.
	 */
	public Object thumb;//分享到某个平台所应用的图片
}
