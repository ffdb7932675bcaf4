/*
 * Window and storage helpers: a fully transparent status bar, and a subdirectory of the cache
 * directory.
 */
package com.imagepicker.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

public class SystemUtil {

    // 状态栏全透明，内容延伸到状态栏下
    public static void setStatusBarFullTransparent(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with the translucent flag cleared and the
        // bar-background flag set, which is why both calls are made.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // These flags let content lay out under the status bar while the system insets stay
        // stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    // 应用缓存目录下的子目录，不存在时创建
    public static File getRootDir(Context context, String folderName) {
        File dir = new File(context.getCacheDir(), folderName);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned directory may still be missing if
            // creation fails.
            dir.mkdirs();
        }
        return dir;
    }
}
