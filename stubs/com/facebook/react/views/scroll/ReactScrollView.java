// Stand-in for React Native's ReactScrollView (com.facebook.react.views.scroll).
package com.facebook.react.views.scroll;

import android.content.Context;
import android.widget.OverScroller;
import android.widget.ScrollView;

/**
 * Adds no scroll handling beyond ScrollView, unlike React Native's ReactScrollView.
 */
public class ReactScrollView extends ScrollView {
    private final OnScrollDispatchHelper mOnScrollDispatchHelper = new OnScrollDispatchHelper();
    private OverScroller mScroller;

    public ReactScrollView(Context context) {
        super(context);
        mScroller = new OverScroller(context);
    }
}
