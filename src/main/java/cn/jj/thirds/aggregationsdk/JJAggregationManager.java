/*
 * Static bridge between game code and the aggregation channel SDK: every method fetches the SDK
 * singleton and forwards lifecycle events, queries or requests to it. Asynchronous requests take
 * an int handle from the game, and each wraps it in an ITKChannelCallback whose reply is passed to
 * onResp. onResp packs retCode and retMsg into JSON and posts it to the GL thread. The two init
 * calls record their outcome in static flags that the isAppInit and isActivityInit getters read.
 * Login instead keeps its handle in a shared static field that a single shared callback reads when
 * a reply arrives.
 */
package cn.jj.thirds.aggregationsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import cn.jj.aggregationsdk.TKAggregationSDK;
import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JJAggregationManager 
{
	public final static String TAG = "JJAggregationManager";
	/**
	 * Written only by the initInApplication callback, true on retCode 0 and false on any other
	 * code; it stays false until the SDK replies, so reading it right after initInApplication
	 * returns can still give false.
	 */
	public static boolean isAppInitSuccess = false;
	public static boolean isActivityInitSuccess = false;
	
	/**
	 * Handle for the current login, written by channelLogin and read by loginChannelCallback only
	 * when a reply arrives, so a newer channelLogin call redirects any pending login reply to the
	 * newer handle.
	 */
	public static int loginCommonCallback;
	
	/**
	 * Passed to the SDK by initInActivity.
	 */
	public final static int APP_ID = 100057;
	
	public static boolean isAppInit()
	{
		JJLog.i(TAG, "isAppInit = " + isAppInitSuccess);
		
		return isAppInitSuccess;
	}
	
	public static boolean isActivityInit()
	{
		JJLog.i(TAG, "isActivityInit = " + isActivityInitSuccess);
		
		return isActivityInitSuccess;
	}
	
	/**
	 * Reads the "channelId" entry of the map the SDK returns; when the SDK gives no map the result
	 * is 0.
	 */
	public static int getChannelType()
	{
		HashMap<String, Object> map = TKAggregationSDK.getInstance(CommonUtil.getContext()).getChannelType();
		int channelId = 0;
		if (map != null) {
			channelId = (Integer)map.get("channelId");
		}
		JJLog.i(TAG, "getChannelType channelId = " + channelId);
		return channelId;
	}
	
	/**
	 * Same map as getChannelType, read for its "channelName" entry; the result is an empty string
	 * when there is no map.
	 */
	public static String getChannelName()
	{
		HashMap<String, Object> map = TKAggregationSDK.getInstance(CommonUtil.getContext()).getChannelType();
		String channelName = "";
		if (map != null) {
			channelName = (String)map.get("channelName");
		}
		JJLog.i(TAG, "getChannelName channelName = " + channelName);
		return channelName;
	}

	public static boolean isTestMode() {
		boolean ret = TKAggregationSDK.getInstance(CommonUtil.getContext()).isTestMode(CommonUtil.getContext());
		JJLog.i(TAG, "isTestMode = " + ret);
		return ret;
	}

	public static boolean isYYBChannel() {
		boolean ret = TKAggregationSDK.getInstance(CommonUtil.getContext()).isYYBChannel(CommonUtil.getContext());
		JJLog.i(TAG, "isYYBChannel = " + ret);
		return ret;
	}
	
	
	public static boolean isSupport(String typeName) {
		// typeName must exactly match a TKChannelSupportTypeEnum constant name; valueOf throws
		// IllegalArgumentException for any other string and NullPointerException for null.
		TKChannelSupportTypeEnum tkcste = TKChannelSupportTypeEnum.valueOf(typeName);
		boolean ret = TKAggregationSDK.getInstance(CommonUtil.getContext()).isSupport(tkcste);
		JJLog.i(TAG, "isSupport typeName = " + typeName + ", ret = " + ret);
		return ret;
	}

	
	public static void initInApplication(Application application)
	{
		JJLog.i(TAG, "initInApplication IN");
		
	    // The reply may arrive after this method has returned, so isAppInitSuccess holds the last
	    // reported result, not the result of this call.
	    ITKChannelCallback cb = new ITKChannelCallback() {
			@Override
			public void onMsgResp(int retCode, String info) {
				JJLog.i(TAG, "initInApplication ret code = "+ retCode + ", info = " + info);
				if (retCode == 0) {
					isAppInitSuccess = true;
				} else {
					isAppInitSuccess = false;
				}
			}
	    };
		TKAggregationSDK.getInstance(CommonUtil.getContext()).initInApplication(application, cb);
	}
	
	/**
	 * Unlike the other methods, this passes the application itself to getInstance and logs through
	 * android.util.Log instead of JJLog.
	 */
	public static void attachBaseContext(Application application) {
        Log.i(TAG, "attachBaseContext IN");
		TKAggregationSDK.getInstance(application).attachBaseContext(application);
	}
	
	public static void onTerminate() 
	{
		JJLog.i(TAG, "onTerminate IN");
		TKAggregationSDK.getInstance(CommonUtil.getContext()).onTerminate();
	}
	
	public static void initInActivity(Activity activity) {
		JJLog.i(TAG, "initInActivity IN");
		
	    // Same pattern as initInApplication, writing isActivityInitSuccess instead.
	    ITKChannelCallback cb = new ITKChannelCallback() {
			@Override
			public void onMsgResp(int retCode, String info) {
				JJLog.i(TAG, "initInActivity ret code = "+ retCode + ", info = " + info);
				if (retCode == 0) {
					isActivityInitSuccess = true;
				} else {
					isActivityInitSuccess = false;
				}
			}
	    };
	    TKAggregationSDK.getInstance(CommonUtil.getContext()).initInActivity(activity, APP_ID, cb);
	}
	
	public static void onCreate(Activity activity)
	{
		JJLog.i(TAG, "onCreate IN");
		// Each lifecycle method passes its arguments to the SDK unchanged; the SDK sees these
		// events only if the host activity calls the matching method from its own callback.
		TKAggregationSDK.getInstance(CommonUtil.getContext()).onCreate(activity);
	}

	public static void onResume(Activity activity)
	{
		JJLog.i(TAG, "onResume IN");
		TKAggregationSDK.getInstance(CommonUtil.getContext()).onResume(activity);
	}

	public static void onRestart(Activity activity)
	{
		JJLog.i(TAG, "onRestart IN");
		TKAggregationSDK.getInstance(CommonUtil.getContext()).onRestart(activity);
	}

	public static void onStart(Activity activity)
	{
		JJLog.i(TAG, "onStart IN");
		TKAggregationSDK.getInstance(CommonUtil.getContext()).onStart(activity);
	}

	public static void onPause(Activity activity)
	{
		JJLog.i(TAG, "onPause IN");
		TKAggregationSDK.getInstance(CommonUtil.getContext()).onPause(activity);
	}

	public static void onStop(Activity activity)
	{
		JJLog.i(TAG, "onStop IN");
		TKAggregationSDK.getInstance(CommonUtil.getContext()).onStop(activity);
	}

	public static void onDestroy(Activity activity)
	{
		JJLog.i(TAG, "onDestroy IN");
		TKAggregationSDK.getInstance(CommonUtil.getContext()).onDestroy(activity);
	}

	public static void onNewIntent(Intent intent) 
	{
		JJLog.i(TAG, "onNewIntent IN");
		TKAggregationSDK.getInstance(CommonUtil.getContext()).onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		JJLog.i(TAG, "onActivityResult IN");
		TKAggregationSDK.getInstance(CommonUtil.getContext()).onActivityResult(requestCode, resultCode, intent);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		JJLog.i(TAG, "onRequestPermissionsResult IN");
        TKAggregationSDK.getInstance(CommonUtil.getContext()).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }	

	
	/**
	 * One shared instance for all logins; it reads loginCommonCallback at reply time rather than
	 * at request time.
	 */
	public static ITKChannelCallback loginChannelCallback = new ITKChannelCallback() {
		@Override
		public void onMsgResp(int ret, String info) {
			onResp(ret, info, loginCommonCallback);
		}
	};



	public static void channelLogin(int loginType, int gameCallback) {
		
		JJLog.i(TAG, "login loginType = " + loginType);
		
		
		// Stored before any SDK call, so a reply that arrives during the call already finds the
		// handle.
		loginCommonCallback = gameCallback;

		if(isYYBChannel()) {
			// On that channel the shared callback is also registered as the SDK's login callback,
			// so login replies that the SDK sends outside this call also reach the stored handle.
			TKAggregationSDK.getInstance(CommonUtil.getContext()).setLoginCallback(loginChannelCallback);
		}

		// login type 0 is started on a separate thread
		if (loginType == 0) {
			Thread yybThread = new Thread(new Runnable()
			{
				
				@Override
				public void run() 
				{
			        // The type is passed as the literal 0 here; channelLogin returns as soon as
			        // the thread starts, and the result arrives only through loginChannelCallback.
			        TKAggregationSDK.getInstance(CommonUtil.getContext()).channelLogin(CommonUtil.getActivity(), 0, loginChannelCallback);
				}
			});
            yybThread.start();
		} else {
			TKAggregationSDK.getInstance(CommonUtil.getContext()).channelLogin(CommonUtil.getActivity(), loginType, loginChannelCallback);
		}

	}
	
	
	
	public static void getOIDRequestToken(int cbFunc)
	{
		JJLog.i(TAG, "getOIDRequestToken IN");
	    // Each request creates its own callback that captures cbFunc, so requests of different
	    // kinds running at once each report to their own handle.
	    ITKChannelCallback cb = new ITKChannelCallback() {
			@Override
			public void onMsgResp(int retCode, String retMsg) {
				onResp(retCode, retMsg, cbFunc);
			}
	    };
	    TKAggregationSDK.getInstance(CommonUtil.getContext()).getOIDRequestToken(cb);
	}
	public static void uploadUserInfo(String userInfoForChannel, int cbFunc)
	{
		JJLog.i(TAG, "uploadUserInfo IN, userInfoForChannel = " + userInfoForChannel);
	    ITKChannelCallback cb = new ITKChannelCallback() {
			@Override
			public void onMsgResp(int retCode, String retMsg) {
				onResp(retCode, retMsg, cbFunc);
			}
	    };
	    TKAggregationSDK.getInstance(CommonUtil.getContext()).uploadUserInfo(userInfoForChannel, cb);
	}

	
	public static void channelLogout(int cbFunc)
	{
		JJLog.i(TAG, "logout IN");
	    ITKChannelCallback cb = new ITKChannelCallback() {
			@Override
			public void onMsgResp(int retCode, String retMsg) {
				onResp(retCode, retMsg, cbFunc);
			}
	    };
	    TKAggregationSDK.getInstance(CommonUtil.getContext()).logout(CommonUtil.getActivity(), cb);
	}
	
	
	public static void getGoodsList(int cbFunc) {
		
		JJLog.i(TAG, "getGoodsList IN");
		ITKChannelCallback cb = new ITKChannelCallback() {
			@Override
			public void onMsgResp(int retCode, String retMsg) {
				onResp(retCode, retMsg, cbFunc);
			}
		};
		
		TKAggregationSDK.getInstance(CommonUtil.getContext()).getGoodsList(cb);
	}
	
	
	public static void doPay(String productId, int productCount, int cbFunc)
	{
		JJLog.i(TAG, "doPay IN");

	    ITKChannelCallback cb = (new ITKChannelCallback() {
			@Override
			public void onMsgResp(int retCode, String retMsg) {
				onResp(retCode, retMsg, cbFunc);
			}
		});
	    
		// The SDK takes the product count after the callback argument.
		TKAggregationSDK.getInstance(CommonUtil.getContext()).doPay(CommonUtil.getActivity(), productId, cb, productCount);
	}
	
	
	public static void getRealNameInfo(int cbFunc)
	{
		JJLog.i(TAG, "getRealNameInfo IN");
	    ITKChannelCallback cb = (new ITKChannelCallback() {
			@Override
			public void onMsgResp(int retCode, String retMsg) {
				onResp(retCode, retMsg, cbFunc);
			}
	    });
	    
	    TKAggregationSDK.getInstance(CommonUtil.getContext()).getRealNameInfo(CommonUtil.getActivity(), cb);
	}
	
	public static void authRealNameInfo(int cbFunc)
	{
		JJLog.i(TAG, "authRealNameInfo IN");
		
	    ITKChannelCallback cb = (new ITKChannelCallback() {
			@Override
			public void onMsgResp(int retCode, String retMsg) {
				onResp(retCode, retMsg, cbFunc);
			}
		});

		TKAggregationSDK.getInstance(CommonUtil.getContext()).authRealName(CommonUtil.getActivity(), cb);
	}

	public static void getGameOnlineTime(int cbFunc) {
			
		JJLog.i(TAG, "getGameOnlineTime IN");
	    ITKChannelCallback cb = (new ITKChannelCallback() {
			@Override
			public void onMsgResp(int retCode, String retMsg) {
				onResp(retCode, retMsg, cbFunc);
			}
		});
	    
		TKAggregationSDK.getInstance(CommonUtil.getContext()).getGameOnlineTime(CommonUtil.getActivity(), cb);
	}

	public static void gameExit(int cbFunc) {
			
		JJLog.i(TAG, "gameExit IN");
	    ITKChannelCallback cb = (new ITKChannelCallback() {
			@Override
			public void onMsgResp(int retCode, String retMsg) {
				onResp(retCode, retMsg, cbFunc);
			}
		});
	    
	    
	    // exit is posted to the main thread, so gameExit returns before the SDK exit call has run.
	    Modularization.getModuleInterfaceBase().runOnMainThread(() -> {
	    	TKAggregationSDK.getInstance(CommonUtil.getContext()).exit(CommonUtil.getActivity(), cb);
	    });
	}
	
	
	
	/**
	 * A cbFunc of 0 means no listener: the reply is only logged. For example, retCode 0 and retMsg
	 * "ok" with cbFunc 12 post {"retCode":0,"retMsg":"ok"} to handle 12.
	 */
	public static void onResp(int retCode, String retMsg, int cbFunc)
	{
		JJLog.i(TAG, "onResp retCode = " + retCode + ", retMsg = " + retMsg);
		if(cbFunc != 0) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject();
				jsonObject.put("retCode", retCode);
				jsonObject.put("retMsg", retMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Modularization.getModuleInterfaceBase().runOnGLThread(cbFunc, jsonObject.toString());
		}
	}
}
