/*
 * React Native view manager that exposes a CollapsingToolbarLayout subclass to JS as
 * "AndroidCollapsingToolbar". New views get AppBarLayout layout params, which the width and height
 * props later edit in place after converting dp to pixels. When a child whose collapse mode is pin
 * is added, the layout's private toolbar fields are pointed at that child by reflection. The
 * collapse mode constants are exported so JS can pass the library's integer values.
 */
package cn.jj.rn.common.view.coordinator;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CollapsingToolbarLayoutManager extends AppBarLayoutChildManager<ReactCollapsingToolbarLayout> {

  public static final String REACT_CLASS = "AndroidCollapsingToolbar";

  @NonNull
  @Override
  public ReactCollapsingToolbarLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
    ReactCollapsingToolbarLayout v = new ReactCollapsingToolbarLayout(reactContext);
    // A fresh view has no params yet, so this yields a new MATCH_PARENT by WRAP_CONTENT
    // AppBarLayout.LayoutParams, the type the AppBarLayout parent expects.
    v.setLayoutParams(getLayoutParams(v));
    return v;
  }

  private AppBarLayout.LayoutParams getLayoutParams(ReactCollapsingToolbarLayout v) {
    ViewGroup.LayoutParams params = v.getLayoutParams();
    // Existing params are reused only when already of the AppBarLayout type; any other type is
    // replaced by a new default object, dropping its old width and height.
    if (!(params instanceof AppBarLayout.LayoutParams)) {
      params = new AppBarLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      );
    }
    return (AppBarLayout.LayoutParams) params;
  }

  @ReactProp(name = "height")
  @Override
  public void setHeight(ReactCollapsingToolbarLayout view, double heightDp) {
    LinearLayout.LayoutParams param = getLayoutParams(view);
    // Dp are scaled by screen density and truncated, e.g. 56 dp at density 3.0 gives 168 px.
    param.height = (int) PixelUtil.toPixelFromDIP(heightDp);
    // Setting the params again is what makes the edited height take effect; only mutating the
    // object would not request a new layout.
    view.setLayoutParams(param);
  }

  @ReactProp(name = "width")
  @Override
  public void setWidth(ReactCollapsingToolbarLayout view, double widthDp) {
    LinearLayout.LayoutParams param = getLayoutParams(view);
    param.width = (int) PixelUtil.toPixelFromDIP(widthDp);
    view.setLayoutParams(param);
  }

  @Override
  public void addView(ReactCollapsingToolbarLayout container, View child, int index) {
    super.addView(container, child, index);

    // The child's params are read only after super.addView has run.
    ViewGroup.LayoutParams p = child.getLayoutParams();
    if (p instanceof CollapsingToolbarLayout.LayoutParams) {
      CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) p;
      if (params.getCollapseMode() == CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN) {
        try {
          // getDeclaredField looks only at CollapsingToolbarLayout itself; if a library build
          // lacks these private fields, a warning is logged and the child stays added without
          // toolbar binding.
          Field toolbarIdField = CollapsingToolbarLayout.class.getDeclaredField("toolbarId");
          Field refreshToolbarField = CollapsingToolbarLayout.class.getDeclaredField("refreshToolbar");
          toolbarIdField.setAccessible(true);
          refreshToolbarField.setAccessible(true);
          // Each pinned child overwrites the stored toolbar id, so with several pinned children
          // the last one added is used, and a child without an id passes View.NO_ID.
          toolbarIdField.set(container, child.getId());
          refreshToolbarField.set(container, true);
        } catch (NoSuchFieldException e) {
          Log.w("ReactNative", "Failed to get toolbarId or refreshToolbar field for CollapsingToolbarLayout!");
        } catch (IllegalAccessException e) {
          Log.w("ReactNative", "Failed to set toolbarId or refreshToolbar field for CollapsingToolbarLayout!");
        }
      }
    }
  }

  @Override
  public Map<String, Object> getExportedViewConstants() {
    Map<String, Object> map = new HashMap<>();
    map.put("COLLAPSE_MODE_OFF", CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_OFF);
    map.put("COLLAPSE_MODE_PIN", CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
    map.put("COLLAPSE_MODE_PARALLAX", CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
    return map;
  }

  @Override
  public @NonNull String getName() {
    return REACT_CLASS;
  }
}
