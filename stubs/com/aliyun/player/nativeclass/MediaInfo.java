// Stand-in for the Aliyun player SDK's MediaInfo (com.aliyun.player.nativeclass): plays nothing.
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

/**
 * Every getter gives empty, null or 0, unlike the SDK's.
 */
public class MediaInfo {
    public List<TrackInfo> getTrackInfos() { return new ArrayList<>(); }
    public List<Thumbnail> getThumbnailList() { return new ArrayList<>(); }
    public String getVideoId() { return null; }
    public String getTitle() { return null; }
    public String getCoverUrl() { return null; }
    public String getMediaType() { return null; }
    public String getStatus() { return null; }
    public String getTransCodeMode() { return null; }
    public int getDuration() { return 0; }
    public int getTotalBitrate() { return 0; }
}
