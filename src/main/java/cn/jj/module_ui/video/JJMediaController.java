/*
 * Builds its controls in code: a translucent top bar with title and close, a bottom bar with play
 * button, seek bar and mode button, and a centred play button. All of them drive the one
 * JJVideoView set by setMediaPlayer. updateButtons is the single refresh point: it re-reads play
 * state, mode and position from the player and reschedules itself each second while playback runs.
 * Touches go to a VideoGestureDetector that calls back into this class, and each gesture handler
 * first checks gestureOn. Horizontal drags build up a pending position that is applied only when
 * the drag ends.
 */
package cn.jj.module_ui.video;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 视频控制条：标题、关闭、播放/暂停、进度、全屏切换、居中播放按钮；单击显示/隐藏，双击播放/暂停。
 * 开启手势时左侧上下滑调亮度、右侧调音量、横滑快进快退；hideGesture 掩码按位（1 << 手势类型）禁止对应手势。
 */
public class JJMediaController extends FrameLayout implements VideoGestureDetector.VideoGestureListener {
    /**
     * Set through setMediaPlayer; the click, seek and gesture handlers use it directly, so it must
     * be set before the view receives clicks or touches.
     */
    private JJVideoView mPlayer;
    /**
     * The window whose brightness the brightness gesture changes; while it is null that gesture
     * does nothing.
     */
    private Window mWindow;
    private final TextView mTitle;
    private final Button mPlayBtn;
    private final Button mCenterPlayBtn;
    private final Button mScaleBtn;
    private final SeekBar mSeekBar;
    private final View mTopBar;
    private final View mBottomBar;
    private final VideoGestureDetector mGesture;
    private boolean mShowGesture;
    private boolean mShowNormalGesture;
    private int mHideGesture;
    /**
     * Target position in ms during a horizontal drag; -1 means no drag is in progress, and the
     * first drag event then starts from the player's current position.
     */
    private int mSeekPos = -1;
    // 播放中每秒刷新按钮和进度，停下（如播完）后刷新一次即停
    private final Runnable mRefresh = this::updateButtons;

    public JJMediaController(Context context) {
        super(context);
        LinearLayout top = new LinearLayout(context);
        // 0x80000000 is black at half alpha, so the video shows through the bars.
        top.setBackgroundColor(0x80000000);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        top.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> mPlayer.close());
        top.addView(close);
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mTopBar = top;

