/*
 * Plays an MP4 effect from either a file path or an asset descriptor through a GL pipeline. The
 * decoder input feeds one filter, either green keying or alpha merge, and that filter draws to a
 * screen endpoint on a surface the caller supplies. Callers choose the source and an optional
 * size, call init, then setSurface. Decoder callbacks come back through the
 * VideoPlayerInputListener methods and are forwarded to a single EffectPlayerListener. When
 * playback finishes, the player tears itself down before it reports completion.
 */
package cn.jj.rn.common.view.mp4giftview;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import cn.jj.rn.common.view.mp4giftview.lib.VideoProcessingPipeline;
import cn.jj.rn.common.view.mp4giftview.lib.filter.BasicFilter;
import cn.jj.rn.common.view.mp4giftview.lib.filter.GreenKeyingFilter;
import cn.jj.rn.common.view.mp4giftview.lib.filter.VideoAlphaMergeFilter;
import cn.jj.rn.common.view.mp4giftview.lib.input.VideoPlayerInput;
import cn.jj.rn.common.view.mp4giftview.lib.input.VideoPlayerInputListener;
import cn.jj.rn.common.view.mp4giftview.lib.output.GLScreenEndpoint;

import java.io.IOException;

public class EffectPlayer implements VideoPlayerInputListener {
    public VideoProcessingPipeline pipeline;
    public VideoPlayerInput videoPlayerInput;
    public EffectPlayerListener listener;
    public GLScreenEndpoint glScreenEndpoint;
    public BasicFilter filter;
    /**
     * A value of 2 selects GreenKeyingFilter; any other value, including the default 1, selects
     * VideoAlphaMergeFilter.
     */
    public int flagFilter = 1;
    public String filePath;
    public AssetFileDescriptor assetFileDescriptor;
    /**
     * Render size for the filter and the endpoint; if either is 0, init reads the size from the
     * video instead.
     */
    public int width;
    public int height;

    public EffectPlayer() {
    }

    /**
     * Reads the frame size from filePath and stores half the width, e.g. a 1440x1280 video gives
     * 720x1280. An asset source leaves filePath null, so setDataSource throws. Missing metadata
     * makes parseInt throw. Both cases fall back to Mp4GiftSize.
     */
    private void resSetSize() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(this.filePath);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            this.width = Integer.parseInt(width) / 2;
            this.height = Integer.parseInt(height);
        } catch (Exception e) {
            // Here width and height are the fields, because the local strings are scoped to the
            // try block.
            width  = Mp4GiftSize.getInstance().getWidth();
            height = Mp4GiftSize.getInstance().getHeight();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * setPath and setAsset each clear the other source, so init sees exactly one of them.
     */
    public void setPath(String path) {
        this.filePath = path;
        this.assetFileDescriptor = null;
    }

    public void setAsset(AssetFileDescriptor fileDescriptor) {
        this.assetFileDescriptor = fileDescriptor;
        this.filePath = null;
    }

    public void init() {
        this.pipeline = new VideoProcessingPipeline();
        this.pipeline.setAlhpa(true);
        this.videoPlayerInput = new VideoPlayerInput();
        this.videoPlayerInput.setEffectPlayerInputListener(this);
        // An empty or null path means the asset descriptor is opened instead.
        if (TextUtils.isEmpty(this.filePath)) {
            this.videoPlayerInput.setAssetFileAndOpen(this.assetFileDescriptor);
        } else {
            this.videoPlayerInput.setFileAndOpen(this.filePath);
        }

        // The pipeline is given the input as its renderer and hands back a surface render, and
        // this pairing is done before the filter chain is built.
        this.pipeline.setGLRenderer(this.videoPlayerInput);
        this.videoPlayerInput.setSurfaceRender(this.pipeline.getSurfaceRender(this.videoPlayerInput));
        if (this.flagFilter == 2) {
            this.filter = new GreenKeyingFilter();
        } else {
            this.filter = new VideoAlphaMergeFilter();
        }

        this.glScreenEndpoint = new GLScreenEndpoint();
        if (this.width == 0 || this.height == 0) {
            resSetSize();
        }
        this.filter.setRenderSize(this.width, this.height);
        this.glScreenEndpoint.setRenderSize(this.width, this.height);

        // Frames flow input to filter to endpoint, and both stages share the same render size set
        // above.
        this.videoPlayerInput.addTarget(this.filter);
        this.filter.addTarget(this.glScreenEndpoint);
    }

    public void setSurface(Object surface) {
        this.pipeline.setSurface(surface);
    }

    /**
     * Before stopping, it caches the filter and endpoint in the pipeline under the input's
     * toString key. The null guard lets it run even if init never happened.
     */
    public void stopAndRelease() {
        if (this.videoPlayerInput != null && this.pipeline != null) {
            this.pipeline.addRendererToCache(this.filter, this.videoPlayerInput.toString());
            this.pipeline.addRendererToCache(this.glScreenEndpoint, this.videoPlayerInput.toString());
            this.pipeline.stop();
            this.videoPlayerInput.releaseAll();
        }

        if (this.assetFileDescriptor != null) {
            try {
                this.assetFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void setEffectPlayerListener(EffectPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long timestamp) {
        if (this.listener != null) {
            this.listener.onProgress(timestamp);
        }

    }

    @Override
    public void onFinished() {
        // Resources are released before the listener hears onComplete, so the listener sees an
        // already stopped player.
        this.stopAndRelease();
        if (this.listener != null) {
            this.listener.onComplete();
        }

    }

    @Override
    public void onError(String error) {
        if (this.listener != null) {
            this.listener.onError(error);
        }

    }
}
