/*
 * A LinearLayoutManager whose child layout catches IndexOutOfBoundsException and prints it instead
 * of crashing; both constructors just pass their arguments on.
 */
package com.brilanor.supercleaner.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据在后台线程变化时, RecyclerView 布局可能越界; 这里吞掉该异常, 下次刷新再布局
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {
    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any other exception type still propagates from the layout pass.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only printed; the interrupted pass is not repeated here.
            e.printStackTrace();
        }
    }
}
