/*
 * Forwards Android sensor readings to callbacks as JSON strings. One shared SensorEventListener is
 * registered with the SensorManager for each requested sensor type. Callbacks are grouped by type
 * in callbackMap, and each event is serialized once and passed to every callback stored under the
 * event's sensor type. registeSensorListener must come first, because it fetches the SensorManager
 * from the stored Activity; unRegisterSensor then drops callbacks and listeners for one type or
 * for all of them.
 */
package cn.jj.common.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JJSensorMannager {

    public static JJSensorMannager instance = null;
    /**
     * Set by the constructor; getInstance ignores its argument after the first call, so the first
     * Activity is kept.
     */
    public static Activity m_Activity = null;
    public SensorManager sensorManager = null;
    public static final String TAG = "JJSensorMannager";

    /**
     * Keyed by Android sensor type constant; addCallback keeps each list free of duplicates.
     */
    public Map<Integer, List<CommonCallback>> callbackMap = new HashMap<Integer, List<CommonCallback>>();
    
    public JJSensorMannager(Activity activity) {
        m_Activity = activity;
    }

    public static JJSensorMannager getInstance(Activity activity) {
        if (instance == null) {
            instance = new JJSensorMannager(activity);
        }
        return instance;
    }

    /**
     * @param a_nSensorType
     * @param a_nDelay
     *            传感器的到数据或者数据变动的反馈间隔
     * @param callback
     * @category 传感器(加速计，方向，陀螺仪，磁场等)的注册
     */
    public void registeSensorListener(int a_nSensorType, int a_nDelay, CommonCallback callback) {

        JJLog.i(TAG, "registeSensorListener, a_nSensorType = " + a_nSensorType + ",a_nDelay = " + a_nDelay
                + ",callback = " + callback);

        if (sensorManager == null) {
            sensorManager = (SensorManager) m_Activity.getSystemService(Context.SENSOR_SERVICE);
        }

        // Returns null when the device lacks that sensor type; then the callback is not stored and
        // nothing is registered.
        Sensor sensor = sensorManager.getDefaultSensor(a_nSensorType);
        JJLog.i(TAG, "registeSensorListener, sensor = " + a_nSensorType + ", sensor = " + sensor);
        if (null != sensor) {
            addCallback(a_nSensorType, callback);
            // a_nDelay is passed straight through as the sampling period, either a
            // SensorManager.SENSOR_DELAY_* constant or a value in microseconds.
            sensorManager.registerListener(m_SensorEventListener, sensor, a_nDelay);
        }
    }

    /**
     * @param a_nSensorType 小于等于0时注销全部传感器
     * @category 传感器(加速计，方向，陀螺仪，磁场等)的注销
     */
    public void unRegisterSensor(int a_nSensorType) {
        JJLog.i(TAG, "unRegisterSensor, a_nSensorType = " + a_nSensorType);
        
        // Sensors are unregistered only after an earlier registeSensorListener call, because
        // sensorManager is created there. A type of 0 or less drops all callbacks and all sensors.
        removeCallback(a_nSensorType);
        if (sensorManager == null) {
            return;
        }
        if (a_nSensorType > 0) {
            // Unregisters the default sensor of that type, the same one that registeSensorListener
            // registered.
            Sensor sensor = sensorManager.getDefaultSensor(a_nSensorType);
            sensorManager.unregisterListener(m_SensorEventListener, sensor);
        } else {
            sensorManager.unregisterListener(m_SensorEventListener);
        }
    }

    /**
     * 取消注册listener
     */
    public void unRegisterSensor() {
        // Stops all sensor delivery but, unlike unRegisterSensor(0), leaves callbackMap untouched,
        // so a later registration of a type still calls its earlier callbacks.
        if (sensorManager != null) {
            sensorManager.unregisterListener(m_SensorEventListener);
        }
    }

    /**
     * @category 通用传感器，如：加速计，方向，陀螺仪，磁场等的传出数据反馈
     */
    public final SensorEventListener m_SensorEventListener = new SensorEventListener() {

        // These objects are reused for every event: each event overwrites the same keys, and
        // toString produces a new string for each delivery.
        public JSONObject json = new JSONObject();
        public JSONObject subJson = new JSONObject();
        public JSONArray array = new JSONArray();
        
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            JJLog.i(TAG, "SensorEventListener, onAccuracyChanged");
        }

        public void onSensorChanged(SensorEvent event) {
            
            try {
                json.put("accuracy", event.accuracy);
                json.put("timestamp", event.timestamp);
                
                // Without the clear, values from earlier events would pile up in the array.
                array.clear();
                for (float value : event.values) {
                    array.add(value);
                }
                
                json.put("values", array);
                
                subJson.put("maximunRange", event.sensor.getMaximumRange());
                subJson.put("minDelay", event.sensor.getMinDelay());
                subJson.put("name", event.sensor.getName());
                subJson.put("power", event.sensor.getPower());
                subJson.put("resolution", event.sensor.getResolution());
                subJson.put("type", event.sensor.getType());
                subJson.put("vendor", event.sensor.getVendor());
                subJson.put("version", event.sensor.getVersion());
                
                json.put("sensor", subJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Walks every registered type to find the one matching the event's sensor, so only
            // that type's callbacks run, each with the same JSON string.
            Iterator<Integer> itType = callbackMap.keySet().iterator();
            while (itType.hasNext()) {
                int type = itType.next();
                if (event.sensor.getType() == type) {
                    Iterator<CommonCallback> itCallback = callbackMap.get(type).iterator();
                    while(itCallback.hasNext()) {
                        CommonCallback callback = itCallback.next();
                        callback.execute(json.toString());
                    }
                }
            }
        }
    };

    /**
     * Duplicate callbacks are detected with contains, that is, by equals, and are not added twice.
     */
    private void addCallback(int a_nSensorType, CommonCallback callback) {
        JJLog.i(TAG, "addCallback, a_nSensorType = " + a_nSensorType + ", callback = " + callback);    
        if (callbackMap.containsKey(a_nSensorType)) {
            List<CommonCallback> callbackList = callbackMap.get(a_nSensorType);
            if (!callbackList.contains(callback)) {
                callbackList.add(callback);
            }
        } else {
            List<CommonCallback> callbackList = new ArrayList<CommonCallback>();
            callbackList.add(callback);
            callbackMap.put(a_nSensorType, callbackList);
        }
    }
    
    private void removeCallback(int a_nSensorType) {
        JJLog.i(TAG, "removeCallback, a_nSensorType = " + a_nSensorType);
        // Same convention as unRegisterSensor: a type of 0 or less removes the callbacks of every
        // type.
        if (a_nSensorType > 0) {
            callbackMap.remove(a_nSensorType);
        } else {
            callbackMap.clear();
        }
        
    }
}
