/*
 * A React Native view that hosts an AliVideoView surface and forwards JS-set properties to the
 * player held by an AliPlayerHolder. The constructor builds the event emitter, adds the surface
 * and asks the holder to create a player, so the setters run after a create attempt, though they
 * still null-check mPlayer. setSource registers this view as a listener and binds the surface
 * before preparing. onPrepared then sets mMediaPlayerValid, which gates seekTo and
 * setPausedModifier. Player callbacks are turned into JS events through eventEmitter, and
 * cleanupResources removes the listener and detaches the surface.
 */
package cn.jj.rn.common.view.aliplayer.normalplayer;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.FrameLayout;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.common.AliVideoEventEmitter;
import cn.jj.rn.common.view.aliplayer.common.ReactAliSubView;
import cn.jj.rn.common.view.aliplayer.common.view.AliVideoView;
import cn.jj.rn.common.view.aliplayer.normalplayer.player.AliPlayerHolder;

import com.aliyun.player.IPlayer;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReactAliVideoView extends ReactAliSubView {


    public AliVideoView aliVideoView;
    public AliPlayerHolder aliPlayerHolder;

    public ReactAliVideoView(ThemedReactContext context) {
        super(context);
        TAG = "RNN_AliVideoView";
        Logger.d(TAG, "ctro in, " + hashCode());

        eventEmitter = new AliVideoEventEmitter(context);
        createViews();
        initializePlayer();
    }


    private void createViews() {
        Logger.d(TAG, "createViews in ");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        aliVideoView = new AliVideoView(getContext());
        aliVideoView.setLayoutParams(params);

        // Inserted at index 0 so the video surface is drawn beneath any other child views of this
        // layout.
        addView(aliVideoView, 0, params);
    }

    private void initializePlayer() {
        Logger.d(TAG, "initializePlayer in ");
        // The cast narrows whatever getInstance returns; createPlayer is what fills mPlayer, which
        // every later setter reads.
        aliPlayerHolder = (AliPlayerHolder) AliPlayerHolder.getInstance();
        aliPlayerHolder.createPlayer(getContext());
    }


    public void setSource(String src) {
        Logger.d(TAG, "setSource in, url: " + src);

        // Validity is cleared until onPrepared sets it again, so seeks and pause/play on a source
        // that is still loading are dropped. The listener is added before prepare so that
        // onPrepared reaches this view.
        mMediaPlayerValid = false;
        aliPlayerHolder.addListener(this);
        aliPlayerHolder.setView(aliVideoView);
        aliPlayerHolder.prepare(src);
    }

    public void setSource(String src, int position) {
        Logger.d(TAG, "setSource in, url: " + src + ", position: " + position);

        mMediaPlayerValid = false;
        aliPlayerHolder.addListener(this);
        aliPlayerHolder.setView(aliVideoView);
        // The position comes from the manager's map form of the source prop, and is 0 when the map
        // has no "position" key.
        aliPlayerHolder.prepare(src, position);
    }





    public void replayPrepare(String src) {
        Logger.d(TAG, "replayPrepare in, url: " + src);

        // Unlike setSource, this neither adds the listener nor binds the surface, so it relies on
        // an earlier setSource having done both.
        mMediaPlayerValid = false;
        aliPlayerHolder.replayPrepare(src);
    }


    public void setVolumeModifier(int volume) {
        // -1 is the manager's default for the volume prop and means "not set", so the player's
        // current volume is left alone.
        if (volume==-1) {
            return;
        }
        IPlayer player = aliPlayerHolder.mPlayer;
        if (player!=null) {
            player.setVolume(volume);
        }
    }


    public void setMuteMode(boolean isMute) {
        if (aliPlayerHolder.mPlayer==null) {
            return;
        }
        aliPlayerHolder.mPlayer.setMute(isMute);
    }




    public void seekTo(int msec) {
        if (aliPlayerHolder.mPlayer==null) {
            return;
        }
        Logger.d(TAG, "seekTo in, mMediaPlayerValid: " + mMediaPlayerValid + ", mAttached: " + mAttached);

        // A seek that arrives before prepare or while detached is discarded, not queued for later.
        if (mMediaPlayerValid && mAttached) {
            aliPlayerHolder.mPlayer.seekTo(msec);
        }
    }


    public void changeClarity(String url) {
        aliPlayerHolder.changeClarity(url);
    }


    public void setProgressUpdateInterval(final float progressUpdateInterval) {
        Logger.d(TAG, "setProgressUpdateInterval in, progressUpdateInterval: " + progressUpdateInterval);
        this.progressUpdateInterval = progressUpdateInterval;
        aliPlayerHolder.setProgressUpdateInterval(progressUpdateInterval);
    }


    public void setPausedModifier(final boolean paused) {
        Logger.d(TAG, "setPausedModifier in, paused: " + paused +
                ", mMediaPlayerValid: " + mMediaPlayerValid + ", mAttached: " + mAttached +
                ", aliPlayerHolder.mPlayer: " + (aliPlayerHolder.mPlayer==null));
        // Under the same gate, a paused value set before the player is prepared or attached is
        // ignored until the prop is set again.
        if (!mMediaPlayerValid || !mAttached || aliPlayerHolder.mPlayer==null) {
            return;
        }
        if (paused) {
            Logger.d(TAG, "setPausedModifier in, paused: " + paused +
                    ", playerState: " + aliPlayerHolder.getPlayerState());
            aliPlayerHolder.mPlayer.pause();
        } else {
            Logger.d(TAG, "setPausedModifier in, paused: " + paused +
                    ", playerState: " + aliPlayerHolder.getPlayerState());
            Logger.d(TAG, "setPausedModifier in, prepared ");

            aliPlayerHolder.mPlayer.start();
            // onFirstFrame is emitted on each resume that goes through this path, not only on the
            // first playback.
            eventEmitter.onFirstFrame();
        }
        // The screen is kept awake only while playing.
        setKeepScreenOn(!paused);
    }


    public void setRepeatModifier(final boolean repeat) {
        Logger.d(TAG, "setRepeatModifier in, repeat: " + repeat);
        // The flag is stored even when there is no player yet, so the view keeps the requested
        // value.
        mRepeat = repeat;
        if (aliPlayerHolder.mPlayer==null) {
            return;
        }
        aliPlayerHolder.mPlayer.setLoop(repeat);
    }


    public void setUseTextureView(final boolean useTextureView) {
        aliVideoView.setUseTextureView(useTextureView);
    }


    public void cleanupResources() {
        // Removing the listener stops player callbacks from reaching a dropped view, and the null
        // surface detaches the player's output from it.
        aliPlayerHolder.removeListener(this);
        if (aliPlayerHolder.mPlayer!=null) {
            aliPlayerHolder.mPlayer.setSurface(null);
        }
    }



    @Override
    public void onPrepared() {
        Logger.d(TAG, "onPrepared in ");
        // Validity is set before the null check, so seeking and pausing unlock even when no
        // metadata can be sent.
        mMediaPlayerValid = true;
        // Need to send metadata upon loading a video
        if (aliPlayerHolder.mPlayer==null) {
            return;
        }
        eventEmitter.prepared(aliPlayerHolder.mPlayer.getDuration(),
                aliPlayerHolder.mPlayer.getVideoWidth(),
                aliPlayerHolder.mPlayer.getVideoHeight());
    }

    @Override
    public void onSnapShot(Bitmap bitmap, int width, int height) {
        Logger.d(TAG, "onSnapShot in, width : " + width + ", height : " + height);
        boolean ret = false;
        String filepath = "";
        if (aliPlayerHolder.mPlayer!=null && bitmap!=null) {
            // The file sits in the external storage root and is named after the current epoch
            // millisecond with a .jpg suffix.
            File file = new File(Environment.getExternalStorageDirectory() , System.currentTimeMillis()+".jpg");
            filepath = file.getAbsolutePath();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // JPEG at quality 90; ret is false if the compression reports failure.
                ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ret = false;
            }

            // A flush or close error also turns the result into a failure.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ret = false;
                }
            }
        }

        // The event is always emitted. With a null bitmap or no player, ret is false and filepath
        // is empty.
        WritableMap event = Arguments.createMap();
        event.putBoolean("ret", ret);
        event.putString("filepath", filepath);
        event.putInt("width", width);
        event.putInt("height", height);
        eventEmitter.onSnapShot(event);
    }

}
