/*
 * Handles host messages for the common product. It parses a JSON string with an integer type and a
 * string data, and forwards both, plus the raw message, to JavaScript as an RnCommonMsg device
 * event. For type 4 it also stores data in the CommonSP shared preferences. The NotifyHost passed
 * in replaces any earlier one in the static notifyHost field. Any exception is printed, and the
 * result is always an empty string.
 */
package cn.jj.rn.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.common.util.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 公用
 *
 */

public class CommonBridge {

    public static final String TAG = "CommonBridge";

    public static final int COM_TYPE_JJVOICE = 1;
    public static final int COM_TYPE_SCREEN_SHOT = 2;
    public static final int COM_TYPE_WEBVIEW = 3;
    public static final int COM_TYPE_SAVE_RN_APP_CONFIG = 4;

    public static NotifyHost notifyHost;

    public static String hostMsgAck(String msg, NotifyHost nhost) {
        Logger.d(TAG , "CommonBridge hostMsgAck .... " + msg);
        notifyHost = nhost;

        try {
            JSONObject json = JSON.parseObject(msg);
            // fastjson's getIntValue yields 0 when type is absent, and 0 matches none of the
            // COM_TYPE constants.
            final int type = json.getIntValue("type");
            String data = json.getString("data");

            ReactApplicationContext reactContext = ContextHolder.getReactApplicationContext();
            // The event is emitted only when a React context exists and has a live catalyst
            // instance; otherwise the message is only logged and JavaScript never sees it.
            if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
                WritableMap params = Arguments.createMap();
                params.putInt("type" , type);
                params.putString("data" , data);
                params.putString("luaJson" , msg);
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("RnCommonMsg" , params);
            } else {
                Logger.i("onReactContextInitialized reactContext is null!!!!!!!!!!!RnCommonMsg");
            }

            // This check runs after the emit step whether or not the event went out.
            // RN_PRODUCTNAME_CONFIG takes the raw data string and is overwritten by each type 4
            // message; apply writes it asynchronously.
            if (type == COM_TYPE_SAVE_RN_APP_CONFIG) {
                //如果是save rn app config ，则保存数据
                SharedPreferences commonSp = ContextHolder.getReactApplicationContext().getSharedPreferences("CommonSP" , Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = commonSp.edit();
                editor.putString("RN_PRODUCTNAME_CONFIG" , data);
                editor.apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
