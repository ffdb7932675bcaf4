/*
 * Behavior for the scrolling sibling below an app bar, for the case where the current React scroll
 * view inside it sits at its top and cannot scroll further down. In that case the scroll view
 * produces no nested scrolling of its own, so this class tracks drags itself. The intercept path
 * detects a vertical drag past the touch slop. The touch path then turns each move into nested
 * pre-scroll and scroll dispatches from that scroll view, and turns the lift into a nested fling,
 * so the app bar can follow the finger. In every other case both entry points defer to the stock
 * behavior. Both paths share the last touch position, the active pointer, the drag flag, the
 * velocity tracker and the nested-scroll arrays. The down event seen during interception supplies
 * the starting point that later touch events measure from.
 */
package cn.jj.rn.common.view.coordinator.behavior;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import cn.jj.rn.common.view.coordinator.util.ViewUtil;

import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.views.scroll.ReactScrollView;
import com.google.android.material.appbar.AppBarLayout;

public class ReactScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

  /**
   * The last touch position, in event coordinates, from which the next move's distance is
   * measured.
   */
  private int mLastMotionY;
  private int mLastMotionX;
  /**
   * Non-null from a down event inside the child until the drag ends or a down lands outside the
   * child.
   */
  private VelocityTracker mVelocityTracker;
  /**
   * Id, not index, of the pointer being followed. INVALID_POINTER when none is tracked.
   */
  private int mActivePointerId;
  private final int mTouchSlop;
  private final int mMinimumVelocity;
  private final int mMaximumVelocity;
  /**
   * Becomes true once a vertical move passes the slop. While it is true, intercept claims every
   * move.
   */
  private boolean mIsBeingDragged;

  public ReactScrollingViewBehavior(Context context) {
    mActivePointerId = INVALID_POINTER;
    mIsBeingDragged = false;

    ViewConfiguration configuration = ViewConfiguration.get(context);
    // Platform-scaled thresholds: the slop gates drag start, and the two velocities bound and gate
    // flings on lift.
    mTouchSlop = configuration.getScaledTouchSlop();
    mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
    mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
  }

  @Override
  public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
    ReactScrollView nestedScrollView = null;
    if(child instanceof ViewGroup){
      nestedScrollView = ViewUtil.findCurrentNestedChild((ViewGroup)child);
    }

    // The custom path runs only when the scroll view is at scroll 0 and cannot scroll down,
    // meaning its content gives it nothing to scroll.
    if(nestedScrollView != null
      && nestedScrollView.getScrollY() == 0 && !nestedScrollView.canScrollVertically(1)
      ){
      return innerTouchEvent(parent, child, ev, nestedScrollView);
    }else{
      return super.onTouchEvent(parent, child, ev);
    }
  }

  /**
   * Handles one event of an already intercepted gesture. Moves are forwarded as nested scroll from
   * the scroll view, and every event is consumed.
   */
  private boolean innerTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev, ReactScrollView nestedScrollView){
    int actionMasked = ev.getActionMasked();
    switch (actionMasked) {
      case MotionEvent.ACTION_DOWN:
        // A down outside the child's bounds drops any drag state and refuses the gesture.
        if (!inChild(child, (int)ev.getX(), (int)ev.getY())) {
          mIsBeingDragged = false;
          recycleVelocityTracker();
          return false;
        }

        mLastMotionY = (int) ev.getY();
        mLastMotionX = (int) ev.getX();
        // Index 0 is the only pointer on a down event.
        mActivePointerId = ev.getPointerId(0);

        break;
      case MotionEvent.ACTION_POINTER_DOWN: {
        final int actionIndex = ev.getActionIndex();
        // A newly added finger becomes the active pointer, and its position becomes the new
        // reference point.
        mLastMotionY = (int) ev.getY(actionIndex);
        mLastMotionX = (int) ev.getX(actionIndex);

        mActivePointerId = ev.getPointerId(actionIndex);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
        // The active pointer is not in this event, so the move is skipped.
        if (activePointerIndex == INVALID_POINTER){
          break;
        }

        int yNow = (int) ev.getY(activePointerIndex);
        int xNow = (int) ev.getX(activePointerIndex);

        int deltaY = Math.abs(yNow - mLastMotionY);
        int deltaX = Math.abs(xNow - mLastMotionX);

        // Starts a vertical nested scroll on the scroll view so that the pre-scroll and scroll
        // dispatches below reach its nested-scrolling parents.
        ViewCompat.startNestedScroll(nestedScrollView, ViewCompat.SCROLL_AXIS_VERTICAL);

        // dy is positive when the finger moves up. For example, last 500 and now 470 gives dy 30.
        // Whatever the parents consume in pre-scroll, such as 10, is subtracted, leaving 20.
        int dy = mLastMotionY - yNow;
        if (ViewCompat.dispatchNestedPreScroll(
          nestedScrollView, 0, dy, mScrollConsumed, mScrollOffset)) {
          dy -= mScrollConsumed[1];
        }

        // The drag starts only when the remaining dy passes the slop and the move is more vertical
        // than horizontal. The slop is then removed, so with a slop of 24 a dy of 30 scrolls by 6,
        // with no jump.
        if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop
          && deltaY > deltaX) {
          mIsBeingDragged = true;
          if (dy > 0) {
            dy -= mTouchSlop;
          } else {
            dy += mTouchSlop;
          }
          ViewParent parent1 = nestedScrollView.getParent();
          if (parent1 != null) {
            // Stops ancestors from intercepting the rest of this gesture.
            parent1.requestDisallowInterceptTouchEvent(true);
          }
        }

        if (mIsBeingDragged) {
          // Scroll to follow the motion event
          mLastMotionY = yNow - mScrollOffset[1];
          // The whole dy is passed as unconsumed, because the scroll view itself cannot scroll.
          if (ViewCompat.dispatchNestedScroll(nestedScrollView, 0, 0, 0, dy,
            mScrollOffset)) {
            mLastMotionY -= mScrollOffset[1];
          }
        }

        break;
      }
      case MotionEvent.ACTION_UP:
        if (mIsBeingDragged) {
          final VelocityTracker velocityTracker = mVelocityTracker;
          // Velocity is computed in pixels per second and clamped to the platform maximum.
          velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
          int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);

          if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
            // The sign is flipped because an upward finger gives a negative Y velocity, while a
            // positive fling velocity scrolls content down. Parents get the pre-fling first, and
            // the fling itself is dispatched only if no parent takes it.
            float vY = -initialVelocity;
            if (!ViewCompat.dispatchNestedPreFling(nestedScrollView, 0, vY)) {
              ViewCompat.dispatchNestedFling(nestedScrollView, 0, vY, false);
            }
          }
          onDragEnd(nestedScrollView);
        }
        mActivePointerId = INVALID_POINTER;
        break;

      case MotionEvent.ACTION_CANCEL:
        // A cancel at exactly (0,0) is ignored, so the active pointer and the drag state are kept.
        if (ev.getX() == 0.0 && ev.getY() == 0.0){
          break;
        }

        mActivePointerId = INVALID_POINTER;
        if(mIsBeingDragged){
          onDragEnd(nestedScrollView);
        }
        break;

      case MotionEvent.ACTION_POINTER_UP:
        onSecondaryPointerUp(ev);
        // After a possible pointer hand-off, the reference point is re-read for the active
        // pointer.
        mLastMotionY = (int) ev.getY(ev.findPointerIndex(mActivePointerId));
        mLastMotionX = (int) ev.getX(ev.findPointerIndex(mActivePointerId));

        break;
    }
    if (mVelocityTracker != null){
      mVelocityTracker.addMovement(ev);
    }

    // Every event is consumed while this path is chosen.
    return true;
  }

  /**
   * Ends a drag: clears the flag, stops the nested scroll and releases the velocity tracker.
   */
  private void onDragEnd(ReactScrollView nestedScrollView){
    mIsBeingDragged = false;
    ViewCompat.stopNestedScroll(nestedScrollView);
    recycleVelocityTracker();
  }

  @Override
  public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
    ReactScrollView nestedScrollView = null;
    if(child instanceof ViewGroup){
      nestedScrollView = ViewUtil.findCurrentNestedChild((ViewGroup)child);
    }

    // The same gate as onTouchEvent, so both entry points pick the same path for each event.
    if(nestedScrollView != null
      && nestedScrollView.getScrollY() == 0 && !nestedScrollView.canScrollVertically(1)
      ){
      return innerInterceptTouchEvent(parent, child, ev, nestedScrollView);
    }else{
      return super.onInterceptTouchEvent(parent, child, ev);
    }
  }

  /**
   * Decides whether to steal the gesture. It returns true once a vertical drag past the slop is
   * seen, and from then on every move is claimed at once.
   */
  private boolean innerInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child
    , @NonNull MotionEvent ev, ReactScrollView nestedScrollView){
    // The raw action is compared directly, because a move carries no pointer-index bits.
    int action = ev.getAction();
    if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
      return true;
    }

    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_POINTER_UP:
        onSecondaryPointerUp(ev);
        break;
      case MotionEvent.ACTION_MOVE: {
        final int activePointerId = mActivePointerId;
        if (activePointerId == INVALID_POINTER) {
          break;
        }

        final int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
          break;
        }

        int yNow = (int)ev.getY(pointerIndex);
        int xNow = (int)ev.getX(pointerIndex);

        int deltaY = Math.abs(yNow - mLastMotionY);
        int deltaX = Math.abs(xNow - mLastMotionX);
        // The distance is measured from the down point. For example, with a slop of 24, a move of
        // 30 down and 5 across starts the drag, while 30 across and 20 down does not.
        if (deltaY > mTouchSlop && deltaY > deltaX) {
          mIsBeingDragged = true;
          mLastMotionY = yNow;
          mLastMotionX = xNow;

          initVelocityTrackerIfNotExists();
          mVelocityTracker.addMovement(ev);
          ViewParent parent1 = nestedScrollView.getParent();
          if (parent1 != null) {
            parent1.requestDisallowInterceptTouchEvent(true);
          }
        }
        break;
      }

      case MotionEvent.ACTION_CANCEL:
        // As in the touch path, an event at exactly (0,0) leaves the state untouched. This check
        // applies to both cancel and up.
        if (ev.getX() != 0.0 || ev.getY() != 0) {
          if(mIsBeingDragged){
            onDragEnd(nestedScrollView);
          }

          mActivePointerId = INVALID_POINTER;
        }
        break;

      case MotionEvent.ACTION_DOWN: {
        if (!inChild(child, (int)ev.getX(), (int)ev.getY())) {
          mIsBeingDragged = false;
          recycleVelocityTracker();
          break;
        }
        mLastMotionY = (int) ev.getY();
        mLastMotionX =  (int)ev.getX();
        mActivePointerId = ev.getPointerId(0);

        // A fresh down starts a new velocity history.
        initOrResetVelocityTracker();
        mVelocityTracker.addMovement(ev);

        mIsBeingDragged = false;
        break;
      }
      case MotionEvent.ACTION_UP:
        if (ev.getX() != 0.0 || ev.getY() != 0) {
          if(mIsBeingDragged){
            onDragEnd(nestedScrollView);
          }

          mActivePointerId = INVALID_POINTER;
        }
        break;
    }

    if (mIsBeingDragged) {
      // React Native is told on every event that ends in interception.
      NativeGestureUtil.notifyNativeGestureStarted(nestedScrollView, ev);
    }

    return mIsBeingDragged;
  }

  /**
   * Half-open bounds test: a point on the right or bottom edge is outside.
   */
  private boolean inChild(View child, int x, int y) {
    return y >= child.getTop()
      && y < child.getBottom()
      && x >= child.getLeft()
      && x < child.getRight();
  }

  private void initVelocityTrackerIfNotExists() {
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    }
  }

  /**
   * Reuses an existing tracker by clearing it rather than obtaining a new one.
   */
  private void initOrResetVelocityTracker() {
    if (mVelocityTracker == null) {
      mVelocityTracker = VelocityTracker.obtain();
    } else {
      mVelocityTracker.clear();
    }
  }

  /**
   * Returns the tracker to the platform pool and forgets it. Later calls do nothing.
   */
  private void recycleVelocityTracker() {
    if (mVelocityTracker != null) {
      mVelocityTracker.recycle();
      mVelocityTracker = null;
    }
  }

  /**
   * When the active finger lifts, the other of the first two pointers takes over. For example, if
   * index 0 lifts, index 1 takes over. The velocity history is cleared so that the two fingers'
   * motion is not mixed.
   */
  private void onSecondaryPointerUp(MotionEvent ev) {
    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
      >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    final int pointerId = ev.getPointerId(pointerIndex);
    if (pointerId == mActivePointerId) {
      final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
      mLastMotionY = (int) ev.getY(newPointerIndex);
      mLastMotionX = (int) ev.getX(newPointerIndex);

      mActivePointerId = ev.getPointerId(newPointerIndex);
      if (mVelocityTracker != null) {
        mVelocityTracker.clear();
      }
    }
  }

  //NestedScroll
  private final int[] mScrollOffset = new int[2];
  /**
   * Output arrays reused by the nested dispatches: the x/y distance consumed by parents, and the
   * view's shift in the window.
   */
  private final int[] mScrollConsumed = new int[2];
  /**
   * Matches the -1 that findPointerIndex returns for a pointer id absent from the event.
   */
  private static final int INVALID_POINTER = -1;

}
