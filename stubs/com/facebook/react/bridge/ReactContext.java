// Stand-in for React Native's ReactContext (com.facebook.react.bridge).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private CatalystInstance mCatalystInstance;
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) { super(base); }

    public void initializeWithInstance(CatalystInstance catalystInstance) { mCatalystInstance = catalystInstance; }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (mCatalystInstance == null) {
            throw new IllegalStateException("Tried to access a JS module before the React instance was fully set up.");
        }
        return mCatalystInstance.getJSModule(jsInterface);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return mCatalystInstance.getNativeModule(nativeModuleInterface);
    }

    public CatalystInstance getCatalystInstance() { return mCatalystInstance; }

    public boolean hasActiveCatalystInstance() { return mCatalystInstance != null && !mCatalystInstance.isDestroyed(); }

    public void addLifecycleEventListener(LifecycleEventListener listener) { mLifecycleEventListeners.add(listener); }

    public void removeLifecycleEventListener(LifecycleEventListener listener) { mLifecycleEventListeners.remove(listener); }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener l : mLifecycleEventListeners) l.onHostResume();
    }

    public void onHostPause() {
        for (LifecycleEventListener l : mLifecycleEventListeners) l.onHostPause();
    }

    public void onHostDestroy() {
        for (LifecycleEventListener l : mLifecycleEventListeners) l.onHostDestroy();
        mCurrentActivity = null;
    }

    public Activity getCurrentActivity() { return mCurrentActivity == null ? null : mCurrentActivity.get(); }

    public boolean hasCurrentActivity() { return getCurrentActivity() != null; }

    public void runOnUiQueueThread(Runnable runnable) { UiThreadUtil.runOnUiThread(runnable); }

    /**
     * Posts to the main thread here; React Native runs this on its own native modules thread.
     */
    public void runOnNativeModulesQueueThread(Runnable runnable) { UiThreadUtil.runOnUiThread(runnable); }

    /**
     * Always throws here, wrapped in RuntimeException; React Native hands it to an installed
     * exception handler when one is set.
     */
    public void handleException(Exception e) { throw new RuntimeException(e); }
}
