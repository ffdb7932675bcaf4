/*
 * Static helpers for orientation and keep-screen-on requests, render and frame-timing settings,
 * screen state and gyroscope queries. Window-changing requests go two independent ways, each
 * skipped when its target is null. One is a Message to m_handler carrying a JLMsgDef code. The
 * other is a direct change run on m_activity's UI thread. Both fields are public statics that must
 * be assigned elsewhere before either path takes effect; gyro settings are forwarded to the
 * JLGLSurfaceView instance.
 */
package cn.jj.jlicht;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.WindowManager;

/**
 * some utils
 */
public class JLUtil {

    public final static String TAG = "JJUtil";
	public static Activity m_activity;
	public static Handler m_handler;

    /**
     * Reads the requested orientation, not the current one; only portrait and sensor portrait
     * count, and with no activity the result is false.
     */
    public static boolean isPortrait() {
		Activity activity = JLHelper.getActivity();
        boolean ret = false;
		if (activity != null) {
			int orientation = JLHelper.getActivity().getRequestedOrientation();
            ret = (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (JLLog.isDebugOn()) {
				JLLog.i(TAG, "isPortrait, JJUtil.sActivity." 
					+ "getRequestedOrientation() is " + orientation);
			}
		}
        return ret;
	}

	public final static Integer sGLCallSignal = 0;
	public static boolean sGLRenderPause = false;

	public static boolean s2dxPause = false;

	public static boolean sRenderAfterTouch = true;

	public static void setRenderAfterTouch(boolean re) {
		sRenderAfterTouch = re;
	}

	/**
	 * Holds System.currentTimeMillis() as a decimal string once recordInitTime runs, and "0"
	 * before that.
	 */
	public static String sRendererInitTime = "0";

	public static void recordInitTime() {
		long current = System.currentTimeMillis();
		sRendererInitTime = String.valueOf(current);
	}

	public static String getRendererInitTime() {
		return sRendererInitTime;
	}

	/**
	 * Stored as given with no range check; getFrameTick returns it unchanged.
	 */
	public static int sFrameTick = 33;

	public static void setFrameTick(int t) {
		sFrameTick = t;
	}

	public static int getFrameTick() {
		return sFrameTick;
	}

	/**
	 * Queries the system PowerManager through JLHelper's context on every call; nothing is cached.
	 */
	public static boolean isScreenOn() {
		Context context = JLHelper.getContext();
		PowerManager pm = (PowerManager) context.getSystemService(
			Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

	public static void keepScreenOn(final boolean flag) {
		if (JLLog.isDebugOn()) JLLog.i(TAG, "keepScreenOn()");
		if (m_handler != null) {
			if (JLLog.isDebugOn())
				JLLog.i(TAG, "LQT: send JLMsgDef.JLICHT_KEEP_SCREEN_ON");
			Message msg = new Message();
	        msg.what = JLMsgDef.JLICHT_KEEP_SCREEN_ON;
			// The flag travels as 1 or 0 in arg1 for the handler side.
			msg.arg1 = flag ? 1 : 0;
	        m_handler.sendMessage(msg);
		} else {
			if (JLLog.isDebugOn()) JLLog.i(TAG, "m_handler == null");
		}
		if (m_activity != null) {
			// runOnUiThread applies the window flag change on the UI thread, independent of
			// whether the handler message was sent.
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (flag) {
						m_activity.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					} else {
						m_activity.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				}
			});
		}
	}

	public static void requestLandScape() {
		if (JLLog.isDebugOn()) JLLog.i(TAG, "requestLandScape()");
		if (m_handler != null) {
			if (JLLog.isDebugOn())
				JLLog.i(TAG, "LQT: send JLMsgDef.JLICHT_REQUEST_LANDSCAPE");
			Message msg = new Message();
	        msg.what = JLMsgDef.JLICHT_REQUEST_LANDSCAPE;
	        m_handler.sendMessage(msg);
		} else {
			if (JLLog.isDebugOn()) JLLog.i(TAG, "m_handler == null");
		}
		if (m_activity != null) {
			// Locks the activity to landscape on its UI thread, in addition to the handler
			// message.
			m_activity.runOnUiThread(() -> {
			    m_activity.setRequestedOrientation(
				    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			});
		}
	}

	public static void requestPortrait() {
		if (JLLog.isDebugOn()) JLLog.i(TAG, "requestPortrait()");
		if (m_handler != null) {
			if (JLLog.isDebugOn())
				JLLog.i(TAG, "LQT: send JLMsgDef.JLICHT_REQUEST_PORTRAIT");
			Message msg = new Message();
	        msg.what = JLMsgDef.JLICHT_REQUEST_PORTRAIT;
	        m_handler.sendMessage(msg);
		} else {
			if (JLLog.isDebugOn()) JLLog.i(TAG, "m_handler == null");
		}
		if (m_activity != null) {
			// Locks the activity to portrait on its UI thread, in addition to the handler message.
			m_activity.runOnUiThread(()-> {
			    m_activity.setRequestedOrientation(
				    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			});
		}
	}

	/**
	 * The gyro getters and setters delegate to JLGLSurfaceView.getInstance(), so unlike
	 * isGyroAvailable they need that instance.
	 */
	public static boolean isGyroEnabled() {
		return JLGLSurfaceView.getInstance().isGyroEnabled();
	}

	public static void setGyroEnabled(boolean enabled) {
		JLGLSurfaceView.getInstance().setGyroEnabled(enabled);
	}

	public static int getGyroUpdateInterval() {
		return JLGLSurfaceView.getInstance().getGyroUpdateInterval();
	}

	public static void setGyroUpdateInterval(int interval) {
		JLGLSurfaceView.getInstance().setGyroUpdateInterval(interval);
	}

	/**
	 * Checks only the hardware feature; it does not tell whether gyro updates are enabled.
	 */
	public static boolean isGyroAvailable() {
		Context context = JLHelper.getContext();
		return context.getPackageManager().hasSystemFeature(
			PackageManager.FEATURE_SENSOR_GYROSCOPE);
	}
}
