// Stand-in for React Native's JavaScriptModule (com.facebook.react.bridge).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
