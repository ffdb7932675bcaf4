// Stand-in for react-native-screens's package RNScreensPackage (npm react-native-screens): registers no modules or views here.
package com.swmansion.rnscreens;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNScreensPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) { return Collections.emptyList(); }

    /**
     * Empty here, while the library's package registers its screen and screen-stack view managers.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) { return Collections.emptyList(); }
}
