/*
 * Records how the app was launched and later hands a result back to the launching activity.
 * checkLauncherMode stores the activity, the intent action and one payload in static fields. The
 * payload is the first string extra found among three keys, or otherwise the intent's data URI.
 * The getters return those fields with null turned into an empty string, and the reset methods
 * clear them. setResult finishes the stored activity with a "param" extra, so checkLauncherMode or
 * setActivity must run before it.
 */
package cn.jj.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.jj.common.log.JJLog;

public class JJLianYunUtil {
    public static final String TAG = "JJLianYunUtil";
    public static final String JJ_ACTION_LAUNCH_SSO_LOGIN = "cn.jj.launch.action.sso.login";
    /**
     * Written only by setActivity; setResult does nothing while this is null.
     */
    public static Activity mActivity;

    /**
     * Each call to checkLauncherMode overwrites at most one of launchData and launchUriData, so a
     * value from an earlier launch stays until resetLaunchData clears it.
     */
    public static String launchData = "";
    public static String launchUriData = "";
    public static String launchAction = "";

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static void checkLauncherMode(Activity activity, Intent intent) {
        setActivity(activity);
        launchAction = intent.getAction();
        // The keys are checked in this fixed order, so an intent carrying both login_param and
        // hallSceneId yields only the login_param value.
        if (intent.hasExtra("login_param")) {
            launchData = intent.getExtras().getString("login_param");
        } else if (intent.hasExtra("hallSceneId")) {
            launchData = intent.getStringExtra("hallSceneId");
        } else if (intent.hasExtra("MatchAlarmActivity")) {
            launchData = intent.getStringExtra("MatchAlarmActivity");
        } else {
            String intentStr = intent.getScheme();
            // An empty data string leaves launchUriData as it was.
            if (intent.getData() != null || intentStr != null) {
                intentStr = intent.getDataString();
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "checkLauncherMode intentStr = " + intentStr);
                }
                if (!TextUtils.isEmpty(intentStr)) {
                    launchUriData = intentStr;
                    // Replacing the data with an empty URI makes a later call on the same intent
                    // read an empty string, so the URI is consumed once.
                    intent.setData(Uri.parse(""));
                }
            }
        }

        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "checkLauncherMode launchAction = " + launchAction
                    + ", launchData = " + launchData + ", launchUriData = " + launchUriData);
        }
    }

    public static String getLaunchData() {
        // getAction or a string extra can return null; callers here always receive a non-null
        // string.
        if (launchData == null) {
            launchData = "";
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getLaunchData out launchData = " + launchData);
        }
        return launchData;
    }

    public static String getLaunchUriData() {
        if (launchUriData == null) {
            launchUriData = "";
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getLaunchData out launchUriData = " + launchUriData);
        }
        return launchUriData;
    }

    /**
     * The action is left as is; resetLaunchAction clears it separately.
     */
    public static void resetLaunchData() {
        launchData = "";
        launchUriData = "";
    }

    public static String getLaunchAction() {
        if (launchAction == null) {
            launchAction = "";
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getLaunchAction out launchAction=" + launchAction);
        }
        return launchAction;
    }

    public static void resetLaunchAction() {
        launchAction = "";
    }

    public static void setResult(final int resultCode, final String params) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "setResult resultCode=" + resultCode + ", params=" + params);
        }

        // JJUtil.runOnMainThread drops the task when CommonUtil has no activity, and then nothing
        // is returned or finished.
        JJUtil.runOnMainThread(() -> {
            if (mActivity != null) {
                Intent intent = new Intent();
                intent.putExtra("param", params);
                mActivity.setResult(resultCode, intent);
                mActivity.finish();
            }
        });
    }
}
