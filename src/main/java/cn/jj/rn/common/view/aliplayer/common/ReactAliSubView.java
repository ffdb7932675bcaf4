/*
 * Receives player callbacks through AliPlayerEventListener, writes a debug log line for each, and
 * relays most of them to an AliVideoEventEmitter that the subclass must assign. The subclass
 * supplies the player and overrides onPrepared and onSnapShot. The public fields are state shared
 * with that subclass: mMediaPlayerValid turns true on the first rendered frame, mRepeat decides
 * whether completion releases keep-screen-on, progressUpdateInterval gates progress events, and
 * mAttached mirrors window attachment. Attaching to a window turns keep-screen-on on, and
 * detaching turns it off.
 */
package cn.jj.rn.common.view.aliplayer.common;

import android.content.Context;
import android.graphics.Bitmap;

import cn.jj.rn.common.util.AliPlayerUtil;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.common.view.SessionLinearLayout;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.cicada.player.utils.FrameInfo;

public class ReactAliSubView extends SessionLinearLayout implements AliPlayerEventListener {
    public String TAG = "RNN_ReactAliSubView";
    /**
     * Null until a subclass assigns it; nearly every callback and setId dereference it, so it must
     * be set before any of them runs or they throw NullPointerException.
     */
    public AliVideoEventEmitter eventEmitter;
    /**
     * Subclasses reset this to false whenever a new source is loaded, so commands that check it
     * are ignored until the new media is ready.
     */
    public boolean mMediaPlayerValid = false; // True once the player is prepared or has started rendering.
    /**
     * When true, onCompletion leaves keep-screen-on untouched, because playback carries on
     * looping.
     */
    public boolean mRepeat = false;
    /**
     * -1 suppresses progress events; any other value, including 0, lets onProgressChanged forward
     * them.
     */
    public float progressUpdateInterval = -1;
    /**
     * Set by onAttachedToWindow and cleared by onDetachedFromWindow; subclasses combine it with
     * mMediaPlayerValid before issuing seek or pause/resume.
     */
    public boolean mAttached = false;

    public ReactAliSubView(Context context) {
        super(context);
    }

    /**
     * Empty here; the list-player subclass overrides it to mark the player valid and emit the
     * duration and video size.
     */
    @Override
    public void onPrepared() {

    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Logger.d(TAG, "onError in, errorInfo: " + AliPlayerUtil.erroInfoToString(errorInfo));
        // Only the numeric value of the error code and the message are passed on, not the
        // ErrorInfo object.
        eventEmitter.error(errorInfo.getCode().getValue(), errorInfo.getMsg());
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        Logger.d(TAG, "onInfo in, infoBean: " + AliPlayerUtil.infoBeanToString(infoBean));
        int infoCode = infoBean.getCode().getValue();
        infoBean.getExtraValue();
        infoBean.getExtraMsg();
        // Buffered-position and current-position info codes are kept out of the emitter's onInfo;
        // every other code is forwarded with the whole InfoBean.
        if (infoCode != InfoCode.BufferedPosition.getValue()
                && infoCode != InfoCode.CurrentPosition.getValue()) {
            eventEmitter.onInfo(infoBean);
        }
        if (infoCode != InfoCode.BufferedPosition.getValue()
                && infoCode != InfoCode.CacheSuccess.getValue()
                && infoCode != InfoCode.CacheError.getValue()
                && infoCode != InfoCode.LoopingStart.getValue()
                && infoCode != InfoCode.CurrentPosition.getValue()
                && infoCode != InfoCode.AutoPlayStart.getValue()
                && infoCode != InfoCode.SwitchToSoftwareVideoDecoder.getValue()
                && infoCode != InfoCode.AudioCodecNotSupport.getValue()
                && infoCode != InfoCode.AudioDecoderDeviceError.getValue()
                && infoCode != InfoCode.VideoCodecNotSupport.getValue()
                && infoCode != InfoCode.VideoDecoderDeviceError.getValue()
                && infoCode != InfoCode.VideoRenderInitError.getValue()
                && infoCode != InfoCode.DemuxerTraceID.getValue()
                && infoCode != InfoCode.NetworkRetry.getValue()) {
            InfoCode.LowMemory.getValue();
        }
    }

    @Override
    public void onSnapShot(Bitmap bitmap, int width, int height) {

    }

    @Override
    public void onStateChanged(int i) {
        Logger.d(TAG, "onStateChanged in, newState: " + i);
        // Every state change is forwarded first, so listeners see the raw state even when a stop
        // event follows.
        eventEmitter.onStateChanged(i);
        // 5: stopped
        if (i == 5) {
            eventEmitter.onStopped();
        }
    }

    @Override
    public void onRenderingStart() {
        Logger.d(TAG, "onRenderingStart in ");
        // Marks the player valid even if onPrepared was never delivered, so seek and pause/resume
        // commands start being accepted from the first frame.
        mMediaPlayerValid = true;
        eventEmitter.onFirstFrame();
    }

