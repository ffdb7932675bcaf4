/*
 * Wraps an Aliyun IPlayer so a caller can load a URL, draw it on a SurfaceView or TextureView, and
 * receive its events through a single AliPlayerEventListener. The inner ComponentListener does
 * double duty: as the player's event sink it copies state, play position and buffered position
 * into fields before forwarding each event, and as the surface or texture callback it passes each
 * new or lost Surface to setVideoSurfaceInternal. The loading methods return or skip while mPlayer
 * is null, and createPlayer does nothing here, so mPlayer must be assigned before any load has an
 * effect. The remembered url and currentPosition steer later calls: prepare(url) skips reloading
 * when the URL is unchanged, and a non -1 currentPosition makes the next onPrepared start playback
 * instead of reporting it. progressHandler re-posts itself at mProgressUpdateInterval while a
 * player exists, and release stops that loop and frees the player.
 */
package cn.jj.rn.common.view.aliplayer.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.Nullable;

import cn.jj.rn.common.util.AliPlayerUtil;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.common.view.AliVideoView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.cicada.player.utils.FrameInfo;

/**
 * 播放器管理封装，需要子类具体实现
 */
@SuppressLint("LongLogTag")
public class PlayerHolder {
    public static final String TAG = "RNN_PlayerHolder";
    public AliVideoView aliVideoView;
    /**
     * Message code that progressHandler accepts and re-posts to keep its timer loop going.
     */
    public static final int SHOW_PROGRESS = 1;
    /**
     * Delay in milliseconds between progress ticks, rounded when posted, so 500 gives a tick every
     * 500 ms.
     */
    public float mProgressUpdateInterval = 500;

    /**
     * The prepare paths cast this to AliPlayer to set the data source, so any instance stored here
     * must be an AliPlayer for them to work.
     */
    public IPlayer mPlayer;
    @Nullable
    public Surface surface;
    /**
     * True only for surfaces this class built from a SurfaceTexture; setVideoSurfaceInternal
     * releases an owned surface when it is replaced, while a SurfaceHolder's own surface is never
     * released here.
     */
    public boolean ownsSurface;

    @Nullable
    public TextureView textureView;
    @Nullable
    public SurfaceHolder surfaceHolder;

    /**
     * One instance is registered as both the holder callback and the texture listener, and
     * removeSurfaceCallbacks compares against this exact reference.
     */
    public final PlayerHolder.ComponentListener componentListener = new ComponentListener();

    @Nullable
    public AliPlayerEventListener eventListener;

    public String url;
    /**
     * -1 means no known position; onInfo fills it during playback, and a value other than -1 makes
     * onPrepared auto-start and swallow the prepared event.
     */
    public long currentPosition = -1;
    /**
     * Stays -1 until the first onStateChanged arrives, so prepare(url) treats that case through
     * its default branch.
     */
    public int mCurrentState = -1;
    public long mBufferedPosition = -1;

    /**
     * Empty here, so calling it leaves mPlayer unchanged.
     */
    public void createPlayer(Context context) {
    };

    public int getPlayerState() {
        return mCurrentState;
    }

    public long getCurrentPosition(){
        return currentPosition;
    }

    public long getBufferPosition(){
        return mBufferedPosition;
    }

    public String getTAG() {
        return TAG;
    }

    /**
     * Holds a single listener, so this replaces whatever listener was set before.
     */
    public void addListener(AliPlayerEventListener listener) {
        Logger.d(TAG, "addListener in");
        eventListener = listener;
    }

    /**
     * Clears only when the same instance is passed, so an old owner cannot detach a listener set
     * later by someone else.
     */
    public void removeListener(AliPlayerEventListener listener) {
        Logger.d(TAG, "removeListener in");
        if(eventListener == listener){
            eventListener = null;
        }
    }

