/*
 * Turns router share commands into ShareManager calls and answers each one through
 * JJRouter.resolvePendingCallback. The constructor registers a router filter that takes cmd 3
 * messages carrying a CallbackKey and posts them to a main-looper Handler, so parsing and sharing
 * run on the main thread. dealShareRequest stores the request's key in callbackKey, checks the
 * platform (1 to 5) and message type (1 webpage, 2 image), builds a TKShareMessageObject and calls
 * ShareManager.share. Errors found before or during that synchronous call are resolved under
 * callbackKey. The later asynchronous result is resolved under a copy of the key taken when the
 * share began.
 */
package cn.jj.share.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jj.router.JJRouter;
import cn.jj.router.MessageFilter;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.ShareManager;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges router share commands (cmd 3) to ShareManager. Each request is answered through
 * JJRouter.resolvePendingCallback under its own CallbackKey.
 */
public class ModuleShareFactory {
	public final static String TAG = "JJModuleShareFactory";

	public Context context = null;
	public Handler handler = null;
	/**
	 * Key of the request being handled. Each dealShareRequest overwrites it, and reportResult(int,
	 * String) reads it.
	 */
	public String callbackKey = "";
	
	public ModuleShareFactory(Context c){
		context = c;
		// Bound to the main looper, so messageCallback runs there whatever thread the router calls
		// the filter on.
		handler = new Handler(context.getMainLooper(), messageCallback);
		// Registered once per instance under TAG; from then on every router message passes through
		// routerListener.
		JJRouter.addFilter(TAG, routerListener);
	}
	
	public MessageFilter routerListener = new MessageFilter(){
		@Override
		public boolean filter(int cmd, int result, String routerInfo) {
			// 3: share command
			if (3 == cmd){
				LogUtils.logI(TAG, "hold share notify");
				// validateRequest only checks that CallbackKey is present. Each request resolves
				// its own key.
				if (validateRequest(routerInfo)){
					LogUtils.logI(TAG, "get share notify cbKey:" + JSONUtils.getString(routerInfo, "CallbackKey", ""));
					Message msg = handler.obtainMessage(1);
					msg.obj = routerInfo;
					handler.sendMessage(msg);
					// True only after a cmd 3 request with a key has been queued; every other
					// message returns false untouched.
					return true;
				}
			}
			return false;
		}
	};
	
    private boolean validateRequest(String data){
    	if(TextUtils.isEmpty(data)){
    		LogUtils.logI(TAG,"result is Empty");
    		return false;
    	}

    	String key = JSONUtils.getString(data, "CallbackKey", "");
    	if(TextUtils.isEmpty(key)){
    		LogUtils.logI(TAG,"CallbackKey is Empty");
    		return false;
    	}
    	
    	return true;
    }
	
