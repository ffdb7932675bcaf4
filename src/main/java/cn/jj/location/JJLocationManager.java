/*
 * Provides two ways to get the device location for a numeric callback handle. The static
 * getLocationInfo asks for fine-location permission and, if it is granted, hands the request to
 * the Baidu one-shot manager; otherwise it shows a toast. The instance path,
 * registerLocationListener, stores the handle and calls init, which reads a last-known fix from
 * the platform LocationManager and then subscribes to GPS updates and satellite status. Each fix
 * is turned into JSON by updateLocation and posted through runOnGLThread until
 * unRegisterLocationListener removes the listeners. The Activity passed to the first getInstance
 * call is kept statically for the system service, toasts and the settings screen.
 */
package cn.jj.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.permission.JJPermissionResponseInterface;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JJLocationManager {

    private static final String TAG = "JJLocationManager";

    @SuppressLint("StaticFieldLeak")
    private static Activity m_Activity;

    /**
     * Assigned in init; both listeners dereference it, so they depend on init having run, and
     * unRegisterLocationListener checks it for null.
     */
    private LocationManager locationManager = null;

    /**
     * Acts only on satellite-status events and only when fine permission is held, then walks the
     * satellite list for at most maxSatellites plus one entries.
     */
    public GpsStatus.Listener gpsStatusListener = event -> {//状态监听
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            if (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), Manifest.permission.
                    ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            GpsStatus status = locationManager.getGpsStatus(null); //取当前状态
            @SuppressLint("MissingPermission") int maxSatellites = status.getMaxSatellites();
            Iterator<GpsSatellite> iters = status.getSatellites().iterator();
            int count = 0;
            while (iters.hasNext() && count <= maxSatellites) {
                iters.next();
                count++;
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private static JJLocationManager instance = null;

    /**
     * Handle that updateLocation posts to; registerLocationListener sets it and
     * unRegisterLocationListener resets it to 0.
     */
    private int m_Callback = 0;

    /**
     * Not synchronized; the Activity from the first caller is the one kept.
     */
    public static JJLocationManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new JJLocationManager(activity);
        }

        return instance;
    }

    private JJLocationManager(Activity activity) {
        m_Activity = activity;
    }

    /**
     * 获取定位信息
     * @param context Context
     * @param callBack 回调函数
     */
    public static void getLocationInfo(Context context, int callBack) {
        // Static and independent of the instance fields: the result comes from
        // JJBaiDuLocationManager, not from updateLocation.
        if (JJLog.isDebugOn()) {
            JJLog.d(TAG, "getLocationInfo, callback = " + callBack);
        }

        try {
            JJPermissionManager.askPermission(CommonUtil.getActivity(), android.Manifest.permission.
                        ACCESS_FINE_LOCATION, (JJPermissionResponseInterface) isAllow -> {
                        if (isAllow) {
                            // On grant, the Baidu manager stores callBack and starts its own
                            // one-shot request.
                            JJBaiDuLocationManager.getInstance().getLocationInfo(context, callBack);
                        } else {
                            String appName = AppUtil.getApplicationName();
                            Toast.makeText(CommonUtil.getActivity(), appName + "当前没有\"获取位置信息的\"权限，请检查系统设置中是否已对本应用授权该权限", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // Any exception from the permission request is swallowed; only a debug log line is
            // written, and the callback never fires.
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "add permission.ACCESS_FINE_LOCATION");
            }
        }
    }

    public void init() {
        JJLog.i(TAG, "init IN");
        locationManager = (LocationManager) m_Activity.getSystemService(Context.LOCATION_SERVICE);
        Location l = null;
        // Either fine or coarse permission is enough to continue; with neither, init returns
        // before any listener is added, so no updates are ever posted.
        if (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), Manifest.permission.
                ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(CommonUtil.getActivity(), Manifest.permission.
                        ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        JJLog.i(TAG, "init, GPS_PROVIDER location = " + l);
        // The cached GPS fix is preferred; only when it is null does the best-provider lookup run,
        // and that lookup may also open the location settings screen.
        if (l == null) {
            // 通过最佳provider获取位置  
            l = getLocationByCriteria();
        }
        JJLog.i(TAG, "init, getLocationByCriteria, location = " + l);
        // An initial fix, when one exists, is posted right away, before live updates start.
        if (l != null) {
            updateLocation(l);
        }

        locationManager.addGpsStatusListener(gpsStatusListener);
        // GPS updates come at most every 1000 ms and only after a move of 1 m, and they are
        // delivered to locationListener.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
    }

    // 位置监听器  
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) { // 位置发现改变  
            updateLocation(l);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), Manifest.permission.
                    ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(CommonUtil.getActivity(), Manifest.permission.
                            ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数  
            Location l = locationManager.getLastKnownLocation(provider);
            // getLastKnownLocation may return null here, and updateLocation ignores a null fix.
            updateLocation(l);
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), Manifest.permission.
                    ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(CommonUtil.getActivity(), Manifest.permission.
                            ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Provider被enable时触发此函数，比如GPS被打开  
            Location l = locationManager.getLastKnownLocation(provider);
            updateLocation(l);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Passing null makes updateLocation return at once, so disabling a provider posts
            // nothing.
            updateLocation(null);
            // Provider被disable时触发此函数，比如GPS被关闭  
        }
    };

    public void registerLocationListener(int callBack) {

        // Without fine permission, the method returns before storing callBack or calling init.
        if (!JJPermissionManager.checkPermission(CommonUtil.getActivity(), Manifest.permission.
                ACCESS_FINE_LOCATION, "位置信息", true)) {
            return;
        }

        m_Callback = callBack;
        init();
    }

    public void unRegisterLocationListener() {
        // Cleared first so the handle is reset even when init never ran.
        m_Callback = 0;
        if (locationManager == null) {
            return;
        }
        locationManager.removeGpsStatusListener(gpsStatusListener);
        locationManager.removeUpdates(locationListener);
    }

    // 通过最佳provider获取最近的位置  
    private Location getLocationByCriteria() {
        // GPS未开启时跳转到设置界面
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // With GPS off, a toast and the system location settings screen (request code 0) are
            // shown and null is returned, so init goes on to register listeners without an initial
            // fix.
            Toast.makeText(m_Activity, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
            // 返回开启GPS导航设置界面  
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            m_Activity.startActivityForResult(intent, 0);
            return null;
        }

        if (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), Manifest.permission.
                ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(CommonUtil.getActivity(), Manifest.permission.
                        ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // 获取最佳provider  
        String provider = locationManager.getBestProvider(getCriteria(), true);
        // getBestProvider is asked only for enabled providers that match getCriteria.
        return locationManager.getLastKnownLocation(provider);
    }

    // 设置定位条件  
    private Criteria getCriteria() {
        JJLog.i(TAG, "getCriteria IN");
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细  
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // Asks for fine accuracy at low power, with no speed, bearing, altitude or cost
        // requirement.
        criteria.setSpeedRequired(false);     // 设置是否要求速度  
        criteria.setCostAllowed(false);        // 设置是否允许运营商收费  
        criteria.setBearingRequired(false);    // 设置是否需要方位信息  
        criteria.setAltitudeRequired(false);   // 设置是否需要海拔信息  
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 设置对电源的需求  
        return criteria;
    }

    /** 
     * 把地理位置转换成字符串的形式 
     * @param location 地理位置对象 
     */
    private void updateLocation(Location location) {
        // Null fixes are dropped, which covers provider-disabled events and empty last-known
        // lookups.
        if (location == null) {
            return;
        }

        float accuracy = location.getAccuracy();
        double altitude = location.getAltitude();
        float bearing = location.getBearing();

        long elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        String provider = location.getProvider();
        float speed = location.getSpeed();
        long time = location.getTime();

        JSONObject jobj = new JSONObject();

        try {

            // Every numeric field is sent as a string, for example an accuracy of 12.5f becomes
            // "12.5"; provider stays a plain string.
            jobj.put("accuracy", Float.toString(accuracy));  // 精确度  
            jobj.put("altitude", Double.toString(altitude));            // 海拔 
            jobj.put("bearing", Float.toString(bearing));                // 运动方向
            jobj.put("elapsedRealtimeNanos", Long.toString(elapsedRealtimeNanos)); // 精确时间
            jobj.put("latitude", Double.toString(latitude));          // 纬度
            jobj.put("longitude", Double.toString(longitude));          // 经度 
            jobj.put("provider", provider);              // 提供者
            jobj.put("speed", Float.toString(speed));                  // 速度 
            jobj.put("time", Long.toString(time));      // 时间  


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JJLog.i(TAG, "updateLocation, json = " + jobj);

        // Posted on every non-null fix; if a put throws, the exception is only printed and the
        // JSON carries the fields added before it.
        Modularization.getModuleInterfaceBase().runOnGLThread(m_Callback, jobj.toString());

    }
}
