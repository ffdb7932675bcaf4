/*
 * Bridges device state to React Native JavaScript: broadcast receivers for minute ticks, battery,
 * connectivity and Wi-Fi signal push changes to JS as named device events through dispatchEvent.
 * Other methods answer JS calls with screen, keyboard and navigation-bar measurements, or hand
 * work to sensor, keyboard and status-bar helpers. Receiver handles, last-seen strengths, battery
 * values and connectType are static, so every instance and receiver shares them. initialize must
 * run before any register call, because registration and event dispatch read the static
 * mReactContext and silently do nothing while it is null.
 */
package cn.jj.rn.jjlive.modules;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import cn.jj.common.utils.BarUtil;
import cn.jj.rn.common.util.RNKeyboardUtil;
import cn.jj.rn.common.util.SensorUtil;
import cn.jj.rn.jjlive.JJLiveBridge;
import cn.jj.rn.jjlive.util.JJLiveUtil;
import cn.jj.rn.jjlive.util.Logger;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNDeviceModule extends ReactContextBaseJavaModule {

    public static final String TAG = "RNN_DeviceModule";
    public static final String JJLiveTimeChange = "JJLiveTimeChange";
    public static final String JJLiveBatteryChange = "JJLiveBatteryChange";
    public static final String JJLiveWifiChange = "JJLiveWifiChange";
    public static final String JJliveNetChangeName = "JJLiveNetChange";
    public static final int SET_IMMERSIVE_MODEL = 0;
    /**
     * Set only in initialize; until then every register method returns early and dispatchEvent
     * drops events.
     */
    public static ReactContext mReactContext = null;
    public static TimeChangeReceiver timeChangeReceiver = null;
    /**
     * Starts at 90 and keeps its last value whenever a battery broadcast reports a scale of 0.
     */
    public static int m_nBatteryPercent = 90;
    public static int m_nBatteryState = 0;
    public static TelephonyManager telManager;
    public static MyPhoneStateListener phoneStateListener;
    public static final int TYPE_WIFI = 0;
    public static final int TYPE_GSM = 1;
    /**
     * Defaults to 0, which equals TYPE_WIFI, so Wi-Fi strength events can be emitted before any
     * connectivity broadcast has set this.
     */
    public static int connectType;
    /**
     * These netType values go to JS in JJLiveNetChange events and are numbered differently from
     * TYPE_WIFI and TYPE_GSM.
     */
    public static final int NetTypeWifi = 1;
    public static final int NetType4G = 2;
    public static int m_nWIFIStrength = 0;
    public static int m_nGsmStrength = 0;
    /**
     * Guards connectionReceiver so it is registered at most once between matching register and
     * unregister calls.
     */
    public static boolean isConnectionReceiverRegister = false;
    /**
     * Overwritten with the current activity by most methods below before they use it.
     */
    public static Activity gActivity = null;
    public static WifiStatReceiver wifiReceiver;
    public static ConnectionChangeReceiver connectListener;

    /**
     * Registered by registerConnectionReceiver and emits one or two JJLiveNetChange events per
     * broadcast. Wi-Fi down with mobile up sends {netType:1,isConnected:false} then
     * {netType:2,isConnected:true}. Wi-Fi up sends only {netType:1,isConnected:true}. Both down
     * sends only the Wi-Fi-false event.
     */
    public static BroadcastReceiver connectionReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive( Context context, Intent intent ) {


            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // a missing network type counts as not connected
            boolean gPrsConnected = gprs != null && gprs.isConnected();
            boolean wifiConnected = wifi != null && wifi.isConnected();

            Log.d("RNN", "Full mobile " + gPrsConnected + " wifi " + wifiConnected);

            // Fires on every broadcast while Wi-Fi is down, even when mobile data is carrying
            // traffic.
            if (!wifiConnected) {
                Log.d("RNN","NetChanged wifi断开");
                WritableMap mapMsg = Arguments.createMap();
                mapMsg.putInt("netType", NetTypeWifi);
                mapMsg.putBoolean("isConnected", wifiConnected);
                dispatchEvent(JJliveNetChangeName, mapMsg);
            }

            if( wifiConnected ){
                Log.d("RNN","NetChanged wifi 连接成功");
                WritableMap mapMsg = Arguments.createMap();
                mapMsg.putInt("netType", NetTypeWifi);
                mapMsg.putBoolean("isConnected", wifiConnected);
                dispatchEvent(JJliveNetChangeName, mapMsg);
            }
            else {
                // Mobile is reported only while Wi-Fi is down, and losing mobile produces no event
                // of its own.
                if( gPrsConnected ) {
                    Log.d("RNN","NetChanged 4G 连接成功");
                    WritableMap mapMsg = Arguments.createMap();
                    mapMsg.putInt("netType", NetType4G);
                    mapMsg.putBoolean("isConnected", true);
                    dispatchEvent(JJliveNetChangeName, mapMsg);
                }
            }
        };
    };

    /**
     * Tracks the active transport in connectType, changing it only when exactly one of Wi-Fi and
     * mobile is connected. When both or neither are connected, the previous value stays. It reads
     * the service from mReactContext, not from the broadcast's context.
     */
    public static class ConnectionChangeReceiver extends BroadcastReceiver {

        private ConnectionChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "网络状态改变");
            ConnectivityManager connectivityManager = (ConnectivityManager) mReactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                //wifi
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                //gsm
                NetworkInfo gsm = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // Both NetworkInfo objects must exist; if the mobile entry is null, connectType is
                // never updated here.
                if (wifi != null && gsm != null) {

                    //wifi连接成功
                    if (NetworkInfo.State.CONNECTED == wifi.getState() && gsm.getState() != NetworkInfo.State.CONNECTED) {
                        // Skips repeated broadcasts that report the transport already recorded.
                        if (connectType != TYPE_WIFI) {
                            connectType = TYPE_WIFI;
                            String jsonmsg = "{\"connecttype\":" + connectType + ",\"WIFIstrength\":" + m_nWIFIStrength + "}";

                        }
                    }

                    //gsm连接成功
                    if (NetworkInfo.State.CONNECTED == gsm.getState() && wifi.getState() != NetworkInfo.State.CONNECTED) {
                        if (connectType != TYPE_GSM) {
                            connectType = TYPE_GSM;
                            String jsonmsg = "{\"connecttype\":" + connectType + ",\"gsmstrength\":" + m_nGsmStrength + "}";

                        }
                    }
                }
            }


        }
    }


    /**
     * Caches the GSM signal level reported by TelephonyManager in m_nGsmStrength; the private
     * constructor means only registerGSMStrength creates it.
     */
    public static class MyPhoneStateListener extends PhoneStateListener {

        private MyPhoneStateListener() {}

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            int nTmp = signalStrength.getGsmSignalStrength();
            String jsonmsg;
            // Only a changed level is stored, so repeated callbacks with the same value do
            // nothing.
            if (m_nGsmStrength != nTmp) {
                m_nGsmStrength = nTmp;
                if (connectType == TYPE_GSM) {
                    jsonmsg = "{\"connecttype\":" + connectType + ",\"gsmstrength\":" + m_nGsmStrength + "}";

                }
            }
        }
    }


    /**
     * Reads the new RSSI from the broadcast. When it changed and connectType is Wi-Fi, emits
     * JJLiveWifiChange with connecttype and wifistrength; for example, a move from -55 to -60
     * sends {connecttype:0,wifistrength:-60}.
     */
    public static class WifiStatReceiver extends BroadcastReceiver {

        private WifiStatReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String jsonmsg;

            int nWifiStrength = intent.getExtras().getInt(WifiManager.EXTRA_NEW_RSSI);


            if (m_nWIFIStrength != nWifiStrength) {
                m_nWIFIStrength = nWifiStrength;
                if (connectType == 0) {
                    jsonmsg = "{\"connecttype\":" + connectType + ",\"WIFIstrength\":" + m_nWIFIStrength + "}";

                    WritableMap mapMsg = Arguments.createMap();
                    mapMsg.putInt("connecttype", connectType);
                    mapMsg.putInt("wifistrength", m_nWIFIStrength);

                    dispatchEvent(JJLiveWifiChange, mapMsg);

                }
            }

        }
    }

    /**
     * ACTION_TIME_TICK arrives once per minute, and each tick emits JJLiveTimeChange with a null
     * payload.
     */
    public static class TimeChangeReceiver extends BroadcastReceiver {

        private TimeChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {

            dispatchEvent(JJLiveTimeChange, null);

        }
    }

    /**
     * Converts level and scale into a percentage and passes the raw status through as
     * JJLiveBatteryChange. Intents without extras are ignored. For intents whose bundle lacks
     * level and scale, getInt yields 0, so the percent is kept and the state becomes 0.
     */
    public static class BatteryReceiver extends BroadcastReceiver {

        private BatteryReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            int nLevel = bundle.getInt("level");
            int nScale = bundle.getInt("scale");
            if (nScale != 0) {
                // Multiplying before dividing keeps integer precision: level 37, scale 50 gives
                // 3700/50 = 74, and level 1, scale 3 truncates to 33.
                m_nBatteryPercent = (nLevel * 100 / nScale);
            }
            m_nBatteryState = bundle.getInt("status");


            String jsonmsg = "{\"batterypercent\":" + m_nBatteryPercent + ",\"batterystate\":" + m_nBatteryState + "}";

            WritableMap mapMsg = Arguments.createMap();
            mapMsg.putInt("batterypercent", m_nBatteryPercent);
            mapMsg.putInt("batterystate", m_nBatteryState);

            dispatchEvent(JJLiveBatteryChange, mapMsg);
        }
    }

    /**
     * Sends to the JS RCTDeviceEventEmitter under the given name; a null map is allowed and used
     * by the time event.
     */
    public static void dispatchEvent(String event, WritableMap mapMsg)
    {
        if (mReactContext != null) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, mapMsg);
        }
    }


    /**
     * Each call creates and registers a fresh receiver and overwrites the field, so it must follow
     * unregisterTimeChangeReceiver, as registerListener does, to keep a single registration.
     */
    public static void registerTimeChangeReceiver() {


        if (mReactContext == null) {
            return;
        }

        timeChangeReceiver = new TimeChangeReceiver();
        IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);

        mReactContext.registerReceiver(timeChangeReceiver, timeFilter);

    }

    /**
     * The field is cleared only after a successful unregister, so a second call is a no-op.
     */
    public static void unregisterTimeChangeReceiver() {
        if (timeChangeReceiver == null) {
            return;
        }

        if (mReactContext == null) {
            return;
        }

        mReactContext.unregisterReceiver(timeChangeReceiver);

        timeChangeReceiver = null;
    }

    public static BatteryReceiver batteryReceiver = null;

    /**
     * Each call overwrites batteryReceiver, so it needs a preceding unregister just like the time
     * receiver.
     */
    public static void registerBatteryReceiver() {
        if (mReactContext == null) {
            return;
        }

        batteryReceiver = new BatteryReceiver();

        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state
        // right away.
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);

        mReactContext.registerReceiver(batteryReceiver, batteryFilter);
    }

    public static void unregisterBatteryReceiver() {
        if (batteryReceiver == null) {
            return;
        }
        if (mReactContext == null) {
            return;
        }
        mReactContext.unregisterReceiver(batteryReceiver);
        batteryReceiver = null;
    }


    /**
     * Below API 23 it returns true, because permissions are granted at install time. On 23 and
     * above, a null permission or null activity gives false, and otherwise the runtime grant state
     * decides.
     */
    public static boolean checkPermission(Activity context, String Permission, String appName, boolean toast) {
        boolean isGrant = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Logger.d("RNN_DeviceModule","checkPermission:sdk>=23 permission="+Permission);
            if(null == Permission) {
                return false;
            }
            if(null != context) {
                Logger.d("RNN_DeviceModule","checkPermission:sdk>=23 activity is ok");

                isGrant = ContextCompat.checkSelfPermission(context, Permission) == PackageManager.PERMISSION_GRANTED;
            }else{
                isGrant = false;
            }
        } else {
            Logger.d("RNN_DeviceModule","checkPermission:sdk<23");


        }
        Logger.d("RNN_DeviceModule","checkPermission Out isGrant = "+isGrant);
        return isGrant;

    }

    /**
     * Each call overwrites wifiReceiver; unregisterConnectivity releases only the latest instance.
     */
    public static void registerWifiStrength() {
        if (mReactContext == null) {
            return;
        }
        wifiReceiver = new WifiStatReceiver();

        IntentFilter wifiStatFilter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        mReactContext.registerReceiver(wifiReceiver, wifiStatFilter);

    }

    /**
     * Needs the live activity, the React context and a granted READ_PHONE_STATE; if any is
     * missing, no listener is attached and m_nGsmStrength stays 0. registerListener does not
     * include this call.
     */
    public static void registerGSMStrength() {

        gActivity = JJLiveUtil.getJJLiveActivity();
        if (gActivity == null) {
            return;
        }

        if (mReactContext == null) {
            return;
        }

        if (!checkPermission(gActivity,Manifest.permission.READ_PHONE_STATE,"读取手机状态信息",false)) {
            return;
        }

        telManager = (TelephonyManager) mReactContext.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new MyPhoneStateListener();
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * The literal action equals ConnectivityManager.CONNECTIVITY_ACTION, so when
     * connectionReceiver is also registered, both receive the same broadcasts.
     */
    public static void registerConnectState() {
        if (mReactContext == null) {
            return;
        }

        connectListener = new ConnectionChangeReceiver();
        IntentFilter connectFilter = new IntentFilter();
        connectFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        mReactContext.registerReceiver(connectListener, connectFilter);
    }

    /**
     * Registers connectivity state first, then Wi-Fi strength; unregisterConnectivity undoes both.
     */
    public static void registerConnectivity() {
        registerConnectState();
        registerWifiStrength();
    }

    /**
     * A receiver reference is cleared only when the context exists, so with a null context the
     * handle is kept for a later retry.
     */
    public static void unregisterConnectivity() {
        if (wifiReceiver != null) {
            if (mReactContext != null) {
                mReactContext.unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
        }

        if (connectListener != null) {
            if (mReactContext != null) {
                mReactContext.unregisterReceiver(connectListener);
                connectListener = null;
            }
        }
    }

    /**
     * Bound to the main looper so SET_IMMERSIVE_MODEL messages apply the immersive bar on the UI
     * thread.
     */
    public Handler mBarHandler = null;

    public RNDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Log.d("RNN", "DeviceModule()");

        // 设置状态栏 - 沉浸模式
        mBarHandler =
                new Handler(reactContext.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case SET_IMMERSIVE_MODEL:
                                gActivity = getCurrentActivity();
                                if (gActivity != null) {
                                    BarUtil.setImmersiveModelBar(gActivity);
                                }
                                break;
                        }
                    }
                };
    }

    /**
     * JavaScript looks this module up under this name.
     */
    @Override
    public String getName() {
        return "DeviceModule";
    }

    /**
     * Publishes the application context to the static field that the receivers and dispatchEvent
     * rely on.
     */
    @Override
    public void initialize() {
        mReactContext = getReactApplicationContext();
        Log.d("RNN", "DeviceModule initialize");

    }

    /**
     * Unregistering first makes repeated JS calls replace the receivers instead of stacking
     * duplicates.
     */
    @ReactMethod
    public void registerListener() {
        unregisterListener();
        registerTimeChangeReceiver();
        registerBatteryReceiver();
        registerConnectivity();

    }

    @ReactMethod
    public void unregisterListener() {
        unregisterTimeChangeReceiver();
        unregisterBatteryReceiver();
        unregisterConnectivity();

    }

    /**
     * Independent of registerListener and made idempotent by isConnectionReceiverRegister.
     */
    @ReactMethod
    public void registerConnectionReceiver(){
        Log.d("RNN","registerConnectionReceiver into");
        if (!isConnectionReceiverRegister && mReactContext != null) {
            Log.d("RNN","registerConnectionReceiver ok");
            IntentFilter connectFilter = new IntentFilter();
            connectFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mReactContext.registerReceiver(connectionReceiver, connectFilter);

            isConnectionReceiverRegister = true;
        }
    }

    @ReactMethod
    public void unregisterConnectionReceiver(){
        if (isConnectionReceiverRegister && mReactContext != null && connectionReceiver != null) {
            mReactContext.unregisterReceiver(connectionReceiver);
            isConnectionReceiverRegister = false;
        }
    }

    @ReactMethod
    public void registerSensorManager(boolean isLandScape){
        Log.d(TAG,"registerSensorManager");
        SensorUtil.registerSensorManager(mReactContext,isLandScape);
    }

    @ReactMethod
    public void unregisterSensorManager(){
        Log.d(TAG,"unregisterSensorManager");
        SensorUtil.unregisterSensorManager();
    }

    @ReactMethod
    public void setRequestedOrientation(){

        Log.d(TAG,"setRequestedOrientation");
        SensorUtil.setRequestedOrientation();
    }

    /**
     * Always invokes the callback, with 0 when no React context is set.
     */
    @ReactMethod
    public void getVirtualkeyboardHeight(boolean checkExist,Callback callback)
    {
        Log.d(TAG,"getBottomStatusHeight");
        int bottomHeight = 0;
        if (mReactContext != null) {
            bottomHeight = RNKeyboardUtil.getBottomStatusHeight(checkExist,mReactContext);
        }
        callback.invoke(bottomHeight);
    }


    /**
     * Answers once, on the next layout pass after the call. With no activity or decor view, it
     * returns without invoking the callback.
     */
    @ReactMethod
    public void getKeyBoardViewHeight(Callback cbStatus)
    {
        Log.d("RNN","get getKeyBoardViewHeight into");

        gActivity = getCurrentActivity();
        if (mReactContext == null || gActivity == null)
        {
            return;
        }

        Log.d("RNN","get getKeyBoardViewHeight: mReactContext ");

        View topView = gActivity.getWindow().getDecorView();
        Log.d("RNN","get getKeyBoardViewHeight:topView ");

        if (topView == null)
        {
            return;
        }

        Log.d("RNN","get getKeyBoardViewHeight:addOnGlobalLayoutListener ");

        topView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.d("RNN","get getKeyBoardViewHeight:onlayout changed ");
                    Rect r = new Rect();
                    topView.getWindowVisibleDisplayFrame(r);

                    int screenHeight = topView.getRootView().getHeight();
                    // Root height minus the visible frame height; for example, root 2340, top 80
                    // and bottom 1400 give 2340 - 1320 = 1020, which includes the area above the
                    // frame top.
                    int softHeight = screenHeight - (r.bottom - r.top);

                    Log.d("RNN","get screenHeight: " + screenHeight);
                    Log.d("RNN","get Keyboard r.bottom: " + r.bottom);
                    Log.d("RNN","get Keyboard r.top: " + r.top);
                    Log.d("RNN","get Keyboard softHeight: " + softHeight);

                    cbStatus.invoke(screenHeight, softHeight);

                    // Removing the listener inside its own callback limits it to one invocation,
                    // which matters because a React Native callback may only be invoked once.
                    topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

    }

    @ReactMethod
    public void registerKeyboardListener() {
        Log.d(TAG,"registerKeyboardListener");
        RNKeyboardUtil.registerKeyboardListener(mReactContext);
    }

    @ReactMethod
    public void unregisterKeyboardListener(){
        Log.d(TAG,"unregisterKeyboardListener");
        RNKeyboardUtil.unregisterKeyboardListener();

    }

    /**
     * Window decoration changes must happen on the main thread, hence the hop through
     * UiThreadUtil.
     */
    @ReactMethod
    public void setImmersiveModelBar() {
        Log.d(TAG, "setImmersiveModelBar");

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gActivity = getCurrentActivity();
                if (gActivity != null)
                {
                    BarUtil.setImmersiveModelBar(gActivity);
                }
            }
        });
    }

    /**
     * getMetrics reports the app's usable display area. The callback is skipped entirely when no
     * activity is present.
     */
    @ReactMethod
    public void getDeviceWidthAndHeight(Callback callback) {
        Log.d(TAG,"getDeviceWidthAndHeight into");
        gActivity = getCurrentActivity();
        if (gActivity == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = gActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Log.d(TAG,"getDeviceWidthAndHeight width:" + width);
        Log.d(TAG,"getDeviceWidthAndHeight height:" + height);

        if (callback != null) {
            callback.invoke(width,height);
        }
    }

    @ReactMethod
    public void getDeviceRealWidthAndHeight(Callback callback) {
        Log.d(TAG,"getDeviceRealWidthAndHeight into");
        gActivity = getCurrentActivity();
        if (gActivity == null) {
            return;
        }

        int getWidth=0;
        int getHeight=0;
        // getRealMetrics needs API 17, so older devices report 0 by 0.
        if (Build.VERSION.SDK_INT >= 17){
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = gActivity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(dm);
            getWidth = dm.widthPixels;
            getHeight = dm.heightPixels;
        }
        Log.d(TAG,"getDeviceRealWidthAndHeight getWidth:" + getWidth);
        Log.d(TAG,"getDeviceRealWidthAndHeight getHeight:" + getHeight);

        if (callback != null) {
            callback.invoke(getWidth,getHeight);
        }
    }

    /**
     * Derives the navigation bar size as real metrics minus usable metrics, passed to the callback
     * as width then height; for example, real 1080x2400 and usable 1080x2256 give 0 and 144.
     */
    @ReactMethod
    public void getVirtualkeyHeight(Callback callback) {
        Log.d(TAG,"getVirtualkeyHeight into");
        gActivity = getCurrentActivity();
        if (gActivity == null) {
            return;
        }
        int virtualBarHeigh=0;
        int virtualBarWeight=0;
        if (Build.VERSION.SDK_INT >= 17){
            WindowManager windowManager = gActivity.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            int displayHeight = dm.heightPixels;
            int displayWeight = dm.widthPixels;
            DisplayMetrics dm2 = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm2);
            int showHeight = dm2.heightPixels;
            int showWeight = dm2.widthPixels;
            virtualBarHeigh = displayHeight-showHeight ;
            virtualBarWeight = displayWeight-showWeight ;
        }
        Log.d(TAG,"getVirtualkeyHeight width:" + virtualBarWeight);
        Log.d(TAG,"getVirtualkeyHeight height:" + virtualBarHeigh);

        if (callback != null) {
            callback.invoke(virtualBarWeight,virtualBarHeigh);
        }
    }


    @ReactMethod
    public void px2dip(float pxWidth, float pxHeight, Callback callback) {
        Log.d(TAG,"px2dip into");
        gActivity = getCurrentActivity();
        if (gActivity == null) {
            return;
        }

        final float scale = gActivity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest dp; 300px at density
        // 2.75 gives 109.09 + 0.5, which becomes 109.
        int getpxWidth = (int) (pxWidth / scale + 0.5f);
        int getpxHeight = (int) (pxHeight / scale + 0.5f);
        Log.d(TAG,"px2dip getpxWidth:" + getpxWidth);
        Log.d(TAG,"px2dip getpxHeight:" + getpxHeight);

        if (callback != null) {
            callback.invoke(getpxWidth,getpxHeight);
        }
    }



    // 通过桥接 推送消息到大厅
    @ReactMethod
    public void pushStatsToHall(String strStats, Callback callback) {
        // The callback fires only when no bridge interface is present, so JS learns of
        // non-delivery; a delivered message gets no callback.
        if (JJLiveBridge.jjLiveInterface != null) {
            JJLiveBridge.jjLiveInterface.notifySubModules(strStats);
        } else {
            if (callback != null) {
                callback.invoke();
            }
        }
    }

}
