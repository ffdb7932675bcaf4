/*
 * A class loader for one plugin's dex. For classes whose names start with the stored package
 * prefix, it looks in its own dex first. Otherwise, or if that lookup fails, it tries normal
 * parent delegation and then the system class loader. When every step fails, it logs, reports the
 * failure through the plugin manager with that manager's load info, and returns null instead of
 * throwing. Any unexpected exception is reported the same way.
 */
package plugin.jj.internal;

import android.util.Log;

import dalvik.system.DexClassLoader;

import plugin.jj.JJPluginManager;

public class JJPluginDexLoader extends DexClassLoader {
	public static final String TAG = "JJPluginDexLoader";
	
	public String mPackageName = null;
	
	public JJPluginDexLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
			ClassLoader parent, String packageName) {
		super(dexPath, optimizedDirectory, librarySearchPath, parent);
		mPackageName = packageName;
	}
	
	@Override  
    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {  
		Class<?> clazz = null;
    	
    	try {
    		try{
    			// startsWith throws on a null mPackageName. The outer catch then reports the error
    			// and the method returns null.
    			if (className.startsWith(mPackageName)) {
    				// findClass searches only this dex and skips the parent. For example, with
    				// prefix "com.foo", the class "com.foo.A" bundled in the plugin shadows a
    				// same-named host class.
    				clazz = findClass(className); //优先从自己的dex中找 
    			}
    		}catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			if (clazz == null) {
				try { 
					// This is standard parent-first delegation. If the parent misses, it still
					// reaches this loader's findClass, so non-prefixed plugin classes are found
					// here.
					clazz = super.loadClass(className, resolve); 
				} catch (ClassNotFoundException e) {
					// fall through to the system class loader
					e.printStackTrace(); 
				}
			} 
			
			if (clazz == null) {
				try {  
					clazz = ClassLoader.getSystemClassLoader().loadClass(className);  
				} catch (ClassNotFoundException e) {
					e.printStackTrace(); 
				}  
			} 
			
			if (clazz == null) {
				Log.e(TAG, "loadClass fail, className : " + className + ", mPackageName : " + mPackageName);

				String msg = TAG + " not found class" + ", className : " + className + ", mPackageName : " + mPackageName;
				JJPluginManager manager = JJPluginManager.getInstance();
				String extraMsg = "";
				if (manager != null) {
					extraMsg = manager.getLoadInfo();
				}
				sendExceptionLog(msg + extraMsg, null);
			}

			// Callers receive null rather than ClassNotFoundException, so they must check the
			// result.
			return clazz; 
		} catch (Exception e) {
			Log.e(TAG, "loadClass exception, className : " + className + ", mPackageName : " + mPackageName);
			e.printStackTrace();

			String msg = TAG + " load class fail" + ", className : " + className + ", mPackageName : " + mPackageName + " \n";
			sendExceptionLog(msg, e);
		}
		
		return clazz;  
    }
	
	/**
	 * Nothing is sent when no manager instance exists yet.
	 */
	private void sendExceptionLog(String msg, Exception e) {
		JJPluginManager manager = JJPluginManager.getInstance();
		if (manager != null) {
			manager.sendExceptionLog(e, msg);
		}
	}
}
