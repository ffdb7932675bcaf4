/*
 * Holds one MediaPlayer at a time, built anew by each setVideoURI or setFileDescriptor call after
 * the previous one is released. mPrepared gates player calls, and a start or seekTo made before
 * preparation is stored and replayed in the prepared listener. The surface callbacks attach and
 * detach the display independently of the player's lifetime, and onMeasure sizes the view from the
 * prepared video size. Listener setters only store references that the player's own listeners read
 * at event time, so they can be set before or after a source.
 */
package cn.jj.module_ui.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

/**
 * 视频播放 View：SurfaceView + MediaPlayer。设置视频源后即开始准备，Surface 就绪后再绑定画面。
 * fitXY 时铺满给定区域，否则按视频比例缩放；播放、暂停、缓冲、缩放模式和尺寸变化回调给 VideoViewCallback。
 */
public class JJVideoView extends SurfaceView implements MediaController.MediaPlayerControl, SurfaceHolder.Callback {

    public enum Mode {NORMAL, FULL, ALL}

    public interface VideoViewCallback {
        void onScaleChange(Mode newMode, int screenOrientation);
        void onPause(MediaPlayer mediaPlayer);
        void onStart(MediaPlayer mediaPlayer);
        void onBufferingStart(MediaPlayer mediaPlayer);
        void onBufferingEnd(MediaPlayer mediaPlayer);
        void onClose();
        void onSizeChanged(int width, int height);
    }

    private MediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    /**
     * True only between the prepared callback and the next release; while false the getters return
     * fallback values (duration -1, position 0, size 0) and playback calls are deferred or
     * skipped.
     */
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    /**
     * Position in ms to apply once prepared; 0 means none, and it is cleared after use.
     */
    private int mSeekWhenPrepared;
    private boolean mFitXY;
    private boolean mMute;
    private boolean mAutoRotation;
    /**
     * Focus duration hint passed to requestAudioFocus; 0 or less turns off both requesting and
     * abandoning focus.
     */
    private int mAudioFocusType;
    /**
     * Stored by setCurrentOrientation and passed unchanged to onScaleChange.
     */
    private int mOrientation;
    private Mode mMode = Mode.NORMAL;
    private VideoViewCallback mCallback;
    private JJMediaController mController;
    private MediaPlayer.OnPreparedListener mOnPrepared;
    private MediaPlayer.OnInfoListener mOnInfo;
    private MediaPlayer.OnErrorListener mOnError;
    private MediaPlayer.OnCompletionListener mOnCompletion;

    public JJVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setVideoURI(Uri uri) {
        if (uri != null) {
            openVideo(uri, null);
        }
    }

    public void setFileDescriptor(AssetFileDescriptor afd) {
        if (afd != null) {
            openVideo(null, afd);
        }
    }

