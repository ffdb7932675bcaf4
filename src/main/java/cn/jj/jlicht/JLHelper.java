/*
 * Static facade between the engine and Android. init records the activity, package name, files
 * directory and assets path, passes the assets path and AssetManager to native code, and builds
 * the music and sound engines. Every audio method forwards to sMusic or sSound, so init must run
 * before any of them, and the path-taking calls mostly drop null or empty paths with only a debug
 * log. It also relays screen-capture bytes to an optional registered callback.
 */
package cn.jj.jlicht;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * JL Helper class wraps up some access function to underlying OS platform.
 */
public class JLHelper {
    // ===========================================================
    // Constants
    // ===========================================================

    public static final String TAG = "JLHelper";

    // ===========================================================
    // Fields
    // ===========================================================

    public static Activity sActivity = null;
    public static AssetManager sAssetsManager = null;

    public static JLSound sSound = null;
    public static JLMusic sMusic = null;

    /**
     * These start empty and are filled once, by init.
     */
    public static String sPackageName = "";
    public static String sFileDirectory = "";
    public static String sAssetsPath = "";
    /**
     * Process-wide guard: once it is set, later init calls only replace sActivity.
     */
    public static boolean sInited = false;

    // ===========================================================
    // Methods
    // ===========================================================

    // one-time initialization
    public static void init(final Activity pActivity, int obbVersion) {
        // Updated on every call, even after initialization, so getActivity and getContext follow
        // the latest activity.
        sActivity = pActivity;

        if (!sInited) {
            // The package name must be set before getAssetsPath runs below, because the OBB path
            // is built from it.
            sPackageName = pActivity.getApplicationInfo().packageName;

            sFileDirectory = pActivity.getFilesDir().getAbsolutePath();

            // set APK file name
            JLHelper.nativeSetApkPath(getAssetsPath(obbVersion));

            sAssetsManager = pActivity.getAssets();
            JLHelper.nativeSetContext(pActivity, JLHelper.sAssetsManager);

            // Limit on concurrent sound streams. Any device whose model name contains the checked
            // text gets 3 instead of 20, since Build.MODEL is matched by substring.
            int maxStream = 20;

            String model = getDeviceModel();
            if(model.contains("GT-I9100")) {
                maxStream = 3;
            }

            // init music and sound engine
            sMusic = new JLMusic(pActivity);
            sSound = new JLSound(pActivity, maxStream);
            sInited = true;
        }
    }

    public static Activity getActivity() {
        return sActivity;
    }
    public static Context getContext() {
        return getActivity();
    }

    /**
     * The first call fixes the result for the whole process, and later calls return the cached
     * path and ignore obbVersion. For example, package com.example with version 3 checks for
     * main.3.com.example.obb under Android/obb/com.example. Needs sActivity and sPackageName set
     * first.
     */
    public static String getAssetsPath(int obbVersion) {
        if(sAssetsPath.isEmpty()) {
            //obbPath: <external storage>/Android/obb/<package>/main.<obbVersion>.<package>.obb, else the apk itself
            String obbPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/Android/obb/" +
                    sPackageName +
                    "/main." +
                    obbVersion +
                    "." +
                    sPackageName +
                    ".obb";
            File obbFile = new File(obbPath);
            if(obbFile.exists()){
                sAssetsPath = obbPath;
            }
            else {
                sAssetsPath = sActivity.getApplicationInfo().sourceDir;
            }
        }
        return sAssetsPath;
    }

    public static String getWritablePath() {
        return sFileDirectory;
    }

    public static void setMaxDynamicMusicNum(final int pMaxDynamicMusicNum) {
        sMusic.setMaxDynamicMusicNum(pMaxDynamicMusicNum);
    }

    public static void preloadBackgroundMusic(final String pPath, int type, boolean autoplay) {
        // A null or empty path returns early with only a debug log; unloadBackgroundMusic,
        // playBackgroundMusic, playEffect and unloadEffect use the same guard.
        if (pPath == null || pPath.length() == 0) {
            if (JLLog.isDebugOn()) {
                JLLog.i(TAG, "preloadBackgroundMusic file not exist");
            }
            return;
        }
        sMusic.preloadBackgroundMusic(pPath, type, autoplay);
    }

    public static void unloadBackgroundMusic(final String pPath) {
        if (pPath == null || pPath.length() == 0) {
            if (JLLog.isDebugOn()) {
                JLLog.i(TAG, "unloadBackgroundMusic file not exist");
            }
            return;
        }
        sMusic.unloadBackgroundMusic(pPath);
    }

