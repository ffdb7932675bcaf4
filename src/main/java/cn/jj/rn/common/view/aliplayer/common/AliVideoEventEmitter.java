/*
 * Turns player callbacks into React Native events for one native view. Each public method builds
 * an optional WritableMap payload, and every event then passes through receiveEvent, which sends
 * the name and payload to RCTEventEmitter tagged with viewId. setViewId must be called before
 * events are emitted, or they target view -1. onCachingProgress alone is rate-limited, using the
 * shared time field.
 */
package cn.jj.rn.common.view.aliplayer.common;

import androidx.annotation.Nullable;

import cn.jj.rn.common.RNConstant;
import cn.jj.rn.common.util.Logger;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.Thumbnail;
import com.aliyun.player.nativeclass.TrackInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class AliVideoEventEmitter {
    public static final String TAG = "RNN_AliVideoEventEmitter";
    /**
     * Every event-name constant below has a matching entry here, 27 in total, so a new event needs
     * adding in both places.
     */
    public static final String[] Events = {"onPrepared", "onFirstFrame", "onProgress", "onCompleted", "onSeekComplete", "onStopped", "onStartCaching", "onCachingProgress", "onEndCaching", "onMediaError", "onVideoSizeChange", "onLoadingBegin", "onLoadingProgress", "onLoadingEnd", "onChangedSuccess", "onChangedFail", "onTrackReady", "onSubtitleShow", "onSubtitleHide", "onSubtitleExtAdded", "onSeiData", "onPlayerLog", "onInfo", "onStateChanged", "onSeekLiveCompletion", "onUpdater", "onSnapShot"};

    public static final String EVENT_STOPPED = "onStopped";
    public static final String EVENT_PREPARED = "onPrepared";
    public static final String EVENT_FIRST_FRAME = "onFirstFrame";
    public static final String EVENT_PROGRESS = "onProgress";
    public static final String EVENT_COMPLETED = "onCompleted";
    public static final String EVENT_SEEK_COMPLETE = "onSeekComplete";
    public static final String EVENT_BUFFERING_START = "onStartCaching";
    public static final String EVENT_BUFFERING_END = "onEndCaching";
    public static final String EVENT_BUFFERING_PROGRESS = "onCachingProgress";
    public static final String EVENT_ERROR = "onMediaError";
    public static final String EVENT_VIDEO_SIZE_CHANGE = "onVideoSizeChange";
    public static final String EVENT_LOADING_BEGIN = "onLoadingBegin";
    public static final String EVENT_LOADING_PROGRESS = "onLoadingProgress";
    public static final String EVENT_LOADING_END = "onLoadingEnd";
    public static final String EVENT_CHANGED_SUCCESS = "onChangedSuccess";
    public static final String EVENT_CHANGED_FAIL = "onChangedFail";
    public static final String EVENT_TRACK_READY = "onTrackReady";
    public static final String EVENT_SUBTITLE_SHOW = "onSubtitleShow";
    public static final String EVENT_SUBTITLE_HIDE = "onSubtitleHide";
    public static final String EVENT_SUBTITLE_EXT_ADDED = "onSubtitleExtAdded";
    public static final String EVENT_SEI_DATA = "onSeiData";
    public static final String EVENT_PLAYER_LOG = "onPlayerLog";
    public static final String EVENT_ONINFO = "onInfo";
    public static final String EVENT_STATE_CHANGED = "onStateChanged";


    public static final String EVENT_SEEKLIVE_COMPLETION = "onSeekLiveCompletion";
    public static final String EVENT_UPDATER = "onUpdater";
    public static final String EVENT_SNAPSHOT = "onSnapShot";

    /**
     * Payload keys for onInfo, kept separate from the event names above.
     */
    public static final String EVENT_INFOBEAN_CODE = "info_code";
    public static final String EVENT_INFOBEAN_EXTRA_MSG = "info_extra_msg";
    public static final String EVENT_INFOBEAN_EXTRA_VALUE = "info_extra_value";

    /**
     * The error event nests its code and text under this key rather than at the top level.
     */
    public static final String EVENT_PROP_ERROR = "error";
    public static final String EVENT_PROP_ERROR_CODE = "errorCode";
    public static final String EVENT_PROP_ERROR_STRING = "errorString";

    public static final String EVENT_PROP_DURATION = "duration";
    public static final String EVENT_PROP_CURRENT_POSITION = "currentPosition";
    public static final String EVENT_PROP_BUFFERED_POSITION = "bufferedPosition";
    public static final String EVENT_PROP_CACHING_PROGRESS = "progress";

    public static final String EVENT_PROP_NATURAL_SIZE = "naturalSize";
    public static final String EVENT_PROP_NATURAL_SIZE_WIDTH = "width";
    public static final String EVENT_PROP_NATURAL_SIZE_HEIGHT = "height";
    public static final String EVENT_PROP_NATURAL_SIZE_ORIENTATION = "orientation";

    public final RCTEventEmitter eventEmitter;

    /**
     * Target of every emitted event; stays -1 until setViewId runs.
     */
    public int viewId = -1;

    /**
     * Time in milliseconds of the last caching-progress event sent. Starting at 0 makes the first
     * call always pass the throttle check.
     */
    public long time = 0;

    public AliVideoEventEmitter(ReactContext reactContext) {
        // The JS module is looked up once here and reused for every event.
        eventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    /**
     * Sends duration plus a naturalSize map whose orientation comes from comparing width with
     * height. Example: 1280x720 gives landscape, while 720x1280 and a square 720x720 both give
     * portrait, since only a strictly wider frame counts as landscape.
     */
    public void prepared(double duration, int width, int height) {
        Logger.d(TAG, "prepared in, duration: " + duration + ", videoWidth: " + width + ", videoHeight: " + height);
        WritableMap event = Arguments.createMap();
        event.putDouble(EVENT_PROP_DURATION, duration);
        WritableMap naturalSize = Arguments.createMap();
        naturalSize.putInt(EVENT_PROP_NATURAL_SIZE_WIDTH, width);
        naturalSize.putInt(EVENT_PROP_NATURAL_SIZE_HEIGHT, height);
        if (width > height) {
            naturalSize.putString(EVENT_PROP_NATURAL_SIZE_ORIENTATION, "landscape");
        } else {
            naturalSize.putString(EVENT_PROP_NATURAL_SIZE_ORIENTATION, "portrait");
        }
        event.putMap(EVENT_PROP_NATURAL_SIZE, naturalSize);
        receiveEvent(EVENT_PREPARED, event);
    }

    public void onFirstFrame() {
        Logger.d(TAG, "onFirstFrame in");
        receiveEvent(EVENT_FIRST_FRAME, null);
    }

    public void onCompleted() {
        Logger.d(TAG, "onCompleted in");
        receiveEvent(EVENT_COMPLETED, null);
    }

    /**
     * Payload shape is {error: {errorCode, errorString}}.
     */
    public void error(int code, String string) {
        Logger.d(TAG, "error in, code : " +code + ", errorString: " + string);
        WritableMap error = Arguments.createMap();
        error.putInt(EVENT_PROP_ERROR_CODE, code);
        error.putString(EVENT_PROP_ERROR_STRING, string);
        WritableMap event = Arguments.createMap();
        event.putMap(EVENT_PROP_ERROR, error);
        receiveEvent(EVENT_ERROR, event);
    }

    /**
     * The second value is sent under the bufferedPosition key, whatever the parameter is called.
     */
    public void progressChanged(double currentPosition, double bufferedDuration) {
        Logger.d(TAG, "progressChanged in, currentPosition: " + currentPosition + ", bufferedPosition: " + bufferedDuration);
        WritableMap event = Arguments.createMap();
        event.putDouble(EVENT_PROP_CURRENT_POSITION, currentPosition);
        event.putDouble(EVENT_PROP_BUFFERED_POSITION, bufferedDuration);
        receiveEvent(EVENT_PROGRESS, event);
    }

    public void onSeekCompleted() {
        Logger.d(TAG, "onSeekCompleted in");
        receiveEvent(EVENT_SEEK_COMPLETE, null);
    }

    public void onStopped() {
        Logger.d(TAG, "onStopped in");
        receiveEvent(EVENT_STOPPED, null);
    }

    public void onStartCaching() {
        Logger.d(TAG, "onStartCaching in");
        receiveEvent(EVENT_BUFFERING_START, null);
    }

    public void onEndCaching() {
        Logger.d(TAG, "onEndCaching in");
        receiveEvent(EVENT_BUFFERING_END, null);
    }

    /**
     * The log line is written on every call, but the event is throttled. With time at 10000, a
     * call at 10300 is dropped (300 is not over 500) and a call at 10501 is sent. A gap of exactly
     * 500 is also dropped. Dropped values are never re-sent later.
     */
    public void onCachingProgress(long pos) {
        Logger.d(TAG, "onCachingProgress in, pos: " + pos);
        long cur = System.currentTimeMillis();
        // 每 500ms 最多上报一次
        if (cur - time > 500) {
            time = cur;
            WritableMap event = Arguments.createMap();
            event.putDouble(EVENT_PROP_CACHING_PROGRESS, pos);
            receiveEvent(EVENT_BUFFERING_PROGRESS, event);
        }
    }

    public void onVideoSizeChange(int width, int height) {
        Logger.d(TAG, "onVideoSizeChange in, videoWidth: " + width + ", videoHeight: " + height);
        WritableMap event = Arguments.createMap();
        event.putInt(EVENT_PROP_NATURAL_SIZE_WIDTH, width);
        event.putInt(EVENT_PROP_NATURAL_SIZE_HEIGHT, height);
        receiveEvent(EVENT_VIDEO_SIZE_CHANGE, event);
    }

    /**
     * Every event passes through here. The payload is logged only when RN debug support is on, and
     * a null payload is sent as null rather than an empty map.
     */
    private void receiveEvent(String eventName, @Nullable WritableMap event) {
        if (RNConstant.isSupportRnDebug()) {
            Logger.d(TAG, "receiveEvent:" + viewId + "---" + eventName + "----" + (event == null ? "" : event.toString()));
        }
        eventEmitter.receiveEvent(viewId, eventName, event);
    }

    public void loadingBegin() {
        receiveEvent(EVENT_LOADING_BEGIN, null);
    }

    /**
     * The download rate arrives as kbps and is sent as a double under netSpeed.
     */
    public void loadingProgress(int i, float v) {
        WritableMap event = Arguments.createMap();
        event.putInt("percent", i);
        event.putDouble("netSpeed", v);
        receiveEvent(EVENT_LOADING_PROGRESS, event);
    }

    public void loadingEnd() {
        receiveEvent(EVENT_LOADING_END, null);
    }

    public void changedSuccess(TrackInfo trackInfo) {
        receiveEvent(EVENT_CHANGED_SUCCESS, trackInfoToWritableMap(trackInfo));
    }

    /**
     * The failure details are nested under errorInfo inside the same track map that changedSuccess
     * sends.
     */
    public void changedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
        WritableMap event = trackInfoToWritableMap(trackInfo);
        WritableMap info = errorInfoToWritableMap(errorInfo);
        event.putMap("errorInfo", info);
        receiveEvent(EVENT_CHANGED_FAIL, event);
    }

    public void trackReady(MediaInfo mediaInfo) {
        receiveEvent(EVENT_TRACK_READY, mediaInfoToWritableMap(mediaInfo));
    }

    /**
     * WritableMap has no long type, so the subtitle id travels as a double, which is exact only up
     * to 2^53.
     */
    public void subtitleShow(int i, long l, String s) {
        WritableMap event = Arguments.createMap();
        event.putInt("trackIndex", i);
        event.putDouble("id", l);
        event.putString("data", s);
        receiveEvent(EVENT_SUBTITLE_SHOW, event);
    }

    public void subtitleHide(int i, long l) {
        WritableMap event = Arguments.createMap();
        event.putInt("trackIndex", i);
        event.putDouble("id", l);
        receiveEvent(EVENT_SUBTITLE_HIDE, event);
    }

    public void onSubtitleExtAdded(int i, String s) {
        WritableMap event = Arguments.createMap();
        event.putInt("trackIndex", i);
        event.putString("url", s);
        receiveEvent(EVENT_SUBTITLE_EXT_ADDED, event);
    }

    /**
     * The type is sent as a double. The bytes are decoded with the platform default charset, so
     * non-text payloads may not round-trip.
     */
    public void seiData(int i, byte[] bytes) {
        WritableMap event = Arguments.createMap();
        event.putDouble("type", i);
        event.putString("data", new String(bytes));
        receiveEvent(EVENT_SEI_DATA, event);
    }

    public void log(com.cicada.player.utils.Logger.LogLevel logLevel, String s) {
        WritableMap event = Arguments.createMap();
        // Only the numeric value of the log level is sent, not its name.
        event.putInt("level", logLevel.getValue());
        event.putString("log", s);
        receiveEvent(EVENT_PLAYER_LOG, event);
    }

    /**
     * The info code is sent as its numeric value and the extra value as a double.
     */
    public void onInfo(InfoBean bean) {
        WritableMap event = Arguments.createMap();
        event.putInt(EVENT_INFOBEAN_CODE, bean.getCode().getValue());
        event.putString(EVENT_INFOBEAN_EXTRA_MSG, bean.getExtraMsg());
        event.putDouble(EVENT_INFOBEAN_EXTRA_VALUE, bean.getExtraValue());
        receiveEvent(EVENT_ONINFO, event);
    }

    public void onStateChanged(int newState) {
        WritableMap event = Arguments.createMap();
        event.putInt("state", newState);
        receiveEvent(EVENT_STATE_CHANGED, event);
    }

    /**
     * The long play time is sent as a double, like the other timestamps in this class.
     */
    public void onSeekLiveCompletion(long l) {
        Logger.d(TAG, "onSeekLiveCompletion playTime, playTime: " + l);
        WritableMap event = Arguments.createMap();
        event.putDouble("playTime", l);
        receiveEvent(EVENT_SEEKLIVE_COMPLETION, event);
    }

    /**
     * Reports the current position and the bounds of the time-shift window as three doubles,
     * relaying the holder's onUpdater arguments.
     */
    public void onUpdater(long curTime, long startTime, long endTime) {
        Logger.d(TAG, "onUpdater in, currentTime: " + curTime + ", shiftStartTime: " + startTime + ", shiftEndTime: " + endTime);
        WritableMap event = Arguments.createMap();
        event.putDouble("currentTime", curTime);
        event.putDouble("shiftStartTime", startTime);
        event.putDouble("shiftEndTime", endTime);
        receiveEvent(EVENT_UPDATER, event);
    }

    /**
     * The caller builds the snapshot payload; it is sent unchanged.
     */
    public void onSnapShot(WritableMap map) {
        receiveEvent(EVENT_SNAPSHOT, map);
    }

    /**
     * Any type other than audio, subtitle or VOD, including null, is reported as TYPE_VIDEO. Every
     * field is copied whatever the type, so unrelated fields keep whatever defaults the track
     * carries.
     */
    private WritableMap trackInfoToWritableMap(TrackInfo trackInfo) {
        String type = "TYPE_VIDEO";
        if (trackInfo.getType() == TrackInfo.Type.TYPE_AUDIO) {
            type = "TYPE_AUDIO";
        } else if (trackInfo.getType() == TrackInfo.Type.TYPE_SUBTITLE) {
            type = "TYPE_SUBTITLE";
        } else if (trackInfo.getType() == TrackInfo.Type.TYPE_VOD) {
            type = "TYPE_VOD";
        }
        WritableMap track = Arguments.createMap();
        track.putInt("index", trackInfo.getIndex());
        track.putString("type", type);
        track.putString("description", trackInfo.getDescription());
        track.putInt("videoBitrate", trackInfo.getVideoBitrate());
        track.putInt("videoWidth", trackInfo.getVideoWidth());
        track.putInt("videoHeight", trackInfo.getVideoHeight());
        track.putString("audioLang", trackInfo.getAudioLang());
        track.putInt("audioChannels", trackInfo.getAudioChannels());
        track.putInt("audioSampleRate", trackInfo.getAudioSampleRate());
        track.putInt("audioSampleFormat", trackInfo.getAudioSampleFormat());
        track.putString("subtitleLang", trackInfo.getSubtitleLang());
        track.putString("vodDefinition", trackInfo.getVodDefinition());
        track.putInt("vodFileSize", trackInfo.getVodFileSize());
        track.putString("vodPlayUrl", trackInfo.getVodPlayUrl());
        track.putString("vodWaterMarkPlayUrl", trackInfo.getVodWaterMarkPlayUrl());
        track.putString("vodFormat", trackInfo.getVodFormat());
        return track;
    }

    /**
     * Used only for the nested errorInfo of a failed track change. The code is sent as its numeric
     * value.
     */
    private WritableMap errorInfoToWritableMap(ErrorInfo errorInfo) {
        WritableMap map = Arguments.createMap();
        map.putInt("errorCode", errorInfo.getCode().getValue());
        map.putString("msg", errorInfo.getMsg());
        map.putString("extra", errorInfo.getExtra());
        return map;
    }

    /**
     * Lists become maps with index-suffixed keys. Two tracks yield {"info-0": ..., "info-1": ...},
     * and an empty list yields an empty map. JS must read the track list under the key
     * tractInfoList, spelled exactly as written.
     */
    private WritableMap mediaInfoToWritableMap(MediaInfo mediaInfo) {
        WritableMap map = Arguments.createMap();
        map.putString("videoId", mediaInfo.getVideoId());
        map.putString("title", mediaInfo.getTitle());
        map.putInt("duration", mediaInfo.getDuration());
        map.putString("status", mediaInfo.getStatus());
        map.putString("coverUrl", mediaInfo.getCoverUrl());
        map.putString("mediaType", mediaInfo.getMediaType());
        map.putString("transCodeMode", mediaInfo.getTransCodeMode());
        WritableMap trackInfoList = Arguments.createMap();
        for (int i = 0; i < mediaInfo.getTrackInfos().size(); i++) {
            trackInfoList.putMap("info-" + i, trackInfoToWritableMap(mediaInfo.getTrackInfos().get(i)));
        }
        map.putMap("tractInfoList", trackInfoList);
        WritableMap thumbnailList = Arguments.createMap();
        for (int i = 0; i < mediaInfo.getThumbnailList().size(); i++) {
            Thumbnail thumbnail = mediaInfo.getThumbnailList().get(i);
            // Only each thumbnail's URL is sent, under keys thumbnail-0, thumbnail-1 and so on.
            thumbnailList.putString("thumbnail-"+ i, thumbnail.mURL);
        }
        map.putMap("thumbnailList", thumbnailList);
        return map;
    }
}
