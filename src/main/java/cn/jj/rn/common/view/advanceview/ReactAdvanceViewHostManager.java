/*
 * Exposes ReactAdvanceHostView to React Native under the name "ReactAdvanceHostView". The
 * animationType prop starts the view's enter animation, and the view's StatusListener then
 * dispatches an advanceViewShow event, which JS receives as onShow. The "endAnimation" command (id
 * 1) runs the exit animation, and when it finishes an advanceViewDismiss event is dispatched,
 * which JS receives as onRequestDismiss. React Native calls addEventEmitters while creating the
 * view, before initial props are applied, so the listener is in place when setAnimationType first
 * calls it.
 */
package cn.jj.rn.common.view.advanceview;

import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import cn.jj.rn.common.view.advanceview.event.AdvanceViewRequestDismissEvent;
import cn.jj.rn.common.view.advanceview.event.AdvanceViewShowEvent;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = ReactAdvanceViewHostManager.REACT_CLASS)
public class ReactAdvanceViewHostManager extends ViewGroupManager<ReactAdvanceHostView> {
    public static final String REACT_CLASS = "ReactAdvanceHostView";

    // Command Constants
    public static final int COMMAND_END_ANIMATION = 1;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public ReactAdvanceHostView createViewInstance(ThemedReactContext reactContext) {
        return new ReactAdvanceHostView(reactContext);
    }

    @Override
    public void onDropViewInstance(ReactAdvanceHostView view) {
        super.onDropViewInstance(view);
        // Unregisters the view's lifecycle listener, which the view added in its constructor.
        view.onDropInstance();
    }

    @ReactProp(name = "animationType")
    public void setAnimationType(final ReactAdvanceHostView view, String  value) {
        view.setAnimationType(value);
    }

    @Override
    public void addEventEmitters(final ThemedReactContext reactContext, final ReactAdvanceHostView view) {
        // The dispatcher is captured once per view and reused by both listener callbacks.
        final EventDispatcher mEventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();

        view.setStatusListener(
                new ReactAdvanceHostView.StatusListener() {
            @Override
            public void onShowListener() {

                // The event carries the view's React tag, so JS routes it to this view's onShow
                // handler.
                mEventDispatcher.dispatchEvent(
                        new AdvanceViewShowEvent(
                                view.getId()
                        )
                );
            }

            @Override
            public void onRequestDismiss() {
                mEventDispatcher.dispatchEvent(
                        new AdvanceViewRequestDismissEvent(
                                view.getId()
                        )
                );
            }
        }
        );
        // Returning false leaves every key event unconsumed, so it continues through normal
        // dispatch.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps native event names to JS prop names: advanceViewShow to onShow and
        // advanceViewDismiss to onRequestDismiss.
        return MapBuilder.<String, Object>builder()
                .put(
                        "advanceViewShow",
                        MapBuilder.of("registrationName", "onShow"))
                .put(
                        "advanceViewDismiss",
                        MapBuilder.of("registrationName", "onRequestDismiss"))
                .build();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "endAnimation",
                COMMAND_END_ANIMATION);
    }

    @Override
    public void receiveCommand(@NonNull ReactAdvanceHostView view, int commandId, @Nullable ReadableArray args) {
        // Unknown ids are ignored, and args are never read.
        switch (commandId) {
            case COMMAND_END_ANIMATION: {
                view.endAnimation();
                return;
            }
        }
    }
}
