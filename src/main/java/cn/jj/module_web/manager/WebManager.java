/*
 * Static entry point that carries web requests from the rest of the app to the open WebActivity
 * screens and to the web fragment via Modularization. Open WebActivity instances sit on a shared
 * static stack: activities push and pop themselves through addWebActivity and removeWebActivity,
 * and most calls act only on the top one, doing nothing when the stack is empty. Many requests are
 * also sent as numbered messages to the web fragment, or are sent there instead when the JSON
 * params mark them as coming from it. JavaScript callbacks are built as "javascript:" URLs and
 * sent to both targets with message code 6.
 */
package cn.jj.module_web.manager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jj.common.album.AlbumManager;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_web.R;
import cn.jj.module_web.bean.OpenNewWebParams;
import cn.jj.module_web.bean.ReloadWebParams;
import cn.jj.module_web.bean.ResetCookieParams;
import cn.jj.module_web.bean.SetCookie;
import cn.jj.module_web.bean.WebParams;
import cn.jj.module_web.listener.AfterCookieResultCallback;
import cn.jj.module_web.ui.WebActivity;
import cn.jj.module_web.utils.JsonUtils;

import java.io.IOException;
import java.util.Stack;

import org.json.JSONObject;

public class WebManager {

	public static final String TAG = "WebManager";
	  public static final int TYPE_SLIDE_RIGHT_IN = 1; //从右向左侧滑
	  public static final int TYPE_SLIDE_LEFT_IN = 2; //从左向右侧滑
	  public static final int TYPE_FADE_IN = 3; //淡入
	  /**
	   * Last-in-first-out record of open WebActivity screens; getTopWebActivity reads the newest
	   * entry and returns null when the stack is empty.
	   */
	  public static Stack<WebActivity> sWebActivityStack = new Stack<WebActivity>();
	  /**
	   * Both are cleared to null by resetCookie.
	   */
	  public static String sAppId = null;
	  public static String sSSOURL = null;
	  /**
	   * Overwritten by showWebActivity on every launch, and by openNewWebActivity only when its
	   * params come from the web fragment.
	   */
	  public static String resDir = null;
	  public static int loginMode = 0;
	  public static int promoteid = 0;
	  public static boolean isShare = true;
	  public static int webViewCallBack = 0;
	  public static String userid = null;
	  public static int orientation = 1;     //0 横屏，1竖屏
	  public static double scale = 0;
	  public static double headimg = 0;
	  /**
	   * Parses the JSON params, keeps several values in the static fields above, then packs the
	   * rest into a Bundle stored under the "user" extra with newActivity set to false. Because
	   * the statics are overwritten on each call, they always hold the values of the most recent
	   * launch.
	   */
	  public static void showWebActivity(String params, int callback) {
		  if (JJLog.isDebugOn()){
	    JJLog.d(TAG, "showWebActivity params = " + params + " callback = " + callback);
		  }
	    WebParams webParams = JsonUtils.parseWebParams(params);
	    resDir = webParams.getResDir();
	    loginMode = webParams.getLoginMode();
	    orientation = webParams.getOrientation();
	    isShare = webParams.getIsShare();
	    scale = webParams.getScale();
	    promoteid = webParams.getPromoterId();
	    Intent intent = new Intent(CommonUtil.getActivity(), WebActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putInt("callback", callback);
	    bundle.putBoolean("newActivity", false);
	    bundle.putString("tag", webParams.getTag());
	    bundle.putString("coustomViewURL", webParams.getGoUrl());
	    bundle.putInt("appId", webParams.getAppId());
	    bundle.putString("title", webParams.getTitle());
	    bundle.putString("ssoURL", webParams.getSSOUrl());
	    bundle.putBoolean("needSSO", webParams.getSSO());
	    bundle.putBoolean("softlayer", webParams.getSoftLayer());
	    bundle.putBoolean("hideBack", webParams.getHideBack());
	    bundle.putString("timeStamp", webParams.getTimeStamp());
	    bundle.putString("md5TimeStr", webParams.getMD5TimeStr());
	    bundle.putString("themeId", webParams.getThemeId());
	    bundle.putBoolean("isOpenPermission", webParams.getIsOpenPermission());
	    int switchType = webParams.getSwitchType();
	    intent.putExtra("user", bundle);
	    // An Activity started from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
	    // and the start call below uses CommonUtil.getContext().
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    CommonUtil.getContext().startActivity(intent);
	    // overridePendingTransition only takes effect when it runs right after startActivity, so
	    // this call must stay after the line above.
	    activitySwitchAnimation(switchType);
	  }
	  
	  /**
	   * Asks every stacked activity to close itself, then empties the stack so getTopWebActivity
	   * returns null. Finally it clears the album activity stack as well.
	   */
	  public static void closeWebActivity() {
	    for (WebActivity webActivity : sWebActivityStack) {
	      webActivity.closeActivity();
	    }
	    sWebActivityStack.clear();
		AlbumManager.getInstance().clearActivityStack();
	  }
	  
	  /**
	   * Returns false when no WebActivity is on the stack; otherwise reports the running state of
	   * the top one.
	   */
	  public static boolean isRunning() {
	    boolean isRunning = false;
	    if (getTopWebActivity() != null) {
	      isRunning = getTopWebActivity().isRunning();
	    }
	    return isRunning;
	  }  
	  
	  public static void startLoginWebAndLoadWeb(String getCookieUrl, String ssourl) {
		  if (JJLog.isDebugOn()){
	    JJLog.d(TAG, "startLoginWebAndLoadWeb getCookieUrl = " + getCookieUrl + " ssourl = " + ssourl);
		  }
	    if (getTopWebActivity() != null) {
	      getTopWebActivity().startLoginWebAndLoadWeb(getCookieUrl, ssourl);
	    }
	  }
	  
	  /**
	   * When the cookie request succeeds, code 4 is sent to both the web fragment and the web
	   * dialog, and then the top activity syncs cookies and reloads. When it fails, the trace is
	   * printed, and a crash report is sent only if a WebActivity is currently open.
	   */
	  public static void getCookieForWebView(String getCookieUrl, int callback) {
		  if (JJLog.isDebugOn()){
	    JJLog.i(TAG, "getCookieForWebView, cookieUrl = " + getCookieUrl + ", callback = " + callback);
		  }
	    WebCookieManager.sendGetCookieForWebView(getCookieUrl, callback, new AfterCookieResultCallback() {
    		@Override
    		public void onAfterCookieResult() {
			    Modularization.getModuleInterfaceBase().sendMsgToWebFragment(4, "");
			    Modularization.getModuleInterfaceBase().sendMsgToWebDialog(4, "");
    			if (getTopWebActivity() != null) {
    				getTopWebActivity().syncCookieAndLoadurl();
    			}
    		}

    		@Override
    		public void onAfterCookieException(IOException e) {
    			e.printStackTrace();
    			if (getTopWebActivity() != null) {
    				Modularization.getModuleInterfaceBase().sendCrashReportsToServer(Log.getStackTraceString(e));
    			}
    		}
	    });
	  }
	  
	  /**
	   * The cached app id and SSO URL are cleared before the cookie manager resets, so nothing
	   * reads stale values afterwards.
	   */
	  public static void resetCookie(boolean isGoBack) {
	    sAppId = null;
	    sSSOURL = null;
	    if (JJLog.isDebugOn()){
	    JJLog.i(TAG, "resetCookie");
	    }
	    WebCookieManager.resetCookie(isGoBack);
	  }

	  
	  /**
	   * The params are parsed before the branch, but the parsed values are used only on the
	   * activity path. Fragment-origin requests are forwarded unchanged with code 1.
	   */
	  public static void getCookieAndTodo(String paramsString, int callback) {
	    if (JJLog.isDebugOn()){
	    JJLog.i(TAG, "getCookieAndTodo");
	    }
	    ReloadWebParams reloadWebParams = JsonUtils.parseReloadWebParams(paramsString);
	    if (JsonUtils.isFromWebFragment(paramsString)) {
	      Modularization.getModuleInterfaceBase().sendMsgToWebFragment(1, paramsString);
	    } else {
	      String tag = reloadWebParams.getTag();
	      String toDo = reloadWebParams.getToDo();
	      int appId = reloadWebParams.getAppId();
	      String thisGoUrl = reloadWebParams.getUrl();
	      if (getTopWebActivity() != null) {
	      	getTopWebActivity().reLoadWeb(tag, callback, toDo, appId, thisGoUrl);
	      }
	    }
	  }
	  
	  /**
	   * Fragment-origin requests wrap the timestamp and MD5 string in a SetCookie, with the MD5
	   * string used as mobKey, and apply it to the fragment's current URL. All other requests go
	   * to the top activity.
	   */
	  public static void resetTimeStamp(String params) {
		  if (JJLog.isDebugOn()){
	    JJLog.i(TAG, "resetTimeStamp timestamp = " + params);
		  }
	    ResetCookieParams resetCookieParams = JsonUtils.parseResetCookieParams(params);
	    String timestamp = resetCookieParams.getTimeStamp();
	    String mobKey = resetCookieParams.getMd5TimeStr();
	    if (JsonUtils.isFromWebFragment(params)) {
	      SetCookie setCookie = new SetCookie();
	      setCookie.setTimeStamp(resetCookieParams.getTimeStamp());
	      setCookie.setMobKey(resetCookieParams.getMd5TimeStr());
	      WebCookieManager.resetTimeStamp(CommonUtil.getContext(), WebFragmentManager.getWebFragmentUrl(), setCookie);
	    } else {
	      if (getTopWebActivity() != null) {
	        getTopWebActivity().resetTimeStamp(timestamp, mobKey);
	      }
	    }
	  }
	  
	  /**
	   * Starts a further WebActivity with newActivity set to true and no custom transition. Unlike
	   * showWebActivity, it leaves the static settings alone except for resDir.
	   */
	  public static void openNewWebActivity(String params) {
		  if (JJLog.isDebugOn()){
	    JJLog.i(TAG, "new openNewWebActivity params = " + params);
		  }
	    OpenNewWebParams openNewWebParams = JsonUtils.parseOpenNewActivityParams(params);
	    Intent intent = new Intent(CommonUtil.getContext(), WebActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putBoolean("newActivity", true);
	    bundle.putString("url", openNewWebParams.getUrl());
	    bundle.putString("title", openNewWebParams.getTitle());
	    bundle.putString("timeStamp", openNewWebParams.getTimeStamp());
	    bundle.putString("md5TimeStr", openNewWebParams.getMd5TimeStr());
	    bundle.putBoolean("hideBack", openNewWebParams.getHideBack());
	    bundle.putInt("apppId", openNewWebParams.getAppId());
	    bundle.putInt("loginMode", openNewWebParams.getLoginMode());
	    bundle.putInt("promoterId", openNewWebParams.getPromoterId());
	    bundle.putBoolean("isFromWebFragment", openNewWebParams.getIsFromWebFragment());
	    if (JsonUtils.isFromWebFragment(params)) {
	      WebParams webParams = WebFragmentManager.getWebParams();
	      resDir = webParams.getResDir();
	    }
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.putExtra("user", bundle);
	    CommonUtil.getContext().startActivity(intent);
	  }
	  
	  /**
	   * Not an either/or: the params go to the web fragment with code 8 and also to the top
	   * activity when one exists.
	   */
	  public static void uploadImg(String params) {
		  if (JJLog.isDebugOn()){
	    JJLog.d(TAG, "uploadImg url = " + params);
		  }
	    Modularization.getModuleInterfaceBase().sendMsgToWebFragment(8, params);
	    if (getTopWebActivity() != null) {
	      getTopWebActivity().uploadImg(params);
	    }
	  }

	  /**
	   * Builds a no-argument call to the JavaScript function named in "callback". For example,
	   * {"callback":"onBack"} becomes "javascript:onBack()".
	   */
	  public static void notifyWebViewNoInterface(String params) {
		  if (JJLog.isDebugOn()){
	    JJLog.d(TAG, "notifyWebViewNoInterface params = " + params);
		  }
	    String loadUrl = "";
	    String callbackString = "";
	    try {
	      JSONObject jsonObject = new JSONObject(params);
	      if (jsonObject.has("callback")) {
	        callbackString = jsonObject.getString("callback");
	      } else {
	        callbackString = "";
	      }
	    } catch(Exception e) {
	      e.printStackTrace();
	      if (JJLog.isDebugOn()){
	      JJLog.d(TAG, "notifyWebViewNoInterface Err: " + e.getMessage());
	      }
	      callbackString = "";
	    }
	    // A missing key or a JSON parse error both leave callbackString empty, so nothing is sent.
	    if (!"".equals(callbackString)) {
	      loadUrl = "javascript:" + callbackString + "()";
	      if (JJLog.isDebugOn()){
	      JJLog.d(TAG, "notifyWebViewNoInterface loadUrl = " + loadUrl);
	      }
	    	Modularization.getModuleInterfaceBase().sendMsgToWebFragment(6, loadUrl);
	      if (getTopWebActivity() != null) {
	        getTopWebActivity().notifyWebViewLoadUrl(loadUrl);
	      }
	    }
	  }

	  /**
	   * Calls share_on_resume in the page with the result code and the platform name. For example,
	   * code 0 and platform "p" become javascript:share_on_resume(0,"p").
	   */
	  public static void notifyWebViewShareResult(int resultCode, String platformString) {
		  if (JJLog.isDebugOn()){
	    JJLog.d(TAG, "notifyWebViewShareResult errCode = " + resultCode + "platform = " + platformString);
		  }
	    if (platformString != "" && platformString != null) {
	      String loadUrl = "javascript:share_on_resume(" + resultCode + ",\"" + platformString + "\")";
	      if (JJLog.isDebugOn()){
	      JJLog.d(TAG, "notifyWebViewShareResult loadUrl = " + loadUrl);
	    	}
	      Modularization.getModuleInterfaceBase().sendMsgToWebFragment(6, loadUrl);
	      if (getTopWebActivity() != null) {
	        getTopWebActivity().notifyWebViewLoadUrl(loadUrl);
	      }
	    }
	  }

	  /**
	   * Needs non-empty "callback", "token" and "deviceinfo" values. For example,
	   * {"callback":"cb","token":"t","deviceinfo":"d"} becomes javascript:cb('t','d'); if any
	   * value is empty, nothing is sent.
	   */
	  public static void notifyWebViewToken(String params) {
		  if (JJLog.isDebugOn()){
	    JJLog.d(TAG, "notifyWebViewToken");
		  }
	    String loadUrl = "";
	    String callbackString = "";
	    String tokenString = "";
	    String deviceInfoString = "";
	    try {
	      JSONObject jsonObject = new JSONObject(params);
	      if (jsonObject.has("callback")) {
	        callbackString = jsonObject.getString("callback");
	      } else {
	        callbackString = "";
	      }
	      if (jsonObject.has("token")) {
	        tokenString = jsonObject.getString("token");
	      } else {
	        tokenString = "";
	      }
	      if (jsonObject.has("deviceinfo")) {
	        deviceInfoString = jsonObject.getString("deviceinfo");
	      } else {
	        deviceInfoString = "";
	      }
	    } catch(Exception e) {
	      e.printStackTrace();
	      if (JJLog.isDebugOn()){
	      JJLog.d(TAG, "notifyWebViewNoInterface Err: " + e.getMessage());
	      }
	      deviceInfoString = "";
	    }
	    if (!"".equals(callbackString) && !"".equals(tokenString) && !"".equals(deviceInfoString)) {
	      loadUrl = "javascript:" + callbackString + "('" + tokenString + "','" + deviceInfoString + "')";
	      if (JJLog.isDebugOn()){
	      JJLog.d(TAG, "notifyWebViewToken token callback = " + callbackString);
	      }
	    	Modularization.getModuleInterfaceBase().sendMsgToWebFragment(6, loadUrl);
	      if (getTopWebActivity() != null) {
	        getTopWebActivity().notifyWebViewLoadUrl(loadUrl);
	      }
	    }
	  }
	  
	  /**
	   * Passes the caller's ready-made URL straight to the fragment and to the top activity,
	   * without any parsing.
	   */
	  public static void notifyWebViewInfo(String loadUrl) {
		  if (JJLog.isDebugOn()){
	    JJLog.d(TAG, "notifyWebViewInfo url = " + loadUrl);
		  }
	    Modularization.getModuleInterfaceBase().sendMsgToWebFragment(6, loadUrl);
	    if (getTopWebActivity() != null) {
	    	getTopWebActivity().notifyWebViewLoadUrl(loadUrl);
	    }
	  }

	  public static void addWebActivity(WebActivity webActivity) {
	    sWebActivityStack.push(webActivity);
	  }
	  
	  /**
	   * Pops whichever activity is on top, not a particular instance. On an empty stack it does
	   * nothing instead of throwing EmptyStackException.
	   */
	  public static void removeWebActivity() {
	    if (!sWebActivityStack.isEmpty()) {
	      sWebActivityStack.pop();
	    }
	  }

	  public static WebActivity getTopWebActivity() {
	    if (sWebActivityStack.isEmpty()) {
	      return null;
	    } else {
	      return sWebActivityStack.peek();
	    }
	  }

	  /**
	   * Maps the switch type to an enter animation. Any other value leaves resId at 0, which
	   * Android treats as no enter animation. The exit animation is always 0.
	   */
	  public static void activitySwitchAnimation(int type) {
	    int resId = 0;
	    switch (type) {
	      case TYPE_SLIDE_RIGHT_IN:
	        resId = R.anim.slide_right_in;
	        break;
	      case TYPE_SLIDE_LEFT_IN:
	        resId = R.anim.slide_left_in;
	        break;
	      case TYPE_FADE_IN:
	        resId = R.anim.fade_in;
	        break;
	    }
	    CommonUtil.getActivity().overridePendingTransition(resId, 0);
	  }
	
}
