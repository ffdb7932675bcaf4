/*
 * Lets JavaScript drive the status and navigation bars of the current activity. Six boolean fields
 * remember whether each bar is transparent, light and hidden; each setter updates its own field on
 * the UI thread and hands all six to BarUtil, so one change is applied together with the others.
 * With visibility listening on, a system UI visibility change schedules a delayed reapplication of
 * flags built from those six fields, optionally followed by a device event to JavaScript.
 * getConstants exposes the status bar height, default color and event name.
 */
package cn.jj.rn.common.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;

import cn.jj.common.utils.BarUtil;
import cn.jj.rn.common.util.Logger;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

public class RNSystemBarModule extends ReactContextBaseJavaModule {
    public static final String NAME = "RNSystemBarModule";

    public static final String HEIGHT_KEY = "STATUS_HEIGHT";
    public static final String DEFAULT_BACKGROUND_COLOR_KEY = "DEFAULT_BACKGROUND_COLOR";
    public static final String EVENT_NAME_SYSTEM_UI_VISIBILITY_CHANGE = "EVENT_NAME_SYSTEM_UI_VISIBILITY_CHANGE";

    /**
     * The what code of the only message the handler acts on; removing messages by this code
     * cancels a pending reapplication.
     */
    public static final int SET_DECOR_VIEW_FLAG = 1;

    public final String TAG = "RNSystemBarModule";
    public ReactContext mReactContext;

    public boolean mTransparentStatusBar = false;
    public boolean mLightStatusBar = false;
    public boolean mHideStatusBar = false;

    public boolean mTransparentNavBar = false;
    public boolean mLightNavBar = false;
    public boolean mHideNavBar = false;

    /**
     * When true, each delayed reapplication also emits EVENT_NAME_SYSTEM_UI_VISIBILITY_CHANGE to
     * JavaScript; set by enableDispathMsg.
     */
    public boolean mEnableDispatchMsg = false;

    /**
     * Listener installed on the decor view while visibility listening is on; null when it is off
     * or after destroy.
     */
    public View.OnSystemUiVisibilityChangeListener mListener;

    /**
     * Delay in milliseconds between the last visibility change and the reapplication;
     * setMsgDelayTime keeps it at 0 or above.
     */
    public int mDelayTime = 2000;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread, the same thread where the
     * setter runnables write the six fields.
     */
    public Handler mHandler;

