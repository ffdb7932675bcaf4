/*
 * React Native bridge module that lets JavaScript drive a time-shift live player. Nearly every
 * exported method fetches the AliLiveShiftPlayerHolder instance and hands it, with TAG for
 * logging, to a matching PlayerModuleUtil helper, so all calls act on whatever player that holder
 * currently holds. Queries return nothing directly and answer through the JavaScript Callback
 * passed in. setConfig applies several settings at once through the module's own setters and the
 * player config. The live-time calls at the end go straight to the holder, not through
 * PlayerModuleUtil.
 */
package cn.jj.rn.common.modules;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.LiveShiftPlayer.player.AliLiveShiftPlayerHolder;
import cn.jj.rn.common.view.aliplayer.common.PlayerHolder;
import cn.jj.rn.common.view.aliplayer.common.PlayerModuleUtil;

import com.aliyun.player.AliLiveShiftPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNAliLiveShiftPlayerModule extends ReactContextBaseJavaModule {

    /**
     * Log tag passed to every PlayerModuleUtil helper and used by this class's own Logger calls,
     * so all output from this module can be filtered under one tag.
     */
    public static final String TAG = "RNN_"+"RNAliLiveShiftPlayerModule";

    /**
     * Casts the holder's current player to the time-shift type. It returns null when the holder
     * has no player, and the cast needs the held IPlayer to be an AliLiveShiftPlayer, or a
     * ClassCastException is thrown.
     */
    public AliLiveShiftPlayer getAliLiveShiftPlayer() {
        AliLiveShiftPlayerHolder holder = AliLiveShiftPlayerHolder.getInstance();
        return (AliLiveShiftPlayer) holder.mPlayer;
    }

    /**
     * Fetched on each bridge call instead of being stored in a field, so every call works with the
     * instance getInstance returns at that moment.
     */
    public AliLiveShiftPlayerHolder getHolderInstance() {
        return AliLiveShiftPlayerHolder.getInstance();
    }

    /**
     * Returning true lets this module replace another native module registered under the same
     * name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    public RNAliLiveShiftPlayerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.RNAliLiveShiftPlayerModule, so changing
        // this string breaks every caller.
        return "RNAliLiveShiftPlayerModule";
    }

    @ReactMethod
    public void getCurrentPosition(Callback cb) {
        // The result comes back asynchronously through cb; the other getters below follow the same
        // pattern.
        PlayerModuleUtil.getCurrentPosition(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void getBufferPosition(Callback cb) {
        PlayerModuleUtil.getBufferPosition(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void isPlaying(Callback cb) {
        PlayerModuleUtil.isPlaying(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void releasePlayer() {
        PlayerModuleUtil.releasePlayer(getHolderInstance(),
                TAG);
    }

    @ReactMethod
    public void reset() {
        PlayerModuleUtil.reset(getHolderInstance(),
                TAG);
    }

    @ReactMethod
    public void getSDKVersion(Callback cb) {
        // Needs no holder, so it works even before any player exists.
        PlayerModuleUtil.getSDKVersion(cb, TAG);
    }

    @ReactMethod
    public void getAllDebugInfo(Callback cb) {
        PlayerModuleUtil.getAllDebugInfo(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void prepareAndPlay(String url) {
        PlayerModuleUtil.prepareAndPlay(getHolderInstance(),
                url, TAG);
    }

    @ReactMethod
    public void rePlay(String url) {
        PlayerModuleUtil.rePlay(getHolderInstance(),
                url, TAG);
    }

    @ReactMethod
    public void setCirclePlay(Boolean circlePlay) {
        // Boxed Boolean, so JavaScript may send null; how null is handled is left to
        // PlayerModuleUtil.
        PlayerModuleUtil.setCirclePlay(getHolderInstance(),
                circlePlay, TAG);
    }

    @ReactMethod
    public void getDuration(Callback cb) {
        PlayerModuleUtil.getDuration(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void setPlaySpeed(float speed) {
        PlayerModuleUtil.setPlaySpeed(getHolderInstance(), speed, TAG);
    }

    @ReactMethod
    public void snapShot() {
        PlayerModuleUtil.snapShot(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void getVolume(Callback cb) {
        PlayerModuleUtil.getVolume(getHolderInstance(), cb, TAG);
    }

    @ReactMethod
    public void setVolume(float volume) {
        PlayerModuleUtil.setVolume(getHolderInstance(), volume, TAG);
    }

    @ReactMethod
    public void setMuteMode(boolean mute) {
        PlayerModuleUtil.setMuteMode(getHolderInstance(), mute, TAG);
    }

    @ReactMethod
    public void setVideoScalingMode(boolean crop) {
        PlayerModuleUtil.setVideoScalingMode(getHolderInstance(), crop, TAG);
    }

    @ReactMethod
    public void setScaleMode(int scaleMode) {
        PlayerModuleUtil.setScaleMode(getHolderInstance(), scaleMode, TAG);
    }

    @ReactMethod
    public void getVideoWidth(Callback cb) {
        PlayerModuleUtil.getVideoWidth(getHolderInstance(), cb, TAG);
    }

    @ReactMethod
    public void getVideoHeight(Callback cb) {
        PlayerModuleUtil.getVideoHeight(getHolderInstance(), cb, TAG);
    }

    @ReactMethod
    public void setSurfaceChanged() {
        PlayerModuleUtil.setSurfaceChanged(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void enalbeNativeLog() {
        // The JavaScript-visible name is enalbeNativeLog exactly as spelled. getCurrentActivity
        // can return null when no activity is attached, and that null is passed on unchanged.
        PlayerModuleUtil.enableNativeLog(getHolderInstance(),
                getCurrentActivity(), TAG);
    }

    @ReactMethod
    public void disableNativeLog() {
        PlayerModuleUtil.disableNativeLog(getHolderInstance(),
                getCurrentActivity(), TAG);
    }

    @ReactMethod
    public void setMaxBufferDuration(Double maxDuration) {
        // Boxed Double, so a null from JavaScript reaches the helper as null.
        PlayerModuleUtil.setMaxBufferDuration(getHolderInstance(),
                maxDuration, TAG);
    }

    @ReactMethod
    public void setCacheConfig(Double maxCapacityMB,
                               String dir,
                               boolean enable,
                               int maxDurationS) {
        // All four cache values pass through unchanged; any range checks belong to
        // PlayerModuleUtil.
        PlayerModuleUtil.setCacheConfig(getHolderInstance(), maxCapacityMB,
                dir, enable, maxDurationS, TAG);
    }

    @ReactMethod
    public void setDefaultDecoder(int decoder) {
        PlayerModuleUtil.setDefaultDecoder(getHolderInstance(),
                decoder, TAG);
    }

    @ReactMethod
    public void enableHardwareDecoder(boolean enable) {
        PlayerModuleUtil.enableHardwareDecoder(getHolderInstance(),
                enable, TAG);
    }

    @ReactMethod
    public void destroy() {
        PlayerModuleUtil.destroy(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void currentTrack(int index, Callback cb) {
        // The helper takes the callback before the index, the reverse of this method's parameter
        // order.
        PlayerModuleUtil.currentTrack(getHolderInstance(), cb,
                index, TAG);
    }

    @ReactMethod
    public void getConfig(Callback cb) {
        PlayerModuleUtil.getConfig(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void getMirrorMode(Callback cb) {
        PlayerModuleUtil.getMirrorMode(getHolderInstance(), cb, TAG);
    }

    @ReactMethod
    public void getRotateMode(Callback cb) {
        PlayerModuleUtil.getRotateMode(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void getScaleMode(Callback cb) {
        PlayerModuleUtil.getScaleMode(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void getSpeed(Callback cb) {
        PlayerModuleUtil.getSpeed(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void getVideoRotation(Callback cb) {
        PlayerModuleUtil.getVideoRotation(getHolderInstance(), cb, TAG);
    }

    @ReactMethod
    public void isAutoPlay(Callback cb) {
        PlayerModuleUtil.isAutoPlay(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void isLoop(Callback cb) {
        PlayerModuleUtil.isLoop(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void isMute(Callback cb) {
        PlayerModuleUtil.isMute(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void reload() {
        PlayerModuleUtil.reload(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void seekToDefault(double seek) {
        // React Native cannot export two methods with the same name, so the one-argument seek is
        // exported under its own name and calls the seekTo overload without an accuracy argument.
        PlayerModuleUtil.seekTo(getHolderInstance(), seek, TAG);
    }

    @ReactMethod
    public void seekTo(double seek, int accurate) {
        PlayerModuleUtil.seekTo(getHolderInstance(), seek, accurate,
                TAG);
    }

    @ReactMethod
    public void setAutoPlay(Boolean autoPlay) {
        PlayerModuleUtil.setAutoPlay(getHolderInstance(),
                autoPlay, TAG);
    }

    @ReactMethod
    public void setConfig(Boolean autoPlay,
                          Boolean loop,
                          Boolean mute,
                          int mirrorMode,
                          String holdRenderColor,
                          int reverseMode,
                          int decoderMode,
                          int netWorkTimeout,
                          int networkRetryCount,
                          int bufferMS,
                          String maxBufferMS,
                          int preferredResolution,
                          String holdRenderType) {
        // Each value goes to its own setting: the module's setters, or the player config's field
        // of the same meaning. This player has no setting for holdRenderColor, reverseMode,
        // bufferMS, preferredResolution or holdRenderType.
        if (autoPlay != null) setAutoPlay(autoPlay);
        // Unlike autoPlay, loop and mute are passed on without a null check. setMuteMode takes a
        // primitive boolean, so mute must not be null or unboxing throws before the later settings
        // run.
        setLoop(loop);
        setMuteMode(mute);
        // Mirror mode has no exported setter here, so it goes to PlayerModuleUtil directly.
        PlayerModuleUtil.setMirrorMode(getHolderInstance(), mirrorMode, TAG);
        setDefaultDecoder(decoderMode);
        // The maximum buffer arrives as a string and is parsed here: "5000" becomes 5000.0. A null
        // or non-numeric string throws, which leaves the network settings below unapplied while
        // the settings above are already in effect.
        setMaxBufferDuration(Double.valueOf(maxBufferMS));
        // When no player exists, the network values are skipped silently, even though the settings
        // above were still passed to their helpers.
        IPlayer player = getHolderInstance().mPlayer;
        if (player != null) {
            // Read-modify-write: the current config is fetched, only the two network fields are
            // changed, and it is written back with setConfig so its other fields keep their
            // values.
            PlayerConfig config = player.getConfig();
            config.mNetworkTimeout = netWorkTimeout;
            config.mNetworkRetryCount = networkRetryCount;
            player.setConfig(config);
        }
    }

    @ReactMethod
    public void setClearFrameWhenStop(Boolean clearFrame) {
        PlayerModuleUtil.setClearFrameWhenStop(getHolderInstance(),
                clearFrame, TAG);
    }

    @ReactMethod
    public void setNetworkRetryCount(int retryNum) {
        PlayerModuleUtil.setNetworkRetryCount(getHolderInstance(),
                retryNum, TAG);
    }

    @ReactMethod
    public void setLoop(Boolean loop) {
        PlayerModuleUtil.setLoop(getHolderInstance(),
                loop, TAG);
    }

    @ReactMethod
    public void setRotateMode(int rotate) {
        PlayerModuleUtil.setRotateMode(getHolderInstance(),
                rotate, TAG);
    }

    public static void setSpeed(PlayerHolder holder,
                                Double speed,
                                String tag) {
        Logger.d(tag,"setSpeed in, speed: " + speed);
        IPlayer player = holder.mPlayer;
        // With no player the call only logs and does nothing else.
        if (player != null) {
            player.setSpeed(speed.floatValue());
        }
    }

    @ReactMethod
    public void pause() {
        PlayerModuleUtil.pause(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void getCacheFilePath(String localSource, Callback cb) {
        PlayerModuleUtil.getCacheFilePath(getHolderInstance(),
                localSource, cb, TAG);
    }

    @ReactMethod
    public void getMediaInfo(Callback cb) {
        PlayerModuleUtil.getMediaInfo(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void getOption(Callback cb) {
        PlayerModuleUtil.getOption(getHolderInstance(),
                cb, TAG);
    }

    @ReactMethod
    public void setDefaultBandWidth(int bitRate) {
        PlayerModuleUtil.setDefaultBandWidth(getHolderInstance(),
                bitRate, TAG);
    }

    @ReactMethod
    public void setIPResolveType(int type) {
        PlayerModuleUtil.setIPResolveType(getHolderInstance(),
                type, TAG);
    }

    @ReactMethod
    public void setMaxAccurateSeekDelta(int delta) {
        PlayerModuleUtil.setMaxAccurateSeekDelta(getHolderInstance(),
                delta, TAG);
    }

    @ReactMethod
    public void setVideoBackgroundColor(String color) {
        PlayerModuleUtil.setVideoBackgroundColor(getHolderInstance(),
                color, TAG);
    }

    @ReactMethod
    public void getCurrentLiveTime(Callback cb) {
        Logger.d(TAG,"getCurrentLiveTime in");

        // Without a callback nothing is queried; only the log line is written.
        if (cb != null) {
            AliLiveShiftPlayerHolder holder = getHolderInstance();
            // Cast to double so the value crosses the bridge as a JavaScript number.
            cb.invoke((double) holder.getCurrentLiveTime());
        }
    }

    @ReactMethod
    public void getCurrentTime(Callback cb) {
        Logger.d(TAG,"getCurrentTime in");
        if (cb != null) {
            AliLiveShiftPlayerHolder holder = getHolderInstance();
            // Same conversion as getCurrentLiveTime, but reading the holder's current time instead
            // of its live time.
            cb.invoke((double) holder.getCurrentTime());
        }
    }

    @ReactMethod
    public void seekToLiveTime(double liveTime) {
        // JavaScript numbers arrive as double and are not range-checked here.
        Logger.d(TAG,"seekToLiveTime in, liveTime: " + liveTime);
        AliLiveShiftPlayerHolder holder = getHolderInstance();
        // The cast to long truncates toward zero, so 1700.9 seeks to 1700. Fractions are dropped,
        // not rounded.
        holder.seekToLiveTime((long) liveTime);
    }
}
