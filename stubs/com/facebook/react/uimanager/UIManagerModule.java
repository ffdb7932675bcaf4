// Stand-in for React Native's UIManagerModule (com.facebook.react.uimanager): the UI manager; no Yoga layout here.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final EventDispatcher mEventDispatcher;
    /** Node sizes set from native code, by view tag. */
    private final Map<Integer, int[]> mNodeSizes = new HashMap<>();

    public UIManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mEventDispatcher = new EventDispatcher(reactContext);
    }

    @Override public String getName() { return "UIManager"; }

    public EventDispatcher getEventDispatcher() { return mEventDispatcher; }

    public void updateNodeSize(int nodeViewTag, int newWidth, int newHeight) {
        mNodeSizes.put(nodeViewTag, new int[]{newWidth, newHeight});
    }
}
