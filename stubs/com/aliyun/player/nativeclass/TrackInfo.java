// Stand-in for the Aliyun player SDK's TrackInfo (com.aliyun.player.nativeclass): plays nothing.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public enum Type { TYPE_VIDEO, TYPE_AUDIO, TYPE_SUBTITLE, TYPE_VOD }

    public Type mType;
    public int index;
    public String description;

    public Type getType() { return mType; }
    public int getIndex() { return index; }
    public String getDescription() { return description; }
    /**
     * Give 0 or null for any track, unlike the SDK's, which report the track's values.
     */
    public int getVideoBitrate() { return 0; }
    public int getVideoWidth() { return 0; }
    public int getVideoHeight() { return 0; }
    public int getAudioChannels() { return 0; }
    public int getAudioSampleRate() { return 0; }
    public int getAudioSampleFormat() { return 0; }
    public String getAudioLang() { return null; }
    public String getSubtitleLang() { return null; }
    public String getVodDefinition() { return null; }
    public int getVodFileSize() { return 0; }
    public String getVodPlayUrl() { return null; }
    public String getVodWaterMarkPlayUrl() { return null; }
    public String getVodFormat() { return null; }
}
