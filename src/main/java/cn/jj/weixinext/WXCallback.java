/*
 * Receives one WeChat login or share result: a code and a message.
 */
package cn.jj.weixinext;

public interface WXCallback {
	public void onResult(int errCode, String errMsg);
}
