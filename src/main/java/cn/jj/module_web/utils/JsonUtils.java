/*
 * Turns JSON strings into cookie strings and web-page parameter beans. Each parser starts from a
 * fresh bean or default value and returns it untouched for null or empty input. Each key is read
 * only when present, and a fixed default is used otherwise. A JSONException is printed and
 * swallowed, so callers get an object back that may be only partly filled.
 */
package cn.jj.module_web.utils;

import android.text.TextUtils;

import cn.jj.common.log.JJLog;
import cn.jj.module_web.bean.OpenNewWebParams;
import cn.jj.module_web.bean.ReloadWebParams;
import cn.jj.module_web.bean.ResetCookieParams;
import cn.jj.module_web.bean.WebParams;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static final String TAG = "JsonUtils";
	
    /**
     * Builds one "key=value" string per top-level key; for example, {"uid":"7","sid":"x"} gives
     * "uid=7" and "sid=x". Malformed JSON fails in the JSONObject constructor before anything is
     * added, so an empty list comes back, just as for null or empty input. A failure partway
     * through keeps the entries already added.
     */
    public static ArrayList<String> getListFromCookieJson(String cookieJson) {
		if (JJLog.isDebugOn()) {
			JJLog.i(TAG, "getListFromCookieJson, cookieData = " + cookieJson);
		}
		ArrayList<String> cookies = new ArrayList<String>();
		if (!TextUtils.isEmpty(cookieJson)) {
        	try {
        		JSONObject json = new JSONObject(cookieJson);
        		Iterator<String> iterator = json.keys();
        		while(iterator.hasNext()){
        		     String key = iterator.next();
        		     // Non-string values such as numbers or booleans are taken in their string form.
        		     String value = json.getString(key);
           			if (JJLog.isDebugOn()) {
           				JJLog.i(TAG, "getListFromCookieJson key = " + key + ", value = " + value);
           			}
        		     cookies.add(key + "=" + value);
        		}

        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        }
        return cookies;
    }
    
    /**
     * Keys missing from the JSON take per-key defaults. The ones that are not false, 0 or empty
     * are orientation 1, isshare true, scale 1.0 and isOpenPermission true. A key of the wrong
     * type throws at its own setter, so the setters above it keep their parsed values and the ones
     * below keep whatever the WebParams constructor set.
     */
    public static WebParams parseWebParams(String webParams) {
    	WebParams params = new WebParams(); 
    	if (!TextUtils.isEmpty(webParams)) {
	    	try {
	    		JSONObject json = new JSONObject(webParams);
	    		params.setTag(json.has("tag") ? json.getString("tag") : "");
	    		params.setGoUrl(json.has("goURL") ? json.getString("goURL") : "");
	    		// org.json's getInt also accepts a numeric string, so "appId":"12" yields 12,
	    		// while "appId":"abc" throws and ends parsing here.
	    		params.setAppId(json.has("appId") ? json.getInt("appId") : 0);
	    		params.setTitle(json.has("title") ? json.getString("title") : "");
	    		params.setSSOUrl(json.has("ssourl") ? json.getString("ssourl") : "");
	    		params.setSSO(json.has("sso") ? json.getBoolean("sso") : false);
	    		params.setSoftLayer(json.has("softlayer") ? json.getBoolean("softlayer") : false);
	    		params.setResDir(json.has("resdir") ? json.getString("resdir") : "");
	    		params.setLoginMode(json.has("loginmode") ? json.getInt("loginmode") : 0);
	    		params.setOrientation(json.has("orientation") ? json.getInt("orientation") : 1);
	    		params.setIsShare(json.has("isshare") ? json.getBoolean("isshare") : true);
	    		params.setScale(json.has("scale") ? json.getDouble("scale") : 1.0);
	    		params.setPromoterId(json.has("promoteid") ? json.getInt("promoteid") : 0);
	    		params.setHideBack(json.has("hideBack") ? json.getBoolean("hideBack") : false);
	    		params.setTimeStamp(json.has("timeStamp") ? json.getString("timeStamp") : "");
	    		params.setMD5TimeStr(json.has("md5TimeStr") ? json.getString("md5TimeStr") : "");
	    		params.setThemeId(json.has("themeId") ? json.getString("themeId") : "");
	    		params.setSwitchType(json.has("switchType") ? json.getInt("switchType") : 0);
	    		params.setIsSwitchAccount(json.has("isSwitchAccount") ? json.getBoolean("isSwitchAccount") : false);
	    		params.setIsOpenPermission(json.has("isOpenPermission") ? json.getBoolean("isOpenPermission") : true);
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
    	}
    	return params;
    }
    
    public static ReloadWebParams parseReloadWebParams(String reloadWebParams) {
    	ReloadWebParams params = new ReloadWebParams(); 
    	if (!TextUtils.isEmpty(reloadWebParams)) {
	    	try {
	    		JSONObject json = new JSONObject(reloadWebParams);
	    		params.setTag(json.has("tag") ? json.getString("tag") : "");
	    		params.setToDo(json.has("todo") ? json.getString("todo") : "");
	    		params.setAppId(json.has("appId") ? json.getInt("appId") : 0);
	    		params.setUrl(json.has("url") ? json.getString("url") : "");
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
    	}
    	return params;
    }
    
    /**
     * Gives true only when isFromWebFragment is true, or the string "true", which getBoolean also
     * accepts. A missing key, null, empty or malformed input all give false.
     */
    public static boolean isFromWebFragment(String params) {
    	boolean isWebFragment = false;
    	if (!TextUtils.isEmpty(params)) {
	    	try {
	    		JSONObject json = new JSONObject(params);
	    		isWebFragment = json.has("isFromWebFragment") ? json.getBoolean("isFromWebFragment") : false;
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
    	}
    	return isWebFragment;
    }
    
    /**
     * Reads loginMode and promoteId in camel case, while parseWebParams reads the lowercase keys
     * loginmode and promoteid. The same JSON therefore does not fill both beans alike.
     */
    public static OpenNewWebParams parseOpenNewActivityParams(String params) {
    	OpenNewWebParams openNewWebParams = new OpenNewWebParams(); 
    	if (!TextUtils.isEmpty(params)) {
	    	try {
	    		JSONObject json = new JSONObject(params);
	    		openNewWebParams.setUrl(json.has("url") ? json.getString("url") : "");
	    		openNewWebParams.setTimeStamp(json.has("timeStamp") ? json.getString("timeStamp") : "");
	    		openNewWebParams.setMd5TimeStr(json.has("md5TimeStr") ? json.getString("md5TimeStr") : "");
	    		openNewWebParams.setTitle(json.has("title") ? json.getString("title") : "");
	    		openNewWebParams.setHideBack(json.has("hideBack") ? json.getBoolean("hideBack") : false);
	    		openNewWebParams.setAppId(json.has("appId") ? json.getInt("appId") : 0);
	    		openNewWebParams.setLoginMode(json.has("loginMode") ? json.getInt("loginMode") : 0);
	    		openNewWebParams.setPromoterId(json.has("promoteId") ? json.getInt("promoteId") : 0);
	    		openNewWebParams.setIsFromWebFragment(json.has("isFromWebFragment") ? json.getBoolean("isFromWebFragment") : false);
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
    	}
    	return openNewWebParams;
    }
    
    /**
     * Reads only the timeStamp and md5TimeStr pair, each defaulting to an empty string.
     */
    public static ResetCookieParams parseResetCookieParams(String params) {
    	ResetCookieParams resetCookieParams = new ResetCookieParams(); 
    	if (!TextUtils.isEmpty(params)) {
	    	try {
	    		JSONObject json = new JSONObject(params);
	    		resetCookieParams.setTimeStamp(json.has("timeStamp") ? json.getString("timeStamp") : "");
	    		resetCookieParams.setMd5TimeStr(json.has("md5TimeStr") ? json.getString("md5TimeStr") : "");
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
    	}
    	return resetCookieParams;
    }
}
