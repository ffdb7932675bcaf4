/*
 * Locates and drives a plugin-manager library that is reached only through reflection.
 * getJJPluginLoader picks a class loader, either the app's own or one over a downloaded library
 * file, by comparing the getLibVersion each side reports. init stores that loader, wraps the
 * shared PluginHandler in a dynamic proxy that serves as the library's crash listener, and caches
 * the manager instance and its class in static fields. The other methods read those statics, so
 * init, or at least a stored loader, must come first. Reflective failures are printed and
 * swallowed.
 */
package cn.jj.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.jj.common.log.JJLog;
import cn.jj.module.ModuleManager;

import java.io.File;
import java.lang.reflect.Proxy;

public class PluginManagerEx {

    public static final String TAG = "PluginManagerEx";
    public static final int JJPLUGIN_VERSION_EX = 3;
    public static final String BUNDLE_DATA_KEY = "bundle_data_key";
    
    public static Context mContext;
    public static ClassLoader mLoader;
    public static Object mManager;
    public static Class<?> mManagerClazz;
    
    public static PluginHandler sPluginHandler;
    
    /**
     * Passes mContext as it stands, which is null until init has run.
     */
    public static boolean support() {
    	return ModuleManager.getInstance().supportHook(mContext);
    }
    
    public static void init(Context context) {
    	try {
    		// Stored first because getJJPluginLoader reads mContext; a null context there makes it
    		// return null, and the next loadClass then fails into the catch below.
    		mContext = context;
    		PluginManager.setContext(mContext);
    		mLoader = getJJPluginLoader();
            Class<?> crashListenerClazz = mLoader.loadClass("plugin.jj.internal.JJPluginCrashListener");
            // Reuses a handler made earlier by initPluginHandler, so a Lua callback set before
            // init is kept.
            if (sPluginHandler == null) {
                sPluginHandler = new PluginHandler();
            }
            // The proxy implements the library's crash-listener interface, which this code cannot
            // name at compile time, and routes each of its calls to sPluginHandler.
            Object proxyCrashListener = Proxy.newProxyInstance(mLoader, new Class[]{ crashListenerClazz },  sPluginHandler);
            mManagerClazz = mLoader.loadClass("plugin.jj.JJPluginManager");
            // getInstance and setFrameLoader are static, so the target passed to invoke is
            // ignored.
            mManager = mManagerClazz.getMethod("getInstance", new Class[]{Context.class, crashListenerClazz, boolean.class}).invoke(mManagerClazz, new Object[]{mContext,  proxyCrashListener, true});
            mManagerClazz.getMethod("setFrameLoader", new Class[]{ClassLoader.class}).invoke(mManagerClazz, new Object[]{mLoader});
    	} catch (Exception e) {
    		// A failure here can leave the statics partly set, for example mLoader assigned but
    		// mManager null, and getPluginEntity then returns null.
    		e.printStackTrace();
    	}
    }
    
