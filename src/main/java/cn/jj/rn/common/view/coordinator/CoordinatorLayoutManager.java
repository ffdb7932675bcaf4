/*
 * React Native view manager for "AndroidCoordinatorLayout" that forwards deceleration, scroll-view
 * and enabled props to the view. AppBarLayout children are added as they are; every other child is
 * wrapped in a ReactPageContainer that fills the coordinator. The context saved by
 * createViewInstance is the one addView uses, so a view must be created before children are added,
 * and with several instances the latest context is used.
 */
package cn.jj.rn.common.view.coordinator;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.android.material.appbar.AppBarLayout;

public class CoordinatorLayoutManager extends ViewGroupManager<ReactCoordinatorLayout> {

  public static final String REACT_CLASS = "AndroidCoordinatorLayout";
  private ThemedReactContext themedReactContext;

  @NonNull
  @Override
  public ReactCoordinatorLayout createViewInstance(@NonNull ThemedReactContext context) {
    themedReactContext = context;
    return new ReactCoordinatorLayout(themedReactContext);
  }

  @ReactProp(name = "decelerationRate")
  public void setDecelerationRate(ReactCoordinatorLayout view, float decelerationRate) {
    view.setDecelerationRate(decelerationRate);
  }

  // 所在的view是 scrollview 则设置为true.
  @ReactProp(name = "supportScrollView")
  public void setSupportScrollView(ReactCoordinatorLayout view, boolean supportScrollView) {
    view.setSupportScrollView(supportScrollView);
  }

  @ReactProp(name = "enabled")
  public void setEnabled(ReactCoordinatorLayout view, boolean viewState) {
    view.setUserInputEnabled(viewState);
  }

  @Override
  public void addView(ReactCoordinatorLayout parent, View child, int index) {
    if (child instanceof AppBarLayout) {
      super.addView(parent, child, index);
    } else {
      // themedReactContext is null until createViewInstance has run at least once.
      FrameLayout container = new ReactPageContainer(themedReactContext);
      container.addView(child);
      // -1 by -1 is MATCH_PARENT in both dimensions, so the wrapper fills the coordinator at the
      // requested index.
      parent.addView(container, index, new CoordinatorLayout.LayoutParams(-1, -1));
    }
  }

  @Override
  public boolean needsCustomLayoutForChildren() {
    return true;
  }

  @Override
  public @NonNull String getName() {
    return REACT_CLASS;
  }

}
