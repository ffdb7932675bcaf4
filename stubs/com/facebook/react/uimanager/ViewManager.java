// Stand-in for React Native's ViewManager (com.facebook.react.uimanager): view managers, driven by the caller here.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.ReadableArray;

import java.util.Map;

public abstract class ViewManager<T extends View, C> extends BaseJavaModule {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        addEventEmitters(reactContext, view);
        return view;
    }

    protected void addEventEmitters(ThemedReactContext reactContext, T view) { }

    protected void onAfterUpdateTransaction(T view) { }

    public void onDropViewInstance(T view) { }

    public void receiveCommand(T root, int commandId, ReadableArray args) { }

    public void receiveCommand(T root, String commandId, ReadableArray args) { }

    public Map<String, Integer> getCommandsMap() { return null; }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() { return null; }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() { return null; }

    public Map<String, Object> getExportedViewConstants() { return null; }

    /**
     * Empty default here; React Native declares it abstract.
     */
    public void updateExtraData(T root, Object extraData) { }
}
