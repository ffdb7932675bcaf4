package cn.jj.common.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.jj.common.log.JJLog;

/**
 * 播放一个音频文件，播放完成时通知监听者。
 */
public class AudioMedia {
    public static final String TAG = "AudioMedia";

    public interface AudioMediaPlayCompletedListener {
        void audioPlayCompleted();
    }

    public MediaPlayer mPlayer;
    public String mAudioFile;
    public AudioMediaPlayCompletedListener mListener;

    public void setListener(AudioMediaPlayCompletedListener listener) {
        mListener = listener;
    }

    public void setAudioFile(String path) {
        mAudioFile = path;
    }

    // 首次调用时准备并播放，暂停后再调用则继续播放
    public void start() {
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setDataSource(mAudioFile);
                mPlayer.setOnCompletionListener(mp -> {
                    if (mListener != null) {
                        mListener.audioPlayCompleted();
                    }
                });
                mPlayer.prepare();
            }
            mPlayer.start();
        } catch (Exception e) {
            JJLog.i(TAG, "start fail " + e);
            playerDestroy();
        }
    }

    public boolean isPlay() {
        try {
            return mPlayer != null && mPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    public void pause() {
        if (isPlay()) {
            mPlayer.pause();
        }
    }

    public void playerDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
