/*
 * A direct subclass of TouchDelegate that adds no behavior; bounds are given in the parent's
 * coordinates.
 */
package com.brilanor.supercleaner.widget;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 把父布局中 bounds 范围内的触摸交给 view, 用于放大小控件的点击区域
 */
public class CustomTouchDelegate extends TouchDelegate {
    public CustomTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
    }
}
