// Stand-in for the Huawei HMS app update client: no update found (not served by the registry).
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public void checkAppUpdate(Activity activity, CheckUpdateCallBack callback) {
        callback.onUpdateInfo(new Intent().putExtra("status", 3));
    }

    public void showUpdateDialog(Activity activity, ApkUpgradeInfo info, boolean force) {
    }
}
