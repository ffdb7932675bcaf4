/*
 * Exposes a native view named ReactAdvanceModalHost to JS, backed by a plain FrameLayout with no
 * props or events.
 */
package cn.jj.rn.common.view.advancemodal;

import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * 已在 RNCommonPackage 注册，JS 侧属性未知，只给出容器视图
 */
public class ReactAdvanceModalHostManager extends ViewGroupManager<FrameLayout> {
    @Override
    public String getName() {
        return "ReactAdvanceModalHost";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        // Each JS instance gets its own FrameLayout built on the themed context.
        return new FrameLayout(reactContext);
    }
}
