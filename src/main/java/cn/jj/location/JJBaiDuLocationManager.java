/*
 * Gets a one-shot location fix through the Baidu location SDK and hands it to a numeric callback
 * handle as a JSON string. getLocationInfo stores the handle, and getLocationMessage configures
 * and starts the shared LocationClient with the listener registered. When a usable fix arrives,
 * the listener builds the JSON and posts it through runOnGLThread if the handle is non-zero, then
 * stops the client and unregisters itself. The client is created once and reused across requests.
 */
package cn.jj.location;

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

    private final static String TAG = "JJBaiDuLocationManager";

    private LocationClient mLocationClient;

    /**
     * Created eagerly when the class loads, so the null branch in getInstance only runs if this
     * field is later cleared.
     */
    private // 定位
    static JJBaiDuLocationManager manager = new JJBaiDuLocationManager();

    /**
     * Callback handle for the next result; 0 means nothing is posted. Each getLocationInfo call
     * overwrites it, so a fix goes to whichever handle was stored last.
     */
    private int m_Callback;

    /**
     * 实例化单例
     */
    private JJBaiDuLocationManager() {
        manager = this;
    }

    /**
     * 获得单例
     * @return 单例
     */
    public static JJBaiDuLocationManager getInstance() {
        if (manager == null) {
            manager = new JJBaiDuLocationManager();
        }

        return manager;
    }

    /**
     * 获取定位信息
     * @param context Context
     * @param callBack 回调函数
     */
    public void getLocationInfo(Context context, int callBack) {
        m_Callback = callBack;

        getLocationMessage(context);
    }

    /**
     * 请求定位信息
     */
    public void getLocationMessage(Context context) {

        JJLog.i(TAG, "getLocationMessage");

        try {
            // Privacy consent is set before the client is constructed below; any exception in this
            // block is only printed, and then no callback is posted.
            LocationClient.setAgreePrivacy(true);
            // 复用已有的定位客户端
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(context);
            }
            // 注册监听函数
            mLocationClient.registerLocationListener(mListener);
            // The listener is registered on every request; stopGetGPS unregisters it after each
            // delivered fix, so a completed request leaves no listener behind.
            LocationClientOption option = new LocationClientOption();
            // bd09ll coordinates with address fields enabled, because the listener reads city,
            // street and the other address values; altitude is not requested.
            option.setCoorType("bd09ll");
            option.setIsNeedAltitude(false);
            option.setIsNeedAddress(true);
            // A running client is stopped first so that the new option is applied on the start
            // that follows.
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.stop();
            }

            if (mLocationClient != null) {
                mLocationClient.setLocOption(option);
                mLocationClient.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopGetGPS() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mListener);//注销掉监听 
        }
    }

    /**
     * 实现定位监听
     */
    private final BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or type 167 returns before stopGetGPS, so nothing is posted and the
            // client is not stopped on this path.
            if (null == location || location.getLocType() == 167) {// 定位失败时不解析
                return;
            }

            // 纬度
            double latitude = location.getLatitude();
            // 经度
            double longitude = location.getLongitude();
            JSONObject jobj = new JSONObject();

            try {
                // Coordinates are sent as strings, for example 39.9 becomes "39.9", while
                // errorCode below stays an int.
                jobj.put("latitude", Double.toString(latitude));
                jobj.put("longitude", Double.toString(longitude));
                jobj.put("city", location.getCity()); // 市
                jobj.put("cityCode", location.getCityCode()); // 城市编码
                jobj.put("district", location.getDistrict()); // 区
                jobj.put("province", location.getProvince()); // 省
                jobj.put("street", location.getStreet()); // 街道
                jobj.put("streetNumber", location.getStreetNumber()); // 门牌号
                jobj.put("addrStr", location.getAddrStr()); // 完整地址信息
                jobj.put("coorType", location.getCoorType()); // 定位使用的坐标系
                jobj.put("errorCode", location.getLocType()); // 定位返回的错误代码
                jobj.put("Country", location.getCountry());
                jobj.put("Town", location.getTown());

                JJLog.i(TAG, "BDLocationListener, onReceiveLocation, jobj = " + jobj);

                if (m_Callback != 0) {
                    Modularization.getModuleInterfaceBase().runOnGLThread(m_Callback, jobj.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even when building the JSON threw, which ends the one-shot request.
            stopGetGPS();
        }
    };
}
