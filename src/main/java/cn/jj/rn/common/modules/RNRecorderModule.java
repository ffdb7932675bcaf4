/*
 * Bridges audio recording to JavaScript under the name RecorderModule: startRecording begins an
 * AMR recording into a path the caller gives, stopRecording or stopRecordingUtil end it and report
 * the path with a duration read from the file, and getAmplitude is polled meanwhile for a loudness
 * level from 0 to 6. The path lives in the static MediaRecordUtil.filePath, so both stop methods
 * report whatever path was stored there last. The AmrRecorder field is shared by start,
 * stopRecording and getAmplitude, while stopRecordingUtil stops the MediaRecordUtil singleton
 * instead.
 */
package cn.jj.rn.common.modules;

import android.os.Environment;

import androidx.annotation.NonNull;

import cn.jj.common.audio.AmrRecorder;
import cn.jj.common.audio.MediaRecordUtil;
import cn.jj.common.utils.FileUtil;
import cn.jj.rn.common.util.Logger;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.IOException;

/**
 * 实现声音分贝采样
 */
public class RNRecorderModule extends ReactContextBaseJavaModule {
    public final ReactApplicationContext mContext;
    

    public RNRecorderModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }
    
    public static Callback mCallback;
    public Promise mPromise;
    /**
     * Held level shared by every instance; getAmplitude raises it to a louder reading and lowers
     * it by one on each poll, so the reported level falls off gradually.
     */
    public static int index;
    /**
     * Recorder of the current session; stopRecording releases it but leaves it in the field, and
     * each startRecording replaces it.
     */
    public AmrRecorder amrRecorder;
    
    @Override
    public String getName() {
        return "RecorderModule";
    }
    
    /**
     * Stops and releases any previous recorder first, so only one is held at a time. The path is
     * stored before start, so a later stop reads it even if start throws. A started recording
     * resolves the promise with the path; any exception rejects it with its message.
     */
    @ReactMethod
    public void startRecording(String name, Promise promise) {
        Logger.d("stopRecording mSoundLength =1111 ");
        try {
            if (amrRecorder != null) {
                amrRecorder.stop();
                amrRecorder.release();
            }
            amrRecorder = new AmrRecorder();
            MediaRecordUtil.filePath = name;
            amrRecorder.start(name);
            promise.resolve(name);
        } catch (Exception e) {
            Logger.e("RnException", e);
            promise.reject("error", e.getMessage());
        }
    }
    
    @ReactMethod
    public void stopRecording(Callback promise) {
        // Stays 0 when the file is missing or its duration cannot be read, so the callback still
        // carries the path.
        int mSoundLength = 0;
        try {
            if (amrRecorder != null) {
                amrRecorder.stop();
                amrRecorder.release();
            }
            WritableMap map = Arguments.createMap();
            File file = new File(MediaRecordUtil.filePath);
            try {
                if (file.exists()) {
                    mSoundLength = FileUtil.getAmrDuration(file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.d("stopRecording mSoundLength = " + mSoundLength + " path : " +
                    MediaRecordUtil.filePath);
            map.putInt("length", mSoundLength);
            map.putString("path", MediaRecordUtil.filePath);
            promise.invoke(map);
        } catch (Exception e) {
            Logger.e("RnException", e);
            WritableMap errorMap = Arguments.createMap();
            errorMap.putInt("length", 0);
            errorMap.putString("path", MediaRecordUtil.filePath);
            promise.invoke(errorMap);
        }
    }
    
    @ReactMethod
    public void stopRecordingUtil(Callback promise) {
        MediaRecordUtil.getInstance().stopRecording();
        WritableMap map = Arguments.createMap();
        File file = new File(MediaRecordUtil.filePath);
        int mSoundLength = 0;
        try {
            // If getAmrDuration throws an IOException, the length stays 0 and the path is still
            // reported.
            mSoundLength = FileUtil.getAmrDuration(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d("stopRecording mSoundLength111 = " + mSoundLength + " path : " +
                MediaRecordUtil.filePath);
        map.putInt("length", mSoundLength);
        map.putString("path", MediaRecordUtil.filePath);
        promise.invoke(map);
    }
    
    private void animateVoice(final float maxPeak) {
        Logger.d("maxPeak = " + maxPeak);
    }
    
    @NonNull
    private File file(String name) {
        // Builds a File directly under the external storage root, creating that directory first if
        // FileUtil reports it absent.
        String path = Environment.getExternalStorageDirectory() + "/";
        Logger.d("path = " + path);
        if (!FileUtil.isPathExist(path)) {
            FileUtil.mkdir(path);
        }
        return new File(path, name);
    }
    
    /**
     * 分贝获取
     */
    @ReactMethod
    public void getAmplitude(Callback promise) {
        // Stays 0 with no recorder or when reading the amplitude fails, which maps to level 0
        // below.
        int maxAmplitude = 0;
        try {
            if (amrRecorder != null) {
                maxAmplitude = amrRecorder.getMaxAmplitude();
            }
        } catch (Exception e) {
            Logger.e("RnException", e);
        }
        // Maps the raw peak onto levels 0 to 6 in three bands with their own divisors, e.g. 572
        // gives 2, 3500 gives 3 and 20000 gives 4; readings at or above 32767 give 6 and readings
        // at or below 0 give 0.
        if (maxAmplitude > 0 && maxAmplitude < 32767) {
            //0~32767
            //0~6
            if (maxAmplitude < 2000) {
                maxAmplitude = maxAmplitude / 286;
            } else if (maxAmplitude >= 2000 && maxAmplitude < 7000) {
                maxAmplitude = maxAmplitude / 1000;
            } else {
                maxAmplitude = maxAmplitude / 4681;
            }
        } else if (maxAmplitude >= 32767) {
            maxAmplitude = 6;
        } else {
            maxAmplitude = 0;
        }
        if (maxAmplitude > 6) {
            maxAmplitude = 6;
        }
        // Peak hold with decay: from index 0, a level of 5 sets index to 5 and reports 4; a
        // following silent poll keeps 4 and reports 3, and so on down to 0.
        if (maxAmplitude >= index) {
            index = maxAmplitude;
        }
        if (index != 0) {
            index = index - 1;
        }
        WritableMap map = Arguments.createMap();
        map.putInt("amplitude", index);
        promise.invoke(map);
        
    }
    
}
