package cn.jj.common.utils;

import android.app.Activity;

/**
 * 软键盘相关。
 */
public class KeyboardUtil {

    // mode: WindowManager.LayoutParams.SOFT_INPUT_* 取值
    public static void setInputMode(Activity activity, int mode) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(mode);
        }
    }
}
