/*
 * Plays short effects through one SoundPool, keyed by path. preloadEffect loads and caches a sound
 * id, and playEffect plays it and records each stream id under its path; the stop, unload and
 * volume calls walk those records. A play requested before loading ends is parked in mPendingPlay
 * and started by the load-complete listener, which takes the same instance lock as the
 * synchronized methods. end releases the pool and rebuilds a fresh one through initData, so the
 * object stays usable afterwards.
 */
package cn.jj.jlicht;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 音效播放，JLMusic 的对应类。用 SoundPool 按路径缓存音效（soundId），并记录每个音效正在播放的 streamId。
 * Methods that touch the caches are synchronized on this instance.
 */
public class JLSound {
    public static final String TAG = "JLSound";

    public final Context mContext;
    public final int mMaxStreams;
    public SoundPool mSoundPool;

    public final HashMap<String, Integer> mSoundIdMap = new HashMap<String, Integer>();
    /**
     * Only streams that actually started are listed, and entries leave only through the stop and
     * unload calls, not when a one-shot sound ends on its own.
     */
    public final HashMap<String, ArrayList<Integer>> mStreamIdMap = new HashMap<String, ArrayList<Integer>>();
    /**
     * 还未加载完成就要播放的音效：soundId -> 是否循环。加载完成后播放。
     */
    public final HashMap<Integer, Boolean> mPendingPlay = new HashMap<Integer, Boolean>();
    public float mVolume = 0.5f;

    public JLSound(Context context, int maxStreams) {
        mContext = context;
        mMaxStreams = maxStreams;
        initData();
    }

    public synchronized int preloadEffect(String path) {
        Integer soundId = mSoundIdMap.get(path);
        if (soundId == null) {
            soundId = createSoundId(path);
            // 加载失败返回 0，不缓存。
            if (soundId != 0) {
                mSoundIdMap.put(path, soundId);
            }
        }
        return soundId;
    }

    public synchronized void unloadEffect(String path) {
        ArrayList<Integer> streamIds = mStreamIdMap.remove(path);
        if (streamIds != null) {
            for (Integer streamId : streamIds) {
                // Streams are stopped before the sample is unloaded, and any parked play is
                // dropped so the load listener will not start it.
                mSoundPool.stop(streamId);
            }
        }
        Integer soundId = mSoundIdMap.remove(path);
        if (soundId != null) {
            mPendingPlay.remove(soundId);
            mSoundPool.unload(soundId);
        }
    }

    /**
     * 返回播放的 streamId；音效还在加载时返回 0，加载完成后再播放。
     */
    public synchronized int playEffect(String path, boolean loop) {
        // Checked before preloadEffect, which may insert the path, to learn whether this call is
        // the one that started the load.
        boolean loaded = mSoundIdMap.containsKey(path);
        int soundId = preloadEffect(path);
        if (soundId == 0) {
            // -1 means the sound could not be loaded at all, as distinct from 0 for still loading.
            return -1;
        }
        int streamId = doPlay(path, soundId, loop);
        // play returns 0 while the sample is not ready. Only the call that started the load parks
        // the request, so a second play during loading is not queued and just returns 0.
        if (streamId == 0 && !loaded) {
            mPendingPlay.put(soundId, loop);
        }
        return streamId;
    }

    public synchronized void pauseEffect(int streamId) {
        mSoundPool.pause(streamId);
    }

    public synchronized void resumeEffect(int streamId) {
        mSoundPool.resume(streamId);
    }

    public synchronized void stopEffect(int streamId) {
        mSoundPool.stop(streamId);
        for (ArrayList<Integer> streamIds : mStreamIdMap.values()) {
            // Integer.valueOf makes this remove the element equal to streamId rather than the
            // element at index streamId; the loop stops at the first list that holds it.
            if (streamIds.remove(Integer.valueOf(streamId))) {
                break;
            }
        }
    }

    public synchronized void pauseAllEffects() {
        mSoundPool.autoPause();
    }

    public synchronized void resumeAllEffects() {
        mSoundPool.autoResume();
    }

    public synchronized void stopAllEffects() {
        for (ArrayList<Integer> streamIds : mStreamIdMap.values()) {
            for (Integer streamId : streamIds) {
                mSoundPool.stop(streamId);
            }
        }
        // mSoundIdMap is kept, so loaded samples stay cached and can be replayed without
        // reloading.
        mStreamIdMap.clear();
        mPendingPlay.clear();
    }

    public synchronized float getEffectsVolume() {
        return mVolume;
    }

    public synchronized void setEffectsVolume(float volume) {
        // Clamped to 0..1, the range SoundPool accepts.
        if (volume < 0.0f) {
            volume = 0.0f;
        }
        if (volume > 1.0f) {
            volume = 1.0f;
        }
        mVolume = volume;
        for (ArrayList<Integer> streamIds : mStreamIdMap.values()) {
            for (Integer streamId : streamIds) {
                mSoundPool.setVolume(streamId, mVolume, mVolume);
            }
        }
    }

    public synchronized void end() {
        mSoundPool.release();
        mSoundIdMap.clear();
        mStreamIdMap.clear();
        mPendingPlay.clear();
        // Sound ids from the released pool mean nothing in the new one, which is why all three
        // maps are cleared first.
        initData();
    }

    public synchronized void onEnterBackground() {
        mSoundPool.autoPause();
    }

    public synchronized void onEnterForeground() {
        mSoundPool.autoResume();
    }

    //helper
    private void initData() {
        mVolume = 0.5f;
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mSoundPool = new SoundPool.Builder().setMaxStreams(mMaxStreams).setAudioAttributes(attributes).build();
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Takes the instance lock, so this listener never interleaves with the
                // synchronized methods that change the maps.
                synchronized (JLSound.this) {
                    Boolean loop = mPendingPlay.remove(sampleId);
                    // Removing the entry first means a parked play starts at most once; status 0
                    // is success, so a failed load simply drops the request.
                    if (loop == null || status != 0) {
                        return;
                    }
                    for (Map.Entry<String, Integer> entry : mSoundIdMap.entrySet()) {
                        // Finds the path for sampleId by scanning the cache; the Integer value is
                        // unboxed for the comparison, so equal ids match whatever their boxing.
                        if (entry.getValue() == sampleId) {
                            doPlay(entry.getKey(), sampleId, loop);
                            break;
                        }
                    }
                }
            }
        });
    }

    private int doPlay(String path, int soundId, boolean loop) {
        int streamId = mSoundPool.play(soundId, mVolume, mVolume, 1, loop ? -1 : 0, 1.0f);
        if (streamId != 0) {
            ArrayList<Integer> streamIds = mStreamIdMap.get(path);
            if (streamIds == null) {
                streamIds = new ArrayList<Integer>();
                mStreamIdMap.put(path, streamIds);
            }
            streamIds.add(streamId);
        }
        return streamId;
    }

    private int createSoundId(String path) {
        int soundId = 0;
        try {
            // Absolute paths are read from the file system; all others are opened as app assets.
            if (path.startsWith("/")) {
                soundId = mSoundPool.load(path, 1);
            } else {
                try (AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(path)) {
                    soundId = mSoundPool.load(assetFileDescriptor, 1);
                }
            }
        } catch (Exception e) {
            // Any failure ends in 0, the same value as a failed load, and is logged only when
            // debug logging is on.
            if (JLLog.isDebugOn()) {
                JLLog.e(TAG, "error: " + e.toString());
            }
        }
        return soundId;
    }
}
