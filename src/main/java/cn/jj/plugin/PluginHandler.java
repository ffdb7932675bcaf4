/*
 * Acts as a dynamic-proxy handler that forwards each proxied call to a Lua callback. invoke
 * expects at least two String arguments, tag then params; with null or fewer arguments it logs and
 * returns null. When mLuaCallback is nonzero, it packs the method name, tag and params into one
 * JSON object and posts that text through ModuleManager.postCB; a zero handle drops the call.
 * invoke returns null in every case, so proxied methods must return void or an object type.
 */
package cn.jj.plugin;

import cn.jj.common.log.JJLog;
import cn.jj.module.ModuleManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginHandler implements InvocationHandler {

	public static final String TAG = "PluginHandler";
	
	public int mLuaCallback = 0;
	
	public PluginHandler() {
	}
	
	public PluginHandler(int luaCallback) {
		mLuaCallback = luaCallback;
	}
	
	public int getLuaCallback() {
		return mLuaCallback;
	}

	public void setLuaCallback(int luaCallback) {
		mLuaCallback = luaCallback;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {

		String methodName = method.getName();
		if (args == null) {
			if (JJLog.isDebugOn()) {
				JJLog.e(TAG, "invoke, args is null, method name : " + method.getName());
			}
			return null;
		}
		
		int argsLength = args.length;
		if (argsLength < 2) {
			if (JJLog.isDebugOn()) {
				JJLog.e(TAG, "invoke, args length is " + argsLength + ", method name : " + method.getName());
			}
			return null;
		}
		
		// A non-String argument in either position throws ClassCastException out of invoke.
		String tag = (String) args[0];
		String params = (String) args[1];
		
		if (JJLog.isDebugOn()) {
			JJLog.i(TAG, "PluginHandler invoke callback, method name : " + method.getName() + ", mLuaCallback : " + mLuaCallback + 
					", tag : " + tag + ", params : " + params);
		}
		if (mLuaCallback != 0) {
			JSONObject json = new JSONObject();
			try {
				json.put("method_name", methodName);
				json.put("tag", tag);
				json.put("params", params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ModuleManager.getInstance().postCB(mLuaCallback, json.toString());
		}
		return null;
	}

}
