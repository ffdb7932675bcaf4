/*
 * Registers a React Native native module, named RNAliListPlayerModule, that lets JavaScript drive
 * an Aliyun list player. Each method first asks AliListPlayerHolder.getInstance() for the holder.
 * Most methods then pass the holder and TAG to a PlayerModuleUtil helper. List calls such as
 * addUrl, moveTo and removeSource go straight to the holder, while addVid and setConfig work on
 * the raw player in the holder's mPlayer field. Values go back to JavaScript through callbacks,
 * usually as a map with one key. State is kept in the holder, not in this module.
 */
package cn.jj.rn.common.modules;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.common.PlayerHolder;
import cn.jj.rn.common.view.aliplayer.common.PlayerModuleUtil;
import cn.jj.rn.common.view.aliplayer.listplayer.player.AliListPlayerHolder;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;

public class RNAliListPlayerModule  extends ReactContextBaseJavaModule {
    /**
     * Passed to every helper and Logger call as the log tag.
     */
    public final static String TAG = "RNN_RNAliListPlayerModule";

    /**
     * Kept so that the two native-log methods can hand a context to PlayerModuleUtil.
     */
    public ReactApplicationContext mContext = null;

    public RNAliListPlayerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    /**
     * Called again by every method instead of being cached in a field, so each call works with
     * whatever holder getInstance returns at that moment.
     */
    public AliListPlayerHolder getHolderInstance() {
        return AliListPlayerHolder.getInstance();
    }

