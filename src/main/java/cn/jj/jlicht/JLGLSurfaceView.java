/*
 * Bridges Android input into the engine's GL rendering thread. Touch events, BACK/MENU keys and
 * motion-sensor events are copied on the calling thread and handed to the JLRenderer through
 * queueEvent, and touch events block the UI thread until the renderer has handled them. The
 * constructor sets up the edit-view manager, a keyboard-height layout listener and five sensors,
 * and stores this view as the static instance. createRenderer must then be called before any
 * lifecycle, size or input callback, because all of them dereference m_JLRenderer. Sensor
 * listeners are registered only while mSensorEnabled is true; resume, pause and the gyro setters
 * keep the registrations in step with that flag and the current interval.
 */
package cn.jj.jlicht;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.jj.jlicht.widget.editview.JJEditViewManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Semaphore;

/**
 * Jlicht GLSurfaceView receives touch, device key and sensor events
 * and passes them to the gles rendering thread.
 */
@SuppressLint("ViewConstructor")
public class JLGLSurfaceView extends JLSurfaceView implements SensorEventListener {
    // ===========================================================
    // Constants
    // ===========================================================

    public static final String TAG = "JLGLSurfaceView";

    // ===========================================================
    // Fields
    // ===========================================================

    public static JLGLSurfaceView m_JLGLSurfaceView;

    /**
     * Handshake between the UI and GL threads. It starts with zero permits, each queued touch
     * runnable releases one after the renderer handles its event, and onTouchEvent acquires it, so
     * the UI thread waits until that touch is processed before returning.
     */
    public Semaphore m_Semaphore = new Semaphore(0, true);

    /**
     * Null until createRenderer runs; resume, pause, size changes, touches, keys and sensor
     * runnables all dereference it.
     */
    public JLRenderer m_JLRenderer;

    public final SensorManager mSensorManager;
    /**
     * Each sensor is the device default for its type and is looked up once, in the constructor.
     */
    public final Sensor mAccelerometer;
    public final Sensor mGyroscope;
    public final Sensor mGravity;
    public final Sensor mLinearAcceleration;
    public final Sensor mRotationVector;

    /**
     * Decides whether the five sensors get registered; it is changed through setGyroEnabled and
     * checked again on every resume.
     */
    public boolean mSensorEnabled = false;
    /**
     * Rate passed to every registerListener call; it stays SENSOR_DELAY_GAME unless
     * setGyroUpdateInterval changes it.
     */
    public int mSensorUpdateInterval = SensorManager.SENSOR_DELAY_GAME;

    public ICrashHander  m_crashHandlerInterface;

    /**
     * Held weakly so this view does not keep the activity alive; the layout listener reads it on
     * every layout pass.
     */
    public WeakReference<Activity> mActivity;

    // ===========================================================
    // Constructors
    // ===========================================================

