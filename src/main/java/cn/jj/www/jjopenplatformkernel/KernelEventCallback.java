/*
 * Java-side target of kernel events: each OnNotify method forwards its arguments unchanged to the
 * KernelNotifier set by setKernelNotify, or only logs when none is set. setKernelNotify must be
 * called before events arrive for them to reach any listener.
 */
package cn.jj.www.jjopenplatformkernel;

import android.util.Log;

public class KernelEventCallback implements KernelEventListener {
	public static final String TAG = "KernelEventCallback";
	/**
	 * Public, so code can assign it directly and bypass the null check in setKernelNotify.
	 */
	public KernelNotifier mKernelNotify = null;
    //call back
	public void OnNotifyConnectExceededRetryCount(int errCode) {
		if(mKernelNotify != null)
		    mKernelNotify.notifyConnectExceededRetryCount(errCode);
		else
			Log.i(TAG, "KernelEventCallback:OnNotifyConnectExceededRetryCount mKernelNotify == null");
	}
	public void OnNotifyConnectSuccess(int errCode) {
		if(mKernelNotify != null)
		    mKernelNotify.notifyConnectSuccess(errCode);
		else
			Log.i(TAG, "KernelEventCallback:OnNotifyConnectSuccess mKernelNotify == null");
	}
	public void OnNotifyDisconnect(int errCode) {
		if(mKernelNotify != null)
		    mKernelNotify.notifyDisconnect(errCode);
		else
			Log.i(TAG, "KernelEventCallback:OnNotifyDisconnect mKernelNotify == null");
	}
	/**
	 * rspData is passed on as is, null included; KernelNotifier turns it into a String.
	 */
	public void OnNotifyMsg(int cmdType, int responseCode, byte[] rspData) {
		if(mKernelNotify != null)
		    mKernelNotify.notifyMsg(cmdType, responseCode, rspData);
		else
			Log.i(TAG, "KernelEventCallback:OnNotifyMsg mKernelNotify == null");
	}
	public void OnNotifyTimeout(int errCode) {
		if(mKernelNotify != null)
		    mKernelNotify.notifyTimeout(errCode);
		else
			Log.i(TAG, "KernelEventCallback:OnNotifyTimeout mKernelNotify == null");
	}
    //设置listener
	public void setKernelNotify(KernelNotifier kerNotify) {
		// A null argument is ignored, so once set, the notifier cannot be cleared through this
		// method.
		if(kerNotify != null)
		    mKernelNotify = kerNotify;
		else
			Log.i(TAG, "KernelEventCallback:setKernelNotify kerNotify == null");
	}
}
