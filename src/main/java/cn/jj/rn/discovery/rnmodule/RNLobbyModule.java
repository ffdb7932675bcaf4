/*
 * Bridges JavaScript to the host app and to web screens as the React Native module
 * "RnLobbyModule". notifyHost and notifyLobby wrap their input in a JSON envelope tagged
 * productName "discovery" and pass it to CommonBridge.notifyHost. When that listener is null they
 * do nothing, so the message is dropped. sendRedBag, openRedBag and startWebView all go through
 * startActivity, which does not invoke the callback it receives, so JS gets no reply. Its style
 * map chooses the transparent or the common web activity.
 */
package cn.jj.rn.discovery.rnmodule;

import android.content.Intent;
import android.os.Bundle;

import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.CommonBridge;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.webview.CommonWebActivity;
import cn.jj.rn.discovery.webview.TransparentWebActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeMap;

import java.util.HashMap;

public class RNLobbyModule extends ReactContextBaseJavaModule {

    public RNLobbyModule(ReactApplicationContext reactContext) {
        super(reactContext);
        ContextHolder.context = reactContext;
    }

    @Override
    public String getName() {
        return "RnLobbyModule";
    }

    @ReactMethod
    public void notifyHost(int type, String data) {
        // Produces {productName: "discovery", data: {type, data}}; the data string is nested as
        // is, not parsed.
        JSONObject info = new JSONObject();
        info.put("type", type);
        info.put("data", data);
        Logger.d("notifyHost" + " data = " + data + "--" + type);
        JSONObject result = new JSONObject();
        result.put("productName", "discovery");
        result.put("data", info);
        if (CommonBridge.notifyHost != null) {
            Logger.d("notifyLobby data not null = ");
            CommonBridge.notifyHost.notify(result.toJSONString());
        }
    }

    @ReactMethod
    public void notifyLobby(ReadableMap info) {
        // The cast relies on the bridge handing over its native map type; toHashMap turns nested
        // maps and arrays into plain Java values for fastjson.
        ReadableNativeMap readableNativeMap = (ReadableNativeMap) info;
        HashMap hashMap = readableNativeMap.toHashMap();
        Logger.d("notifyLobby data11 = " + JSON.toJSONString(hashMap));
        JSONObject result = new JSONObject();
        result.put("productName", "discovery");
        result.put("data", hashMap);
        if (CommonBridge.notifyHost != null) {
            Logger.d("notifyLobby data not null = ");
            CommonBridge.notifyHost.notify(result.toJSONString());
        }
    }

    @ReactMethod
    public void sendRedBag(ReadableMap info, Callback sdCallback) {
        startActivity(info, sdCallback);
    }

    @ReactMethod
    public void openRedBag(ReadableMap info, Callback oCallback) {
        startActivity(info, oCallback);
    }

    @ReactMethod
    public void startWebView(ReadableMap info, Callback oCallback) {
        startActivity(info, oCallback);
    }

    private void startActivity(ReadableMap info, Callback cCallback) {
        Logger.d("sendRedBag" + " url= " + info.getString("targetUrl"));
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", info.getString("targetUrl"));
        // A JSON object of the style entries, or "" when the info has no style map.
        bundle.putString("viewStyle", getStyleStr(info));
        if (info.hasKey("title")) {
            bundle.putString("title", info.getString("title"));
        }
        Intent intent = null;
        // A style entry isBgTransparent equal to "true" picks TransparentWebActivity; every other
        // case uses CommonWebActivity.
        if (isBgTransparent(info)) {
            intent = new Intent(this.getReactApplicationContext(), TransparentWebActivity.class);
        } else {
            intent = new Intent(this.getReactApplicationContext(), CommonWebActivity.class);
        }

        intent.putExtras(bundle);
        // Needed because the activity is started from an application context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().getContext().startActivity(intent);
    }

    private String getStyleStr(ReadableMap info) {
        String styleStr = "";
        ReadableMap style = info.hasKey("style") ? info.getMap("style") : null;
        if (style != null) {
            HashMap<String, String> stylemap = new HashMap<>();
            ReadableMapKeySetIterator iterator = style.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                // Reads every style value with getString, so the style map is expected to hold
                // only strings.
                stylemap.put(key, style.getString(key));
            }
            styleStr = JSON.toJSONString(stylemap);
            Logger.d("sendRedBag" + " style= " + styleStr);
        }
        return styleStr;
    }

    private boolean isBgTransparent(ReadableMap info) {
        ReadableMap style = info.hasKey("style") ? info.getMap("style") : null;
        boolean isBgTp = false;
        if (style != null && style.hasKey("isBgTransparent")) {
            // Boolean.valueOf is true only for "true" in any letter case; "1" or "yes" give false.
            isBgTp = Boolean.valueOf(style.getString("isBgTransparent"));
        }
        return isBgTp;
    }
}
