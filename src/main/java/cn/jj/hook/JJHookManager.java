/*
 * Keeps process-wide hook state. A lazily created singleton records the context and host class
 * loader once installHook runs. A static, lock-guarded map from package prefix to class loader is
 * filled by registerClassLoader.
 */
package cn.jj.hook;

import android.content.Context;

import cn.jj.common.log.JJLog;

import java.util.HashMap;

/**
 * Hook 管理：记录宿主的类加载器，以及按包名前缀注册的插件类加载器。
 * 只在 JJPrefsFile 的 support_hook 为 true 时由 ModuleManager 使用。
 */
public class JJHookManager {
    public static final String TAG = "JJHookManager";

    public static JJHookManager sInstance = null;
    /**
     * 包名前缀 -> 加载该前缀下类的类加载器，如 "plugin.jj" -> 插件框架加载器。
     */
    public static final HashMap<String, ClassLoader> sClassLoaders = new HashMap<String, ClassLoader>();

    public Context mContext = null;
    public ClassLoader mHostClassLoader = null;
    public boolean mInstalled = false;

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * locked check stops two threads from each making one.
     */
    public static JJHookManager getInstance() {
        if (sInstance == null) {
            synchronized (JJHookManager.class) {
                if (sInstance == null) {
                    sInstance = new JJHookManager();
                }
            }
        }
        return sInstance;
    }

    public void installHook(Context context, ClassLoader hostClassLoader) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "installHook In, installed : " + mInstalled);
        }
        // A second call overwrites the stored context and loader; mInstalled only records that a
        // call has happened.
        mContext = context;
        mHostClassLoader = hostClassLoader;
        mInstalled = true;
    }

    public static void registerClassLoader(String packagePrefix, ClassLoader classLoader) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "registerClassLoader, packagePrefix : " + packagePrefix + ", classLoader : " + classLoader);
        }
        synchronized (sClassLoaders) {
            // A prefix registered twice keeps only the latest loader.
            sClassLoaders.put(packagePrefix, classLoader);
        }
    }
}
