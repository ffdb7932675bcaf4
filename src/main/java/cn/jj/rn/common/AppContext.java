/*
 * Holds process-wide Android references in static fields: the ReactNativeApplication saved by
 * saveContext, the main activity, and the time the singleton was first created. Every instance
 * reads and writes the same statics, so getInstance matters mainly because it decides when
 * appStartTime is stamped.
 */
package cn.jj.rn.common;

import android.app.Activity;
import android.content.Context;

import cn.jj.rn.common.dependence.ReactNativeApplication;

import java.util.Date;

/**
 *
 *  整个app的上下文环境, 可以用来获取application对象等, 可读性更好.
 *
 */

public class AppContext {

    public static AppContext mInstance;

    /**
     * 应用程序上下文
     */
    public static ReactNativeApplication mApp;

    /**
     * Stays -1 until the first getInstance call sets it to milliseconds since the epoch.
     */
    public static long appStartTime = -1;

    public static boolean isFromFile = false;

    /**
     * 主activity
     */
    public static Activity mainActivity;

    /**
     * Creates the instance on the first call only, and stamps appStartTime at that moment, so it
     * records the first access and not process start.
     */
    public static AppContext getInstance() {
        if (mInstance == null) {
            mInstance = new AppContext();
            appStartTime = new Date().getTime();
        }
        return mInstance;
    }

    public void saveContext(ReactNativeApplication ctx) {
        mApp = ctx;
    }

    /**
     * Goes through ReactNativeApplication's own static getContext, not the mApp field set by
     * saveContext.
     */
    public Context getContext() {
        return ReactNativeApplication.getContext();
    }

    public ReactNativeApplication getRNApplication()
    {
        return mApp;
    }

    public long getAppStartTime()
    {
        return appStartTime;
    }

    public void setMainActivity(Activity activity){
        mainActivity = activity;
    }

    public Activity getMainActivity(){
        return mainActivity;
    }

}
