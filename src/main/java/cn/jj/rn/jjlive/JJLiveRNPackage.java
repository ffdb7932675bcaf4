/*
 * Registers the live-stream native modules and the barrage view with React Native. Each call
 * builds fresh instances: five modules that share the given ReactApplicationContext, and one view
 * manager built without it.
 */
package cn.jj.rn.jjlive;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import cn.jj.rn.jjlive.modules.RNBarrageModule;
import cn.jj.rn.jjlive.modules.RNConfigureStoreModule;
import cn.jj.rn.jjlive.modules.RNDeviceModule;
import cn.jj.rn.jjlive.modules.RNIntentModule;
import cn.jj.rn.jjlive.modules.RNUserInfoModule;
import cn.jj.rn.jjlive.view.BarrageView.RnBarrageViewManager;

/**
 * 直播(jjlive)的原生模块与弹幕视图
 */
public class JJLiveRNPackage implements ReactPackage {

    /**
     * New module objects are built on every call, so no instance is shared between two React
     * contexts.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNConfigureStoreModule(reactContext));
        modules.add(new RNUserInfoModule(reactContext));
        modules.add(new RNIntentModule(reactContext));
        modules.add(new RNBarrageModule(reactContext));
        modules.add(new RNDeviceModule(reactContext));
        return modules;
    }

    /**
     * Only one view manager is registered; a new native view type must be added to this list
     * before JavaScript can use it.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new RnBarrageViewManager());
        return managers;
    }
}
