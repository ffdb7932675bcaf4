/*
 * Turns accelerometer readings into one of four screen directions and pushes each change to
 * JavaScript as a JJLiveSenSorChage device event. All state is static and shared.
 * registerSensorManager sets the React context and activity and attaches the listener. The
 * listener updates direction and currentDirection, and dispatchEvent sends the event.
 * unregisterSensorManager detaches the listener so registration can run again.
 */
package cn.jj.rn.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import cn.jj.rn.common.AppContext;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.util.JSContext;

public class SensorUtil {

    public static final String TAG = "RNN_SensorUtil";
    public  static final String JJLiveSenSorChage = "JJLiveSenSorChage";
    public static SensorManager mSensorManager;
    public static Activity mActivity;
    public static ReactContext mReactContext;
    public static boolean mDriveByJs;


    public static int currentDirection;


    public static int direction;

    public static SensorEventListener mSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Rotation in degrees, or -1 when the device lies too flat to tell
            int orientation;
            // The angle is used only when the sideways gravity is at least half of z. Otherwise
            // the device lies too flat and orientation becomes -1.
            if((x * x + y * y) * 4 >= z * z) {
                // Example: x=9.8, y=0 gives atan2 of 0, so orientation is 90 and direction is 1.
                // x=0, y=9.8 gives -90, so orientation is 180 and direction is 2.
                orientation = 90 - Math.round((float) Math.atan2(-y, x) * (180/(float)Math.PI));
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            } else {
                orientation = -1;
            }

            // Exact boundaries (45, 135, 225, 315, 0) and -1 match no branch, so direction keeps
            // its previous value.
            if (orientation > 45 && orientation < 135) {
                direction = 1;
            } else if (orientation > 135 && orientation < 225) {
                direction = 2;
            } else if (orientation > 225 && orientation < 315) {
                    direction = 3;
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                 direction = 4;
            }

            // currentDirection starts at 0, so the first bucketed reading always emits. After
            // that, only a change of bucket emits.
            if (mActivity != null &&  currentDirection!= direction) {
                  Log.i(TAG, "\n onSensorChanged currentDirection:"+currentDirection);
                  currentDirection = direction;

                  WritableMap params = Arguments.createMap();
                  params.putInt("direction", direction);
                  dispatchEvent(JJLiveSenSorChage, params);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
                  Log.i(TAG, "\n onAccuracyChanged accuracy:"+accuracy);
        }
    };
    public static void dispatchEvent(String eventName, WritableMap params) {
           // Without a React context the event is silently dropped.
           if (mReactContext != null) {
               mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                       .emit(eventName, params);
          }
    }

    public static void registerSensorManager(ReactContext context, boolean driveByJs) {
        // Registration happens at most once while a manager is held, so later calls keep the first
        // context. If no activity is found, mSensorManager stays null and a later call retries.
        if (mSensorManager == null) {
            mDriveByJs = driveByJs;
            mReactContext = context;
            mActivity = JSContext.getActivity();
            if (mActivity == null) {
                mActivity = AppContext.getInstance().getMainActivity();
            }
            if (mActivity != null) {
                mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
                mSensorManager.registerListener(mSensorListener,
                        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public static void unregisterSensorManager() {
        if (mSensorManager != null) {

            mSensorManager.unregisterListener(mSensorListener);

            // Clearing the manager reopens registration and makes setRequestedOrientation a no-op.
            mSensorManager = null;
        }
    }

    public static void setRequestedOrientation() {
        // This acts only while registered. It hands orientation back to the system by setting
        // SCREEN_ORIENTATION_UNSPECIFIED.
        if (mSensorManager != null && mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }


}
