/*
 * A React Native package that contributes no native modules and no view managers, so adding it to
 * a host gives JS nothing new to see.
 */
package cn.jj.rn.common.view.native9patch;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * 点九图(cap insets)包，已在 RNBaseHost 注册，本包暂无模块与视图
 */
public class RCTImageCapInsetPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Collections.emptyList is immutable, so callers cannot append to either returned list.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
