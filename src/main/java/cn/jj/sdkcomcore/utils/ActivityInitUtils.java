/*
 * Puts an Activity window into fullscreen and, on API 28 and up, lets the content extend into the
 * short-edge display cutout.
 */
package cn.jj.sdkcomcore.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** SDK页面的窗口设置: 全屏, 刘海屏区域也铺满 */
public class ActivityInitUtils {
    public static void init(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The cutout mode field exists only from API 28 (P) on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }
}
