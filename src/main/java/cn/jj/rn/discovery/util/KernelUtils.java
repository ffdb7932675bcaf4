/*
 * Loads the native dlkernel library at most once per process, from the app's private
 * APPS_INIT_BUNDLE_NAME directory, if the file is present. A successful load sets a flag so later
 * calls return at once. A missing file is only logged, and the next call checks again.
 */
package cn.jj.rn.discovery.util;

import android.content.Context;

import java.io.File;

import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.dependence.ReactNativeApplication;
import cn.jj.rn.common.util.Logger;

/**
 * 海豚内核库 libdlkernel.so：随产品包下发到 app_<产品名> 目录
 */
public class KernelUtils {
    public static final String TAG = "RNN_KernelUtils";
    private static boolean sLoaded = false;

    public static String getKernelName() {
        return "dlkernel";
    }

    // 库不存在时不加载，内核调用由 Java 侧完成
    public static synchronized void loadKernelLibrary() {
        if (sLoaded) {
            return;
        }
        Context context = AppContext.getInstance().getContext();
        File lib = new File(context.getDir(ReactNativeApplication.APPS_INIT_BUNDLE_NAME, Context.MODE_PRIVATE), ReactNativeApplication.LIB_KERNEL_NAME);
        if (lib.exists()) {
            // System.load needs an absolute path; if it throws, sLoaded stays false and the
            // exception reaches the caller.
            System.load(lib.getAbsolutePath());
            sLoaded = true;
        } else {
            Logger.i(TAG, "loadKernelLibrary no " + lib.getAbsolutePath());
        }
    }
}
