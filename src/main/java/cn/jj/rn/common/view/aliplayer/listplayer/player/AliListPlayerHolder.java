/*
 * Keeps one lazily created, process-wide AliListPlayer and tracks which uids have been added to
 * its playlist. createPlayer builds the player only once and attaches the inherited
 * componentListener to every player callback and to the SDK log. It also applies the
 * clear-frame-on-stop config and a preload count of 2, and sends message 1 to progressHandler.
 * sourceList mirrors the uids given to the player, so duplicates are refused and removals apply
 * only to known uids. Every other method checks for the player first and returns a fallback when
 * none exists, so createPlayer must run before the playlist is used.
 */
package cn.jj.rn.common.view.aliplayer.listplayer.player;

import android.content.Context;

import cn.jj.rn.common.view.aliplayer.common.PlayerHolder;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.cicada.player.utils.Logger;

import java.util.ArrayList;

public class AliListPlayerHolder extends PlayerHolder {
    public static final String           TAG = "RNN_AliListPlayerHolder";

    public static       AliListPlayerHolder instance;

    /**
     * The instance is created on first call and reused afterwards; the constructor takes no
     * Context, so the player itself still needs createPlayer.
     */
    public static AliListPlayerHolder getInstance() {
        if (instance == null) {
            instance = new AliListPlayerHolder();
        }
        return instance;
    }

    /**
     * Stays null until createPlayer runs; after that it holds the uids in the order they were
     * added, with no duplicates.
     */
    public ArrayList<String> sourceList;

    public AliListPlayer getPlayer() {
        // Reads the player through the singleton rather than this, then narrows the inherited
        // field to AliListPlayer to reach the list-only methods.
        AliListPlayerHolder self = getInstance();
        return (AliListPlayer) self.mPlayer;
    }

    @Override
    public void createPlayer(Context context) {
        // A second call does nothing, so listeners, config and the progress message are applied
        // only once per player.
        if (mPlayer == null) {
            // The application context is used, so the player does not hold a reference to the
            // Activity passed in.
            mPlayer = AliPlayerFactory.createAliListPlayer(context.getApplicationContext());
            mPlayer.setOnPreparedListener(componentListener);
            mPlayer.setOnStateChangedListener(componentListener);
            mPlayer.setOnRenderingStartListener(componentListener);
            mPlayer.setOnCompletionListener(componentListener);
            mPlayer.setOnInfoListener(componentListener);
            mPlayer.setOnSeekCompleteListener(componentListener);
            mPlayer.setOnVideoSizeChangedListener(componentListener);
            mPlayer.setOnErrorListener(componentListener);
            mPlayer.setOnLoadingStatusListener(componentListener);
            mPlayer.setOnTrackChangedListener(componentListener);
            mPlayer.setOnTrackReadyListener(componentListener);
            mPlayer.setOnSubtitleDisplayListener(componentListener);
            mPlayer.setOnSnapShotListener(componentListener);
            mPlayer.setOnRenderFrameCallback(componentListener);
            mPlayer.setOnVideoRenderedListener(componentListener);
            //初始化系统Log回调
            Logger logger = Logger.getInstance(context);
            logger.setLogCallback(componentListener);
            // SDK console logging follows the app's own Logger switch, and both paths set it
            // explicitly.
            if (cn.jj.rn.common.util.Logger.isEnabled()) {
                logger.enableConsoleLog(true);
            } else {
                logger.enableConsoleLog(false);
            }
            // 刷新进度条
            progressHandler.sendEmptyMessage(1);

            PlayerConfig config = mPlayer.getConfig();
            // Asks the player to clear the last frame when playback stops; the config is read,
            // changed, and written back.
            config.mClearFrameWhenStop = true;
            mPlayer.setConfig(config);

            // 预加载数
            ((AliListPlayer)mPlayer).setPreloadCount(2);

            sourceList = new ArrayList<>();
        }
    }

    public ArrayList<String> getSourceList() {
        return sourceList;
    }

    /**
     * 添加一个url到播放列表中
     *
     * @param url 播放的url
     * @param uid 视频的uid
     */
    public void addUrl(String url, String uid) {
        cn.jj.rn.common.util.Logger.d(TAG, "addUrl in, url: " + url + ", uid: " + uid);
        // Checking the player first also protects sourceList, which is still null before
        // createPlayer. A uid already present, for example adding "a" twice, is logged and
        // skipped, so each uid is registered with the player once.
        if (null != getPlayer() && !sourceList.contains(uid)) {
            getPlayer().addUrl(url, uid);
            sourceList.add(uid);
        } else {
            cn.jj.rn.common.util.Logger.d(TAG, "addVid in failed, becase has added， uid: " + uid);
        }
    }

