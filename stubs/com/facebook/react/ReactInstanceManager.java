// Stand-in for React Native's ReactInstanceManager (com.facebook.react): the instance manager; no JS engine runs here.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No JS engine: creating the context builds the packages' native modules and a CatalystInstance
 * that records the bundle as loaded, then tells the listeners on the main thread.
 */
public class ReactInstanceManager {
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    /**
     * Stored but never read in this stub, so turning developer support on changes nothing, unlike
     * React Native.
     */
    private final boolean mUseDeveloperSupport;
    private final Collection<ReactInstanceEventListener> mReactInstanceEventListeners = new CopyOnWriteArrayList<>();
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private volatile ReactContext mCurrentReactContext;
    private volatile boolean mHasStartedCreatingInitialContext;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private Activity mCurrentActivity;

    public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages, String jsBundleFile, boolean useDeveloperSupport) {
        mApplicationContext = applicationContext;
        mPackages = packages;
        mJSBundleFile = jsBundleFile;
        mUseDeveloperSupport = useDeveloperSupport;
    }

    public String getJSBundleFile() { return mJSBundleFile; }

    public List<ReactPackage> getPackages() { return mPackages; }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) { mReactInstanceEventListeners.add(listener); }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) { mReactInstanceEventListeners.remove(listener); }

    public boolean hasStartedCreatingInitialContext() { return mHasStartedCreatingInitialContext; }

    public ReactContext getCurrentReactContext() { return mCurrentReactContext; }

    /**
     * React Native asserts that this is the first call; this stub has no such check, so a second
     * call just builds another context.
     */
    public void createReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        recreateReactContextInBackground();
    }

    /**
     * Despite the name, the posted task builds the whole context on the main thread, not on a
     * background thread as React Native does.
     */
    public void recreateReactContextInBackground() {
        new Handler(Looper.getMainLooper()).post(this::setupReactContext);
    }

    private void setupReactContext() {
        DisplayMetricsHolder.initDisplayMetrics(mApplicationContext);
        ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
        Map<Class<? extends NativeModule>, NativeModule> modules = new LinkedHashMap<>();
        CatalystInstance catalystInstance = new CatalystInstance(modules);
        context.initializeWithInstance(catalystInstance);
        modules.put(UIManagerModule.class, new UIManagerModule(context));
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getClass(), module);
            }
        }
        for (NativeModule module : modules.values()) {
            module.initialize();
        }
        catalystInstance.loadScriptFromFile(mJSBundleFile, mJSBundleFile, false);
        mCurrentReactContext = context;
        if (mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        for (ReactRootView rootView : new ArrayList<>(mAttachedRootViews)) {
            attachRootViewToInstance(rootView);
        }
        for (ReactInstanceEventListener listener : mReactInstanceEventListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    public void attachRootView(ReactRootView rootView) {
        if (!mAttachedRootViews.contains(rootView)) {
            mAttachedRootViews.add(rootView);
        }
        if (mCurrentReactContext != null) {
            attachRootViewToInstance(rootView);
        }
    }

    private void attachRootViewToInstance(ReactRootView rootView) {
        WritableMap appParams = Arguments.createMap();
        appParams.putDouble("rootTag", rootView.getRootViewTag());
        if (rootView.getAppProperties() != null) {
            appParams.putMap("initialProps", Arguments.fromBundle(rootView.getAppProperties()));
        }
        mCurrentReactContext.getJSModule(AppRegistry.class).runApplication(rootView.getJSModuleName(), appParams);
        rootView.onAttachedToReactInstance();
    }

    public void detachRootView(ReactRootView rootView) {
        if (mAttachedRootViews.remove(rootView) && mCurrentReactContext != null) {
            mCurrentReactContext.getJSModule(AppRegistry.class).unmountApplicationComponentAtRootTag(rootView.getRootViewTag());
        }
    }

    /** Patched-RN member: the handler used when no activity gives one. */
    public void setDefaultBackButtonImpl(DefaultHardwareBackBtnHandler handler) { mDefaultBackButtonImpl = handler; }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        if (defaultBackButtonImpl != null) {
            mDefaultBackButtonImpl = defaultBackButtonImpl;
        }
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostPause(Activity activity) { onHostPause(); }

    public void onHostDestroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
        mCurrentActivity = null;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostDestroy();
        }
    }

    /** With no JS to handle it, the back press goes to the default handler. */
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    /**
     * These four are empty here, whereas React Native passes the calls on to the current context
     * or to its developer support.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }

    public void onNewIntent(Intent intent) { }

    public void onWindowFocusChange(boolean hasFocus) { }

    public void showDevOptionsDialog() { }

    public void destroy() {
        onHostDestroy();
        if (mCurrentReactContext != null) {
            mCurrentReactContext.getCatalystInstance().destroy();
            mCurrentReactContext = null;
        }
        mHasStartedCreatingInitialContext = false;
        mAttachedRootViews.clear();
    }
}
