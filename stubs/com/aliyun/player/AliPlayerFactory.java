// Stand-in for the Aliyun player SDK's AliPlayerFactory (com.aliyun.player): plays nothing.
package com.aliyun.player;

import android.content.Context;
import android.view.Surface;

import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.LiveShift;
import com.aliyun.player.source.UrlSource;

import java.util.ArrayList;
import java.util.List;

public class AliPlayerFactory {
    public enum BlackType { HW_Decode_H264, HW_Decode_HEVC }

    public static class DeviceInfo {
        public String model;
    }

    public static AliPlayer createAliPlayer(Context context) { return new Player(); }

    public static AliListPlayer createAliListPlayer(Context context) { return new Player(); }

    public static AliLiveShiftPlayer createAliLiveShiftPlayer(Context context) { return new Player(); }

    /**
     * Gives "0" here instead of the SDK's real version string.
     */
    public static String getSdkVersion() { return "0"; }

    /**
     * Ignores the device here, while the SDK stops hardware decoding on listed devices.
     */
    public static void addBlackDevice(BlackType type, DeviceInfo info) { }

    /** Keeps the settings it is given; answers prepare (also of a list source moved to) and start with their states at once; decodes and shows nothing. */
    private static class Player implements AliListPlayer, AliLiveShiftPlayer {
        private boolean loop, mute, autoPlay;
        private float volume = 1, speed = 1;
        private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
        private MirrorMode mirrorMode = MirrorMode.MIRROR_MODE_NONE;
        private RotateMode rotateMode = RotateMode.ROTATE_0;
        private PlayerConfig config = new PlayerConfig();
        private final List<String> uids = new ArrayList<>();
        private String currentUid;
        private int maxPreloadMB = 100;
        private OnPreparedListener prepared;
        private OnStateChangedListener stateChanged;

        @Override public void setOnPreparedListener(OnPreparedListener l) { prepared = l; }
        @Override public void setOnStateChangedListener(OnStateChangedListener l) { stateChanged = l; }
        /**
         * These listeners are dropped, so their events never fire here, unlike the real player's.
         */
        @Override public void setOnRenderingStartListener(OnRenderingStartListener l) { }
        @Override public void setOnCompletionListener(OnCompletionListener l) { }
        @Override public void setOnErrorListener(OnErrorListener l) { }
        @Override public void setOnInfoListener(OnInfoListener l) { }
        @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { }
        @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { }
        @Override public void setOnLoadingStatusListener(OnLoadingStatusListener l) { }
        @Override public void setOnTrackChangedListener(OnTrackChangedListener l) { }
        @Override public void setOnTrackReadyListener(OnTrackReadyListener l) { }
        @Override public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener l) { }
        @Override public void setOnSnapShotListener(OnSnapShotListener l) { }
        @Override public void setOnSeiDataListener(OnSeiDataListener l) { }
        @Override public void setOnRenderFrameCallback(OnRenderFrameCallback l) { }
        @Override public void setOnVideoRenderedListener(OnVideoRenderedListener l) { }
        @Override public void setOnSeekLiveCompletionListener(OnSeekLiveCompletionListener l) { }
        @Override public void setOnTimeShiftUpdaterListener(OnTimeShiftUpdaterListener l) { }
        @Override public void prepare() { state(2); if (prepared != null) prepared.onPrepared(); }
        @Override public void start() { state(3); }
        private void state(int s) { if (stateChanged != null) stateChanged.onStateChanged(s); }
        /**
         * These do nothing and report no state, whereas the real player reports states such as
         * paused or stopped.
         */
        @Override public void stop() { }
        @Override public void pause() { }
        @Override public void reset() { }
        @Override public void release() { }
        @Override public void redraw() { }
        @Override public void reload() { }
        @Override public void snapshot() { }
        @Override public void setSurface(Surface surface) { }
        @Override public void seekTo(long position) { }
        @Override public void seekTo(long position, SeekMode mode) { }
        @Override public void setLoop(boolean on) { loop = on; }
        @Override public boolean isLoop() { return loop; }
        @Override public void setMute(boolean on) { mute = on; }
        @Override public boolean isMute() { return mute; }
        @Override public void setVolume(float v) { volume = v; }
        @Override public float getVolume() { return volume; }
        @Override public void setSpeed(float s) { speed = s; }
        @Override public float getSpeed() { return speed; }
        @Override public void setAutoPlay(boolean on) { autoPlay = on; }
        @Override public boolean isAutoPlay() { return autoPlay; }
        @Override public void setScaleMode(ScaleMode mode) { scaleMode = mode; }
        @Override public ScaleMode getScaleMode() { return scaleMode; }
        @Override public void setMirrorMode(MirrorMode mode) { mirrorMode = mode; }
        @Override public MirrorMode getMirrorMode() { return mirrorMode; }
        @Override public void setRotateMode(RotateMode mode) { rotateMode = mode; }
        @Override public RotateMode getRotateMode() { return rotateMode; }
        /**
         * Gives 0 or null here, where the real player reports the loaded video.
         */
        @Override public int getVideoWidth() { return 0; }
        @Override public int getVideoHeight() { return 0; }
        @Override public int getVideoRotation() { return 0; }
        @Override public long getDuration() { return 0; }
        @Override public MediaInfo getMediaInfo() { return null; }
        @Override public TrackInfo currentTrack(TrackInfo.Type type) { return null; }
        @Override public PlayerConfig getConfig() { return config; }
        @Override public void setConfig(PlayerConfig c) { config = c; }
        @Override public void setCacheConfig(CacheConfig c) { }
        @Override public String getCacheFilePath(String url) { return null; }
        @Override public void enableHardwareDecoder(boolean enable) { }
        @Override public void setDefaultBandWidth(int bandWidth) { }
        @Override public void setIPResolveType(IPResolveType type) { }
        @Override public void setMaxAccurateSeekDelta(int delta) { }
        @Override public void setVideoBackgroundColor(int color) { }
        @Override public Object getOption(Option key) { return null; }
        @Override public String getPlayerName() { return "stand-in"; }
        @Override public void setDataSource(UrlSource source) { }
        @Override public void setDataSource(LiveShift liveShift) { }
        @Override public long getCurrentLiveTime() { return 0; }
        @Override public long getCurrentTime() { return 0; }
        @Override public void seekToLiveTime(long liveTime) { }
        @Override public void addUrl(String url, String uid) { uids.add(uid); }
        @Override public void addVid(String vid, String uid) { uids.add(uid); }
        @Override public void removeSource(String uid) { uids.remove(uid); }
        @Override public void clear() { uids.clear(); currentUid = null; }
        @Override public String getCurrentUid() { return currentUid; }
        @Override public int getMaxPreloadMemorySizeMB() { return maxPreloadMB; }
        @Override public void setMaxPreloadMemorySizeMB(int size) { maxPreloadMB = size; }
        @Override public boolean moveTo(String uid) { if (!uids.contains(uid)) return false; currentUid = uid; prepare(); return true; }
        @Override public boolean moveToNext() { return step(1); }
        @Override public boolean moveToPrev() { return step(-1); }
        /**
         * With no current uid, indexOf gives -1, so moveToNext picks index 0 and moveToPrev gives
         * false; past either end it gives false and keeps the current uid.
         */
        private boolean step(int d) { int i = uids.indexOf(currentUid) + d; if (i < 0 || i >= uids.size()) return false; currentUid = uids.get(i); prepare(); return true; }
        @Override public void setDefinition(String definition) { }
        @Override public void setPreloadCount(int count) { }
    }
}
