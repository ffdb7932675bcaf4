/*
 * Adapts the imported AdManager SDK to IAdChannel. initInApplication reads appId and debugMode
 * from the params JSON and initializes the SDK. initInSplashActivity sends code 191 with status 0.
 * Of the ad calls, only loadRewardVideoAd has a body: it stores the callback in the base class so
 * that reward-video events can reach it.
 */
package cn.jj.channel.ad.impl;

import tk.sdk.core.ad.channel.IAdChannel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import cn.jj.channel.ad.callback.ITKRewardVideoAdCallback;
import cn.jj.channel.ad.callback.ITKSplashAdCallback;
import cn.jj.router.JJRouter;
import cn.jj.sdkcomtools.utils.JSONUtils;

import com.gionee.ad.sspsdk.AdManager;

/**
 * Channel adapter around AdManager. Only the init calls report results through JJRouter.
 */
public class TKAdJinli extends TKAdAbstract implements IAdChannel {

    private String TAG = "TKAdJinli";
    private Context context = null;

    private boolean hasNecessaryPMSGranted(Context context) {
        // From API level 29 this returns true without any check. Below that, it returns true only
        // if READ_PHONE_STATE is granted.
        if (Build.VERSION.SDK_INT >= 29){
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void initInApplication(Application application, String paramsJson) {
        context = application.getApplicationContext();
        String appId = JSONUtils.getString(paramsJson, "appId", "");
        // A missing key gives 0, which means debug off. Any nonzero value, for example 1, turns
        // debug on.
        int debugMode = JSONUtils.getInt(paramsJson, "debugMode", 0);
        AdManager.init(application.getApplicationContext(), appId, debugMode != 0);
        // Code 190 with status 0 is sent once AdManager.init returns, because init gives no result
        // to branch on.
        JJRouter.dispatchResponse(190, 0, "initInApplication success");
    }

    @Override
    public void loadSplashAd(Activity activity, String adPosId, ITKSplashAdCallback callback) {}

    @Override
    public void loadRewardVideoAd(Activity activity, String adPosId, ITKRewardVideoAdCallback callback) {
        // Only the callback is kept. activity and adPosId are not used.
        super.loadRewardVideoAd(callback);
    }

    @Override
    public void exit(Context context) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void playRewardVideoAd(Activity activity, String adPosId) {

    }

    @Override
    public void initInSplashActivity(Activity activity) {
        JJRouter.dispatchResponse(191, 0, "");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

}
