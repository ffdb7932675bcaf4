/*
 * Converts dp and sp to pixels, and enlarges or shrinks a view's touch area through a delegate set
 * on its parent. Density is read once at class load, so CleanModule's app context must be ready by
 * then.
 */
package com.brilanor.supercleaner.util;

import android.graphics.Rect;
import android.view.View;

import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.widget.CustomTouchDelegate;

/**
 *用来封装展现类的工具
 */
public class DisplayUtil {

    public  static float density ;
    static {
        density = CleanModule.getAppContext().getResources().getDisplayMetrics().density;
    }


    public static int dpToPx(float dpValue) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which is 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    public static int spToPx(float spValue) {
        // Read on every call, so a changed font scale is used without reloading the class.
        final  float fontScale = CleanModule.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * 扩展点击的区域
     *
     * @param bottom dp 负数时缩小点击区域
     */
    public static void expandTouchArea(final View view, int top, int bottom, int left, int right) {
        if (view == null) {
            return;
        }
        final int top1 = top;
        final int bottom1 = bottom;
        final int left1 = left;
        final int right1 = right;
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                // Top and left grow outward by subtracting and bottom and right by adding, so
                // negative dp values shrink the area.
                bounds.top -= DisplayUtil.dpToPx(top1);
                bounds.bottom += DisplayUtil.dpToPx(bottom1);
                bounds.left -= DisplayUtil.dpToPx(left1);
                bounds.right += DisplayUtil.dpToPx(right1);

                CustomTouchDelegate touchDelegate = new CustomTouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

    }
}
