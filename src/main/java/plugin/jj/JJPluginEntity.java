/*
 * Data record for one loaded plugin, created by JJPluginManager.loadPlugin and kept in its
 * registry under the package name; all fields are public.
 */
package plugin.jj;

import dalvik.system.DexClassLoader;

/**
 * 已加载的插件：包名、apk路径、版本、类加载器、回调宿主的接口和 Lua 回调句柄。
 */
public class JJPluginEntity {
    public String mPackageName;
    public String mPluginPath;
    public int mVersionCode;
    public DexClassLoader mDexLoader;
    public JJPluginCBInterface mPluginListener;
    /**
     * Stays 0 until setLuaHandle is called; a reload builds a new entity, so the handle starts at
     * 0 again.
     */
    public int mLuaHandle = 0;

    public JJPluginEntity(String packageName, String pluginPath, int versionCode, DexClassLoader dexLoader, JJPluginCBInterface pluginListener) {
        mPackageName = packageName;
        mPluginPath = pluginPath;
        mVersionCode = versionCode;
        mDexLoader = dexLoader;
        mPluginListener = pluginListener;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public DexClassLoader getDexLoader() {
        return mDexLoader;
    }

    public JJPluginCBInterface getPluginListener() {
        return mPluginListener;
    }

    public int getLuaHandle() {
        return mLuaHandle;
    }

    public void setLuaHandle(int luaHandle) {
        mLuaHandle = luaHandle;
    }
}
