/*
 * Wraps the JJPluginManager library for a Lua host, covering loading, unloading and starting
 * plugins, copying plugin files into the app's files directory, and reading version and package
 * data from plugin archives. All state lives in static fields: init must run before anything that
 * uses mManager, and mContext needs init or setContext. Slow work runs on new threads. Every Lua
 * function called from here is called inside JJUtil.runOnGLThread, using an integer handle where
 * zero means no callback. Plugin notifications reach Lua through the handle that setLuaListener
 * stores on each plugin entity.
 */
package cn.jj.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jj.base.AndroidInterface;
import cn.jj.base.JJLuaJavaBridge;
import cn.jj.base.log.CrashHandler;
import cn.jj.base.util.JJUtil;
import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.permission.JJPermissionResponseInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

import plugin.jj.JJPluginCBInterface;
import plugin.jj.JJPluginEntity;
import plugin.jj.JJPluginManager;
import plugin.jj.component.JJPluginIntent;
import plugin.jj.internal.JJPluginCrashListener;

public class PluginManager {

	public static final String BUNDLE_DATA_KEY = "bundle_data_key";
	public static final String TAG = "PluginManager";
	public static Context mContext;

	public static final int JJPLUGIN_VERSION = 2;
	/**
	 * Set only by init, and stays null if init throws. Only getJJPluginVersion and the
	 * callStaticMethod overloads check it for null; the load, unload, start and listener methods
	 * dereference it directly.
	 */
	public static JJPluginManager mManager;
	public static final int PLUGIN_START_MSG = 1001;
	
    /**
     * Held in static fields that the copy thread reads when it runs, not when it starts, so a
     * later copyAssetPlugin call overwrites what an earlier, unstarted thread will use.
     */
    public static String mPluginData;
    
    public static int mCopyListener = 0;
	
	/**
	 * Reports 3 when PluginManagerEx.support() is true, otherwise JJPLUGIN_VERSION, which is 2.
	 */
	public static int getVersion() {
		return PluginManagerEx.support() ? 3 : JJPLUGIN_VERSION;
	}
    
    /**
     * Gives the library's own version, but 0 until init has set mManager.
     */
    public static int getJJPluginVersion() {
    	if (mManager != null) {
    		return JJPluginManager.getLibVersion();
    	}
    	return 0;
    }
	
	public static void setContext(Context context) {
		mContext = context;
	}
	
