/*
 * CollapsingToolbarLayout that keeps the positions React gave its children and avoids remeasuring
 * once it has a size. onLayout copies each visible child's current left and top into its margins
 * before the library lays it out.
 */
package cn.jj.rn.common.view.coordinator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ReactCollapsingToolbarLayout extends CollapsingToolbarLayout {

  public ReactCollapsingToolbarLayout(@NonNull Context context) {
    super(context);
  }

  public ReactCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ReactCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        // Requires every visible child to carry CollapsingToolbarLayout.LayoutParams; any other
        // params type makes this cast throw.
        CollapsingToolbarLayout.LayoutParams p = (CollapsingToolbarLayout.LayoutParams) child.getLayoutParams();
        int left = child.getLeft();
        int top = child.getTop();
        p.leftMargin = left;
        p.topMargin = top;
        child.setLayoutParams(p);
      }
    }
    super.onLayout(changed, l, t, r, b);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    boolean nonexact =
      MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
    // E.g. with a previous 1080 by 600 result and an AT_MOST height spec, 1080 by 600 is kept; the
    // first pass with a zero size, or two EXACTLY specs, goes to super.
    if (nonexact && (getMeasuredWidth() != 0 && getMeasuredHeight() != 0)) {
      setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
