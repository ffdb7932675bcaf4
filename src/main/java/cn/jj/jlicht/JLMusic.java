/*
 * Caches one MediaPlayer per background-music path in mBgMusicInfoMap and plays at most one of
 * them at a time, tracked by mCurrentPath and mBackgroundMediaPlayer. Entries are created by
 * preloadBackgroundMusic and are prepared either at once or asynchronously. For async entries,
 * OnPreparedListener marks them loaded and starts any play request that arrived before they were
 * ready. Entries with the dynamic priority get a rising orderId, and once their count exceeds
 * MAX_MUSIC_NUM the oldest of them, except the current track, are unloaded. Pause, resume and the
 * background/foreground hooks share mPaused, and mManualPaused keeps a caller's own pause across a
 * return to the foreground.
 */
package cn.jj.jlicht;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JLMusic {
    /**
     * 优先级为：不自动删除。
     */
    public static final int PRIORITY_NO_REMOVE = 0;

    /**
     * 优先级为：自动删除。
     * 在达到同时缓存的最大上限后，最早加载的优先级为自动删除的文件会被释放（正在播放的除外）。
     */
    public static final int PRIORITY_DYNAMIC_REMOVE = 1;

    public static final String TAG = "JLMusic";

    /**
     * The callback only receives the player, so the owning cache entry is found by scanning the
     * map. A player whose entry was unloaded while it was preparing matches nothing and is
     * ignored.
     */
    public class OnPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer musicPlayer) {
            // 音乐已经准备好了。设置标志，并根据需要播放。
            Iterator iter = mBgMusicInfoMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                JLMusic.MusicInfo m = (JLMusic.MusicInfo) entry.getValue();
                if (m != null && m.mediaPlayer == musicPlayer) {
                    // 加载成功，通知c++。
                    m.isLoaded = true;
                    JLHelper.nativeMusicPreloaded((String)entry.getKey());

                    // 如果需要播放，立刻播放，且将当前路径设为使用的path。
                    // As in playBackgroundMusic, the current track is paused and rewound first.
                    if (m.needPlay) {
                        if (mBackgroundMediaPlayer != null) {
                            mBackgroundMediaPlayer.pause();
                            mBackgroundMediaPlayer.seekTo(0);
                        }
                        musicPlayer.setLooping(m.loop);
                        mIsLoop = m.loop;
                        musicPlayer.setVolume(mLeftVolume, mRightVolume);
                        musicPlayer.start();
                        // The prepared track becomes the current one, so later pause, resume and
                        // rewind calls act on it.
                        mCurrentPath = (String)entry.getKey();
                        mBackgroundMediaPlayer = musicPlayer;
                    }
                }
            }
        }
    }

    /**
     * Cache entry for one path. mediaPlayer is null when opening or preparing failed, and isLoaded
     * becomes true only once a player is prepared. orderId is 0 for fixed entries and a rising
     * count for dynamic ones, and eviction uses it as the load order.
     */
    public static class MusicInfo {
        public MediaPlayer mediaPlayer;
        public int priority;
        public boolean isLoaded = false;
        public boolean needPlay = false;
        /** The loop flag of the play request that set needPlay. */
        public boolean loop = false;
        public int orderId = 0;
    }

    /**
     * Set and cleared together with mBackgroundMediaPlayer, which holds the player of this path's
     * entry; null when no track is current.
     */
    public String mCurrentPath;
    public MediaPlayer mBackgroundMediaPlayer;
    public final HashMap<String, MusicInfo> mBgMusicInfoMap = new HashMap<String, MusicInfo>();
    /**
     * Set when pauseBackgroundMusic or onEnterBackground pauses the current player; the same-track
     * play, resume and onEnterForeground clear it.
     */
    public boolean mPaused;
    public final Context mContext;
    public float mLeftVolume;
    public float mRightVolume;
    /**
     * Loop flag of the last play request, reused by rewindBackgroundMusic.
     */
    public boolean mIsLoop = false;
    /**
     * Set only by an explicit pause, so onEnterForeground does not restart music the caller paused
     * itself.
     */
    public boolean mManualPaused = false;

    public int mMusicId = 0;           // 增加到动态自动删除中所使用的Id。
    public int mFixMusicNum = 0;       // 不自动删除的音乐的数目。
    public int MAX_MUSIC_NUM = 5;      // 自动删除的音乐数目的最大值。

    public JLMusic(Context context) {
        mContext = context;

        // Starts with volume 0.5 on both channels and no current track.
        initData();
    }

    /**
      * 设定自动删除的音乐文件的数目的最大值。
      * 若mBgMusicInfoMap中的"自动删除"的音乐的数目大于此最大值，则会删除超过此最大值的部分音乐。
      */
    public synchronized void setMaxDynamicMusicNum(int maxDynamicMusicNum) {
        // Values below 1 are raised to 1, e.g. 0 becomes 1, so at least one dynamic entry can stay
        // cached.
        MAX_MUSIC_NUM = Math.max(maxDynamicMusicNum, 1);
        int musicTotalNum = mBgMusicInfoMap.size();
        // Trims at once. With 2 fixed and 7 dynamic entries and a new maximum of 4, 9 - 2 - 4 = 3
        // of the oldest dynamic entries are unloaded.
        if (musicTotalNum - mFixMusicNum > MAX_MUSIC_NUM) {
          dynamicCuttingMusicInfoMapSize(musicTotalNum - mFixMusicNum - MAX_MUSIC_NUM);
        }
    }

    /**
     * 预加载背景音乐文件。
     * @param priority 优先级。PRIORITY_NO_REMOVE：不自动删除；PRIORITY_DYNAMIC_REMOVE：可能会自动删除。
     */
    public synchronized void preloadBackgroundMusic(String filePath, int priority, boolean async) {
        // Does nothing when the path is the current track or already has an entry, so a preload
        // never replaces a player or counts a fixed entry twice.
        if ((mCurrentPath == null || !mCurrentPath.equals(filePath))
                && (mBgMusicInfoMap.get(filePath) == null)) {
            JLMusic.MusicInfo m = new JLMusic.MusicInfo();
            m.priority = priority;
            // On failure createMediaPlayer returns null, and the entry is still cached with
            // isLoaded false.
            m.mediaPlayer = createMediaPlayer(filePath, async);
            // A synchronous prepare has already finished here; an async entry is marked loaded
            // later by OnPreparedListener.
            if (!async && m.mediaPlayer != null) {
                m.isLoaded = true;
            }
            mBgMusicInfoMap.put(filePath, m);
            if (priority == PRIORITY_NO_REMOVE) {
              mFixMusicNum++;
            } else {
              // Dynamic ids start at 1, above the 0 of fixed entries. Sorting by orderId therefore
              // puts fixed entries first, then older dynamic ones before newer.
              m.orderId = ++mMusicId;
              int musicTotalNum = mBgMusicInfoMap.size();
              // Example: MAX_MUSIC_NUM 5 and 1 fixed entry, with the new one making 7 entries,
              // gives 7 - 1 - 5 = 1 eviction. The new entry has the highest id, so it is taken
              // last.
              if (musicTotalNum - mFixMusicNum > MAX_MUSIC_NUM) {
                dynamicCuttingMusicInfoMapSize(musicTotalNum - mFixMusicNum - MAX_MUSIC_NUM);
              }
            }
        }
    }

    /**
     * 释放预加载的背景音乐。
     */
    public synchronized void unloadBackgroundMusic(String filePath) {
        // Releases the player and drops the entry. If it was the current track, both current-track
        // fields are cleared so later calls see no music.
        JLMusic.MusicInfo m = mBgMusicInfoMap.get(filePath);
        if (m != null) {
            // A path that could not be opened or prepared is cached with no player.
            if (m.mediaPlayer != null) {
                m.mediaPlayer.release();
            }
            mBgMusicInfoMap.remove(filePath);
            // Keeps mFixMusicNum equal to the number of fixed entries in the map, which eviction
            // relies on to skip them.
            if (m.priority == PRIORITY_NO_REMOVE) {
              mFixMusicNum--;
            }
            if (mCurrentPath != null && mCurrentPath.equals(filePath)) {
              mCurrentPath = null;
              mBackgroundMediaPlayer = null;
            }
        }
    }

    /**
     * 播放背景音乐。
     * 会有三种情况：
     * - 从来没播放过，直接播放。
     * - 播放的是当前正在播放的音乐，可能是已经停止了，重新播放；
     *   也可能正在播放中，那就把正在播放的音乐重头开始播放。
     * - 播放的是别的音乐，先停止当前音乐，再播放新音乐。
     * 如果没有预加载，先将新音乐预加载一下，再尝试播放。
     */
    public synchronized void playBackgroundMusic(String path, boolean loop) {
        // A cached path keeps its own priority; an uncached one is loaded as dynamic and may later
        // be evicted.
        JLMusic.MusicInfo m = mBgMusicInfoMap.get(path);
        int priority = PRIORITY_DYNAMIC_REMOVE;
        if (m != null) {
          priority = m.priority;
        }
        // A new play request cancels a manual pause, so onEnterForeground can resume this music
        // again.
        mManualPaused = false;
        playBackgroundMusic(path, loop, priority);
    }
    private synchronized void playBackgroundMusic(String path, boolean loop, int priority) {
        JLMusic.MusicInfo m = mBgMusicInfoMap.get(path);
        if (m != null) {
            if (m.isLoaded) {
                // The loop flag is kept for rewind, and the current volume applies to any track.
                m.mediaPlayer.setLooping(loop);
                mIsLoop = loop;
                m.mediaPlayer.setVolume(mLeftVolume, mRightVolume);
                // No current track, so this one is started and becomes current.
                if (mCurrentPath == null) {
                    mCurrentPath = path;
                    m.mediaPlayer.start();
                    mBackgroundMediaPlayer = m.mediaPlayer;
                } else {
                    // Same track: a paused player is started and rewound, a playing one is
                    // rewound, and a stopped or completed one is started again.
                    if (mCurrentPath.equals(path)) {
                        try {
                            if (mPaused) {
                              mBackgroundMediaPlayer.start();
                              mBackgroundMediaPlayer.seekTo(0);
                            } else {
                              if (mBackgroundMediaPlayer.isPlaying()) {
                                mBackgroundMediaPlayer.seekTo(0);
                              } else {
                                mBackgroundMediaPlayer.start();
                              }
                            }
                            mPaused = false;
                            mIsLoop = loop;
                        } catch (Exception e) {
                            if (JLLog.isDebugOn()) {
                              JLLog.e(TAG, "playBackgroundMusic: error state");
                            }
                        }
                    } else {
                        // When switching tracks, the old player stays cached, paused at its start,
                        // so it can be played again without reloading.
                        if (mBackgroundMediaPlayer != null) {
                            mBackgroundMediaPlayer.pause();
                            mBackgroundMediaPlayer.seekTo(0);
                        }
                        m.mediaPlayer.start();
                        mCurrentPath = path;
                        mBackgroundMediaPlayer = m.mediaPlayer;
                    }
                }
            } else {
                // Still preparing: OnPreparedListener starts it once ready, with this loop flag.
                m.needPlay = true;
                m.loop = loop;
            }
        } else {
          // An uncached path is prepared synchronously and the call is retried, which now finds
          // the entry. If createMediaPlayer failed, the entry's isLoaded is false and the retry
          // only records needPlay.
          preloadBackgroundMusic(path, priority, false);
          playBackgroundMusic(path, loop, priority);
        }
    }

    public synchronized void stopBackgroundMusic() {
        // Stopping unloads the current track entirely and releases its player, so the next play of
        // it reopens and prepares the file.
        if (mBackgroundMediaPlayer != null && mCurrentPath != null) {
            unloadBackgroundMusic(mCurrentPath);
            mBackgroundMediaPlayer = null;
            mCurrentPath = null;
            // Clears a pending pause so resume and onEnterForeground do nothing until a new track
            // plays.
            mPaused = false;
        }
    }

    public synchronized void pauseBackgroundMusic() {
        try {
          // Only a playing player is paused, so a second pause call changes nothing.
          if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
              mBackgroundMediaPlayer.pause();
              mPaused = true;
              mManualPaused = true;
          }
        } catch (IllegalStateException e) {
            if (JLLog.isDebugOn()) {
              JLLog.e(TAG, "pauseBackgroundMusic, IllegalStateException was triggered!");
            }
        }
    }

    public synchronized void resumeBackgroundMusic() {
        try {
          // Resumes only after a pause recorded in mPaused. Clearing mManualPaused lets later
          // foreground returns resume again.
          if (mBackgroundMediaPlayer != null && mPaused) {
              mBackgroundMediaPlayer.start();
              mPaused = false;
              mManualPaused = false;
          }
        } catch (IllegalStateException e) {
            if (JLLog.isDebugOn()) {
              JLLog.e(TAG, "resumeBackgroundMusic, IllegalStateException was triggered!");
            }
        }
    }

    public synchronized void rewindBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            // Goes through the public play with the current path. That call takes the same-track
            // branch and seeks to 0, and it also clears a manual pause.
            playBackgroundMusic(mCurrentPath, mIsLoop);
        }
    }

    public synchronized boolean willPlayBackgroundMusic() {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // True only when AudioManager reports no music stream active on the device, whichever app
        // plays it.
        return !am.isMusicActive();
    }

    public synchronized boolean isBackgroundMusicPlaying() {
        // Stays false when there is no player, or when isPlaying throws for a player in an error
        // state.
        boolean result = false;

        try {
          if (mBackgroundMediaPlayer != null) {
              result = mBackgroundMediaPlayer.isPlaying();
          }
        } catch (IllegalStateException e) {
            if (JLLog.isDebugOn()) {
              JLLog.e(TAG, "isBackgroundMusicPlaying, IllegalStateException was triggered!");
            }
        }
        return result;
    }

    public synchronized void end() {
        // Preloaded tracks are released too when none is current, as initData resets the counters.
        if (!mBgMusicInfoMap.isEmpty()) {
            for (Map.Entry<String, JLMusic.MusicInfo> entry : mBgMusicInfoMap.entrySet()) {
                MusicInfo m = entry.getValue();
                if (m.mediaPlayer != null) {
                    m.mediaPlayer.release();
                }
            }
            mBgMusicInfoMap.clear();
        }
        // The map is already empty here, so resetting the id and fixed counters keeps them
        // consistent with it.
        initData();
    }

    public synchronized float getBackgroundVolume() {
        if (mBackgroundMediaPlayer != null) {
            // setBackgroundVolume and initData always write both channels with one value, so this
            // returns that value. With no current player it reports 0, although the stored volume
            // is kept.
            return (mLeftVolume + mRightVolume) / 2;
        }
        return 0.0f;
    }

    public synchronized void setBackgroundVolume(float pVolume) {
        // Clamps to the range 0 to 1, e.g. 1.4 becomes 1.0 and -0.2 becomes 0.0. The stored value
        // also applies to players created or played later.
        if(pVolume < 0.0f) {
            pVolume = 0.0f;
        }
        if(pVolume > 1.0f) {
            pVolume = 1.0f;
        }
        mLeftVolume = mRightVolume = pVolume;
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
    }

    public synchronized void onEnterBackground() {
        try {
          if (mBackgroundMediaPlayer != null) {
            // Pauses without setting mManualPaused, so onEnterForeground may resume the music.
            if (mBackgroundMediaPlayer.isPlaying()) {
              mBackgroundMediaPlayer.pause();
              mPaused = true;
            }
          }
        } catch (IllegalStateException e) {
            if (JLLog.isDebugOn()) {
              JLLog.e(TAG, "onEnterBackground, IllegalStateException was triggered!");
            }
        }
    }

    public synchronized void onEnterForeground() {
        try {
          // Resumes only a pause made by onEnterBackground. After a caller's own pause,
          // mManualPaused stays true and the music stays paused.
          if (!mManualPaused && mBackgroundMediaPlayer != null && mPaused) {
            mBackgroundMediaPlayer.start();
            mPaused = false;
          }
        } catch (IllegalStateException e) {
            if (JLLog.isDebugOn()) {
              JLLog.e(TAG, "onEnterForeground, IllegalStateException was triggered!");
            }
        }
    }

    //helper
    private void initData() {
        // Leaves the map untouched; end clears it before calling this.
        mLeftVolume = 0.5f;
        mRightVolume = 0.5f;
        mBackgroundMediaPlayer = null;
        mPaused = false;
        mCurrentPath = null;

        mMusicId = 0;
        mFixMusicNum = 0;
    }

    private MediaPlayer createMediaPlayer(String path, boolean async) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // Paths starting with "/" are read from the file system. Any other path is opened as
            // an app asset, using the descriptor's start offset and length because the asset is a
            // slice of a larger file.
            if (path.startsWith("/")) {
                FileInputStream fileInputStream = new FileInputStream(path);
                mediaPlayer.setDataSource(fileInputStream.getFD());
                // The stream can be closed once setDataSource returns, since MediaPlayer no longer
                // needs the caller's descriptor.
                fileInputStream.close();
            } else {
                AssetFileDescriptor assetFileDescritor = mContext.getAssets().openFd(path);
                mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
                assetFileDescritor.close();
            }
            if (async) {
                // The listener is attached before prepareAsync so the completion callback cannot
                // be missed.
                mediaPlayer.setOnPreparedListener(new OnPreparedListener());
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.prepare();
            }

            // New players take the currently stored volume.
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        } catch (Exception e) {
          if (JLLog.isDebugOn()) {
            JLLog.e(TAG, "error: " + e.toString());
          }
            // Any failure while opening or preparing yields null, which callers keep as a cached
            // entry with no player.
            mediaPlayer = null;
        }

        return mediaPlayer;
    }

    /**
      * 从mBgMusicInfoMap中卸载至多cacheSizeNeedRemove首可自动删除的音乐。
      * 若cacheSizeNeedRemove小于等于0，则不做任何事。
      * 最早加载的会先被卸载并且删除掉，当前正在播放的音乐除外。
      */
    private void dynamicCuttingMusicInfoMapSize(int cacheSizeNeedRemove) {
      if (cacheSizeNeedRemove <= 0) {
        return;
      }

      ArrayList<String> needRemoveCaches = new ArrayList<String>();

      // Sorts a copy of the entries by orderId: fixed entries (id 0) first, then dynamic ones from
      // oldest to newest.
      List<Map.Entry<String, MusicInfo>> list =
        new ArrayList<Map.Entry<String, MusicInfo>>(mBgMusicInfoMap.entrySet());
      Collections.sort(list,
                       (Map.Entry<String, MusicInfo> p1, Map.Entry<String, MusicInfo> p2) ->
                         new Integer(p1.getValue().orderId).compareTo(p2.getValue().orderId));

      // Starting at index mFixMusicNum skips the fixed entries. With 2 fixed entries, the scan
      // starts at the oldest dynamic one at index 2.
      for (int i = mFixMusicNum; i < list.size(); ++i) {
        if (cacheSizeNeedRemove <= 0) {
          break;
        }
        Map.Entry<String, MusicInfo> o = list.get(i);
        String filePath = o.getKey();
        // 当前正在播放的音乐不删除。
        if (mCurrentPath == null || !mCurrentPath.equals(filePath)) {
          needRemoveCaches.add(filePath);
          --cacheSizeNeedRemove;
        }
      }

      // Unloading only after the scan keeps the map unchanged while its sorted copy is walked.
      for (String i : needRemoveCaches) {
        unloadBackgroundMusic(i);
      }
    }
}
