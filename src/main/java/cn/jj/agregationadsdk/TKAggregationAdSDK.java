package cn.jj.agregationadsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jj.channel.ad.callback.ITKAdCallback;
import cn.jj.channel.ad.callback.ITKRewardVideoAdCallback;
import cn.jj.channel.ad.callback.ITKSplashAdCallback;

/**
 * Facade that forwards every call unchanged to the single AggregationAdManager; it keeps no ad
 * state of its own.
 */
public class TKAggregationAdSDK {

    private static TKAggregationAdSDK instance = null;
    private String TAG = "TKAggregationAdSDK";

    private AggregationAdManager aggreAdManager = null;

    /**
     * The manager is fetched once, using the context given to the first getInstance call.
     */
    private TKAggregationAdSDK(Context context){
        aggreAdManager = AggregationAdManager.getInstance(context);
    }

    /**
     * Lazily builds the shared instance, and the class lock lets only one thread create it. The
     * context is used only on that first call; later calls ignore their argument.
     */
    public static TKAggregationAdSDK getInstance(Context context){
        if (null == instance){
            synchronized (TKAggregationAdSDK.class){
                if (null == instance){
                    instance = new TKAggregationAdSDK(context);
                }
            }
        }
        return instance;
    }

    /**
     * Application中初始化广告
     * @param application 上下文
     * @param callback 返回结果
     */
    public void initInApplication(Application application, ITKAdCallback callback) {
        // Call this before any load or play call so the manager can initialize the channels.
        aggreAdManager.initInApplication(application, callback);
    }

    /**
     * 在SplashActivity中初始化广告
     * @param activity SplashActivity
     * @param callback 返回结果
     */
    public void initInActivity(Activity activity, ITKAdCallback callback){
        aggreAdManager.initInActivity(activity, callback);
    }

    /**
     * 加载激励视频广告
     * @param activity 当前Activity
     * @param adPosition 广告位
     */
    public void loadRewardVideoAd(Activity activity, int adPosition, ITKRewardVideoAdCallback callback){
        aggreAdManager.loadRewardVideoAd(activity, adPosition, callback);
    }

    /**
     * 播放激励视频广告
     * @param activity 当前Activity
     * @param adPosition 广告位
     */
    public void playRewardVideoAd(Activity activity, int adPosition){
        aggreAdManager.playRewardVideoAd(activity, adPosition);
    }

    /**
     * 加载开屏广告
     * @param activity SplashActivity
     * @param adPosition 开屏广告位
     * @param callback 广告状态回调接口
     */
    public void loadSplashAd(Activity activity, int adPosition, ITKSplashAdCallback callback){
        aggreAdManager.loadSplashAd(activity, adPosition, callback);
    }

    /**
     * activity销毁时调用
     * @param activity Activity
     */
    public void onDestroy(Activity activity){
        aggreAdManager.onDestroy(activity);
    }

    /**
     * 系统权限申请回调
     * @param activity Activity
     * @param requestCode 请求码
     * @param permissions 已申请的权限列表
     * @param grantResults 权限申请结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults){
        aggreAdManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 退出时调用
     * @param activity 当前activity
     */
    public void exit(Activity activity){
        aggreAdManager.exit(activity);
    }
}