    public JLGLSurfaceView(Context context, Activity activity, RelativeLayout container, ICrashHander crashHandlerInterface) {
        super(context);

        mActivity = new WeakReference<Activity>(activity);
        m_crashHandlerInterface = crashHandlerInterface;

        // call JJEditViewManager to setup android EditView, if your game want to use android edit box or text box, you should init editviewManager here
        JJEditViewManager.getInstance().setup(activity, container);
        // Publishes this view as the static instance that getInstance returns, and installs the
        // keyboard-height listener.
        initView();

        mSensorManager = (SensorManager) context.getSystemService(
                Context.SENSOR_SERVICE);
        //获取加速度传感器
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //获取陀螺仪传感器
        mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        //获取重力传感器
        mGravity = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        //获取线性加速度传感器
        mLinearAcceleration = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        //获取旋转向量传感器
        mRotationVector = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public static JLGLSurfaceView getInstance() {
        // Returns the most recently constructed view, because each constructor overwrites the
        // static field in initView; it is null before any view is built.
        return m_JLGLSurfaceView;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void setVisibility(int visibility) {

        // Does not call super, so a visibility request made through this method only logs and
        // leaves the view as it is.
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "[setVisibility]");
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void initView() {
        // set focus
        setFocusableInTouchMode(true);
        // set instance
        m_JLGLSurfaceView = this;

        // Runs on every global layout pass to estimate the soft keyboard height as the full
        // display height minus the bottom of the visible window frame. For example, a 1920-pixel
        // display whose visible frame ends at 1100 reports 820, and nothing covering the bottom
        // reports 0.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Point size = new Point();
                mActivity.get().getWindowManager().getDefaultDisplay().getSize(size);

                Rect rect = new Rect();
                getWindowVisibleDisplayFrame(rect);

                int keyboardHeight = size.y - rect.bottom;

                JJEditViewManager.getInstance().onGlobalLayoutChange(keyboardHeight);
            }
        });
    }

    /**
     * Must run after construction and before the view is resumed, sized or touched; the renderer
     * receives the crash handler that was given to the constructor.
     */
    public void createRenderer() {
        // set render
        m_JLRenderer = new JLRenderer(m_crashHandlerInterface);
        setRenderer(m_JLRenderer);
    }

    /**
     * From API 23 on, applies the flag through super and then uses reflection on SurfaceView's
     * hidden members of the static instance to rebuild the surface. On API 26 and above it marks
     * the surface not visible but requested visible, then calls updateSurface; below that it calls
     * updateWindow(true, true). Below API 23 the whole call is ignored, including super, and any
     * reflection exception is only printed.
     */
    @Override
    public void setSecure(boolean secure) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        super.setSecure(secure);
        try {
            Field field;
            Method medthod;
            Class c = Class.forName("android.view.SurfaceView");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                field = c.getDeclaredField("mVisible");
                field.setAccessible(true);
                field.set(m_JLGLSurfaceView, false);
                field = c.getDeclaredField("mRequestedVisible");
                field.setAccessible(true);
                field.set(m_JLGLSurfaceView, true);
                medthod = c.getDeclaredMethod("updateSurface");
                medthod.invoke(m_JLGLSurfaceView);
            } else {
                medthod = c.getDeclaredMethod("updateWindow", boolean.class, boolean.class);
                medthod.setAccessible(true);
                medthod.invoke(m_JLGLSurfaceView, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override  
    public void onResume() {  
    	super.onResume();

        // Renders continuously while resumed; onPause switches to on-demand rendering.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        // Queued so that the renderer's resume handling runs on the GL thread.
        queueEvent(new Runnable(){
    		@Override
    		public void run(){
				m_JLRenderer.handleOnResume();
            }
    	});
        // Sensors are re-registered on each resume only when enabled, which mirrors the unregister
        // in onPause.
        if (mSensorEnabled) {
            mSensorManager.registerListener(this, mAccelerometer, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mGravity, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mGyroscope, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mLinearAcceleration, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mRotationVector, mSensorUpdateInterval);
        }
    }  
      
    @Override  
    public void onPause() {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onPause() IN");
        }
        setRenderMode(RENDERMODE_WHEN_DIRTY);

    	queueEvent(new Runnable(){
    		@Override
    		public void run(){
                m_JLRenderer.handleOnPause();
            }
    	});

        if (mSensorEnabled) {
            // One call removes this listener from all five sensors.
            mSensorManager.unregisterListener(this);
        }
    }  
  
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent pMotionEvent) {
        // these data is used in ACTION_MOVE and ACTION_CANCEL
        final int pointerNumber = pMotionEvent.getPointerCount();
        // Snapshot of every pointer, passed whole to the renderer for ACTION_MOVE and
        // ACTION_CANCEL. A fresh set is made per event, so queued runnables never see a later
        // event's data.
        final int[]   ids  = new int[pointerNumber];
        final float[] xs   = new float[pointerNumber];
        final float[] ys   = new float[pointerNumber];

        final long eventTime = pMotionEvent.getEventTime();

        JLLog.i(TAG, "onTouchEvent pointerNumber " + pointerNumber);

        for (int i = 0; i < pointerNumber; i++) {
            ids[i] = pMotionEvent.getPointerId(i);
            xs[i]  = pMotionEvent.getX(i);
            ys[i]  = pMotionEvent.getY(i);
        }

        // Screen height from the renderer, passed to the edit-box hit test together with the first
        // pointer's position.
        int blackEdge = m_JLRenderer.getScreenHeight();

        //check to determine if the touch position is in edit-box, if so, show and open android edit view to input
        if (!JJEditViewManager.getInstance().isTouchInEditorBox(xs[0], ys[0], blackEdge)) {
            // When the first pointer is outside the edit box, the keyboard is closed on the GL
            // thread. If swallowing is enabled, the event stops here and returns true without
            // reaching the renderer.
            boolean eat = JJEditViewManager.getInstance().swallowTouchEnabled();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    //关闭键盘
                    JJEditViewManager.closeKeyboard();
                }
            });
            if (eat) { // swallow touch
                return true;
            }
        }

        // Masking strips the pointer index from the action, so pointer-down and pointer-up match
        // no matter which pointer they came from.
        switch (pMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:{
				// The pointer index sits in the bits above ACTION_POINTER_ID_SHIFT. For action
				// 0x0105 the masked action is 5 (ACTION_POINTER_DOWN) and the index is 0x0105 >> 8
				// = 1, which is the second pointer.
				final int indexPointerDown = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				final int idPointerDown = pMotionEvent.getPointerId(indexPointerDown);
				final float xPointerDown = pMotionEvent.getX(indexPointerDown);
				final float yPointerDown = pMotionEvent.getY(indexPointerDown);

                queueEvent(new Runnable(){
                    @Override
                    public void run(){
                        m_JLRenderer.handleActionDown(idPointerDown, xPointerDown, yPointerDown, eventTime);
                        m_Semaphore.release();
                    }
                });
                // Blocks the UI thread until the runnable above releases its permit; an interrupt
                // is only printed, and the method then carries on without waiting.
                try{
                    m_Semaphore.acquire();
                } catch (Exception e) {
                    e.printStackTrace();
                }
				
				break;
			}
			case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN and ACTION_UP carry a single pointer, always taken from index 0.
                final int ActionDown_idPointerDown = pMotionEvent.getPointerId(0);
                final float ActionDown_xPointerDown = xs[0];
                final float ActionDown_yPointerDown = ys[0];

                queueEvent(new Runnable(){
                    @Override
                    public void run(){
                        m_JLRenderer.handleActionDown(ActionDown_idPointerDown, ActionDown_xPointerDown, ActionDown_yPointerDown, eventTime);
                        m_Semaphore.release();
                    }
                });
                try{
                    m_Semaphore.acquire();
                } catch (Exception e) {
                    e.printStackTrace();
                }
				break;
            // A move sends every pointer's position at once, not only the one that moved.
            case MotionEvent.ACTION_MOVE:
                queueEvent(new Runnable(){
                    @Override
                    public void run(){
                        m_JLRenderer.handleActionMove(ids, xs, ys, eventTime);
                        m_Semaphore.release();
                    }
                });
                try{
                    m_Semaphore.acquire();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
			case MotionEvent.ACTION_UP:
                final int ActionUp_idPointerUp = pMotionEvent.getPointerId(0);
                final float ActionUp_xPointerUp = xs[0];
                final float ActionUp_yPointerUp = ys[0];

                queueEvent(new Runnable(){
                    @Override
                    public void run(){
                        m_JLRenderer.handleActionUp(ActionUp_idPointerUp, ActionUp_xPointerUp, ActionUp_yPointerUp, eventTime);
                        m_Semaphore.release();
                    }
                });
                try{
                    m_Semaphore.acquire();
                } catch (Exception e) {
                    e.printStackTrace();
                }
				break;
			case MotionEvent.ACTION_POINTER_UP:
                // Decodes the pointer index the same way as ACTION_POINTER_DOWN.
                final int indexPointUp = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                final int idPointerUp = pMotionEvent.getPointerId(indexPointUp);
                final float xPointerUp = pMotionEvent.getX(indexPointUp);
                final float yPointerUp = pMotionEvent.getY(indexPointUp);

                queueEvent(new Runnable(){
                    @Override
                    public void run(){
                        m_JLRenderer.handleActionUp(idPointerUp, xPointerUp, yPointerUp, eventTime);
                        m_Semaphore.release();
                    }
                });
                try{
                    m_Semaphore.acquire();
                } catch (Exception e) {
                    e.printStackTrace();
                }
				break;
        	// A cancel passes all current pointers so the renderer can end each touch.
        	case MotionEvent.ACTION_CANCEL:
                queueEvent(new Runnable(){
                    @Override
                    public void run(){
                        m_JLRenderer.handleActionCancel(ids, xs, ys, eventTime);
                        m_Semaphore.release();
                    }
                });
                try{
                    m_Semaphore.acquire();
                } catch (Exception e) {
                    e.printStackTrace();
                }
				break;
        }  
        
        // Returns true for every event, including actions the switch does not handle, so this view
        // keeps receiving the rest of the gesture.
        return true;
    }
    
    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "onSizeChanged, w=" + w + ", h=" + h + ", ow=" + ow + ", oh=" + oh);
        }

        // Skipped in a layout editor preview; otherwise the renderer's screen size follows each
        // size change.
        if (!isInEditMode()) {
            m_JLRenderer.setScreenWidthAndHeight(w, h);
        }
    }

    /**
     * Forwards only the first press of BACK or MENU (repeat count 0) to the renderer on the GL
     * thread and returns true for it. Held-key repeats and all other keys return false, so the
     * caller can handle them.
     */
    public boolean injectKeyEventDown(final int pKeyCode, KeyEvent pEvent) {
        // make sure that key is pressed one time
        if ((pKeyCode == KeyEvent.KEYCODE_BACK || pKeyCode == KeyEvent.KEYCODE_MENU) && pEvent.getRepeatCount() == 0) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (JLLog.isDebugOn()) {
                        JLLog.i(TAG, "onKeyDown, pKeyCode=" + pKeyCode);
                    }
                    m_JLRenderer.handleKeyDown(pKeyCode);
                }
            });
            return true;
        }
        return false;
    }

    public boolean injectKeyEventUp(final int pKeyCode, KeyEvent pEvent) {
        // Uses the same filter as injectKeyEventDown, but the method returns true for every key,
        // whether forwarded or not.
        if ((pKeyCode == KeyEvent.KEYCODE_BACK || pKeyCode == KeyEvent.KEYCODE_MENU) && pEvent.getRepeatCount() == 0) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (JLLog.isDebugOn()) {
                        JLLog.i(TAG, "onKeyDown, pKeyCode=" + pKeyCode);
                    }
                    m_JLRenderer.handleKeyUp(pKeyCode);
                }
            });
        }
        return true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // The type, first three values and timestamp are copied on the callback thread, so the
        // queued runnable carries this callback's readings rather than reading the event object
        // later.
        final int type = event.sensor.getType();
        final float v0 = event.values[0];
        final float v1 = event.values[1];
        final float v2 = event.values[2];
        final long timestamp = event.timestamp;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                m_JLRenderer.handleSensorChanged(type,
                        v0, v1, v2,
                        timestamp);
            }
        });
    }

    //陀螺仪
    public boolean isGyroEnabled(){
        return mSensorEnabled;
    }

    public void setGyroEnabled(boolean enabled){
        // Returns early when the value is unchanged, so listeners are never registered twice.
        if (enabled == mSensorEnabled)
            return;
        mSensorEnabled = enabled;
        if (mSensorEnabled) {
            mSensorManager.registerListener(this, mAccelerometer, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mGravity, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mGyroscope, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mLinearAcceleration, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mRotationVector, mSensorUpdateInterval);
        } else {
            mSensorManager.unregisterListener(this);
        }
    }
    //陀螺仪
    public int getGyroUpdateInterval(){
        return mSensorUpdateInterval;
    }
    public void setGyroUpdateInterval(int interval){
        // When sensors are disabled, the new interval is only stored and takes effect at the next
        // enable or resume.
        if (mSensorUpdateInterval == interval)
            return;
        mSensorUpdateInterval = interval;
        //如果陀螺仪正在运行，立刻应用新的变动频率。
        if (mSensorEnabled) {
            // Unregisters first so that each sensor ends up with exactly one registration, at the
            // new rate.
            mSensorManager.unregisterListener(this);
            mSensorManager.registerListener(this, mAccelerometer, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mGravity, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mGyroscope, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mLinearAcceleration, mSensorUpdateInterval);
            mSensorManager.registerListener(this, mRotationVector, mSensorUpdateInterval);
        }
    }
}
