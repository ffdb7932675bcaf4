// Stand-in for react-native-fileupload's package FileUploadPackage (npm react-native-fileupload): registers no modules or views here.
package com.yoloci.fileupload;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Both lists come back empty, so this package gives React Native no file upload module, unlike the
 * library's package, which registers its native module.
 */
public class FileUploadPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) { return Collections.emptyList(); }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) { return Collections.emptyList(); }
}