    private void openVideo(Uri uri, AssetFileDescriptor afd) {
        // Releasing first drops any earlier player and clears its prepared and pending-start flags
        // before the new player is built.
        release();
        mPlayer = new MediaPlayer();
        try {
            if (uri != null) {
                mPlayer.setDataSource(getContext(), uri);
            } else {
                // The descriptor's offset and length limit playback to that stretch of the file,
                // as with an asset stored inside the APK.
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            mPlayer.setOnPreparedListener(mp -> {
                mPrepared = true;
                // Volume is applied here because applyVolume skips unprepared players, so a mute
                // set earlier takes effect now.
                applyVolume();
                if (mOnPrepared != null) {
                    mOnPrepared.onPrepared(mp);
                }
                // requestLayout makes onMeasure run again now that the video size is known.
                requestLayout();
                // The stored seek runs before a pending start, so playback begins at that
                // position.
                if (mSeekWhenPrepared > 0) {
                    mp.seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                if (mStartWhenPrepared) {
                    start();
                }
            });
            mPlayer.setOnInfoListener((mp, what, extra) -> {
                if (mCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mCallback.onBufferingStart(mp);
                } else if (mCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mCallback.onBufferingEnd(mp);
                }
                // Buffering start and end reach VideoViewCallback as well as the info listener;
                // the return value comes from that listener alone, false when none is set.
                return mOnInfo != null && mOnInfo.onInfo(mp, what, extra);
            });
            mPlayer.setOnErrorListener((mp, what, extra) -> mOnError != null && mOnError.onError(mp, what, extra));
            mPlayer.setOnCompletionListener(mp -> {
                if (mOnCompletion != null) {
                    mOnCompletion.onCompletion(mp);
                }
            });
            // Size changes re-measure the view so aspect-ratio fitting follows the new frame size.
            mPlayer.setOnVideoSizeChangedListener((mp, w, h) -> requestLayout());
            // If the surface already exists it is attached now; otherwise surfaceCreated attaches
            // it later.
            if (mHolder != null) {
                mPlayer.setDisplay(mHolder);
            }
            // Preparation runs in the background; this returns at once and the prepared listener
            // carries on the setup.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // 打开失败按播放错误回调（监听此时可能尚未设置，放到下一轮消息）
            final MediaPlayer mp = mPlayer;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mOnError != null) {
                    mOnError.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfo = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnError = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletion = l;
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mCallback = callback;
    }

    public void setMediaController(JJMediaController controller) {
        mController = controller;
    }

    public void setAutoRotation(boolean auto) {
        mAutoRotation = auto;
    }

    public void setAudioFocusRequest(int type) {
        mAudioFocusType = type;
    }

    public void setCurrentOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setFitXY(boolean fitXY) {
        mFitXY = fitXY;
        // Re-measures so the new scaling applies at once.
        requestLayout();
    }

    public void setMute(boolean mute) {
        mMute = mute;
        applyVolume();
    }

    private void applyVolume() {
        // Volume is all or nothing, 0 when muted and 1 otherwise; an unprepared player gets it
        // later from the prepared listener.
        if (mPlayer != null && mPrepared) {
            float v = mMute ? 0f : 1f;
            mPlayer.setVolume(v, v);
        }
    }

    public int getVideoWidth() {
        return mPlayer != null && mPrepared ? mPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mPlayer != null && mPrepared ? mPlayer.getVideoHeight() : 0;
    }

    public Mode getMode() {
        return mMode;
    }

    // 切换缩放模式（控制条全屏按钮、自动旋转）
    public void setMode(Mode mode) {
        // Records the mode and notifies the callback; the view does not resize itself here.
        mMode = mode;
        if (mCallback != null) {
            mCallback.onScaleChange(mode, mOrientation);
        }
    }

    // 关闭（控制条关闭按钮）
    public void close() {
        // Does not stop or release the player itself.
        if (mCallback != null) {
            mCallback.onClose();
        }
    }

    // 点击视频显示/隐藏控制条
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Only ACTION_UP toggles, so one tap flips the controller once; returning true keeps the
        // view receiving the rest of each gesture.
        if (mController != null && event.getAction() == android.view.MotionEvent.ACTION_UP) {
            mController.setVisibility(mController.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAutoRotation) {
            // Landscape maps to FULL and any other orientation to NORMAL; setMode then notifies
            // the callback.
            setMode(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? Mode.FULL : Mode.NORMAL);
        }
    }

    @Override
    public void start() {
        // Before preparation this only records the request, and the prepared listener calls start
        // again.
        if (mPlayer != null && mPrepared) {
            // Focus is requested with a null listener, so this view gets no notice when focus is
            // lost.
            if (mAudioFocusType > 0) {
                ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                        .requestAudioFocus(null, AudioManager.STREAM_MUSIC, mAudioFocusType);
            }
            mPlayer.start();
            if (mCallback != null) {
                mCallback.onStart(mPlayer);
            }
        } else {
            mStartWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        // Cleared first so a pause before preparation cancels a deferred start.
        mStartWhenPrepared = false;
        // Pausing a player that is not playing changes only that flag and sends no onPause
        // callback.
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mAudioFocusType > 0) {
                ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
            }
            if (mCallback != null) {
                mCallback.onPause(mPlayer);
            }
        }
    }

    @Override
    public void seekTo(int pos) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(pos);
        } else {
            mSeekWhenPrepared = pos;
        }
    }

    public void stopPlayback() {
        // Stops only a prepared player; otherwise release alone resets it.
        if (mPlayer != null && mPrepared) {
            mPlayer.stop();
        }
        if (mAudioFocusType > 0) {
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        }
        release();
    }

    private void release() {
        if (mPlayer != null) {
            // reset then release frees the player, and mPlayer is nulled so later calls see no
            // player.
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mStartWhenPrepared = false;
    }

    @Override
    public int getDuration() {
        // -1 before preparation marks an unknown duration; JJMediaController treats any duration
        // of 0 or less as progress 0.
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mPlayer != null ? mPlayer.getAudioSessionId() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size the layout allows, falling back to the video size when a spec is
        // UNSPECIFIED.
        int w = getDefaultSize(getVideoWidth(), widthMeasureSpec);
        int h = getDefaultSize(getVideoHeight(), heightMeasureSpec);
        int vw = getVideoWidth();
        int vh = getVideoHeight();
        if (!mFitXY && vw > 0 && vh > 0) { // 保持比例，放进给定区域
            // Cross-multiplying compares aspect ratios without division. Example: a 1920x1080
            // video in a 1000x1000 area gives 1920*1000 > 1000*1080, so width stays 1000 and
            // height becomes 1000*1080/1920 = 562.
            if (vw * h > w * vh) {
                h = w * vh / vw;
            } else {
                // Otherwise the video is relatively taller than the area, so height stays and
                // width shrinks.
                w = h * vw / vh;
            }
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change, the first layout included, is reported to the callback.
        if (mCallback != null) {
            mCallback.onSizeChanged(w, h);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept so a player opened later can attach to it in openVideo.
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is detached when the surface goes away, and the next surfaceCreated attaches
        // it again.
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
