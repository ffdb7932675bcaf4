/*
 * Adapts the imported AdManager SDK to IAdChannel. initInApplication reads appId from the params
 * JSON, initializes the SDK and reports code 190 with status 0. initInSplashActivity reports code
 * 191 with status 0. Every other method has an empty body, so no callbacks are stored and no ad
 * events reach the base class.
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

import com.meizu.advertise.api.AdManager;

public class TKAdMeizu extends TKAdAbstract implements IAdChannel {

    private String TAG = "TKAdMeizu";
    private String appId = "";

    @Override
    public void initInApplication(Application application, String paramsJson) {
        // Only appId is read from the params JSON here. A missing key yields the empty-string
        // default.
        appId = JSONUtils.getString(paramsJson, "appId", "");
        AdManager.init(application.getApplicationContext(), appId);
        // Success is reported as soon as AdManager.init returns, because that call gives no result
        // to check.
        JJRouter.dispatchResponse(190, 0, "initInApplication success");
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
