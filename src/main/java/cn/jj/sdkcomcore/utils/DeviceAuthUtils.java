/*
 * Builds a JSON string of the device maker, model and OS version, optionally adding the stored
 * OAID and UUID from DeviceIdStore.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jj.sdkcomtools.utils.DeviceUtils;

/** 设备认证信息(JSON), 交给客服网页 */
public class DeviceAuthUtils {
    /** withIds: 是否带上设备标识(oaid, uuid) */
    public static String getDeviceAuthInfo(Context context, boolean withIds) {
        JSONObject json = new JSONObject();
        try {
            json.put("manufacturer", DeviceUtils.getManufacturer());
            json.put("model", DeviceUtils.getModel());
            json.put("os", DeviceUtils.getOSVersion());
            if (withIds) {
                // The ids come from preferences, so they are "" until something has saved them.
                json.put("oaid", DeviceIdStore.getOaid(context));
                json.put("uuid", DeviceIdStore.getUuid(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
