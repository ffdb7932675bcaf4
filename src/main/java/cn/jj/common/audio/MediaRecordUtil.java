/*
 * Manages voice notes: it starts, stops and cancels AMR recordings, turns microphone amplitude
 * into a meter level, and plays files through AudioMedia. Recording data is held in static fields
 * that startRecording, stopRecording, cancleRecording and getMaxAmplitude all share. When playback
 * ends, audioPlayCompleted tears down the player and passes the event to the listener given to
 * setBizCompleteCallback.
 */
package cn.jj.common.audio;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.FileUtil;
import cn.jj.common.utils.StringUtil;

import java.io.File;

public class MediaRecordUtil implements AudioMedia.AudioMediaPlayCompletedListener {

	public static final String TAG = "MediaRecordUtil";

	public enum STATE_RECORD {
		START,
		STOP,
		CANCEL,
		RESTART,
		IDLE
	}

	public static MediaRecordUtil instance;

	public static MediaRecordUtil getInstance() {
		if (null == instance) {
			instance = new MediaRecordUtil();
		}
		return instance;
	}

	public MediaRecordUtil() {

	}

	/**
	 * Recording state, recorder, directory, start time and path are static, so every instance
	 * shares them, not only the one from getInstance.
	 */
	public static STATE_RECORD mState = STATE_RECORD.IDLE;
	public static AmrRecorder amrRecorder;
	public static File audioDir = null;

	public static Long mAudioTime;
	public static String filePath = "";
	/**
	 * Meter level kept between getMaxAmplitude calls, so a peak fades one step per call.
	 */
	public static int index = 0;
	public static void resetData() {
		mState = STATE_RECORD.IDLE;
		amrRecorder = null;
		audioDir = null;
		mAudioTime = null;
		filePath = "";
	}

	public AudioMedia.AudioMediaPlayCompletedListener mBizCompletedListener = null;
	public void setBizCompleteCallback(AudioMedia.AudioMediaPlayCompletedListener listener) {
		mBizCompletedListener = listener;
	}

	/**
	 * resetData nulls the recorder and the directory, so each call creates a new AmrRecorder and
	 * checks the directory again. The file is named after the current time in milliseconds, as
	 * <millis>.amr. State becomes START only after start returns.
	 */
	public String startRecording() {
		if (mState == STATE_RECORD.START) {
			if (amrRecorder != null) {
				stopRecording();
			}
		}
		resetData();
		if (amrRecorder == null) {
			amrRecorder = new AmrRecorder();
		}
		if (audioDir == null) {
			audioDir = new File(FileUtil.getAudioFilePath());
			if (!audioDir.exists()) {
				audioDir.mkdirs();
			}
		}
		mAudioTime = System.currentTimeMillis();
		if ((audioDir != null) && (amrRecorder != null)) {
			filePath = audioDir.getAbsolutePath() + "/" + mAudioTime + ".amr";
			if (amrRecorder != null) {
				amrRecorder.start(filePath);
				mState = STATE_RECORD.START;
			}
			JJLog.e(TAG, "REQ_MSG_TYPE_RECORD_SOUND_MSG1212 " + filePath);
		}
		return filePath;
	}

	public String cancleRecording() {
		JJLog.i(TAG, "cancleRecording");
		String str = stopRecording();
		deleteCacheFile();
		return str;
	}

	/**
	 * Returns "1", or "2" if stopping or releasing the recorder throws; the state is IDLE in both
	 * cases.
	 */
	public String stopRecording() {
		JJLog.d(TAG, "stop record audio");
		mState = STATE_RECORD.IDLE;
		String str = "1";
		try {
			if (amrRecorder != null) {
				amrRecorder.stop();
				amrRecorder.release();
			}
		} catch (Exception e) {
			str = "2";
			JJLog.e(TAG, "exception"+ e.getMessage());
		}
		return str;
	}

	public int getMaxAmplitude() {
		int maxAmplitude = 0;
		try {
			if (amrRecorder != null) {
				maxAmplitude = amrRecorder.getMaxAmplitude();
			}
			JJLog.i(TAG, "maxAmplitude : " + maxAmplitude);
		} catch (Exception e) {
			JJLog.d(TAG, "" + e.getMessage());
			JJLog.i(TAG, "getMaxAmplitude : " + e);
			JJLog.i(TAG, "exception maxAmplitude : " + maxAmplitude);
		}
		// Amplitude becomes a level from 0 to 6, with finer steps below 2000: 1500/286 gives 5,
		// 5000/1000 gives 5, 20000/4681 gives 4, and 32767 or more gives 6.
		int curIndex = 0;
		if (maxAmplitude > 0 && maxAmplitude < 32767) {
			if (maxAmplitude < 2000) {
				curIndex = maxAmplitude / 286;
			} else if (maxAmplitude >= 2000 && maxAmplitude < 7000) {
				curIndex = maxAmplitude / 1000;
			} else {
				curIndex = maxAmplitude / 4681;
			}
		} else if (maxAmplitude >= 32767) {
			curIndex = 6;
		}
		if (curIndex > 6) {
			curIndex = 6;
		}
		// The level jumps straight up to a louder reading, then drops by one per call. Starting
		// from index 0, a reading of 1500 sets 5 and returns 4; a silent reading after that
		// returns 3. Results range from 0 to 5.
		if (curIndex >= index) {
			index = curIndex;
		}
		if (index != 0) {
			index--;
		}
		return index;
	}

	public AudioMedia player;

	public void playMedia(String imgpath) {
		JJLog.i(TAG, "playMedia localPath : " + imgpath);
		if (null == imgpath || imgpath.equals("")) {
			return;
		}
		File file = new File(imgpath);

		if (file.exists()) {
			JJLog.i(TAG, "playMedia file.length() : " + file.length());
		} else {
			JJLog.i(TAG, "playMedia file not exist");
		}

		// Whether the file exists is only logged; playback is attempted either way. Any earlier
		// player is destroyed, and this object listens for completion.
		if (null != player) {
			player.playerDestroy();
		}
		player = new AudioMedia();
		player.setListener(this);
		player.setAudioFile(imgpath);
		player.start();
	}

	public void stopPlaying() {
		JJLog.d(TAG, "stopPlaying");
		if (player == null) {
			return;
		}
		if (player.isPlay()) {
			player.pause();
		}
	}

	/**
	 * filePath is cleared before the delete, so a second call deletes nothing. Returns true only
	 * when an existing file was removed.
	 */
	private boolean deleteCacheFile() {
		String startPath = "";
		if (!StringUtil.isNullOrEmpty(filePath)) {
			startPath = filePath;
			filePath = "";
		}
		if (!StringUtil.isNullOrEmpty(startPath)) {
			File file = new File(startPath);	
			if (file.exists()) {
				return file.delete();
			}
		}
		return false;
	}

	@Override
	public void audioPlayCompleted() {
		// Destroys the finished player before passing completion to the listener set through
		// setBizCompleteCallback.
		if (null != player) {
			player.playerDestroy();
			player = null;
		}
		mBizCompletedListener.audioPlayCompleted();
	}
}