    /**
     * 清除所有的列表资源
     */
    public void clearAllSource() {
        cn.jj.rn.common.util.Logger.d(TAG, "clearAllSource in");
        if (null != getPlayer()) {
            // Each tracked uid is removed from the player one by one, and then the local list is
            // emptied so both stay in step.
            for (int i = 0; i < getSourceList().size(); i ++) {
                String uid = getSourceList().get(i);
                getPlayer().removeSource(uid);
            }

            if (null != getSourceList()) {
                getSourceList().clear();
            }
        }
    }

    /**
     * 清除播放队列
     */
    public void clear() {
        cn.jj.rn.common.util.Logger.d(TAG, "clear in");
        if (null != getPlayer()) {
            // Clears the player's whole queue in one call instead of per uid, then empties the
            // local list even when there is no player.
            getPlayer().clear();
        }

        if (null != getSourceList()) {
            getSourceList().clear();
        }
    }

    /**
     * 获取当前播放内容的uid
     */
    public String getCurrentUid() {
        // An empty string is returned when no player exists.
        String uid = "";
        if (null != getPlayer()) {
            uid = getPlayer().getCurrentUid();
        }

        cn.jj.rn.common.util.Logger.d(TAG, "getCurrentUid in, uid: " + uid);
        return uid;
    }

    /**
     * 获取预加载缓存的最大值，没有播放器时返回-1
     *
     */
    public int getMaxPreloadMemorySizeMB() {
        int result = -1;
        if (null != getPlayer()) {
            result = getPlayer().getMaxPreloadMemorySizeMB();
        }

        cn.jj.rn.common.util.Logger.d(TAG, "getMaxPreloadMemorySizeMB in, result: " + result);
        return result;
    }

    /**
     * 移动到uid指定的视频
     *
     * @param uid 视频的uid
     * @return 是否成功
     */
    public boolean moveTo(String uid) {
        cn.jj.rn.common.util.Logger.d(TAG, "moveTo in, uid: " + uid);
        // Returns false without a player; otherwise it returns the SDK's own success flag.
        return  null != getPlayer() ? getPlayer().moveTo(uid) : false;
    }

    /**
     * 移动到列表中的下一个视频
     *
     * @return 是否成功
     */
    public boolean moveToNext() {
        cn.jj.rn.common.util.Logger.d(TAG, "moveToNext in");
        return  null != getPlayer() ? getPlayer().moveToNext() : false;
    }

    /**
     * 移动到列表中的上一个视频
     *
     * @return 是否成功
     */
    public boolean moveToPrev() {
        cn.jj.rn.common.util.Logger.d(TAG, "moveToPrev in");
        return  null != getPlayer() ? getPlayer().moveToPrev() : false;
    }

    /**
     * 移除列表中的指定视频
     *
     * @param uid 视频的uid
     */
    public void removeSource(String uid) {
        cn.jj.rn.common.util.Logger.d(TAG, "removeSource in");
        // Only uids that were added through addUrl are removed, which keeps the player and
        // sourceList consistent.
        if (null != getPlayer() && (null != getSourceList() && getSourceList().contains(uid))) {
            getPlayer().removeSource(uid);
            getSourceList().remove(uid);
        } else {
            cn.jj.rn.common.util.Logger.d(TAG, "removeSource in, failed, uid: " + uid);
        }
    }

    /**
     * 改变清晰度
     *
     * @param definition 切换到哪个清晰度
     */
    public void setDefinition(String definition) {
        cn.jj.rn.common.util.Logger.d(TAG, "setDefinition in, size: " + definition);
        if (null != getPlayer()) {
            // Without a player the definition is dropped, not stored for later.
            getPlayer().setDefinition(definition);
        }
    }

    /**
     * 预加载设置缓存的最大值
     *
     * @param size 缓存的大小
     */
    public void setMaxPreloadMemorySizeMB(int size) {
        cn.jj.rn.common.util.Logger.d(TAG, "setMaxPreloadMemorySizeMB in, size: " + size);
        if (null != getPlayer()) {
            getPlayer().setMaxPreloadMemorySizeMB(size);
        }
    }

    /**
     * 预加载设置
     *
     * @param count 预加载的个数
     */
    public void setPreloadCount(int count) {
        cn.jj.rn.common.util.Logger.d(TAG, "setPreloadCount in, count: " + count);
        if (null != getPlayer()) {
            getPlayer().setPreloadCount(count);
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
