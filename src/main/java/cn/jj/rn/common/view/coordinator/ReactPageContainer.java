/*
 * Passes this container's pixel size to its first React child so the JS side can size it. Each
 * size change records width and height and pushes them either through a StateWrapper in DIP units
 * or through UIManagerModule's node-size update on the native modules thread. With no child yet,
 * the push is deferred until addView brings one in.
 */
package cn.jj.rn.common.view.coordinator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.StateWrapper;
import com.facebook.react.uimanager.UIManagerModule;

public class ReactPageContainer extends FrameLayout {

    private int viewWidth;
    private int viewHeight;
    private boolean hasAdjustedSize = false;
    @Nullable
    private StateWrapper mStateWrapper;


    public ReactPageContainer(Context context) {
        super(context);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateFirstChildView();
    }

    private void updateFirstChildView() {
        if (getChildCount() > 0) {
            // The flag is cleared here and only set again when a push finds no children, so
            // addView pushes only after a missed update.
            hasAdjustedSize = false;
            final int viewTag = getChildAt(0).getId();
            final int w = viewWidth;
            final int h = viewHeight;
            if (mStateWrapper != null) {
                updateState(mStateWrapper, w, h);
            } else {
                // 没有 StateWrapper 时通过 UIManagerModule 通知 Yoga 更新尺寸
                ReactContext reactContext = (ReactContext) getContext();
                reactContext.runOnNativeModulesQueueThread(
                        new GuardedRunnable(reactContext) {
                            @Override
                            public void runGuarded() {
                                getReactContext()
                                        .getNativeModule(UIManagerModule.class)
                                        .updateNodeSize(viewTag, viewWidth, viewHeight);
                            }
                        });
            }
        } else {
            hasAdjustedSize = true;
        }
    }

    @UiThread
    public void updateState(StateWrapper wrapper, int width, int height) {
        mStateWrapper = wrapper;
        WritableMap map = new WritableNativeMap();
        map.putDouble("screenWidth", PixelUtil.toDIPFromPixel(width));
        map.putDouble("screenHeight", PixelUtil.toDIPFromPixel(height));
        wrapper.updateState(map);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (hasAdjustedSize) {
            updateFirstChildView();
        }
    }

    private ReactContext getReactContext() {
        return (ReactContext) getContext();
    }
}
