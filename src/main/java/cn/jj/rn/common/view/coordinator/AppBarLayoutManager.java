/*
 * Exposes a ReactAppBarLayout to React Native under the name AndroidAppBarLayout. New views get
 * CoordinatorLayout params up front, and the height and width props resize those params.
 * getExportedViewConstants publishes the ScrollFlag codes that
 * AppBarLayoutChildManager.setScrollFlag translates into real AppBarLayout flags. addEventEmitters
 * attaches an offset listener whose OffsetChangedEvent reaches JavaScript through the direct-event
 * name registered in getExportedCustomDirectEventTypeConstants.
 */
package cn.jj.rn.common.view.coordinator;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.jj.rn.common.view.coordinator.event.OffsetChangedEvent;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;
import java.util.Map;

public class AppBarLayoutManager extends ViewGroupManager<ReactAppBarLayout> {

    public static final String REACT_CLASS = "AndroidAppBarLayout";

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @NonNull
    public ReactAppBarLayout createViewInstance(@NonNull final ThemedReactContext reactContext) {
        // The params are set at creation so the size setters find the expected type instead of
        // replacing the params.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ReactAppBarLayout appBarLayout = new ReactAppBarLayout(reactContext);
        appBarLayout.setLayoutParams(layoutParams);
        return appBarLayout;
    }

    /**
     * When the view holds params of another type, this falls back to fresh MATCH_PARENT by
     * WRAP_CONTENT params, which the setters then install.
     */
    private CoordinatorLayout.LayoutParams getLayoutParams(AppBarLayout view) {
        ViewGroup.LayoutParams oldLayoutParams = view.getLayoutParams();
        CoordinatorLayout.LayoutParams layoutParams;
        if (!(oldLayoutParams instanceof CoordinatorLayout.LayoutParams)) {
            layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = (CoordinatorLayout.LayoutParams) oldLayoutParams;
        }
        return layoutParams;
    }

    @ReactProp(name = "height")
    public void setHeight(ReactAppBarLayout view, double height) {
        CoordinatorLayout.LayoutParams layoutParams = getLayoutParams(view);
        layoutParams.height = (int) PixelUtil.toPixelFromDIP(height);
        view.setLayoutParams(layoutParams);
    }

    @ReactProp(name = "width")
    public void setWidth(ReactAppBarLayout view, double width) {
        CoordinatorLayout.LayoutParams layoutParams = getLayoutParams(view);
        layoutParams.width = (int) PixelUtil.toPixelFromDIP(width);
        view.setLayoutParams(layoutParams);
    }


    /**
     * Plain sequential codes for JavaScript, not AppBarLayout bit flags. For example, the child
     * manager turns 4 into SCROLL, ENTER_ALWAYS and ENTER_ALWAYS_COLLAPSED combined.
     */
    public static class ScrollFlag {
        public static final int SCROLL_FLAG_NO_SCROLL = 0;
        public static final int SCROLL_FLAG_SCROLL = 1;
        public static final int SCROLL_FLAG_EXIT_UNTIL_COLLAPSED = 2;
        public static final int SCROLL_FLAG_ENTER_ALWAYS = 3;
        public static final int SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED = 4;
    }

    @Override
    public Map<String, Object> getExportedViewConstants() {
        Map<String, Object> ret = new HashMap<>();
        ret.put("SCROLL_FLAG_NO_SCROLL", ScrollFlag.SCROLL_FLAG_NO_SCROLL);
        ret.put("SCROLL_FLAG_SCROLL", ScrollFlag.SCROLL_FLAG_SCROLL);
        ret.put("SCROLL_FLAG_EXIT_UNTIL_COLLAPSED", ScrollFlag.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        ret.put("SCROLL_FLAG_ENTER_ALWAYS", ScrollFlag.SCROLL_FLAG_ENTER_ALWAYS);
        ret.put("SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED", ScrollFlag.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
        return ret;
    }

    @Override
    public void addEventEmitters(@NonNull final ThemedReactContext reactContext, @NonNull final ReactAppBarLayout view) {
        // The dispatcher is looked up once per view and captured by the listener.
        final EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        view.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                eventDispatcher.dispatchEvent(
                        new OffsetChangedEvent(
                                view.getId(),
                                verticalOffset,
                                view.getTotalScrollRange()
                        ));
            }
        });

    }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps the event's native name to the registrationName prop that JavaScript components use
        // to receive it.
        return MapBuilder.<String, Object>builder()
                .put(OffsetChangedEvent.eventName,
                        MapBuilder.of("registrationName", OffsetChangedEvent.registrationName))
                .build();
    }
}
