/*
 * Share object that adds the address of the shared web page.
 */
package cn.jj.share.shareobject;

public class TKShareWebpageObject extends TKShareObject {
	
	public String webpageUrl;//跳转到的网页的URL
}
