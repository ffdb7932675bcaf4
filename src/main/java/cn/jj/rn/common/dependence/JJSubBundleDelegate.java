/*
 * Mounts a sub-bundle root view in the activity once the shared React context and the sub-bundle
 * script are both ready. loadApp builds and registers the root view, then either loads the script
 * right away or waits for context initialization through mReactListener; loadScriptAsync attaches
 * the root view once the script is loaded. The root view is looked up again through RNUtil, so a
 * callback only attaches the view still registered for this delegate.
 */
package cn.jj.rn.common.dependence;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.util.BusinessCallbackInstance;

import javax.annotation.Nullable;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.RNUtil;

/**
 * 子包 Activity 的代理，JJSubBundleFragmentDelegate 的 Activity 版本：
 * 有 RN 上下文后在后台加载子包脚本，加载完成再挂载根视图。
 */
public class JJSubBundleDelegate extends ReactActivityDelegate {
    public final String TAG = "RNN_" + JJSubBundleDelegate.class.getSimpleName();
    public String params = null;
    /**
     * Registered only while waiting for a context; loadScriptAsync and onDestroy remove it.
     */
    public ReactInstanceManager.ReactInstanceEventListener mReactListener;

    public JJSubBundleDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        mReactListener = new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                loadScriptAsync();
            }
        };
    }

    /**
     * Must be set before loadApp to reach the JS side, since getLaunchOptions is read there.
     */
    public void setParams(String params) {
        this.params = params;
    }

    private JJSubBundleActivity getSubActivity() {
        return (JJSubBundleActivity) getPlainActivity();
    }

    @Override
    @Nullable
    protected Bundle getLaunchOptions() {
        // With no params the root view gets null app properties; otherwise they hold a single
        // "params" string.
        if (params == null) {
            return null;
        }
        Bundle initialProperties = new Bundle();
        initialProperties.putString("params", params);
        return initialProperties;
    }

    @Override
    protected void loadApp(String appKey) {
        Logger.i(TAG, "loadApp in..." + appKey);
        ReactInstanceManager manager = getReactNativeHost().getReactInstanceManager();
        ReactRootView reactRootView = createRootView();
        ReactRootView.ReactRootViewEventListener listener = getSubActivity().getEventListener();
        if (listener != null) {
            reactRootView.setEventListener(listener);
        }
        // The root view is stored before the context check so loadScriptAsync, possibly run later
        // from the listener, can find it.
        RNUtil.setRootView(this, reactRootView);
        RNUtil.setReactInstanceManager(reactRootView, manager);
        RNUtil.setJsModuleName(reactRootView, appKey);
        reactRootView.setAppProperties(getLaunchOptions());
        getPlainActivity().setContentView(reactRootView);
        if (manager.getCurrentReactContext() == null) {
            manager.addReactInstanceEventListener(mReactListener);
            // Only the first delegate to see no context starts creating one, and since a fresh
            // context has no scripts, the loaded-script record is cleared along with it.
            if (!manager.hasStartedCreatingInitialContext()) {
                manager.createReactContextInBackground();
                RNUtil.clearAllLoadedScript();
            }
        } else {
            loadScriptAsync();
        }
    }

    private void loadScriptAsync() {
        Logger.i(TAG, "loadScriptAsync in...");
        final ReactInstanceManager manager = getReactNativeHost().getReactInstanceManager();
        // Removing the listener here makes the load run once per wait, whether reached directly or
        // from the context callback.
        manager.removeReactInstanceEventListener(mReactListener);
        final ReactRootView reactRootView = RNUtil.getRootView(this);
        // No stored root view means nothing to attach, so the load is skipped.
        if (reactRootView == null) {
            return;
        }
        RNUtil.setViewAttached(reactRootView, true);
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                // The view is attached only if it is still the one stored for this delegate, so a
                // replaced root view is never attached late.
                if (RNUtil.getRootView(JJSubBundleDelegate.this) == reactRootView) {
                    manager.attachRootView(reactRootView);
                }
            }
        };
        // 脚本已加载过时直接挂载
        if (RNUtil.isBundleLoaded(getMainComponentName())) {
            // Here the attach runs synchronously on the current thread.
            callback.invoke();
        } else {
            RNUtil.loadScriptInBackground(ReactNativeApplication.getInstance(), getSubActivity().getScriptPath(), getMainComponentName(), callback);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a context created after destruction from calling back into this delegate.
        getReactNativeHost().getReactInstanceManager().removeReactInstanceEventListener(mReactListener);
        super.onDestroy();
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        ReactApplication application = ContextHolder.getReactApplication();
        // A missing application or host is reported to the server, and null is returned in that
        // case.
        if (application == null || application.getReactNativeHost() == null) {
            BusinessCallbackInstance.getInstance().sendCrashReportsToServer("JJSubBundleDelegate.getReactNativeHost() not exit");
        }
        return application == null ? null : application.getReactNativeHost();
    }
}
