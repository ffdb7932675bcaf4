/*
 * Exposes Android device details to React Native JavaScript and relays system broadcasts to it as
 * events. JS calls the @ReactMethod getters, which answer through a Callback, and the
 * register/unregister pairs, which attach receivers for time ticks, battery, connectivity, Wi-Fi
 * signal and media volume. All receivers and cached readings live in static fields, and events go
 * out through the static dispatchEvent. dispatchEvent needs mReactContext, which only initialize()
 * sets, so the register methods and events do nothing before the module is initialized.
 */
package cn.jj.rn.common.modules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.jj.rn.common.util.RNKeyboardUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.DisplayMetricsHolder;

public class RNDeviceModule extends ReactContextBaseJavaModule {

    public static final String TAG = "RNN_RnDeviceModule";

    /**
     * Static and shared by every instance of the module, so the context from the most recent
     * initialize() is used by all receivers and static helpers.
     */
    public static ReactContext mReactContext = null;
    public static TimeChangeReceiver timeChangeReceiver;
    /**
     * Cached battery level in percent; it stays at 90 until BatteryReceiver gets a broadcast whose
     * scale is non-zero.
     */
    public static int m_nBatteryPercent = 90;
    public static int m_nBatteryState = 0;
    public static int m_nGsmStrength = 0;
    public static int m_nWIFIStrength = 0;
    public static int connectType = 0; // 当前连接方式, 0:无线网络 1:移动网络
    public static WifiStatReceiver wifiReceiver;
    public static ConnectionChangeReceiver connectListener;
    public static BatteryReceiver batteryReceiver;
    public static SystemVolumeReceiver mVolumeReceiver;
    /**
     * These values are sent to JS as netType and connecttype and are what connectType holds.
     */
    public static final int TYPE_WIFI = 0;
    public static final int TYPE_GSM = 1;

    /**
     * Event names passed to dispatchEvent; JS must subscribe with these exact strings through the
     * device event emitter.
     */
    public static final String RnTimeChangeEventName = "RnTimeChange";
    public static final String RnBatteryChangeEventName = "RnBatteryChange";
    public static final String RnWifiChangeEventName = "RnWifiChange";
    public static final String RnSysVolumeChangeEventName = "RnSysVolumeChange";
    public static final String RnNetChangeName = "RnNetChange";

    /**
     * Tracks only the shared connectionReceiver, which is created once and never replaced, so a
     * flag rather than a null check guards double registration.
     */
    public static boolean isConnectionReceiverRegister = false;

