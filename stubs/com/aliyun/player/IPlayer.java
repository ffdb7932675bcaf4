// Stand-in for the Aliyun player SDK's IPlayer (com.aliyun.player): plays nothing.
package com.aliyun.player;

import android.graphics.Bitmap;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.cicada.player.utils.FrameInfo;

public interface IPlayer {
    enum ScaleMode { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL; public int getValue() { return ordinal(); } }
    enum MirrorMode { MIRROR_MODE_NONE, MIRROR_MODE_HORIZONTAL, MIRROR_MODE_VERTICAL; public int getValue() { return ordinal(); } }
    enum RotateMode { ROTATE_0(0), ROTATE_90(90), ROTATE_180(180), ROTATE_270(270); private final int v; RotateMode(int v) { this.v = v; } public int getValue() { return v; } }
    enum SeekMode { Accurate(1), Inaccurate(16); private final int v; SeekMode(int v) { this.v = v; } public int getValue() { return v; } }
    enum IPResolveType { IpResolveWhatEver, IpResolveV4, IpResolveV6; public int getValue() { return ordinal(); } }
    /**
     * Only the render frame rate key exists here; the SDK's Option also has bitrate keys.
     */
    enum Option { RenderFPS("renderFps"); private final String v; Option(String v) { this.v = v; } public String getValue() { return v; } }

    interface OnPreparedListener { void onPrepared(); }
    interface OnStateChangedListener { void onStateChanged(int newState); }
    interface OnRenderingStartListener { void onRenderingStart(); }
    interface OnCompletionListener { void onCompletion(); }
    interface OnErrorListener { void onError(ErrorInfo errorInfo); }
    interface OnInfoListener { void onInfo(InfoBean infoBean); }
    interface OnSeekCompleteListener { void onSeekComplete(); }
    interface OnVideoSizeChangedListener { void onVideoSizeChanged(int width, int height); }
    interface OnLoadingStatusListener { void onLoadingBegin(); void onLoadingProgress(int percent, float netSpeed); void onLoadingEnd(); }
    interface OnTrackChangedListener { void onChangedSuccess(TrackInfo trackInfo); void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo); }
    interface OnTrackReadyListener { void onTrackReady(MediaInfo mediaInfo); }
    interface OnSubtitleDisplayListener { void onSubtitleExtAdded(int trackIndex, String url); void onSubtitleShow(int trackIndex, long id, String data); void onSubtitleHide(int trackIndex, long id); }
    interface OnSnapShotListener { void onSnapShot(Bitmap bm, int with, int height); }
    interface OnSeiDataListener { void onSeiData(int type, byte[] data); }
    interface OnRenderFrameCallback { boolean onRenderFrame(FrameInfo frameInfo); }
    interface OnVideoRenderedListener { void onVideoRendered(long timeMs, long pts); }

    void setOnPreparedListener(OnPreparedListener l);
    void setOnStateChangedListener(OnStateChangedListener l);
    void setOnRenderingStartListener(OnRenderingStartListener l);
    void setOnCompletionListener(OnCompletionListener l);
    void setOnErrorListener(OnErrorListener l);
    void setOnInfoListener(OnInfoListener l);
    void setOnSeekCompleteListener(OnSeekCompleteListener l);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);
    void setOnLoadingStatusListener(OnLoadingStatusListener l);
    void setOnTrackChangedListener(OnTrackChangedListener l);
    void setOnTrackReadyListener(OnTrackReadyListener l);
    void setOnSubtitleDisplayListener(OnSubtitleDisplayListener l);
    void setOnSnapShotListener(OnSnapShotListener l);
    void setOnSeiDataListener(OnSeiDataListener l);
    void setOnRenderFrameCallback(OnRenderFrameCallback l);
    void setOnVideoRenderedListener(OnVideoRenderedListener l);

    void prepare();
    void start();
    void stop();
    void pause();
    void reset();
    void release();
    void redraw();
    void reload();
    void snapshot();
    void setSurface(Surface surface);
    void seekTo(long position);
    void seekTo(long position, SeekMode mode);
    void setLoop(boolean on);
    boolean isLoop();
    void setMute(boolean on);
    boolean isMute();
    void setVolume(float volume);
    float getVolume();
    void setSpeed(float speed);
    float getSpeed();
    void setAutoPlay(boolean on);
    boolean isAutoPlay();
    void setScaleMode(ScaleMode mode);
    ScaleMode getScaleMode();
    void setMirrorMode(MirrorMode mode);
    MirrorMode getMirrorMode();
    void setRotateMode(RotateMode mode);
    RotateMode getRotateMode();
    int getVideoWidth();
    int getVideoHeight();
    int getVideoRotation();
    long getDuration();
    MediaInfo getMediaInfo();
    TrackInfo currentTrack(TrackInfo.Type type);
    PlayerConfig getConfig();
    void setConfig(PlayerConfig config);
    void setCacheConfig(CacheConfig config);
    String getCacheFilePath(String url);
    void enableHardwareDecoder(boolean enable);
    void setDefaultBandWidth(int bandWidth);
    void setIPResolveType(IPResolveType type);
    void setMaxAccurateSeekDelta(int delta);
    void setVideoBackgroundColor(int color);
    Object getOption(Option key);
    String getPlayerName();
}
