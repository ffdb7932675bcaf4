/*
 * Lets React Native place a ReactViewGroup inside a CollapsingToolbarLayout under the name
 * AndroidCollapsingToolbarChild. It extends ReactViewManager, so ordinary view props keep working.
 * It adds size, collapse-mode and parallax props, each of which edits the view's
 * CollapsingToolbarLayout.LayoutParams fetched through getLayoutParams and reassigns them
 * afterwards. A pinned child is also written into private fields of its parent by reflection,
 * which ties this class to the internal field names of the material library in use.
 */
package cn.jj.rn.common.view.coordinator;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Field;

public class CollapsingToolbarChildLayoutManager extends ReactViewManager {

    public static final String REACT_CLASS = "AndroidCollapsingToolbarChild";

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Params of any other type are replaced with MATCH_PARENT by WRAP_CONTENT defaults, so earlier
     * values on them are lost.
     */
    private CollapsingToolbarLayout.LayoutParams getLayoutParams(ReactViewGroup view) {
        ViewGroup.LayoutParams oldLayoutParams = view.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams layoutParams;
        if (!(oldLayoutParams instanceof CollapsingToolbarLayout.LayoutParams)) {
            layoutParams = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = (CollapsingToolbarLayout.LayoutParams) oldLayoutParams;
        }
        return layoutParams;
    }

    @ReactProp(name = "height")
    public void setHeight(ReactViewGroup view, double height) {
        // CollapsingToolbarLayout.LayoutParams extends FrameLayout.LayoutParams, so this edits the
        // same object. Dips are converted to pixels and truncated.
        FrameLayout.LayoutParams layoutParams = getLayoutParams(view);
        layoutParams.height = (int) PixelUtil.toPixelFromDIP(height);
        view.setLayoutParams(layoutParams);
    }

    @ReactProp(name = "width")
    public void setWidth(ReactViewGroup view, double width) {
        FrameLayout.LayoutParams layoutParams = getLayoutParams(view);
        layoutParams.width = (int) PixelUtil.toPixelFromDIP(width);
        view.setLayoutParams(layoutParams);
    }


    @ReactProp(name = "collapseMode")
    public void setCollapseMode(ReactViewGroup view, final int collapseMode) {
        CollapsingToolbarLayout.LayoutParams layoutParams = getLayoutParams(view);
        // The value is passed through unchanged, so JavaScript must send one of the
        // CollapsingToolbarLayout COLLAPSE_MODE constants.
        layoutParams.setCollapseMode(collapseMode);
        if (collapseMode == CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN) {
            // For a pinned view, sets the parent's private toolbarId to this view's id and sets
            // refreshToolbar, using reflection. This only happens if the view has a
            // CollapsingToolbarLayout parent; if it has no parent yet, it is retried once the view
            // is attached. If the fields are absent, only a warning is logged,
            // and the mode is still applied.
            ViewParent parent = view.getParent();
            if (parent instanceof CollapsingToolbarLayout) {
                try {
                    Field field = CollapsingToolbarLayout.class.getDeclaredField("toolbarId");
                    Field field1 = CollapsingToolbarLayout.class.getDeclaredField("refreshToolbar");
                    field.setAccessible(true);
                    field1.setAccessible(true);
                    field.set(parent, view.getId());
                    field1.set(parent, true);
                } catch (NoSuchFieldException e) {
                    Log.w("ReactNative", "Failed to get toolbarId or refreshToolbar field for CollapsingToolbarLayout!");
                } catch (IllegalAccessException e) {
                    Log.w("ReactNative", "Failed to set toolbarId or refreshToolbar field for CollapsingToolbarLayout!");
                }
            } else if (parent == null) {
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // The listener removes itself first, so each registration triggers at most
                        // one retry and does not fire on later reattachments.
                        v.removeOnAttachStateChangeListener(this);
                        // The mode is checked again because a later collapseMode prop may have
                        // changed it before attachment. The recursive call now finds a non-null
                        // parent, so it cannot register another listener.
                        if (getLayoutParams(view).getCollapseMode() == CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN) {
                            setCollapseMode(view, CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }
        // Runs for every mode, including the pinned path when reflection failed or the parent was
        // not yet set.
        view.setLayoutParams(layoutParams);
    }

    @ReactProp(name = "parallaxMultiplier")
    public void setParallaxMultiplier(ReactViewGroup view, final float parallaxMultiplier) {
        CollapsingToolbarLayout.LayoutParams layoutParams = getLayoutParams(view);
        // The multiplier is stored whatever the mode; CollapsingToolbarLayout applies it only to
        // children in parallax mode.
        layoutParams.setParallaxMultiplier(parallaxMultiplier);
        view.setLayoutParams(layoutParams);
    }
}
