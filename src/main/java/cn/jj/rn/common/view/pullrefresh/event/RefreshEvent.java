/*
 * Tells React Native that a refresh fired on the view whose tag is given at construction. dispatch
 * sends only the event name with a null payload, so the JS handler gets no data fields.
 */
package cn.jj.rn.common.view.pullrefresh.event;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RefreshEvent extends Event<RefreshEvent> {

    public static String eventName = "PullRefreshLayoutOnRefresh";
    public static String registrationName = "onRefresh";

    public RefreshEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }
}
