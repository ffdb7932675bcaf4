/*
 * Registers a React Native module named RNUtilModule that has no methods marked for JS.
 */
package cn.jj.rn.common.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * 已在 RNCommonPackage 注册，JS 侧方法未知，暂不导出方法
 */
public class RNUtilModule extends ReactContextBaseJavaModule {
    public RNUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS looks the module up by this string, so renaming it breaks JS callers.
        return "RNUtilModule";
    }
}