    @ReactMethod
    public void getCurrentPosition(Callback callback) {
        PlayerModuleUtil.getCurrentPosition(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void getBufferPosition(Callback callback) {
        PlayerModuleUtil.getBufferPosition(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void isPlaying(Callback callback) {
        PlayerModuleUtil.isPlaying(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void releasePlayer() {
        PlayerModuleUtil.releasePlayer(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void reset() {
        PlayerModuleUtil.reset(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void getSDKVersion(final Callback callback) {
        PlayerModuleUtil.getSDKVersion(callback, TAG);
    }

    @ReactMethod
    public void getAllDebugInfo(Callback callback) {
        PlayerModuleUtil.getAllDebugInfo(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void prepareAndPlay(String vid) {
        PlayerModuleUtil.prepareAndPlay(getHolderInstance(), vid, TAG);
    }

    @ReactMethod
    public void rePlay(String vid) {
        PlayerModuleUtil.rePlay(getHolderInstance(), vid, TAG);
    }

    @ReactMethod
    public void setCirclePlay(Boolean circlePlay) {
        PlayerModuleUtil.setCirclePlay(getHolderInstance(), circlePlay, TAG);
    }

    @ReactMethod
    public void getDuration(Callback callback) {
        PlayerModuleUtil.getDuration(getHolderInstance(), callback, TAG);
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
    public void getVolume(Callback callback) {
        PlayerModuleUtil.getVolume(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void setVolume(float volume) {
        PlayerModuleUtil.setVolume(getHolderInstance(), volume, TAG);
    }

    @ReactMethod
    public void setMuteMode(boolean flag) {
        PlayerModuleUtil.setMuteMode(getHolderInstance(), flag, TAG);
    }

    @ReactMethod
    public void setVideoScalingMode(boolean flag) {
        PlayerModuleUtil.setVideoScalingMode(getHolderInstance(), flag, TAG);
    }

    @ReactMethod
    public void setScaleMode(int mode) {
        PlayerModuleUtil.setScaleMode(getHolderInstance(), mode, TAG);
    }

    @ReactMethod
    public void getVideoWidth(Callback callback) {
        PlayerModuleUtil.getVideoWidth(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void getVideoHeight(Callback callback) {
        PlayerModuleUtil.getVideoHeight(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void setSurfaceChanged() {
        PlayerModuleUtil.setSurfaceChanged(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void enalbeNativeLog() {
		PlayerModuleUtil.enableNativeLog(getHolderInstance(), mContext, TAG);
    }

    @ReactMethod
    public void disableNativeLog() {
		PlayerModuleUtil.disableNativeLog(getHolderInstance(), mContext, TAG);
	}

    @ReactMethod
    public void setMaxBufferDuration(Double maxDuration) {
		PlayerModuleUtil.setMaxBufferDuration(getHolderInstance(), maxDuration, TAG);
    }

    @ReactMethod
    public void setCacheConfig(double maxDuration, String dir, boolean enable, int maxSizeMb) {
        PlayerModuleUtil.setCacheConfig(getHolderInstance(), maxDuration, dir, enable, maxSizeMb, TAG);
    }

    @ReactMethod
    public void setDefaultDecoder(int defaultDecoder) {
        PlayerModuleUtil.setDefaultDecoder(getHolderInstance(), defaultDecoder, TAG);
    }

    @ReactMethod
    public void enableHardwareDecoder(boolean enableEaiyunmediaCodec) {
        PlayerModuleUtil.enableHardwareDecoder(getHolderInstance(), enableEaiyunmediaCodec, TAG);
    }

    @ReactMethod
    public void destroy() {
        PlayerModuleUtil.destroy(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void currentTrack(int type, Callback callback) {
		PlayerModuleUtil.currentTrack(getHolderInstance(), callback, type, TAG);
    }

    @ReactMethod
    public void getConfig(Callback callback) {
        PlayerModuleUtil.getConfig(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void getMirrorMode(Callback callback) {
        PlayerModuleUtil.getMirrorMode(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void getRotateMode(Callback callback) {
		PlayerModuleUtil.getRotateMode(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void getScaleMode(Callback callback) {
		PlayerModuleUtil.getScaleMode(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void getSpeed(Callback callback) {
		PlayerModuleUtil.getSpeed(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void getVideoRotation(Callback callback) {
		PlayerModuleUtil.getVideoRotation(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void isAutoPlay(Callback callback) {
		PlayerModuleUtil.isAutoPlay(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void isLoop(Callback callback) {
		PlayerModuleUtil.isLoop(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void isMute(Callback callback) {
		PlayerModuleUtil.isMute(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void reload() {
        PlayerModuleUtil.reload(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void seekToDefault(double pos) {
        PlayerModuleUtil.seekTo(getHolderInstance(), pos, TAG);
    }

    @ReactMethod
    public void seekTo(double pos, int mode) {
        PlayerModuleUtil.seekTo(getHolderInstance(), pos, mode, TAG);
    }

    @ReactMethod
    public void setAutoPlay(Boolean autoPlay) {
        PlayerModuleUtil.setAutoPlay(getHolderInstance(), autoPlay, TAG);
    }

    @ReactMethod
    public void setConfig(
		Boolean hideVideoFrame, Boolean onlyAudio, Boolean videoAsFullAudio, int availableRetryCount,
		String clientIp, int connectionTimeout, int loadingTimeout, int maxDelayTime, int maxProbeSize,
		int maxCached, String sourceType, int startTimeOffset, String useHttpdns) {
        // Each value goes to the player config's field of the same meaning. This player has no
        // setting for onlyAudio, videoAsFullAudio, clientIp, loadingTimeout, maxCached,
        // sourceType, startTimeOffset or useHttpdns.
        IPlayer player = getHolderInstance().mPlayer;
        if (player != null) {
            // The current config is read, changed and written back, so fields not set here keep
            // their values. With no player, nothing is stored and the values are lost. Only
            // hideVideoFrame is checked for null; the four ints always overwrite.
            PlayerConfig config = player.getConfig();
            if (hideVideoFrame != null) config.mClearFrameWhenStop = hideVideoFrame;
            config.mNetworkRetryCount = availableRetryCount;
            config.mNetworkTimeout = connectionTimeout;
            config.mMaxDelayTime = maxDelayTime;
            config.mMaxProbeSize = maxProbeSize;
            player.setConfig(config);
        }
    }

    @ReactMethod
    public void setClearFrameWhenStop(Boolean clear) {
        PlayerModuleUtil.setClearFrameWhenStop(getHolderInstance(), clear, TAG);
    }

    @ReactMethod
    public void setNetworkRetryCount(int count) {
		PlayerModuleUtil.setNetworkRetryCount(getHolderInstance(), count, TAG);
    }

    @ReactMethod
    public void setLoop(Boolean loop) {
        PlayerModuleUtil.setLoop(getHolderInstance(), loop, TAG);
    }

    @ReactMethod
    public void setRotateMode(int mode) {
        PlayerModuleUtil.setRotateMode(getHolderInstance(), mode, TAG);
    }

    public static void setSpeed(PlayerHolder holder, Double speed, String methodName) {
        Logger.d(methodName, "setSpeed in, speed: " + speed);
        IPlayer aliPlayer = holder.mPlayer;
        if (aliPlayer != null) {
            aliPlayer.setSpeed(speed.floatValue());
        }
    }

    @ReactMethod
    public void pause() {
        PlayerModuleUtil.pause(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void getCacheFilePath(String vid, Callback callback) {
        PlayerModuleUtil.getCacheFilePath(getHolderInstance(), vid, callback, TAG);
    }

    @ReactMethod
    public void getMediaInfo(Callback callback) {
        PlayerModuleUtil.getMediaInfo(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void getOption(Callback callback) {
        PlayerModuleUtil.getOption(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void setDefaultBandWidth(int bandWidth) {
        PlayerModuleUtil.setDefaultBandWidth(getHolderInstance(), bandWidth, TAG);
    }

    @ReactMethod
    public void setIPResolveType(int type) {
        PlayerModuleUtil.setIPResolveType(getHolderInstance(), type, TAG);
    }

    @ReactMethod
    public void setMaxAccurateSeekDelta(int delta) {
        PlayerModuleUtil.setMaxAccurateSeekDelta(getHolderInstance(), delta, TAG);
    }

    @ReactMethod
    public void setVideoBackgroundColor(String colorString) {
        PlayerModuleUtil.setVideoBackgroundColor(getHolderInstance(), colorString, TAG);
    }

    @ReactMethod
    public void addUrl(String url, String uid) {
		Logger.d(TAG, "addUrl in, url: " + url + ", uid: " + uid);
		getHolderInstance().addUrl(url, uid);
	}

	@ReactMethod
    public void addVid(String vid, String uid) {
		Logger.d(TAG, "addVid in, videoId: " + vid + ", uid: " + uid);
		AliListPlayer aliPlayer = getPlayer();
		if (aliPlayer != null) {
			aliPlayer.addVid(vid, uid);
		}
	}

	public void clearAllSource() {
		Logger.d(TAG, "clearAllSource in");
		getHolderInstance().clearAllSource();
	}

	@ReactMethod
	public void clear() {
		Logger.d(TAG, "clear in");
		getHolderInstance().clear();
    }

    @ReactMethod
	public void clearSources(ReadableArray uids, final Callback callback) {
		// Each entry is turned into text with toString. React Native hands JavaScript numbers over
		// as Double, so a uid sent as the number 5 becomes "5.0", while string uids pass through
		// as they are.
		ArrayList<Object> uidList = uids.toArrayList();
		for (Object uid : uidList) {
			getHolderInstance().removeSource(uid.toString());
		}
		if (callback != null) {
			// Called with no arguments once every uid in the array has been handed to
			// removeSource.
			callback.invoke();
		}
	}

	@ReactMethod
	public void getCurrentUid(final Callback callback) {
		String uid = getHolderInstance().getCurrentUid();
		Logger.d(TAG, "getCurrentUid in, uid: " + uid);
		if (callback != null) {
			WritableMap eventMap = Arguments.createMap();
			// If the holder has no current uid, the map carries a null under "uid".
			eventMap.putString("uid", uid);
			callback.invoke(eventMap);
		}
	}

	@ReactMethod
    public void getMaxPreloadMemorySizeMB(final Callback callback) {
		int size = getHolderInstance().getMaxPreloadMemorySizeMB();
		Logger.d(TAG, "getMaxPreloadMemorySizeMB in, size: " + size);
		if (callback != null) {
			WritableMap eventMap = Arguments.createMap();
			eventMap.putInt("size", size);
			callback.invoke(eventMap);
		}
	}

	@ReactMethod
	public void moveTo(String uid, final Callback callback) {
		Logger.d(TAG, "moveTo in, uid: " + uid);
		// The holder's true or false goes back to JavaScript as {result}. The same shape is used
		// by moveToNext and moveToPrev.
		boolean result = getHolderInstance().moveTo(uid);
		if (callback != null) {
			WritableMap eventMap = Arguments.createMap();
			eventMap.putBoolean("result", result);
			callback.invoke(eventMap);
		}
	}

	@ReactMethod
	public void moveToNext(final Callback callback) {
		Logger.d(TAG, "moveToNext in");
		boolean result = getHolderInstance().moveToNext();
		if (callback != null) {
			WritableMap eventMap = Arguments.createMap();
			eventMap.putBoolean("result", result);
			callback.invoke(eventMap);
		}
	}

	@ReactMethod
	public void moveToPrev(final Callback callback) {
		Logger.d(TAG, "moveToPrev in");
		boolean result = getHolderInstance().moveToPrev();
		if (callback != null) {
			WritableMap eventMap = Arguments.createMap();
			eventMap.putBoolean("result", result);
			callback.invoke(eventMap);
		}
	}

	@ReactMethod
	public void removeSource(String uid) {
		Logger.d(TAG, "removeSource in, " + uid);
		getHolderInstance().removeSource(uid);
	}

    @ReactMethod
	public void setDefinition(String definition) {
		Logger.d(TAG, "setDefinition in, size: " + definition);
		getHolderInstance().setDefinition(definition);
	}

	@ReactMethod
    public void setMaxPreloadMemorySizeMB(int size) {
		Logger.d(TAG, "setMaxPreloadMemorySizeMB in, size: " + size);
		getHolderInstance().setMaxPreloadMemorySizeMB(size);
	}

	@ReactMethod
    public void setPreloadCount(int count) {
		Logger.d(TAG, "setPreloadCount in, count: " + count);
		getHolderInstance().setPreloadCount(count);
	}

	@ReactMethod
    public void getSourceList(Callback callback) {
		Logger.d(TAG, "getSourceList in");
		// The resulting JavaScript array keeps the holder's order, one string per source.
		ArrayList<String> sources = getHolderInstance().getSourceList();
		if (callback != null) {
			WritableArray resultList = Arguments.createArray();
			for (String source : sources) {
				resultList.pushString(source);
			}
			callback.invoke(resultList);
		}
	}

	@Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module replace a module already registered under the same name,
        // rather than causing an error at startup.
        return true;
    }

    @Override
    public String getName() {
        return "RNAliListPlayerModule";
    }

    public AliListPlayer getPlayer() {
		// Gives null when the holder has no player. A non-null mPlayer must be an AliListPlayer,
		// or the cast throws ClassCastException.
		return (AliListPlayer) getHolderInstance().mPlayer;
	}
}
