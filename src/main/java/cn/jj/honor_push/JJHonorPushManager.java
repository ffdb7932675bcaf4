/*
 * Thin wrapper over the HonorPushClient singleton that logs each support check and initialization
 * before delegating.
 */
package cn.jj.honor_push;

import android.content.Context;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;

import com.hihonor.push.sdk.HonorPushClient;

public class JJHonorPushManager {

    private final static String TAG = "JJHonorPushManager";

    public static boolean isSupportHonorPush() {
        // Support is checked against CommonUtil's context, not a context supplied by the caller.
        boolean isSupport = HonorPushClient.getInstance().checkSupportHonorPush(CommonUtil.getContext());
        JJLog.i(TAG, "isSupportHonorPush isSupport = " + isSupport);
        return isSupport;
    }

    public static void initHonorPush(Context context){
        JJLog.i(TAG, "initHonorPush");
        HonorPushClient.getInstance().init(context, true);
    }
}
