/*
 * Records microphone audio into a raw AMR file using Android's MediaRecorder. AmrRecorder holds
 * one nested AudioRecorder. start(path) throws away the current one, builds a new recorder, sets
 * its output file, prepares it and starts it. stop, release and getMaxAmplitude pass through to
 * that recorder.
 */
package cn.jj.common.audio;

import android.media.MediaRecorder;

import cn.jj.common.log.JJLog;

import java.io.IOException;

public class AmrRecorder {
	public static final String TAG = "AmrRecorder";
	public AudioRecorder mAudioRecorder;

	public AmrRecorder(){
		mAudioRecorder = new AudioRecorder();
	}


	public void release() {
		if (null != mAudioRecorder){
			mAudioRecorder.release();
			mAudioRecorder = null;
		}		
	}

	public void stop() {
		if (null != mAudioRecorder){
			mAudioRecorder.stop();
		}
	}

	
	public static class AudioRecorder {
		public MediaRecorder recorder;

		/**
		 * MediaRecorder needs the audio source, then the output format, then the encoder, in this
		 * order; the output file and prepare come later in setOutputPath.
		 */
		public AudioRecorder() {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		}

		/**
		 * Must run before start. An IOException from prepare is logged and rethrown inside an
		 * IllegalStateException; an IllegalArgumentException is logged and rethrown unchanged.
		 */
		public void setOutputPath(String path) {
			try {
				recorder.setOutputFile(path);
				recorder.prepare();
			} catch (IOException e) {
				JJLog.e(TAG, e.toString());
				throw new IllegalStateException(e.toString(), e);
			} catch (IllegalArgumentException e) {
				JJLog.e(TAG, e.toString());
				throw e;
			}
		}

		public void release() {
			recorder.release();
		}

		public void start() {
			try {
				recorder.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		public void stop() {
			try {
				recorder.stop();
				recorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public int getMaxAmplitude() {
			return recorder.getMaxAmplitude();
		}
	}
	

	/**
	 * A released MediaRecorder cannot be used again, so each call releases the earlier recorder
	 * and creates a new one; this includes the recorder the constructor made.
	 */
	public void start(String path){
		if (null != mAudioRecorder){
			mAudioRecorder.release();
			mAudioRecorder = null;
		}
		mAudioRecorder = new AudioRecorder();
		mAudioRecorder.setOutputPath(path);
		mAudioRecorder.start();
	}

	public int getMaxAmplitude() {
		return mAudioRecorder.getMaxAmplitude();
	}

}
