// Stand-in for the Oppo game SDK (not served by the registry): login signs in the user named by
// standin.StandInUser, or fails with the SDK's cancel code (1004) when none is named; pay answers
// unpaid (1004, cancelled); no update is found; role reports are taken; the exit dialog is
// confirmed. The last role report is kept in lastRoleReport.
package com.nearme.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import standin.StandInUser;

public class GameCenterSDK {
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();
    public ReportUserGameInfoParam lastRoleReport;

    public static void init(String appSecret, Application application) {
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void getNewestVersionCode(ApiCallback callback) {
        callback.onFailure("no update", 0);
    }

    public void startChildrenMonitor(Activity activity) {
    }

    public void touchMonitor(MotionEvent event) {
    }

    public void doLogin(Activity activity, ApiCallback callback) {
        if (StandInUser.name() == null) callback.onFailure("cancel", 1004);
        else callback.onSuccess("");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        callback.onSuccess("{\"token\":\"" + StandInUser.token() + "\",\"ssoid\":\"" + StandInUser.name() + "\"}");
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        callback.onSuccess("{\"channel\":\"0\",\"adId\":\"\"}");
    }

    public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
        callback.onFailure("cancel", 1004);
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        lastRoleReport = param;
        callback.onSuccess("");
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }
}
