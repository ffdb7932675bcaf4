/*
 * Tracks device position through the Android LocationManager and posts each fix as a JSON string
 * to a numeric callback on the GL thread. registerLocationListener checks fine-location
 * permission, stores the callback id and calls init. init gets the system service from the static
 * m_Activity and sends a first fix from the last known GPS location, falling back to the best
 * enabled provider. It then adds a GPS status listener and subscribes to GPS updates.
 * locationListener sends later fixes through updateLocation, and unRegisterLocationListener clears
 * the callback and removes both listeners. init dereferences m_Activity, so getInstance must first
 * receive a non-null activity.
 */
package cn.jj.module_thirds.location;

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
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地理位置功能管理类
 * 
 */
public class JJLocationManager {
	public static final String TAG = "JJLocationManager";

	public static JJLocationManager instance;
	/**
	 * Static and set by the constructor. getInstance builds only once, and later calls replace
	 * it with their non-null argument.
	 */
	public static Activity m_Activity;

	/**
	 * Stays null until init runs; unRegisterLocationListener uses that to skip removal.
	 */
	public LocationManager locationManager = null;

	/**
	 * Reset to 0 by unRegisterLocationListener; updateLocation passes whatever value is current.
	 */
	public int m_Callback = 0;

	public static JJLocationManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new JJLocationManager(activity);
		} else if (activity != null) {
			m_Activity = activity;
		}

		return instance;
	}

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	public JJLocationManager(Activity activity) {
		m_Activity = activity;
	}

	/**
	 * 初始化
	 */
	public void init() {
		JJLog.i(TAG, "init IN");

		// Get a reference to the LocationManager object.
		locationManager = (LocationManager) m_Activity.getSystemService(Context.LOCATION_SERVICE);
		
		// Continues when either fine or coarse location is granted. If both are denied it returns
		// after locationManager is set, with no listeners added.
		if (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CommonUtil.getActivity(),
						android.Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			return;
		}

		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		JJLog.i(TAG, "init, GPS_PROVIDER location = " + location);
		if (location == null) {
			location = getLocationByCriteria();
		}

		JJLog.i(TAG, "init, getLocationByCriteria, location = " + location);

		if (location != null) {
			// Sends the seed fix right away, so the callback must already be stored, as
			// registerLocationListener does.
			updateLocation(location);
		}

		locationManager.addGpsStatusListener(gpsStatusListener);
		// Asks for GPS updates at most every 1000 ms and only after a move of at least 1 meter.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1,
				locationListener);

	}

	/**
	 * 注册监听
	 * 
	 * @param callback
	 */
	public void registerLocationListener(int callback) {

		// Returns without storing the callback or starting updates when the fine-location check
		// fails.
		if (!JJPermissionManager.checkPermission(CommonUtil.getActivity(),
				android.Manifest.permission.ACCESS_FINE_LOCATION, "位置信息", true)) {
			return;
		}

		m_Callback = callback;
		init();
	}

	/**
	 * 解注册监听
	 */
	public void unRegisterLocationListener() {
		m_Callback = 0;
		// 未初始化时没有需要移除的监听
		if (locationManager == null) {
			return;
		}
		locationManager.removeGpsStatusListener(gpsStatusListener);
		locationManager.removeUpdates(locationListener);
	}

	/**
	 * 获得位置信息
	 * 
	 * @return 位置信息
	 */
	private Location getLocationByCriteria() {
		Location location = null;

		// If GPS is off, it shows a toast, opens the location settings screen with request code 0
		// and returns null. init then still registers its listeners.
		if (!locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(m_Activity, "请开启GPS导航...", Toast.LENGTH_SHORT)
					.show();
			// 返回开启GPS导航设置界面
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			m_Activity.startActivityForResult(intent, 0);
			return location;
		}

		if (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CommonUtil.getActivity(),
				android.Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			return null;
		}



		// 获得最好的定位效果
		Criteria criteria = getCriteria();
		// 获得当前的位置提供者
		String provider = locationManager.getBestProvider(criteria, true);
		// 获得当前的位置
		location = locationManager.getLastKnownLocation(provider);

		return location;
	}


	/**
	 * 获得最好的定位效果
	 * 
	 * @return 定位效果对象
	 */
	private Criteria getCriteria() {
		JJLog.i(TAG, "getCriteria IN");
		Criteria criteria = new Criteria();

		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		criteria.setSpeedRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		// 设置是否需要方位信息
		criteria.setBearingRequired(false);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		return criteria;
	}

	/**
	 * 监听器，用来监听位置及定位提供者状态的改变事件
	 */
	public LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			updateLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Passing null makes updateLocation send nothing, so disabling a provider is not
			// reported to the callback.
			updateLocation(null);
		}

		@Override
		public void onProviderEnabled(String provider) {
			if (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CommonUtil.getActivity(),
					android.Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				return;
			}

			// When a provider comes back or changes status, its cached last fix is re-sent, which
			// may repeat an earlier position.
			Location location = locationManager.getLastKnownLocation(provider);
			updateLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			if (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CommonUtil.getActivity(),
					android.Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				return;
			}

			 Location location =
			 locationManager.getLastKnownLocation(provider);
			 updateLocation(location);
		}

	};

	/**
	 * 监听器，用来监听统计到其它的GPS状态改变事件
	 */
	public GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {

		@Override
		public void onGpsStatusChanged(int event) {
			// Only satellite status events are handled; other event codes leave the switch with no
			// action.
			switch (event) {
				// 卫星状态改变
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
					if (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
							!= PackageManager.PERMISSION_GRANTED) {
						return;
					}
					// 获得当前状态
					GpsStatus gpsStatus = locationManager.getGpsStatus(null);
					// 获取卫星颗数的默认最大值
					int maxSatellites = gpsStatus.getMaxSatellites();
					// 创建一个迭代器保存所有卫星
					Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
					int count = 0;
					// Stops when the satellites run out or after maxSatellites + 1 of them,
					// because the test allows count to equal maxSatellites. For example, with a
					// maximum of 12, at most 13 are stepped over.
					while (iters.hasNext() && count <= maxSatellites) {
						iters.next();
						count++;
					}

					break;
			}
		}

	};

	/**
	 * 更新位置信息
	 * 
	 * @param location
	 */
	private void updateLocation(Location location) {

		// A null location sends nothing.
		if (location != null) {

			float accuracy = location.getAccuracy();
			double altitude = location.getAltitude();
			float bearing = location.getBearing();
			long elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			String provider = location.getProvider();
			float speed = location.getSpeed();
			long time = location.getTime();

			final JSONObject json = new JSONObject();
			try {
				// Numeric values are stored as decimal strings and provider as returned. For
				// example, a latitude of 31.2 becomes "31.2".
				json.put("accuracy", Float.toString(accuracy));
				json.put("altitude", Double.toString(altitude));
				json.put("bearing", Float.toString(bearing));
				json.put("elapsedRealtimeNanos", Long.toString(elapsedRealtimeNanos));
				json.put("latitude", Double.toString(latitude));
				json.put("longitude", Double.toString(longitude));
				json.put("provider", provider);
				json.put("speed", Float.toString(speed));
				json.put("time", Long.toString(time));
			} catch (JSONException e) {
				// On failure, the stack trace is printed and the partly filled object is still
				// logged and sent below.
				e.printStackTrace();
			}
			JJLog.i(TAG, "updateLocation, json = " + json.toString());
			Modularization.getModuleInterfaceBase().runOnGLThread(m_Callback, json.toString());

		}
	}

	/**
	 * 获得卫星信息
	 */
	private void getSatelliteInfo() {
		// Requires fine location only; coarse permission alone returns here.
		if (ContextCompat.checkSelfPermission(CommonUtil.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// 获得当前状态
		GpsStatus gpsStatus = locationManager.getGpsStatus(null);
		gpsStatus.getMaxSatellites();
		 gpsStatus.getTimeToFirstFix();
		 gpsStatus.getSatellites().iterator();
		// 创建一个迭代器保存所有卫星
		Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
		ArrayList<GpsSatellite> arrayList = new ArrayList<GpsSatellite>();
		// 获取卫星颗数的默认最大值
		int maxSatellites = gpsStatus.getMaxSatellites();

		int count = 0;
		// Uses the same bound as the status listener, collecting up to maxSatellites + 1 entries
		// before the count is logged.
		while (iters.hasNext() && count <= maxSatellites) {
			arrayList.add(iters.next());
			count++;
		}

		JJLog.i(TAG, "getSatelliteInfo, satellite count = " + count);

		for (int i = 0; i < arrayList.size(); i++) {
			GpsSatellite satellite = arrayList.get(i);
		}
	}
}
