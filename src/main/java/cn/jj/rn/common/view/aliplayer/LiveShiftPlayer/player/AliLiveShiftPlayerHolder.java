/*
 * Keeps one process-wide live time-shift player and exposes its time-shift operations.
 * createPlayer must run first. It builds the player from the application context and registers the
 * inherited componentListener for the general playback callbacks. It routes the two time-shift
 * callbacks to this holder, which passes them to the single listener set through
 * addLiveShiftPlayerListener. Until a player exists, the time getters return -1 and the
 * data-source and seek calls do nothing.
 */
package cn.jj.rn.common.view.aliplayer.LiveShiftPlayer.player;

import android.content.Context;

import cn.jj.rn.common.view.aliplayer.common.PlayerHolder;

import com.aliyun.player.AliLiveShiftPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.LiveShift;
import com.cicada.player.utils.Logger;

/**
 * 时移播放器持有管理类，单例
 */
public class AliLiveShiftPlayerHolder extends PlayerHolder implements AliLiveShiftPlayerEventListener {

    public static final String TAG = "RNN_AliLiveShiftPlayerHolder";


    /**
     * Created lazily by getInstance on first use and reused for every later call.
     */
    public static AliLiveShiftPlayerHolder instance;

    public static AliLiveShiftPlayerHolder getInstance() {
        if (instance == null) {
            instance = new AliLiveShiftPlayerHolder();
        }
        return instance;
    }

    /**
     * Receives the forwarded seek-live and time-shift update callbacks. It must be set before the
     * player raises them, because both forwarding methods call it with no null check.
     */
    public AliLiveShiftPlayerEventListener mShiftListener;

    public AliLiveShiftPlayer getPlayer() {
        // Reads the player from the singleton rather than from this object, and yields null before
        // createPlayer has run.
        return (AliLiveShiftPlayer) AliLiveShiftPlayerHolder.getInstance().mPlayer;
    }

    @Override
    public void createPlayer(Context context) {
        // A second call while a player exists does nothing, even when a different context is
        // passed.
        if (mPlayer == null) {
            // Only the application context reaches the player, so the player does not keep the
            // caller's context.
            mPlayer = AliPlayerFactory.createAliLiveShiftPlayer(context.getApplicationContext());
            mPlayer.setOnPreparedListener(componentListener);
            mPlayer.setOnStateChangedListener(componentListener);
            mPlayer.setOnRenderingStartListener(componentListener);
            mPlayer.setOnCompletionListener(componentListener);
            mPlayer.setOnInfoListener(componentListener);
            mPlayer.setOnSeekCompleteListener(componentListener);
            mPlayer.setOnVideoSizeChangedListener(componentListener);
            mPlayer.setOnErrorListener(componentListener);
            mPlayer.setOnLoadingStatusListener(componentListener);
            mPlayer.setOnTrackChangedListener(componentListener);
            mPlayer.setOnTrackReadyListener(componentListener);
            mPlayer.setOnSubtitleDisplayListener(componentListener);
            mPlayer.setOnSnapShotListener(componentListener);
            ((AliLiveShiftPlayer) mPlayer).setOnSeekLiveCompletionListener(this);
            ((AliLiveShiftPlayer) mPlayer).setOnTimeShiftUpdaterListener(this);
            mPlayer.setOnRenderFrameCallback(componentListener);
            mPlayer.setOnVideoRenderedListener(componentListener);
            com.cicada.player.utils.Logger mLogger = com.cicada.player.utils.Logger.getInstance(context);
            mLogger.setLogCallback(componentListener);
            // The SDK's console logging follows the app's own logging switch.
            if (cn.jj.rn.common.util.Logger.isEnabled()) {
                mLogger.enableConsoleLog(true);
            } else {
                mLogger.enableConsoleLog(false);
            }

            // Posts message 1 to the inherited progressHandler once, and only when a new player
            // has just been created.
            progressHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 设置数据源并准备播放
     */
    public void setDataSourceAndPrepare(LiveShift vidSts) {
        cn.jj.rn.common.util.Logger.d(TAG, "setDataSourceAndPrepare in, url: " + vidSts.getUrl());
        if (getPlayer() != null) {
            getPlayer().setDataSource(vidSts);
            getPlayer().prepare();
        }
    }

    /**
     * Replaces any earlier listener rather than adding to a list, so only the most recent caller
     * gets time-shift callbacks.
     */
    public void addLiveShiftPlayerListener(AliLiveShiftPlayerEventListener mShiftListener) {
        this.mShiftListener = mShiftListener;
    }

    public long getCurrentLiveTime() {
        cn.jj.rn.common.util.Logger.d(TAG, "getCurrentLiveTime in");
        // -1 means no player has been created yet; the same convention holds in getCurrentTime.
        return getPlayer() == null ? -1 : getPlayer().getCurrentLiveTime();
    }

    public long getCurrentTime() {
        cn.jj.rn.common.util.Logger.d(TAG, "getCurrentTime in");
        return getPlayer() == null ? -1 : getPlayer().getCurrentTime();
    }


    /**
     * 拖放至绝对时间戳
     *
     * @param liveTime 需要拖放的绝对时间戳
     */
    public void seekToLiveTime(long liveTime) {
        cn.jj.rn.common.util.Logger.d(TAG, "seekToLiveTime in, liveTime: " + liveTime);
        if (getPlayer() != null) {
            // The time is an absolute live timestamp, not an offset. Completion comes back later
            // through onSeekLiveCompletion.
            getPlayer().seekToLiveTime(liveTime);
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onSeekLiveCompletion(long l) {
        mShiftListener.onSeekLiveCompletion(l);
    }

    @Override
    public void onUpdater(long l, long l1, long l2) {
        mShiftListener.onUpdater(l, l1, l2);
    }
}
