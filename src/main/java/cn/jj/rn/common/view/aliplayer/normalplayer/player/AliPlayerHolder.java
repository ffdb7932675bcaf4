/*
 * Lazily builds one shared Aliyun player holder and fills in how the base PlayerHolder creates its
 * player. On the first createPlayer call it makes the AliPlayer and sends every player callback,
 * and also the native player's log callback, to the inherited componentListener. It sets the stop
 * behaviour and then starts the inherited progressHandler. The base class supplies mPlayer,
 * componentListener and progressHandler, so this subclass only decides construction and its log
 * tag.
 */
package cn.jj.rn.common.view.aliplayer.normalplayer.player;

import android.content.Context;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.common.PlayerHolder;

import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.nativeclass.PlayerConfig;

public class AliPlayerHolder extends PlayerHolder{

    public static AliPlayerHolder instance;
    public static final String TAG = "RNN_AliPlayerHolder";
    /**
     * Creates the holder on the first call and returns the same object afterwards, typed as the
     * base PlayerHolder so callers work through the base API.
     */
    public static PlayerHolder getInstance() {
        if (instance == null) {
            instance = new AliPlayerHolder();
        }
        return instance;
    }

    @Override
    public String getTAG() {
        return TAG;
    }


    @Override
    public void createPlayer(Context context) {
        Logger.i(TAG, "createPlayer in");
        // Repeated calls keep the existing player, so listeners are not registered twice and the
        // progress message is not sent again.
        if (mPlayer == null) {
            mPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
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
            mPlayer.setOnRenderFrameCallback(componentListener);
            mPlayer.setOnVideoRenderedListener(componentListener);
            com.cicada.player.utils.Logger aliPlayerLoger = com.cicada.player.utils.Logger.getInstance(context);
            aliPlayerLoger.setLogCallback(componentListener);
            // The native player's console logging follows the app's own Logger switch.
            if (Logger.isEnabled()) {
                aliPlayerLoger.enableConsoleLog(true);
            } else {
                aliPlayerLoger.enableConsoleLog(false);
            }
            PlayerConfig config = mPlayer.getConfig();
            // Asks the player to clear the displayed frame on stop rather than leave the last
            // frame on screen.
            config.mClearFrameWhenStop = true;
            mPlayer.setConfig(config);
            // Posts what-code 1 to the inherited progressHandler, once for each player created
            // here.
            progressHandler.sendEmptyMessage(1);
        }
    }

}
