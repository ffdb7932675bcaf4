/*
 * Static helpers that carry React Native bridge calls to the player inside a PlayerHolder, reading
 * its state back through Callback objects and writing settings onto it. Most methods first check
 * holder.mPlayer for null and then either do nothing or answer with a default, so calls made
 * before a player exists do no harm; the holder itself must never be null. Getters answer with a
 * plain value or a WritableMap filled key by key, and several of them call back only when a player
 * exists. Changes to PlayerConfig all read the current config, change fields and write it back.
 * Logging the SDK version, toggling native logging and blacklisting a device work without any
 * player.
 */
package cn.jj.rn.common.view.aliplayer.common;

import android.content.Context;

import cn.jj.rn.common.util.Logger;

import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;

import java.math.BigInteger;

/**
 * Has no fields, so every call works only on the PlayerHolder, Context or values passed in, and
 * the tag argument only labels the Logger.d output.
 */
public class PlayerModuleUtil {

    /**
     * Reads through holder.getCurrentPosition() rather than the player directly, and still calls
     * back with 0 when no player exists, so the caller always gets an answer.
     */
    public static void getCurrentPosition(PlayerHolder holder, Callback successCallback, String tag){
        double position = 0;
        if (holder.mPlayer != null) {
            position = holder.getCurrentPosition();
        }
        Logger.d(tag, "getCurrentPosition in, position: " + position);
        if (successCallback != null) {
            successCallback.invoke(position);
        }
    }
    /**
     * Same pattern as getCurrentPosition: the value comes from the holder, with 0 as the reply
     * when there is no player.
     */
    public static void getBufferPosition(PlayerHolder holder, Callback successCallback, String tag){
        double position = 0;;
        if (holder.mPlayer != null) {
            position = holder.getBufferPosition();
        }
        Logger.d(tag, "getBufferPosition in, position: " + position);
        if (successCallback != null) {
            successCallback.invoke(position);
        }
    }
    /**
     * The answer is true only when a player exists and the holder reports state 3. Any other state
     * value, or a missing player, gives false, and the callback still fires.
     */
    public static void isPlaying(PlayerHolder holder, Callback successCallback, String tag){
        boolean isplay = false;
        // state 3: started
        if (holder.mPlayer != null && holder.getPlayerState() == 3) {
            isplay = true;
        }
        Logger.d(tag, "isPlaying in, isplay: " + isplay);
        if (successCallback != null) {
            successCallback.invoke(isplay);
        }
    }
    /**
     * Goes through holder.release(), unlike destroy, which calls stop and release on the player
     * object itself.
     */
    public static void releasePlayer(PlayerHolder holder, String tag){
        Logger.d(tag, "releasePlayer in");
        if (holder.mPlayer != null) {
            holder.release();
        }
    }
    /**
     * Delegates the whole stop-and-reset step to the holder. Nothing happens when no player
     * exists.
     */
    public static void reset(PlayerHolder holder, String tag){
        Logger.d(tag, "reset in");
        if (holder.mPlayer != null) {
            holder.stopReset();
        }
    }
    /**
     * Needs no holder: a fresh AliPlayerFactory is created only to read the SDK version string,
     * which is passed to the callback.
     */
    public static void getSDKVersion(Callback successCallback, String tag){
        String version = new AliPlayerFactory().getSdkVersion();
        Logger.d(tag, "getSDKVersion in, version: " + version);
        if (successCallback != null) {
            successCallback.invoke(version);
        }
    }
    /**
     * Gathers several readings into one map. Without a player, the width, height, duration and
     * position are all 0 and isplay is false. The duration and position are longs stored with
     * putDouble, so 125000 arrives as 125000.0. Width, height and duration come from the player
     * itself, while the state and position go through the holder.
     */
    public static void getAllDebugInfo(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "getAllDebugInfo in ");
        int width = 0;
        int height = 0;
        boolean isplay = false;
        long duration = 0;
        long position = 0;
        if (holder.mPlayer != null) {
            width = holder.mPlayer.getVideoWidth();
            height = holder.mPlayer.getVideoHeight();
            // state 3: started
            if (holder.getPlayerState() == 3) {
                isplay = true;
            }
            duration = holder.mPlayer.getDuration();
            position = holder.getCurrentPosition();
        }
        if (successCallback != null) {
            WritableMap map = Arguments.createMap();
            map.putInt("width", width);
            map.putInt("height", height);
            map.putString("fps", "Deprecated, not support"); //方法被删除
            map.putBoolean("isplay", isplay);
            map.putDouble("duration", duration);
            map.putDouble("position", position);
            successCallback.invoke(map);
        }
    }

    /**
     * The vid argument is only logged. The player is told to prepare and then start, in that
     * order, so a source must already have been set on it elsewhere.
     */
    public static void prepareAndPlay(PlayerHolder holder, String vid, String tag){
        Logger.d(tag, "prepareAndPlay in， url: " + vid);
        if (holder.mPlayer != null) {
            holder.mPlayer.prepare();
            holder.mPlayer.start();
        }
    }

    public static void redraw(PlayerHolder holder, String tag) {
        Logger.d(tag, "redraw in， ");
        if (holder.mPlayer != null) {
            holder.mPlayer.redraw();
        }
    }

    /**
     * Restarts the current source by stopping, preparing and starting again, in that order. The
     * vid argument only appears in the log.
     */
    public static void rePlay(PlayerHolder holder, String vid, String tag){
        Logger.d(tag, "rePlay in, url: " + vid);
        if (holder.mPlayer != null) {
            holder.mPlayer.stop();
            holder.mPlayer.prepare();
            holder.mPlayer.start();
        }
    }

    /**
     * Has the same effect on the player as setLoop below. Only the name of the log line differs.
     */
    public static void setCirclePlay(PlayerHolder holder, Boolean circlePlay, String tag){
        Logger.d(tag, "setCirclePlay in, circlePlay: " + circlePlay);
        if (holder.mPlayer != null) {
            holder.mPlayer.setLoop(circlePlay);
        }
    }
    /**
     * The duration is read as a long and passed back as a double, with 0 when there is no player.
     */
    public static void getDuration(PlayerHolder holder, Callback successCallback, String tag){
        double duration = 0;
        if (holder.mPlayer != null) {
            duration = holder.mPlayer.getDuration();
        }
        Logger.d(tag, "getDuration in, duration: " + duration);
        if (successCallback != null) {
            successCallback.invoke(duration);
        }
    }

    /**
     * The callback fires only when a player exists and it returns non-null media info, so
     * otherwise the caller never hears back. The total bitrate is turned into text by string
     * concatenation, so 1500 is sent as "1500".
     */
    public static void getMediaInfo(PlayerHolder holder, Callback successCallback, String tag){
        MediaInfo info = null;
        if (holder.mPlayer != null) {
            info = holder.mPlayer.getMediaInfo();
        }
        Logger.d(tag, "getMediaInfo in, ");
        if (successCallback != null && info != null) {
            WritableMap map = Arguments.createMap();
            map.putString("coverUrl", info.getCoverUrl());
            map.putInt("duration", info.getDuration());
            map.putString("mediaType", info.getMediaType());
            map.putString("title", info.getTitle());
            map.putString("totalBitrate", info.getTotalBitrate() + "");
            map.putString("transCodeMode", info.getTransCodeMode());
            map.putString("videoId", info.getVideoId());
            successCallback.invoke(map);
        }
    }
    /**
     * Takes a float directly, whereas setSpeed further down takes a Double and narrows it.
     */
    public static void setPlaySpeed(PlayerHolder holder, float playSpeed, String tag){
        Logger.d(tag, "setPlaySpeed in, playSpeed: " + playSpeed);
        if (holder.mPlayer != null) {
            holder.mPlayer.setSpeed(playSpeed);
        }
    }

    /**
     * Only triggers the player's snapshot. No image or result is passed back through this method.
     */
    public static void snapShot(PlayerHolder holder, String tag){
        Logger.d(tag, "snapShot in");
        if (holder.mPlayer != null) {
            holder.mPlayer.snapshot();
        }
    }

    /**
     * Defaults to -1 instead of 0, so a caller can tell "no player" apart from a real volume of 0.
     * The value is logged twice, once before and once after reading.
     */
    public static void getVolume(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "getVolume in");
        double volume = -1;
        if (holder.mPlayer != null) {
            volume = holder.mPlayer.getVolume();
        }
        Logger.d(tag, "getVolume in, volume: " + volume );
        if (successCallback != null) {
            successCallback.invoke(volume);
        }
    }

    public static void setVolume(PlayerHolder holder, float volume, String tag){
        Logger.d(tag, "setVolume in, volume: " + volume);
        if (holder.mPlayer != null) {
            holder.mPlayer.setVolume(volume);
        }
    }
    public static void setMuteMode(PlayerHolder holder, boolean mute, String tag){
        Logger.d(tag, "setMuteMode in, on: " + mute );
        if (holder.mPlayer != null) {
            holder.mPlayer.setMute(mute);
        }
    }

    /**
     * Maps a boolean to a scale mode: true gives SCALE_ASPECT_FIT and false gives
     * SCALE_ASPECT_FILL.
     */
    public static void setVideoScalingMode(PlayerHolder holder, boolean mode, String tag){
        Logger.d(tag, "setVideoScalingMode in, isfit: " + mode);
        if (holder.mPlayer != null) {
            IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_TO_FILL;
            if (mode) {
                scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
            } else {
                scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL;
            }
            holder.mPlayer.setScaleMode(scaleMode);
        }
    }
    /**
     * Compares the incoming int against each enum's getValue(). Only the fill and fit values are
     * matched; any other number, such as 99, falls back to SCALE_TO_FILL. getScaleMode replies
     * with the same getValue() numbers, so its reply can be passed straight back here.
     */
    public static void setScaleMode(PlayerHolder holder, int scalingMode, String tag){
        Logger.d(tag, "setScaleMode in, scallingMode: " + scalingMode);
        if (holder.mPlayer != null) {
            if (scalingMode == IPlayer.ScaleMode.SCALE_ASPECT_FILL.getValue()) {
                holder.mPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
            } else if (scalingMode == IPlayer.ScaleMode.SCALE_ASPECT_FIT.getValue())  {
                holder.mPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            } else {
                holder.mPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
            }
        }
    }
    /**
     * The width is 0 when there is no player, and the callback fires either way.
     */
    public static void getVideoWidth(PlayerHolder holder, Callback successCallback, String tag){
        int videoWidth = 0;
        if (holder.mPlayer != null) {
            videoWidth = holder.mPlayer.getVideoWidth();
        }
        Logger.d(tag, "getVideoWidth in, videoWidth: " + videoWidth);
        if (successCallback != null) {
            successCallback.invoke(videoWidth);
        }
    }
    /**
     * The height is 0 when there is no player, and the callback fires either way.
     */
    public static void getVideoHeight(PlayerHolder holder, Callback successCallback, String tag){
        int videoHeight = 0;
        if (holder.mPlayer != null) {
            videoHeight = holder.mPlayer.getVideoHeight();
        }
        Logger.d(tag, "getVideoHeight in, videoHeight: " + videoHeight);
        if (successCallback != null) {
            successCallback.invoke(videoHeight);
        }
    }

    /**
     * Does exactly what redraw does: asks the player to redraw.
     */
    public static void setSurfaceChanged(PlayerHolder holder, String tag){
        Logger.d(tag, "setSurfaceChanged in ");
        if (holder.mPlayer != null) {
            holder.mPlayer.redraw();
        }
    }

    /**
     * Turns console output on for the native player Logger obtained from the given Context. Works
     * whether or not a player exists.
     */
    public static void enableNativeLog(PlayerHolder holder, Context mContext, String tag){
        Logger.d(tag, "enalbeNativeLog in ");
        com.cicada.player.utils.Logger.getInstance(mContext).enableConsoleLog(true);
    }
    /**
     * Turns that console output off again, also whether or not a player exists.
     */
    public static void disableNativeLog(PlayerHolder holder, Context mContext, String tag){
        Logger.d(tag, "disableNativeLog in ");
        com.cicada.player.utils.Logger.getInstance(mContext).enableConsoleLog(false);
    }

    public static void setMaxBufferDuration(PlayerHolder holder, Double duration, String tag){
        Logger.d(tag, "setMaxBufferDuration in, duration: " + duration);
        // Only the player config's max buffer duration changes. The value is truncated, so 10.9
        // becomes 10, and a null duration changes nothing.
        if (holder.mPlayer != null && duration != null) {
            // Reading the current config first keeps all other fields as they are before the
            // object is written back.
            PlayerConfig config = holder.mPlayer.getConfig();
            config.mMaxBufferDuration = duration.intValue();
            holder.mPlayer.setConfig(config);
        }
    }

    /**
     * Builds a new CacheConfig on each call, so any value skipped below keeps the CacheConfig
     * default, not what an earlier call set. The duration is used only when it is above 0 and is
     * truncated, so 30.7 becomes 30. The config is built even without a player but is applied only
     * when one exists.
     */
    public static void setCacheConfig(PlayerHolder holder, Double duration, String mDir, boolean mEnable, int mMaxSizeMB, String tag){
        Logger.d(tag, "setCacheConfig in, duration: " + duration
                + ", mDir: " + mDir
                + ", mEnable: " + mEnable
                + ", maxSizeMB: " + mMaxSizeMB
        );
        CacheConfig cacheConfig = new CacheConfig();
        if (duration != null && duration > 0) {
            cacheConfig.mMaxDurationS = duration.longValue();
        }
        // The strings "null", "undefined" and "" all count as no directory, so the default mDir
        // stays in place.
        if (!mDir.equals("null") && !mDir.equals("undefined") && !mDir.equals("")) {
            cacheConfig.mDir = mDir;
        }
        cacheConfig.mEnable = mEnable;

        // Zero or a negative size leaves the default maximum in place.
        if (mMaxSizeMB > 0) {
            cacheConfig.mMaxSizeMB = mMaxSizeMB;
        }
        if (holder.mPlayer != null) {
            holder.mPlayer.setCacheConfig(cacheConfig);
        }
    }

    /**
     * Turns an int into a boolean: 0 enables hardware decoding, and any other value, such as 1,
     * disables it.
     */
    public static void setDefaultDecoder(PlayerHolder holder, int decoderType, String tag){
        Logger.d(tag, "setDefaultDecoder in, decoderType: " + decoderType);
        if (holder.mPlayer != null) {
            holder.mPlayer.enableHardwareDecoder(decoderType == 0);
        }
    }

    public static void enableHardwareDecoder(PlayerHolder holder, boolean on, String tag){
        Logger.d(tag, "enableHardwareDecoder in, enable: " + on);
        if (holder.mPlayer != null) {
            holder.mPlayer.enableHardwareDecoder(on);
        }
    }

    /**
     * Stops playback first and then releases the player object directly, without going through the
     * holder.
     */
    public static void destroy(PlayerHolder holder, String tag){
        Logger.d(tag, "destroy in");
        if (holder.mPlayer != null) {
            holder.mPlayer.stop();
            holder.mPlayer.release();
        }
    }
    /**
     * Picks the track type from an int: 1 is video, 2 is subtitle and 3 is VOD. Any other value,
     * such as 0 or 7, picks audio. When there is no player nothing is sent back. The audio sample
     * rate appears under two keys, audioSampleRate and sampleRate.
     */
    public static void currentTrack(PlayerHolder holder, Callback successCallback, int typeInt, String tag){
        Logger.d(tag, "currentTrack in, typeInt: " + typeInt );
        TrackInfo.Type type = TrackInfo.Type.TYPE_AUDIO;
        if (typeInt == 1) type = TrackInfo.Type.TYPE_VIDEO;
        else if (typeInt == 2) type = TrackInfo.Type.TYPE_SUBTITLE;
        else if (typeInt == 3) type = TrackInfo.Type.TYPE_VOD;

        if (holder.mPlayer != null) {
            TrackInfo trackInfo = holder.mPlayer.currentTrack(type);
            WritableMap map = Arguments.createMap();
            map.putInt("audioChannels", trackInfo.getAudioChannels());
            map.putString("audioLang", trackInfo.getAudioLang());
            map.putInt("audioSampleFormat", trackInfo.getAudioSampleFormat());
            map.putInt("audioSampleRate", trackInfo.getAudioSampleRate());
            map.putInt("sampleRate", trackInfo.getAudioSampleRate());
            map.putString("description", trackInfo.getDescription());
            map.putInt("index", trackInfo.getIndex());
            map.putString("subtitleLang", trackInfo.getSubtitleLang());
            map.putInt("videoBitrate", trackInfo.getVideoBitrate());
            map.putInt("videoHeight", trackInfo.getVideoHeight());
            map.putInt("videoWidth", trackInfo.getVideoWidth());
            map.putString("vodFormat", trackInfo.getVodFormat());
            map.putString("vodPlayUrl", trackInfo.getVodPlayUrl());
            map.putString("vodWaterMarkPlayUrl", trackInfo.getVodWaterMarkPlayUrl());
            if (successCallback != null) {
                successCallback.invoke(map);
            }
        }
    }

    /**
     * Always calls back with a map when a callback is given. The path is the empty string when
     * there is no player.
     */
    public static void getCacheFilePath(PlayerHolder holder, String url, Callback successCallback, String tag) {
        Logger.d(tag, "getCacheFilePath in, url: " + url);
        String path = "";
        if (holder.mPlayer != null) {
            path = holder.mPlayer.getCacheFilePath(url);
        }
        if (successCallback != null) {
            WritableMap map = Arguments.createMap();
            map.putString("path", path);
            successCallback.invoke(map);
        }
    }

    /**
     * Copies the config into a map whose keys do not all match the field names. mMaxBufferDuration
     * is sent as maxbufferDuration, mMaxDelayTime as delayTime and mUserAgent as userArgent, and
     * JS readers must use these exact spellings. Without a player there is no reply.
     */
    public static void getConfig(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "getConfig in");
        if (holder.mPlayer != null) {
            PlayerConfig config = holder.mPlayer.getConfig();
            WritableMap map = Arguments.createMap();
            map.putBoolean("clearFrameWhenStop", config.mClearFrameWhenStop);
            map.putBoolean("enableSEI", config.mEnableSEI);
            map.putBoolean("enableVideoTunnelRender", config.mEnableVideoTunnelRender);
            map.putInt("highBufferDuration", config.mHighBufferDuration);
            map.putString("httpProxy", config.mHttpProxy);
            map.putInt("maxbufferDuration", config.mMaxBufferDuration);
            map.putInt("delayTime", config.mMaxDelayTime);
            map.putInt("maxProbeSize", config.mMaxProbeSize);
            map.putInt("networkRetryCount", config.mNetworkRetryCount);
            map.putInt("networkTimeOut", config.mNetworkTimeout);
            map.putString("referrer", config.mReferrer);
            map.putInt("startBufferDuration", config.mStartBufferDuration);
            map.putString("userArgent", config.mUserAgent);
            if (successCallback != null) {
                successCallback.invoke(map);
            }
        }
    }
    /**
     * Passes the bitrate through unchanged. Nothing happens without a player.
     */
    public static void setDefaultBandWidth(PlayerHolder holder, int bitrate, String tag){
        Logger.d(tag, "setDefaultBandWidth in, bandWidth: " + bitrate);
        if (holder.mPlayer != null) {
            holder.mPlayer.setDefaultBandWidth(bitrate);
        }
    }
    /**
     * Picks the IP resolve type from an int: 1 is IPv4 and 2 is IPv6. Any other value, such as 0,
     * lets the player use either.
     */
    public static void setIPResolveType(PlayerHolder holder, int type, String tag){
        Logger.d(tag, "setIPResolveType in, type: " + type);
        if (holder.mPlayer != null) {
            if (type == 1) {
                holder.mPlayer.setIPResolveType(IPlayer.IPResolveType.IpResolveV4);
            } else if (type == 2) {
                holder.mPlayer.setIPResolveType(IPlayer.IPResolveType.IpResolveV6);
            } else {
                holder.mPlayer.setIPResolveType(IPlayer.IPResolveType.IpResolveWhatEver);
            }
        }
    }
    /**
     * Replies with the mode's getValue() under the key "mode", and only when a player exists.
     */
    public static void getMirrorMode(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "getMirrorMode in");
        if (holder.mPlayer != null) {
            IPlayer.MirrorMode mode = holder.mPlayer.getMirrorMode();
            if (successCallback != null) {
                WritableMap map = Arguments.createMap();
                map.putInt("mode", mode.getValue());
                successCallback.invoke(map);
            }
        }
    }
    /**
     * Asks only for the RenderFPS option and sends it back as text from toString(). Without a
     * player there is no reply.
     */
    public static void getOption(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "getOption in");
        if (holder.mPlayer != null) {
            Object obj = holder.mPlayer.getOption(IPlayer.Option.RenderFPS);
            if (successCallback != null) {
                WritableMap map = Arguments.createMap();
                map.putString("option", obj.toString());
                successCallback.invoke(map);
            }
        }
    }
    /**
     * Replies with the player's name under the key "playerName", and only when a player exists.
     */
    public static void getPlayerName(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "getPlayerName in");
        if (holder.mPlayer != null) {
            String playerName = holder.mPlayer.getPlayerName();
            if (successCallback != null) {
                WritableMap map = Arguments.createMap();
                map.putString("playerName", playerName);
                successCallback.invoke(map);
            }
        }
    }
    /**
     * Replies with the rotate mode's getValue() under the key "mode". Without a player there is no
     * reply.
     */
    public static void getRotateMode(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "getRotateMode in");
        if (holder.mPlayer != null) {
            IPlayer.RotateMode mode = holder.mPlayer.getRotateMode();
            if (successCallback != null) {
                WritableMap map = Arguments.createMap();
                map.putInt("mode", mode.getValue());
                successCallback.invoke(map);
            }
        }
    }
    /**
     * Replies with the scale mode's getValue() under the key "mode", in the same numbering that
     * setScaleMode accepts.
     */
    public static void getScaleMode(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "getScaleMode in");
        if (holder.mPlayer != null) {
            IPlayer.ScaleMode mode = holder.mPlayer.getScaleMode();
            if (successCallback != null) {
                WritableMap map = Arguments.createMap();
                map.putInt("mode", mode.getValue());
                successCallback.invoke(map);
            }
        }
    }
    /**
     * The float speed is widened to a double for the map, so 1.5f is sent as 1.5.
     */
    public static void getSpeed(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "getSpeed in");
        if (holder.mPlayer != null) {
            double speed = holder.mPlayer.getSpeed();
            if (successCallback != null) {
                WritableMap map = Arguments.createMap();
                map.putDouble("speed", speed);
                successCallback.invoke(map);
            }
        }
    }
    /**
     * Replies with the rotation int from the player under the key "mode", not under a key named
     * rotation.
     */
    public static void getVideoRotation(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "getVideoRotation in");
        if (holder.mPlayer != null) {
            int mode = holder.mPlayer.getVideoRotation();
            if (successCallback != null) {
                WritableMap map = Arguments.createMap();
                map.putInt("mode", mode);
                successCallback.invoke(map);
            }
        }
    }
    /**
     * Like isLoop and isMute below, replies with a one-key boolean map only when a player exists.
     */
    public static void isAutoPlay(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "getVideoRotation in");
        if (holder.mPlayer != null) {
            boolean isAuto = holder.mPlayer.isAutoPlay();
            if (successCallback != null) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("isAuto", isAuto);
                successCallback.invoke(map);
            }
        }
    }
    public static void isLoop(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "isLoop in");
        if (holder.mPlayer != null) {
            boolean isLoop = holder.mPlayer.isLoop();
            if (successCallback != null) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("isLoop", isLoop);
                successCallback.invoke(map);
            }
        }
    }
    public static void isMute(PlayerHolder holder, Callback successCallback, String tag){
        Logger.d(tag, "isMute in");
        if (holder.mPlayer != null) {
            boolean isMute = holder.mPlayer.isMute();
            if (successCallback != null) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("isMute", isMute);
                successCallback.invoke(map);
            }
        }
    }
    /**
     * Asks the player to reload. Nothing happens without a player.
     */
    public static void reload(PlayerHolder holder, String tag){
        Logger.d(tag, "reload in");
        if (holder.mPlayer != null) {
            holder.mPlayer.reload();
        }
    }

    /**
     * Truncates the position to a long, so 1500.8 seeks to 1500. A null position is ignored, and
     * the player's own default seek mode applies.
     */
    public static void seekTo(PlayerHolder holder, Double position, String tag){
        Logger.d(tag, "seekTo in");
        if (holder.mPlayer != null && position != null) {
            holder.mPlayer.seekTo(position.longValue());
        }
    }

    /**
     * Only seekType 2 picks an inaccurate seek. Any other value, such as 0 or 1, seeks accurately,
     * and the position is truncated the same way as above.
     */
    public static void seekTo(PlayerHolder holder, Double position, int seekType, String tag){
        Logger.d(tag, "seekTo in, type: " + seekType);
        IPlayer.SeekMode mode = IPlayer.SeekMode.Accurate;
        if (seekType == 2) {
            mode = IPlayer.SeekMode.Inaccurate;
        }
        if (holder.mPlayer != null && position != null) {
            holder.mPlayer.seekTo(position.longValue(), mode);
        }
    }

    /**
     * Passes the flag through unchanged. Nothing happens without a player.
     */
    public static void setAutoPlay(PlayerHolder holder, boolean on, String tag){
        Logger.d(tag, "setAutoPlay in, on: " + on);
        if (holder.mPlayer != null) {
            holder.mPlayer.setAutoPlay(on);
        }
    }

    /**
     * Overwrites 13 config fields from the arguments in one read-modify-write. Any PlayerConfig
     * fields not listed here keep their current values. The Boolean arguments are unboxed when
     * assigned.
     */
    public static void setConfig(PlayerHolder holder, Boolean mClearFrameWhenStop,
                                 Boolean mEnableSEI,
                                 Boolean mEnableVideoTunnelRender,
                                 int mHighBufferDuration,
                                 String mHttpProxy,
                                 int mMaxBufferDuration,
                                 int mMaxDelayTime,
                                 int mMaxProbeSize,
                                 int mNetworkRetryCount,
                                 int mNetworkTimeout,
                                 String mReferrer,
                                 int mStartBufferDuration,
                                 String mUserAgent,
                                 String tag) {
        Logger.d(tag, "setConfig in");
        if (holder.mPlayer != null) {
            PlayerConfig config = holder.mPlayer.getConfig();
            config.mClearFrameWhenStop = mClearFrameWhenStop;
            config.mEnableSEI = mEnableSEI;
            config.mEnableVideoTunnelRender = mEnableVideoTunnelRender;
            config.mHighBufferDuration = mHighBufferDuration;
            config.mHttpProxy = mHttpProxy;
            config.mMaxBufferDuration = mMaxBufferDuration;
            config.mMaxDelayTime = mMaxDelayTime;
            config.mMaxProbeSize = mMaxProbeSize;
            config.mNetworkRetryCount = mNetworkRetryCount;
            config.mNetworkTimeout = mNetworkTimeout;
            config.mReferrer = mReferrer;
            config.mStartBufferDuration = mStartBufferDuration;
            config.mUserAgent = mUserAgent;
            holder.mPlayer.setConfig(config);
        }
    }

    /**
     * Changes only mClearFrameWhenStop and keeps the rest of the config through read-modify-write.
     */
    public static void setClearFrameWhenStop(PlayerHolder holder, Boolean on, String tag){
        Logger.d(tag, "setClearFrameWhenStop in");
        if (holder.mPlayer != null) {
            PlayerConfig config = holder.mPlayer.getConfig();
            config.mClearFrameWhenStop = on;
            holder.mPlayer.setConfig(config);
        }
    }

    /**
     * Changes only the retry count and writes the rest of the config back unchanged.
     */
    public static void setNetworkRetryCount(PlayerHolder holder, int networkRetryCount, String tag){
        Logger.d(tag, "setNetworkRetryCount in");
        if (holder.mPlayer != null) {
            PlayerConfig config = holder.mPlayer.getConfig();
            config.mNetworkRetryCount = networkRetryCount;
            holder.mPlayer.setConfig(config);
        }
    }
    public static void setLoop(PlayerHolder holder, boolean on, String tag){
        Logger.d(tag, "setLoop in, on: " + on);
        if (holder.mPlayer != null) {
            holder.mPlayer.setLoop(on);
        }
    }
    /**
     * Passes the delta through unchanged. Nothing happens without a player.
     */
    public static void setMaxAccurateSeekDelta(PlayerHolder holder, int maxDelte, String tag){
        Logger.d(tag, "setMaxAccurateSeekDelta in, delta: " + maxDelte);
        if (holder.mPlayer != null) {
            holder.mPlayer.setMaxAccurateSeekDelta(maxDelte);
        }
    }

    /**
     * Picks the mirror mode from an int: 2 gives no mirroring and 3 gives vertical. Any other
     * value, including 1, gives horizontal. The mode is chosen before the player check.
     */
    public static void setMirrorMode(PlayerHolder holder, int type, String tag){
        Logger.d(tag, "setMirrorMode in, type: " + type);
        IPlayer.MirrorMode mode = IPlayer.MirrorMode.MIRROR_MODE_HORIZONTAL;
        if (type == 2 ) {
            mode = IPlayer.MirrorMode.MIRROR_MODE_NONE;
        } else if (type == 3) {
            mode = IPlayer.MirrorMode.MIRROR_MODE_VERTICAL;
        }
        if (holder.mPlayer != null) {
            holder.mPlayer.setMirrorMode(mode);
        }
    }
    /**
     * Picks the rotation from an int: 2 gives 90, 3 gives 180 and 4 gives 270. Any other value,
     * such as 1 or 5, gives ROTATE_0.
     */
    public static void setRotateMode(PlayerHolder holder, int type, String tag){
        Logger.d(tag, "setRotateMode in, type: " + type);
        IPlayer.RotateMode mode = IPlayer.RotateMode.ROTATE_0;
        if (type == 2 ) {
            mode = IPlayer.RotateMode.ROTATE_90;
        } else if (type == 3) {
            mode = IPlayer.RotateMode.ROTATE_180;
        } else if (type == 4) {
            mode = IPlayer.RotateMode.ROTATE_270;
        }
        if (holder.mPlayer != null) {
            holder.mPlayer.setRotateMode(mode);
        }
    }
    /**
     * Narrows the Double to a float before passing it on, so 1.25 becomes 1.25f.
     */
    public static void setSpeed(PlayerHolder holder, Double speed, String tag){
        Logger.d(tag, "setSpeed in, speed: " + speed);
        if (holder.mPlayer != null) {
            holder.mPlayer.setSpeed(speed.floatValue());
        }
    }
    /**
     * Pauses the player. Nothing happens without a player.
     */
    public static void pause(PlayerHolder holder, String tag){
        Logger.d(tag, "pause in ");
        if (holder.mPlayer != null) {
            holder.mPlayer.pause();
        }
    }
    /**
     * Needs no player. It adds the given device model name to the factory's blacklist for one
     * decoder. decoderType 1 selects HW_Decode_HEVC, and any other value selects HW_Decode_H264.
     */
    public static void setBlackDevice(String devName, int decoderType){
        AliPlayerFactory.DeviceInfo info = new AliPlayerFactory.DeviceInfo();
        AliPlayerFactory.BlackType blackType = AliPlayerFactory.BlackType.HW_Decode_H264;
        if (decoderType == 1) {
            blackType = AliPlayerFactory.BlackType.HW_Decode_HEVC;
        }
        info.model = devName;
        AliPlayerFactory.addBlackDevice(blackType, info);
    }
    public static void setVideoBackgroundColor(PlayerHolder holder, String color, String tag){
        if (holder.mPlayer != null) {
            // The color must be plain hex digits. A leading "#" or "0x" makes BigInteger throw
            // NumberFormatException. intValue() keeps only the low 32 bits, so "FFFF0000"
            // (4294901760) becomes the int -65536 with the same bit pattern.
            BigInteger bigInteger = new BigInteger(color, 16);
            int aRGB = bigInteger.intValue();
            holder.mPlayer.setVideoBackgroundColor(aRGB);
        }
    }
}
