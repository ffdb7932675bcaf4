// Stand-in for React Native's ReactNativeHost (com.facebook.react).
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) { mApplication = application; }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = createReactInstanceManager();
        }
        return mReactInstanceManager;
    }

    public boolean hasInstance() { return mReactInstanceManager != null; }

    public void clear() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    /** The bundle is the file that getJSBundleFile names, else the asset of getBundleAssetName. */
    protected ReactInstanceManager createReactInstanceManager() {
        String bundle = getJSBundleFile();
        if (bundle == null && getBundleAssetName() != null) {
            bundle = "assets://" + getBundleAssetName();
        }
        return new ReactInstanceManager(mApplication, getPackages(), bundle, getUseDeveloperSupport());
    }

    protected final Application getApplication() { return mApplication; }

    protected String getJSMainModuleName() { return "index.android"; }

    protected String getJSBundleFile() { return null; }

    protected String getBundleAssetName() { return "index.android.bundle"; }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
