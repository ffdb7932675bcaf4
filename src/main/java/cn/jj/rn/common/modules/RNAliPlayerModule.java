/*
 * Exposes the Aliyun player to React Native JavaScript as the native module "RNAliPlayerModule".
 * Almost every bridge method looks up the shared AliPlayerHolder again on each call and passes it,
 * with any arguments and the log tag, to the matching static method in PlayerModuleUtil, so all JS
 * calls act on whatever player that holder holds at that moment. Query methods return their answer
 * through a JS Callback rather than a return value. The exceptions are getDeviceInfo, which builds
 * its reply here from Android build fields and JVM system properties, and setConfig, which chains
 * several setters and then edits the player's config directly.
 */
package cn.jj.rn.common.modules;

import android.os.Build;

import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.view.aliplayer.common.PlayerModuleUtil;
import cn.jj.rn.common.view.aliplayer.normalplayer.player.AliPlayerHolder;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class RNAliPlayerModule extends ReactContextBaseJavaModule {

    /**
     * Passed as the log tag to every PlayerModuleUtil call, so log lines from this module can be
     * filtered together.
     */
    public static final String TAG = "RNN_RNAliPlayerModule";

    public IPlayer mPlayer = null;

    public RNAliPlayerModule(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under exactly this string, so renaming it breaks every JS
        // caller.
        return "RNAliPlayerModule";
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets React Native register this module even when another module is
        // already registered under the same name, replacing it instead of failing at startup.
        return true;
    }

    /**
     * Fetches the holder fresh on every call instead of caching it, so the module keeps no player
     * reference of its own and follows any replacement of the holder's player.
     */
    public AliPlayerHolder getHolderInstance(){
        return (AliPlayerHolder) AliPlayerHolder.getInstance();
    }

    /**
     * Hands the holder's player straight to Java callers, cast to AliPlayer; the cast throws
     * ClassCastException if the holder holds some other IPlayer implementation.
     */
    public AliPlayer getPlayerInstance(){
        return (AliPlayer) getHolderInstance().mPlayer;
    }

    @ReactMethod
    public void getCurrentPosition(final Callback callback) {
        // Like the other callback-taking methods, the reply is delivered asynchronously to JS
        // through the callback, which React Native allows to be invoked at most once.
        PlayerModuleUtil.getCurrentPosition(getHolderInstance(),callback, TAG);
    }

    @ReactMethod
    public void getBufferPosition(final Callback callback) {
        PlayerModuleUtil.getBufferPosition(getHolderInstance(),callback, TAG);
    }

    @ReactMethod
    public void isPlaying(final Callback callback) {
        PlayerModuleUtil.isPlaying(getHolderInstance(),callback, TAG);
    }

    @ReactMethod
    public void releasePlayer(){
        PlayerModuleUtil.releasePlayer(getHolderInstance(),TAG);
    }

    @ReactMethod
    public void reset() {
        PlayerModuleUtil.reset(getHolderInstance(),TAG);
    }

    @ReactMethod
    public void getSDKVersion(final Callback callback) {
        // Needs no player, so unlike its neighbours it is not given the holder.
        PlayerModuleUtil.getSDKVersion(callback, TAG);
    }

    @ReactMethod
    public void getAllDebugInfo(final Callback callback) {
        PlayerModuleUtil.getAllDebugInfo(getHolderInstance(),callback,TAG);
    }

    @ReactMethod
    public void getDeviceInfo(Callback callback) {
        // Answers without touching the player at all, mixing Android Build constants with JVM
        // system properties into one map.
        Logger.d(TAG, "getDeviceInfo in ");
        String osVersion = Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String desplay = Build.DISPLAY;

        // System.getProperty returns null for a property the runtime does not define, so any of
        // these four entries may reach JS as null.
        String osName = System.getProperty("os.name");
        String osArch = System.getProperty("os.arch");
        String userHome = System.getProperty("user.home");
        String userName = System.getProperty("user.name");

        // The key names here are what JS reads, including "desplay" spelled as it stands, so they
        // must stay unchanged.
        WritableMap deviceInfo = Arguments.createMap();
        deviceInfo.putString("brand", brand);
        deviceInfo.putString("model", model);
        deviceInfo.putString("desplay", desplay);
        deviceInfo.putString("osVersion", osVersion);

        deviceInfo.putString("osName", osName);
        deviceInfo.putString("osArch", osArch);
        deviceInfo.putString("userHome", userHome);
        deviceInfo.putString("userName", userName);

        // A null callback is tolerated here: the map is built but nothing is sent.
        if (callback != null) {
            callback.invoke(deviceInfo);
        }
    }

    /*****************
     *
     *   播放地址相关
     *
     *****************/

    @ReactMethod
    public void prepareAndPlay(final String url){
        // The URL goes to PlayerModuleUtil unchanged; prepareAndPlay and rePlay differ only in
        // which PlayerModuleUtil method receives it.
        PlayerModuleUtil.prepareAndPlay(getHolderInstance(),url,TAG);
    }

    @ReactMethod
    public void rePlay(final String url){
        PlayerModuleUtil.rePlay(getHolderInstance(),url,TAG);
    }

    /*****************
     *
     *   播放状态操作
     *
     *****************/

    @ReactMethod
    public void setCirclePlay(final Boolean clear){
        PlayerModuleUtil.setCirclePlay(getHolderInstance(),clear,TAG);
    }


    /*****************
     *
     *   文件信息
     *
     *****************/

    @ReactMethod
    public void getDuration(final Callback callback) {
        PlayerModuleUtil.getDuration(getHolderInstance(),callback,TAG);
    }


    /*****************
     *
     *   播放控制
     *
     *****************/

    @ReactMethod
    public void setPlaySpeed(final float speed){
        PlayerModuleUtil.setPlaySpeed(getHolderInstance(), speed,TAG);
    }

    @ReactMethod
    public void snapShot(){
        PlayerModuleUtil.snapShot(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void getVolume(final Callback callback){
        PlayerModuleUtil.getVolume(getHolderInstance(),callback, TAG);
    }

    @ReactMethod
    public void setVolume(final float volume) {
        PlayerModuleUtil.setVolume(getHolderInstance(), volume, TAG);
    }

    @ReactMethod
    public void setMuteMode(final Boolean isMute){
        PlayerModuleUtil.setMuteMode(getHolderInstance(),isMute, TAG);
    }


    /*****************
     *
     *   屏幕控制
     *
     *****************/

    @ReactMethod
    public void setVideoScalingMode(final Boolean isVideoFullShow){
        PlayerModuleUtil.setVideoScalingMode(getHolderInstance(),isVideoFullShow, TAG);
    }

    @ReactMethod
    public void setScaleMode(final int mode){
        PlayerModuleUtil.setScaleMode(getHolderInstance(),mode, TAG);
    }

    @ReactMethod
    public void getVideoWidth(final Callback callback){
        PlayerModuleUtil.getVideoWidth(getHolderInstance(),callback, TAG);
    }

    @ReactMethod
    public void getVideoHeight(final Callback callback){
        PlayerModuleUtil.getVideoHeight(getHolderInstance(),callback, TAG);
    }

    @ReactMethod
    public void setSurfaceChanged(){
        PlayerModuleUtil.setSurfaceChanged(getHolderInstance(),TAG);
    }

    /*****************
     *
     *   播放器配置
     *
     *****************/
    @ReactMethod
    public void enableNativeLog(){
        // getCurrentActivity returns null when React Native has no current activity, and that null
        // is passed on as is; disableNativeLog does the same.
        PlayerModuleUtil.enableNativeLog(getHolderInstance(),getCurrentActivity(),TAG);
    }

    @ReactMethod
    public void disableNativeLog(){
        PlayerModuleUtil.disableNativeLog(getHolderInstance(),getCurrentActivity(),TAG);
    }

    @ReactMethod
    public void setMaxBufferDuration(Double maxDuration){
        PlayerModuleUtil.setMaxBufferDuration(getHolderInstance(),maxDuration,TAG);
    }

    @ReactMethod
    public void setCacheConfig(Double maxDuration, String dir,boolean enable,int mMaxSize){
        // The JS argument order is duration, directory, enable flag, size; setConfig calls this
        // with the enable flag fixed to true.
        PlayerModuleUtil.setCacheConfig(getHolderInstance(),maxDuration,dir,enable,mMaxSize,TAG);
    }

    @ReactMethod
    public void setDefaultDecoder(int decoder){
        PlayerModuleUtil.setDefaultDecoder(getHolderInstance(),decoder,TAG);
    }

    @ReactMethod
    public void enableHardwareDecoder(boolean enable){
        PlayerModuleUtil.enableHardwareDecoder(getHolderInstance(),enable,TAG);
    }

    @ReactMethod
    public void destroy(){
        PlayerModuleUtil.destroy(getHolderInstance(),TAG);
    }

    @ReactMethod
    public void currentTrack(int type,final Callback callback){
        PlayerModuleUtil.currentTrack(getHolderInstance(), callback, type,TAG);
    }

    @ReactMethod
    public void getConfig(final Callback callback){
        PlayerModuleUtil.getConfig(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void getMirrorMode(final Callback callback){
        PlayerModuleUtil.getMirrorMode(getHolderInstance(),callback, TAG);
    }

    @ReactMethod
    public void getRotateMode(final Callback callback){
        PlayerModuleUtil.getRotateMode(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void getScaleMode(final Callback callback){
        PlayerModuleUtil.getScaleMode(getHolderInstance(),callback, TAG);
    }

    @ReactMethod
    public void getSpeed(final Callback callback) {
        PlayerModuleUtil.getSpeed(getHolderInstance(),callback, TAG);
    }

    @ReactMethod
    public void getVideoRotation(final Callback callback){
        PlayerModuleUtil.getVideoRotation(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void isAutoPlay(final Callback callback){
        PlayerModuleUtil.isAutoPlay(getHolderInstance(),callback, TAG);
    }

    @ReactMethod
    public void isLoop(final Callback callback){
        PlayerModuleUtil.isLoop(getHolderInstance(),callback, TAG);
    }

    @ReactMethod
    public void isMute(final Callback callback) {
        PlayerModuleUtil.isMute(getHolderInstance(), callback,TAG);
    }

    @ReactMethod
    public void reload(){
        PlayerModuleUtil.reload(getHolderInstance(),TAG);
    }

    @ReactMethod
    public void seekToDefault(double msec){
        // The bridge identifies methods by name only, so the two PlayerModuleUtil.seekTo overloads
        // are exposed under different names; this one omits the seek type.
        PlayerModuleUtil.seekTo(getHolderInstance(),msec, TAG);
    }

    @ReactMethod
    public void seekTo(double msec, int seekType){
        // The three-argument overload is called here, with seekType passed through unchanged, so
        // its meaning is decided by PlayerModuleUtil.
        PlayerModuleUtil.seekTo(getHolderInstance(),msec,seekType, TAG);
    }

    @ReactMethod
    public void setAutoPlay(final Boolean isAutoPlay){
        PlayerModuleUtil.setAutoPlay(getHolderInstance(),isAutoPlay,TAG);
    }

    @ReactMethod
    public void setConfig(final Boolean isAutoPlay,
                          final Boolean isLoop,
                          final Boolean isMute,
                          final int mirrorMode,
                          final String mCacheDir,
                          final int mMaxSizeMB,
                          final int mMaxDurationS,
                          final int mMaxRetryCount,
                          final int mHighBufferDuration,
                          final int mStartBufferDuration,
                          final String mUserAgent,
                          final int mNetworkTimeout,
                          final String mReferrer){
        // JS must pass all thirteen values positionally in this exact order. Bridge arguments
        // carry no names, so reordering the parameters here silently shifts values.
        // Each value goes to its own setting: the module's setters, the cache config, and the
        // player config's field of the same meaning.
        if (isAutoPlay != null) setAutoPlay(isAutoPlay);
        // Unlike isAutoPlay just above, isLoop and isMute are forwarded even when JS sends null,
        // leaving null handling to PlayerModuleUtil.
        setLoop(isLoop);
        setMuteMode(isMute);
        setMirrorMode(mirrorMode);
        // The cache is always enabled when configured this way, and the whole-second int is
        // widened to the Double the cache setter takes, for example 300 becomes 300.0.
        setCacheConfig((double) mMaxDurationS, mCacheDir, true, mMaxSizeMB);
        // This reads the holder's player directly rather than going through PlayerModuleUtil; if
        // no player exists yet, the six network and buffer values below are silently dropped while
        // the settings applied above still go through.
        IPlayer player = getHolderInstance().mPlayer;
        if (player != null) {
            // Fields are edited on the object returned by getConfig and then passed back through
            // setConfig, so the player is handed all six changes together in one call.
            PlayerConfig config = player.getConfig();
            config.mNetworkRetryCount = mMaxRetryCount;
            config.mHighBufferDuration = mHighBufferDuration;
            config.mStartBufferDuration = mStartBufferDuration;
            config.mUserAgent = mUserAgent;
            config.mNetworkTimeout = mNetworkTimeout;
            config.mReferrer = mReferrer;
            player.setConfig(config);
        }
    }

    @ReactMethod
    public void setClearFrameWhenStop(final Boolean clear){
        PlayerModuleUtil.setClearFrameWhenStop(getHolderInstance(),clear,TAG);
    }

    @ReactMethod
    public void setNetworkRetryCount(final int count){
        PlayerModuleUtil.setNetworkRetryCount(getHolderInstance(),count,TAG);
    }

    @ReactMethod
    public void setLoop(final Boolean isLoop) {
        PlayerModuleUtil.setLoop(getHolderInstance(), isLoop,TAG);
    }

    @ReactMethod
    public void setMirrorMode(final int mode){
        PlayerModuleUtil.setMirrorMode(getHolderInstance(),mode,TAG);
    }

    @ReactMethod
    public void setRotateMode(final int mode){
        PlayerModuleUtil.setRotateMode(getHolderInstance(),mode,TAG);
    }

    @ReactMethod
    public void setSpeed(Double speed){
        PlayerModuleUtil.setSpeed(getHolderInstance(),speed,TAG);
    }

    @ReactMethod
    public void pause(){
        PlayerModuleUtil.pause(getHolderInstance(), TAG);
    }

    @ReactMethod
    public void setBlackDevice(String deviceModel,int level){
        // Takes no holder, so the device model and level are handed to PlayerModuleUtil
        // independent of any player instance.
        PlayerModuleUtil.setBlackDevice(deviceModel,level);
    }

    @ReactMethod
    public void getCacheFilePath(String url,final Callback callback){
        PlayerModuleUtil.getCacheFilePath(getHolderInstance(),url,callback, TAG);
    }

    @ReactMethod
    public void getMediaInfo(final Callback callback){
        PlayerModuleUtil.getMediaInfo(getHolderInstance(), callback, TAG);
    }

    @ReactMethod
    public void getOption(final Callback callback){
        PlayerModuleUtil.getOption(getHolderInstance(), callback,TAG);
    }

    @ReactMethod
    public void setDefaultBandWidth(int bandwidth){
        PlayerModuleUtil.setDefaultBandWidth(getHolderInstance(),bandwidth,TAG);
    }

    @ReactMethod
    public void setIPResolveType(int type){
        PlayerModuleUtil.setIPResolveType(getHolderInstance(),type,TAG);
    }

    @ReactMethod
    public void setMaxAccurateSeekDelta(int deltaMs){
        PlayerModuleUtil.setMaxAccurateSeekDelta(getHolderInstance(),deltaMs,TAG);
    }

    @ReactMethod
    public void setVideoBackgroundColor(String color){
        PlayerModuleUtil.setVideoBackgroundColor(getHolderInstance(),color,TAG);
    }
}
