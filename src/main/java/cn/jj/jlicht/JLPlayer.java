/*
 * Sets up the runtime for one activity and forwards its lifecycle and key events to a
 * JLGLSurfaceView. Construction stores the logger, activity and handler in the static helpers and
 * initialises JLHelper. It then builds the surface view and its renderer. Every forwarding method
 * checks _glSurfaceView for null, so calls after onDestroy do nothing and key events report false.
 */
package cn.jj.jlicht;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class JLPlayer {
    public static String TAG = "JLPlayer";
    public JLGLSurfaceView _glSurfaceView = null;

    public JLPlayer(Activity m_activity, Handler m_handler, RelativeLayout layout, int layoutId, ICrashHander crashHander, IJLLog loger) {
        init(m_activity, m_handler, layout, layoutId, crashHander, loger);
    }

    public void init(Activity  m_activity, Handler m_handler, RelativeLayout layout, int layoutId, ICrashHander crashHander, IJLLog loger) {
        // Logging is set up first, so the isDebugOn checks below and in later calls use the given
        // logger.
        JLLog.init(loger);
        JLDeviceUtil.m_activity = m_activity;
        JLDeviceUtil.m_handler = m_handler;
        JLUtil.m_activity = m_activity;
        JLUtil.m_handler = m_handler;

        JLHelper.init(m_activity, layoutId);

        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "initGLSurfaceView IN");
        }

        _glSurfaceView = new JLGLSurfaceView(m_activity, m_activity, layout, crashHander);
        // The renderer is created right after the view, before any lifecycle call is forwarded to
        // it.
        _glSurfaceView.createRenderer();

        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "initGLSurfaceView OUT");
        }

    }
    public JLGLSurfaceView getGLSurfaceView() {
        return _glSurfaceView;
    }

    /**
     * Hands the runnable to the surface view's queueEvent. It is silently dropped once the view is
     * gone.
     */
    public void runOnGLThread(final Runnable runnable) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "runOnGLThread IN");
        }
        if (_glSurfaceView != null) {
            _glSurfaceView.queueEvent(runnable);
        }
    }

    public void onStart() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onStart()");
        }
    }

    public void onResume() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onResume()");
        }
        if (_glSurfaceView != null) {
          _glSurfaceView.onResume();
        }
    }

    public void onPause() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onPause()");
        }
        if (_glSurfaceView != null) {
          _glSurfaceView.onPause();
        }
    }

    public void onRestart() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onStart()");
        }
    }

    public void onStop() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onStop()");
        }
    }

    public void onDestroy() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onDestory()");
        }
        // Only drops the reference; nothing is forwarded to the view on destroy.
        _glSurfaceView = null;
    }

    public void onLowMemory() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onLowMemory()");
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onKeyUp() keyCode=" + keyCode);
        }
        // Returns the view's result so the caller can tell whether the key was consumed, and false
        // when no view exists.
        if (_glSurfaceView != null) {
          return _glSurfaceView.injectKeyEventUp(keyCode, event);
        } else {
          return false;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onKeyDown() keyCode=" + keyCode);
        }
        if (_glSurfaceView != null) {
          return _glSurfaceView.injectKeyEventDown(keyCode, event);
        } else {
          return false;
        }
    }
}
