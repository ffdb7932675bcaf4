/*
 * Connects an aggregation ad SDK's reward video to Lua scripts. Application init comes first, then
 * activity init, which on success starts loading one reward video under tag 1. The SDK callbacks
 * record in a static map whether that video is ready, retry failed loads, and forward each event
 * to the stored Lua callback as a small JSON string on the GL thread. showAdVideo stores the Lua
 * callback and plays the video only if the map marks it ready. It needs initInActivity to have
 * run, since that call supplies both the activity and the first load.
 */
package cn.jj.thirds.aggregation_ad_sdk;

import android.app.Activity;
import android.app.Application;

import cn.jj.agregationadsdk.TKAggregationAdSDK;
import cn.jj.channel.ad.callback.ITKAdCallback;
import cn.jj.channel.ad.callback.ITKRewardVideoAdCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JJAggregationAdManager {

    private static final String TAG = "JJAggregationAdManager";

    /**
     * Lua function handle set by showAdVideo and reset to 0 by onDestroy; while it is 0, every
     * notify helper drops its event without building JSON.
     */
    private static int lua_callback = 0;

    /**
     * The two flags keep only the outcome of the latest init callback, where retCode 0 means
     * success.
     */
    private static boolean isAppInitSuccess = false;
    private static boolean isActivityInitSuccess = false;
    /**
     * Activity used for plays and for reloads started from callbacks; onDestroy clears it only
     * when the activity being destroyed is this same one.
     */
    private static Activity _activity = null;

    private static final int V_TAG = 1;//激励视频tag，如果不止一个激励视频，可以借助比如linkedHashmap等容器来分别装填未加载完成的活动
    private static Map<Integer, Boolean> videoAdStatusMap = new HashMap<>();//{tag,status}

    /**
     * reloadCount counts retries since the last onAdSuccess. With a maximum of 2, the first and
     * second failures reload (count 1, then 2), and the third failure finds 2 >= 2 and reports to
     * Lua. That makes up to three load attempts per reported failure. The count is not reset when
     * the failure is reported.
     */
    private final static int MAX_RELOAD_COUNT = 2;
    private static int reloadCount = 0;

    public static void initInApplication(Application application){
        JJLog.i(TAG, "initInApplication()");
        TKAggregationAdSDK.getInstance(application).initInApplication(application, new ITKAdCallback() {
            @Override
            public void onMsgResp(int retCode, String errorMsg) {
                if (retCode == 0) {
                    isAppInitSuccess = true;
                    JJLog.i(TAG, "OK TKAggregationAdSDK initInApplication success! result:code=" + retCode + "msg=" + errorMsg);
                } else {
                    isAppInitSuccess = false;
                    JJLog.e(TAG, "ERROR TKAggregationAdSDK initInApplication failed! result:code=" + retCode + " msg=" + errorMsg);
                }
            }
        });
    }

    public static void initInActivity(final Activity activity){
        JJLog.i(TAG, "initInActivity()");
        _activity = activity;

        // The first load uses the activity passed to this call, while later reloads use _activity.
        TKAggregationAdSDK.getInstance(CommonUtil.getContext()).initInActivity(activity, new ITKAdCallback() {
            @Override
            public void onMsgResp(int retCode, String errorMsg) {
                JJLog.i(TAG, "initInActivity result:code=" + retCode + " msg=" + errorMsg);
                if (retCode == 0) {
                    JJLog.i(TAG, "initInActivity success, begin load reward video ad");
                    isActivityInitSuccess = true;

                    videoAdStatusMap.put(V_TAG, false);//初始化加载状态
                    TKAggregationAdSDK.getInstance(CommonUtil.getContext()).loadRewardVideoAd(activity, V_TAG, rewardVideoAdCallback);
                } else {
                    isActivityInitSuccess = false;
                }
            }
        });
    }

    /**
     * The callback is stored before the readiness check, so events from loads still running, such
     * as onAdSuccess, reach this Lua handler. When the video is not ready, only a log line is
     * written and Lua gets no event.
     */
    public static void showAdVideo(String adPos, final int callback){
        JJLog.i(TAG, "showAdVideo(), callback=" + callback);

        lua_callback = callback;

        // A missing entry (before activity init succeeds) is treated the same as false.
        Boolean videoReady = videoAdStatusMap.get(V_TAG);
        if(videoReady!=null && videoReady){
            JJLog.i(TAG, "广告视频已经加载好，开始播放");
            // Playing does not clear the ready flag; it becomes false only through onAdNeedReload
            // or a reported load failure.
            TKAggregationAdSDK.getInstance(CommonUtil.getContext()).playRewardVideoAd(_activity, V_TAG);
        }else {
            JJLog.i(TAG, "广告位:"+V_TAG+"， 的视频还未加载成功，请稍后再试!");
        }
    }

    /**
     * The same instance is passed to every load call, so retries and reloads report back into
     * these handlers and share reloadCount.
     */
    public static ITKRewardVideoAdCallback rewardVideoAdCallback = new ITKRewardVideoAdCallback() {

        @Override
        public void onReward() {
            JJLog.i(TAG, "onReward  现在可以发放奖励了");
            notifyEvent("onReward");
        }

        @Override
        public void onVideoCached() {
            JJLog.i(TAG, "onVideoCached");
            notifyEvent("onVideoCached");
        }

        @Override
        public void onAdSuccess(int adChannel) {
            JJLog.i(TAG, "onAdSuccess i=" + adChannel);
            reloadCount = 0;

            videoAdStatusMap.put(V_TAG, true);//加载完成
            notifyEvent("onAdSuccess", adChannel);
        }

        @Override
        public void onAdFailed(String error) {
            JJLog.i(TAG, "onAdFailed() s=" + error);
            if(reloadCount >= MAX_RELOAD_COUNT){
                videoAdStatusMap.put(V_TAG, false);
                notifyEventWithErrorMsg("onAdFailed", error);
            }else {
                reloadCount++;

                TKAggregationAdSDK.getInstance(CommonUtil.getContext()).loadRewardVideoAd(_activity, V_TAG, rewardVideoAdCallback);
            }
        }

        @Override
        public void onAdNeedReload() {
            JJLog.i(TAG, "onAdNeedReload");
            //自动触发视频再次加载
            videoAdStatusMap.put(V_TAG, false);
            TKAggregationAdSDK.getInstance(CommonUtil.getContext()).loadRewardVideoAd(_activity, V_TAG, rewardVideoAdCallback);
            // A new load starts before Lua is told. The ad is marked not ready until onAdSuccess.
            notifyEvent("onAdNeedReload");
        }

        @Override
        public void onAdClick(long expo_time) {
            JJLog.i(TAG, "onAdClick  广告被点击了，在" + expo_time + "时间");

            notifyEvent("onAdClick", expo_time);
        }

        @Override
        public void onVideoPlayStart() {
            JJLog.i(TAG, "onVideoPlayStart  开始播放视频");
            notifyEvent("onVideoPlayStart");
        }

        @Override
        public void onVideoPlayComplete() {
            JJLog.i(TAG, "onVideoPlayComplete  播放视频完成");
            notifyEvent("onVideoPlayComplete");
        }

        @Override
        public void onVideoPlayError(String error) {
            JJLog.i(TAG, "onVideoPlayError  播放视频错误:" + error);
            notifyEventWithErrorMsg("onVideoPlayError", error);
        }

        @Override
        public void onVideoPlayClose(long time) {
            JJLog.i(TAG, "onVideoPlayClose  视频关闭");
            notifyEvent("onVideoPlayClose", time);
        }

        @Override
        public void onLandingPageOpen() {
            JJLog.i(TAG, "onLandingPageOpen");
            notifyEvent("onLandingPageOpen");
        }

        @Override
        public void onLandingPageClose() {
            JJLog.i(TAG, "onLandingPageClose");
            notifyEvent("onLandingPageClose");
        }
    };

    /**
     * Sends a JSON string with one key, for example {"onVideoCached":true}, to the Lua callback
     * through runOnGLThread.
     */
    private static void notifyEvent(String key){
        if(lua_callback!=0){
            JSONObject jo = new JSONObject();
            try {
                jo.put(key, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Modularization.getModuleInterfaceBase().runOnGLThread(lua_callback, jo.toString());
        }
    }

    /**
     * Adds a "data" field, for example {"onAdClick":true,"data":<time>}. onAdSuccess also uses
     * this overload, with its int channel widened to long.
     */
    private static void notifyEvent(String key, long time){
        if(lua_callback!=0){
            JSONObject jo = new JSONObject();
            try {
                jo.put(key, true);
                jo.put("data", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Modularization.getModuleInterfaceBase().runOnGLThread(lua_callback, jo.toString());
        }
    }

    /**
     * Adds the SDK's message under "errInfo". With org.json, a null message removes the key, so
     * Lua then sees only {"onAdFailed":true}.
     */
    private static void notifyEventWithErrorMsg(String key, String errorMsg){
        if(lua_callback!=0){
            JSONObject jo = new JSONObject();
            try {
                jo.put(key, true);
                jo.put("errInfo", errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Modularization.getModuleInterfaceBase().runOnGLThread(lua_callback, jo.toString());
        }
    }


    /**
     * The callback is zeroed first, so any events the SDK fires while it shuts down are no longer
     * forwarded to Lua.
     */
    public static void onDestroy(Activity activity){
        lua_callback = 0;
        TKAggregationAdSDK.getInstance(CommonUtil.getContext()).onDestroy(activity);
        if (_activity == activity) {
            _activity = null;
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        TKAggregationAdSDK.getInstance(CommonUtil.getContext()).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
