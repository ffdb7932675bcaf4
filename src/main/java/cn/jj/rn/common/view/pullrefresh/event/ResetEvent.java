/*
 * Signals React Native that the pull-to-refresh view with the tag given at construction was reset.
 * dispatch passes a null payload, so the JS side receives the event name and no fields.
 */
package cn.jj.rn.common.view.pullrefresh.event;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ResetEvent extends Event<ResetEvent> {

    public static String eventName = "PullRefreshLayoutOnReset";
    public static String registrationName = "onReset";

    public ResetEvent(int viewId) {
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
