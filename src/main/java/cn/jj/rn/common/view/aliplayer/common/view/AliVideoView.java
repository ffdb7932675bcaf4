/*
 * Hosts a single video rendering view at child index 0: a TextureView by default or a SurfaceView
 * when setUseTextureView(false) is called, rebuilding that child whenever the choice changes. All
 * three constructors funnel into the three-argument one, which builds the first rendering view
 * right away. computeScroll is handed to an optional listener instead of the FrameLayout
 * behaviour.
 */
package cn.jj.rn.common.view.aliplayer.common.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AliVideoView extends FrameLayout {
    public Context context;
    public View surfaceView;
    public ViewGroup.LayoutParams layoutParams;
    public boolean useTextureView = true;

    public ViewComputeScrollListener listener;

    public AliVideoView(@NonNull Context context) {
        this(context, null);
    }

    public AliVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // One MATCH_PARENT params object is kept and reused for every rebuilt rendering view, so
        // each replacement fills the frame.
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        updateSurfaceView();
    }

    /**
     * Creates a fresh rendering view of the chosen kind and swaps it in at index 0; the previous
     * one is dropped, so any reference from getVideoSurfaceView taken earlier no longer points at
     * the displayed child.
     */
    private void updateSurfaceView() {
        View tempView = null;
        if (useTextureView) {
            TextureView temp = new TextureView(context);
            // A non-opaque TextureView blends with what lies behind it.
            temp.setOpaque(false);
            tempView = temp;
        } else {
            SurfaceView temp = new SurfaceView(context);
            temp.setZOrderOnTop(false);
            // The SurfaceView keeps its default z-order below the window and uses a transparent
            // pixel format.
            temp.getHolder().setFormat(PixelFormat.TRANSPARENT);
            tempView = temp;
        }
        tempView.setLayoutParams(layoutParams);
        surfaceView = tempView;

        // Whatever child sits at index 0 is removed, which relies on the rendering view always
        // having been inserted there.
        if (getChildAt(0) != null) {
            removeViewAt(0);
        }
        addView(surfaceView, 0, layoutParams);
    }

    public View getVideoSurfaceView()  {
        return surfaceView;
    }

    public void setUseTextureView(boolean useTextureView) {
        // Rebuilding happens only on a real change, so repeated calls with the same value keep the
        // existing surface.
        if (useTextureView != this.useTextureView) {
            this.useTextureView = useTextureView;
            updateSurfaceView();
        }
    }

    public void setComputeScrollListener(ViewComputeScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void computeScroll() {
        // With no listener set, computeScroll does nothing at all, because the superclass version
        // is not called.
        if (null != this.listener) {
            this.listener.computeScroll();
        }
    }

    public interface ViewComputeScrollListener {
        void computeScroll();
    }
}
