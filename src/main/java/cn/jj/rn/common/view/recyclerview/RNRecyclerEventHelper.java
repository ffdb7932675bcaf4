/*
 * Sends app-wide events to JavaScript through the context's device event emitter, each carrying
 * one integer in a fresh map.
 */
package cn.jj.rn.common.view.recyclerview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;

public class RNRecyclerEventHelper {

    public ThemedReactContext mCtx;

    public RNRecyclerEventHelper(ThemedReactContext ctx) {
        super();
        mCtx = ctx;
    }

    /**
     * scroll
     */
    public void sendScrollEvent(int state) {
        WritableMap map = Arguments.createMap();
        map.putInt("states", state);
        // The device emitter has no view tag, so every JS listener subscribed to "DPNScroll"
        // receives the state, whichever list scrolled.
        mCtx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("DPNScroll", map);
    }

    /**
     * scroll end
     */
    public void sendScrollEnd(int totalcount) {
        WritableMap map = Arguments.createMap();
        map.putInt("totalCount", totalcount);
        // Same global channel; the count goes under the key "totalCount", spelled differently from
        // the parameter.
        mCtx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("DPNScrollEnd", map);
    }
}
