package cn.jj.jlicht;

import android.app.Activity;
import android.os.Handler;

/**
 * Activity and handler of the engine host, set by JLPlayer.
 */
public class JLDeviceUtil {
    public static Activity m_activity;
    public static Handler m_handler;
}
