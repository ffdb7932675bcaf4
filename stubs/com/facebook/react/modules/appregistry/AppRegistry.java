// Stand-in for React Native's AppRegistry (com.facebook.react.modules.appregistry).
package com.facebook.react.modules.appregistry;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/**
 * Lacks React Native's startHeadlessTask.
 */
public interface AppRegistry extends JavaScriptModule {
    void runApplication(String appKey, WritableMap appParameters);
    void unmountApplicationComponentAtRootTag(int rootNodeTag);
}
