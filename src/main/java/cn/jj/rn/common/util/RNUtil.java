/*
 * Tracks the load state of the common bundle and of each named sub-bundle, picks where a bundle
 * file is read from, and loads sub-bundles into the running React instance on a background thread.
 * A sub-bundle moves from absent (not loaded) to LOADING when a load starts. It then becomes
 * LOADED on success, or its entry is removed on failure. Private fields of ReactActivityDelegate
 * and ReactRootView are read and written by reflection, so a root view can be swapped or pointed
 * at another instance manager or JS module name.
 */
package cn.jj.rn.common.util;

import android.content.Context;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.util.ThreadPoolExecutor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.jj.rn.common.dependence.RNBaseHost;
import cn.jj.rn.common.dependence.ReactNativeApplication;

/**
 * 记录 common 包与各子包脚本的加载状态，并在后台加载子包脚本。
 * 根视图的内部字段通过反射读写。
 */
public class RNUtil {
    public static final String TAG = "RNN_RNUtil";
    /**
     * These status codes are shared by the common bundle and the sub-bundles; a name with no map
     * entry reads as BUNDLE_NOT_LOADED.
     */
    public static final int BUNDLE_NOT_LOADED = 0;
    public static final int BUNDLE_LOADING = 1;
    public static final int BUNDLE_LOADED = 2;

    /**
     * Holds one of the BUNDLE_* codes; only BUNDLE_LOADED counts as loaded.
     */
    private static int sCommonLoaded = BUNDLE_NOT_LOADED;
    private static int sRnSupportLevel = 0;
    // 子包名 -> 加载状态
    private static final Map<String, Integer> sLoadedScripts = new ConcurrentHashMap<>();

    public static void setRNCommonLoaded(int status) {
        sCommonLoaded = status;
    }

    public static boolean isRNCommonLoaded() {
        return sCommonLoaded == BUNDLE_LOADED;
    }

    public static boolean isRNDiscoveryLoaded() {
        // Both the common bundle and the APPS_INIT_BUNDLE_NAME sub-bundle must be fully loaded;
        // LOADING does not count.
        return isRNCommonLoaded() && isBundleLoaded(ReactNativeApplication.APPS_INIT_BUNDLE_NAME);
    }

    public static void setRnSupportLevel(int level) {
        sRnSupportLevel = level;
    }

    // 支持级别大于 0 时加载海豚(发现)内核与产品包
    public static boolean isRnSupportDiscovery() {
        return sRnSupportLevel > 0;
    }

    public static void clearAllLoadedScript() {
        // Only the recorded states are forgotten, so each name can be loaded again. The JS
        // instance itself is not touched.
        sLoadedScripts.clear();
    }

    public static void clearLoadedScript(String name) {
        if (name != null) {
            sLoadedScripts.remove(name);
        }
    }

    public static boolean isBundleLoaded(String name) {
        return getBundleLoadStatus(name) == BUNDLE_LOADED;
    }

    public static int getBundleLoadStatus(String name) {
        // ConcurrentHashMap.get throws on a null key, so a null name is short-circuited to not
        // loaded.
        Integer status = name == null ? null : sLoadedScripts.get(name);
        return status == null ? BUNDLE_NOT_LOADED : status;
    }

    public static void printJSBundleLoaded() {
        Logger.i(TAG, "common:" + sCommonLoaded + ", scripts:" + sLoadedScripts);
    }

    /**
     * 沙盒 rndata/<name>/<name>.bundle (资源拷贝完成时)，否则 assets 下 rnapps/<name>/<name>.bundle
     */
    public static String getScriptPath(Context context, String name) {
        String sandBox = context.getFilesDir().getPath() + "/" + RNBaseHost.UPDATE_DIR_NAME;
        // A single marker file decides the source for every bundle at once.
        if (new File(sandBox + "/" + RNBaseHost.FILE_COPY_ASSETS_SUCCESS).exists()) {
            return sandBox + "/" + name + "/" + name + ".bundle";
        }
        return "assets://" + RNBaseHost.APPS_NAME + "/" + name + "/" + name + ".bundle";
    }

    public static CatalystInstance getCatalystInstance(ReactNativeHost host) {
        ReactContext context = host.getReactInstanceManager().getCurrentReactContext();
        // Null while the instance manager has not created a React context yet.
        return context == null ? null : context.getCatalystInstance();
    }

    /**
     * 在后台线程加载脚本，完成后在主线程回调；已加载或正在加载的脚本不再重复加载
     */
    public static void loadScriptInBackground(final ReactNativeApplication application, final String path, final String name, final Callback callback) {
        final CatalystInstance instance = getCatalystInstance(application.getReactNativeHost());
        // The load is skipped, and no callback is made, when there is no React context or the name
        // is already LOADING or LOADED. Callers waiting on the callback get nothing in those
        // cases.
        if (instance == null || getBundleLoadStatus(name) != BUNDLE_NOT_LOADED) {
            Logger.i(TAG, "loadScriptInBackground skip " + name + ", status:" + getBundleLoadStatus(name));
            return;
        }
        // The name is marked LOADING before the task is queued, so a second call for the same name
        // made in the meantime is skipped.
        sLoadedScripts.put(name, BUNDLE_LOADING);
        ThreadPoolExecutor.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The path serves as both file name and source URL, and false asks for a
                    // non-synchronous load.
                    instance.loadScriptFromFile(path, path, false);
                } catch (Exception e) {
                    Logger.e(TAG, "loadScriptInBackground " + name + " " + e);
                    // Removing the entry returns the name to not loaded so a later call can retry.
                    // The callback is not invoked on failure.
                    sLoadedScripts.remove(name);
                    return;
                }
                // Marked LOADED once loadScriptFromFile returns and before the callback is posted.
                sLoadedScripts.put(name, BUNDLE_LOADED);
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback gets the bundle name as its only argument, on the UI
                        // thread.
                        if (callback != null) {
                            callback.invoke(name);
                        }
                    }
                });
            }
        });
    }

    /**
     * getDeclaredField does not search superclasses, so cls must be the class that declares the
     * field. Any failure returns null, which looks the same as a field holding null.
     */
    private static Object getField(Object target, Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            Logger.e(TAG, "get " + name + " " + e);
            return null;
        }
    }

    /**
     * Failures are only logged, so callers cannot tell whether the write happened.
     */
    private static void setField(Object target, Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            Logger.e(TAG, "set " + name + " " + e);
        }
    }

    public static ReactRootView getRootView(ReactActivityDelegate delegate) {
        // Null when the delegate has no root view yet or the reflective read fails.
        return (ReactRootView) getField(delegate, ReactActivityDelegate.class, "mReactRootView");
    }

    public static void setRootView(ReactActivityDelegate delegate, ReactRootView rootView) {
        setField(delegate, ReactActivityDelegate.class, "mReactRootView", rootView);
    }

    public static void setReactInstanceManager(ReactRootView rootView, ReactInstanceManager manager) {
        setField(rootView, ReactRootView.class, "mReactInstanceManager", manager);
    }

    public static void setJsModuleName(ReactRootView rootView, String name) {
        setField(rootView, ReactRootView.class, "mJSModuleName", name);
    }

    public static void setViewAttached(ReactRootView rootView, boolean attached) {
        if (rootView != null) {
            // Writes the flag directly, without ReactRootView's own attach logic; a null view is
            // ignored.
            setField(rootView, ReactRootView.class, "mIsAttachedToInstance", attached);
        }
    }
}
