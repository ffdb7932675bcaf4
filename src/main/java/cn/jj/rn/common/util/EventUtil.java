/*
 * Sends named events from native code to the JavaScript side through React Native's device event
 * emitter. sendEvent emits only while the context has an active catalyst instance; otherwise it
 * logs the event name and drops the event. sendOriginalViewEvent puts a tag under "type" and sends
 * it through the shared context from ContextHolder.
 */
package cn.jj.rn.common.util;

import androidx.annotation.Nullable;

import cn.jj.rn.common.ContextHolder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class EventUtil {
    public final static String EVENT_FRAGMENT_ONRESUME = "active";//前台
    public final static String EVENT_ACTIVITY_ONRESUME = "activity_active";//前台
    public final static String EVENT_FRAGMENT_ONPAUSE = "background";//后台
    public final static String EVENT_ACTIVITY_ONPAUSE = "activity_background";//后台
    public final static String EVENT_FRAGMENT_ONWINDOWFOCUSCHANGED = "RNEventFramgmentOnWindowsFocusChanged";
    public final static String EVENT_TAB_CHANGED = "RNEventTabChanged";
    public final static String ORIGNAIL_VIEW_STATE = "RNEventOriginalViewState";

    public static void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        // Events sent before the bridge is ready, or after it is gone, are logged and lost rather
        // than queued.
        if (null != reactContext && reactContext.hasActiveCatalystInstance()) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        } else {
            Logger.i("onReactContextInitialized reactContext is null!!!!!!!!!!!" + eventName);
        }
    }

    public static void sendOriginalViewEvent(String tag) {
        // The map carries a single "type" entry holding the tag, so the JavaScript handler reads
        // the tag from that key.
        WritableMap params = Arguments.createMap();
        params.putString("type", tag);
        EventUtil.sendEvent(ContextHolder.getReactApplicationContext(),EventUtil.ORIGNAIL_VIEW_STATE,params);
    }
}