    public RNDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Log.d("RNN", "RnDeviceModule()");
    }

    @Override
    public void initialize() {
        // Every static register method and dispatchEvent depend on this assignment; before it
        // runs, they return early or drop events.
        mReactContext = this.getReactApplicationContext();

        Log.d(TAG, "RnDeviceModule initialize");
    }

    /**
     * Emits to JS through RCTDeviceEventEmitter; with no context the event is silently discarded.
     * params may be null, as TimeChangeReceiver sends.
     */
    public static void dispatchEvent(String eventName,WritableMap params) {
        if (mReactContext != null) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    @Override
    public String getName() {
        return "RnDeviceModule";
    }

    @ReactMethod
    public void getDeviceInfo(Callback callback) {
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        String desplay = android.os.Build.DISPLAY;

        String osVersion = android.os.Build.VERSION.RELEASE;
        String osName = System.getProperty("os.name");
        String osArch = System.getProperty("os.arch");
        String userHome = System.getProperty("user.home");
        String userName = System.getProperty("user.name");
        // SDK level as a decimal string, for example "29", unlike osVersion, which is the release
        // name.
        String sysVersion = "" + Build.VERSION.SDK_INT;

        // The IMEI comes from the lobby interface in RNCommonLobbyModule, so that module must have
        // been set up before JS calls this method.
        String imei = RNCommonLobbyModule.getLobbyInterface().getIMEI();

        WritableMap map = Arguments.createMap();
        map.putString("brand", brand);
        map.putString("model", model);
        map.putString("desplay", desplay);
        map.putString("osVersion", osVersion);
        map.putString("osName", osName);
        map.putString("osArch", osArch);
        map.putString("userHome", userHome);
        map.putString("userName", userName);
        map.putString("sysVersion", sysVersion);
        map.putString("manufacturerName", RNDimenModule.getManufacturerName());
        map.putString("imei", imei);

        callback.invoke(map);
    }

    @ReactMethod
    public void getVirtualkeyboardHeight(boolean bStatusBar, Callback callback) {
        Log.d(TAG, "getBottomStatusHeight");
        ReactContext context = mReactContext;
        if (context != null) {
            // Uses the static context rather than the current activity and passes the JS flag
            // through to RNKeyboardUtil; JS gets 0 when the module is not yet initialized.
            callback.invoke(RNKeyboardUtil.getBottomStatusHeight(bStatusBar,
                    context));
        } else {
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void getDeviceRealWidthAndHeight(Callback callback) {
        Log.d(TAG, "getDeviceRealWidthAndHeight into");

        Activity activity = getCurrentActivity();
        // Without a foreground activity the method returns and the callback is never invoked, so
        // JS waits with no answer.
        if (null == activity) {
            return;
        }
        int widthPixels = 0;
        int heightPixels = 0;
        // getRealMetrics needs API 17; on older devices JS receives 0, 0.
        if (Build.VERSION.SDK_INT >= 17){
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            //初始化定义
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);
            //赋值代码
            int mRealSizeWidth = realDisplayMetrics.widthPixels;
            int mRealSizeHeight = realDisplayMetrics.heightPixels;
            widthPixels = mRealSizeWidth;
            heightPixels = mRealSizeHeight;
        }

        if (callback != null) {
            callback.invoke(widthPixels,heightPixels);
        }
    }

    @ReactMethod
    public void getDeviceWidthAndHeight(Callback callback) {
        Log.d(TAG, "getDeviceWidthAndHeight into");

        Activity activity = getCurrentActivity();
        if (null == activity) {
            return;
        }

        WindowManager wm = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics reports the area usable by the app, which may exclude the navigation bar,
        // unlike getRealMetrics used elsewhere.
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (callback != null) {
            callback.invoke(width,height);
        }
    }

    @ReactMethod
    public void getVirtualkeyHeight(Callback callback) {
        Log.d(TAG, "getVirtualkeyHeight into");
        Activity activity = getCurrentActivity();
        if (null == activity) {
            return;
        }
        int widthPixels = 0;
        int heightPixels = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            WindowManager wm = activity.getWindowManager();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            //初始化定义
            wm.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
            //赋值代码
            int mRealSizeWidth = realDisplayMetrics.widthPixels;
            int mRealSizeHeight = realDisplayMetrics.heightPixels;
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // Reports the difference between the full screen size and the usable size. For
            // example, 1080x2340 real and 1080x2210 usable gives 0, 130. Below API 17 it gives 0,
            // 0.
            widthPixels = mRealSizeWidth - width;
            heightPixels = mRealSizeHeight - height;
        }

        if (callback != null) {
            callback.invoke(widthPixels,heightPixels);
        }
    }

    @ReactMethod
    public void setCacheDensityEnable(boolean enable) {
        // Writes the JS flag straight into a static field of DisplayMetricsHolder, so it affects
        // every user of that class in the process.
        DisplayMetricsHolder.cacheEnable = enable;
    }

    @ReactMethod
    public void registerTimeChangeReceiver() {
        if (mReactContext == null) {
            return;
        }

        // A new receiver object replaces the stored one, after the one currently held is
        // unregistered.
        unregisterTimeChangeReceiver();
        timeChangeReceiver = new TimeChangeReceiver();
        IntentFilter time_tick_filter = new IntentFilter(
                Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered in
        // code like this one.
        mReactContext.registerReceiver(timeChangeReceiver, time_tick_filter);
    }
    @ReactMethod
    public void unregisterTimeChangeReceiver() {
        // Is a no-op when nothing is registered, which lets the register method call it first
        // without tracking state.
        if (timeChangeReceiver != null && mReactContext != null) {
            mReactContext.unregisterReceiver(timeChangeReceiver);
            timeChangeReceiver = null;
        }
    }
    @ReactMethod
    public void registerBatteryReceiver() {
        if (mReactContext == null) {
            return;
        }

        unregisterBatteryReceiver();
        batteryReceiver = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is sticky, so registration delivers the current battery state at
        // once and JS gets an event right away.
        IntentFilter battery_tick_filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        battery_tick_filter.addAction(Intent.ACTION_BATTERY_LOW);
        battery_tick_filter.addAction(Intent.ACTION_BATTERY_OKAY);
        battery_tick_filter.addAction(Intent.ACTION_POWER_CONNECTED);
        mReactContext.registerReceiver(batteryReceiver, battery_tick_filter);
    }
    @ReactMethod
    public void unregisterBatteryReceiver() {
        if (batteryReceiver != null && mReactContext != null) {
            mReactContext.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

    }
    /**
     * Registers both connectivity listeners. ConnectionChangeReceiver keeps connectType current,
     * and WifiStatReceiver reads it to decide whether to emit.
     */
    @ReactMethod
    public void registerConnectivity() {
        registerConnectState();
        registerWifiStrength();
    }
    @ReactMethod
    public void unregisterConnectivity() {
        unregisterConnectState();
        unregisterWifiStrength();
    }
    /**
     * Static so that Java code can also start or stop listening; like the others, it does nothing
     * until initialize() has stored the context.
     */
    public static void registerConnectState() {
        if (mReactContext == null) {
            return;
        }

        unregisterConnectState();
        connectListener = new ConnectionChangeReceiver();
        IntentFilter network_state_filter = new IntentFilter();
        network_state_filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReactContext.registerReceiver(connectListener, network_state_filter);
    }

    public static void unregisterConnectState() {
        if (connectListener != null && mReactContext != null) {
            mReactContext.unregisterReceiver(connectListener);
            connectListener = null;
        }
    }

    public static void registerWifiStrength() {
        if (mReactContext == null) {
            return;
        }

        unregisterWifiStrength();
        wifiReceiver = new WifiStatReceiver();
        // RSSI_CHANGED_ACTION carries the new signal level in the "newRssi" extra that
        // WifiStatReceiver reads.
        IntentFilter wifi_strength_filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        mReactContext.registerReceiver(wifiReceiver, wifi_strength_filter);
    }

    public static void unregisterWifiStrength() {
        if (wifiReceiver != null && mReactContext != null) {
            mReactContext.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }



    /**
     * A non-static inner class; it reads the static mReactContext rather than the context it is
     * handed, so it depends on initialize() having run.
     */
    public class SystemVolumeReceiver extends BroadcastReceiver {
        private SystemVolumeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            AudioManager audioManager = (AudioManager) mReactContext.getSystemService(Context.AUDIO_SERVICE);
            // The receiver is registered for this action only, but the check keeps other intents
            // from producing a volume event.
            if(intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前的媒体音量
                Log.d(TAG, "onReceive currVolume:" + currVolume);
                WritableMap volumeMap = Arguments.createMap();
                volumeMap.putInt("volume", currVolume);
                dispatchEvent(RnSysVolumeChangeEventName, volumeMap);
            }
        }
    }

    @ReactMethod
    public void getSystemVolume(Callback callback) {
        Context context = mReactContext;
        // JS receives -1 when the module has no context yet, so it can tell that case apart from a
        // real volume of 0.
        int nVolume = -1;
        if (context != null) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            nVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前音量
        }
        if (callback != null) {
            callback.invoke(nVolume);
        }
    }

    @ReactMethod
    public void setSystemVolume(int nVolume, boolean bShowUI) {
        // The context is used without a check, so this requires that initialize() has already set
        // mReactContext.
        AudioManager audio = (AudioManager) mReactContext.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, nVolume, bShowUI ? AudioManager.FLAG_SHOW_UI : 0);
    }

    @ReactMethod
    public void setStreamMute(boolean bEnable) {
        AudioManager audio = (AudioManager) mReactContext.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamMute(AudioManager.STREAM_MUSIC, bEnable); // 禁用系统音量
    }
    @ReactMethod
    private void registerSystemVolume() {
        // Does nothing before initialize(). Calling it again replaces the stored receiver, after
        // the one currently held is unregistered.
        if (mReactContext == null) {
            return;
        }

        unregisterSystemVolume();
        mVolumeReceiver = new SystemVolumeReceiver();
        IntentFilter system_volume_filter = new IntentFilter();
        system_volume_filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mReactContext.registerReceiver(mVolumeReceiver, system_volume_filter);
    }

    @ReactMethod
    private void unregisterSystemVolume() {
        if (mVolumeReceiver != null && mReactContext != null) {
            mReactContext.unregisterReceiver(mVolumeReceiver);
            mVolumeReceiver = null;
        }
    }

    @ReactMethod
    public void registerConnectionReceiver() {
        Log.d("RNN", "registerConnectionReceiver into");
        // A second call while registered is ignored, so the same receiver object is never
        // registered twice.
        if (isConnectionReceiverRegister || mReactContext == null) {
            return;
        }
        Log.d("RNN", "registerConnectionReceiver ok");

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReactContext.registerReceiver(connectionReceiver, mFilter);
        isConnectionReceiverRegister = true;
    }

    @ReactMethod
    public void unregisterConnectionReceiver() {
        // Clears the flag only after an actual unregister, so a later registerConnectionReceiver
        // works again.
        if (!isConnectionReceiverRegister || mReactContext == null || connectionReceiver == null) {
            return;
        }
        mReactContext.unregisterReceiver(connectionReceiver);
        isConnectionReceiverRegister = false;
    }

    /**
     * Emits RnNetChange events from connectivity broadcasts. Every broadcast yields one Wi-Fi
     * event and, when only mobile data is up, a second mobile event.
     */
    public static BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 获取移动网络信息
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // 获取wifi网络信息
            // A device without the given network type has no info for it; treat it as disconnected
            boolean isMobileNetOK = mobileNetInfo != null && mobileNetInfo.isConnected();
            boolean isWifiNetOK = wifiNetInfo != null && wifiNetInfo.isConnected();
            StringBuilder sb = new StringBuilder();
            sb.append("Full");
            sb.append(" mobile " + isMobileNetOK);
            sb.append(" wifi " + isWifiNetOK);
            Log.d("RNN", sb.toString());

            // Example: with Wi-Fi off and mobile on, JS gets netType 0 with isConnected false, and
            // then, from the third block, netType 1 with isConnected true.
            if (!isWifiNetOK) {
                Log.d("RNN", "NetChanged wifi断开");

                WritableMap netChanagedMap = Arguments.createMap();
                netChanagedMap.putInt("netType", TYPE_WIFI);
                netChanagedMap.putBoolean("isConnected", isWifiNetOK);

                dispatchEvent(RnNetChangeName, netChanagedMap);
            }

            if (isWifiNetOK) {
                Log.d("RNN", "NetChanged wifi 连接成功");

                WritableMap netChanagedMap = Arguments.createMap();
                netChanagedMap.putInt("netType", TYPE_WIFI);
                netChanagedMap.putBoolean("isConnected", true);

                dispatchEvent(RnNetChangeName, netChanagedMap);
            }

            // No event reports that mobile data went down; JS only hears of mobile data when it is
            // the sole working connection.
            if (!isWifiNetOK && isMobileNetOK) {
                Log.d("RNN", "NetChanged 4G 连接成功");

                WritableMap netChanagedMap = Arguments.createMap();
                netChanagedMap.putInt("netType", TYPE_GSM);
                netChanagedMap.putBoolean("isConnected", true);

                dispatchEvent(RnNetChangeName, netChanagedMap);
            }

        }
    };

    // 网络状态改变
    public static class ConnectionChangeReceiver extends BroadcastReceiver {
        private ConnectionChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "网络状态改变");
            // Reads services through the static context rather than the broadcast's context, so it
            // relies on initialize() having run.
            ConnectivityManager connectivityManager = (ConnectivityManager) mReactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }
            NetworkInfo netInfo_wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo netInfo_gsm = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // On a device that has no Wi-Fi or no mobile network info, the method returns here and
            // connectType keeps its last value.
            if (null == netInfo_wifi || null == netInfo_gsm) {
                return;
            }
            // connectType changes only when exactly one network is in the CONNECTED state; when
            // both or neither are, it stays as it was.
            if (NetworkInfo.State.CONNECTED == netInfo_wifi.getState() && netInfo_gsm.getState() != NetworkInfo.State.CONNECTED) {
                if (connectType != TYPE_WIFI) {
                    connectType = TYPE_WIFI;

                    String mNotifyWords = "{\"connecttype\":" + connectType + ",\"WIFIstrength\":" + m_nWIFIStrength + "}";
                }
            }
            if (NetworkInfo.State.CONNECTED == netInfo_gsm.getState() && netInfo_wifi.getState() != NetworkInfo.State.CONNECTED) {
                if (connectType != TYPE_GSM) {
                    connectType = TYPE_GSM;

                    String mNotifyWords = "{\"connecttype\":" + connectType + ",\"gsmstrength\":" + m_nGsmStrength + "}";
                }
            }
        }
    }

    public static class TimeChangeReceiver extends BroadcastReceiver {
        private TimeChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Carries no payload; JS treats the event itself as the minute tick.
            dispatchEvent(RnTimeChangeEventName,null);
        }
    }

    public static class WifiStatReceiver extends BroadcastReceiver {
        private WifiStatReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Bundle.getInt returns 0 when "newRssi" is missing, which would be cached as the
            // strength.
            int newRssi = intent.getExtras().getInt("newRssi");
            // Emits only on an actual change, so repeated broadcasts with the same RSSI produce no
            // event.
            if (m_nWIFIStrength != newRssi) {
                m_nWIFIStrength = newRssi;
                // connectType starts as TYPE_WIFI, so strength events are sent even before any
                // connectivity broadcast has been seen.
                if (connectType == TYPE_WIFI) {
                    String mNotifyWords = "{\"connecttype\":" + connectType + ",\"WIFIstrength\":" + m_nWIFIStrength + "}";
                    WritableMap map = Arguments.createMap();
                    map.putInt("connecttype", connectType);
                    map.putInt("wifistrength", m_nWIFIStrength);
                    dispatchEvent(RnWifiChangeEventName, map);
                }
            }
        }

    }

    public static class BatteryReceiver extends BroadcastReceiver {
        private BatteryReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // level and scale give the percentage. For example, level 45 and scale 50
                    // gives 45*100/50 = 90, and integer division makes level 1 of 3 into 33.
                    int current = bundle.getInt("level");// 获得当前电量
                    int total = bundle.getInt("scale");// 获得手机总电量
                    // A zero or missing scale leaves the previous percentage in place, which
                    // avoids a division by zero.
                    if (total != 0) {
                        m_nBatteryPercent = current * 100 / total;
                    }
                    // The raw status extra is sent unchanged; it becomes 0 when the extra is
                    // absent.
                    m_nBatteryState = bundle.getInt("status");
                    String mNotifyWords = "{\"batterypercent\":" + m_nBatteryPercent + ",\"batterystate\":" + m_nBatteryState + "}";
                    WritableMap map = Arguments.createMap();
                    map.putInt("batterypercent", m_nBatteryPercent);
                    map.putInt("batterystate", m_nBatteryState);
                    dispatchEvent(RnBatteryChangeEventName, map);
                }
            }
        }
    }
}
