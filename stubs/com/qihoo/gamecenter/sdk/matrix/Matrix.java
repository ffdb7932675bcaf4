// Stand-in for the 360 game center SDK entry (not served by the registry). The SDK pages are not
// shown; each call answers at once by the intent's function_code: login and account switch sign
// in the user named by standin.StandInUser or answer cancelled (no errno); the exit page answers as
// confirmed; real-name info answers that the user has no real-name record (status 0); every other
// code (pay in any mode, real-name auth) answers cancelled (error_code -1), so nothing is paid or
// authenticated.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import standin.StandInUser;

public class Matrix {
    public static void initInApplication(Application application) {
    }

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callback, boolean b) {
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        String data;
        switch (intent.getIntExtra("function_code", 0)) {
            case 257:
            case 258:
                data = StandInUser.name() == null ? "{}"
                        : "{\"errno\":0,\"data\":{\"access_token\":\"" + StandInUser.token() + "\"}}";
                break;
            case 2050:
                data = "{\"which\":1}";
                break;
            case 2052:
                data = "{\"error_code\":0,\"content\":{\"ret\":[{\"status\":0}]}}";
                break;
            default:
                data = "{\"error_code\":-1}";
                break;
        }
        callback.onFinished(data);
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        execute(context, intent, callback);
    }

    public static void statEventInfo(Context context, HashMap<String, String> info) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void destroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
