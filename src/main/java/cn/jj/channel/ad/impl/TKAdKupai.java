/*
 * Adapts HjAdManager to IAdChannel. initInApplication reads appId and debugMode from the params
 * JSON into fields, initializes the SDK and reports the outcome through JJRouter as code 190.
 * initInSplashActivity always reports code 191 with status 0. The ad-loading, playback and
 * lifecycle methods have empty bodies, so no callbacks are stored and no ad events are forwarded.
 */
package cn.jj.channel.ad.impl;

import tk.sdk.core.ad.channel.IAdChannel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jj.channel.ad.callback.ITKRewardVideoAdCallback;
import cn.jj.channel.ad.callback.ITKSplashAdCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;

import com.coolpad.ssp.sdk.HjAdManager;

public class TKAdKupai extends TKAdAbstract implements IAdChannel {
    private String TAG = "TKAdKupai";
    private Context context = null;
    private String appId = "";
    private int debugMode = 0;

    @Override
    public void initInApplication(Application application, String paramsJson) {
        context = application.getApplicationContext();
        appId = JSONUtils.getString(paramsJson, "appId", "");
        // A missing key gives 0 and debug off. Any nonzero value turns debug on.
        debugMode = JSONUtils.getInt(paramsJson, "debugMode", 0);
        // The boolean from HjAdManager.init picks the report. true sends status 0, and false logs
        // and then sends status 1, the same values as TK_RESULT_SUCCESS and TK_RESULT_FAILED.
        boolean isSuccess = HjAdManager.init(context, appId, debugMode != 0);
        if (isSuccess){
            JJRouter.dispatchResponse(190, 0, "initInApplication success");
        }else {
            LogUtils.logI(TAG, "initInApplication failed");
            JJRouter.dispatchResponse(190, 1, "initInApplication failed");
        }

    }

    @Override
    public void initInSplashActivity(Activity activity) {
        JJRouter.dispatchResponse(191, 0, "");
    }

    @Override
    public void loadSplashAd(Activity activity, String adPosId,
                             ITKSplashAdCallback callback) {

    }

    @Override
    public void loadRewardVideoAd(Activity activity, String adPosId,
                                  ITKRewardVideoAdCallback callback) {

    }

    @Override
    public void exit(Context context) {

    }

    @Override
    public void playRewardVideoAd(Activity activity, String adPosId) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

}
