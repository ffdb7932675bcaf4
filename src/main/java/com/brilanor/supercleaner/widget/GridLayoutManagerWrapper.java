/*
 * A GridLayoutManager whose child layout catches IndexOutOfBoundsException instead of letting it
 * crash the app.
 */
package com.brilanor.supercleaner.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 同 LinearLayoutManagerWrapper, 网格布局
 */
public class GridLayoutManagerWrapper extends GridLayoutManager {
    public GridLayoutManagerWrapper(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only printed, and this layout pass ends early with no retry here.
            e.printStackTrace();
        }
    }
}
