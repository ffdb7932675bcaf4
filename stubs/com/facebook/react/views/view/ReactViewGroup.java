// Stand-in for React Native's ReactViewGroup (com.facebook.react.views.view).
package com.facebook.react.views.view;

import android.content.Context;
import android.view.ViewGroup;

public class ReactViewGroup extends ViewGroup {
    public ReactViewGroup(Context context) { super(context); }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { }
}
