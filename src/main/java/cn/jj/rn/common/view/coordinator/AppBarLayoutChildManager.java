/*
 * Shared base for React view managers whose views are direct children of an AppBarLayout. Each
 * prop setter fetches the view's AppBarLayout.LayoutParams through getLayoutParams, edits them and
 * reassigns them with setLayoutParams; that reassignment is what makes a freshly created params
 * object take effect. The scrollFlag and scrollSnap props both write the same scroll-flag bit
 * field. scrollFlag chooses the scroll behaviour while scrollSnap owns only the snap bit, so the
 * two props may arrive in either order.
 */
package cn.jj.rn.common.view.coordinator;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarLayoutChildManager<T extends ViewGroup> extends ViewGroupManager<T> {

    /**
     * Params of another type are replaced rather than converted, so any earlier sizes or margins
     * on them are dropped.
     */
    private AppBarLayout.LayoutParams getLayoutParams(T view) {
        ViewGroup.LayoutParams oldLayoutParams = view.getLayoutParams();
        AppBarLayout.LayoutParams layoutParams;
        if (!(oldLayoutParams instanceof AppBarLayout.LayoutParams)) {
            layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = (AppBarLayout.LayoutParams) oldLayoutParams;
        }
        return layoutParams;
    }

    @ReactProp(name = "scrollFlag")
    public void setScrollFlag(T view, int scrollFlag) {
        AppBarLayout.LayoutParams layoutParams = getLayoutParams(view);

        int snapMask = AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP;
        boolean snap = (layoutParams.getScrollFlags() & snapMask) == snapMask;
        int newScrollFlag = 0;

        // The integer codes match the ScrollFlag constants exported by AppBarLayoutManager, and
        // unknown codes act like 1. Example: flags SCROLL|SNAP with code 2 become
        // SCROLL|EXIT_UNTIL_COLLAPSED|SNAP.
        switch (scrollFlag) {
            case 0:
                newScrollFlag = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL;
                break;
            case 1:
                newScrollFlag = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;
                break;
            case 2:
                newScrollFlag = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED;
                break;
            case 3:
                newScrollFlag = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS;
                break;
            case 4:
                newScrollFlag = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED;
                break;
            default:
                newScrollFlag = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;
                break;
        }

        layoutParams.setScrollFlags(snap ? newScrollFlag | snapMask : newScrollFlag);
        view.setLayoutParams(layoutParams);
    }

    @ReactProp(name = "scrollSnap")
    public void setScrollSnap(T view, boolean scrollSnap) {
        AppBarLayout.LayoutParams layoutParams = getLayoutParams(view);
        int oldScrollFlag = layoutParams.getScrollFlags();
        int snapMask = AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP;
        boolean statusInSync = (oldScrollFlag & snapMask) == snapMask;
        // XOR toggles the snap bit, so it is applied only when the current state differs from the
        // requested one. Otherwise it would clear a bit that should stay set.
        if (statusInSync != scrollSnap) {
            layoutParams.setScrollFlags(oldScrollFlag ^ snapMask);
            view.setLayoutParams(layoutParams);
        }
    }


    @ReactProp(name = "minHeight")
    public void setMinHeight(T view, double minHeight) {
        view.setMinimumHeight((int) PixelUtil.toPixelFromDIP(minHeight));
    }

    @ReactProp(name = "height")
    public void setHeight(T view, double height) {
        // AppBarLayout.LayoutParams extends LinearLayout.LayoutParams, so this edits the same
        // object. The int cast drops any fractional pixel.
        LinearLayout.LayoutParams layoutParams = getLayoutParams(view);
        layoutParams.height = (int) PixelUtil.toPixelFromDIP(height);
        view.setLayoutParams(layoutParams);
    }

    @ReactProp(name = "width")
    public void setWidth(T view, double width) {
        LinearLayout.LayoutParams layoutParams = getLayoutParams(view);
        layoutParams.width = (int) PixelUtil.toPixelFromDIP(width);
        view.setLayoutParams(layoutParams);
    }
}
