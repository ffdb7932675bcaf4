/*
 * Carries the outcome of a pull-to-refresh drag to React Native. It stores one boolean and, when
 * the event dispatcher calls dispatch, sends it under the "refresh" key to the JS handler bound to
 * the view tag given at construction.
 */
package cn.jj.rn.common.view.pullrefresh.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class DragEndEvent extends Event<DragEndEvent> {

    /**
     * eventName is the key passed to receiveEvent, and registrationName is the JS prop it maps to;
     * both are mutable statics shared by every instance.
     */
    public static String eventName = "PullRefreshLayoutOnDragEnd";
    public static String registrationName = "onDragEnd";
    private final boolean refresh;

    public DragEndEvent(int viewId, boolean refresh) {
        super(viewId);
        this.refresh = refresh;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    private WritableMap serializeEventData() {
        WritableMap event = Arguments.createMap();
        event.putBoolean("refresh", refresh);
        return event;
    }
}
