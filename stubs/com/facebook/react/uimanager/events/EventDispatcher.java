// Stand-in for React Native's EventDispatcher (com.facebook.react.uimanager.events).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactContext;

/** Dispatches each event at once to the RCTEventEmitter JS module of its context. */
public class EventDispatcher {
    private final ReactContext mReactContext;

    public EventDispatcher(ReactContext reactContext) { mReactContext = reactContext; }

    public void dispatchEvent(Event event) {
        event.dispatch(mReactContext.getJSModule(RCTEventEmitter.class));
        event.onDispose();
    }
}
