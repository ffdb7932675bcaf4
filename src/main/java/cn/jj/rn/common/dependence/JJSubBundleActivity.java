/*
 * ReactActivity base whose delegate is JJSubBundleDelegate; subclasses override the component
 * name, script path and optional root-view listener that the delegate reads while loading.
 */
package cn.jj.rn.common.dependence;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;

import javax.annotation.Nullable;

/**
 * 承载 RN 子包的 Activity，JJSubBundleFragment 的 Activity 版本。
 * 子类给出组件名与脚本路径，代理为 JJSubBundleDelegate。
 */
public class JJSubBundleActivity extends ReactActivity {

    @Override
    public ReactActivityDelegate createReactActivityDelegate() {
        return new JJSubBundleDelegate(this, getMainComponentName());
    }

    @Nullable
    @Override
    public String getMainComponentName() {
        // Default null; subclasses return the registered component name, which the delegate also
        // uses to check whether the bundle is loaded.
        return null;
    }

    public String getScriptPath() {
        return null;
    }

    // 根视图挂到 RN 实例上时的回调，为 null 时不监听
    @Nullable
    public ReactRootView.ReactRootViewEventListener getEventListener() {
        return null;
    }

    public void jjFinish() {
        finish();
    }
}
