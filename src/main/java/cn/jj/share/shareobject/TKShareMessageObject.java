/*
 * Share request made of optional text plus an optional attached object.
 */
package cn.jj.share.shareobject;

public class TKShareMessageObject {
	public String text;//分享的文本消息，可以为空
	public TKShareObject shareObject;//如果要分享图文或者图片，则用它
}