	public static void init(Context context) {
		try {
			mContext = context;
			// The crash listener saves each plugin exception to a file and sends that file.
			// onSendLog instead passes the log message in the position where a file name goes.
			mManager = JJPluginManager.getInstance(context, new JJPluginCrashListener() {
				
				@Override
				public void onThrowable(Exception ex) {
					if (JJLog.isDebugOn()) {
						JJLog.e(TAG, "plugin occur exception, sendCrashReportsToServer");
					}
		        	String fileName = CrashHandler.getInstance().saveCrashInfoToFile(mContext, ex);
		        	CrashHandler.sendCrashReportsToServer(mContext, fileName, false);
				}
				
				@Override
				public void onSendLog(String tag, String message) {
					if (JJLog.isDebugOn()) {
						JJLog.e(TAG, "onSendLog In, log : " + message);
					}
					CrashHandler.sendCrashReportsToServer(mContext, message, false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean loadJJPlugin(String sdCardFileName) {
		return loadJJPlugin(sdCardFileName, 0);
	}
	
	/**
	 * Loads on the calling thread and returns whether loadPlugin gave a non-null result; the
	 * one-argument form uses type 0. onComplete is ignored; only notifyHost is forwarded to Lua.
	 */
	public static boolean loadJJPlugin(String sdCardFileName, int type) {
		JJPluginCBInterface notifyCB = new JJPluginCBInterface() {
			
			@Override
			public void onComplete(String pluginName, String result) {
			}
			
			@Override
			public void notifyHost(String pluginName, final String callback) {
				if (JJLog.isDebugOn()) {
					JJLog.i(TAG, "loadPlugin notifyHost callback IN packageName : " + pluginName);
				}
				// The handle is looked up when the notification arrives, so a setLuaListener call
				// made after loading still takes effect. With no entity or a zero handle, the
				// message is dropped.
				JJPluginEntity entity = mManager.getPluginEntity(pluginName);
				if (entity != null) {
					final int luaHandle = entity.getLuaHandle();
					if (luaHandle != 0) {
						JJUtil.runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								JJLuaJavaBridge.callLuaFunctionWithString(luaHandle, callback);
							}
						});
					}
				} else {
					if (JJLog.isDebugOn()) {
						JJLog.i(TAG, "notifyHost callback entity is null, packageName : " + pluginName);
					}
				}
			}
		};
		
		return mManager.loadPlugin(sdCardFileName, notifyCB, type) != null;
	}
	
	public static boolean unloadJJPlugin(String pluginPath, String packageName) {
		boolean success = mManager.unloadPlugin(pluginPath, packageName);
		if (JJLog.isDebugOn()) {
			JJLog.i(TAG, "unloadJJPlugin success : " + success);
		}
		return success;
	}
	
    /**
     * On a new thread, copies each named asset folder plugin/<name>/ into
     * <filesDir>/plugin/<name>/, then calls copyListener with an empty string. For example,
     * ["chess","cards"] copies the files listed under plugin/chess and plugin/cards.
     */
    public static void copyAssetPlugin(String pluginData, int copyListener) {
    	mPluginData = pluginData;
    	mCopyListener = copyListener;
    	new Thread(new Runnable() {
			@Override
			public void run() {
				try {
		        	JSONArray array = new JSONArray(mPluginData);
		        	final int length = array.length();
					for (int j = 0; j < length; j++) {
						// A non-string array element throws ClassCastException, which ends the
						// copy for it and all later names.
						String pluginName = (String) array.get(j);
						String pluginPath = mContext.getFilesDir().getAbsolutePath() + "/plugin/" + pluginName;
						File pluginFile = new File(pluginPath);
						if (!pluginFile.exists()) {
							pluginFile.mkdirs();
						}
				        	String pluginRelativePath = "plugin/";
							String[] filenames = mContext.getAssets().list(pluginRelativePath + pluginName);
							for (String filename : filenames) {
								String destPathStr = pluginPath + "/" + filename;
								
								File destPath = new File(destPathStr);
								String relativePath = pluginRelativePath + pluginName + "/" + filename;
								InputStream pluginInputStream = mContext.getAssets().open(relativePath);
								if (JJLog.isDebugOn()) {
									JJLog.i(TAG, "relativeName : " + relativePath + ", pluginPath : " + destPathStr);
								}
								// Closes both streams even when copy throws; an existing
								// destination file is truncated and overwritten.
								try (pluginInputStream; FileOutputStream output = new FileOutputStream(destPathStr)) {
									copy(pluginInputStream, output);
								}
							}
						}	
				        // Reached only when every plugin copied without an exception; after any
				        // failure, the exception is printed and the listener is not called.
				        JJUtil.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								if (mCopyListener != 0) {
									JJLuaJavaBridge.callLuaFunctionWithString(mCopyListener, "");
								}
							}
						});
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
			}
		}).start();
    }
	
    /**
     * Copies one archive on the calling thread to <filesDir>/plugin/<pluginName>/<pluginName>.apk.
     * Returns false on any exception and true otherwise.
     */
    public static boolean copyPlugin(String pluginName, String pluginPath) {
        try {
        	StringBuffer pluginPathBuffer = new StringBuffer(mContext.getFilesDir().getAbsolutePath())
        			.append("/plugin/").append(pluginName);
        	File pluginFile = new File(pluginPathBuffer.toString());
        	if (!pluginFile.exists()) {
        		pluginFile.mkdirs();
        	}
    		// Appending to the same buffer turns the folder path into the file path, so the folder
    		// already exists when the output file is opened.
    		String destPathStr = pluginPathBuffer.append("/").append(pluginName).append(".apk").toString();
    		// The output is opened before the source, so a missing source still leaves an empty
    		// .apk file behind.
    		try (FileOutputStream output = new FileOutputStream(destPathStr)) {
	    		InputStream oriInputStream;
	    		// For example, "assets/plugin/x.apk" opens asset "plugin/x.apk"; a path with no
	    		// slash gets indexOf -1 plus 1, i.e. 0, so the whole string is used.
	    		if (pluginPath.startsWith("asset")) {
	    			// Path is "asset.../<relative path>", open it from the assets
	    			String relativePath = pluginPath.substring(pluginPath.indexOf("/") + 1);
	    			oriInputStream = mContext.getAssets().open(relativePath);
	    		} else {
	    			oriInputStream = new FileInputStream(pluginPath);
	    		}
	    		try (oriInputStream) {
	    			copy(oriInputStream, output);
	    		}
    		}
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /** Copies all that the input gives into the output; the caller closes both. */
    private static void copy(InputStream input, FileOutputStream output) throws IOException {
    	byte[] buffer = new byte[1024];
    	int temp = 0;
    	while((temp = input.read(buffer)) > 0) {
    		output.write(buffer, 0, temp);
    	}
    }
	
	/**
	 * Like loadJJPlugin, but the load runs on a new thread, after which "true" or "false" is
	 * passed to callback on the GL thread; a zero callback skips that report. Inside notifyHost,
	 * callback names the String parameter, which shadows the outer int callback.
	 */
	public static void loadJJPluginAsync(final String pluginPath, final int type, final int callback) {
		JJPluginCBInterface notifyCB = new JJPluginCBInterface() {
			
			@Override
			public void onComplete(String pluginName, String result) {
			}
			
			@Override
			public void notifyHost(String pluginName, final String callback) {
				if (JJLog.isDebugOn()) {
					JJLog.i(TAG, "loadPlugin notifyHost callback IN packageName : " + pluginName);
				}
				JJPluginEntity entity = mManager.getPluginEntity(pluginName);
				if (entity != null) {
					final int luaHandle = entity.getLuaHandle();
					if (luaHandle != 0) {
						JJUtil.runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								JJLuaJavaBridge.callLuaFunctionWithString(luaHandle, callback);
							}
						});
					}
				} else {
					if (JJLog.isDebugOn()) {
						JJLog.i(TAG, "notifyHost callback entity is null, packageName : " + pluginName);
					}
				}
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				String success = ((mManager.loadPlugin(pluginPath, notifyCB, type) != null) ? "true" : "false");
				if (JJLog.isDebugOn()) {
					JJLog.i(TAG, "loadJJPluginAsync, load success : " + success + ", path : " + pluginPath);
				}
				if (callback != 0) {
					final String pluginSuccess = success;
					JJUtil.runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							JJLuaJavaBridge.callLuaFunctionWithString(callback, pluginSuccess);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Only works once the plugin is loaded and has an entity; otherwise the handle is not stored
	 * and later notifications for it are dropped.
	 */
	public static void setLuaListener(String packageName, int luaHandle) {
		JJPluginEntity entity = mManager.getPluginEntity(packageName);
		if (entity != null) {
			entity.setLuaHandle(luaHandle);
		} else {
			if (JJLog.isDebugOn()) {
				JJLog.i(TAG, "setLuaListener entity is null, packageName : " + packageName);
			}
		}
	}
	
	public static void startPlugin(String packageName, String pluginName, String pluginPath) {
		startPlugin(packageName, pluginName, pluginPath, 0);
	}
	
	public static void startPlugin(String packageName, String pluginName, String pluginPath, int type) {
		startPlugin(packageName, pluginName, pluginPath, type, null);
	}
	
	/**
	 * params reach the plugin activity under BUNDLE_DATA_KEY; the shorter overloads supply type 0
	 * and null params.
	 */
	public static void startPlugin(String packageName, String pluginName, String pluginPath, int type, String params) {
		if (JJLog.isDebugOn()) {
			JJLog.i(TAG, "Java startPlugin IN, packageName : " + packageName + ", pluginName : " + pluginName + 
					", path : " + pluginPath + ", data : " + params);
		}
		JJPluginIntent intent = new JJPluginIntent(packageName, pluginName);
		intent.putExtra(BUNDLE_DATA_KEY, params);
		mManager.startPluginActivity(mContext, intent);
	}
	
	/**
	 * Returns an empty string before init; otherwise returns the library result, with a null
	 * package name in this overload.
	 */
	public static String callStaticMethod(String methodName, String data, String date) {
		if (mManager != null) {
			return mManager.callStaticMethod(methodName, data, date, null);
		}
		return "";
	}
	
	public static String callStaticMethod(String methodName, String data, String date, String packageName) {
		if (mManager != null) {
			return mManager.callStaticMethod(methodName, data, date, packageName);
		}
		return "";
	}
	
	/**
	 * Reads versionCode from the archive without installing it; returns 0 when the file is missing
	 * or cannot be parsed.
	 */
	public static int getPluginVersion(String pluginPath) {
		File file = new File(pluginPath);
		if (file.exists()) {
			PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(pluginPath, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				return info.versionCode;
			}
		} else {
			if (JJLog.isDebugOn()) {
				JJLog.i(TAG, "getPluginVersion, plugin not exist, pluginPath : " + pluginPath);
			}
		}
		return 0;
	}
	
	public static String getPluginPackageName(String pluginPath) {
	    File file = new File(pluginPath);
	    // Returns an empty string if the file does not exist or cannot be parsed
	    if (file.exists()) {
	    	PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(pluginPath, PackageManager.GET_ACTIVITIES);
	    	if (info != null) {
				return info.applicationInfo.packageName;
			}
	    }
	    return "";
	}
	
	/**
	 * Returns askPermission's immediate result, and later reports the user's answer to
	 * callbackName on the GL thread as the string "true" or "false". A null mContext returns
	 * false, while a non-Activity context throws ClassCastException at the cast.
	 */
	public static boolean checkPermission(String permissiom, int tag, final int callbackName) {
		Activity activity = (Activity) mContext;
		if (activity == null) {
			return false;
		}
		return JJPermissionManager.askPermission(activity, permissiom, new JJPermissionResponseInterface() {
			
			@Override
			public void doByPermissionCheck(boolean granted) {
				if (callbackName != 0) {
					final boolean allow = granted;
					JJUtil.runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							JJLuaJavaBridge.callLuaFunctionWithString(callbackName, allow + "");
						}
					});
				}
			}
		});
	}
	
	/**
	 * Returns the reply of AndroidInterface.sendMsgToRn unchanged.
	 */
	public static String pluginMethodInvoke(String method, String params, String data, int callback) {
		return AndroidInterface.sendMsgToRn(method, params, data, callback);
	}

	public static void callApkPlugMethod(String params) {
	}

	public static void loadApkPlug(String param1, int callback) {
	}

	public static void registerOsgiService(String param1, String param2,
			int callback) {
	}

	public static void startApkPlug(String params, String callback) {
	}

	public static void startBundle(int callback) {
	}

	public static void stopBundle(int callback) {
	}
	
	public static boolean supportApkplug() {
		return false;
	}

	public static void updateApkPlug(String params) {
	}
}
