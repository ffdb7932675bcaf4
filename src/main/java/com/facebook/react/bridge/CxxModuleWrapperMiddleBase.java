/*
 * Implements NativeModule purely by delegation: each interface method forwards to the
 * CxxModuleWrapper passed to the constructor, and getWrapper returns that same instance.
 */
package com.facebook.react.bridge;

import com.facebook.proguard.annotations.DoNotStrip;

/**
 * DoNotStrip keeps this class through ProGuard shrinking even when no Java code refers to it.
 */
@DoNotStrip
public class CxxModuleWrapperMiddleBase implements  NativeModule {
    public CxxModuleWrapper wrapper;

    public CxxModuleWrapperMiddleBase(CxxModuleWrapper w) {
        super();
        this.wrapper = w;
    }

    @Override
    public String getName() {
        return this.wrapper.getName();
    }

    @Override
    public void initialize() {
        this.wrapper.initialize();
    }

    @Override
    public boolean canOverrideExistingModule() {

        return this.wrapper.canOverrideExistingModule();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        this.wrapper.onCatalystInstanceDestroy();
    }

    public CxxModuleWrapper getWrapper(){
        return this.wrapper;
    }
}