    public Handler.Callback messageCallback = new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			// 1: deal share request
			if (1 == msg.what){
				String routerInfo = (String)(msg.obj);
				dealShareRequest(routerInfo);
			}
			// Returning true marks each message as handled, so the Handler's own handleMessage is
			// never reached; codes other than 1 are dropped.
			return true;
		}
    	
    };
    
    private void dealShareRequest(String result){
    	// Set first so that every reportResult(int, String) below, including the JSON failure
    	// branch, resolves this request's key.
    	callbackKey = JSONUtils.getString(result, "CallbackKey", "");
    	try {
    		JSONObject jsonObject = new JSONObject(result);
    		int platType = jsonObject.optInt("SharePlatType", 0);
    		
    		// A missing SharePlatType defaults to 0 and, like 6 or any value outside 1 to 5, is
    		// rejected with code 6.
    		if ((1 > platType) ||
    				(5 < platType)){
    			reportResult(6, "dealShareRequest SharePlatType not support");
    			return;
    		}
    		
    		int msgType = jsonObject.optInt("ShareMsgType", 0);
    		// Type 1 passes its fields through even when they are empty; only type 2 requires an
    		// image URL.
    		if(1 == msgType){
    			shareWebpage(platType, jsonObject.optString("MsgTitle", ""),
    					jsonObject.optString("MsgDestr", ""),
    					jsonObject.optString("MsgLinkUrl", ""),
    					jsonObject.optString("MsgImageUrl", ""));
    		}
    		else if (2 == msgType){
    			String imgUrl = jsonObject.optString("MsgImageUrl", "");
        		if(TextUtils.isEmpty(imgUrl)){
        			reportResult(6, "dealShareRequest ImageURI is empty");
        			return;
        		}
        		
        		shareImage(platType, imgUrl);
    		}
    		else{
    			reportResult(6, "dealShareRequest ShareMsgType not support");
    		}
    	}
    	catch (JSONException e){
    		reportResult(6, "dealShareRequest result is not JsonObject");
    	}
    }
    
    private void shareImage(int platType, String imgUrl)
    {
    	// Copied now because the share callback can fire after a later request has overwritten
    	// callbackKey; the copy keeps the answer on this request's key.
    	final String key = callbackKey;
    	TKShareMessageObject shareMsg = new TKShareMessageObject();
    	// Platform 1 gets the URL as thumb on a plain TKShareObject; other platforms get it as
    	// image on a TKShareImageObject.
    	if(1 == platType){
    		TKShareObject shareObj = new TKShareObject();
    		shareObj.thumb = (Object)imgUrl;
    		shareMsg.shareObject = shareObj;
    	}
    	else{
    		TKShareImageObject shareObj = new TKShareImageObject();
    		shareObj.image = imgUrl;
    		shareMsg.shareObject = shareObj;
    	}
    	
    	int ret = ShareManager.getInstance(context).share(platType, shareMsg, 
        		new ITKShareCallback(){

					@Override
					public void onShareResult(int result) {
						reportResult(key, result, "share ImageMsg result code:" + result);
					}});
    	// Runs on this thread right after share returns, so callbackKey still belongs to this
    	// request if a failure is reported.
    	shareSyncResult(ret);
    }
    
    private void reportResult(int code, String info){
    	reportResult(callbackKey, code, info);
    }
    
    private void reportResult(String key, int code, String info){
    	// Code 0 is still forwarded to the router; only the error log is skipped.
    	if (0 != code){
    		LogUtils.logE(TAG, info);
    	}
    	JJRouter.resolvePendingCallback(key, code, info);
    }
    
    private void shareWebpage(int platType, String title, String descr, String linkUrl, String imageUrl){
    	final String key = callbackKey;
    	TKShareMessageObject shareMsg = new TKShareMessageObject();
    	// For platform 1 the non-empty fields are joined with newlines into the message text:
    	// title A, empty descr and link u give A, newline, u. The image URL goes on as thumb.
    	if(1 == platType){
    		String wxText = new String();
    		if (!TextUtils.isEmpty(title)){
    			wxText += title;
    		}
    		if (!TextUtils.isEmpty(descr)){
    			if (!TextUtils.isEmpty(title)){
    				wxText += "\n";
    			}
    			wxText += descr;
    		}
    		if (!TextUtils.isEmpty(linkUrl)){
    			if (!TextUtils.isEmpty(wxText)){
    				wxText += "\n";
    			}
    			wxText += linkUrl;
    		}
    		
    		shareMsg.text = wxText;
    		
    		TKShareObject shareObj = new TKShareObject();
    		shareObj.thumb = (Object)imageUrl;
    		shareMsg.shareObject = shareObj;
    	}
    	else{
    		// Other platforms receive the fields as a structured webpage object and no message
    		// text.
    		TKShareWebpageObject shareObj = new TKShareWebpageObject();
    		shareObj.title = title;
    		shareObj.descr = descr;
    		shareObj.thumb = (Object)imageUrl;
    		shareObj.webpageUrl = linkUrl;
    		
    		shareMsg.shareObject = shareObj;
    	}
    	
    	int ret = ShareManager.getInstance(context).share(platType, shareMsg, 
        		new ITKShareCallback(){

					@Override
					public void onShareResult(int result) {
						reportResult(key, result, "share WebPageMsg result code:" + result);
					}});
    	
    	shareSyncResult(ret);
    }
    
    private void shareSyncResult(int shareResult){
    	if (0 == shareResult){
    		LogUtils.logI(TAG, "share to Platform return 0");
    	}
    	else{
    		LogUtils.logE(TAG, "share to Platform return " + shareResult);
    		
    		int code;
    		// Example: a synchronous return of 5 is reported as 6, 8 as 102, and any other nonzero
    		// value, such as 1, as 101.
    		switch (shareResult){
    		case 5:
    			code = 6;
    			break;
    		case 8:
    			code = 102;
    			break;
    		default:	
				code = 101;
				break;
    		}
    		
    		reportResult(code, "share sync return:" + shareResult);
    	}
    }
}
