/*
 * Holds one process-wide BusinessCallback in a static field, and getInstance returns null until
 * setInstance runs.
 */
package com.facebook.react.util;

//BusinessCallback单例类
public class BusinessCallbackInstance {
    public static BusinessCallback mInstance;
    public static void setInstance(BusinessCallback instance){
        mInstance = instance;
    }
    public static BusinessCallback getInstance(){
        return mInstance;
    }
}
