/*
 * Callbacks for an effect player's progress timestamp, completion and error message.
 */
package cn.jj.rn.common.view.mp4giftview;

public interface EffectPlayerListener {
    void onProgress(long timestamp);

    void onComplete();

    void onError(String error);
}
