/*
 * A React Native view that plays a live time-shift stream through the player holder returned by
 * AliLiveShiftPlayerHolder.getInstance(). It adds a full-size AliVideoView as its render target
 * and forwards player callbacks to JS through AliVideoEventEmitter. Each setSource variant
 * registers this view for callbacks, binds the video view and starts preparation. onPrepared then
 * sets mMediaPlayerValid, which together with mAttached gates seeking, pausing and resuming. Most
 * playback setters call holder.mPlayer directly and return early when it is null. Snapshot
 * callbacks write a JPEG to external storage and report the outcome as an event.
 */
package cn.jj.rn.common.view.aliplayer.LiveShiftPlayer;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.FrameLayout;

import cn.jj.rn.common.util.AliPlayerUtil;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.LiveShiftPlayer.player.AliLiveShiftPlayerEventListener;
import cn.jj.rn.common.view.aliplayer.LiveShiftPlayer.player.AliLiveShiftPlayerHolder;
import cn.jj.rn.common.view.aliplayer.common.AliVideoEventEmitter;
import cn.jj.rn.common.view.aliplayer.common.ReactAliSubView;
import cn.jj.rn.common.view.aliplayer.common.view.AliVideoView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.LiveShift;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReactAliLiveShiftVideoView extends ReactAliSubView implements AliLiveShiftPlayerEventListener {

    /**
     * Added at index 0 below, so it sits beneath any later children; setSource hands it to the
     * holder as the render target.
     */
    public AliVideoView aliVideoView;
    public AliLiveShiftPlayerHolder aliPlayerHolder;

    public ReactAliLiveShiftVideoView(ThemedReactContext context) {
        super(context);
        // Set before the first log call so that log line carries this view's tag.
        TAG = "RNN_ReactAliLiveShiftVideoView";
        Logger.d(TAG, "ctro in, " + this.hashCode());
        // The emitter and the video view must exist before any setSource call, because callbacks
        // and setView use them.
        eventEmitter = new AliVideoEventEmitter(context);
        createViews();
        initializePlayer();
    }

    private void createViews() {
        Logger.d(TAG, "createViews in ");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        aliVideoView = new AliVideoView(getContext());
        aliVideoView.setLayoutParams(layoutParams);
        addView(aliVideoView, 0, layoutParams);
    }

    private void initializePlayer() {
        aliPlayerHolder = AliLiveShiftPlayerHolder.getInstance();
        // Creates the holder's player using this view's context.
        aliPlayerHolder.createPlayer(getContext());
    }

    public void setSource(String source) {
        Logger.d(TAG, "setSource in, url: " + source);
        // Cleared so seek and pause/resume wait for onPrepared of the new source instead of acting
        // on the old one.
        mMediaPlayerValid = false;
        // Registers for both general and live-shift callbacks before preparing, so callbacks fired
        // during preparation reach this view.
        aliPlayerHolder.addListener(this);
        aliPlayerHolder.addLiveShiftPlayerListener(this);
        aliPlayerHolder.setView(aliVideoView);
        aliPlayerHolder.prepare(source);
    }

    public void setSource(String source, int seek) {
        Logger.d(TAG, "setSource in, url: " + source + ", position: " + seek);
        mMediaPlayerValid = false;
        aliPlayerHolder.addListener(this);
        aliPlayerHolder.addLiveShiftPlayerListener(this);
        aliPlayerHolder.setView(aliVideoView);
        // Same steps as the url-only variant, but the start position is passed on to prepare.
        aliPlayerHolder.prepare(source, seek);
    }

    public void setSource(LiveShift source) {
        Logger.d(TAG, "setSource in");
        mMediaPlayerValid = false;
        aliPlayerHolder.addListener(this);
        aliPlayerHolder.addLiveShiftPlayerListener(this);
        aliPlayerHolder.setView(aliVideoView);
        // The LiveShift here is built by the manager from a source map containing url, title and
        // timeLineUrl.
        aliPlayerHolder.setDataSourceAndPrepare(source);
    }

    public void replayPrepare(String source) {
        Logger.d(TAG, "replayPrepare in, url: " + source);
        // 重新准备前将media状态标志置为无效
        mMediaPlayerValid = false;
        // Neither re-registers listeners nor rebinds the view, so it relies on an earlier
        // setSource having done that.
        aliPlayerHolder.replayPrepare(source);
    }

    public void setVolumeModifier(int volume) {
        // -1 is the manager's default when the prop is absent, so the player's volume is left
        // unchanged. For example, an unset prop gives -1 and the call is skipped.
        if (volume != -1) {
            IPlayer player = aliPlayerHolder.mPlayer;
            if (player != null) {
                player.setVolume(volume);
            }
        }
    }

    public void setMuteMode(boolean mute) {
        if (aliPlayerHolder.mPlayer == null) {
            return;
        }
        aliPlayerHolder.mPlayer.setMute(mute);
    }

    public void seekTo(int msec) {
        if (aliPlayerHolder.mPlayer == null) {
            return;
        }

        // A seek before preparation or while detached is dropped, not queued for later.
        if (mMediaPlayerValid && mAttached) {
            aliPlayerHolder.mPlayer.seekTo(msec);
        }
    }

    public void changeClarity(String clarity) {
        aliPlayerHolder.changeClarity(clarity);
    }



    public void setProgressUpdateInterval(float progressUpdateInterval) {
        this.progressUpdateInterval = progressUpdateInterval;
        // The value is stored on the view and also forwarded to the holder.
        aliPlayerHolder.setProgressUpdateInterval(progressUpdateInterval);
    }

    public void setPausedModifier(boolean paused) {
        Logger.d(TAG, "setPausedModifier in, paused: " + paused + ", mMediaPlayerValid: " + mMediaPlayerValid + ", mAttached: " + mAttached + ", aliPlayerHolder.mPlayer: " + (aliPlayerHolder.mPlayer == null));
        // If the prop arrives before onPrepared, it is not applied here, and keep-screen-on is
        // also left unchanged.
        if (!mMediaPlayerValid || !mAttached || aliPlayerHolder.mPlayer == null) {
            return;
        }
        if (paused) {
            Logger.d(TAG, "setPausedModifier in, paused: " + paused + ", playerState: " + aliPlayerHolder.getPlayerState());
            aliPlayerHolder.mPlayer.pause();
        } else {
            Logger.d(TAG, "setPausedModifier in, paused: " + paused + ", playerState: " + aliPlayerHolder.getPlayerState());
            Logger.d(TAG, "setPausedModifier in, paused ");
            aliPlayerHolder.mPlayer.start();
            // onFirstFrame is emitted right after start() on resume, not from a render callback.
            eventEmitter.onFirstFrame();
        }
        // Keeps the screen awake only while playing.
        setKeepScreenOn(!paused);
    }

    public void setRepeatModifier(boolean repeat) {
        Logger.d(TAG, "setRepeatModifier in, repeat: " + repeat);
        // Stored even when there is no player, so the latest value is kept on the view.
        mRepeat = repeat;
        if (aliPlayerHolder.mPlayer == null) {
            return;
        }
        aliPlayerHolder.mPlayer.setLoop(repeat);
    }

    public void setUseTextureView(boolean useTextureView) {
        aliVideoView.setUseTextureView(useTextureView);
    }

    public void cleanupResources() {
        aliPlayerHolder.removeListener(this);
        if (aliPlayerHolder.mPlayer == null) {
            return;
        }
        // Detaches the surface so the player no longer renders into this view. The player itself
        // is released only through the manager's destroy command.
        aliPlayerHolder.mPlayer.setSurface(null);
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        Logger.d(TAG, "onInfo in, infoBean: " + AliPlayerUtil.infoBeanToString(infoBean));
        // Codes are compared by their int value. Every info bean goes to JS through onInfo first,
        // and BufferedPosition also emits caching progress using extraValue.
        int infoCode = infoBean.getCode().getValue();
        long extraValue = infoBean.getExtraValue();
        String extraMsg = infoBean.getExtraMsg();
        eventEmitter.onInfo(infoBean);
        //网络流缓存信息位置
        if (infoCode == InfoCode.BufferedPosition.getValue()) {
            eventEmitter.onCachingProgress(extraValue);
        } else if (infoCode == InfoCode.CacheSuccess.getValue()) {
        } else if (infoCode == InfoCode.CacheError.getValue()) {
        } else if (infoCode == InfoCode.LoopingStart.getValue()) {
        } else if (infoCode == InfoCode.CurrentPosition.getValue()) {
            // 暂未使用
        } else if (infoCode == InfoCode.AutoPlayStart.getValue()) {
        } else if (infoCode == InfoCode.SwitchToSoftwareVideoDecoder.getValue()) {
        } else if (infoCode == InfoCode.AudioCodecNotSupport.getValue()) {
        } else if (infoCode == InfoCode.AudioDecoderDeviceError.getValue()) {
        } else if (infoCode == InfoCode.VideoCodecNotSupport.getValue()) {
        } else if (infoCode == InfoCode.VideoDecoderDeviceError.getValue()) {
        } else if (infoCode == InfoCode.VideoRenderInitError.getValue()) {
        } else if (infoCode == InfoCode.DemuxerTraceID.getValue()) {
            // 暂未使用
        } else if (infoCode == InfoCode.NetworkRetry.getValue()) {
            // 播放器开始重试
        } else if (infoCode == InfoCode.LowMemory.getValue()) {
            //JVM低内存告警
        }
    }

    //阿里播放器SDK的监听接口实现类
    @Override
    public void onPrepared() {
        Logger.d(TAG, "onPrepared in ");
        // Set before the null check, so preparation is marked done even when the prepared event
        // below is skipped.
        mMediaPlayerValid = true;
        if (aliPlayerHolder.mPlayer == null) {
            return;
        }
        // onVideoPrepared
        eventEmitter.prepared(aliPlayerHolder.mPlayer.getDuration(), aliPlayerHolder.mPlayer.getVideoWidth(), aliPlayerHolder.mPlayer.getVideoHeight());
    }

    // snapshot监听接口实现类
    @Override
    public void onSnapShot(Bitmap bm, int width, int height) {
        Logger.d(TAG, "onSnapShot in, width : " + width + ", height : " + height);
        // These defaults mean an event is still emitted with ret false and an empty path when
        // there is no player or no bitmap.
        String filepath = "";
        boolean ret = false;
        if (aliPlayerHolder.mPlayer != null) {
            if (bm != null) {
                //生成file
                File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                filepath = file.getAbsolutePath();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // JPEG quality 90. ret takes compress's result, and if the file can't be
                    // opened, ret stays false while filepath is already set.
                    ret = bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        // A flush or close failure reports false even if compress succeeded.
                        ret = false;
                        e.printStackTrace();
                    }
                }
            }
        }

        WritableMap eventMap = Arguments.createMap();
        eventMap.putBoolean("ret", ret);
        eventMap.putString("filepath", filepath);
        eventMap.putInt("width", width);
        eventMap.putInt("height", height);
        // JS receives the fields ret, filepath, width and height.
        eventEmitter.onSnapShot(eventMap);
    }

    @Override
    public void onSeekLiveCompletion(long playTime) {
        Logger.d(TAG, "onSeekLiveCompletion in, playTime: " + playTime);
        // Passes the completion time through unchanged.
        eventEmitter.onSeekLiveCompletion(playTime);
    }

    @Override
    public void onUpdater(long currentTime, long shiftStartTime, long shiftEndTime) {
        Logger.d(TAG, "onUpdater in，currentTime: " + currentTime + ", shiftStartTime: " + shiftStartTime + ", shiftEndTime: " + shiftEndTime);
        // Forwards the current position and the time-shift window bounds unchanged.
        eventEmitter.onUpdater(currentTime, shiftStartTime, shiftEndTime);
    }
}
