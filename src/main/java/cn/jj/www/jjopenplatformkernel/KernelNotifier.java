/*
 * Moves kernel notifications onto the main thread. The notify methods, callable from any thread,
 * wrap each event in a Message for a Handler bound to the main looper, and messageCallback unpacks
 * it there and calls the single KernelNotifyListener. Events that arrive while no listener is set
 * are dropped, not queued. Message payloads reach the listener as strings, and response codes are
 * normalized in deliverMsg before delivery.
 */
package cn.jj.www.jjopenplatformkernel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class KernelNotifier {
	public static final String TAG = "KernelNotify";
	public interface KernelNotifyListener {
		void onConnectExceededRetryCount(int errCode);
		void onConnectSuccess(int errCode);
		void onDisconnect(int errCode);
		void onMsg(int cmdType, int responseCode, String msg);
		void onTimeout(int errCode);
	}
	public KernelNotifyListener listener = null;
	public Handler handler = null;

	/**
	 * messageCallback is a field initializer, which Java runs before a constructor body, so it is
	 * non-null when passed to the Handler here even though it is declared below.
	 */
	public KernelNotifier(Context context) {
		//初始化Handler对象
		handler = new Handler(context.getMainLooper(), messageCallback);
	}

	// 在主线程中把消息分发给listener
	public Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Int payloads arrive boxed as Integer in msg.obj; MSG_MSG instead uses arg1 for the
			// command type, arg2 for the code and obj for the text.
			switch (msg.what) {
			case MSG_CONNECT_EXCEEDED_RETRY_COUNT:
				if (listener != null) {
					listener.onConnectExceededRetryCount((Integer) msg.obj);
				}
				break;
			case MSG_DISCONNECT:
				if (listener != null) {
					listener.onDisconnect((Integer) msg.obj);
				}
				break;
			case MSG_TIMEOUT:
				if (listener != null) {
					listener.onTimeout((Integer) msg.obj);
				}
				break;
			case MSG_CONNECT_SUCCESS:
				if (listener != null) {
					listener.onConnectSuccess((Integer) msg.obj);
				}
				break;
			case MSG_MSG:
				deliverMsg(msg.arg1, msg.arg2, (String) msg.obj);
				break;	
			default:
				break;
			}

			// Returning false lets the plain Handler's own handleMessage run afterward, which does
			// nothing here.
			return false;
		}

	};

	public void setListener(KernelNotifyListener listener) {
		// A null listener is ignored, so a listener once set cannot be removed through this
		// method.
		if (listener == null) return;
		this.listener = listener;
	}

	// ==================发送消息====================
	public static final int MSG_CONNECT_EXCEEDED_RETRY_COUNT = 0;
	public static final int MSG_DISCONNECT = 1;
	public static final int MSG_TIMEOUT = 2;
	public static final int MSG_CONNECT_SUCCESS = 3;
	public static final int MSG_MSG = 4;

	public void notifyConnectExceededRetryCount(int param) {
		// 发送消息
		handler.sendMessage(handler.obtainMessage(MSG_CONNECT_EXCEEDED_RETRY_COUNT, param));
	}

	public void notifyConnectSuccess(int param) {
		// 发送消息
		handler.sendMessage(handler.obtainMessage(MSG_CONNECT_SUCCESS, param));
	}

	public void notifyDisconnect(int param) {
		// 发送消息
		handler.sendMessage(handler.obtainMessage(MSG_DISCONNECT, param));
	}

	public void notifyMsg(int commandType, int retCode, byte[] msgParam) {
		// 发送消息
		if (msgParam != null) {
			// Decodes with the platform default charset, UTF-8 on Android; null data becomes an
			// empty string, so onMsg never receives null from this path.
			String str = new String(msgParam);
			handler.sendMessage(handler.obtainMessage(MSG_MSG, commandType, retCode, str));
		} else {
			String str = new String();
			handler.sendMessage(handler.obtainMessage(MSG_MSG, commandType, retCode, str));
		}
	}

	public void notifyTimeout(int param) {
		// 发送消息
		handler.sendMessage(handler.obtainMessage(MSG_TIMEOUT, param));
	}

	private void deliverMsg(int commandType, int retCode, String msg) {
		// Codes from 1 to 999 and every negative code become 1001, for example 5 becomes 1001 and
		// -3 becomes 1001; 0 and codes of 1000 or more pass through unchanged.
		if(retCode != 0 && retCode < 1000) {
			Log.e(TAG,"notifyMsgDeal trans errCode:" + retCode + ", protocolType:" + commandType);
			retCode = 1001;
		}

		// The listener is checked on the main thread at delivery time, so a listener set after the
		// message was posted still receives it.
		if (listener == null) return;
		listener.onMsg(commandType, retCode, msg);
	}

}
