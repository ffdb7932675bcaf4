/*
 * Keeps one process-wide registry of loaded plugin apks, keyed by package name. loadPlugin parses
 * the apk, copies its native libraries, builds a class loader and stores a JJPluginEntity. The
 * activity and service start, stop and bind calls and callStaticMethod look that entity up first
 * and give up when it is absent. Activities start under the host package by class name; services
 * go through the host's proxy service. Failures are logged and passed to an optional
 * JJPluginCrashListener.
 */
package plugin.jj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import dalvik.system.DexClassLoader;

import plugin.jj.component.JJPluginIntent;
import plugin.jj.internal.JJPluginCrashListener;
import plugin.jj.internal.JJPluginDexLoader;
import plugin.jj.internal.JJPluginSoManager;

/**
 * 插件管理：加载、卸载插件apk，启动插件的Activity和Service，调用插件的静态方法。
 * 已加载的插件按包名保存。
 */
public class JJPluginManager {
    public static final String TAG = "JJPluginManager";

    public static final int LIB_VERSION = 3;

    /**
     * Extra keys that name the plugin package and class; they are added to every activity and
     * proxy-service intent sent from here.
     */
    public static final String EXTRA_PACKAGE = "extra.package";
    public static final String EXTRA_CLASS = "extra.class";
    // 宿主中转发插件Service生命周期的代理Service
    public static final String PROXY_SERVICE = "cn.jj.plugin.ProxyService";

    /**
     * Return codes of the start, stop and bind methods; unBindPluginService only ever returns
     * START_RESULT_SUCCESS.
     */
    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_PLUGIN = 1;
    public static final int START_RESULT_FAIL = 2;

    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * object to other threads.
     */
    public static volatile JJPluginManager sInstance = null;
    /**
     * 插件框架的类加载器，作为插件dex加载器的parent，插件由它找到 plugin.jj 的类。
     */
    public static ClassLoader sFrameLoader = null;

    /**
     * Application context of the caller that created the instance; it is used to parse apks and to
     * find private directories.
     */
    public Context mContext;
    public JJPluginCrashListener mCrashListener = null;
    public boolean mSupportHook = false;
    /**
     * Guarded by its own monitor, which every access in this class takes.
     */
    public final HashMap<String, JJPluginEntity> mPluginEntities = new HashMap<String, JJPluginEntity>();

    private JJPluginManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 未初始化时返回null。
     */
    public static JJPluginManager getInstance() {
        return sInstance;
    }

    public static JJPluginManager getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * The context matters only on the call that creates the instance; a later non-null listener
     * still replaces the stored one.
     */
    public static JJPluginManager getInstance(Context context, JJPluginCrashListener crashListener) {
        if (sInstance == null) {
            synchronized (JJPluginManager.class) {
                if (sInstance == null) {
                    sInstance = new JJPluginManager(context);
                }
            }
        }
        if (crashListener != null) {
            sInstance.mCrashListener = crashListener;
        }
        return sInstance;
    }

    public static JJPluginManager getInstance(Context context, JJPluginCrashListener crashListener, boolean supportHook) {
        JJPluginManager manager = getInstance(context, crashListener);
        manager.mSupportHook = supportHook;
        return manager;
    }

    public static int getLibVersion() {
        return LIB_VERSION;
    }

    /**
     * Takes effect only for later loadPlugin calls, because each class loader receives its parent
     * when it is built.
     */
    public static void setFrameLoader(ClassLoader frameLoader) {
        sFrameLoader = frameLoader;
    }

    public static Context getContext() {
        return sInstance != null ? sInstance.mContext : null;
    }

    public JJPluginEntity getPluginEntity(String packageName) {
        synchronized (mPluginEntities) {
            return mPluginEntities.get(packageName);
        }
    }

    public JJPluginEntity loadPlugin(String pluginPath, JJPluginCBInterface listener) {
        return loadPlugin(pluginPath, listener, 0);
    }

