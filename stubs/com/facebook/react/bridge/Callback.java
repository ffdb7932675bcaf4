// Stand-in for React Native's Callback (com.facebook.react.bridge).
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
