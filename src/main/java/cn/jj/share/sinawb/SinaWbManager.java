/*
 * Runs one Weibo share at a time for the share layer through a lazily created singleton. init
 * installs the Weibo SDK once, and share refuses to run before it. share checks the message,
 * stores it with its callback and a new session id taken from the clock, then starts
 * SinaWeiboShareActivity. When the thumb is a web URL, it first downloads the image on a
 * background thread. The activity reads the message through getShareMessage and reports through
 * notifyShareResult, both keyed by the session id. Calls with an id from an older share are
 * ignored, so a newer share replaces an unfinished one.
 */
package cn.jj.share.sinawb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareObject;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

public class SinaWbManager {
	public static final String TAG = "JJShareSinaWBManager";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE =
            "email,"
            + "direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read"; 
	
	public static SinaWbManager instance = null;

	public Context context = null;
	public boolean initialized = false;
	/**
	 * Session id of the latest share: the current time in milliseconds as text, empty until the
	 * first share.
	 */
	public String timeStamp = "";
	
	/**
	 * Replaced by each accepted share; the activity reads it through getShareMessage.
	 */
	public TKShareMessageObject pendingMessage = null;
	public ITKShareCallback shareCallback = null;
	
	public static SinaWbManager getInstance(){
		if (null == instance){
			instance = new SinaWbManager();
		}
		
		return instance;
	}
	
	private void startShareActivity(){
		Intent in = new Intent(context, SinaWeiboShareActivity.class);	
		// Needed because the stored context need not be an Activity, and starting an activity from
		// a non-Activity context requires a new task.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.putExtra("timeStamp", timeStamp);
		context.startActivity(in);
	}
	
	/**
	 * Returns true at once if already initialized, ignoring the new arguments. A null context or
	 * empty appId returns false and leaves the manager uninitialized.
	 */
	public boolean init(Context c, String appId){
		if (initialized){
			return true;
		}
		
		if (null == c || StringUtils.isEmptyString(appId)){
			return false;
		}
		
		context = c;
		
		WbSdk.install(c,new AuthInfo(c, appId, REDIRECT_URL, SCOPE)); 
		
		initialized = true;
		return true;
	}
	
	private void downloadThenShare(final String url){
		// Message and session are captured so the thread works on the share that started it, even
		// if share is called again meanwhile.
		final TKShareMessageObject msg = pendingMessage;
		final String session = timeStamp;
		//先下载图片
		new Thread(){

			@Override
			public void run() {
				final Ref<byte[]> ref = new Ref<byte[]>();
	    		if (HttpURLConnUtils.doGet(url, ref)){
	    			Bitmap bitmap = BitmapFactory.decodeByteArray(
	    					ref.get(), 0, ref.get().length);
	    			// decodeByteArray returns null for undecodable bytes; the thumb then becomes
	    			// null, and the activity shares text only or reports nothing to share.
	    			msg.shareObject.thumb = bitmap;
	    			
	    			// Skipped when a newer share has changed timeStamp, so a stale download never
	    			// opens the activity.
	    			if (session.equals(timeStamp)){
	    				startShareActivity();
	    			}
	    		}
	    		else{
	    			//下载失败
	                LogUtils.logE(TAG, "shareWithImageURL --- image download failed ! " + url);
	                
	                // Code 3 becomes the image-error result, and it is dropped if this session is
	                // no longer current.
	                notifyShareResult(session, 3);
	    		}
			}
			
		}.start();
	}
	
