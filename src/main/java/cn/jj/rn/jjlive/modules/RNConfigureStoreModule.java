/*
 * Lets JavaScript store and read string settings through the AppConfig singleton. setKey writes a
 * key/value pair. getKey reads the value back and passes it to the callback, and the read result
 * is dropped when the callback is null.
 */
package cn.jj.rn.jjlive.modules;

import cn.jj.rn.jjlive.db.AppConfig;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNConfigureStoreModule extends ReactContextBaseJavaModule {

    public RNConfigureStoreModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return Name;
    }

    /**
     * getName returns this constant, so JavaScript looks the module up under this name.
     */
    public static final String Name = "AppConfig";


    @ReactMethod
    public void setKey(String key,String val){
        AppConfig.getInstance().putKey(key,val);
    }

    @ReactMethod
    public void getKey(String key,Callback callBack){
        String rets = AppConfig.getInstance().getKey(key);
        if (callBack != null)
            callBack.invoke(rets);
    }

}
