// Stand-in for React Native's NativeGestureUtil (com.facebook.react.uimanager.events).
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;
import android.view.View;

public class NativeGestureUtil {
    public static void notifyNativeGestureStarted(View view, MotionEvent event) { }
}
