/*
 * A React Native player view for list playback. It places an AliVideoView at index 0 and asks the
 * holder from AliListPlayerHolder.getInstance() to create a player. Each setSource variant
 * registers this view as listener and binds its video view before loading. Commands read the
 * holder's mPlayer, return early when it is null, and seek or pause/resume only once the media is
 * valid and the view is attached. cleanupResources undoes the listener registration and unbinds
 * the surface.
 */
package cn.jj.rn.common.view.aliplayer.listplayer;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.FrameLayout;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.common.AliVideoEventEmitter;
import cn.jj.rn.common.view.aliplayer.common.ReactAliSubView;
import cn.jj.rn.common.view.aliplayer.common.view.AliVideoView;
import cn.jj.rn.common.view.aliplayer.listplayer.player.AliListPlayerHolder;

import com.aliyun.player.IPlayer;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReactAliListVideoView extends ReactAliSubView {
    public AliVideoView aliVideoView;

    public AliListPlayerHolder aliPlayerHolder;

    public static final String TAG = "RNN_ReactAliListVideoView";

    public ReactAliListVideoView(ThemedReactContext context) {
        super(context);
        Logger.d(TAG, "ctro in, " + this.hashCode());

        // The emitter is created before anything else because the inherited callbacks and setId
        // dereference it.
        eventEmitter = new AliVideoEventEmitter(context);
        createViews();
        initializePlayer();
    }

    private void createViews() {
        Logger.d(TAG, "createViews in ");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        aliVideoView = new AliVideoView(getContext());
        aliVideoView.setLayoutParams(layoutParams);
        addView(aliVideoView, 0, layoutParams);
    }

    private void initializePlayer() {
        aliPlayerHolder = AliListPlayerHolder.getInstance();
        aliPlayerHolder.createPlayer(getContext());
    }

    public void setSource(String url) {
        Logger.d(TAG, "setSource in, url: " + url);
        // Each load clears validity, so seeks and pause/resume requests are dropped until
        // onPrepared or the first rendered frame sets it again.
        mMediaPlayerValid = false;
        // The listener and view are registered before preparing, so callbacks triggered by the
        // prepare reach this view and frames go to its surface.
        aliPlayerHolder.addListener(this);
        aliPlayerHolder.setView(aliVideoView);
        aliPlayerHolder.prepare(url);
    }

    public void setSource(String url, int index) {
        Logger.d(TAG, "setSource in, url: " + url + ", position: " + index);
        mMediaPlayerValid = false;
        aliPlayerHolder.addListener(this);
        aliPlayerHolder.setView(aliVideoView);
        aliPlayerHolder.prepare(url, index);
    }

    public void setSource(String url, String uid) {
        Logger.d(TAG, "setSource in, url: " + url + ", uid: " + uid);
        mMediaPlayerValid = false;
        aliPlayerHolder.addListener(this);
        aliPlayerHolder.setView(aliVideoView);
        // The URL is added only when its uid is not already in the source list, so calling again
        // with the same uid reuses the existing entry; moveTo then switches playback to that uid.
        if (!aliPlayerHolder.getSourceList().contains(uid))
            aliPlayerHolder.addUrl(url, uid);

        aliPlayerHolder.getPlayer().moveTo(uid);
    }

    public void replayPrepare(String uid) {
        Logger.d(TAG, "replayPrepare in, url: " + uid);
        mMediaPlayerValid = false;
        aliPlayerHolder.replayPrepare(uid);
    }

    public void setVolumeModifier(int volume) {
        // -1 means leave the volume unchanged.
        if (volume != -1) {
            IPlayer mPlayer = aliPlayerHolder.mPlayer;
            if (mPlayer != null) {
                mPlayer.setVolume(volume);
            }
        }
    }

    public void setMuteMode(boolean isMute) {
        IPlayer mPlayer = aliPlayerHolder.mPlayer;
        if (mPlayer == null) return;

        mPlayer.setMute(isMute);
    }

    public void seekTo(int position) {
        IPlayer mPlayer = aliPlayerHolder.mPlayer;
        if (mPlayer == null) return;

        // Before the media is valid or while detached, the seek is silently dropped, not queued.
        if (mMediaPlayerValid && mAttached) {
            mPlayer.seekTo(position);
        }
    }

    public void changeClarity(String clarity) {
        aliPlayerHolder.changeClarity(clarity);
    }

    public void setProgressUpdateInterval(float progressUpdateInterval) {
        this.progressUpdateInterval = progressUpdateInterval;
        aliPlayerHolder.setProgressUpdateInterval(progressUpdateInterval);
    }

    public void setPausedModifier(boolean paused) {
        Logger.d(TAG, "setPausedModifier in, paused: " + paused + ", mMediaPlayerValid: " + mMediaPlayerValid + ", mAttached: " + mAttached
                + ", aliPlayerHolder.mPlayer: " + (aliPlayerHolder.mPlayer == null));
        // If any condition fails, the request is dropped and keep-screen-on is left as it was.
        if (mMediaPlayerValid && mAttached && aliPlayerHolder.mPlayer != null) {
            if (paused) {
                Logger.d(TAG, "setPausedModifier in, paused: " + paused + ", playerState: " + aliPlayerHolder.getPlayerState());
                // paused
                aliPlayerHolder.mPlayer.pause();
            } else {
                Logger.d(TAG, "setPausedModifier in, paused: " + paused + ", playerState: " + aliPlayerHolder.getPlayerState());
                Logger.d(TAG, "setPausedModifier in, paused ");
                // playing
                aliPlayerHolder.mPlayer.start();
                // The first-frame event is emitted right after start, without waiting for a
                // rendering callback.
                eventEmitter.onFirstFrame();
            }
            // Keeps the screen awake only while playing; for example, paused=true clears it.
            setKeepScreenOn(!paused);
        }
    }

    public void setRepeatModifier(boolean repeat) {
        Logger.d(TAG, "setRepeatModifier in, repeat: " + repeat);
        // The flag is stored even when there is no player, so onCompletion still decides
        // keep-screen-on correctly.
        mRepeat = repeat;
        IPlayer mPlayer = aliPlayerHolder.mPlayer;
        if (mPlayer == null) return;
        mPlayer.setLoop(repeat);
    }

    public void setUseTextureView(boolean useTextureView) {
        aliVideoView.setUseTextureView(useTextureView);
    }

    public void cleanupResources() {
        Logger.d(TAG, "cleanupResources in ");
        // Deregistering first stops further callbacks from reaching this view before the surface
        // is detached.
        aliPlayerHolder.removeListener(this);
        IPlayer mPlayer = aliPlayerHolder.mPlayer;
        if (mPlayer != null) {
            // 解除surfaceView和播放器的绑定
            mPlayer.setSurface(null);
        }
    }

    @Override
    public void onPrepared() {
        Logger.d(TAG, "onPrepared in ");
        // Validity is set before the null check, so commands are accepted even if no player is
        // available to report sizes.
        mMediaPlayerValid = true;
        IPlayer mPlayer = aliPlayerHolder.mPlayer;
        if (mPlayer == null)
            return;

        // Duration, video width and video height are read from the player at prepare time and sent
        // in one prepared event.
        eventEmitter.prepared(mPlayer.getDuration(), aliPlayerHolder.mPlayer.getVideoWidth(), aliPlayerHolder.mPlayer.getVideoHeight());
        aliPlayerHolder.getPlayer();
    }

    @Override
    public void onSnapShot(Bitmap bm, int width, int height) {
        Logger.d(TAG, "onSnapShot in, width : " + width + ", height : " + height);
        IPlayer mPlayer = aliPlayerHolder.mPlayer;
        boolean ret = false;
        String filepath = "";
        if (mPlayer != null && bm != null) {
            // The file name is the current time in milliseconds plus .jpg, placed in the external
            // storage root.
            File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            FileOutputStream fileOutputStream = null;
            filepath = file.getAbsolutePath();
            try {
                fileOutputStream = new FileOutputStream(file);
                // JPEG quality 90; ret is true only when compression reports success.
                ret = bm.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If opening the file failed, the stream is null and nothing is closed, but filepath
            // still holds the intended path while ret stays false.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The event is always emitted; with no player or no bitmap it carries ret false and an
        // empty filepath.
        WritableMap event = Arguments.createMap();
        event.putBoolean("ret", ret);
        event.putString("filepath", filepath);
        event.putInt("width", width);
        event.putInt("height", height);
        eventEmitter.onSnapShot(event);

    }
}
