/*
 * Plays voice files for React Native and switches audio routing between earpiece and speaker.
 * setSpeakerMode saves the chosen mode under speaker_model in shared preferences, and startPlaying
 * reads it on every call, so a mode change applies from the next playback.
 */
package cn.jj.rn.common.modules;

import android.content.Context;
import android.media.AudioManager;

import cn.jj.common.audio.VoicePlayer;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.discovery.util.DSYSharePreferenceUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * react-native 播放器模块
 */
public class RNPlayerModule extends ReactContextBaseJavaModule {

    public VoicePlayer player;
    public final ReactApplicationContext mContext;
    public AudioManager audioManager;

    public RNPlayerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    @ReactMethod
    public void startPlaying(String path){

        // Each call stops the last player and creates a new one.
        stopPlaying();
        player = new VoicePlayer();
        // Defaults to 1, which setSpeakerMode treats as speaker mode, when no mode has been saved.
        int speakerModel = DSYSharePreferenceUtil.getInstance().getInt("speaker_model",1);

        player.startPlaying(path,speakerModel);
    }

    @ReactMethod
    public void stopPlaying(){
        if (player != null){
            player.stopPlaying();
        }
    }

    @ReactMethod
    public void setSpeakerMode(int mode){
        try{
            if (mode == 0){    //听筒模式
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                // getCurrentActivity can return null when no activity is attached. The resulting
                // exception is logged, and because the save is the last step, the stored mode
                // keeps its old value.
                getCurrentActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            }else{    //扬声器模式
                audioManager.setMode(AudioManager.MODE_NORMAL);//设置成正常模式
                getCurrentActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
            DSYSharePreferenceUtil.getInstance().putInt("speaker_model",mode);
        }catch (Exception e){
            Logger.e("RnException",e);
        }
    }

    @Override
    public String getName() {
        return "PlayerModule";
    }

}
