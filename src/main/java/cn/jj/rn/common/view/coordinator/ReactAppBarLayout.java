/*
 * AppBarLayout for React hosting: the one-argument constructor makes it transparent with no target
 * elevation, and onMeasure requests another layout whenever the measured size changes.
 */
package cn.jj.rn.common.view.coordinator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

public class ReactAppBarLayout extends AppBarLayout {
  public ReactAppBarLayout(@NonNull Context context) {
    super(context);
    setBackgroundColor(Color.TRANSPARENT);
    setTargetElevation(0);
  }

  public ReactAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ReactAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The previous size must be read before super.onMeasure overwrites it; e.g. a height going
    // from 0 to 200 triggers requestLayout.
    int height = getMeasuredHeight();
    int width = getMeasuredWidth();
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (height != getMeasuredHeight() || width != getMeasuredWidth()) {
      requestLayout();
    }
  }
}