    /**
     * Re-setting the same view is a no-op; otherwise callbacks on the previous view are dropped
     * before the new view's surface is attached.
     */
    public void setView(AliVideoView videoView) {
        if (aliVideoView == videoView) {
            return;
        }

        if (this.aliVideoView != null) {
            removeSurfaceCallbacks();
        }
        aliVideoView = videoView;

        if (videoView == null) {
            // The old ownsSurface flag decides the release, so a surface built from a texture is
            // still released even though false is passed here.
            setVideoSurfaceInternal(null, false);
            maybeNotifySurfaceSizeChanged(0, 0);
            return;
        }
        setVideoSurface(videoView.getVideoSurfaceView());
    }

    /**
     * 准备播放
     */
    public void prepare(String url, int position) {
        // The position argument is only logged; this overload always resets and reloads, even when
        // the URL matches the current one.
        Logger.d(TAG, "prepare in, url: " + url + ", position: " + position);
        if (mPlayer == null) {
            return;
        }
        // reset clears url, so the new url must be stored after it, not before.
        reset();
        this.url = url;
        //加载地址
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        ((AliPlayer) mPlayer).setDataSource(urlSource);
        mPlayer.prepare();
    }

    /**
     * A different URL reloads from scratch; the same URL keeps the current load and only re-issues
     * the callback the caller would be waiting for.
     */
    public void prepare(String url) {
        Logger.d(TAG, "prepare in, url: " + url);
        if (mPlayer == null) {
            return;
        }
        if (!TextUtils.equals(url, this.url)) {
            reset();
            this.url = url;
            //加载地址
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(url);
            ((AliPlayer) mPlayer).setDataSource(urlSource);
            mPlayer.prepare();
            return;
        }

        // With the same URL, state 1 does nothing and waits for the player's own prepared event; 2
        // and 4 report onPrepared; 3 (the state progressHandler treats as started) pauses first,
        // so the caller sees a prepared, non-playing player; 5 reports onCompletion; any other
        // value, including -1, reloads.
        switch (mCurrentState) {
            case 1:
                break;
            case 2:
                if (this.eventListener != null) {
                    this.eventListener.onPrepared();
                }
                break;
            case 3:
                mPlayer.pause();
                if (this.eventListener != null) {
                    this.eventListener.onPrepared();
                }
                break;
            case 4:
                if (this.eventListener != null) {
                    this.eventListener.onPrepared();
                }
                break;
            case 5:
                if (this.eventListener != null) {
                    this.eventListener.onCompletion();
                }
                break;
            default:
                reset();
                this.url = url;
                //加载地址
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(url);
                ((AliPlayer) mPlayer).setDataSource(urlSource);
                mPlayer.prepare();
                break;
        }
    }

    public void release() {
        Logger.d(TAG, "release in");
        // Removing pending ticks first ends the progress loop; the handler also stops on its own
        // once mPlayer is null.
        progressHandler.removeMessages(SHOW_PROGRESS);
        if (this.mPlayer != null) {
            this.mPlayer.stop();
            //释放播放器
            this.mPlayer.release();
            // Nulling the field turns later prepare, changeClarity and replay calls into no-ops
            // until a new player is assigned.
            this.mPlayer = null;
        }
        if (eventListener != null) {
            eventListener = null;
        }
        currentPosition = -1;
        url = "";
    }

    /**
     * Keeps the player instance and the attached surface; only the player's loaded source and this
     * holder's remembered URL and positions are cleared.
     */
    public void reset(){
        Logger.d(TAG, "reset in");
        if (this.mPlayer != null) {
            this.mPlayer.reset();
        }
        url = "";
        currentPosition = -1;
        mBufferedPosition = -1;
    }

    public void stopReset(){
        Logger.d(TAG, "stopReset in");
        if (this.mPlayer != null) {
            // The player is stopped before it is reset, unlike reset, which only resets.
            this.mPlayer.stop();
            this.mPlayer.reset();
        }
        url = "";
        currentPosition = -1;
        mBufferedPosition = -1;
    }

