/*
 * Runs app bar flings with a NestedScroller that is set by reflection into a private scroller
 * field two classes above AppBarLayout.Behavior. It moves the bar by calling a private
 * setHeaderTopBottomOffset method, also found by reflection, on each animation frame.
 * onNestedPreFling and onNestedFling choose offset bounds and call fling. fling starts the
 * scroller and posts a FlingRunnable, which moves the bar until the scroller finishes and then
 * delivers the deferred non-touch stop. The flingRunnable field is shared: while it is set,
 * stop-nested-scroll calls from outside are ignored.
 */
package cn.jj.rn.common.view.coordinator.behavior;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import cn.jj.rn.common.view.coordinator.ReactCoordinatorLayout;
import cn.jj.rn.common.view.coordinator.util.NestedScroller;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReactSupportAppBarBehavior extends ReactAppBarBehavior {

  private NestedScroller scroller;
  public ReactSupportAppBarBehavior(Context context){
    createScroller(context);
  }

  private Method setHeaderTopBottomOffset;

  private void createScroller(Context context){
    // If the field lookup fails, only a warning is logged. The scroller still exists and still
    // drives this class's own flings.
    scroller = new NestedScroller(context);
    Field scrollerField = null;

    try{
      scrollerField = AppBarLayout.Behavior.class.getSuperclass()
        .getSuperclass().getDeclaredField("scroller");
      scrollerField.setAccessible(true);
    }catch (NoSuchFieldException e){
      Log.w("ReactNative", "Failed to get scroller field for ReactAppBarBehavior!");
    }
    if(scrollerField != null){
      try{
        scrollerField.set(this, scroller);
      }catch (IllegalAccessException e){
        Log.w("ReactNative", "Failed to set custom scroller for ReactAppBarBehavior!");
      }
    }

    try {
      // The signature is (CoordinatorLayout, View, int). If the lookup fails, the method stays
      // null and offset updates become logged no-ops.
      final Class[] paramTypes = new Class[3];
      paramTypes[0] = CoordinatorLayout.class;
      paramTypes[1] = View.class;
      paramTypes[2] = Integer.TYPE;

      setHeaderTopBottomOffset = AppBarLayout.Behavior.class.getSuperclass()
        .getSuperclass().getDeclaredMethod("setHeaderTopBottomOffset", paramTypes);
      setHeaderTopBottomOffset.setAccessible(true);
    } catch (NoSuchMethodException e) {
      Log.w("ReactNative", "Failed to get method setHeaderTopBottomOffset for ReactAppBarBehavior!");
    }
  }

  public NestedScroller getScroller(){
    return scroller;
  }

  @Override
  public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl, View target, int type) {
    // While a fling runs, the stop is ignored. onFlingFinished delivers it when the animation
    // ends.
    if(flingRunnable == null){
      super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }
  }

  @Override
  public boolean onNestedFling(
    @NonNull CoordinatorLayout coordinatorLayout
    , @NonNull AppBarLayout child
    , @NonNull View target
    , float velocityX
    , float velocityY
    , boolean consumed) {
    // Handles only an unconsumed upward-content fling (velocityY < 0) while the bar is not fully
    // expanded. It flings across the whole range, -totalScrollRange to 0.
    if (!consumed && velocityY < 0 && getTopAndBottomOffset() != 0) {
      int minOffset = -child.getTotalScrollRange();
      int maxOffset = 0;
      return fling(coordinatorLayout, child, target, minOffset, maxOffset, -velocityY, false);
    } else {
      return false;
    }
  }

  @Override
  public boolean onNestedPreFling(
    @NonNull CoordinatorLayout coordinatorLayout
    , @NonNull AppBarLayout child
    , @NonNull View target
    , float velocityX
    , float velocityY) {
    boolean isConflict = false;
    if(coordinatorLayout instanceof ReactCoordinatorLayout){
      // Only the sign of the coordinator's current Y velocity is used, so it can be compared with
      // the direction of the fling.
      float currentYVelocity = Math.signum(((ReactCoordinatorLayout)coordinatorLayout).getYVelocity());
      float flingYVelocity = Math.signum(velocityY);

      //滑动时的手势速度与Fling速度相反，则为手势冲突
      if(currentYVelocity != 0 && currentYVelocity != flingYVelocity){
        isConflict = true;
        // A conflict keeps the gesture's direction and the fling's speed. For example, a current
        // sign of -1 and a fling of +2000 give -2000.
        velocityY = currentYVelocity * Math.abs(velocityY);
      }
    }

    int minOffset;
    int maxOffset;
    // A negative velocity expands the bar: the bounds run from fully collapsed up to the down
    // pre-scroll range. For example, with a range of 300 and a down range of 0, both bounds are
    // -300, so no fling happens unless there is a conflict. A positive velocity allows collapsing
    // by up to the up pre-scroll range.
    if (velocityY < 0.0F) {
      minOffset = -child.getTotalScrollRange();
      maxOffset = minOffset + getDownNestedPreScrollRange(child);
    } else {
      minOffset = -getUpNestedPreScrollRange(child);
      maxOffset = 0;
    }
    int currTop = getTopAndBottomOffset();

    //手势要冲突时，都按fling处理
    if(isConflict){
      // The velocity is negated because the offset grows as the bar expands.
      return fling(coordinatorLayout, child, target, minOffset, maxOffset, -velocityY, true);
    }else if(currTop < maxOffset && velocityY < 0){
      return fling(coordinatorLayout, child, target, minOffset, maxOffset, -velocityY, true);
    }else if(currTop > minOffset && velocityY > 0){
      return fling(coordinatorLayout, child, target, minOffset, maxOffset, -velocityY, true);
    }else{
      return false;
    }
  }

  /**
   * Calls the private AppBarLayout method by reflection. Any reflection failure prints a stack
   * trace and yields 0.
   */
  public int getDownNestedPreScrollRange(AppBarLayout abl) {
    try {
      Method m = AppBarLayout.class.getDeclaredMethod("getDownNestedPreScrollRange");
      m.setAccessible(true);
      Object obj = m.invoke(abl);
      if (obj != null) {
        return (int)obj;
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return 0;
  }

  public int getUpNestedPreScrollRange(AppBarLayout abl) {
    try {
      Method m = AppBarLayout.class.getDeclaredMethod("getUpNestedPreScrollRange");
      m.setAccessible(true);
      Object obj = m.invoke(abl);
      if (obj != null) {
        return (int)obj;
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return 0;
  }

  private void onFlingFinished(CoordinatorLayout parent, AppBarLayout layout, View target) {
    // 1 is the non-touch nested scroll type, so this delivers the stop that onStopNestedScroll
    // held back during the fling.
    super.onStopNestedScroll(parent, layout, target, 1);
  }

  private boolean fling(CoordinatorLayout coordinatorLayout
    , AppBarLayout layout
    , View target
    , int minOffset
    , int maxOffset
    , float velocityY
    , boolean shouldInterceptWhenFlingEnd) {
    // Any running fling is cancelled first so that two runnables never write the offset.
    if (flingRunnable != null) {
      layout.removeCallbacks(flingRunnable);
      flingRunnable = null;
    }

    scroller.fling(
      0, this.getTopAndBottomOffset(), 0, Math.round(velocityY)
      , 0, 0, minOffset, maxOffset, 0, 0, shouldInterceptWhenFlingEnd);

    // If the scroller reports nothing left to compute, the fling counts as finished at once and
    // false is returned.
    if (scroller.computeScrollOffset()) {
      flingRunnable = new FlingRunnable(coordinatorLayout, layout, target);
      ViewCompat.postOnAnimation(layout, flingRunnable);
      return true;
    } else {
      onFlingFinished(coordinatorLayout, layout, target);
      return false;
    }
  }

  private void setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout
    , AppBarLayout layout, int newOffset) {
    // The offset is not changed when the reflective lookup failed during construction.
    if (setHeaderTopBottomOffset == null) {
      Log.w("ReactNative", "Method setHeaderTopBottomOffset is unavailable for ReactAppBarBehavior!");
      return;
    }
    try {
      setHeaderTopBottomOffset.invoke(this, coordinatorLayout, layout, newOffset);
    } catch (IllegalAccessException e) {
      Log.w("ReactNative", "Failed to invoke method setHeaderTopBottomOffset for ReactAppBarBehavior!");
    } catch (InvocationTargetException e) {
      Log.w("ReactNative", "Failed to invoke method setHeaderTopBottomOffset for ReactAppBarBehavior!");
    }
  }

  /**
   * Non-null exactly while a fling animation is posted. It is cleared on finish or when a new
   * fling replaces it.
   */
  private Runnable flingRunnable;
  public class FlingRunnable implements Runnable {
    private final CoordinatorLayout parent;
    private final AppBarLayout layout;
    private final View target;

    public FlingRunnable(CoordinatorLayout parent, AppBarLayout layout, View target) {
      this.parent = parent;
      this.layout = layout;
      this.target = target;
    }

    @Override
    public void run() {
      // Each frame applies the scroller's current Y as the header offset and reposts until the
      // scroller stops.
      if (scroller.computeScrollOffset()) {
        setHeaderTopBottomOffset(parent, layout, scroller.getCurrY());
        ViewCompat.postOnAnimation(layout, this);
      } else {
        onFlingFinished(parent, layout, target);
        flingRunnable = null;
      }
    }
  }
}
