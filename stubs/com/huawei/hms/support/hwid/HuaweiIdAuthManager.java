// Stand-in for the Huawei HMS ID sign-in manager: sign-in signs in the user named by standin.StandInUser; with none named silent sign-in fails and the sign-in page answers cancelled (2012) (not served by the registry).
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import standin.StandInUser;

public class HuaweiIdAuthManager {
    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent intent) {
        return signIn(2012);
    }

    public static Task<AuthHuaweiId> signIn(int failCode) {
        if (StandInUser.name() == null) return new Task<>(null, new ApiException(new Status(failCode)));
        return new Task<>(new AuthHuaweiId(StandInUser.name()), null);
    }
}
