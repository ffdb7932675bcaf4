// Stand-in for React Native's OnScrollDispatchHelper (com.facebook.react.views.scroll).
package com.facebook.react.views.scroll;

public class OnScrollDispatchHelper {
    /**
     * Both velocities stay zero here, whereas React Native's helper works them out from scroll
     * changes.
     */
    private float mXFlingVelocity = 0;
    private float mYFlingVelocity = 0;

    public float getXFlingVelocity() { return mXFlingVelocity; }

    public float getYFlingVelocity() { return mYFlingVelocity; }
}
