/*
 * Stores string settings in a private SharedPreferences file named AppConfig through one lazily
 * created shared instance.
 */
package cn.jj.rn.jjlive.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jj.rn.common.AppContext;

public class AppConfig {

    public static AppConfig minstance;

    public final static String SP_TAG ="AppConfig";

    /**
     * Read when the instance is built, so AppContext must already hold a context before the first
     * getInstance call.
     */
    public SharedPreferences config = AppContext.getInstance().getContext().getSharedPreferences(SP_TAG, Context.MODE_PRIVATE);


    public static AppConfig getInstance(){

        if (minstance == null){
            minstance = new AppConfig();
        }
        return minstance;
    }

    public void putKey(String key,String value){

        getInstance().config.edit().putString(key, value).apply();
    }

    public String getKey(String key){

        // A key never written reads as "1".
        return getInstance().config.getString(key, "1");
    }
}
