/*
 * Drives native rendering from the surface lifecycle, input events and the frame loop. Native init
 * runs once, from onContextCreated or a later onSurfaceCreated, and only when the screen is on and
 * setScreenWidthAndHeight has stored a positive size. Until then m_b2dxInit blocks resizing and
 * drawing. Native init, resize and render are serialized on JLUtil.sGLCallSignal, and onDrawFrame
 * paces frames to JLUtil.sFrameTick milliseconds using a static lastTick. A pause sets
 * JLUtil.s2dxPause, and the next drawn frame turns it into one nativeOnResume call.
 */
package cn.jj.jlicht;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * 接受触屏、按键消息，并对本地C++渲染层进行驱动。
 */
public class JLRenderer {
	public static final String TAG = "JLRenderer";

	public int mScreenWidth;
	public int mScreenHeight;
	/**
	 * m_bCreated means onContextCreated has run; m_b2dxInit means nativeInit has actually been
	 * called.
	 */
	public boolean m_bCreated;
    public boolean m_b2dxInit;
	
    /**
     * Optional; each use is guarded against null.
     */
    public ICrashHander m_crashHandlerInterface = null;

	public JLRenderer(ICrashHander crashHander){
        JLLog.i(TAG, "JLRenderer IN");
	    m_bCreated = false;
	    m_b2dxInit = false;
	    m_crashHandlerInterface = crashHander;
	}

	public boolean isCreated(){
	    return m_bCreated;
	}
	
	private void init2dx(SurfaceHolder holder){
	    if (JLLog.isDebugOn()) {
          JLLog.i(TAG, "start performance statistics, native init");
          JLLog.i(TAG, "init2dx IN, screen on = " + JLUtil.isScreenOn());
        }
        JLUtil.recordInitTime();

        // Skipped when the screen is off or no size was stored. m_b2dxInit then stays false and a
        // later onSurfaceCreated tries again.
        if(JLUtil.isScreenOn() && mScreenWidth > 0 && mScreenHeight > 0){
            synchronized(JLUtil.sGLCallSignal){
                if(m_crashHandlerInterface != null){
                    // nativeInit is bracketed by a false write and then a true write to the crash
                    // handler's dump config.
                    m_crashHandlerInterface.writeNativeDumpConfigFile(false);
                }
        	    nativeInit(holder.getSurface(), mScreenWidth, mScreenHeight);
            	m_b2dxInit = true;
            	if(m_crashHandlerInterface != null){
            	    m_crashHandlerInterface.writeNativeDumpConfigFile(true);
            	}
            }
        }
	}
	
	//等同于surfaceCreated
    public void onSurfaceCreated(SurfaceHolder holder) {
        if (JLLog.isDebugOn()) {
          JLLog.i(TAG, "onSurfaceCreated");
        }
        // A renderer whose native init was skipped retries it on the new surface.
        if (m_b2dxInit == false) {
            init2dx(holder);
            return;
        }
        // With native state already set up, only the new surface is passed on.
        nativeInitWindow(holder.getSurface());
    }
	
	//等同于contextCreated
	public void onContextCreated(SurfaceHolder holder){
	    if (JLLog.isDebugOn()) {
          JLLog.i(TAG, "onContextCreated, m_bCreated =" + m_bCreated + " w=" + mScreenWidth + ", h=" + mScreenHeight + ", this=" + this);
        }
	    // Runs once per renderer. m_bCreated is set even if init2dx skipped native init;
	    // onSurfaceCreated then retries it.
	    if (m_bCreated == false) {
	        if(m_crashHandlerInterface != null){
	            // Any pending native dump is handed to the crash handler before native init
	            // starts.
	            m_crashHandlerInterface.uploadNativeDumpIfNeeded();
	        }
		    init2dx(holder);
	        // Seeds frame pacing, so the first frame's sleep is measured from here.
	        lastTick = System.currentTimeMillis();
	        m_bCreated = true;
	    }
    }
	
    public void onSurfaceChanged(int w, int h) {
        if (JLLog.isDebugOn()) {
          JLLog.i(TAG, "onSurfaceChanged, w=" + w + ", h=" + h + ", this=" + this);
        }
        if(m_b2dxInit == false) {
            if (JLLog.isDebugOn()) {
          	  JLLog.i(TAG, "onSurfaceChanged, m_b2dxInit is false, this=" + this);
            }
        	return;
        }
        synchronized(JLUtil.sGLCallSignal) {
            // Passes the stored size, not w and h; setScreenWidthAndHeight sets what native code
            // receives.
            nativeSizeChange(mScreenWidth, mScreenHeight);
        }
    }
	
    /**
     * Static, so it is shared by every renderer instance.
     */
    public static long lastTick;

    public void onDrawFrame() {
        if(m_b2dxInit == false) {
          if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onDrawFrame, m_b2dxInit is false, this=" + this);
          }
            return;
        }
        if(m_bCreated == false){
            if (JLLog.isDebugOn()) {
        	  JLLog.i(TAG, "onDrawFrame, m_bCreated is false, this=" + this);
            }
            return;
        }

