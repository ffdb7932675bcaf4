/*
 * Static holder for the ReactApplicationContext and the ReactApplication. The context has no
 * setter, so it can only be filled by assigning the public field, and both getters return null
 * until their field is set.
 */
package cn.jj.rn.common;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;

public class ContextHolder {

    public static ReactApplicationContext context;

    public static ReactApplication mApplication;

    public static ReactApplicationContext getReactApplicationContext () {
        return context;
    }

    public static void setReactApplication (ReactApplication application) {
        mApplication = application;
    }

    public static ReactApplication getReactApplication () {
        return mApplication;
    }
}
