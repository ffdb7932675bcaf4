/*
 * Lets React Native JavaScript read the current user's uid, nickname, token and orientation from
 * the UserInfo singleton, plus the device's Wi-Fi MAC address. Each getter answers through a JS
 * callback with the value read at the moment of the call, so JS must call again to see later
 * changes.
 */
package cn.jj.rn.jjlive.modules;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.jj.rn.common.AppContext;
import cn.jj.rn.jjlive.account.UserInfo;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNUserInfoModule extends ReactContextBaseJavaModule {
    public  static final String UserInfo_2 = "UserInfo";

    public RNUserInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    //返回一个定义了名字的String，将在js中被接收。
    public String getName() {
        return UserInfo_2; // 这里的名字起什么 在js那边就要用什么，不然会报错
    }

    @ReactMethod
    public void getUserUid(Callback callback) {
        callback.invoke(UserInfo.getmInstance().getUid());
    }

    @ReactMethod
    public void getUserName(Callback callback) {
        callback.invoke(UserInfo.getmInstance().getUserNickaname());
    }

    @ReactMethod
    public void getToken(Callback callback) {
        callback.invoke(UserInfo.getmInstance().getToken());
    }

    @ReactMethod
    public void getOrientation(Callback callback) {
        callback.invoke(UserInfo.getmInstance().getOrientation());
    }

    @ReactMethod
    public void getMacAddr(Callback callback) {
        // A null MAC is replaced by an empty string, so the JS callback always receives a string.
        String mac = getLocalMacAddressFromWifiInfo();
        callback.invoke(mac == null ? "" : mac);
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info, using the application Context held by
     * AppContext, so AppContext must already hold a context when this runs.
     */
    public static String getLocalMacAddressFromWifiInfo() {
        WifiManager wifi = (WifiManager) AppContext.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wifi.getConnectionInfo();
        return winfo.getMacAddress();
    }
}