        synchronized(JLUtil.sGLCallSignal) {
      	    // sGLRenderPause skips native rendering, but the frame is still paced below.
      	    if(!JLUtil.sGLRenderPause){
                // Set by handleOnPause, so the first frame drawn after a pause resumes the native
                // side once and clears the flag.
                if (JLUtil.s2dxPause) {
                  if (JLLog.isDebugOn()) {
                    JLLog.i(TAG, "onDrawFrame, JJUtil.m2dxPause is true, this=" + this);
                  }
                  JLUtil.s2dxPause = false;
                  nativeOnResume();
                }
      	        nativeRender();
      	    }
        }
      	// 控制帧间隔，避免过度刷新
        long sleepTime = lastTick + JLUtil.sFrameTick - System.currentTimeMillis();
        // Example: lastTick 1000, sFrameTick 33 and now 1010 give a 23 ms sleep. If the clock
        // jumped back to 900, the result 133 exceeds the tick and no sleep happens.
        if(sleepTime > 0 && sleepTime < JLUtil.sFrameTick){//后面的判断是为了防止系统时间跳变
            try {
                Thread.sleep(sleepTime);
            } catch (Exception e) {
                // ignore
            }
        }
        lastTick = System.currentTimeMillis();
    }
	
	/**
	 * A positive size must be stored here before native init can run.
	 */
	public void setScreenWidthAndHeight(int screenWidth, int screenHeight) {
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
	}
	
	
	public void handleActionDown(int pointerId, float x, float y, long event){
        if (JLLog.isDebugOn()) {
          JLLog.i(TAG, "handleActionDown, pID=" + pointerId);
        }
        nativeTouchesBegin(pointerId, x, y, event);
        // When sRenderAfterTouch is set, a frame is drawn right after the event instead of waiting
        // for onDrawFrame; the other key and touch handlers do the same.
        if(JLUtil.sRenderAfterTouch){
          nativeRender();
        }
    }

    public void handleActionUp(int pointerId, float x, float y, long event){
        if (JLLog.isDebugOn()) {
          JLLog.i(TAG, "handleActionUp, pID=" + pointerId);
        }
        nativeTouchesEnd(pointerId, x, y, event);
        if(JLUtil.sRenderAfterTouch){
          nativeRender();
        }
    }

    public void handleActionCancel(final int[] pointerIDs, final float[] xs, final float[] ys, long event){
      nativeTouchesCancel(pointerIDs, xs, ys, event);
        if(JLUtil.sRenderAfterTouch){
            nativeRender();
        }
    }

    public void handleActionMove(final int[] pointerIDs, final float[] xs, final float[] ys, long event){
      nativeTouchesMove(pointerIDs, xs, ys, event);
        if(JLUtil.sRenderAfterTouch){
            nativeRender();
        }
    }

    public void handleKeyDown(int keyCode) {
      nativeKeyDown(keyCode);
        if(JLUtil.sRenderAfterTouch){
            nativeRender();
        }
    }

    public void handleKeyUp(int keyCode) {
      nativeKeyUp(keyCode);
        if(JLUtil.sRenderAfterTouch){
            nativeRender();
        }
    }

    /**
     * Sensor events never trigger an immediate frame.
     */
    public void handleSensorChanged(int sensorType, float x, float y, float z, long event){
      nativeOnSensorChanged(sensorType, x, y, z, event);
    }

    public void handleOnPause() {
        // Set even before creation, so the first frame drawn later calls nativeOnResume.
        JLUtil.s2dxPause = true;
        if (m_bCreated) {
          JLHelper.onEnterBackground();
          nativeOnPause();
        }
    }

    public void handleOnResume() {
      // Native resume is not called here; onDrawFrame does it through s2dxPause.
      JLHelper.onEnterForeground();
    }

	//////////////////////////////////////
    public int getScreenHeight() {
        return mScreenHeight;
    }

    public static native void nativeInit(Surface surface, int w, int h);
    public static native void nativeInitWindow(Surface surface);
    public static native void nativeTouchesBegin(int event, float x, float y, long eventTime);
    public static native void nativeTouchesEnd(int event, float x, float y, long eventTime);
    public static native void nativeTouchesMove(final int[] event, final float[] x, final float[] y, long eventTime);
    public static native void nativeTouchesCancel(final int[] event, final float[] x, final float[] y, long eventTime);
    public static native boolean nativeKeyDown(int keyCode);
    public static native boolean nativeKeyUp(int keyCode);
    public static native boolean nativeOnSensorChanged(int sensorType, float x, float y, float z, long timestamp);
    public static native void nativeSizeChange(int width, int height);
    public static native void nativeRender();
    public static native void nativeOnPause();
    public static native void nativeOnResume();
}