    public static void playBackgroundMusic(final String pPath, final boolean pLoop) {
        if (JLLog.isDebugOn()) {
            JLLog.i(TAG, "playBackgroundMusic in,pPath=" + pPath);
        }

        if (pPath == null || pPath.length() == 0) {
            if (JLLog.isDebugOn()) {
                JLLog.i(TAG, "playBackgroundMusic file not exist");
            }
            return;
        }
        sMusic.playBackgroundMusic(pPath, pLoop);
    }

    public static void resumeBackgroundMusic() {
        sMusic.resumeBackgroundMusic();
    }

    public static void pauseBackgroundMusic() {
        sMusic.pauseBackgroundMusic();
    }

    public static void stopBackgroundMusic() {
        sMusic.stopBackgroundMusic();
    }

    public static void rewindBackgroundMusic() {
        sMusic.rewindBackgroundMusic();
    }

    public static boolean willPlayBackgroundMusic() {
        return sMusic.willPlayBackgroundMusic();
    }

    public static boolean isBackgroundMusicPlaying() {
        return sMusic.isBackgroundMusicPlaying();
    }

    public static float getBackgroundMusicVolume() {
        return sMusic.getBackgroundVolume();
    }

    public static void setBackgroundMusicVolume(final float pVolume) {
        sMusic.setBackgroundVolume(pVolume);
    }

    /**
     * Unlike the other path-taking calls, this one passes the path through unchecked.
     */
    public static void preloadEffect(final String path) {
        sSound.preloadEffect(path);
    }

    public static int playEffect(final String pPath, final boolean pLoop) {
        // Returns -1 for a null or empty path without touching the sound engine; otherwise returns
        // whatever the sound engine returns.
        if (pPath == null || pPath.length() == 0) {
            if (JLLog.isDebugOn()) {
                JLLog.i(TAG, "playEffect file not exist");
            }
            return -1;
        }
        return sSound.playEffect(pPath, pLoop);
    }

    public static void resumeEffect(final int pSoundId) {
        sSound.resumeEffect(pSoundId);
    }

    public static void pauseEffect(final int pSoundId) {
        sSound.pauseEffect(pSoundId);
    }

    public static void stopEffect(final int pSoundId) {
        sSound.stopEffect(pSoundId);
    }

    public static float getEffectsVolume() {
        return sSound.getEffectsVolume();
    }

    public static void setEffectsVolume(final float pVolume) {
        sSound.setEffectsVolume(pVolume);
    }

    public static void unloadEffect(final String pPath) {
        if (pPath == null || pPath.length() == 0) {
            if (JLLog.isDebugOn()) {
                JLLog.i(TAG, "unloadEffect file not exist");
            }
            return;
        }
        sSound.unloadEffect(pPath);
    }

    public static void pauseAllEffects() {
        sSound.pauseAllEffects();
    }

    public static void resumeAllEffects() {
        sSound.resumeAllEffects();
    }

    public static void stopAllEffects() {
        sSound.stopAllEffects();
    }

    /**
     * Shuts down music before sound; both engines must exist, so init must have run.
     */
    public static void end() {
        sMusic.end();
        sSound.end();
    }

    /**
     * Sound is notified before music here, and the foreground transition uses the same order.
     */
    public static void onEnterBackground() {
        sSound.onEnterBackground();
        sMusic.onEnterBackground();
    }

    public static void onEnterForeground() {
        sSound.onEnterForeground();
        sMusic.onEnterForeground();
    }

    public static int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static IDataTransferCallBack sGLCaptureCallback = null;

    /**
     * Only one callback is held: a new registration replaces the old one, and null removes it.
     */
    public static void registerGLCaptureCallback(IDataTransferCallBack data) {
        sGLCaptureCallback = data;
    }

    /**
     * Capture data that arrives while no callback is registered is dropped.
     */
    public static void processCaptureScreenData(byte[] pdata) {
        if (null != sGLCaptureCallback) {
            sGLCaptureCallback.transfer(pdata);
        }
    }

    public static native void nativeSetContext(final Context pContext, final AssetManager pAssetManager);
    public static native void nativeSetApkPath(final String pApkPath);
    public static native void nativeMusicPreloaded(final String pPath);

    public static long[] getObbAssetFileDescriptor(String fileName){
        long[] fdAndOffset = new long[3];
        return fdAndOffset;
    }
}
