// Stand-in for React Native's StateWrapper (com.facebook.react.uimanager).
package com.facebook.react.uimanager;

import com.facebook.react.bridge.WritableMap;

public interface StateWrapper {
    void updateState(WritableMap map);
}