    /**
     * 加载插件apk，返回插件实体，失败返回null。
     * @param checkVersion 非0时，已加载的插件版本低于apk版本则重新加载；为0时已加载的插件直接使用。
     */
    public JJPluginEntity loadPlugin(String pluginPath, JJPluginCBInterface listener, int checkVersion) {
        Log.i(TAG, "loadPlugin In, pluginPath : " + pluginPath + ", checkVersion : " + checkVersion);
        try {
            // The apk is parsed without installing it; null means the file could not be read as a
            // package.
            PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(pluginPath, PackageManager.GET_ACTIVITIES);
            if (info == null) {
                sendExceptionLog(null, TAG + " loadPlugin, not a plugin apk, pluginPath : " + pluginPath);
                return null;
            }
            String packageName = info.packageName;
            // The rest of the load holds the registry lock, so two loads of one package cannot
            // both build a loader, and lookups wait in the meantime.
            synchronized (mPluginEntities) {
                JJPluginEntity entity = mPluginEntities.get(packageName);
                // Example: loaded versionCode 3, apk versionCode 5, checkVersion 1: 3 >= 5 fails,
                // so a new entity is built. With checkVersion 0, the version-3 entity is returned
                // and this call's listener is not stored.
                if (entity != null && (checkVersion == 0 || entity.mVersionCode >= info.versionCode)) {
                    return entity;
                }

                // 插件的so拷贝到私有目录，作为dex加载器的库路径
                File libDir = new File(mContext.getDir("pluginlib", Context.MODE_PRIVATE), packageName);
                libDir.mkdirs();
                // A failed copy returns before any loader exists, leaving any earlier entity for
                // this package in the registry.
                if (!JJPluginSoManager.getInstance().copyPluginSoSync(mContext, pluginPath, libDir.getAbsolutePath())) {
                    sendExceptionLog(null, TAG + " loadPlugin, copy so fail, pluginPath : " + pluginPath);
                    return null;
                }

                String optPath = mContext.getDir("cache", Context.MODE_PRIVATE).getAbsolutePath();
                ClassLoader parent = sFrameLoader != null ? sFrameLoader : mContext.getClassLoader();
                DexClassLoader dexLoader = new JJPluginDexLoader(pluginPath, optPath, libDir.getAbsolutePath(), parent, packageName);

                entity = new JJPluginEntity(packageName, pluginPath, info.versionCode, dexLoader, listener);
                // Replaces any older entity for this package, and with it that entity's loader in
                // the registry.
                mPluginEntities.put(packageName, entity);
                Log.i(TAG, "loadPlugin success, packageName : " + packageName + ", version : " + info.versionCode);
                return entity;
            }
        } catch (Exception e) {
            // Any exception, including one from the copy or the loader, is reported and turns into
            // a null result.
            sendExceptionLog(e, TAG + " loadPlugin fail, pluginPath : " + pluginPath);
        }
        return null;
    }

    public boolean unloadPlugin(String packageName, String pluginName) {
        Log.i(TAG, "unloadPlugin In, packageName : " + packageName + ", pluginName : " + pluginName);
        synchronized (mPluginEntities) {
            // Only the registry entry is removed, and pluginName appears only in the log; false
            // means the package was not loaded.
            return mPluginEntities.remove(packageName) != null;
        }
    }

    public int startPluginActivity(Context context, JJPluginIntent intent) {
        return startPluginActivityForResult(context, intent, -1);
    }

    /**
     * 以插件包名、类名启动插件Activity；requestCode小于0时不等待结果。
     */
    public int startPluginActivityForResult(Context context, JJPluginIntent intent, int requestCode) {
        JJPluginEntity entity = getPluginEntity(intent.getPluginPackage());
        if (entity == null) {
            Log.e(TAG, "startPluginActivity, plugin not loaded : " + intent.getPluginPackage());
            return START_RESULT_NO_PLUGIN;
        }
        // setClassName with a context points the component at the host's own package under the
        // plugin's class name; the extras carry the plugin package and class.
        intent.setClassName(context, intent.getPluginClass());
        intent.putExtra(EXTRA_PACKAGE, entity.getPackageName());
        intent.putExtra(EXTRA_CLASS, intent.getPluginClass());
        try {
            // Only an Activity can wait for a result. Other contexts need FLAG_ACTIVITY_NEW_TASK
            // to start an activity, and requestCode goes unused there.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // A launch failure, such as a component that does not resolve, goes to the crash
            // listener and becomes START_RESULT_FAIL.
            sendCrash(e);
            return START_RESULT_FAIL;
        }
        return START_RESULT_SUCCESS;
    }

