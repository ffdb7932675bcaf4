// Stand-in for React Native's ReactContextBaseJavaModule (com.facebook.react.bridge).
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule() { this(null); }

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() { return mReactApplicationContext; }

    protected final Activity getCurrentActivity() { return mReactApplicationContext.getCurrentActivity(); }
}
