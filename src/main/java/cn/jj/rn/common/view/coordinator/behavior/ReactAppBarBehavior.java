/*
 * Lets an app bar collapse and expand by drag while passing touches through once it is fully
 * collapsed, and tells React Native when a native drag on the bar begins. Measurement keeps an
 * existing non-zero size instead of re-measuring from the parent's specs.
 */
package cn.jj.rn.common.view.coordinator.behavior;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.google.android.material.appbar.AppBarLayout;

public class ReactAppBarBehavior extends AppBarLayout.Behavior {

  @Override
  public boolean onInterceptTouchEvent(
    @NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
    //完全收起后不再拦截touch事件，交给RN来做手势识别
    int currentOffset = Math.abs(getTopAndBottomOffset());
    int range = Math.abs(child.getTotalScrollRange());
    // Offsets are compared as absolute values. With a range of 200, an offset of -200 means fully
    // collapsed, so the event is not intercepted and React Native handles the gesture. An offset
    // of -120 goes to the stock interception.
    if (currentOffset == range) {
      return false;
    } else {
      boolean shouldIntercept = super.onInterceptTouchEvent(parent, child, ev);
      if (shouldIntercept) {
        // Tells React Native that a native gesture has taken over this touch sequence.
        NativeGestureUtil.notifyNativeGestureStarted(child, ev);
      }

      return shouldIntercept;
    }
  }

  @Override
  public boolean onMeasureChild(
    @NonNull CoordinatorLayout parent
    , @NonNull AppBarLayout child
    , int parentWidthMeasureSpec
    , int widthUsed
    , int parentHeightMeasureSpec
    , int heightUsed) {
    //已有测量结果时，按已有尺寸精确测量，避免测出0值
    if(child.getMeasuredHeight() != 0 && child.getMeasuredWidth() != 0){
      int widthSize = child.getMeasuredWidth();
      int heightSize = child.getMeasuredHeight();
      final int widthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
      final int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);
      // EXACTLY specs pin the child to its previous size (for example 1080x600) whatever the
      // parent's specs are. Returning true tells CoordinatorLayout that the child is already
      // measured.
      parent.onMeasureChild(child, widthSpec, widthUsed, heightSpec, heightUsed);
      return true;
    }else{
      return super.onMeasureChild(parent, child, parentWidthMeasureSpec
        , widthUsed, parentHeightMeasureSpec, heightUsed);
    }
  }

}
