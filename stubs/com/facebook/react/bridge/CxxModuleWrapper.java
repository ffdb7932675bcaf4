// Stand-in for React Native's CxxModuleWrapper (com.facebook.react.bridge).
package com.facebook.react.bridge;

public class CxxModuleWrapper implements NativeModule {
    private final String mName;

    protected CxxModuleWrapper(String name) { mName = name; }

    /** No C++ module is loaded here: a plain module named after the factory stands for it. */
    public static CxxModuleWrapper makeDso(String library, String factory) {
        return new CxxModuleWrapper(factory);
    }

    @Override public String getName() { return mName; }
    @Override public void initialize() { }
    @Override public boolean canOverrideExistingModule() { return false; }
    @Override public void onCatalystInstanceDestroy() { }
}
