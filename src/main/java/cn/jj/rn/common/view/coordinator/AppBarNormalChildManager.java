/*
 * Registers a plain ReactViewGroup as AndroidAppBarChild. From AppBarLayoutChildManager it
 * inherits the scrollFlag, scrollSnap, minHeight, height and width props, which act on its
 * AppBarLayout layout params.
 */
package cn.jj.rn.common.view.coordinator;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;

public class AppBarNormalChildManager extends AppBarLayoutChildManager<ReactViewGroup> {

    public static final String REACT_CLASS = "AndroidAppBarChild";

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @NonNull
    public ReactViewGroup createViewInstance(@NonNull final ThemedReactContext context) {
        return new ReactViewGroup(context);
    }

}