    @SuppressLint("HandlerLeak")
    public RNSystemBarModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SET_DECOR_VIEW_FLAG:
                        // With no current activity the message is dropped, and nothing is
                        // reapplied until the next visibility change.
                        Activity currentActivity = getCurrentActivity();
                        if (currentActivity == null) {
                            return;
                        }
                        // Reads the fields at delivery time, so a setter that ran during the delay
                        // is included in the reapplied flags.
                        int flag = BarUtil.genDecorViewFlag(mTransparentStatusBar, mLightStatusBar, mHideStatusBar,
                                mTransparentNavBar, mLightNavBar, mHideNavBar);
                        currentActivity.getWindow().getDecorView().setSystemUiVisibility(flag);
                        if (mEnableDispatchMsg){
                            dispatchEvent(EVENT_NAME_SYSTEM_UI_VISIBILITY_CHANGE, null);
                        }
                        break;
                }
            }
        };

    }

    @Override
    @Nullable
    public Map<String, Object> getConstants() {
        // The values reflect whichever activity is current at the moment of the call.
        Activity activity = getCurrentActivity();
        int statusHeight = BarUtil.getStatusBarHeight(activity);
        String backgroundColor = BarUtil.getStatusBarColor(activity);
        return MapBuilder.<String, Object>of(
                HEIGHT_KEY, statusHeight,
                DEFAULT_BACKGROUND_COLOR_KEY, backgroundColor,
                EVENT_NAME_SYSTEM_UI_VISIBILITY_CHANGE, EVENT_NAME_SYSTEM_UI_VISIBILITY_CHANGE
        );
    }

    @ReactMethod
    public void enableSystemUiVisibilityChange(final boolean enable) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    // Reuses an existing listener, so enabling twice does not create a second one.
                    if (mListener == null) {
                        mListener = new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                final Handler handler = mHandler;
                                if (handler != null) {
                                    // Debounce: each change cancels any pending reapplication and
                                    // schedules a new one, so changes at 0 ms and 500 ms with the
                                    // default 2000 ms delay yield a single reapplication at 2500
                                    // ms.
                                    handler.removeMessages(SET_DECOR_VIEW_FLAG);
                                    handler.sendEmptyMessageDelayed(SET_DECOR_VIEW_FLAG, mDelayTime);
                                }
                            }
                        };
                    }
                } else {
                    mListener = null;
                }
                // Passing null when disabled detaches the listener from the decor view.
                activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(mListener);
            }
        });
    }

    @ReactMethod
    public void enableDispathMsg(boolean enable){
        mEnableDispatchMsg = enable;
    }

    @ReactMethod
    public void setMsgDelayTime(int time) {
        // Negative delays are clamped, e.g. -100 becomes 0, so the reapplication is posted without
        // delay.
        if (time < 0) {
            mDelayTime = 0;
        } else {
            mDelayTime = time;
        }
    }

    @ReactMethod
    public void setStatusBarColor(final String color) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse;
                // such a color is ignored.
                try {
                    BarUtil.setStatusBarColor(activity, Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    Logger.d(TAG, "setStatusBarColor unknown color: " + color);
                }
            }
        });
    }

    @ReactMethod
    public void setNavBarColor(final String color) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and a set of color
                    // names like red.
                    BarUtil.setNavBarColor(activity, Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    Logger.d(TAG, "setNavBarColor unknown color: " + color);
                }
            }
        });
    }

    @ReactMethod
    public void setTransparentStatusBar(final boolean transparent) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is written on the UI thread before the call, so BarUtil and any later
                // reapplication see the new value together with the other five.
                mTransparentStatusBar = transparent;
                BarUtil.setTransparentStatusBar(activity, mTransparentStatusBar, mLightStatusBar, mHideStatusBar, mTransparentNavBar, mLightNavBar, mHideNavBar);
            }
        });
    }

    @ReactMethod
    public void setLightStatusBar(final boolean light) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLightStatusBar = light;
                BarUtil.setLightStatusBar(activity, mTransparentStatusBar, mLightStatusBar, mHideStatusBar, mTransparentNavBar, mLightNavBar, mHideNavBar);
            }
        });
    }

    @ReactMethod
    public void setStatusBarHidden(final boolean show, final int showScope) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Scope 0 changes only this window through BarUtil and leaves mHideStatusBar as it
                // was, so later setters and reapplications still use the stored value; any other
                // scope stores show in mHideStatusBar and applies all six flags.
                if (showScope == 0) {
                    BarUtil.setStatusBarHiddenInThisWindow(activity, show);
                } else {
                    mHideStatusBar = show;
                    BarUtil.setStatusBarHidden(activity, mTransparentStatusBar, mLightStatusBar, mHideStatusBar, mTransparentNavBar, mLightNavBar, mHideNavBar);
                }
            }
        });
    }

    @ReactMethod
    public void setTransparentNavBar(final boolean transparent) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTransparentNavBar = transparent;
                BarUtil.setTransparentNavBar(activity, mTransparentStatusBar, mLightStatusBar, mHideStatusBar, mTransparentNavBar, mLightNavBar, mHideNavBar);
            }
        });
    }

    @ReactMethod
    public void setLightNavBar(final boolean visible) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLightNavBar = visible;
                BarUtil.setLightNavBar(activity, mTransparentStatusBar, mLightStatusBar, mHideStatusBar, mTransparentNavBar, mLightNavBar, mHideNavBar);
            }
        });
    }

    @ReactMethod
    public void setNavBarHidden(final boolean show) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHideNavBar = show;
                BarUtil.setNavBarHidden(activity, mTransparentStatusBar, mLightStatusBar, mHideStatusBar, mTransparentNavBar, mLightNavBar, mHideNavBar);
            }
        });
    }

    @ReactMethod
    public void setImmersive(final boolean show) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Overwrites all six fields: both bars transparent and not light, navigation bar
                // hidden, status bar hidden as given; later setters and reapplications start from
                // these values.
                mTransparentStatusBar = true;
                mLightStatusBar = false;
                mHideStatusBar = show;
                mTransparentNavBar = true;
                mLightNavBar = false;
                mHideNavBar = true;

                BarUtil.setImmersive(activity, mTransparentStatusBar, mLightStatusBar, mHideStatusBar, mTransparentNavBar, mLightNavBar, mHideNavBar);
            }
        });
    }

    @ReactMethod
    public void setSoftInputMode(final int mode) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mode is passed unchanged to Window.setSoftInputMode, so it takes the
                // WindowManager.LayoutParams soft input constants.
                activity.getWindow().setSoftInputMode(mode);
            }
        });
    }

    @ReactMethod
    public void clearFlag(final int flag) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // flag goes to BarUtil unchanged; the six stored fields are not touched.
                BarUtil.clearFlag(activity, flag);
            }
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        // dispatchEvent checks this field, so events before initialize are dropped.
        mReactContext = getReactApplicationContext();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        final Activity activity = getCurrentActivity();
        // The listener is detached on the UI thread, where view calls belong, while mListener is
        // cleared right away.
        if (mListener != null && activity != null) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
                }
            });
        }
        mListener = null;
        // Pending reapplications are cancelled before the handler is dropped; the listener copies
        // mHandler into a local and checks it for null, so a change arriving after this point
        // schedules nothing.
        mHandler.removeMessages(SET_DECOR_VIEW_FLAG);
        mHandler = null;
    }

    /**
     * Emits through the device event emitter with params as given; the handler passes null, so
     * listeners receive no payload.
     */
    private void dispatchEvent(String eventName, WritableMap params) {
        if (mReactContext != null) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    @ReactMethod
    public void setSystemUIVisible() {

        Logger.d(TAG, "setSystemUIVisible in");
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Delegates fully to BarUtil; the six fields are not updated, so the next setter
                // or reapplication uses their stored values.
                BarUtil.setSystemUIVisible(activity);
            }
        });
    }

    @ReactMethod
    public void setImmersiveModelBar() {

        Logger.d(TAG, "setImmersiveModelBar in");
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Like setSystemUIVisible, this leaves the six stored fields as they are.
                BarUtil.setImmersiveModelBar(activity);
            }
        });
    }

    @Override
    public String getName() {
        return NAME;
    }
}
