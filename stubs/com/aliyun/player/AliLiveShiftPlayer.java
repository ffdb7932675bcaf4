// Stand-in for the Aliyun player SDK's AliLiveShiftPlayer (com.aliyun.player): plays nothing.
package com.aliyun.player;

import com.aliyun.player.source.LiveShift;

public interface AliLiveShiftPlayer extends AliPlayer {
    interface OnSeekLiveCompletionListener { void onSeekLiveCompletion(long playTime); }
    interface OnTimeShiftUpdaterListener { void onUpdater(long currentTime, long shiftStartTime, long shiftEndTime); }

    void setDataSource(LiveShift liveShift);
    long getCurrentLiveTime();
    long getCurrentTime();
    void seekToLiveTime(long liveTime);
    void setOnSeekLiveCompletionListener(OnSeekLiveCompletionListener l);
    void setOnTimeShiftUpdaterListener(OnTimeShiftUpdaterListener l);
}
