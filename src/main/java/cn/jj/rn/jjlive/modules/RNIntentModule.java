/*
 * Bridges the host Activity's lifecycle and two host actions to React Native JavaScript under the
 * module name IntentModule. Once initialize registers the module as a lifecycle listener, each
 * host resume or pause is re-emitted to JS as a device event with no payload. JS calls
 * onBackPressed to finish the Activity stored in JJLiveUtil, and notifyLobby to pass a string on
 * through CommonBridge.notifyHost.
 */
package cn.jj.rn.jjlive.modules;

import android.app.Activity;
import android.util.Log;

import cn.jj.rn.common.CommonBridge;
import cn.jj.rn.common.communicate.NotifyHost;
import cn.jj.rn.jjlive.util.JJLiveUtil;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNIntentModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    public ReactContext mReactContext;
    public static final String TAG = "RNN_IntentModule";

    /**
     * Event names JS listens for on the device event emitter; renaming one stops the matching JS
     * listener from firing.
     */
    public static final String onJJLiveHostResume = "onJJLiveHostResume";
    public static final String onJJLiveHostPause = "onJJLiveHostPause";

    public RNIntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public void initialize() {
        Log.d(TAG, " IntentModule initialize ");
        // Registration happens here and not in the constructor, so resume and pause events reach
        // JS only after the bridge has initialized the module.
        if (null != mReactContext) {
            Log.d(TAG, " IntentModule addLifecycleEventListener ");
            mReactContext.addLifecycleEventListener(this);
        }
    }

    @Override
    public void onHostResume() {
        Log.d(TAG, " IntentModule onHostResume ");
        dispatchEvent(onJJLiveHostResume, null);
    }

    @Override
    public void onHostPause() {
        Log.d(TAG, " IntentModule onHostPause ");
        dispatchEvent(onJJLiveHostPause, null);
    }

    @Override
    public void onHostDestroy() {
        Log.d(TAG, "IntentModule onHostDestroy ");
    }

    /**
     * With data null, JS handlers receive no payload; when the context is null, nothing is
     * emitted.
     */
    private void dispatchEvent(final String event, final WritableMap data) {
        ReactContext reactContext = mReactContext;
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
        }
    }

    @ReactMethod
    public void onBackPressed() {
        Log.d(TAG, "IntentModule onBackPressed ");
        // Finishes whichever Activity was last passed to JJLiveUtil.setJJLiveActivity; if none was
        // set, the call does nothing.
        Activity currentActivity = JJLiveUtil.getJJLiveActivity();
        if (null != currentActivity) {
            Log.d(TAG, "IntentModule onBackPressed currentActivity finish");
            currentActivity.finish();
        }
    }

    /**
     * 通知大厅
     *
     * @param dataJson RN数据
     */
    @ReactMethod
    public void notifyLobby(String dataJson) {
        Log.d("RNN", "notifyLobby dataJson = " + dataJson);
        // Because dataJson is put as a String, the host gets it as an escaped string value and not
        // a nested object: a payload of {"a":1} arrives as "data":"{\"a\":1}".
        JSONObject data = new JSONObject();
        data.put("productName", "jjlive");
        data.put("data", dataJson);
        NotifyHost notifyHost = CommonBridge.notifyHost;
        // When no notifier is installed on CommonBridge, the message is dropped without error.
        if (null != notifyHost) {
            notifyHost.notify(data.toJSONString());
        }
    }

    @Override
    public String getName() {
        return "IntentModule";
    }
}
