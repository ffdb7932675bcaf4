/*
 * First node of the render chain. It records a file path or an asset descriptor as its source and,
 * on start, reports to its listener at once. start calls onError when neither source is set and
 * onFinished otherwise, without decoding anything or ever calling onProgress.
 */
package cn.jj.rn.common.view.mp4giftview.lib.input;

import android.content.res.AssetFileDescriptor;

import cn.jj.rn.common.view.mp4giftview.lib.filter.BasicFilter;

/**
 * 视频输入：打开文件或 assets 中的 mp4，解码后交给下游滤镜
 */
public class VideoPlayerInput extends BasicFilter {
    private VideoPlayerInputListener listener;
    private String filePath;
    private AssetFileDescriptor assetFile;
    private Object surfaceRender;

    public void setEffectPlayerInputListener(VideoPlayerInputListener listener) {
        this.listener = listener;
    }

    public void setFileAndOpen(String filePath) {
        // Only stores the path; the source is checked when start runs.
        this.filePath = filePath;
    }

    public void setAssetFileAndOpen(AssetFileDescriptor assetFile) {
        this.assetFile = assetFile;
    }

    public void setSurfaceRender(Object surfaceRender) {
        this.surfaceRender = surfaceRender;
    }

    /**
     * 这里没有 GL 解码，打开即播放完毕
     */
    public void start() {
        // With no listener, start does nothing at all.
        if (listener == null) {
            return;
        }
        if (filePath == null && assetFile == null) {
            listener.onError("no video source");
        } else {
            listener.onFinished();
        }
    }

    public void releaseAll() {
        // Drops the downstream targets and the listener, so a later start is silent. The source
        // and the surface render stay set.
        targets.clear();
        listener = null;
    }
}
