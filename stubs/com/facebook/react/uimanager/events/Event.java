// Stand-in for React Native's Event (com.facebook.react.uimanager.events).
package com.facebook.react.uimanager.events;

import android.os.SystemClock;

public abstract class Event<T extends Event> {
    private int mViewTag;
    private long mTimestampMs;

    protected Event() { }

    protected Event(int viewTag) { init(viewTag); }

    protected void init(int viewTag) {
        mViewTag = viewTag;
        mTimestampMs = SystemClock.uptimeMillis();
    }

    public final int getViewTag() { return mViewTag; }

    public final long getTimestampMs() { return mTimestampMs; }

    public boolean canCoalesce() { return true; }

    public short getCoalescingKey() { return 0; }

    public void onDispose() { }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
