/*
 * Merges the player SDK's separate callback interfaces and its log callback into one type. A
 * single object can then be handed to every listener setter, as the live-shift holder does with
 * componentListener. It also adds onProgressChanged, which no SDK interface declares. The
 * redeclared methods only restate SDK signatures, so implementers see the whole callback surface
 * in one place.
 */
package cn.jj.rn.common.view.aliplayer.common;

import android.graphics.Bitmap;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.cicada.player.utils.Logger;

public interface AliPlayerEventListener extends IPlayer.OnPreparedListener,
        IPlayer.OnStateChangedListener,
        IPlayer.OnRenderingStartListener,
        IPlayer.OnCompletionListener,
        IPlayer.OnInfoListener,
        IPlayer.OnSeekCompleteListener,
        IPlayer.OnVideoSizeChangedListener,
        IPlayer.OnErrorListener,
        IPlayer.OnLoadingStatusListener,
        IPlayer.OnTrackChangedListener,
        IPlayer.OnTrackReadyListener,
        IPlayer.OnSubtitleDisplayListener,
        IPlayer.OnSnapShotListener,
        IPlayer.OnSeiDataListener,
        IPlayer.OnRenderFrameCallback,
        IPlayer.OnVideoRenderedListener,
        Logger.OnLogCallback {
    @Override
    void onPrepared();

    /**
     * Not an SDK override. Whatever drives playback progress must call this itself with the
     * current and buffered positions, since the player never invokes it.
     */
    void onProgressChanged(double currentPosition, double bufferedPosition);

    @Override
    void onStateChanged(int newState);

    @Override
    void onCompletion();

    @Override
    void onInfo(InfoBean infoBean);

    @Override
    void onVideoSizeChanged(int width, int height);

    @Override
    void onError(ErrorInfo errorInfo);

    @Override
    void onLoadingBegin();

    @Override
    void onLoadingProgress(int percent, float kbps);

    @Override
    void onLoadingEnd();

    @Override
    void onChangedSuccess(TrackInfo trackInfo);

    @Override
    void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);

    @Override
    void onTrackReady(MediaInfo mediaInfo);

    @Override
    void onRenderingStart();

    @Override
    void onSeekComplete();

    @Override
    void onSubtitleShow(int trackIndex, long id, String data);

    @Override
    void onSubtitleHide(int trackIndex, long id);

    @Override
    void onSubtitleExtAdded(int trackIndex, String url);

    /**
     * Declared through OnSeiDataListener, but it fires only if the object is also registered with
     * the player as the SEI data listener.
     */
    @Override
    void onSeiData(int type, byte[] data);

    @Override
    void onSnapShot(Bitmap bitmap, int width, int height);
}