    /**
     * 重播
     */
    public void replayPrepare(String url) {
        Logger.d(TAG, "replayPrepare in, url: " + url);
        // The URL is stored even when no player exists, so a later prepare with the same URL takes
        // the same-URL branch.
        this.url = url;

        if (this.mPlayer != null) {
            // Stops without reset and leaves currentPosition alone, so if a position was recorded,
            // onPrepared will start playback itself instead of reporting prepared.
            this.mPlayer.stop();

            //加载地址
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(url);
            ((AliPlayer) mPlayer).setDataSource(urlSource);
            ((AliPlayer) mPlayer).prepare();
        }
    }

    /**
     * 切换清晰度
     */
    public void changeClarity(String url) {
        Logger.d(TAG, "changeClarity in, url: " + url);
        if (mPlayer == null) {
            return;
        }
        // Same URL returns at once, so no reload or seek happens.
        if (TextUtils.equals(url, this.url)) {
            return;
        }

        this.url = url;

        // currentPosition is kept across the switch; for example 12000 here is seeked to below,
        // and when onPrepared sees 12000 it calls start, resets the field to -1 and does not
        // forward onPrepared.
        mPlayer.stop();

        //加载地址
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        ((AliPlayer) mPlayer).setDataSource(urlSource);
        mPlayer.prepare();

        mPlayer.seekTo(currentPosition);
    }


    /**
     * Views that are neither TextureView nor SurfaceView are ignored and the current surface stays
     * attached.
     */
    public void setVideoSurface(View view) {
        if (view instanceof TextureView) {
            setVideoTextureView((TextureView) view);
        } else if (view instanceof SurfaceView) {
            setVideoSurfaceView((SurfaceView) view);
        }
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        // Dropping old callbacks first keeps componentListener from being registered on two views
        // at once.
        removeSurfaceCallbacks();
        surfaceHolder = surfaceView == null ? null : surfaceView.getHolder();
        if (surfaceHolder == null) {
            setVideoSurfaceInternal(null, false);
            maybeNotifySurfaceSizeChanged(0, 0);
        } else {
            // The callback is added before checking the surface, so a surface that is not valid
            // yet still arrives later through surfaceCreated.
            surfaceHolder.addCallback(componentListener);
            Surface surface = surfaceHolder.getSurface();
            if (surface != null && surface.isValid()) {
                // false because the SurfaceHolder owns this Surface; this class must not release
                // it.
                setVideoSurfaceInternal(surface, false);
                Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
                maybeNotifySurfaceSizeChanged(surfaceFrame.width(), surfaceFrame.height());
            } else {
                setVideoSurfaceInternal(null, false);
                maybeNotifySurfaceSizeChanged(0, 0);
            }

        }
    }

    public void setVideoTextureView(TextureView textureView) {
        removeSurfaceCallbacks();
        this.textureView = textureView;
        if (textureView == null) {
            setVideoSurfaceInternal(null, true);
            maybeNotifySurfaceSizeChanged(0, 0);
        } else {
            // Only one SurfaceTextureListener can be set on a TextureView, so an existing one is
            // overwritten with a warning.
            if (textureView.getSurfaceTextureListener() != null) {
                Log.w(TAG, "Replacing existing SurfaceTextureListener.");
            }

            textureView.setSurfaceTextureListener(componentListener);
            // A texture that is not available yet is attached later through
            // onSurfaceTextureAvailable.
            SurfaceTexture surfaceTexture = textureView.isAvailable() ? textureView.getSurfaceTexture() : null;
            if (surfaceTexture == null) {
                setVideoSurfaceInternal(null, true);
                maybeNotifySurfaceSizeChanged(0, 0);
            } else {
                // The Surface wrapper is created here, so this class owns it and passes true so it
                // is released when replaced.
                setVideoSurfaceInternal(new Surface(surfaceTexture), true);
                maybeNotifySurfaceSizeChanged(textureView.getWidth(), textureView.getHeight());
            }
        }
    }