	/**
	 * Returns 1 when not initialized, 5 for a null argument or a rejected message, and 0 once the
	 * share is under way; the outcome itself arrives through cb.
	 */
	public int share(TKShareMessageObject msgObj, ITKShareCallback cb){
		if (!initialized){
			LogUtils.logE(TAG, "share --- it is not init!");
			return 1;
		}
		
		if (null == msgObj || null == cb){
			LogUtils.logE(TAG, "share --- msgObject || callback is null!");
			return 5;
		}
		
		Bundle bundle = new Bundle();
		if(!checkMessage(msgObj, bundle)){
			LogUtils.logE(TAG, "share --- msgObject is illegal!");
			return 5;
		}
		
		// Stored before the activity or download starts, because both look the message up again by
		// timeStamp.
		pendingMessage = msgObj;
		shareCallback = cb;
		timeStamp = String.valueOf(System.currentTimeMillis());
		
		// checkMessage puts an imageURL in the bundle only for http or https thumbs; local files
		// have already been turned into a Bitmap.
		String imageUrl = bundle.getString("imageURL");
		if(StringUtils.isEmptyString(imageUrl)){
			startShareActivity();
		}
		else{
			downloadThenShare(imageUrl);
		}
		
		return 0;
	}
	
	public void notifyShareResult(String sessionId, int orgResult){
		if (!sessionId.equals(timeStamp)){
			Log.e(TAG, "notifyShareResult---timeStamp is error!");
			return;
		}
		
		if (null == shareCallback){
			Log.e(TAG, "notifyShareResult---shareCallback is null!");
			return;
		}
		
		// Codes 0, 1, 3 and 4 have their own results. Anything else, such as 2 from a failed Weibo
		// share, becomes SendFail.
		int transResult = ITKShareCallback.ITKShareCallback_Code_SendFail;
		switch(orgResult){
		case 0:
			transResult = ITKShareCallback.ITKShareCallback_Code_Success;
			break;
		case 1:
			transResult = ITKShareCallback.ITKShareCallback_Code_UserCancel;
			break;
		case 3:
			transResult = ITKShareCallback.ITKShareCallback_Code_ImageError;
			break;
		case 4:
			transResult = ITKShareCallback.ITKShareCallback_Code_ParamError;
			break;	
		}

		shareCallback.onShareResult(transResult);
	}
	
	public TKShareMessageObject getShareMessage(String sessionId){
		// A stale id yields null, which makes the activity finish without sharing.
		if (!sessionId.equals(timeStamp)){
			Log.e(TAG, "getShareMsgObj---timeStamp is error!");
			return null;
		}

		return pendingMessage;
	}
	
	/**
	 * Rejects a message with neither text nor an object. A String thumb is either kept as a URL to
	 * download or read from a local file. Thumbs that are not Strings, or are empty Strings, pass
	 * unchanged.
	 */
	private boolean checkMessage(TKShareMessageObject msgObj, Bundle bundle){
		if (StringUtils.isEmptyString(msgObj.text) &&
			(null == msgObj.shareObject)){
			LogUtils.logE(TAG, "checkTKShareMessageObject --- TKShareMessageObject is illegal!");
			return false;
		}
		
		if (null != msgObj.shareObject){
			if (null != msgObj.shareObject.thumb){
				if (msgObj.shareObject.thumb instanceof String){
					String thumbStr = String.valueOf(msgObj.shareObject.thumb);
					
					if (!StringUtils.isEmptyString(thumbStr)){
						// Only these two prefixes count as remote; any other non-empty string is
						// treated as a local file path.
						if (thumbStr.startsWith("http://") ||
							thumbStr.startsWith("https://")){
							//需要下载
							bundle.putString("imageURL", thumbStr);
						}
						else{
							//本地文件
							// 判断本地文件存不存在
							if (!FileUtils.checkIfExist(thumbStr)) {
								 // 文件不存在，直接拍错
								LogUtils.logE(TAG, "checkTKShareMessageObject --- image file is not exist! " + thumbStr);
								return false;
							}
							
							// 本地存储路径解析成Bitmap
							Bitmap bitmap = BitmapFactory.decodeFile(thumbStr);
							
							if(null == bitmap){
								LogUtils.logE(TAG, "checkTKShareMessageObject --- image file read failed! " + thumbStr);
								return false;
							}
							
							// Replaces the thumb in the caller's own message object, so the
							// activity later finds a Bitmap.
							msgObj.shareObject.thumb = (Object)bitmap;
						}
					}
				}
			}
		}
		
		return true;
	}
}
