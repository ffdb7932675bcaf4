/*
 * Lets JavaScript close activities tracked by ThirdActivityStack: the top one, all of them, or all
 * but the bottom one, calling back with no arguments once the request has been passed on.
 */
package cn.jj.rn.common.modules;

import android.app.Activity;
import android.util.Log;

import cn.jj.rn.common.third.ThirdActivityStack;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNUIModule extends ReactContextBaseJavaModule {
    public static final String TAG = "RNN_RNUIModule";

    public static ReactContext mReactContext;

    public RNUIModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Log.d("RNN", "RNUIModule()");
    }

    @ReactMethod
    public void closeCurrentActivity(Callback callback) {
        Activity activity = ThirdActivityStack.getInstance().getTop();
        // With no top activity the callback is never invoked, so a JavaScript caller waiting on it
        // gets no reply.
        if (activity != null) {
            activity.finish();
            callback.invoke();
        }
    }

    @ReactMethod
    public void closeAllActivity(Callback callback) {
        // The callback is invoked right after the stack call returns, with no arguments.
        ThirdActivityStack.getInstance().finishAndRemoveAllActivity();
        callback.invoke();
    }

    @ReactMethod
    public void closeExceptBottom(Callback callback) {
        ThirdActivityStack.getInstance().removeAllExceptBottom();
        callback.invoke();
    }

    @Override
    public String getName() {
        return "RNUIModule";
    }
}
