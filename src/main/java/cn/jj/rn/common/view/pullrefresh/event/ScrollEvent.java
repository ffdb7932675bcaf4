/*
 * Sends the pull-to-refresh scroll position to React Native. The raw pixel offset is negated and
 * paired with a range that carries the same sign and with a ratio against the full height.
 * dispatch wraps them in a contentOffset map, with y and yRange in DIP.
 */
package cn.jj.rn.common.view.pullrefresh.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ScrollEvent extends Event<ScrollEvent> {

    public static String eventName = "PullRefreshLayoutOnScroll";
    public static String registrationName = "onScroll";
    private final int y;
    private final int total;
    private final double ratio;

    public ScrollEvent(int viewId, int y, int fullHeight) {
        super(viewId);
        this.y = y * -1;
        // Example: y = -60 and fullHeight = 240 give this.y = 60, total = 240 and ratio = 0.25. A
        // positive y flips all three negative, and y = 0 makes total 0.
        this.total = (int) (fullHeight * Math.signum(this.y));
        // A zero height would make the ratio infinite or NaN, so it is forced to 0.
        if (fullHeight == 0) {
            this.ratio = 0;
        } else {
            this.ratio = ((y * -1d) / fullHeight);
        }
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
        WritableMap contentOffset = Arguments.createMap();
        contentOffset.putDouble("y", PixelUtil.toDIPFromPixel(y));
        contentOffset.putDouble("yRange", PixelUtil.toDIPFromPixel(total));
        contentOffset.putDouble("yRatio", ratio);
        event.putMap("contentOffset", contentOffset);
        return event;
    }
}
