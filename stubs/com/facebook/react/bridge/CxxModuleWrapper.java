// Stand-in for React Native's CxxModuleWrapper (com.facebook.react.bridge).
package com.facebook.react.bridge;

public class CxxModuleWrapper implements NativeModule {
    private final String mName;

    protected CxxModuleWrapper(String name) { mName = name; }

    /** Without the kernel library there is no C++ module to load. */
    public static CxxModuleWrapper makeDso(String library, String factory) {
        throw new UnsatisfiedLinkError("no " + library + " in this build");
    }

    @Override public String getName() { return mName; }
    @Override public void initialize() { }
    @Override public boolean canOverrideExistingModule() { return false; }
    @Override public void onCatalystInstanceDestroy() { }
}