    @Override
    public void onCompletion() {
        Logger.d(TAG, "onCompletion in ");
        eventEmitter.onCompleted();
        // With repeat on, the screen stays awake across loops; otherwise the keep-screen-on set at
        // attach is released here.
        if (!mRepeat) {
            setKeepScreenOn(false);
        }
    }

    @Override
    public void onSeekComplete() {
        Logger.d(TAG, "onSeekComplete in ");
        eventEmitter.onSeekCompleted();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Logger.i(TAG, "onVideoSizeChanged in width: " + width + ", height: " + height);
        eventEmitter.onVideoSizeChange(width, height);
    }

    @Override
    public void onProgressChanged(double currentPosition, double bufferedPosition) {
        Logger.d(TAG, "onProgressChanged in, currentPosition: " + currentPosition + ", bufferedPosition: " + bufferedPosition + ", progressUpdateInterval: " + progressUpdateInterval);
        // Example: after a subclass sets an interval of 250, progress reaches the emitter; while
        // it is still -1, only the log line is written.
        if (progressUpdateInterval != -1) {
            eventEmitter.progressChanged(currentPosition, bufferedPosition);
        }
    }

    @Override
    public void onLoadingBegin() {
        Logger.d(TAG, "onLoadingBegin in ");
        eventEmitter.loadingBegin();
    }

    @Override
    public void onLoadingProgress(int percent, float v1) {
        Logger.d(TAG, "onLoadingProgress in, percent : " + percent + ", netSpeed : " + v1);
        eventEmitter.loadingProgress(percent, v1);
    }

    @Override
    public void onLoadingEnd() {
        Logger.d(TAG, "onLoadingEnd in ");
        eventEmitter.loadingEnd();
    }

    @Override
    public void onChangedSuccess(TrackInfo trackInfo) {
        Logger.d(TAG, "onChangedSuccess in, trackInfo : " + AliPlayerUtil.trackInfoToString(trackInfo));
        eventEmitter.changedSuccess(trackInfo);
    }

    @Override
    public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
        Logger.d(TAG, "onChangedFail in, trackInfo : " + AliPlayerUtil.trackInfoToString(trackInfo) + ", errorInfo: " + AliPlayerUtil.erroInfoToString(errorInfo));
        eventEmitter.changedFail(trackInfo, errorInfo);
    }

    @Override
    public void onTrackReady(MediaInfo mediaInfo) {
        Logger.d(TAG, "onTrackReady in, mediaInfo : " + AliPlayerUtil.mediaInfoToString(mediaInfo));
        eventEmitter.trackReady(mediaInfo);
    }

    @Override
    public void onSubtitleShow(int i, long l, String s) {
        Logger.d(TAG, "onSubtitleShow in, trackIndex: " + i + ", id : " + l + ", data: " + s);
        eventEmitter.subtitleShow(i, l, s);
    }

    @Override
    public void onSubtitleHide(int i, long l) {
        Logger.d(TAG, "onSubtitleHide in, trackIndex : " + i + ", id: " + l);
        eventEmitter.subtitleHide(i, l);
    }

    @Override
    public void onSubtitleExtAdded(int i, String s) {
        Logger.d(TAG, "onSubtitleExtAdded in, trackIndex : " + i + ", url: " + s);
        eventEmitter.onSubtitleExtAdded(i, s);
    }

    @Override
    public void onSeiData(int i, byte[] bytes) {
        // The bytes are decoded with the platform default charset for the log only; the emitter
        // receives the raw array.
        Logger.d(TAG, "onSeiData in, type : " + i + ", data : " + new String(bytes));
        eventEmitter.seiData(i, bytes);
    }

    @Override
    public void onLog(com.cicada.player.utils.Logger.LogLevel logLevel, String s) {
        Logger.d(TAG, "onLog in, logLevel : " + logLevel.getValue() + ", msg : " + s);
        eventEmitter.log(logLevel, s);
    }

    @Override
    public void setId(int id) {
        // The React view id is copied into the emitter so its events are addressed to this view;
        // this needs eventEmitter to be non-null.
        super.setId(id);
        eventEmitter.setViewId(id);
    }

    @Override
    public void onAttachedToWindow() {
        Logger.d(TAG, "onAttachedToWindow in ");
        // The flag is set before the superclass hook runs.
        mAttached = true;
        super.onAttachedToWindow();
        // The screen is kept on for as long as the view stays attached, unless completion or a
        // pause clears it earlier.
        setKeepScreenOn(true);
    }

    @Override
    public void onDetachedFromWindow() {
        Logger.d(TAG, "onDetachedFromWindow in ");
        mAttached = false;
        super.onDetachedFromWindow();
        setKeepScreenOn(false);
    }

    @Override
    public boolean onRenderFrame(FrameInfo frameInfo) {
        Logger.d(TAG, "onRenderFrame in, frameInfo: " + frameInfo.toString());
        return false;
    }

    @Override
    public void onVideoRendered(long l, long l1) {
        Logger.d(TAG, "onVideoRendered in, timeMs: " + l + ", pts: " + l1);
    }
}