    public static void initPluginHandler(int luaCallback) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "initPluginHandler In, luaCallback : " + luaCallback + ", sPluginHandler : " + sPluginHandler);
        }
        // Created lazily so this may run before or after init; both use the same handler instance.
        if (sPluginHandler == null) {
            sPluginHandler = new PluginHandler();
        }
        sPluginHandler.setLuaCallback(luaCallback);
    }
    
    public static void setLuaListener(String pluginName, int luaCallback) {
        // When no entity exists for the name, or init has not succeeded, the listener is not set
        // and nothing is reported.
        Object entity = getPluginEntity(pluginName);
        if (entity != null) {
            try {
                Class<?> entityClazz = mLoader.loadClass("plugin.jj.JJPluginEntity");
                entityClazz.getMethod("setLuaHandle", new Class[] { int.class }).invoke(entity, new Object[] { luaCallback });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void startJJPluginToMain(String packageName, String pluginName, String data) {
        Message message = new Message();
        message.what = 54;
        Bundle bundle = new Bundle();
        bundle.putString("packagename", packageName);
        bundle.putString("pluginname", pluginName);
        bundle.putString("plugindata", data);
        message.setData(bundle);
        
        // Nothing is started here; the three strings travel under fixed bundle keys to
        // ModuleManager.
        ModuleManager.getInstance().sendMessage(message);
    }
    
    public static Object getPluginEntity(String packageName) {
        Object entity = null;
        try {
            // Both statics are set only by a successful init; before that this returns null
            // without calling anything.
            if (mManager != null && mManagerClazz != null) {
                entity = mManagerClazz.getMethod("getPluginEntity", new Class[]{String.class}).invoke(mManager, new Object[]{packageName});
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
    
    public static ClassLoader getJJPluginLoader() {
    	// A loader cached by init or handleJJPlugin is returned as is, so the version check runs
    	// only until one is stored; this method itself never stores it.
    	if (mLoader != null) {
    		return mLoader;
    	}
        try {
            ClassLoader loader = mContext.getClassLoader();
            Class<?> clazz = loader.loadClass("plugin.jj.JJPluginManager");          
            int localVersion = (Integer) clazz.getMethod("getLibVersion").invoke(clazz);
    		String path = getUpdateLoaderPath();
            File file = new File(path);
            ClassLoader updateLoader = null;
            // Stays 0 when no update file exists, so the comparison below keeps the bundled loader
            // for any non-negative local version.
            int updateVersion = 0;
            if (file.exists()) {
                String dexPath = path;
                String optPath = mContext.getDir("cache", Context.MODE_PRIVATE).getAbsolutePath();
                // The optimized-output directory is the app-private cache dir, and the parent is
                // the app's own loader.
                updateLoader = new PluginFrameLoader(dexPath, optPath, null, mContext.getClassLoader());
                clazz = updateLoader.loadClass("plugin.jj.JJPluginManager");
                updateVersion = (Integer) clazz.getMethod("getLibVersion").invoke(clazz);
            }
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "getJJPluginLoader localVersion : " + localVersion + ", updateVersion : " + updateVersion);
            }
            // Prefer the updated plugin library only when it is newer than the bundled one
            if (updateVersion > localVersion) {
                // For example, localVersion 3 and updateVersion 4 select the update loader, while
                // 3 and 3 keep the bundled one.
                loader = updateLoader;                
            }
            return loader;
        } catch (Exception e) {
            e.printStackTrace();
            // Null on any failure; init then fails on its first loadClass.
            return null;
        }
        
    }
    
    public static String handleJJPlugin(String packageName, String action, String sdCardRoot, int resolution, String md5) {
        // Lets this run without init, though sPluginHandler may still be null, since only init and
        // initPluginHandler create it.
        if (mLoader == null) {
            mLoader = getJJPluginLoader();
        }
        return ModuleManager.getInstance().handleMessage(mLoader, sPluginHandler, packageName, action, sdCardRoot, resolution, md5);      
    }

    public static void performStartPlugin(String packageName, String pluginName, String data) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "performStartPlugin In, packageName : " + packageName + ", pluginName : " + pluginName + ", data : " + data);
        }
        Object intent = null;
        try {
            // mLoader, mManagerClazz and mManager all come from init; a null one ends in the catch
            // below with nothing started.
            Class<?> clazz = mLoader.loadClass("plugin.jj.component.JJPluginIntent");
            intent = clazz.getConstructor(new Class[]{String.class, String.class}).newInstance(new Object[]{packageName, pluginName});
            // data travels under BUNDLE_DATA_KEY, so whatever reads it from the intent must use
            // that key.
            clazz.getMethod("putExtra", new Class[]{String.class, String.class}).invoke(intent, new Object[]{BUNDLE_DATA_KEY, data});
            mManagerClazz.getMethod("startPluginActivity", new Class[]{Context.class, clazz}).invoke(mManager, new Object[]{mContext, intent});         
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

    public static String getUpdateLoaderPath() {
        // Creates the directory as a side effect, so even a lookup leaves it on disk; only the
        // pluginlib.apk file inside it decides whether an update loader is built.
        String path = mContext.getFilesDir().toString() + "/update/module/sdk/res/plugin/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String loaderPath = path + "pluginlib.apk";
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getUpdateLoaderPath libPath : " + loaderPath);
        }
        return loaderPath;
    }
}
