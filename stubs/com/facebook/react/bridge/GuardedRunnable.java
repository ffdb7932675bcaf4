// Stand-in for React Native's GuardedRunnable (com.facebook.react.bridge).
package com.facebook.react.bridge;

public abstract class GuardedRunnable implements Runnable {
    private final ReactContext mReactContext;

    public GuardedRunnable(ReactContext reactContext) { mReactContext = reactContext; }

    @Override
    public final void run() {
        try {
            runGuarded();
        } catch (RuntimeException e) {
            mReactContext.handleException(e);
        }
    }

    public abstract void runGuarded();
}
