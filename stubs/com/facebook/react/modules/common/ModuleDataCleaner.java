// Stand-in for React Native's ModuleDataCleaner (com.facebook.react.modules.common).
package com.facebook.react.modules.common;

public class ModuleDataCleaner {
    public interface Cleanable {
        void clearSensitiveData();
    }
}
