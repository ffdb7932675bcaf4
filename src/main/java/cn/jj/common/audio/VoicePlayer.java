/*
 * Plays an audio file with Android's MediaPlayer, either synchronously on a chosen stream or
 * asynchronously on the music stream. The player field holds the current MediaPlayer; startPlaying
 * stops and releases it before creating a new one.
 */
package cn.jj.common.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.jj.common.log.JJLog;

public class VoicePlayer {

	public final static String TAG = "VoicePlayer";
	public MediaPlayer player;
	public static final int SPEAKER_IN_CALL = 0;
	public static final int SPEAKER_NORMAL = 1;

	public void startPlaying(String recordPath, int type) {
		stopPlaying();
		try {
			player = new MediaPlayer();
			player.setDataSource(recordPath);
			// SPEAKER_NORMAL uses the music stream and SPEAKER_IN_CALL the voice-call stream; any
			// other type leaves the player's default stream.
			if (type == SPEAKER_NORMAL) {
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else if (type == SPEAKER_IN_CALL) {
				player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			}
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (player != null) {
				player.release();
			}
		}
	}

	public void stopPlaying() {
		if (player != null) {
			// stop and reset can throw in some player states. Those errors are ignored, and
			// release runs in every case.
			try {
				player.stop();
				player.reset();
			} catch (Exception e) {
			} finally {
				player.release();
			}
		}
	}

	private boolean isPlaying() {
		boolean ret = false;
		try {
			if (player != null && player.isPlaying()) {
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public void startPlayingAsync(String recordPath){
		try {
			player = new MediaPlayer();
			player.setDataSource(recordPath);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepareAsync();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
				}
			});
			
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					JJLog.i(TAG, "播放错误");
					mediaPlayer.release();
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
