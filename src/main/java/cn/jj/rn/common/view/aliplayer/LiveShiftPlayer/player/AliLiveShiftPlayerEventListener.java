package cn.jj.rn.common.view.aliplayer.LiveShiftPlayer.player;

import com.aliyun.player.AliLiveShiftPlayer;

/**
 * 时移直播的两个回调：跳转到直播时间完成、时移时间更新
 */
public interface AliLiveShiftPlayerEventListener extends AliLiveShiftPlayer.OnSeekLiveCompletionListener,
        AliLiveShiftPlayer.OnTimeShiftUpdaterListener {
}