        LinearLayout bottom = new LinearLayout(context);
        bottom.setBackgroundColor(0x80000000);
        mPlayBtn = new Button(context);
        mPlayBtn.setOnClickListener(v -> togglePlay());
        bottom.addView(mPlayBtn);
        mSeekBar = new SeekBar(context);
        // Progress runs from 0 to 1000 as thousandths of the duration, whatever the video length.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek here; the setProgress calls from updateButtons and the drag
                // gesture arrive with fromUser false and so do not call seekTo.
                if (fromUser) {
                    // The long cast keeps duration * progress from overflowing int. Example:
                    // duration 600000 ms and progress 250 give 600000 * 250 / 1000 = 150000 ms.
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bottom.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mScaleBtn = new Button(context);
        mScaleBtn.setOnClickListener(v -> {
            // Switches only between NORMAL and FULL; from ALL the button goes to NORMAL.
            mPlayer.setMode(mPlayer.getMode() == JJVideoView.Mode.NORMAL ? JJVideoView.Mode.FULL : JJVideoView.Mode.NORMAL);
            updateButtons();
        });
        bottom.addView(mScaleBtn);
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBottomBar = bottom;

        mCenterPlayBtn = new Button(context);
        mCenterPlayBtn.setText("播放");
        mCenterPlayBtn.setOnClickListener(v -> togglePlay());
        addView(mCenterPlayBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mGesture = new VideoGestureDetector(context, this);
        mGesture.setVideoGestureListener(this);
        mGesture.init();
    }

    public void setMediaPlayer(JJVideoView player) {
        mPlayer = player;
        // Refreshes at once so labels and progress match the new player, and starts the one-second
        // refresh if it is already playing.
        updateButtons();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setIsShowGesture(boolean show) {
        mShowGesture = show;
    }

    public void setIsShowNormalGesture(boolean show) {
        mShowNormalGesture = show;
    }

    public void setHideGesture(int mask) {
        mHideGesture = mask;
    }

    public void setCurrentWindow(Window window) {
        mWindow = window;
    }

    // 居中播放按钮只在未播放时显示
    public void setCenterPlayBtn() {
        mCenterPlayBtn.setVisibility(mPlayer != null && mPlayer.isPlaying() ? GONE : VISIBLE);
    }

    private void togglePlay() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        // The refresh right after start or pause updates the labels and starts or stops the
        // periodic refresh; a start made before preparation leaves isPlaying false, so the label
        // keeps showing play until a later refresh.
        updateButtons();
    }

    private void updateButtons() {
        if (mPlayer == null) {
            return;
        }
        mPlayBtn.setText(mPlayer.isPlaying() ? "暂停" : "播放");
        mScaleBtn.setText(mPlayer.getMode() == JJVideoView.Mode.NORMAL ? "全屏" : "退出全屏");
        int duration = mPlayer.getDuration();
        // Example: position 30000 ms of a 120000 ms video gives 30000 * 1000 / 120000 = 250; an
        // unprepared player reports duration -1, so progress is 0.
        mSeekBar.setProgress(duration > 0 ? (int) ((long) mPlayer.getCurrentPosition() * 1000 / duration) : 0);
        setCenterPlayBtn();
        // Removing any pending refresh first keeps at most one mRefresh queued, however often
        // updateButtons runs.
        removeCallbacks(mRefresh);
        if (mPlayer.isPlaying()) {
            postDelayed(mRefresh, 1000);
        }
    }

    private boolean gestureOn(int mode) {
        // In NORMAL mode gestures follow mShowNormalGesture and in FULL or ALL they follow
        // mShowGesture; with no player normal is false, so mShowGesture applies. Example: mode 2
        // with mask 0b100 returns false.
        boolean normal = mPlayer != null && mPlayer.getMode() == JJVideoView.Mode.NORMAL;
        return (normal ? mShowNormalGesture : mShowGesture) && (mHideGesture & (1 << mode)) == 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first; only events it does not consume reach the
        // FrameLayout handling.
        return mGesture.onTouch(event) || super.onTouchEvent(event);
    }

    @Override
    public void onDown(MotionEvent e) {
    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
        // Both bars take the top bar's state, so they show and hide together.
        int v = mTopBar.getVisibility() == VISIBLE ? GONE : VISIBLE;
        mTopBar.setVisibility(v);
        mBottomBar.setVisibility(v);
        updateButtons();
    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {
        togglePlay();
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureOn(VideoGestureDetector.VOLUME)) {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // One system volume step per callback, up for a positive distanceY and down otherwise;
            // flags 0 means no system volume UI is shown.
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, distanceY > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        }
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureOn(VideoGestureDetector.BRIGHTNESS) && mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // A negative screenBrightness means the window follows the system setting, so the
            // gesture then starts from 0.5.
            float b = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
            // The change is distanceY divided by the view height, clamped to 0.01 to 1. Example:
            // height 1000, brightness 0.5 and distanceY 100 give 0.6; the max with 1 avoids
            // dividing by zero before layout.
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, b + distanceY / Math.max(getHeight(), 1)));
            mWindow.setAttributes(lp);
        }
    }

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureOn(VideoGestureDetector.FF_REW)) {
            int duration = mPlayer.getDuration();
            // Each event moves on from the previous pending value, so successive drag deltas add
            // up instead of restarting from the playing position.
            int base = mSeekPos < 0 ? mPlayer.getCurrentPosition() : mSeekPos;
            // The distance is scaled by view width to a share of the duration, subtracted, then
            // clamped to 0 to duration. Example: width 1000, duration 100000 and distanceX -50
            // move 5000 ms forward.
            mSeekPos = Math.max(0, Math.min(duration, base - (int) (distanceX / Math.max(getWidth(), 1) * duration)));
            // Only the seek bar moves during the drag; the player seeks once, in onEndFF_REW.
            mSeekBar.setProgress(duration > 0 ? (int) ((long) mSeekPos * 1000 / duration) : 0);
        }
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {
        // Seeks once with the built-up position and resets to -1 so the next drag starts from the
        // live position; with no drag step in between nothing happens.
        if (mSeekPos >= 0) {
            mPlayer.seekTo(mSeekPos);
            mSeekPos = -1;
        }
    }
}
