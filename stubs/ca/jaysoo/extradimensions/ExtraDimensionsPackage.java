// Stand-in for react-native-extra-dimensions-android's package ExtraDimensionsPackage (npm react-native-extra-dimensions-android): registers no modules or views here.
package ca.jaysoo.extradimensions;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class ExtraDimensionsPackage implements ReactPackage {
    /**
     * The library returns its dimensions native module here; this stub returns none.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) { return Collections.emptyList(); }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) { return Collections.emptyList(); }
}
