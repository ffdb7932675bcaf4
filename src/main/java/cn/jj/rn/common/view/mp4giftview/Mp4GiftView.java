/*
 * A layout that plays one MP4 gift effect at a time on a transparent TextureView pinned to its
 * bottom edge. A play call builds a fresh TextureView and an EffectPlayer, but the player is only
 * initialised and given a Surface once the texture reports its SurfaceTexture available.
 * Completion, error or detaching from the window stops playback. Completion and error also remove
 * the texture and notify the single OnPlayListener. The isPlaying flag makes a play request during
 * playback a no-op and lets each stop path act once. Every buffer-size call uses the shared
 * Mp4GiftSize values.
 */
package cn.jj.rn.common.view.mp4giftview;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.jj.rn.common.view.mp4giftview.lib.helper.ScaleManager;
import cn.jj.rn.common.view.mp4giftview.lib.helper.Size;

import java.io.IOException;

public class Mp4GiftView extends RelativeLayout implements TextureView.SurfaceTextureListener, View.OnLayoutChangeListener, EffectPlayerListener {

    public static final String TAG = "Mp4GiftView";
    public TextureView textureView;
    public EffectPlayer effectPlayer;
    public OnPlayListener listener;
    public boolean flagVisibilityChanged = false;
    public boolean isPlaying;
    private Surface surface;

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Also posts a manual measure and layout pass for the next loop turn, so the view re-lays
        // out its children at its current size after each layout request.
        post(new Runnable() {
            @Override
            public void run() {
                reLayout();
            }
        });
    }

    public void reLayout() {
        // Does nothing while the view still has zero size, e.g. before its first layout.
        if (getWidth() > 0 && getHeight() > 0) {
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
            layout(getPaddingLeft() + getLeft(), getPaddingTop() + getTop(),
                    getWidth() + getPaddingLeft() + getLeft(), getHeight() + getPaddingTop() + getTop());
        }
    }

    public Mp4GiftView(Context context) {
        super(context);
    }

    public Mp4GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mp4GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void playFromAsset(String path) {
        // A request made while an effect is already playing is ignored.
        if (!isPlaying) {
            isPlaying = true;
            try {
                playVideoFromAsset(path);
            } catch (IOException e) {
                // An asset that cannot be opened goes through onError, which clears isPlaying and
                // reports a stop.
                onError(e.getMessage());
            }
        }
    }

    public void playFromPath(String path) {
        if (!isPlaying) {
            isPlaying = true;
            playVideoFromPath(path);
        }
    }

    private void playVideoFromAsset(String path) throws IOException {
        textureViewInit();
        // An existing player is reused and only gets a new source. A new one copies its size from
        // Mp4GiftSize once, at creation.
        if (effectPlayer == null) {
            effectPlayer = new EffectPlayer();
            effectPlayer.setSize(Mp4GiftSize.getInstance().getWidth(), Mp4GiftSize.getInstance().getHeight());
            effectPlayer.setEffectPlayerListener(this);
        }
        AssetFileDescriptor fd = getContext().getAssets().openFd(path);
        effectPlayer.setAsset(fd);
    }

    private void playVideoFromPath(String path) {
        textureViewInit();
        if (effectPlayer == null) {
            effectPlayer = new EffectPlayer();
            effectPlayer.setSize(Mp4GiftSize.getInstance().getWidth(), Mp4GiftSize.getInstance().getHeight());
            effectPlayer.setEffectPlayerListener(this);
        }
        effectPlayer.setPath(path);
    }

    /**
     * Throws away any previous texture view. The new one's surface callback is what later starts
     * the player.
     */
    private void textureViewInit() {
        removeAllViews();
        textureView = null;
        textureView = new TextureView(getContext());
        textureView.setOpaque(false);
        textureView.addOnLayoutChangeListener(this);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, 0, tvLayoutParams());
        tvScale();
    }

    private LayoutParams tvLayoutParams() {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Full screen width, with the height from the shared ratio, e.g. 1080 wide with a ratio of
        // 1.5 gives 1620.
        LayoutParams params = new LayoutParams(screenWidth, (int) (screenWidth * Mp4GiftSize.getInstance().getRatio()));
        // -1 is RelativeLayout.TRUE, which turns the bottom-alignment rule on.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        return params;
    }

    private void tvScale() {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // The target height is capped at 16:9 of the width in integer math, e.g. 1080x2400 gives
        // min(1080*16/9, 2400) = 1920.
        Matrix matrix = new ScaleManager(new Size(screenWidth, Math.min(screenWidth * 16 / 9, screenHeight)),
                new Size(Mp4GiftSize.getInstance().getWidth(), Mp4GiftSize.getInstance().getHeight())).scale();
        // A null matrix leaves the default transform in place.
        if (matrix != null) {
            textureView.setTransform(matrix);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Only acts while playing. The player is dropped, so the next play call creates a new one.
     */
    private void release() {
        if (isPlaying) {
            isPlaying = false;
            if (effectPlayer != null) {
                effectPlayer.stopAndRelease();
                effectPlayer = null;
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Runs only if a play call has already created the player. init must come before
        // setSurface, because setSurface uses the pipeline that init builds.
        if (effectPlayer != null) {
            flagVisibilityChanged = false;
            surfaceTexture.setDefaultBufferSize(Mp4GiftSize.getInstance().getWidth(), Mp4GiftSize.getInstance().getHeight());
            effectPlayer.init();
            // Kept so it can be released when the texture is destroyed.
            surface = new Surface(surfaceTexture);
            effectPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells TextureView to release the SurfaceTexture itself.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // After the view was hidden, the buffer size is set again on the next frame the texture
        // delivers.
        if (flagVisibilityChanged) {
            flagVisibilityChanged = false;
            surfaceTexture.setDefaultBufferSize(Mp4GiftSize.getInstance().getWidth(), Mp4GiftSize.getInstance().getHeight());
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            flagVisibilityChanged = true;
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The texture is null until it becomes available, so early layout changes are skipped.
        if (textureView.getSurfaceTexture() != null) {
            textureView.getSurfaceTexture().setDefaultBufferSize(Mp4GiftSize.getInstance().getWidth(), Mp4GiftSize.getInstance().getHeight());
        }
    }

    public void setListener(OnPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long timestamp) {

    }

    @Override
    public void onComplete() {
        // EffectPlayer has already stopped itself before calling this, so only the view is cleaned
        // up. effectPlayer stays set, and the next play call reuses it.
        if (isPlaying) {
            isPlaying = false;
            removeAllViews();
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public void onError(String exc) {
        // On error the player may still be running, so it is stopped and dropped here before the
        // view is cleared.
        if (isPlaying) {
            isPlaying = false;
            if (effectPlayer != null) {
                effectPlayer.stopAndRelease();
                effectPlayer = null;
            }
            removeAllViews();
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    /**
     * Called after both normal completion and an error, never after a plain detach.
     */
    public interface OnPlayListener {
        void onStop();
    }
}
