package cn.jj.plugin;

import cn.jj.common.log.JJLog;

import dalvik.system.DexClassLoader;

public class PluginFrameLoader extends DexClassLoader {

	public static final String TAG = "PluginFrameLoader";
	
	public ClassLoader mParent;
	
	public PluginFrameLoader(String arg0, String arg1, String arg2,
			ClassLoader parent) {
		super(arg0, arg1, arg2, parent);
		mParent = parent;
	}

	@Override
	public Class<?> findClass(String className)
			throws ClassNotFoundException {
		return super.findClass(className);
	}

	/**
	 * The parent is always asked first. Names starting with "plugin.jj" are then reloaded from
	 * this loader's own dex, replacing the parent's result. Any exception is logged and yields
	 * null instead of being thrown.
	 */
	@Override
	public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
		Class<?> classPl = null;
		try {
			classPl = mParent.loadClass(className);
			// Plugin framework classes are loaded from this loader's own dex
			if (className != null) {
				if (className.startsWith("plugin.jj")) {
					classPl = findClass(className);
				}
			}
		} catch (Exception e) {
			if (JJLog.isDebugOn()) {
				JJLog.e(TAG, "loadClass In, className : " + className);
			}
			e.printStackTrace();
		}

		return classPl;
	}
}
