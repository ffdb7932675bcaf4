// Stand-in for React Native's ReactRootView (com.facebook.react).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public interface ReactRootViewEventListener {
        void onAttachedToReactInstance(ReactRootView rootView);
    }

    private static int sNextRootViewTag = 1;
    private final int mRootViewTag;
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;
    private boolean mIsAttachedToInstance;
    private ReactRootViewEventListener mRootViewEventListener;

    public ReactRootView(Context context) {
        super(context);
        mRootViewTag = sNextRootViewTag;
        sNextRootViewTag += 10;
        setId(View.NO_ID);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
        reactInstanceManager.attachRootView(this);
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null && mIsAttachedToInstance) {
            mReactInstanceManager.detachRootView(this);
            mIsAttachedToInstance = false;
        }
    }

    void onAttachedToReactInstance() {
        mIsAttachedToInstance = true;
        if (mRootViewEventListener != null) {
            mRootViewEventListener.onAttachedToReactInstance(this);
        }
    }

    public void setEventListener(ReactRootViewEventListener eventListener) { mRootViewEventListener = eventListener; }

    public int getRootViewTag() { return mRootViewTag; }

    public String getJSModuleName() { return mJSModuleName; }

    public Bundle getAppProperties() { return mAppProperties; }

    public void setAppProperties(Bundle appProperties) { mAppProperties = appProperties; }

    public ReactInstanceManager getReactInstanceManager() { return mReactInstanceManager; }
}
