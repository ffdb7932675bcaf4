/*
 * Keeps one Activity in a static field, set through setJJLiveActivity, so that
 * RNIntentModule.onBackPressed can finish it.
 */
package cn.jj.rn.jjlive.util;

import android.app.Activity;

public class JJLiveUtil {
    public static final String TAG = "RNN_JJLiveUtil";

    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;

    public static Activity mActivity = null;

    public static void setJJLiveActivity(Activity activity) {
        Logger.d(TAG, "setJJLiveActivity in");
        mActivity = activity;
    }

    public static Activity getJJLiveActivity() {
        return mActivity;
    }

}
