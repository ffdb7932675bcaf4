/*
 * Single-method callback that receives an Android Message to handle.
 */
package cn.jj.sdkcomtools.utils.Interface;

import android.os.Message;

public interface IMessageHandler {
	public void handleMessage(Message msg);
}