    public void removeSurfaceCallbacks() {
        if (this.textureView != null) {
            // The listener is cleared only if it is still ours, so a listener installed by other
            // code is left in place; the reference is dropped either way.
            if (this.textureView.getSurfaceTextureListener() != componentListener) {
                Log.w(TAG, "SurfaceTextureListener already unset or replaced.");
            } else {
                this.textureView.setSurfaceTextureListener((TextureView.SurfaceTextureListener) null);
            }

            this.textureView = null;
        }

        if (this.surfaceHolder != null) {
            this.surfaceHolder.removeCallback(componentListener);
            this.surfaceHolder = null;
        }

    }

    /**
     * Hand the new surface to the player before releasing the old one, so the player never holds a
     * released surface. A null surface detaches the player before the stored reference is
     * cleared.
     */
    public void setVideoSurfaceInternal(@Nullable Surface surface, boolean ownsSurface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
            if (surface != null) {
                mPlayer.redraw();
            }
        }

        // Release happens only for an owned surface that is actually being replaced: texture
        // surface A replaced by B releases A, while passing A again keeps it.
        if (this.surface != null && this.surface != surface && this.ownsSurface) {
            this.surface.release();
        }

        this.surface = surface;
        // The flag describes the surface just stored, which governs the release on the next call.
        this.ownsSurface = ownsSurface;
    }

    @SuppressLint("HandlerLeak")
    public final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks continue only while a player exists; progress is forwarded only in state 3, so
            // a paused player keeps ticking but sends nothing.
            if (msg.what == SHOW_PROGRESS && mPlayer != null) {
                Logger.d(TAG, "progressHandler in" + mCurrentState + ", " + (eventListener != null));
                // 3: started
                if (mCurrentState == 3 && eventListener != null) {
                    eventListener.onProgressChanged(currentPosition, mBufferedPosition);
                }

                msg = obtainMessage(SHOW_PROGRESS);
                // Math.round turns the float into an int delay, so 250.6 becomes 251 ms.
                sendMessageDelayed(msg, Math.round(mProgressUpdateInterval));
            }
        }
    };

    /**
     * The new interval takes effect when the next tick is posted; the pending one keeps its old
     * delay.
     */
    public void setProgressUpdateInterval(float ms) {
        mProgressUpdateInterval = ms;
    }

    /**
     * Empty hook; it receives 0 by 0 when the surface goes away and the view or frame size
     * otherwise.
     */
    public void maybeNotifySurfaceSizeChanged(int width, int height) {
    }

    @SuppressLint("LongLogTag")
    public final class ComponentListener implements AliPlayerEventListener, SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

        ComponentListener() {
        }

        public void onPrepared() {
            Logger.d(TAG, "onPrepared in ");

            // A recorded position means this prepare comes from a reload that should resume, so
            // playback starts directly and the position is cleared so the next prepare reports
            // normally.
            if (currentPosition != -1) {
                if (mPlayer != null) {
                    mPlayer.start();
                }
                currentPosition = -1;
                return;
            }

            if (eventListener != null) {
                eventListener.onPrepared();
            }
        }

        public void onStateChanged(int newState) {
            Logger.d(TAG, "onStateChanged in, newState: " + newState);
            // The field is updated before forwarding, so a listener that calls getPlayerState sees
            // the new state.
            mCurrentState = newState;

            if (eventListener != null) {
                eventListener.onStateChanged(newState);
            }
        }

        public void onRenderingStart() {
            Logger.d(TAG, "onRenderingStart in ");

            if (eventListener != null) {
                eventListener.onRenderingStart();
            }
        }

        public void onCompletion() {
            Logger.d(TAG, "onCompletion in ");

            if (eventListener != null) {
                eventListener.onCompletion();
            }
        }

        public void onError(ErrorInfo errorInfo) {
            Logger.d(TAG, "onError in, errorInfo: " + AliPlayerUtil.erroInfoToString(errorInfo));

            if (eventListener != null) {
                eventListener.onError(errorInfo);
            }
        }

        public void onInfo(InfoBean infoBean) {
            Logger.d(TAG, "onInfo in, infoBean: " + AliPlayerUtil.infoBeanToString(infoBean));

            //currentPosition
            if (InfoCode.CurrentPosition == infoBean.getCode()) {
                currentPosition = infoBean.getExtraValue();
            }
            //缓存位置
            if (InfoCode.BufferedPosition == infoBean.getCode()) {
                mBufferedPosition = infoBean.getExtraValue();
            }

            if (eventListener != null) {
                eventListener.onInfo(infoBean);
            }
        }

        public void onSeekComplete() {
            Logger.d(TAG, "onSeekComplete in");

            if (eventListener != null) {
                eventListener.onSeekComplete();
            }
        }

        public void onVideoSizeChanged(int width, int height) {
            Logger.d(TAG, "onVideoSizeChanged in");

            if (eventListener != null) {
                eventListener.onVideoSizeChanged(width, height);
            }
        }

        public void onProgressChanged(double position, double buffered) {
            Logger.d(TAG, "onProgressChanged in");

            if (eventListener != null) {
                eventListener.onProgressChanged(position, buffered);
            }
        }

        public void onLoadingBegin() {
            Logger.d(TAG, "onLoadingBegin in");

            if (eventListener != null) {
                eventListener.onLoadingBegin();
            }
        }

        public void onLoadingProgress(int percent, float netSpeed) {
            Logger.d(TAG, "onLoadingProgress in, percent: " + percent + ", netSpeed: " + netSpeed);

            if (eventListener != null) {
                eventListener.onLoadingProgress(percent, netSpeed);
            }
        }

        public void onLoadingEnd() {
            Logger.d(TAG, "onLoadingEnd in");

            if (eventListener != null) {
                eventListener.onLoadingEnd();
            }
        }

        public void onChangedSuccess(TrackInfo trackInfo) {
            Logger.d(TAG, "onChangedSuccess in, trackInfo: " + AliPlayerUtil.trackInfoToString(trackInfo));

            if (eventListener != null) {
                eventListener.onChangedSuccess(trackInfo);
            }
        }

        public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
            Logger.d(TAG, "onChangedFail in, trackInfo: " + AliPlayerUtil.trackInfoToString(trackInfo)
                    + ", errorInfo: " + AliPlayerUtil.erroInfoToString(errorInfo));

            if (eventListener != null) {
                eventListener.onChangedFail(trackInfo, errorInfo);
            }
        }


        public void onTrackReady(MediaInfo mediaInfo) {
            Logger.d(TAG, "onTrackReady in, mediaInfo: " + AliPlayerUtil.mediaInfoToString(mediaInfo));

            if (eventListener != null) {
                eventListener.onTrackReady(mediaInfo);
            }
        }

        public void onSubtitleShow(int trackIndex, long id, String data) {
            Logger.d(TAG, "onSubtitleShow in, id: " + id + ", data: " + data);

            if (eventListener != null) {
                eventListener.onSubtitleShow(trackIndex, id, data);
            }
        }

        public void onSubtitleHide(int trackIndex, long id) {
            Logger.d(TAG, "onSubtitleHide in, id: " + id);

            if (eventListener != null) {
                eventListener.onSubtitleHide(trackIndex, id);
            }
        }

        public void onSubtitleExtAdded(int trackIndex, String url) {
            Logger.d(TAG, "onSubtitleExtAdded in, trackIndex : " + trackIndex + ", url: " + url);

            if (eventListener != null) {
                eventListener.onSubtitleExtAdded(trackIndex, url);
            }
        }

        public void onSnapShot(Bitmap bitmap, int width, int height) {
            Logger.d(TAG, "onSnapShot in, width: " + width + ", height: " + height);

            if (eventListener != null) {
                eventListener.onSnapShot(bitmap, width, height);
            }
        }

        public void onSeiData(int type, byte[] bytes) {
            Logger.d(TAG, "onSeiData in ");

            if (eventListener != null) {
                eventListener.onSeiData(type, bytes);
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            Logger.d(TAG, "surfaceCreated in ");

            // A created holder surface is not owned, so it is never released by this class.
            PlayerHolder.this.setVideoSurfaceInternal(holder.getSurface(), false);
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.d(TAG, "surfaceChanged in, format: " + format + ", width: " + width + ", height: " + height);

            // The player is redrawn after a size change so the frame is repainted at the new size.
            PlayerHolder.this.maybeNotifySurfaceSizeChanged(width, height);

            if (PlayerHolder.this.mPlayer != null) {
                PlayerHolder.this.mPlayer.redraw();
            }

        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.d(TAG, "surfaceDestroyed in ");

            // The player is detached while the holder's surface is still usable; false keeps this
            // class from releasing it.
            PlayerHolder.this.setVideoSurfaceInternal(null, false);
            PlayerHolder.this.maybeNotifySurfaceSizeChanged(0, 0);

        }

        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Logger.d(TAG, "onSurfaceTextureAvailable in, width: " + width + ", height: " + height);

            // Each available texture gets a fresh Surface wrapper, owned and released by this
            // class when replaced.
            PlayerHolder.this.setVideoSurfaceInternal(new Surface(surfaceTexture), true);
            PlayerHolder.this.maybeNotifySurfaceSizeChanged(width, height);
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            Logger.d(TAG, "onSurfaceTextureSizeChanged in, width: " + width + ", height: " + height);

            PlayerHolder.this.maybeNotifySurfaceSizeChanged(width, height);
            if (PlayerHolder.this.mPlayer != null) {
                PlayerHolder.this.mPlayer.redraw();
            }

        }

        /**
         * Returning true tells the TextureView it may release the SurfaceTexture itself, after the
         * player has been detached here.
         */
        public boolean onSurfaceTextureDestroyed(SurfaceTexture it) {
            Logger.d(TAG, "onSurfaceTextureDestroyed in");

            PlayerHolder.this.setVideoSurfaceInternal(null, true);
            PlayerHolder.this.maybeNotifySurfaceSizeChanged(0, 0);
            return true;
        }

        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }

        public void onLog(com.cicada.player.utils.Logger.LogLevel logLevel, String log) {
            // Nothing is logged unless Logger is enabled; levels at or below FATAL go to Logger
            // and the listener, levels above FATAL up to WARNING go only to Log.d, and higher
            // levels are dropped.
            if (Logger.isEnabled()) {
                if (logLevel.getValue() <= com.cicada.player.utils.Logger.LogLevel.AF_LOG_LEVEL_FATAL.getValue()) {
                    Logger.d(TAG, "onLog in, logLevel: " + logLevel.getValue() + ", log: " + log);

                    if (eventListener != null) {
                        eventListener.onLog(logLevel, log);

                    }
                } else if (logLevel.getValue() <= com.cicada.player.utils.Logger.LogLevel.AF_LOG_LEVEL_WARNING.getValue()) {
                    Log.d(TAG, "onLog in, logLevel: " + logLevel.getValue() + ", log: " + log);

                }
            }
        }

        /**
         * Returns the listener's answer, or false when no listener is set.
         */
        public boolean onRenderFrame(FrameInfo frameInfo) {
            if (eventListener != null) {
                return eventListener.onRenderFrame(frameInfo);
            }
            return false;
        }

        public void onVideoRendered(long timeMs, long pts) {
            if (eventListener != null) {
                eventListener.onVideoRendered(timeMs, pts);
            }
        }

    }
}