    public int startPluginService(Context context, JJPluginIntent intent) {
        if (getPluginEntity(intent.getPluginPackage()) == null) {
            return START_RESULT_NO_PLUGIN;
        }
        return context.startService(getProxyServiceIntent(context, intent)) != null ? START_RESULT_SUCCESS : START_RESULT_FAIL;
    }

    public int stopPluginService(Context context, JJPluginIntent intent) {
        if (getPluginEntity(intent.getPluginPackage()) == null) {
            return START_RESULT_NO_PLUGIN;
        }
        // stopService returns false when no such service was running, which also maps to
        // START_RESULT_FAIL.
        return context.stopService(getProxyServiceIntent(context, intent)) ? START_RESULT_SUCCESS : START_RESULT_FAIL;
    }

    public int bindPluginService(Context context, JJPluginIntent intent, ServiceConnection conn, int flags) {
        if (getPluginEntity(intent.getPluginPackage()) == null) {
            return START_RESULT_NO_PLUGIN;
        }
        return context.bindService(getProxyServiceIntent(context, intent), conn, flags) ? START_RESULT_SUCCESS : START_RESULT_FAIL;
    }

    public int unBindPluginService(Context context, JJPluginIntent intent, ServiceConnection conn) {
        context.unbindService(conn);
        return START_RESULT_SUCCESS;
    }

    /**
     * 调用插件类的静态方法 methodName(String)，返回它的结果；插件未加载或调用失败返回""。
     */
    public String callStaticMethod(String packageName, String className, String methodName, String param) {
        JJPluginEntity entity = getPluginEntity(packageName);
        if (entity == null) {
            Log.e(TAG, "callStaticMethod, plugin not loaded : " + packageName);
            return "";
        }
        try {
            // The class comes from the plugin's loader. getMethod finds only a public method that
            // takes exactly one String, and invoking on null works only for a static method; any
            // exception is reported and an empty string is returned.
            Class<?> clazz = entity.getDexLoader().loadClass(className);
            Object result = clazz.getMethod(methodName, String.class).invoke(null, param);
            // A null return value also becomes an empty string, the same value a failure gives.
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            sendCrash(e);
        }
        return "";
    }

    public String getLoadInfo() {
        synchronized (mPluginEntities) {
            return ", loaded plugins : " + mPluginEntities.keySet();
        }
    }

    public void sendExceptionLog(Exception e, String msg) {
        Log.e(TAG, msg, e);
        if (mCrashListener != null) {
            // e is null for failures without an exception, as loadPlugin passes it; then only the
            // message goes out, otherwise the stack trace is appended.
            mCrashListener.onSendLog(TAG, e == null ? msg : msg + "\n" + Log.getStackTraceString(e));
        }
    }

    public void sendCrash(Exception e) {
        Log.e(TAG, "sendCrash", e);
        if (mCrashListener != null) {
            mCrashListener.onThrowable(e);
        }
    }

    private Intent getProxyServiceIntent(Context context, JJPluginIntent intent) {
        // The copy is a plain Intent, so action, data and extras carry over but the JJPluginIntent
        // fields do not; they are added back as extras. The caller's intent is left unchanged.
        Intent proxyIntent = new Intent(intent);
        proxyIntent.setClassName(context, PROXY_SERVICE);
        proxyIntent.putExtra(EXTRA_PACKAGE, intent.getPluginPackage());
        proxyIntent.putExtra(EXTRA_CLASS, intent.getPluginClass());
        return proxyIntent;
    }
}
