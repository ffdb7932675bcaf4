/*
 * Receives host messages as JSON with a "productName" and a "data" string, which itself holds JSON
 * with an integer "type". Type 0 launches ThirdActivity through showThirdActivity. Any other type
 * is forwarded to JS as an "onLobbyMsgTo" + productName device event, provided a React context is
 * available.
 */
package cn.jj.rn.common.third;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.NotifyHostUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ThirdBridge {
    public static final String TAG = "ThirdBridge";

    public static final int REQ_MSG_TYPE_START_ACTIVITY = 0;

    public static String hostMsgAck(String msg, NotifyHost notifyHost) {
        // The host callback is stored before parsing, so it is set even when the message fails to
        // parse.
        NotifyHostUtil.setNotifyHost(notifyHost);

        try {
            JSONObject obj = JSON.parseObject(msg);
            String productName = obj.getString("productName");
            String data = obj.getString("data");
            Log.d(TAG, "hostMsgAck productName : " + productName + ", data : " + data);

            // getIntValue yields 0 when "type" is missing, so a data object without it starts the
            // activity.
            int type = JSON.parseObject(data).getIntValue("type");
            if (type == REQ_MSG_TYPE_START_ACTIVITY) {
                // Passes the whole message, not just data, because showThirdActivity reads
                // productName and data from it again.
                showThirdActivity(msg, AppContext.getInstance().getContext());
            } else {
                if(ContextHolder.getReactApplicationContext() != null){
                    WritableMap eventParams = Arguments.createMap();
                    eventParams.putString("luaJson", data);

                    // The event goes through the RN context. For productName
                    // "Poker" the event is "onLobbyMsgToPoker", carrying data as "luaJson".
                    ReactContext reactContext = ContextHolder.getReactApplicationContext();
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("onLobbyMsgTo" + productName, eventParams);
                } else {
                    Logger.i("onReactContextInitialized reactContext is null!!!!!!!!!!!RnCommonMsg");
                }
            }
        } catch(Exception e) {
            // Parse and emit failures are printed and swallowed; the caller gets an empty string
            // in every case.
            e.printStackTrace();
        }

        return "";
    }

    public static void showThirdActivity(String param, Context context) {
        Log.d(TAG, "showThirdActivity param:" + param);

        // The statics are set before startActivity so that ThirdActivity can read them when it
        // builds its delegate.
        ThirdActivity.params = param;
        JSONObject obj = JSON.parseObject(param);
        String productName = obj.getString("productName");
        ThirdActivity.productName = productName;
		Intent intent = new Intent(context, ThirdActivity.class);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, and the context passed here may be such a context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("productName", productName);
        String data = obj.getString("data");
        intent.putExtra("data", data);

		context.startActivity(intent);
    }
}
