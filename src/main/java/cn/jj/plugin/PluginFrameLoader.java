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
	 * Names starting with "plugin.jj" are loaded from this loader's own dex; all other names are
	 * asked of the parent. Any exception is logged and rethrown as ClassNotFoundException.
	 */
	@Override
	public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
		Class<?> classPl = null;
		try {
			// Plugin framework classes are loaded from this loader's own dex
			if (className != null && className.startsWith("plugin.jj")) {
				classPl = findClass(className);
			} else {
				classPl = mParent.loadClass(className);
			}
		} catch (Exception e) {
			if (JJLog.isDebugOn()) {
				JJLog.e(TAG, "loadClass In, className : " + className);
			}
			e.printStackTrace();
			throw new ClassNotFoundException(className, e);
		}

		return classPl;
	}
}
