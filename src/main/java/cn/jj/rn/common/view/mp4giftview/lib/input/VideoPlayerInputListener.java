/*
 * Callbacks an input node uses to report playback progress, the end of playback, or an error.
 */
package cn.jj.rn.common.view.mp4giftview.lib.input;

public interface VideoPlayerInputListener {
    void onProgress(long timestamp);

    void onFinished();

    void onError(String error);
}
