/*
 * A React Native UI event telling JS that a view asked to be dismissed, sent as advanceViewDismiss
 * with an empty payload.
 */
package cn.jj.rn.common.view.advanceview.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

// 弹出层请求关闭事件
public class AdvanceViewRequestDismissEvent extends Event<AdvanceViewRequestDismissEvent> {
    public static final String EVENT_NAME = "advanceViewDismiss";

    public AdvanceViewRequestDismissEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The view tag routes the event to the matching JS component. The map is empty, so
        // handlers receive no data beyond the event itself.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), Arguments.createMap());
    }
}
