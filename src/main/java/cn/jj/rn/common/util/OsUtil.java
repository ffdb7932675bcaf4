/*
 * Handles a location message whose "data" field is a JSON string with latitude and longitude. Both
 * values are saved to shared preferences, then sent to JavaScript as an onLocationResult event
 * when a React context exists.
 */
package cn.jj.rn.common.util;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.discovery.util.DSYSharePreferenceUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class OsUtil {

    public static void doGRS(JSONObject msgData) {
        JSONObject dataJson = JSON.parseObject(msgData.getString("data"));
        // 保存位置
        DSYSharePreferenceUtil.getInstance().put("gps_latitude", dataJson.getString("latitude"));
        DSYSharePreferenceUtil.getInstance().put("gps_longitude", dataJson.getString("longitude"));

        // Preferences are written first, so the location is stored even when no React context is
        // available yet.
        if (ContextHolder.getReactApplicationContext() != null) {
            WritableMap reactData = Arguments.createMap();
            reactData.putString("latitude", dataJson.getString("latitude"));
            reactData.putString("longitude", dataJson.getString("longitude"));
            EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onLocationResult", reactData);
        } else {
            Logger.d("AndroidProvider", "react application is null !");
        }
    }

}
