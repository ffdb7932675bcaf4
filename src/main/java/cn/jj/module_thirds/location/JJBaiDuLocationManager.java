/*
 * Requests a position fix from the Baidu location SDK and hands it as a JSON string to a numeric
 * callback run on the GL thread through Modularization's module interface. getLocationInfo stores
 * the callback id and calls getLocationMessage. That method creates the LocationClient on first
 * use, registers mListener, sets bd09ll coordinates with full address data, stops a running client
 * and starts it again. The listener builds the JSON, posts it when the callback id is nonzero,
 * then stopGetGPS stops the client and unregisters the listener. After the first accepted result,
 * no further results arrive until another request is made.
 */
package cn.jj.module_thirds.location;

import android.content.Context;

import cn.jj.common.log.JJLog;
import cn.jj.module_base.Modularization;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.json.JSONException;
import org.json.JSONObject;

public class JJBaiDuLocationManager {
	public static final String TAG = "JJBaiDuLocationManager";

	/**
	 * Created eagerly, so getInstance only builds a new object if this field has been set to null.
	 */
	public static JJBaiDuLocationManager manager = new JJBaiDuLocationManager();
	/**
	 * Zero means results are logged but not delivered, because onReceiveLocation checks for a
	 * nonzero value.
	 */
	public int m_Callback;

	public LocationClient mLocationClient;
	
	public JJBaiDuLocationManager() {
		// Every construction overwrites the shared instance, including direct calls to new.
		manager = this;
	}
	
	public static JJBaiDuLocationManager getInstance() {
		if(manager == null) {
			manager = new JJBaiDuLocationManager();
		}
		return manager;
	}
	
	public void getLocationInfo(Context context, int callback) {
		m_Callback = callback;
		
		getLocationMessage(context);
	}
	
	public void getLocationMessage(Context context) {
		JJLog.i(TAG, "getLocationMessage");
		// The client is reused across requests, and the first Context passed in is the one it
		// keeps.
		if (mLocationClient == null) {
	        //声明LocationClient类
			mLocationClient = new LocationClient(context);
	    }
	    //注册监听函数
		mLocationClient.registerLocationListener(mListener);
	    //配置定位SDK参数

		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); //设置定位结果的坐标系类型
		option.setAddrType("all"); //设置地址信息
		
		// A running client is stopped first, so start() below begins a new request with this
		// option object.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	    mLocationClient.setLocOption(option);
	    //启动定位SDK
	    mLocationClient.start();
	}
	
	//定位结果监听，异步获取定位结果
    public BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
        	// A null result or location type 167 returns before stopGetGPS. The client keeps
        	// running with the listener registered, so a later result can still be delivered.
        	if (location == null || location.getLocType() == 167) {
				return;
			}

			double latitude = location.getLatitude();    //获取纬度信息

			double longitude = location.getLongitude();    //获取经度信息
			JSONObject jobj = new JSONObject();
			try {
				// Latitude and longitude are stored as strings, while errorCode is stored as the
				// raw int location type.
				jobj.put("latitude", Double.toString(latitude));
				jobj.put("longitude", Double.toString(longitude));
				jobj.put("city", location.getCity());
				jobj.put("cityCode", location.getCityCode());
				jobj.put("district", location.getDistrict());
				jobj.put("province", location.getProvince());
				jobj.put("street", location.getStreet());
				jobj.put("streetNumber", location.getStreetNumber());
				jobj.put("addrStr", location.getAddrStr());
				jobj.put("coorType", location.getCoorType());
				jobj.put("errorCode", location.getLocType());
				jobj.put("Country", location.getCountry());
				jobj.put("Town", location.getTown());
				JJLog.i(TAG, "BDLocationListener, onReceiveLocation, jobj = " + jobj.toString());

				if (m_Callback != 0) {
					Modularization.getModuleInterfaceBase().runOnGLThread(m_Callback, jobj.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	// Runs even after a JSONException, so a failed serialization still ends the request
        	// with no delivery.
        	stopGetGPS();
        }



    };
    
    /**
     * Guards against a request that never created the client. Stopping and unregistering makes
     * each request a single delivery.
     */
    private void stopGetGPS() {
    	if(mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mListener);
        }
    }
}
